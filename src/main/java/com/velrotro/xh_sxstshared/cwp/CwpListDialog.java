/*
 * Shows a centred, animated dialog listing courseware entries for one homework id, then acts on
 * the adapter's callback by playing, downloading or deleting the chosen item. To play, a `.cwp`
 * path is derived from the item URL by `buildFilePath`, and an external player activity is started
 * with session data from `ZTYParam`. If the file is not on storage yet, one of two downloaders
 * fetches it first. Download threads report only through `mHandler`, whose `DOWN_OVER` case
 * launches the player. `showCwpListDialog` must run before `back`, since `back` dereferences
 * `dialog`. Deleting runs a network task and hands the cached result to
 * `cwpDeleteCoursewareCallback`.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.R;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroSplash.util.TipUtils;
import com.zhitongyuntool.xdevelopmentkit.HttpDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.exception.HttpException;
import com.zhitongyuntool.xdevelopmentkit.http.HttpHandler;
import com.zhitongyuntool.xdevelopmentkit.http.ResponseInfo;
import com.zhitongyuntool.xdevelopmentkit.http.callback.RequestCallBack;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述:CWP列表及转跳功能
 *
 */
public class CwpListDialog implements CwpCallBack {
    /**
     * 下载数据的结果
     */
    private static final int DOWN_OVER = 2;//下载结束
    /**
     * The three codes are the `what` values for `mHandler`; `DOWN_UPDATE` only refreshes the bar
     * from the shared `progress` field.
     */
    private static final int DOWN_UPDATE = 1;//下载更新
    private static final int DOWN_FIAL = 3;//下载失败

