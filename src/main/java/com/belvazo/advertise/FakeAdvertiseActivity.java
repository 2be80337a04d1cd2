/*
 * Plays the video at the intent's "addr" extra and shows a seconds countdown, a mute toggle and a
 * skip path. When playback completes, it posts a reward request and reports the outcome to the
 * result listener held by SQAdvertise. onCreate wires the views and listeners and starts playback.
 * onPrepared clears a 10-second load timeout and starts the countdown; if that timeout fires
 * first, it reports failure 203 instead. onPause and onResume pause and restart both the video and
 * the countdown on the shared mHandler, and the mute choice persists as a stored boolean.
 */
package com.belvazo.advertise;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.util.LogUtil;
import com.belvazo.data.network.SqHttpCallback;
import com.belvazo.data.network.SqRequest;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.views.CommonAlertDialog;
import com.sy37sdk.core.INewUrl;
import com.sy37sdk.utils.EncryptUtil;
import com.sy37sdk.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 伪·获取广告信息处理类
 */
public class FakeAdvertiseActivity extends Activity {

    private static final String LOG_TAG = "ADVERTISE_LOG";
    /**
     * Stored flag where true means muted; the volume button flips it, and updateVolumeIcon and
     * updateVolume both read it back.
     */
    private static final String KEY_ADVERTISE_VOLUME = "SP_KEY_ADVERTISE_VOLUME";

    private ImageView mIvVolume;
    private VideoView mVideoView;
    private TextView mTvCountdown;
    private TextView mTvSkip;
    private TextView mTvClose;
    private LinearLayout mLlContent;
    private RelativeLayout mRlCompleteTips;
    private ProgressBar mProgressBar;
    private TextView mTvRewardResult;

    private Handler mHandler;
    private Handler mTimeOutHandler;
    /**
     * Created only in countdown(), so it stays null until the video is prepared; stopAdvertise and
     * resumeAdvertise remove and repost this same instance.
     */
    private Runnable mCountdownRunnable;
    /**
     * Whole seconds left, from integer division of milliseconds, so 9,900 ms shows as 9.
     */
    private int leftTime = 0;
    // 播放完成后按返回键会直接关闭当前页面
    private boolean playComplete = false;
    /**
     * Set in onPrepared; until then updateVolume does nothing, which is why onCreate refreshes
     * only the icon.
     */
    private MediaPlayer mMediaPlayer;
    // 是否预加载完成
    private boolean prepareFinish = false;
    /**
     * Set only when the load timeout fires first; a later completion then returns early and
     * requests no reward.
     */
    private boolean mTimeout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i(LOG_TAG, "FakeAdvertiseActivity onCreate");
        setContentView(Util.getIdByName("sy37_fake_advertise_video", "layout", getPackageName(), this));
        mIvVolume = findViewById(Util.getIdByName("iv_volume", "id", this));
        mVideoView = findViewById(Util.getIdByName("video_view", "id", this));
        mTvCountdown = findViewById(Util.getIdByName("tv_countdown", "id", this));
        mTvSkip = findViewById(Util.getIdByName("tv_skip", "id", this));
        mTvClose = findViewById(Util.getIdByName("tv_close", "id", this));
        mLlContent = findViewById(Util.getIdByName("ll_content", "id", this));
        mRlCompleteTips = findViewById(Util.getIdByName("rl_complete_tips", "id", this));
        mTvRewardResult = findViewById(Util.getIdByName("tv_reward_result", "id", this));
        mProgressBar = findViewById(Util.getIdByName("progress", "id", this));

        // Only the icon can be set here, because the player volume needs the MediaPlayer that
        // arrives in onPrepared.
        updateVolumeIcon();
        mHandler = new Handler(getMainLooper());
        // Separate handler, so onDestroy can drop every pending timeout post without touching
        // countdown ticks on mHandler.
        mTimeOutHandler = new Handler(getMainLooper());

