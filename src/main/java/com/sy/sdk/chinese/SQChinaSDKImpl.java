/*
 * Forwards the game's calls to the BelvaZoCore singleton. The game passes JSON strings, which are
 * parsed into SQ request models and, where needed, converted by SQChinaConvert before being handed
 * on. Results go back through one SQChinaCallback that wraps the game's IGameInvokeHandler, either
 * through SQChinaListener wrappers or, for config and perform-feature calls, directly. init starts
 * BelvaZoCore and registers the screenshot, account-switch, logout and live-stream listeners. Its
 * first success is cached, so later init requests are answered from the stored Bundle.
 * ScreenshotListener turns a BelvaZoCore screenshot request into a blocking wait that
 * screenshotNotify ends.
 */
package com.sy.sdk.chinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.sy.gamesdk.basic.ISQBusinessSDK;
import com.sy.gamesdk.basic.SQLog;
import com.sy.gamesdk.basic.SQPreAppConfigManager;
import com.sy.gamesdk.basic.SQSDKUtils;
import com.sy.gamesdk.basic.common.IGameInvokeHandler;
import com.sy.gamesdk.basic.common.model.request.SQInitInfo;
import com.sy.gamesdk.basic.common.model.request.SQPayInfo;
import com.sy.gamesdk.basic.common.model.request.SQPerformFeatureInfo;
import com.sy.gamesdk.basic.common.model.request.SQRoleInfo;
import com.sy.gamesdk.basic.common.model.request.SQShareInfo;
import com.sy.gamesdk.basic.common.model.request.SQWebUrlInfo;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureFailBean;
import com.sy.gamesdk.basic.common.model.response.PerformFeatureSuccessBean;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that forwards each ISQBusinessSDK call to the BelvaZoCore singleton. Results come back to
 * the game through mCallback, either directly or via the SQChinaListener wrappers built around it.
 */
public class SQChinaSDKImpl implements ISQBusinessSDK {

    /**
     * The Activity given to the constructor, passed as the Context to every BelvaZoCore call that
     * takes one.
     */
    private final Context mContext;
    /**
     * One callback shared by every listener this class creates, so all results reach the game
     * through the same IGameInvokeHandler.
     */
    private final SQChinaCallback mCallback;

    /*********** 视频直播监听器 ************/
    private final SQChinaListener.LiveVideoOpenListener mLiveVideoOpenListener;
    /**
     * The close listeners are kept as fields because init registers them as destroy callbacks. The
     * open listeners are likewise reused on each openVideoLive or openRadioLive call rather than
     * rebuilt.
     */
    private final SQChinaListener.LiveVideoCloseListener mLiveVideoCloseListener;

    /*********** 音频直播监听器 ************/
    private final SQChinaListener.LiveRadioOpenListener mLiveRadioOpenListener;
    private final SQChinaListener.LiveRadioCloseListener mLiveRadioCloseListener;

    /*********** 截屏监听器 ************/
    private final ScreenshotListener mScreenshotListener;

    /*********** 激励视频监听器 ************/
    private final SQChinaListener.RewardAdShowListener mRewardAdShowListener;

    /**
     * Set only after the SDK reports init success. Later init calls then replay mInitBundle
     * instead of calling BelvaZoCore.init again.
     */
    private boolean mInit = false;
    /**
     * Bundle from the first successful init. It stays null until then, and repeated init calls
     * hand it back.
     */
    private Bundle mInitBundle = null;

    /**
     * Builds every long-lived listener up front, so init and the open calls register the same
     * instances each time.
     */
    public SQChinaSDKImpl(Activity activity, IGameInvokeHandler invokeHandler) {
        mContext = activity;
        mCallback = new SQChinaCallback(invokeHandler);

        mLiveVideoOpenListener = new SQChinaListener.LiveVideoOpenListener(mCallback);
        mLiveVideoCloseListener = new SQChinaListener.LiveVideoCloseListener(mCallback);

        mLiveRadioOpenListener = new SQChinaListener.LiveRadioOpenListener(mCallback);
        mLiveRadioCloseListener = new SQChinaListener.LiveRadioCloseListener(mCallback);

        mRewardAdShowListener = new SQChinaListener.RewardAdShowListener(mCallback);

        mScreenshotListener = new ScreenshotListener(mCallback);
    }

    /**
     * 截屏模块
     */
    @Override
    public void screenshotNotify(byte[] datas) {
        // Decodes the game's image bytes and passes the bitmap to mScreenshotListener, which
        // releases the thread waiting in createScreenshot.
        mScreenshotListener.setScreenshotBitmap(SQSDKUtils.convertByteArrayToBitmap(datas));
    }

