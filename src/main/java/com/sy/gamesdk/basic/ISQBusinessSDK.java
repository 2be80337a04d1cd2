/*
 * Joins the three operation sets with activity lifecycle callbacks and resource overrides, so one
 * object serves as both the game API and the host activity's hooks. The resource getters receive
 * the activity's own object and return the one to use, which lets an implementation substitute its
 * own. Only attachBaseContext and onBackPressed have defaults: a pass-through and a no-op.
 */
package com.sy.gamesdk.basic;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sy.gamesdk.basic.china.ISQChinaLogic;
import com.sy.gamesdk.basic.common.ISQCommonLogic;
import com.sy.gamesdk.basic.overseas.ISQOverseasLogic;

/**
 * The whole SDK as the game activities drive it: the shared, China and overseas calls, plus the
 * lifecycle and context hooks they hand on.
 */
public interface ISQBusinessSDK extends ISQCommonLogic, ISQChinaLogic, ISQOverseasLogic {

    /**
     * Returning the argument unchanged keeps the activity's own base context.
     */
    default Context attachBaseContext(Context context) {
        return context;
    }

    AssetManager getAssets(AssetManager assetManager);

    Resources getResources(Resources resources);

    ClassLoader getClassLoader(ClassLoader classLoader);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    default void onBackPressed() {
    }

    void onConfigurationChanged(Configuration newConfiguration);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
