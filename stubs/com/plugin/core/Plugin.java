package com.plugin.core;

/**
 * Stand-in for the SDK's plugin: the loaded plugin, which carries nothing here.
 */
public class Plugin {
}