    private Dialog dialog; //课件列表dialog
    private Activity activity;//依赖的activity
    private ListView cwpListView; //显示CWP课件列表
    private ArrayList<CwpListObj> cwpLists; //课件的集合数组
    private CwpDeleteCoursewareCallback cwpDeleteCoursewareCallback;//删除课件回调
    /**
     * The homework id is sent to the player as a string twice, as `parameter` and as `id`, and it
     * is passed to the delete task.
     */
    private int mHoid; //hoid
    private ZTYParam zParam; //学海通平台数据
    private NetEntity netEntity;  //网络实体
    private Dialog downloadDialog; //下载dialog
    private ProgressBar mProgress; //进度条
    private ProgressDialog mProgressDialog;  //等待进度dialog
    /**
     * Written by download callbacks and read by `mHandler`, so the bar shows whatever value was
     * stored last when the message is handled.
     */
    private int progress; //下载进度
    /**
     * Only the old `HttpDevelopmentKit` path sets this, so the cancel button can stop only that
     * kind of download.
     */
    private HttpHandler<File> handler = null; //下载任务句柄，根据它来停止任务
    private ZTYCurlHttpDownload ztyCurlHttpDownload;//系统下载通信黑盒
    /**
     * Identity token for the newest `MyDownloadCallback`; cancelling sets it to null, so a later
     * success from that task is dropped.
     */
    private DownloadCallback currentDownloadCallback;//当前有效的新下载回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    if (mProgress != null) {
                        mProgress.setProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // `msg.obj` holds the relative URL, not the local path, so the path is derived
                    // again exactly as `back` does it.
                    String url = msg.obj.toString();
                    String path = buildFilePath(url,zParam);
                    goCWPPlayer(zParam.getURL() + url, path, mHoid + "", CwpKJType.TMKJ, mHoid + "");
                    break;
                case DOWN_FIAL:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    Toast.makeText(activity, "不好意思,下载失败,需要重新下载。", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public CwpDeleteCoursewareCallback getCwpDeleteCoursewareCallback() {
        return cwpDeleteCoursewareCallback;
    }

    /**
     * Needed before a delete if the caller wants the result; with no callback set, a delete only
     * closes the spinner.
     */
    public void setCwpDeleteCoursewareCallback(
            CwpDeleteCoursewareCallback cwpDeleteCoursewareCallback) {
        this.cwpDeleteCoursewareCallback = cwpDeleteCoursewareCallback;
    }

    public NetEntity getNetEntity() {
        return netEntity;
    }

    /**
     * Must be set before a delete, because `deleteCWP` passes this entity straight to the net
     * task.
     */
    public void setNetEntity(NetEntity netEntity) {
        this.netEntity = netEntity;
    }

    public CwpListDialog(Activity activity, int ho_id, ArrayList<CwpListObj> cwpLists) {
        super();
        this.activity = activity;
        // Platform parameters are fetched once here and reused for paths, URLs and player extras.
        this.zParam = ZTYParam.getInstance(activity);
        this.mHoid = ho_id;
        this.cwpLists = cwpLists;
    }


    public void showCwpListDialog() {
        View view = View.inflate(activity, R.layout.cwp_popupwindow_kejian, null);
        dialog = new Dialog(activity, R.style.cwpdialog);
        dialog.setContentView(view);
        setScaleAnimation(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = activity.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        // On a 1280x800 display this gives a 768x240 window.
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为总宽度的0.6
        p.height = (int) (d.getHeight() * 0.3); // 高度设置为总高度的0.3
        dialogWindow.setAttributes(p);
        cwpListView = (ListView)view.findViewById(R.id.listview);
        // Clicks are handled inside `CwpAdapter` rows, which report back through `back` because
        // the adapter is given `this`.
        cwpListView.setClickable(false);
        CwpAdapter cwpAdapter = new CwpAdapter(activity,cwpLists);
        cwpAdapter.setBack(this);
        cwpListView.setAdapter(cwpAdapter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 缩放弹出动画
     * @param view
     */
    private void setScaleAnimation(final View view){
        // Three chained stages give a pop-in around the view centre: 0 to 1.1 in 500 ms, 1.1 to
        // 0.9 in 200 ms, then 0.9 to 1 in 500 ms, 1.2 s in all. Each stage is started from the end
        // listener of the one before it.
        final ScaleAnimation scaleAnimation1 = new ScaleAnimation(0, 1.1f, 0, 1.1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(500);
        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);
        final ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation3.setDuration(500);
        scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(scaleAnimation2);
                scaleAnimation2.start();
            }
        });
        scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(scaleAnimation3);
                scaleAnimation3.start();
            }
        });
        view.setAnimation(scaleAnimation1);
        scaleAnimation1.start();
    }

    /**
     * 回调函数结果
     * 0:进行播放  如果没有文件  开始下载
     * 1:删除
     */
    @Override
    public void back(int argc, Object obj) {
        // The list closes before any action, so after playback or download the list must be shown
        // again through `showCwpListDialog`.
        if(dialog.isShowing()){
            dialog.cancel();
        }
        // Code 0 plays, downloading first when the local file is missing; code 1 deletes the entry
        // whose URL is in `obj`.
        if (argc == 0) {
            String url = obj.toString();
            String path = buildFilePath(url,zParam);
            File file = new File(path);
            // A file already at the derived path counts as complete, and no size or checksum is
            // checked.
            if(file.exists()){
                goCWPPlayer(zParam.getURL()+url, path, mHoid + "", CwpKJType.TMKJ, mHoid + "");
            }else{
               downloadCWP(url);
            }
        }else if(argc == 1){
            String cwpUrl = obj.toString();
            deleteCWP(mHoid, cwpUrl);
        }else if(argc == 4){
            obj.toString();
        }
    }

    /**
     * @Description : DOWNLOAD CWP FROM SERVE
     * @param url
     */
    private void downloadCWP(String url) {
        // The progress dialog is opened before either downloader starts, so early `DOWN_UPDATE`
        // messages find `mProgress` set.
        showDownloadDialog();
       String path = buildFilePath(url,zParam);
       LogDevelopmentKit.v("downloadurl"+zParam.getURL() + url);
       LogDevelopmentKit.v("downloadpath"+path);

        // Storing the new callback replaces any earlier one, so only this task's success can reach
        // `DOWN_OVER`.
        DownloadCallback downLoadCallback = currentDownloadCallback = new MyDownloadCallback(url);
        ztyCurlHttpDownload = TopicUtil.createVelroTroDownload(downLoadCallback);
        // When `TopicUtil` returns no downloader, the older HTTP kit fetches into the same path.
        if(ztyCurlHttpDownload == null){//用老的下载方式
            downLoadFile(zParam.getURL() + url, path,url);
        }else{
            // The millisecond clock, cast to `int`, serves as the task id.
            ztyCurlHttpDownload.downloadFile2SD((int) System.currentTimeMillis(),zParam.getURL() + url, path);
        }

    }

    /**
     * @Description : SHOW DOWNLOAD DIALOG
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载课件");
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.cwp_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentDownloadCallback = null;
                if(handler != null){
                    handler.stop();
                }
            }
        });
        downloadDialog = builder.create();
        // Not cancellable with Back, so the only way out is the cancel button, which also clears
        // the current callback.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    /**
     *  获取cwp课件文件在存储设备中的地址：存放在SD卡上{zalnerex}/{school_id}/{filebase}/{package}/cwp/XX/XX/XX/XX/{md5}.cwp
     * @param url
     * @param zParam
     * @return
     */
    public static String buildFilePath(String url, ZTYParam zParam) {
        // URLs that already end in `.cwp` are treated as local paths and returned unchanged. Any
        // other URL maps to a fixed location from its MD5. For example, a digest starting
        // `ab12cd34` yields `<ext>/…/cwp/ab/12/cd/34/ab12cd34….cwp`.
        if(!url.endsWith(".cwp")){
            StringBuilder sb = new StringBuilder();
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + zParam.getPathZalnerex()
                    + File.separator + zParam.getSchoolId() + File.separator
                    + zParam.getPathFilebase() + File.separator
                    + zParam.getPackageName() + File.separator + "cwp";

            sb.append(filePath).append(File.separator);
            String md5Arr = SessionMD5.getMD5Str(url);
            // Four levels of two hex characters each spread files across folders, so the digest
            // needs at least eight characters or `substring` throws.
            for (int k = 0; k < 4; k++) {
                sb.append(md5Arr.substring(k * 2, k * 2 + 2) + File.separator);
            }
            sb.append(md5Arr).append(".cwp");
            url = sb.toString();
        }
        return url;
    }

    /**
     * @Description：DOWNLOAD
     * @param downUrl
     * @param fileName
     * @param sourceUrl 客户端URL
     */
    private void downLoadFile(String downUrl, String fileName ,final String sourceUrl) {
        HttpDevelopmentKit downloadModule = new HttpDevelopmentKit();

        LogDevelopmentKit.i("开始下载，downUrl：" + downUrl);
        LogDevelopmentKit.i("开始下载，存储的path：" + fileName);
        // The two `false` flags are passed through to the kit unchanged, and the returned handle
        // is kept so the cancel button can stop this task.
        handler = downloadModule.download(downUrl, fileName, false, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                progress = 0;
                LogDevelopmentKit.v("下载附件onStart");
                mHandler.sendEmptyMessage(DOWN_UPDATE);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Computed in double so large sizes don't overflow; 512 of 2048 bytes gives 25. A
                // zero total gives NaN or Infinity, which cast to 0 or `Integer.MAX_VALUE`.
                progress = (int) (((double) current / total) * 100);
                LogDevelopmentKit.v("下载附件更新");
                mHandler.sendEmptyMessage(DOWN_UPDATE);
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                LogDevelopmentKit.v("下载附件成功");
                LogDevelopmentKit.i("下载的文件："+arg0.result.getPath());
                DownloadFileOnSuccess(sourceUrl);
            }

            // The source URL, not the saved path, goes to `DOWN_OVER`, which rebuilds the path
            // itself. Unlike the newer callback, this one does not check
            // `currentDownloadCallback`.
            private void DownloadFileOnSuccess(final String sourceUrl) {
                Message message = new Message();
                message.what = DOWN_OVER;
                message.obj = sourceUrl;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // This failure text from the kit means the target file is already complete, so it
                // is handled as a success.
                if("maybe the file has downloaded completely".equals(arg1)){
                    DownloadFileOnSuccess(sourceUrl);
                    return;
                }
                LogDevelopmentKit.v("下载附件失败");
                mHandler.sendMessage(mHandler.obtainMessage(
                        DOWN_FIAL, arg1));
            }
        });
    }

    /**
     * @Description：转跳到CWP课件
     * @param url  URL路径
     * @param path PATH路径
     * @param parameter 参数
     * @param type 类型
     * @param id 课件ID
     * @return void
     */
    private void goCWPPlayer(String url, String path, String parameter, CwpKJType type, String id) {
        // An implicit intent by action string, so whichever installed app claims that action
        // receives the path, URLs and session fields.
        Intent intent = new Intent("com.zalnerex.cwpplayer");
        intent.putExtra("path", path);
        intent.putExtra("url", url);
        intent.putExtra("neturl", zParam.getURL());
        intent.putExtra("authcode", zParam.getKeyCode());
        intent.putExtra("us_id", zParam.getUsId());
        intent.putExtra("us_uid", zParam.getUsUId());
        intent.putExtra("us_session_id", zParam.getUsSessionId());
        intent.putExtra("parameter", parameter);
        // The enum constant's name is sent, so the receiver must match on it by name.
        intent.putExtra("type", type.name());
        if (id != null) {
            intent.putExtra("id", id);
        }
        LogDevelopmentKit.i("CWP  CWP_US_ID_KEY ==" + zParam.getUsId());
        LogDevelopmentKit.i("CWP  CWP_US_UID_KEY ==" + zParam.getUsUId());
        LogDevelopmentKit.i("CWP  CWP_PARAMETER_KEY ==" + parameter);
        LogDevelopmentKit.i("CWP  CWP_TYPE_KEY ==" + type.name());
        LogDevelopmentKit.i("CWP  CWP_ID_KEY ==" + id);
        LogDevelopmentKit.i("CWP  path ==" + path);
        LogDevelopmentKit.i("CWP url ==" + url);
        LogDevelopmentKit.i("CWP neturl ==" + zParam.getURL());

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "播放器未安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @Description ：SHOW PROGRESS for OPERATE
     * @param mContext
     */
    public void showProgressForOperate(Context mContext) {
        String msg = "正在处理操作... ...";
        // Opens a new spinner only when none is visible, so repeated calls don't stack dialogs.
        if(mProgressDialog == null || !mProgressDialog.isShowing()){
            mProgressDialog = TipUtils.showSpinnerPd(mContext, msg);
        }
    }
    /**
     * @Description : CLOSE PROGRESS
     */
    public void closeProgress() {
        TipUtils.closeProgressDialog(mProgressDialog);
    }

    /**
     * @Description： 删除COURSEWARE
     * @param ho_id
     * @param param
     */
    private void deleteCWP(int ho_id, String param) {
        showProgressForOperate(activity);
        CwpDeleteCoursewareNetTask cwpDeleteCoursewareNetTask = new CwpDeleteCoursewareNetTask(netEntity, ho_id, param);
        cwpDeleteCoursewareNetTask.setCallback(new TaskCallback(){

            @Override
            public void executeSuccessUpdate(String nameSpace) {

            }

            @Override
            public void executeSuccess(String nameSpace) {
                // Only a success under this name space reports to the callback and closes the
                // spinner; a success under any other name space leaves the spinner showing.
                if(nameSpace.equals("OperateTeacherHomeWorkExamTransferCourseWare")){
                    if(cwpDeleteCoursewareCallback != null){
                        // The result comes from the shared `CwpDeleteCoursewareCache` singleton
                        // rather than from the task, so it reflects whatever that cache holds when
                        // this runs.
                        CwpDeleteCoursewareCache cache= CwpDeleteCoursewareCache.getInstance();
                        cwpDeleteCoursewareCallback.Callback(1, cache.getHo_id(),cache.getJpkj_list());
                    }
                    closeProgress();
                }
            }

            @Override
            public void executeFailure(String nameSpace) {
                closeProgress();
            }

        });
        cwpDeleteCoursewareNetTask.executeTask();
    }

    //新的下载回调函数
    class MyDownloadCallback implements DownloadCallback{
        private String sourceUrl;
        public MyDownloadCallback(String sourceUrl){
            this.sourceUrl=sourceUrl;
        }
        @Override
        public void onSuccess(int taskId,String path, String message) {
            LogDevelopmentKit.v("new 下载附件成功");
            DownloadFileOnSuccess(sourceUrl);
        }

        @Override
        public void onLoading(int taskId,int progressTmp) {
            LogDevelopmentKit.v("new 下载附件更新");
            // The newer downloader already reports a percentage, so it is stored without scaling.
            progress=progressTmp;
            mHandler.sendEmptyMessage(DOWN_UPDATE);
        }

        @Override
        public void onFailure(int taskId,String message, int errorCode) {
            LogDevelopmentKit.v("new 下载附件失败");
            mHandler.sendMessage(mHandler.obtainMessage(
                    DOWN_FIAL, "下载附件失败"));
        }

        @Override
        public void onStart(int taskId, int total) {
            progress = 0;
            LogDevelopmentKit.v("new 下载附件onStart");
            mHandler.sendEmptyMessage(DOWN_UPDATE);
        }
        private void DownloadFileOnSuccess(final String sourceUrl) {
            // Drops success from a cancelled or replaced download, so the player opens only for
            // the latest request. Loading and failure events are not filtered this way.
            if (currentDownloadCallback != this) {
                return;
            }
            Message message = new Message();
            message.what = DOWN_OVER;
            message.obj = sourceUrl;
            mHandler.sendMessage(message);
        }
    }

}