        Runnable timeoutRunnable =new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread like onPrepared, so the flag it reads is current; it
                // shows the tips panel with a timeout message and reports code 203.
                if (!prepareFinish) {
                    mTimeout = true;
                    mRlCompleteTips.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mTvRewardResult.setText("加载广告超时，请稍后再试");
                    if (SQAdvertise.getInstance().mResultListener != null) {
                        SQAdvertise.getInstance().mResultListener.onFailture(203, "加载广告超时，请稍后再试");
                    }
                }
            }
        } ;
        // 10 * 1000 = 10,000 ms for the video to become prepared.
        mTimeOutHandler.postDelayed(timeoutRunnable, 10 * 1000);
        mVideoView.setVideoPath(getIntent().getStringExtra("addr"));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Cancel the pending timeout first, so a slow but successful load is not also
                // reported as failed.
                mTimeOutHandler.removeCallbacks(timeoutRunnable);
                mMediaPlayer = mp;
                mProgressBar.setVisibility(View.GONE);
                mIvVolume.setVisibility(View.VISIBLE);
                // 更新音量
                updateVolume();
                // getDuration is in milliseconds, so a 30,500 ms video gives leftTime 30.
                leftTime = mVideoView.getDuration() / 1000;
                mTvCountdown.setText("倒计时"+leftTime+"s");
                mLlContent.setVisibility(View.VISIBLE);
                LogUtil.i(LOG_TAG, "视频时长 " + leftTime);
                // The first tick runs one second later and recomputes the value from the player
                // position.
                countdown();
                prepareFinish = true;
            }
        });

        // 播放完成事件
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After a timeout the failure was already reported, so completion requests no
                // reward.
                if (mTimeout) {
                    return;
                }
                mLlContent.setVisibility(View.GONE);
                mIvVolume.setVisibility(View.GONE);
                // From here the back key closes the page instead of opening the skip dialog.
                playComplete = true;
                requestVideoFinish();
            }
        });

        // 关闭事件
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 跳过事件
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAdvertise();
            }
        });

        // 音量点击事件
        mIvVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is the mute state; writing its inverse toggles it, then icon
                // and player volume are both refreshed from storage.
                boolean isMuted = MultiSDKUtils.getBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME);
                // 缓存反转后的值
                MultiSDKUtils.setBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME, !isMuted);
                // 更新音量图标
                updateVolumeIcon();
                // 更新音量
                updateVolume();
            }
        });
        mVideoView.requestFocus();
        // VideoView begins playback once preparation finishes, which is when onPrepared runs.
        mVideoView.start();
    }



    /**
     *  倒计时
     */
    private void countdown() {
        // Each tick recomputes the remaining time from the player rather than counting down, so
        // pauses do not drift it: duration 30,000 and position 28,500 give leftTime 1 and another
        // tick; position 29,200 gives 0, the loop stops, and the label keeps its last value.
        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the update while no player is attached.
                if (mMediaPlayer != null) {
                    int totalTime = mVideoView.getDuration();
                    int curTime = mVideoView.getCurrentPosition();
                    leftTime = (totalTime - curTime) / 1000;
                    if (leftTime > 0) {
                        mTvCountdown.setText("倒计时" + leftTime + "s");
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    /**
     * 视频播放完成后发送广告奖励回调信息
     */
    private void requestVideoFinish() {
        // Request parameters come from the SDK's pid, gid and user id plus the extras the starting
        // intent carried.
        String pid = MultiSDKUtils.getPID(this);
        String gid = MultiSDKUtils.getGID(this);
        String uid =MultiSDKUtils.getUserid(this);
        String dsid = getIntent().getStringExtra("dsid");
        String drname = getIntent().getStringExtra("drname");
        String dsname = getIntent().getStringExtra("dsname");
        String drid = getIntent().getStringExtra("drid");
        String transid = getIntent().getStringExtra("transid");
        String appid = getIntent().getStringExtra("advertiseAppId");
        String codeid = getIntent().getStringExtra("advertiseId");
        // Unix time in seconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // transid arrives encrypted in the intent and is decrypted before sending; signV3 is
        // called after every addParam.
        SqRequest.of(INewUrl.URL_COMPLETE_REWARD).addParam("pid", pid)
                .addParam("gid", gid).addParam("uid", uid).addParam("dsid", dsid)
                .addParam("drname", drname).addParam("dsname", dsname).addParam("drid", drid)
                .addParam("time", time).addParam("codeid", codeid).addParam("appid", appid)
                .addParam("transid", EncryptUtil.decrypt(transid)).signV3()
                .post(new SqHttpCallback.SimpleSqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // On success, the tips panel shows the reward text and the listener gets
                        // an empty Bundle.
                        mRlCompleteTips.setVisibility(View.VISIBLE);
                        mTvRewardResult.setText("已获得奖励");
                        if (SQAdvertise.getInstance().mResultListener != null) {
                            SQAdvertise.getInstance().mResultListener.onSuccess(new Bundle());
                        }
                    }

                    // Shared by both failure callbacks: it tracks the failure with code and
                    // message, shows the code on screen, then forwards both to the listener.
                    private void onError(int errCode, String msg) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("code", String.valueOf(errCode));
                        map.put("msg", msg);
                        SqTrackActionManager.getInstance().trackAction(SqTrackAction.ADVERTISE_REWARD_FAIL, map);
                        LogUtil.i(LOG_TAG, "请求发奖失败 -> " + errCode + " msg " + msg);
                        mRlCompleteTips.setVisibility(View.VISIBLE);
                        mTvRewardResult.setText("发奖失败(" + errCode + ")");
                        if (SQAdvertise.getInstance().mResultListener != null) {
                            SQAdvertise.getInstance().mResultListener.onFailture(errCode, msg);
                        }
                    }

                    @Override
                    public void onResponseStateError(int state, int errCode, String msg, String responseString) {
                        super.onResponseStateError(state, errCode, msg, responseString);
                        // Runs after the superclass handling, for a response whose state reports
                        // an error.
                        onError(errCode, msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg, VolleyError error) {
                        super.onFailure(errCode, msg, error);
                        onError(errCode, msg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so video and countdown stop and restart together when the page
        // leaves and returns to the foreground.
        resumeAdvertise();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAdvertise();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page closed before the video was prepared reports no timeout.
        mTimeOutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Before completion, back acts like the skip button: it pauses and asks for confirmation.
        if (playComplete) {
            super.onBackPressed();
        } else {
            skipAdvertise();
        }
    }

    /**
     * 恢复播放广告并开启倒计时
     */
    private void resumeAdvertise() {
        // A finished video stays at its end: starting it again would replay it and ask for the
        // reward a second time.
        if (mVideoView != null && !playComplete) {
            mVideoView.start();
        }
        // Also reached from the dialog's continue button; the countdown picks up one second later.
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    private void showAlertDialog() {
        // The negative button resumes video and countdown; the positive one closes the page
        // without any reward request.
        new CommonAlertDialog.Builder(this)
                .setTitle("暂未获得奖励，是否继续观看视频")
                .setNegativeButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeAdvertise();
                    }
                })
                .setPositiveButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    /**
     * 暂停播放广告并停止倒计时
     */
    private void stopAdvertise() {
        // Drops the pending tick so no label update runs while playback is paused.
        mHandler.removeCallbacks(mCountdownRunnable);
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    private void skipAdvertise() {
        // Pauses first, so the video and countdown do not keep running behind the dialog.
        stopAdvertise();
        showAlertDialog();
    }

    private void updateVolumeIcon() {
        boolean isMuted = MultiSDKUtils.getBoolean(this, KEY_ADVERTISE_VOLUME);
        if (isMuted) {
            mIvVolume.setBackgroundResource(Util.getIdByName("sy37_icon_volume_quite", "drawable", this));
        } else {
            mIvVolume.setBackgroundResource(Util.getIdByName("sy37_icon_volume", "drawable", this));
        }
    }

    private void updateVolume() {
        if (mMediaPlayer != null) {
            boolean isMuted = MultiSDKUtils.getBoolean(this, KEY_ADVERTISE_VOLUME);
            if (isMuted) {
                // Left and right gains range from 0 to 1, so 0,0 silences the ad and 1f,1f plays
                // it at full stream volume.
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1f, 1f);
            }
        }
    }

}
