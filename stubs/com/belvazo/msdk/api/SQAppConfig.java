package com.belvazo.msdk.api;

/**
 * Stand-in for the game-operations SDK's app config: the game id, partner id and referer.
 */
public class SQAppConfig {

    private final String mGameid;
    private final String mPartner;
    private final String mRefer;

    public SQAppConfig(String gameid, String partner, String refer) {
        mGameid = gameid;
        mPartner = partner;
        mRefer = refer;
    }

    public String getGameid() {
        return mGameid;
    }

    public String getPartner() {
        return mPartner;
    }

    public String getRefer() {
        return mRefer;
    }
}