    /**
     * 账号模块
     */
    @Override
    public void changeAccount(String args) {
        // args is not read. A fresh ChangeAccountListener is built for each call, separate from
        // the one init registers through setSwitchAccountListener. login and showExitDialog follow
        // the same pattern.
        BelvaZoCore.getInstance().changeAccount(mContext, new SQChinaListener.ChangeAccountListener(mCallback));
    }

    @Override
    public void login(String args) {
        BelvaZoCore.getInstance().login(mContext, new SQChinaListener.LoginListener(mCallback));
    }

    @Override
    public void showExitDialog(String args) {
        BelvaZoCore.getInstance().showExitDailog(mContext, new SQChinaListener.ExitListener(mCallback));
    }

    /**
     * 支付模块
     */
    @Override
    public void pay(String args) {
        // The JSON is parsed once and its fields are passed positionally. The outcome comes back
        // through a new PayListener.
        SQPayInfo payInfo = SQPayInfo.parseJson(args);
        BelvaZoCore.getInstance().pay(mContext,
                payInfo.orderId,
                payInfo.productName,
                payInfo.gameCurrencyName,
                payInfo.serverId,
                payInfo.serverName,
                payInfo.extend,
                payInfo.roleId,
                payInfo.roleName,
                payInfo.roleLevel,
                payInfo.money,
                payInfo.radio,
                new SQChinaListener.PayListener(mCallback));
    }

    /**
     * 推广模块
     */
    @Override
    public String getPreAppConfig() {
        // 获取启动配置信息
        final String json = SQPreAppConfigManager.getInstance().getPreAppConfig(mContext);
        // The config JSON is both pushed to the game through onGetPreConfig and returned, so
        // callers can read it either way. getAppConfig does the same.
        mCallback.onGetPreConfig(json);
        return json;
    }

    /**
     * 统计模块
     */
    @Override
    public void submitRole(String args) {
        // Role info is parsed from JSON and converted to the map BelvaZoCore expects. createRole and
        // upgradeRole use the same conversion.
        BelvaZoCore.getInstance().submitRoleInfo(SQChinaConvert.convertRoleInfoToHashMap(SQRoleInfo.parseJson(args)));
    }

    @Override
    public void createRole(String args) {
        BelvaZoCore.getInstance().creatRoleInfo(SQChinaConvert.convertRoleInfoToHashMap(SQRoleInfo.parseJson(args)));
    }

    @Override
    public void upgradeRole(String args) {
        BelvaZoCore.getInstance().upgradeRoleInfo(SQChinaConvert.convertRoleInfoToHashMap(SQRoleInfo.parseJson(args)));
    }

    @Override
    public void share(String args) {
        // The share info is parsed and converted to BelvaZoCore's share message form. The result
        // is reported through a new ShareListener.
        BelvaZoCore.getInstance().share(SQChinaConvert.convertSQShareInfoToShareMessage(SQShareInfo.parseJson(args)),
                new SQChinaListener.ShareListener(mCallback));
    }

    @Override
    public void nativeLog(String msg) {
        // Writes the message to the log under the NativeLog tag. Nothing is forwarded to
        // BelvaZoCore.
        SQLog.i("NativeLog", msg);
    }

    @Override
    public AssetManager getAssets(AssetManager assetManager) {
        // If BelvaZoCore lacks getAssets, the manager passed in is returned unchanged. getResources
        // and getClassLoader have no such guard, so a missing method there propagates.
        try {
            assetManager = BelvaZoCore.getInstance().getAssets(assetManager);
        } catch (NoSuchMethodError ignored) {
        }
        return assetManager;
    }

    @Override
    public Resources getResources(Resources resources) {
        return BelvaZoCore.getInstance().getResources(resources);
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return BelvaZoCore.getInstance().getClassLoader(classLoader);
    }

    @Override
    public String writeBytesToFile(String filePath, byte[] data) {
        try {
            // The save location is resolved from filePath using mContext. On success its full path
            // is returned, so the game can find the written bytes.
            File fileSavePath = SQSDKUtils.getFileSavePath(mContext, filePath);
            SQSDKUtils.writeBytesToFile(fileSavePath, data);
            return fileSavePath.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is printed and turned into an empty string, so callers tell failure
            // from success by checking for an empty path.
            return "";
        }
    }

    @Override
    public void init(final String params) {
        // Passing no result listener makes initOriginal report success through
        // mCallback.onInitSuccess instead.
        initOriginal(params, null);
    }

