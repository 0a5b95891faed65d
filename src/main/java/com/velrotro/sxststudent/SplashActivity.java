/*
 * Launch screen that checks the device and local data before opening StudentActivity. Normally a
 * SplashHelper runs the startup checks through the SplashCallback, and its jumpToNext leads into
 * downloadAllDatas. When the launching intent carries extras and Constants.isClearStudent is set,
 * that step runs at once instead. downloadAllDatas first rejects a device clock that is behind the
 * last upload time, then clears or keeps local student data, and jumpToStudentActivity finally
 * needs a network connection. Meanwhile a Timer thread samples Constants.getNetSpeed and a
 * main-thread Handler shows it, until onDestroy cancels both.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.algorithm.DeleteAllDataToStuAlgorithm;
import com.velrotro.sxststudent.component.ChooseSemesterDialog;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.DateUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.mob.analytics.Analytics;
import com.velrotro.xh_sxstshared.util.AlertUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroSplash.SplashCallback;
import com.velrotro.velrotroSplash.SplashDbHolder;
import com.velrotro.velrotroSplash.SplashHelper;
import com.velrotro.velrotroSplash.SplashHolder;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Intent extra key under which jumpToStudentActivity passes mRunBackSplashDataRequest to
     * StudentActivity.
     */
    public final static String RUN_BACK_SPLASH_DATA_REQUEST = "mRunBackSplashDataRequest";
    private static final int NETWORK_SPEED = 0x01;
    private LinearLayout splashMainLayout;
    private TextView infoTextView;
    private TextView networkSpeedTextView;


    /**
     * Set by the SplashCallback's jumpToNext; it stays false when onCreate skips the SplashHelper,
     * so StudentActivity then receives false.
     */
    private boolean mRunBackSplashDataRequest;

    //获取网络速度所用控件
    private TimerTask mTimerTask;
    private Timer mTimer;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NETWORK_SPEED && networkSpeedTextView != null) {
                networkSpeedTextView.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Analytics.updateOnlineConfig(this);
        Constants.extras2 = getIntent().getExtras();
        initViews();
        // The extras are stored in Constants.extras2 before this check. In the clear-student case
        // neither the SplashHelper nor the timer starts, so the speed label is never updated and
        // mTimer stays null.
        if (Constants.extras2 != null && Constants.isClearStudent) {
            downloadAllDatas();
        } else {
            splashOperate();
            initTimer();
        }
    }

    private void initTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                String speed = Constants.getNetSpeed();
                System.out.print(speed);
                Message msg = new Message();
                msg.what = NETWORK_SPEED;
                msg.obj = speed;
                mHandler.sendMessage(msg);
            }
        };

        // First sample after 1 second, then one every 2 seconds until onDestroy cancels the timer.
        mTimer.schedule(mTimerTask, 1000, 2000);
    }

    private void splashOperate() {
        SplashHolder splashHolder = new SplashHolder();
        splashHolder.versionNumberResId = R.id.splash_versionNumber;
        splashHolder.infoViewResId = R.id.splash_loadinginfo;
        splashHolder.loadingProgressBar = R.id.splash_progress;
        SplashCallback callback = new SplashCallback() {

            @Override
            public NetEntity initNetEntity(Activity ctx) {
                String packageName = ConstantsUtil.PackageName;
                NetEntity entity = new NetEntity(ctx, StudentService.getInstance(), packageName, "");
                return entity;
            }

            @Override
            public void alertInfo(int alertNum) {
                // Only codes 100 and 101 show an alert, each a closing alert with its own string
                // resource; any other code shows nothing.
                if (alertNum == 100) {
                    AlertUtil.showCloseAlert(SplashActivity.this, R.string.teacherCannotUse);
                } else if (alertNum == 101) {
                    AlertUtil.showCloseAlert(SplashActivity.this, R.string.msgMustLaunchFrom100fen);
                }
            }

            @Override
            public void showChooseSemesterDialog(ChooseSemesterCallback callback) {
                ChooseSemesterDialog dialog = new ChooseSemesterDialog(SplashActivity.this, callback);
                dialog.show();
            }

            @Override
            public void jumpToNext(boolean runRequest) {
                // Remembered here and forwarded to StudentActivity as an intent extra once the
                // local checks pass.
                mRunBackSplashDataRequest = runRequest;
                infoTextView.setText("本地检查");
                downloadAllDatas();
            }
        };

        SplashDbHolder dbHolder = new SplashDbHolder(ConstantsUtil.qs_co_coach_flag, false, Constants.qs_cc_id, true, false);
        SplashHelper splashHelper = new SplashHelper(this, splashHolder, callback, dbHolder);
        // The forced semester choice is used only once: the flag is reset right after start, so a
        // later launch calls plain start.
        if (Constants.isForceChooseSemester) {
            splashHelper.start(Constants.isForceChooseSemester);
            Constants.isForceChooseSemester = false;
        } else {
            splashHelper.start();
        }
    }

    private void initViews() {
        LogUtils.showFlow("初始化视图");
        infoTextView = (TextView) findViewById(R.id.splash_loadinginfo);
        networkSpeedTextView = (TextView) findViewById(R.id.splash_network_speed);
        splashMainLayout = (LinearLayout) findViewById(R.id.splash_main_layout);
        if (ConstantsUtil.isSxst()) {
            splashMainLayout.setBackgroundResource(R.drawable.bg_splash_sxst);
        } else {
            splashMainLayout.setBackgroundResource(R.drawable.bg_splash_kxst);
        }

    }

    /**
     * There are three outcomes, checked in order. A failed clock check shows an alert, closes both
     * topic helpers and stays on this screen. Otherwise, existing student-detail rows (dataExist()
     * above zero) go through deleteAllDataToStudent. With no such rows the flow goes straight to
     * jumpToStudentActivity.
     */
    private void downloadAllDatas() {
        TStudentDetailHelper mStudentDetailHelper = new TStudentDetailHelper(this);
        if (!judgeTime()) {
            TipUtils.alertDialog(this, "请检测时间是否正常。");
            TFastTopicHelper.newInstance().close();
            TTopicHelper.newInstance().close();
        } else if (mStudentDetailHelper.dataExist() > 0) {
            deleteAllDataToStudent();
        } else {
            jumpToStudentActivity();
        }
    }

    /**
     * 本地学生数据判断
     */
    private void deleteAllDataToStudent() {
        // Only result code 1001 from the algorithm continues to StudentActivity; every other code
        // closes both topic helpers and leaves the user on this screen.
        DeleteAllDataToStuAlgorithm algorithm = new DeleteAllDataToStuAlgorithm(this, new CallBack() {
            @Override
            public void back(int what, Object data) {
                if (what == 1001) {
                    jumpToStudentActivity();
                } else {
                    TFastTopicHelper.newInstance().close();
                    TTopicHelper.newInstance().close();
                }
            }
        });
        if (algorithm.existStuToDelete()) {
            ZTYParam ztyParam = ZTYParam.getInstance(getApplicationContext());
            // The user id from ZTYParam is parsed with NumberUtils.toInt and matched against the
            // students marked for deletion.
            boolean existSelfStu = algorithm.existSelfStu(NumberUtils.toInt(ztyParam.getUsId()));
            if (existSelfStu) {//存在当前登录学生的数据，需要删除本地并重新登录；
                // Whether or not deleting the local database succeeds, the dialog's button closes
                // the helpers, finishes and exits the process; only the message differs.
                if (Util.deleteLocalDataBase(ztyParam)) {
                    TipUtils.alertDialog(SplashActivity.this, "清除本地学生数据成功,需要退出重进！", new CallBack() {
                        @Override
                        public void back(int what, Object data) {
                            TFastTopicHelper.newInstance().close();
                            TTopicHelper.newInstance().close();
                            finish();
                            System.exit(0);
                            System.exit(1);
                        }
                    });
                } else {
                    TipUtils.alertDialog(SplashActivity.this, "清除本地学生数据失败,点击确定退出应用！", new CallBack() {
                        @Override
                        public void back(int what, Object data) {
                            TFastTopicHelper.newInstance().close();
                            TTopicHelper.newInstance().close();
                            finish();
                            System.exit(0);
                            System.exit(1);
                        }
                    });
                }
            } else {//不存在，直接执行algorithm；
                // When the logged-in student is not among them, the algorithm runs and its
                // callback above decides whether to continue.
                algorithm.execute();
            }
        } else {//没有数据，直接跳转。
            jumpToStudentActivity();
        }
    }

    /**
     * 判断本地时间，学生数据上传时间是否小于本地时间
     *
     * @return t---> 没有问题,可以继续访问服务器。
     * f--->时间有问题。
     */
    private boolean judgeTime() {

        boolean isSuccess = true;

        TUploadHelper helper = new TUploadHelper(this);
        String updateTime = helper.getLastTime();
        // With a null or empty upload time the check passes.
        if (!TextUtils.isEmpty(updateTime)) {
            long uploadtime = DateUtils.getTimeMillis(updateTime);
            long curtime = System.currentTimeMillis();
            //做1分钟缓冲
            if (uploadtime - 60 * 1000 > curtime) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * 跳转至学生activity
     */
    private void jumpToStudentActivity() {
        boolean networkAvailable = com.velrotro.util.Util.isNetworkAvailable(SplashActivity.this);
        // Without a network, the dialog's OK button finishes this activity instead of opening
        // StudentActivity.
        if (!networkAvailable) {
            showTopicNoDataDialog();
        } else {
            Intent intent = new Intent(SplashActivity.this, StudentActivity.class);
            intent.putExtra(RUN_BACK_SPLASH_DATA_REQUEST, mRunBackSplashDataRequest);
            startActivity(intent);
            // finish removes the splash from the back stack, so Back does not return here.
            finish();
        }
    }

    private void showTopicNoDataDialog() {
        String promt = "当前检测到没有网络，请重新链接后重试！";

        new AlertDialog.Builder(SplashActivity.this).setTitle(promt + "点击确定关闭当前应用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        // Both may be null because initTimer runs only on the path that does not clear student
        // data. Cancelling stops the Timer thread from posting speed updates after the activity is
        // gone.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
