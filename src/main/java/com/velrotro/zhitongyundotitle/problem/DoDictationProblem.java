/*
 * Adds an audio player header above a reading-style question. getHeadTopContent inflates delete,
 * replay and play buttons, a display-only seek bar and a time label. onClick drives playback
 * through a MediaPlayer built from mp3Path. While playing, a Timer posts a SHOWTIME message every
 * second to mHandler, which updates the seek bar and the "mm:ss/mm:ss" text. When playback ends
 * the timer is cancelled so the next play click starts over, and delete asks for confirmation,
 * tells the Mp3CallBack, then releases the player and timer through onDestroy.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.zhitongyundotitle.R;
import com.velrotro.zhitongyundotitle.callback.Mp3CallBack;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.AlertConfirm;
import com.velrotro.zhitongyundotitle.util.AlertUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听写
 *
 */
public class DoDictationProblem extends DoReadingProblem implements View.OnClickListener {
    /**
     * mediaPlayer，实现mp3文件的播放
     */
    private MediaPlayer mediaPlayer;
    private static final String CWP_DEL_TIP = "你确定要删除该音频文件，并重新下载么？";

    private Mp3CallBack callBack;
    /**
     * While true, the timer task skips posting the progress message.
     */
    private boolean isChange = false; // 标记是否拖动改变进度条位置

    public DoDictationProblem(Context mContext, LinearLayout parentLayout, ZuotiProblem mProblem, String mp3Path) {
        super(mContext, parentLayout, mProblem);
        // The path is read again each time initMediaPlayer builds a player.
        this.mp3Path = mp3Path;
    }

    public Mp3CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(Mp3CallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    protected View getHeadTopContent(DoBaseTopic doBaseTopic) {
        // The seek bar is disabled, so it only shows progress. The buttons must exist before
        // onClick or the handler touch them, which requires this method to have run.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mp3 = inflater.inflate(R.layout.zuoti_mp3_view, null);
        deleteBtn = (ImageButton) mp3.findViewById(R.id.tl_delete);// 删除
        deleteBtn.setOnClickListener(this);
        replayBtn = (ImageButton) mp3.findViewById(R.id.tl_replay);// 重播
        replayBtn.setOnClickListener(this);
        playBtn = (ImageButton) mp3.findViewById(R.id.tl_play);// 播放
        playBtn.setOnClickListener(this);
        seekBar = (SeekBar) mp3.findViewById(R.id.tl_seekBar);
        seekBar.setEnabled(false);
        showTime = (TextView) mp3.findViewById(R.id.tl_time);
        return mp3;
    }

    /**
     * Converts milliseconds with truncating division: 75500 and 185000 give "01:15/03:05". Minutes
     * are not wrapped into hours, so 3725000 gives "62:05".
     */
    private String formatPlayerTime(int curPositon, int duration) {
        StringBuilder stringBuilder = new StringBuilder();
        int curSeconds = curPositon / 1000;
        int mimute = curSeconds / 60;
        if (mimute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(mimute).append(":");
        int second = curSeconds % 60;
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second).append("/");
        int durationSeconds = duration / 1000;
        mimute = durationSeconds / 60;
        if (mimute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(mimute).append(":");
        second = durationSeconds % 60;
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWTIME:
                    if (mediaPlayer != null) {
                        seekBar.setMax(mediaPlayer.getDuration());
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        // 到目前为止已经播放了多久
                        String curtimestr = "";

                        if (mediaPlayer != null) {
                            curtimestr = formatPlayerTime(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                        }
                        // 显示在时间文本视图中
                        showTime.setText(curtimestr);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static final int SHOWTIME = 1;
    /**
     * Null means no playback session, and onClick uses that to decide whether to start from
     * scratch.
     */
    private Timer mTimer;// 定时器

    /**
     * The caller must create mTimer first, as onClick does. If the player cannot be prepared,
     * nothing is scheduled and the next play click tries again because mediaPlayer is still null.
     * The task runs at once and then every 1000 ms.
     */
    private void startPlayMp3() {
        initMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isChange == true) {
                    return;
                }
                Message msg = new Message();
                msg.what = SHOWTIME;
                mHandler.sendMessage(msg);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
        mediaPlayer.start();
        playBtn.setImageResource(R.drawable.zuoti_ic_pause);
    }


    /**
     * 删除
     */
    private ImageButton deleteBtn;
    /**
     * 重播
     */
    private ImageButton replayBtn;
    /**
     * 播放
     */
    private ImageButton playBtn;

    /**
     * 进度条
     */
    private SeekBar seekBar;
    /**
     * 时间显示
     */
    private TextView showTime;
    private String mp3Path;

    /**
     * Any earlier player is stopped and released first, so only one instance holds the audio.
     * Errors in setDataSource or prepare are printed, the player is released and left null, and a
     * short message is shown.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频文件类型
        boolean prepared = false;
        try {
            mediaPlayer.setDataSource(mp3Path);
            mediaPlayer.prepare(); // 进行初始化工作
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!prepared) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (mContext != null) {
                Toast.makeText(mContext, "音频文件无法播放", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // On completion the timer is cancelled and set to null, so the next play click goes
        // through startPlayMp3. The player is rewound to 0 and the play icon restored; none of
        // this runs when mContext is null.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mContext != null) {
                    Toast.makeText(mContext, "结束", Toast.LENGTH_SHORT).show();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mediaPlayer.seekTo(0);
                    if (playBtn != null) {
                        playBtn.setImageResource(R.drawable.zuoti_ic_play);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both fields are set to null, so a second call does nothing more; delCwp also ends here.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the stored button instances.
        if (v.equals(deleteBtn)) {
            AlertUtil.confirm(mContext, CWP_DEL_TIP, new AlertConfirm() {
                @Override
                public void doOk() {
                    delCwp();
                }

                @Override
                public void doNo() {
                }
            });

        } else if (v.equals(replayBtn)) {
            if (mediaPlayer != null) {
                // Rewinds only; a paused player stays paused.
                mediaPlayer.seekTo(0);
            }
        } else if (v.equals(playBtn)) {
            // The timer is created lazily. The first click with no player, or the first after
            // playback ended, builds one and starts playback; later clicks toggle pause and play.
            boolean restart = mTimer == null;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mediaPlayer == null || restart) {
                startPlayMp3();
            } else {
                if (mediaPlayer.isPlaying()) {
                    if (playBtn != null) {
                        playBtn.setImageResource(R.drawable.zuoti_ic_play);
                    }
                    mediaPlayer.pause();
                } else {
                    if (playBtn != null) {
                        playBtn.setImageResource(R.drawable.zuoti_ic_pause);
                    }
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * The callback runs first, then the player and timer are released. The views remain, so a
     * later play click builds a new player from mp3Path.
     */
    private void delCwp() {
        if (callBack != null) {
            callBack.delCwp();
        }
        onDestroy();
    }
}
