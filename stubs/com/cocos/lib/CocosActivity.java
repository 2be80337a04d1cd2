package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos Creator engine's activity. The engine (its GL surface and script
 * runtime) is not rebuilt here: this is a plain Activity, so the game's activity can run.
 */
public class CocosActivity extends Activity {
}
