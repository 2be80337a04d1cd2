/*
 * Takes the game-side function name and the result as one JSON text.
 */
package com.sy.gamesdk.basic.common;

/**
 * Delivers an SDK result to the game under the game-side method name.
 */
public interface IGameInvokeHandler {

    void invokeGameMethod(String method, String json);
}
