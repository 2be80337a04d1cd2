/*
 * Adapts SDK result listeners into calls on an ISQBusinessCallback, with one nested class per SDK
 * operation. Each nested listener extends BaseListener, which holds the callback; handlers read it
 * and return early when it is null. Success bundles are either passed on as they are or unpacked
 * by key into beans such as SQLoginBean or SQPayBean. InitListener alone keeps extra state: a
 * one-shot override listener. On success it also registers a push-message listener with
 * BelvaZoCore that feeds the same callback.
 */
package com.sy.sdk.chinese;

import android.os.Bundle;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQPushTransmitMessageListener;
import com.belvazo.msdk.api.SQResultListener;
import com.sy.base.china.model.response.SQLiveRadioVoiceChangeBean;
import com.sy.base.china.model.response.SQLiveVideoVoiceChangeBean;
import com.sy.gamesdk.basic.ISQBusinessCallback;
import com.sy.gamesdk.basic.common.model.response.SQAgeAppropriateBean;
import com.sy.gamesdk.basic.common.model.response.SQLoginBean;
import com.sy.gamesdk.basic.common.model.response.SQPayBean;

public class SQChinaListener {

    /**
     * When an original listener is supplied, the first init result goes to it instead of the
     * callback. The field is then cleared, so any later result goes to callback.onInitFail or
     * onInitSuccess.
     */
    public static class InitListener extends BaseListener {

        /**
         * Not final because it is nulled after one delivery. It stays set while the callback is
         * null, since the early return comes before the clearing.
         */
        private SQResultListener mOriginalListener;

        public InitListener(ISQBusinessCallback callback, SQResultListener listener) {
            super(callback);
            mOriginalListener = listener;
        }

        /**
         * Example: built with listener L and a non-null callback, a first failure calls
         * L.onFailture and clears the field; a second failure then reaches callback.onInitFail.
         */
        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }

