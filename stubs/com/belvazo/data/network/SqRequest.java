package com.belvazo.data.network;

import android.os.Handler;
import android.os.Looper;

import com.sqnetwork.voly.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game-operations SDK's HTTP client: it posts its parameters as a form and
 * answers on the main thread with the server's JSON.
 */
public class SqRequest {

    private final String mUrl;
    private final Map<String, String> mParams = new TreeMap<>();

    private SqRequest(String url) {
        mUrl = url;
    }

    public static SqRequest of(String url) {
        return new SqRequest(url);
    }

    /**
     * A null value is sent as "".
     */
    public SqRequest addParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * Adds "sign": the MD5, in 32 hex digits, of the other parameters as "k=v" sorted by key and
     * joined with "&".
     */
    public SqRequest signV3() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(form(false).getBytes(StandardCharsets.UTF_8));
            mParams.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void post(SqHttpCallback<JSONObject> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form(true).getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    main.post(() -> callback.onFailure(status, "HTTP " + status, new VolleyError("HTTP " + status, null)));
                    return;
                }
                String body = read(conn.getInputStream());
                JSONObject response = new JSONObject(body);
                int state = response.optInt("state");
                if (state == 1) {
                    main.post(() -> callback.onSuccess(response));
                } else {
                    main.post(() -> callback.onResponseStateError(state, response.optInt("code", state), response.optString("msg"), body));
                }
            } catch (IOException | JSONException e) {
                main.post(() -> callback.onFailure(-1, e.getMessage(), new VolleyError(e.getMessage(), e)));
            }
        }).start();
    }

    private String form(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
