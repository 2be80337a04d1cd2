package com.belvazo.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.belvazo.msdk.api.SQResultListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad service. No ad network is reached: the game's JSON names the video ("addr")
 * and the ad ("advertiseId", "advertiseAppId", "transid"), and the rewarded-video screen plays it.
 * The transaction id travels Base64-encoded, which EncryptUtil.decrypt undoes.
 */
public class SQAdvertise {

    private static final SQAdvertise INSTANCE = new SQAdvertise();

    /**
     * The listener of the ad being shown; FakeAdvertiseActivity reports to it.
     */
    public SQResultListener mResultListener;

    public static SQAdvertise getInstance() {
        return INSTANCE;
    }

    /**
     * Opens FakeAdvertiseActivity with the ad's extras and the role's (dsid, dsname, drid, drname).
     */
    public void showAd(Context context, String json, Map<String, String> roleInfo, SQResultListener listener) {
        mResultListener = listener;
        JSONObject ad;
        try {
            ad = new JSONObject(json);
        } catch (JSONException e) {
            ad = new JSONObject();
        }
        Intent intent = new Intent(context, FakeAdvertiseActivity.class);
        for (Map.Entry<String, String> entry : roleInfo.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("addr", ad.optString("addr"));
        intent.putExtra("advertiseId", ad.optString("advertiseId"));
        intent.putExtra("advertiseAppId", ad.optString("advertiseAppId"));
        intent.putExtra("transid", Base64.encodeToString(ad.optString("transid").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
