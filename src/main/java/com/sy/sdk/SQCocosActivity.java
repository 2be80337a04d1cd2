/*
 * Hosts a Cocos game and routes its platform work to an ISQBusinessSDK that a subclass supplies
 * through createSQCommonSdk. Script calls arrive through the JsbBridge callback set in onCreate.
 * callSDKMethod matches each call's method name against the four SDK interfaces and reflectively
 * calls that method on this activity, whose override hands the call to the SDK, mostly on the UI
 * thread. Names that no interface declares go to the optional JsCallback. Lifecycle callbacks,
 * activity results, the base context, resources, assets and the class loader are likewise passed
 * through the SDK.
 */
package com.sy.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridge;
import com.sy.gamesdk.basic.ISQBusinessSDK;
import com.sy.gamesdk.basic.SQLog;
import com.sy.gamesdk.basic.china.ISQChinaLogic;
import com.sy.gamesdk.basic.common.ISDKConfig;
import com.sy.gamesdk.basic.common.ISQCommonLogic;
import com.sy.gamesdk.basic.overseas.ISQOverseasLogic;

import java.lang.reflect.Method;

public abstract class SQCocosActivity extends CocosActivity implements ISDKConfig, ISQCommonLogic, ISQChinaLogic, ISQOverseasLogic {
    /**
     * Receives script calls whose names no SDK interface declares, with the same method name and
     * JSON string the bridge delivered.
     */
    protected interface JsCallback {
        void onScript(String methodName, String jsonStr);
    }

    private static final String TAG = "SQCocosActivity";

    /**
     * callSDKMethod searches these in this order, so if two interfaces declare the same name, the
     * one listed first wins.
     */
    private static final Class<?>[] SDK_INTERFACES = {
            ISDKConfig.class, ISQCommonLogic.class, ISQChinaLogic.class, ISQOverseasLogic.class
    };

    private final ISQBusinessSDK mSQCommonSdk;
    /**
     * Optional, and read on each script call, so it can be set at any time, including after
     * onCreate; while it is null, unmatched script calls are only logged.
     */
    private JsCallback mJsCallback;

    public SQCocosActivity() {
        // This runs from the base constructor before any subclass field initializers, so the
        // factory cannot rely on subclass instance state; the field keeps this one instance for
        // the activity's life.
        mSQCommonSdk = createSQCommonSdk();
    }

    public abstract ISQBusinessSDK createSQCommonSdk();

    @Override
    protected void attachBaseContext(Context context) {
        // The SDK gets the context before the activity attaches it and returns the context that is
        // actually attached.
        super.attachBaseContext(mSQCommonSdk.attachBaseContext(context));
    }

    @Override
    public void changeAccount(String jsonStr) {
        // runOnUiThread runs the call at once when already on the main thread and otherwise posts
        // it, so a caller on another thread returns before the SDK call finishes; the other void
        // forwards that use it follow the same pattern.
        runOnUiThread(() -> mSQCommonSdk.changeAccount(jsonStr));
    }

