package com.belvazo.data.track;

import com.belvazo.common.util.LogUtil;

import java.util.Map;

/**
 * Stand-in for the game-operations SDK's tracking: a tracked action is logged under the tag
 * "SqTrack", as no tracking server is reached.
 */
public class SqTrackActionManager {

    private static final SqTrackActionManager INSTANCE = new SqTrackActionManager();

    public static SqTrackActionManager getInstance() {
        return INSTANCE;
    }

    public void trackAction(SqTrackAction action, Map<String, String> params) {
        LogUtil.i("SqTrack", action + " " + params);
    }
}
