/*
 * Activity that hosts the game on top of SQCocosActivity. onCreate configures the window, then
 * wires the utilities, the channel SDK, ChannelManager and AndroidNativeBridge in a fixed order.
 * Lifecycle and focus callbacks are forwarded to the script through AndroidNativeBridge.callCocos.
 * A connectivity receiver is registered in onResume and unregistered in onPause. The remaining
 * public methods return device data or forward script strings to the bridge. Subclasses supply
 * their own channel SDK by overriding getSDK.
 */
package com.belverix.core;

import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.sy.gamesdk.basic.ISQBusinessSDK;
import com.sy.gamesdk.basic.common.model.SQSDKType;
import com.sy.sdk.SQCocosActivity;
import com.sy.sdk.SQCocosChinaImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends SQCocosActivity {


    /**
     * Created once in onCreate by getSDK and handed to ChannelManager, which then routes script
     * actions to it.
     */
    protected IBaseSDK sdk;
    protected AssetManager assetManager;

    /**
     * Created on the first onResume and reused afterwards, so each resume registers the same
     * instance that the next pause unregisters.
     */
    private NetWorkStateReceiver netWorkStateReceiver;
   
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Gets the current ActivityThread through its static currentActivityThread method. Below
        // API 34 it also sets that object's mHiddenApiWarningShown field to true. Any reflection
        // error is printed and ignored, so onCreate goes on.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs the reflection on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }

        // Uses a 32-bit window format without alpha.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        hideNavigationBar();

        // These steps run in order. The utilities come first, then ChannelManager.init stores the
        // activity before the SDK is registered, and the bridge listeners are added last, so
        // script calls find ChannelManager already prepared.
        FileUtils.init(getAssets());
        DeviceUtils.init(this);
        sdk = getSDK();
        ChannelManager.init(this);
        ChannelManager.registerChannelSdk(sdk);
        AndroidNativeBridge.init();

        Log.d("cocosActivity", "onCreate");

        Util.checkFull(getWindow(), getApplicationContext());

    }


    @Override
    protected void onDestroy() {
        // The script is told before reset removes the listeners. Sending still works afterwards
        // because reset leaves the wrapper set.
        AndroidNativeBridge.callCocos("onDestroy", null);
        AndroidNativeBridge.reset();
        Log.d("cocosActivity", "onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AndroidNativeBridge.callCocos("onPause", null);
        Log.d("cocosActivity", "onPause");

        // Pairs with the registration in onResume. Each pause therefore expects a matching earlier
        // resume.
        unregisterReceiver(netWorkStateReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("cocosActivity", "onResume");

        if(netWorkStateReceiver == null ){
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Listens only for connectivity-change broadcasts.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver,filter);

        // Sent after the receiver is registered and after super.onResume has returned.
        AndroidNativeBridge.callCocos("onResume", null);

        Util.checkFull(getWindow(), getApplicationContext());
    }

    /**
     * Script entry that takes a raw JSON string and forwards it, after logging, to the bridge's
     * fire-and-forget path.
     */
    public void callNative(String str) {
        Log.i("callNative", str);
        AndroidNativeBridge.callNative(str);
    }

    /**
     * Hook for subclasses. The default BaseSDK ignores every call.
     */
    protected IBaseSDK getSDK() {
        return new BaseSDK(this);
    }

    /**
     * Supplies the China implementation of the business SDK. getSDKType reports the matching China
     * type value.
     */
    @Override
    public ISQBusinessSDK createSQCommonSdk() {
        return new SQCocosChinaImpl(this);
    }

    @Override
    public int getSDKType() {
        return SQSDKType.CHINA.getValue();
    }

    /**
     * 隐藏底部的navbar
     */
    public void hideNavigationBar() {
        Log.d("Unity", "hide navigation bar");
        // On API 30 and above, the insets controller hides both the navigation and status bars. A
        // swipe then shows them only for a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View decorView = getWindow().getDecorView();
            WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else { // < Android 11
            // Before API 30, legacy flags lay the content out behind the bars and hide them.
            // IMMERSIVE_STICKY keeps them hidden again after a swipe.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("cocosActivity", "onWindowFocusChanged:" + hasFocus);

        // Sends hasFocus as the string "true" or "false", not as a JSON boolean.
        Map<String, String> data = new HashMap<>();
        data.put("hasFocus", String.valueOf(hasFocus));
        AndroidNativeBridge.callCocos("focusChanged", data);

        // The bars are hidden again only when focus comes back, because they can reappear while
        // the window is unfocused.
        if (hasFocus)
            hideNavigationBar();
    }

    public void callNativeSync(String jsonStr) {
        Log.i("callNativeSync", jsonStr);
        AndroidNativeBridge.callNativeSync(jsonStr);
    }

    public String getCustomUUID() {
        return DeviceUtils.getCustomUUID();
    }

    /**
     * Turns the DeviceUtils map into a JSON string. An entry that JSONObject rejects is skipped
     * and the rest are kept.
     */
    public String getDeviceInfo() {
        Map<String, String> data = DeviceUtils.getDeviceInfo();
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignore) {

            }
        }

        return json.toString();
    }

    public String getNetworkName() {
        return DeviceUtils.getNetworkName();
    }

    public String getDeviceSSID() {
        return DeviceUtils.getDeviceSSID();
    }
}
