package com.belvazo.msdk.api;

import android.os.Bundle;

/**
 * Stand-in for the game-operations SDK's result listener.
 */
public interface SQResultListener {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
