package com.belvazo.msdk.api;

/**
 * Stand-in for the game-operations SDK's share message.
 */
public class ShareMessage {

    private String mTitle;
    private String mDesc;
    private String mUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
