package com.sy37sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game-operations SDK's cipher: it undoes the ad stand-in's Base64 encoding of
 * the transaction id (see SQAdvertise).
 */
public class EncryptUtil {

    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