    /**
     * Answers from the cache once init has succeeded. Example: a first call with listener L starts
     * BelvaZoCore.init. When that succeeds with Bundle B, super.onSuccess runs the InitListener
     * handling and then B is stored. A later call with no listener goes straight to
     * mCallback.onInitSuccess(B) without touching BelvaZoCore.
     */
    public void initOriginal(final String params, final SQResultListener resultListener) {
        if (mInit) {
            if (resultListener != null) {
                resultListener.onSuccess(mInitBundle);
            } else {
                mCallback.onInitSuccess(mInitBundle);
            }
        } else {
            // The subclass overrides only onSuccess. A failed init therefore leaves mInit false,
            // and the next call tries BelvaZoCore.init again.
            init(params, new SQChinaListener.InitListener(mCallback, resultListener) {
                public void onSuccess(final Bundle bundle) {
                    // super.onSuccess runs before the bundle is stored and the flag is set.
                    super.onSuccess(bundle);
                    SQChinaSDKImpl.this.mInitBundle = bundle;
                    SQChinaSDKImpl.this.mInit = true;
                }
            });
        }
    }

    /**
     * Calling this overload directly skips the mInit check, so BelvaZoCore.init runs again and
     * every listener below is registered again.
     */
    public void init(String params, SQChinaListener.InitListener initListener) {
        SQInitInfo initInfo = SQInitInfo.parseJson(params);
        // BelvaZoCore.init runs before any listener is registered. Every registration below follows
        // it in the same call.
        BelvaZoCore.getInstance().init(mContext, initInfo.appKey, initListener);
        // This is the same instance that screenshotNotify feeds, so a screenshot BelvaZoCore asks
        // for is answered through it.
        BelvaZoCore.getInstance().setScreenshotListener(mScreenshotListener);
        BelvaZoCore.getInstance().setSwitchAccountListener(new SQChinaListener.ChangeAccountListener(mCallback));
        BelvaZoCore.getInstance().setBackToGameLoginListener(new SQChinaListener.LogoutListener(mCallback));

        // 获取授权结果
        BelvaZoCore.getInstance().performFeature(mContext, "authResultCheck", null, new SQChinaListener.AuthResultCheckListener(mCallback));

        // All four setters share one try block. If the first is missing from BelvaZoCore, the later
        // three are skipped as well.
        try {
            // 设置视频直播关闭回调
            BelvaZoCore.getInstance().setLiveshowDestroyCallback(mLiveVideoCloseListener);
            // 设置音频直播关闭回调
            BelvaZoCore.getInstance().setLiveRadioDestroyCallback(mLiveRadioCloseListener);

            // 设置视频直播音量变化回调
            BelvaZoCore.getInstance().setLiveshowVoiceChangeCallback(new SQChinaListener.LiveVideoVoiceChangeListener(mCallback));
            // 设置音频直播音量变化回调
            BelvaZoCore.getInstance().setLiveRadioVoiceChangeCallback(new SQChinaListener.LiveRadioVoiceChangeListener(mCallback));
        } catch (NoSuchMethodError e) {
            // A missing setter is only printed. init still returns normally, and the registrations
            // made before the try block stay in place.
            e.printStackTrace();
        }
    }

    /**
     * 杂项
     */
    @Override
    public void performFeature(String args) {
        // The request's type is copied into both the success bean and the failure bean, so the
        // game can match each answer to its request.
        final SQPerformFeatureInfo performFeatureInfo = SQPerformFeatureInfo.parseJson(args);
        BelvaZoCore.getInstance().performFeature(mContext, performFeatureInfo.type, performFeatureInfo.data, new SQResultListener() {
            public void onSuccess(Bundle bundle) {
                if (mCallback == null) {
                    return;
                }

                PerformFeatureSuccessBean performFeatureSuccessBean = new PerformFeatureSuccessBean();
                performFeatureSuccessBean.type = performFeatureInfo.type;
                // The result Bundle is flattened to JSON before it is handed to the game.
                performFeatureSuccessBean.data = SQSDKUtils.bundleToJson(bundle);
                mCallback.onPerformFeatureSuccess(performFeatureSuccessBean);
            }

            public void onFailture(int errorCode, String errorMsg) {
                if (mCallback == null) {
                    return;
                }

                PerformFeatureFailBean performFeatureFailBean = new PerformFeatureFailBean();
                performFeatureFailBean.type = performFeatureInfo.type;
                performFeatureFailBean.code = errorCode;
                performFeatureFailBean.msg = errorMsg;
                mCallback.onPerformFeatureFail(performFeatureFailBean);
            }
        });
    }

