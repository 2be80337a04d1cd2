package com.sy37sdk.core;

/**
 * Stand-in for the game-operations SDK's server addresses. The reward server is a setting, the
 * system property belvazo.reward.url, which points at this machine.
 */
public interface INewUrl {

    String URL_COMPLETE_REWARD = System.getProperty("belvazo.reward.url", "http://127.0.0.1:18090/complete_reward");
}
