/*
 * Receives the push SDK's callbacks and forwards two of them to listeners of the IPush instance
 * that GeTuiPush.init stores in sPushImpl. The client id goes to the token listener. A transmit
 * payload is packed into a JSON string with task_id, message_id and data. Both forward paths skip
 * when sPushImpl or its listener is null, and every other callback only logs.
 */
package com.sq.push.service.getui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sq.push.service.IPush;
import com.sq.push.service.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承GTIntentService接收来自个推的消息
 */
public class SqGTIntentService extends GTIntentService {

    /**
     * Transmit listener calls are posted here so they run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private; written by GeTuiPush.init and read on each callback.
     */
    static IPush sPushImpl;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushLog.d("个推接收到client id: " + clientId);

        // token监听
        IPush.TokenListener tokenListener = sPushImpl != null ? sPushImpl.getTokenListener() : null;
        if (tokenListener != null) {
            // Called directly on the callback's thread, not posted to mHandler like transmit
            // messages.
            tokenListener.onReceiveToken(clientId);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        PushLog.i("个推透传消息" + msg.getMessageId());

        byte[] payload = msg.getPayload();
        // The payload bytes are decoded with the platform default charset.
        String data = new String(payload);

        PushLog.d("个推透传数据: " + data);

        JSONObject object = new JSONObject();
        try {
            object.put("task_id", msg.getTaskId());
            object.put("message_id", msg.getMessageId());
            object.put("data", data);
        } catch (JSONException ignore) {
        }

        // 透传消息监听
        IPush.TransmitMessageListener transmitMessageListener = sPushImpl != null ? sPushImpl.getTransmitMessageListener() : null;
        if (transmitMessageListener != null) {
            PushLog.d("回传个推透传数据: " + object);
            // The lambda captures the built object, and it is serialised when the post runs.
            mHandler.post(() -> transmitMessageListener.onReceiveTransmitMessage(object.toString()));
        } else {
            PushLog.w("无法传递个推透传数据, 忽略: " + object);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        PushLog.d("个推离线上线通知, online=" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        PushLog.d("个推各种事件处理回执(onReceiveCommandResult), action="+cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        PushLog.i("个推通知到达" + msg.getMessageId());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        PushLog.d("个推通知点击" + msg.getMessageId());
    }
}