    @Override
    public void showAgeAppropriateDialog(String args) {
        // No listener is given, so nothing is reported back to the game for this dialog.
        BelvaZoCore.getInstance().performFeature(mContext, "showAgeAppropriate", null, null);
    }

    @Override
    public void getAgeAppropriateIcon() {
        // Uses the same performFeature path with a fixed type, answered through
        // AgeAppropriateIconListener.
        BelvaZoCore.getInstance().performFeature(mContext, "age_appropriate_icon", null,
                new SQChinaListener.AgeAppropriateIconListener(mCallback));
    }

    @Override
    public void performFeatureBBS(String args) {
        // args is not read, either here or in the other feature and dialog calls down to
        // showUserAgreementDialog.
        BelvaZoCore.getInstance().performFeatureBBS();
    }

    @Override
    public void performFeatureVPlayer(String args) {
        BelvaZoCore.getInstance().performFeatureVPlayer();
    }

    @Override
    public void showAuthResultCheckDialog(String args) {
        BelvaZoCore.getInstance().showSQPersonalDialog(mContext);
    }

    @Override
    public void showUserAgreementDialog(String args) {
        BelvaZoCore.getInstance().showUAgreement(mContext);
    }

    @Override
    public String getAppConfig() {
        // BelvaZoCore's app config is converted to a bean. The bean's string form is both sent
        // through onGetConfig and returned.
        final String json = SQChinaConvert.convertSQAppConfigToSQAppConfigBean(BelvaZoCore.getInstance().getAppConfig()).toString();
        mCallback.onGetConfig(json);
        return json;
    }

    /**
     * 激励视频
     */
    @Override
    public void showRewardedAd(String args) {
        // args is passed through unparsed. Results go to the single mRewardAdShowListener that
        // every call shares.
        BelvaZoCore.getInstance().showAdReward(mContext, args, mRewardAdShowListener);
    }

    @Override
    public void openWebUrl(String args) {
        try {
            SQWebUrlInfo webUrlInfo = SQWebUrlInfo.parseJson(args);
            JSONObject jsonObject = new JSONObject();
            // Only url and showToolBar are sent, as a JSON string under the showWebDialog feature
            // type.
            jsonObject.put("url", webUrlInfo.url);
            jsonObject.put("showToolBar", webUrlInfo.toolBar);
            BelvaZoCore.getInstance().performFeature(mContext, "showWebDialog", jsonObject.toString(), null);
        } catch (JSONException e) {
            // If building the JSON fails, the error is printed and no dialog request is made.
            e.printStackTrace();
        }
    }

    @Override
    public void openVideoLive(String args) {
        // The first argument is null. The shared open listener reports the join result.
        BelvaZoCore.getInstance().joinLiveshowRoom(null, mLiveVideoOpenListener);
    }

    @Override
    public void closeVideoLive(String args) {
        // An empty listener discards the leave result. The only close listener given to
        // BelvaZoCore is the one init sets as the destroy callback.
        BelvaZoCore.getInstance().leaveLiveshowRoom(null, new SQResultListener() {
            public void onSuccess(Bundle bundle) {
            }

            public void onFailture(int code, String msg) {
            }
        });
    }

    @Override
    public void openRadioLive(String args) {
        BelvaZoCore.getInstance().joinLiveRadioRoom(null, mLiveRadioOpenListener);
    }

    @Override
    public void closeRadioLive(String args) {
        // As with closeVideoLive, the leave result is dropped. mLiveRadioCloseListener receives
        // only what init registered it for.
        BelvaZoCore.getInstance().leaveLiveRadioRoom(null, new SQResultListener() {
            public void onSuccess(Bundle bundle) {
            }

            public void onFailture(int code, String msg) {
            }
        });
    }

    /**
     * 生命周期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every lifecycle and system callback from here on is forwarded unchanged to BelvaZoCore.
        // This class keeps no lifecycle state of its own.
        BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        BelvaZoCore.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        BelvaZoCore.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        BelvaZoCore.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BelvaZoCore.getInstance().onPause();
    }

    @Override
    public void onStop() {
        BelvaZoCore.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        BelvaZoCore.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        BelvaZoCore.getInstance().onConfigurationChanged(newConfiguration);
    }

    @Override
    public void onNewIntent(Intent intent) {
        BelvaZoCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        BelvaZoCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startActivity(Intent intent) {
        // Activity starts go through BelvaZoCore rather than through mContext, and the same holds
        // for startActivityForResult.
        BelvaZoCore.getInstance().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        BelvaZoCore.getInstance().startActivityForResult(intent, requestCode);
    }

}
