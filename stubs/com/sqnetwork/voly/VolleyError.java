package com.sqnetwork.voly;

/**
 * Stand-in for the HTTP library's error: why a request failed.
 */
public class VolleyError extends Exception {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
