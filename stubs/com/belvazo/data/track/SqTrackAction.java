package com.belvazo.data.track;

/**
 * Stand-in for the game-operations SDK's tracked actions.
 */
public enum SqTrackAction {
    ADVERTISE_REWARD_FAIL
}
