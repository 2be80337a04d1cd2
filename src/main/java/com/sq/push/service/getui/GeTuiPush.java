/*
 * Implements IPush on top of PushManager. init registers this instance with SqGTIntentService,
 * which reads the token and transmit listeners back through it, then starts the SDK. Click
 * receipts arrive either from an activity intent's gttask and gtaction extras or from a params map
 * whose type picks the action code. Both paths end in one pushClick that checks every value before
 * calling sendFeedbackMessage, and a random message id is generated whenever none is supplied.
 */
package com.sq.push.service.getui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.sq.push.service.IPush;
import com.sq.push.service.PushLog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * 个推实现
 */
public class GeTuiPush implements IPush {

    private TransmitMessageListener mTransmitMessageListener;
    private TokenListener mTokenListener;

    @Override
    public void init(Context context) {
        // 保存push实现类实例的引用, 以便后续回调使用
        SqGTIntentService.sPushImpl = this;

        // 初始化个推sdk
        PushManager.getInstance().preInit(context);
        PushManager.getInstance().initialize(context);

        // 设置调试日志
        if (PushLog.VERBOSE) {
            // The SDK debug logger is attached only when PushLog.VERBOSE is set.
            PushManager.getInstance().setDebugLogger(context, message -> PushLog.d(message));
        }
    }

    @Override
    public TokenListener getTokenListener() {
        return mTokenListener;
    }

    @Override
    public TransmitMessageListener getTransmitMessageListener() {
        return mTransmitMessageListener;
    }

    /**
     * The launch intent may carry notification click extras. onNewIntent covers the case where the
     * activity is reused; a recreated activity keeps its launch intent, whose click was sent already.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        if (intent == null || savedInstanceState != null) {
            return;
        }
        sendFeedback(activity, intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        sendFeedback(activity, intent);
    }

    @Override
    public void sendFeedback(Context context, Intent intent) {
        if (intent == null) {
            PushLog.w("无效intent, 无法发送回执");
            return;
        }
        pushClick(context, intent);
    }

    /**
     * 发送回执
     * @param params 回执必须传递的参数
     */
    @Override
    public void sendFeedback(Context context, Map<String, String> params) {
        if (params == null) {
            PushLog.w("无效params, 无法发送回执");
            return;
        }
        // May be null; pushClick then logs and drops the receipt.
        String taskId = params.get("task_id");

        String action;
        String apiType = params.get("type");
        // Type "1" maps to action 60001 and "2" to 60002; any other value, null included, sends
        // nothing.
        if ("1".equals(apiType)) {
            action = "60001";
        } else if ("2".equals(apiType)) {
            action = "60002";
        } else {
            PushLog.w("无指定回执类型, 无法发送回执, type=" + apiType);
            return;
        }
        String messageId = params.get("message_id");
        if (TextUtils.isEmpty(messageId)) {
            // A missing or empty message_id is replaced with a freshly generated one.
            messageId = createMessageId(context, taskId);
        }

        pushClick(context, taskId, action, messageId);
    }

    @Override
    public void setTransmitMessageListener(TransmitMessageListener listener) {
        mTransmitMessageListener = listener;
    }

    @Override
    public void setTokenListener(TokenListener listener) {
        mTokenListener = listener;
    }

    /**
     * 发送推送消息点击结果回执
     */
    private void pushClick(Context context, Intent intent) {
        // Both extras must be non-empty; otherwise nothing is sent and nothing is logged.
        String taskId = intent.getStringExtra("gttask");
        String action = intent.getStringExtra("gtaction");
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(action)) {
            pushClick(context, taskId, action, createMessageId(context, taskId));
        }
    }

    /**
     * 发送推送消息点击结果回执
     */
    private void pushClick(Context context, String taskId, String action, String messageId) {
        if (TextUtils.isEmpty(taskId)) {
            PushLog.w("无效taskId, 无法发送回执");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            PushLog.w("无效messageId, 无法发送回执");
            return;
        }
        if (TextUtils.isEmpty(action)) {
            PushLog.w("无效action, 无法发送回执");
            return;
        }

        int requestAction;
        try {
            // action must be a decimal integer: "60002" parses to 60002, while "abc" is logged and
            // dropped.
            requestAction = Integer.parseInt(action);
        } catch (Exception e) {
            PushLog.w("无效action, 无法发送回执: " + action);
            return;
        }

        PushLog.d("发送回执: taskId=" + taskId + ", action=" +action + ", messageId=" + messageId);
        // The boolean result is only logged; a false result is not retried.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, requestAction);
        PushLog.i("发送回执结果: " + result);
    }

    /**
     * 生成messageId
     */
    private String createMessageId(Context context, String taskId) {
        try {
            // Hashes taskId, the client id and a dash-free random UUID with MD5, so each call
            // yields a new id; BigInteger.toString(16) drops leading zeros, so the hex string can
            // be shorter than 32 characters.
            String str = taskId + PushManager.getInstance().getClientid(context)+UUID.randomUUID().toString().replaceAll("-","");
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            byte[] digest = algorithm.digest(str.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            PushLog.w("生成message id失败", e);
            // A null id makes pushClick reject the receipt.
            return null;
        }
    }
}
