/*
 * Reads the game id, partner id and referer from an XML file in the app's assets into a JSON
 * object, and serves that object as a string. getPreAppConfig is the only public entry. On its
 * first call it parses the asset through the application context and stores the result in
 * configJson. Later calls return the stored result without reading the asset again. Parsing errors
 * are logged rather than thrown, so the stored result may be partial or empty. It is still cached.
 */
package com.sy.gamesdk.basic;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SQPreAppConfigManager {

    private static final String NATIVE_LOG_TAG = "NativeLog";
    private static final String CONFIG_FILE_NAME =  "37wan_config.xml";

    private static final String CONFIG_NODE_GAMEID = "gameid";              //配置文件 游戏id
    private static final String CONFIG_NODE_PARTNER = "partner";            //配置文件 渠道Id
    private static final String CONFIG_NODE_REFER = "referer";              //配置文件 渠道标识符

    private JSONObject configJson = null;

    /**
     * The JVM initialises this holder class only on its first access, so the single instance is
     * built lazily without explicit locking.
     */
    public static class Holder{
        public static final SQPreAppConfigManager INSTANCE = new SQPreAppConfigManager();
    }

    private SQPreAppConfigManager(){

    }

    public static SQPreAppConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取预加载的配置项
     */
    private JSONObject getConfigJson(Context ctx){
        // Starts empty so that a failure below still returns an object. Any keys already read
        // before an error stay in it.
        JSONObject jsonObject = new JSONObject();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(ctx.getAssets().open(CONFIG_FILE_NAME, AssetManager.ACCESS_BUFFER), StandardCharsets.UTF_8);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStreamReader);
            int evt = parser.getEventType();
            while (evt != XmlPullParser.END_DOCUMENT) {
                switch (evt) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // Tag names are matched exactly and case-sensitively, and a repeated tag
                    // overwrites the earlier value. For example, <gameid> 1001 </gameid> yields
                    // "gameId":"1001". nextText throws if the element has child tags, which ends
                    // parsing through the catch blocks below.
                    case XmlPullParser.START_TAG:
                        if (CONFIG_NODE_GAMEID.equals(parser.getName())) {
                            jsonObject.put("gameId", parser.nextText().trim());
                        }
                        if (CONFIG_NODE_PARTNER.equals(parser.getName())) {
                            jsonObject.put("partnerId", parser.nextText().trim());
                        }
                        if (CONFIG_NODE_REFER.equals(parser.getName())) {
                            jsonObject.put("refer", parser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                }
                // After nextText the parser sits on the matching end tag, so this step moves past
                // it to the next event.
                evt = parser.next();
            }
        } catch (IOException e) {
            logE("miss 37wan_config.xml or 37wan_config.xml was damaged" + e.getMessage());
        } catch (XmlPullParserException e) {
            logE("parse 37wan_config exception" + e.getMessage());
        } catch (Exception e) {
            logE("parse 37wan_config exception" + e.getMessage());
        } finally {
            // Runs whether parsing succeeded or failed, so the asset stream is closed on every
            // path where it was opened.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    logE("Exception happen when trying to close %s, this may cause a memory leak, IdKeeper "
                            + "InputStreamReader" + e.getMessage());
                }
            }
        }
        return jsonObject;
    }

    private void logE(String msg){
        SQLog.e(NATIVE_LOG_TAG, msg);
    }

    /**
     * Whatever getConfigJson returns is cached, including an empty object from a missing asset,
     * and the ctx passed to later calls is never used.
     */
    public String getPreAppConfig(Context ctx){
        if (configJson!=null){
            return configJson.toString();
        }else {
            configJson = getConfigJson(ctx.getApplicationContext());
            return configJson.toString();
        }
    }
}
