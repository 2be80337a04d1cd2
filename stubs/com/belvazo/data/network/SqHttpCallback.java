package com.belvazo.data.network;

import com.belvazo.common.util.LogUtil;
import com.sqnetwork.voly.VolleyError;

/**
 * Stand-in for the game-operations SDK's HTTP callback. Every call comes on the main thread.
 */
public interface SqHttpCallback<T> {

    /**
     * The server answered with state 1.
     */
    void onSuccess(T response);

    /**
     * The server answered with another state; errCode is its "code", or the state when it gives
     * none.
     */
    void onResponseStateError(int state, int errCode, String msg, String responseString);

    /**
     * No answer: the request failed, or the HTTP status was not 200 (errCode is then that status,
     * else -1).
     */
    void onFailure(int errCode, String msg, VolleyError error);

    abstract class SimpleSqHttpCallback<T> implements SqHttpCallback<T> {

        @Override
        public void onResponseStateError(int state, int errCode, String msg, String responseString) {
            LogUtil.i("SqHttp", "state " + state + " code " + errCode + " " + responseString);
        }

        @Override
        public void onFailure(int errCode, String msg, VolleyError error) {
            LogUtil.i("SqHttp", "failure " + errCode + " " + msg);
        }
    }
}