            if (mOriginalListener == null) {
                callback.onInitFail(code, msg);
            } else {
                mOriginalListener.onFailture(code, msg);
            }
            // Clearing after either branch is what makes the override one-shot, for failure and
            // success alike.
            mOriginalListener = null;

        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }

            // Same one-shot choice as in onFailture; a failure followed by a success sends the
            // success to the callback.
            if (mOriginalListener == null) {
                callback.onInitSuccess(bundle);
            } else {
                mOriginalListener.onSuccess(bundle);
            }
            mOriginalListener = null;

            // Registered only after a successful init, once the result has been delivered.
            // NoSuchMethodError is caught so that an BelvaZoCore without this setter does not break
            // init. Init success has already been reported by then.
            try {
                //初始化完毕后设置透传消息监听
                BelvaZoCore.getInstance().setSQPushTransmitMessageListener(new SQPushTransmitMessageListener() {
                    @Override
                    public void onReceiveTransmitMessage(String transmitMessage) {
                        // The anonymous listener holds the callback read above and hands each
                        // message text on unchanged.
                        callback.onReceiveTransmitMessage(transmitMessage);
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies "userid", "username" and "token" from the success bundle into a new SQLoginBean.
     * Bundle.getString gives null for a missing key, and that null is passed on as it is.
     */
    static class LoginListener extends BaseListener {

        public LoginListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLoginFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            // The bundle itself is not null-checked, so the SDK must supply one on success.
            SQLoginBean loginBean = new SQLoginBean();
            loginBean.userId = bundle.getString("userid");
            loginBean.userName = bundle.getString("username");
            loginBean.token = bundle.getString("token");
            callback.onLoginSuccess(loginBean);
        }
    }

    /**
     * Same field mapping as LoginListener, but the result goes to onChangeAccountSuccess or
     * onChangeAccountFail.
     */
    static class ChangeAccountListener extends BaseListener {

        public ChangeAccountListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onChangeAccountFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            SQLoginBean loginBean = new SQLoginBean();
            loginBean.userId = bundle.getString("userid");
            loginBean.userName = bundle.getString("username");
            loginBean.token = bundle.getString("token");
            callback.onChangeAccountSuccess(loginBean);
        }

    }

    /**
     * Only the "moid" entry of the success bundle is kept; any other keys in it are dropped.
     */
    static class PayListener extends BaseListener {

        public PayListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onPayFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            SQPayBean payBean = new SQPayBean();
            payBean.moid = bundle.getString("moid");
            callback.onPaySuccess(payBean);
        }

    }

    /**
     * Failures are split by message text. A non-null msg containing the marker string becomes
     * onShareCancel; anything else, including null, becomes onShareFail with the same code.
     */
    static class ShareListener extends BaseListener {

        public ShareListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            // The null check comes first so a null message falls through to onShareFail instead of
            // throwing. Example: msg "x" leads to onShareFail(code, "x").
            if (msg != null && msg.contains("取消")) {
                callback.onShareCancel(code, msg);
            } else {
                callback.onShareFail(code, msg);
            }
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onShareSuccess(bundle);
        }

    }

    static class LogoutListener extends BaseListener {

        public LogoutListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLogoutFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLogoutSuccess(bundle);
        }

    }

    /**
     * SDK failure is reported as onExitCancel and SDK success as onExitConfirm, so a failure here
     * takes the cancel path rather than an error path.
     */
    static class ExitListener extends BaseListener {

        public ExitListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onExitCancel(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onExitConfirm(bundle);
        }

    }

    /**
     * Both outcomes pass straight through; the success bundle is not inspected.
     */
    static class AuthResultCheckListener extends BaseListener {

        public AuthResultCheckListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onAuthResultCheckFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onAuthResultCheckSuccess(bundle);
        }

    }

    /**
     * The value under "age_appropriate_icon" is wrapped in SQAgeAppropriateBean and handed on as
     * the bean's toString text, not as the bean. A missing key leaves iconUrl null.
     */
    static class AgeAppropriateIconListener extends BaseListener {

        public AgeAppropriateIconListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onAgeAppropriateIconFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            SQAgeAppropriateBean bean = new SQAgeAppropriateBean();
            bean.iconUrl = bundle.getString("age_appropriate_icon");
            callback.onAgeAppropriateIconSuccess(bean.toString());
        }

    }

    /**
     * This and the three live open/close listeners below forward code/msg or the raw bundle to the
     * matching callback method with no conversion.
     */
    static class LiveVideoOpenListener extends BaseListener {

        public LiveVideoOpenListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveVideoOpenFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveVideoOpenSuccess(bundle);
        }

    }

    /**
     * Counterpart of LiveVideoOpenListener for the close result.
     */
    static class LiveVideoCloseListener extends BaseListener {

        public LiveVideoCloseListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveVideoCloseFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveVideoCloseSuccess(bundle);
        }

    }

    /**
     * Radio counterpart of LiveVideoOpenListener.
     */
    static class LiveRadioOpenListener extends BaseListener {

        public LiveRadioOpenListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveRadioOpenFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveRadioOpenSuccess(bundle);
        }

    }

    /**
     * Radio counterpart of LiveVideoCloseListener.
     */
    static class LiveRadioCloseListener extends BaseListener {

        public LiveRadioCloseListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveRadioCloseFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onLiveRadioCloseSuccess(bundle);
        }

    }

    /**
     * Success carries the voice state under "isResume". Bundle.getBoolean returns false when that
     * key is absent, so a missing flag is reported as voiceEnable false.
     */
    static class LiveVideoVoiceChangeListener extends BaseListener {

        public LiveVideoVoiceChangeListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {

        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            SQLiveVideoVoiceChangeBean bean = new SQLiveVideoVoiceChangeBean();
            bean.voiceEnable = bundle.getBoolean("isResume");
            callback.onLiveVideoVoiceChange(bean);
        }

    }

    /**
     * Same "isResume" mapping as the video variant, delivered through SQLiveRadioVoiceChangeBean
     * to onLiveRadioVoiceChange.
     */
    static class LiveRadioVoiceChangeListener extends BaseListener {

        public LiveRadioVoiceChangeListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {

        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            SQLiveRadioVoiceChangeBean bean = new SQLiveRadioVoiceChangeBean();
            bean.voiceEnable = bundle.getBoolean("isResume");
            callback.onLiveRadioVoiceChange(bean);
        }

    }

    /**
     * Rewarded-ad show results pass through unchanged; the bundle is forwarded without reading any
     * key.
     */
    static class RewardAdShowListener extends BaseListener {

        public RewardAdShowListener(ISQBusinessCallback callback) {
            super(callback);
        }

        @Override
        public void onFailture(int code, String msg) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onShowAdRewardFail(code, msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            ISQBusinessCallback callback = getCallback();
            if (callback == null) {
                return;
            }
            callback.onShowAdRewardSuccess(bundle);
        }

    }

    /**
     * Base class that holds the business callback for the life of the listener. The field is
     * final, so a listener built with a null callback drops every result it gets.
     */
    public static abstract class BaseListener implements SQResultListener {

        private final ISQBusinessCallback mCallback;

        public BaseListener(ISQBusinessCallback callback) {
            mCallback = callback;
        }

        /**
         * Subclasses read the callback through this getter into a local and null-check it before
         * each use.
         */
        public ISQBusinessCallback getCallback() {
            return mCallback;
        }
    }
}