    @Override
    public void closeRadioLive(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.closeRadioLive(jsonStr));
    }

    @Override
    public void closeVideoLive(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.closeVideoLive(jsonStr));
    }

    @Override
    public void completeTutorial(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.completeTutorial(jsonStr));
    }

    @Override
    public void createRole(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.createRole(jsonStr));
    }

    @Override
    public void gameHotfixStart(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameHotfixStart(jsonStr));
    }

    @Override
    public void gameHotfixSuccess(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameHotfixSuccess(jsonStr));
    }

    @Override
    public void gameInitStart(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameInitStart(jsonStr));
    }

    @Override
    public void gameInitSuccess(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameInitSuccess(jsonStr));
    }

    @Override
    public void gameRolePageSuccess(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameRolePageSuccess(jsonStr));
    }

    @Override
    public void gameServerPageSuccess(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameServerPageSuccess(jsonStr));
    }

    @Override
    public void gameSplashScreenStart(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameSplashScreenStart(jsonStr));
    }

    @Override
    public void gameSplashScreenSuccess(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.gameSplashScreenSuccess(jsonStr));
    }

    @Override
    public void getAgeAppropriateIcon() {
        runOnUiThread(mSQCommonSdk::getAgeAppropriateIcon);
    }

    @Override
    public String getAppConfig() {
        // The SDK is called on the caller's thread rather than posted because a posted call can't
        // return a value; getPreAppConfig, getUserInfo, setSDKLanguage and writeBytesToFile do the
        // same.
        return mSQCommonSdk.getAppConfig();
    }

    @Override
    public AssetManager getAssets() {
        // The SDK receives the activity's own AssetManager and returns the one to use;
        // getClassLoader and getResources follow the same pattern with their defaults.
        return mSQCommonSdk.getAssets(super.getAssets());
    }

    @Override
    public ClassLoader getClassLoader() {
        return mSQCommonSdk.getClassLoader(super.getClassLoader());
    }

    @Override
    public String getPreAppConfig() {
        return mSQCommonSdk.getPreAppConfig();
    }

    @Override
    public Resources getResources() {
        return mSQCommonSdk.getResources(super.getResources());
    }

    /**
     * Exposes the same SDK instance that every forward in this class uses.
     */
    public ISQBusinessSDK getSQCommonSdk() {
        return mSQCommonSdk;
    }

    @Override
    public String getUserInfo() {
        return mSQCommonSdk.getUserInfo();
    }

    @Override
    public void init(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.init(jsonStr));
    }

    @Override
    public void login(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.login(jsonStr));
    }

    @Override
    public void manageAccount(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.manageAccount(jsonStr));
    }

    @Override
    public void nativeLog(String message) {
        // Called directly rather than posted, like queryProductDetails and screenshotNotify, so
        // these run on whatever thread the caller is on.
        mSQCommonSdk.nativeLog(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first and the SDK second; the other lifecycle
        // forwards below keep the same order.
        super.onActivityResult(requestCode, resultCode, data);
        mSQCommonSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Super runs first, and its default handling may finish the activity before the SDK is
        // told.
        super.onBackPressed();
        mSQCommonSdk.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSQCommonSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every script call tries the SDK interfaces first, and the JsCallback is consulted only
        // when that attempt returns false.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String methodName, String jsonStr) {
                boolean isExecute = callSDKMethod(methodName, jsonStr);

                // False covers an empty name, a name no interface declares and a failed invoke,
                // including an exception thrown inside the SDK method, so in each of these cases
                // the JsCallback also receives the call if one is set.
                if (mJsCallback != null && !isExecute) {
                    SQLog.d(TAG, "执行非sdk的原生方法 methodName：" + methodName + " args: " + jsonStr);
                    mJsCallback.onScript(methodName, jsonStr);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine's bridge is static: a destroyed activity no longer takes script calls.
        JsbBridge.setCallback(null);
        mSQCommonSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSQCommonSdk.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSQCommonSdk.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSQCommonSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSQCommonSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSQCommonSdk.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSQCommonSdk.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSQCommonSdk.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSQCommonSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void openCustomerService(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.openCustomerService(jsonStr));
    }

    @Override
    public void openRadioLive(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.openRadioLive(jsonStr));
    }

    @Override
    public void openVideoLive(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.openVideoLive(jsonStr));
    }

    @Override
    public void openWebUrl(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.openWebUrl(jsonStr));
    }

    @Override
    public void pay(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.pay(jsonStr));
    }

    @Override
    public void performFeature(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.performFeature(jsonStr));
    }

    @Override
    public void performFeatureBBS(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.performFeatureBBS(jsonStr));
    }

    @Override
    public void performFeatureVPlayer(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.performFeatureVPlayer(jsonStr));
    }

    @Override
    public void queryProductDetails(String jsonStr) {
        mSQCommonSdk.queryProductDetails(jsonStr);
    }

    @Override
    public void reportCustomEvent(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.reportCustomEvent(jsonStr));
    }

    @Override
    public void roleLogout(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.roleLogout(jsonStr));
    }

    @Override
    public void screenshotNotify(byte[] screen) {
        mSQCommonSdk.screenshotNotify(screen);
    }

    // Dispatches a script call to the first SDK interface method of this activity with the given name.
    private boolean callSDKMethod(String methodName, String args) {
        SQLog.d(TAG, "调用SDK方法入口 methodName：" + methodName + " args: " + args);
        // An empty or null name returns false without searching, so the bridge callback passes it
        // straight on to the JsCallback.
        if (TextUtils.isEmpty(methodName)) {
            SQLog.w(TAG, "methodName为空，不执行调用");
            return false;
        }

        try {
            Method sdkMethod = null;
            search:
            for (Class<?> sdkInterface : SDK_INTERFACES) {
                // getMethods lists public methods, including those inherited from superinterfaces,
                // and the first name match is taken whatever its parameter types, so overloads are
                // not told apart.
                Method[] sdkMethods = sdkInterface.getMethods();
                for (Method method : sdkMethods) {
                    if (method.getName().equals(methodName)) {
                        sdkMethod = method;
                        break search;
                    }
                }
            }

            if (sdkMethod != null) {
                int paramLen = sdkMethod.getParameterTypes().length;
                // A method with parameters gets args as its only argument. For example, "login"
                // with {"id":1} calls login(String) on this activity, which posts the SDK login to
                // the UI thread, and the call returns true. A signature other than a single String
                // makes invoke throw, and the catch turns that into false.
                if (paramLen > 0) {
                    // Invoking on this activity goes through the overrides in this class, so the
                    // thread handling is the same as for a direct call.
                    sdkMethod.invoke(this, args);
                } else {
                    // A null array means no arguments, which is how zero-parameter methods such as
                    // getAgeAppropriateIcon are called.
                    sdkMethod.invoke(this, (Object[]) null);
                }
                // True only means the call was dispatched; a return value, such as the string from
                // getAppConfig, is discarded and never sent back to script.
                return true;
            } else {
                SQLog.e(TAG, "没有找到 SDK 对应方法");
            }
        } catch (Exception e) {
            SQLog.e(TAG, "反射寻找 SDK 对应方法报错 " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    public void setJsCallback(JsCallback jsCallback) {
        // Replaces any earlier callback; passing null stops forwarding of unmatched calls.
        mJsCallback = jsCallback;
    }

    @Override
    public boolean setSDKLanguage(String jsonStr) {
        return mSQCommonSdk.setSDKLanguage(jsonStr);
    }

    @Override
    public void share(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.share(jsonStr));
    }

    @Override
    public void showAgeAppropriateDialog(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showAgeAppropriateDialog(jsonStr));
    }

    @Override
    public void showAuthResultCheckDialog(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showAuthResultCheckDialog(jsonStr));
    }

    @Override
    public void showExitDialog(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showExitDialog(jsonStr));
    }

    @Override
    public void showGameHallBanner(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallBanner(jsonStr));
    }

    @Override
    public void showGameHallBoard(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallBoard(jsonStr));
    }

    @Override
    public void showGameHallHome(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallHome(jsonStr));
    }

    @Override
    public void showRewardedAd(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showRewardedAd(jsonStr));
    }

    @Override
    public void showUserAgreementDialog(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.showUserAgreementDialog(jsonStr));
    }

    @Override
    public void startActivity(Intent intent) {
        // The SDK is told of the intent before the activity launches it; startActivityForResult
        // keeps the same order.
        mSQCommonSdk.startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mSQCommonSdk.startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startAppReview(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.startAppReview(jsonStr));
    }

    @Override
    public void submitRole(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.submitRole(jsonStr));
    }

    @Override
    public void upgradeRole(String jsonStr) {
        runOnUiThread(() -> mSQCommonSdk.upgradeRole(jsonStr));
    }

    @Override
    public String writeBytesToFile(String filePath, byte[] bytes) {
        return mSQCommonSdk.writeBytesToFile(filePath, bytes);
    }
}
