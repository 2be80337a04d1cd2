/*
 * Serves as the base activity for a Cocos2d-x game. It forwards lifecycle events, context lookups
 * and every game-requested SDK operation to one ISQBusinessSDK, which the subclass supplies
 * through createSQCommonSdk. On creation it registers with Bridge, so calls from the script side
 * arrive as a method name plus a string. callSDKMethod then dispatches each one by reflection to
 * the same-named method declared here. Most operations are posted with runOnUiThread to the main
 * thread; those that return a value, and a few others, call the SDK directly on the caller's
 * thread.
 */
package com.sy.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.sy.gamesdk.basic.ISQBusinessSDK;
import com.sy.gamesdk.basic.SQLog;
import com.sy.gamesdk.basic.china.ISQChinaLogic;
import com.sy.gamesdk.basic.common.ISDKConfig;
import com.sy.gamesdk.basic.common.ISQCommonLogic;
import com.sy.gamesdk.basic.overseas.ISQOverseasLogic;
import com.sy.sdk.bridge.Bridge;

import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class SQCocos2dxActivity extends Cocos2dxActivity implements ISDKConfig, ISQCommonLogic, ISQChinaLogic, ISQOverseasLogic {

    private static final String TAG = "SQCocos2dxActivity";

    /**
     * Built in the field initializer, so createSQCommonSdk runs while this base class is being
     * constructed, before any subclass field initializer or constructor body; an implementation
     * must not depend on subclass fields. Being ready this early is what lets attachBaseContext,
     * which the framework calls before onCreate, use it.
     */
    private final ISQBusinessSDK mSQCommonSdk = createSQCommonSdk();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands each script-side request to callSDKMethod with the name and parameter string
        // unchanged.
        Bridge.setCallNativeSdkInterface(new Bridge.CallNativeSdkInterface() {
            @Override
            public void onCallMethod(String methodName, String params) {
                SQCocos2dxActivity.this.callSDKMethod(methodName, params);
            }
        });
    }

    /**
     * Called once, from the field initializer above, so it runs during construction. The returned
     * object receives every forwarded call and must not be null, or the first forward, in
     * attachBaseContext, throws NullPointerException.
     */
    public abstract ISQBusinessSDK createSQCommonSdk();

    /**
     * 调用SDK方法 入口
     */
    private void callSDKMethod(String methodName, String params) {
        SQLog.d(TAG, "调用SDK方法入口 methodName：" + methodName + " args: " + params);
        // An empty or null name stops here with a warning instead of going through the method
        // scan.
        if (TextUtils.isEmpty(methodName)) {
            SQLog.w(TAG, "methodName为空，不执行调用");
            return;
        }
        try {
            // getDeclaredMethods lists only methods declared in this class, public or private, so
            // a subclass method or an interface default not overridden here cannot be reached by
            // name. The first method whose name matches wins, with no check of parameter types.
            for (Method method : SQCocos2dxActivity.class.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    // Any method with parameters gets the one string: for example, name "login"
                    // with params "abc" calls login("abc"). A method needing another argument
                    // type, such as screenshotNotify(byte[]), or more than one argument, such as
                    // writeBytesToFile, makes invoke throw IllegalArgumentException, which the
                    // catch below logs.
                    if (paramTypes.length > 0) {
                        method.invoke(this, params);
                    } else {
                        // Methods without parameters, such as getAgeAppropriateIcon, are called
                        // with no arguments; any return value, from this branch or the one above,
                        // is discarded.
                        method.invoke(this, (Object[]) null);
                    }
                    return;
                }
            }
            SQLog.e(TAG, "没有找到 SDK 对应方法");
        } catch (Exception e) {
            SQLog.e(TAG, "反射寻找 SDK 对应方法报错 " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle forward calls super first and then the SDK, so the framework's handling
        // always runs before the SDK's.
        super.onStart();
        mSQCommonSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSQCommonSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSQCommonSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSQCommonSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSQCommonSdk.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSQCommonSdk.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSQCommonSdk.onNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK may wrap or replace the incoming context before the framework stores it as this
        // activity's base.
        super.attachBaseContext(mSQCommonSdk.attachBaseContext(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and may finish the activity before the SDK is told.
        mSQCommonSdk.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSQCommonSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSQCommonSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSQCommonSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSQCommonSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void startActivity(Intent intent) {
        // Unlike the lifecycle methods, the SDK sees the intent before the framework launches it.
        mSQCommonSdk.startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mSQCommonSdk.startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public AssetManager getAssets() {
        // The default assets, resources and class loader are passed through the SDK, which returns
        // what this activity actually uses.
        return mSQCommonSdk.getAssets(super.getAssets());
    }

    @Override
    public Resources getResources() {
        return mSQCommonSdk.getResources(super.getResources());
    }

    @Override
    public ClassLoader getClassLoader() {
        return mSQCommonSdk.getClassLoader(super.getClassLoader());
    }

    @Override
    public void openVideoLive(String param) {
        // Posted with runOnUiThread so the SDK call runs on the main thread whatever thread the
        // request came in on. The request returns before the SDK acts unless it was already on the
        // main thread.
        runOnUiThread(() -> mSQCommonSdk.openVideoLive(param));
    }

    @Override
    public void closeVideoLive(String param) {
        runOnUiThread(() -> mSQCommonSdk.closeVideoLive(param));
    }

    @Override
    public void openRadioLive(String param) {
        runOnUiThread(() -> mSQCommonSdk.openRadioLive(param));
    }

    @Override
    public void closeRadioLive(String param) {
        runOnUiThread(() -> mSQCommonSdk.closeRadioLive(param));
    }

    @Override
    public void screenshotNotify(byte[] bytes) {
        // Not posted, unlike its neighbours: the SDK is called on the caller's thread.
        mSQCommonSdk.screenshotNotify(bytes);
    }

    @Override
    public void performFeatureBBS(String param) {
        runOnUiThread(() -> mSQCommonSdk.performFeatureBBS(param));
    }

    @Override
    public void performFeatureVPlayer(String param) {
        runOnUiThread(() -> mSQCommonSdk.performFeatureVPlayer(param));
    }

    @Override
    public void showUserAgreementDialog(String param) {
        runOnUiThread(() -> mSQCommonSdk.showUserAgreementDialog(param));
    }

    @Override
    public void showAuthResultCheckDialog(String param) {
        runOnUiThread(() -> mSQCommonSdk.showAuthResultCheckDialog(param));
    }

    @Override
    public String writeBytesToFile(String fileName, byte[] data) {
        // Returns synchronously on the caller's thread, since a posted call could not hand back a
        // result; getAppConfig, getPreAppConfig, setSDKLanguage and getUserInfo do the same.
        return mSQCommonSdk.writeBytesToFile(fileName, data);
    }

    @Override
    public String getAppConfig() {
        return mSQCommonSdk.getAppConfig();
    }

    @Override
    public void openWebUrl(String param) {
        runOnUiThread(() -> mSQCommonSdk.openWebUrl(param));
    }

    @Override
    public void openCustomerService(String param) {
        runOnUiThread(() -> mSQCommonSdk.openCustomerService(param));
    }

    @Override
    public String getPreAppConfig() {
        return mSQCommonSdk.getPreAppConfig();
    }

    @Override
    public void init(String param) {
        runOnUiThread(() -> mSQCommonSdk.init(param));
    }

    @Override
    public void showGameHallBanner(String param) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallBanner(param));
    }

    @Override
    public void login(String param) {
        runOnUiThread(() -> mSQCommonSdk.login(param));
    }

    @Override
    public void pay(String param) {
        runOnUiThread(() -> mSQCommonSdk.pay(param));
    }

    @Override
    public void nativeLog(String param) {
        // Called directly on the caller's thread, as is queryProductDetails.
        mSQCommonSdk.nativeLog(param);
    }

    @Override
    public void getAgeAppropriateIcon() {
        runOnUiThread(mSQCommonSdk::getAgeAppropriateIcon);
    }

    @Override
    public void showAgeAppropriateDialog(String param) {
        runOnUiThread(() -> mSQCommonSdk.showAgeAppropriateDialog(param));
    }

    @Override
    public void showRewardedAd(String param) {
        runOnUiThread(() -> mSQCommonSdk.showRewardedAd(param));
    }

    @Override
    public void changeAccount(String param) {
        runOnUiThread(() -> mSQCommonSdk.changeAccount(param));
    }

    @Override
    public void showGameHallHome(String param) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallHome(param));
    }

    @Override
    public void startAppReview(String param) {
        runOnUiThread(() -> mSQCommonSdk.startAppReview(param));
    }

    @Override
    public void showGameHallBoard(String param) {
        runOnUiThread(() -> mSQCommonSdk.showGameHallBoard(param));
    }

    @Override
    public boolean setSDKLanguage(String param) {
        return mSQCommonSdk.setSDKLanguage(param);
    }

    @Override
    public void queryProductDetails(String param) {
        mSQCommonSdk.queryProductDetails(param);
    }

    @Override
    public void manageAccount(String param) {
        runOnUiThread(() -> mSQCommonSdk.manageAccount(param));
    }

    @Override
    public void share(String param) {
        runOnUiThread(() -> mSQCommonSdk.share(param));
    }

    @Override
    public void submitRole(String param) {
        runOnUiThread(() -> mSQCommonSdk.submitRole(param));
    }

    @Override
    public void createRole(String param) {
        runOnUiThread(() -> mSQCommonSdk.createRole(param));
    }

    @Override
    public void upgradeRole(String param) {
        runOnUiThread(() -> mSQCommonSdk.upgradeRole(param));
    }

    @Override
    public void gameSplashScreenStart(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameSplashScreenStart(param));
    }

    @Override
    public void gameSplashScreenSuccess(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameSplashScreenSuccess(param));
    }

    @Override
    public void gameHotfixStart(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameHotfixStart(param));
    }

    @Override
    public void gameHotfixSuccess(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameHotfixSuccess(param));
    }

    @Override
    public void gameInitStart(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameInitStart(param));
    }

    @Override
    public void gameInitSuccess(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameInitSuccess(param));
    }

    @Override
    public void gameServerPageSuccess(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameServerPageSuccess(param));
    }

    @Override
    public void gameRolePageSuccess(String param) {
        runOnUiThread(() -> mSQCommonSdk.gameRolePageSuccess(param));
    }

    @Override
    public void showExitDialog(String param) {
        runOnUiThread(() -> mSQCommonSdk.showExitDialog(param));
    }

    @Override
    public void completeTutorial(String param) {
        runOnUiThread(() -> mSQCommonSdk.completeTutorial(param));
    }

    @Override
    public String getUserInfo() {
        return mSQCommonSdk.getUserInfo();
    }

    @Override
    public void roleLogout(String param) {
        runOnUiThread(() -> mSQCommonSdk.roleLogout(param));
    }

    @Override
    public void reportCustomEvent(String param) {
        runOnUiThread(() -> mSQCommonSdk.reportCustomEvent(param));
    }

    @Override
    public void performFeature(String param) {
        runOnUiThread(() -> mSQCommonSdk.performFeature(param));
    }

    /**
     * Exposes the same instance that every forward uses, for code that needs SDK calls not wrapped
     * here.
     */
    public ISQBusinessSDK getSQCommonSdk() {
        return mSQCommonSdk;
    }
}
