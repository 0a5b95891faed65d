/*
 * Shows a modal download dialog with a title and a numeric progress bar, held as one shared
 * instance over a weakly referenced context. Callers get it with getInstance and build the views
 * with initProgress, then show it and push progress, title changes or an update prompt. Each of
 * these does nothing until initProgress has created the dialog. Updates are posted to the views'
 * own thread and run under a shared lock. cancel clears the views and the shared instance under
 * that same lock, so a posted update that runs after cancel finds null fields and skips.
 */
package com.velrotro.syncexamsnew.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.util.Util;
import com.velrotro.syncexamsnew.util.ZtyUpdateAlertBack;

import java.lang.ref.WeakReference;

/**
 * 取得数据进度条
 * 
 */
public class ZtyProgressDialog {


    private TextView titleTv;

    private NumberProgressBar numberPb;

    private Dialog dialog;

    /**
     * Held weakly so the shared instance does not keep the context alive; every use checks get()
     * for null.
     */
    private WeakReference<Context> context;

    private  ZtyProgressDialog(WeakReference<Context> context) {
        this.context = context;
    }

    private static ZtyProgressDialog instance;

    /**
     * Guards the view fields between cancel and the posted updates.
     */
    private static final  Object lockObbj = new Object();
    /**
     * Once an instance exists, ctx is ignored; updateContext is needed to point it at a new
     * context.
     */
    public static ZtyProgressDialog getInstance(WeakReference<Context> ctx) {
        if (null == instance) {
            instance = new ZtyProgressDialog(ctx);
        }
        return instance;
    }

    public void initProgress(String title) {
        final Context mContext = context.get();
        // If the context has been collected, no dialog is built and later calls stay no-ops.
        if (null != mContext) {

            // Layout, style and view ids are looked up by name through LoadRes with the
            // application context, while the dialog itself is created on the held context.
            View diaView =
                    View.inflate(SyncExamFunction.getAppContext(), LoadRes.layout(SyncExamFunction.getAppContext(),
                            "layout_download_exam"), null);
            dialog = new Dialog(mContext, LoadRes.style(SyncExamFunction.getAppContext(), "SyncExamDailog"));
            dialog.setContentView(diaView);
            titleTv = (TextView) diaView.findViewById(LoadRes.id(SyncExamFunction.getAppContext(), "down_title"));
            this.titleTv.setText(title);
            numberPb = (NumberProgressBar) diaView.findViewById(LoadRes.id(SyncExamFunction.getAppContext(), "down_probar"));

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Only the height is fixed, to 100 dp converted to pixels for this screen.
            lp.height = Util.dipToPX(mContext, 100);
            dialogWindow.setAttributes(lp);


            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // With both flags off, neither back nor an outside touch closes the dialog; cancel()
            // is the way to close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

        }
    }


    public void show() {
        try {
            if (null != dialog) {
                dialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void cancel() {
        try {

            synchronized(lockObbj)
            {
                if (null != dialog) {
                    dialog.cancel();
                }

                // Clearing the static instance makes the next getInstance build a fresh object
                // with the context passed then.
                this.dialog = null;
                this.titleTv = null;
                this.numberPb = null;
                instance = null;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            // Runs even if cancelling threw, so the shared instance is always released.
            instance = null;
        }
    }

    public void setProgress(final int count) {
        try {
            if (null != this && null != dialog && null != numberPb) {
                // Posting moves the change onto the thread that owns the view, so this may be
                // called from another thread; the fields are checked again inside because cancel
                // may run before the post does.
                numberPb.post(new Runnable() {
                    @Override
                    public void run() {

                        synchronized(lockObbj)
                        {
                            if (null != ZtyProgressDialog.this && null != ZtyProgressDialog.this.numberPb) {
                                ZtyProgressDialog.this.numberPb.setProgress(count);

                            }
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressTitle(final String title) {
        try {
            if (null != this && null != dialog && null != titleTv) {
                titleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized(lockObbj)
                        {
                            if (null != ZtyProgressDialog.this && null != ZtyProgressDialog.this.titleTv) {
                                ZtyProgressDialog.this.titleTv.setText(title);
                            }
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through the progress bar's view, so it needs initProgress to have run and the dialog
     * not to have been cancelled.
     */
    public void showUpdateExamAlert(final ZtyUpdateAlertBack back) {

        try {
            if (null != this && null != dialog && null != numberPb) {
                numberPb.post(new Runnable() {
                    @Override
                    public void run() {
                        final Context mContext = context.get();
                        if (null != mContext) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            AlertDialog aDialog = builder.create();
                            // The positive button calls doAccess and the negative one doRefuse;
                            // button labels and the message come from named string resources.
                            aDialog.setButton(
                                    AlertDialog.BUTTON_POSITIVE,
                                    SyncExamFunction.getAppContext().getString(
                                            LoadRes.string(SyncExamFunction.getAppContext(), "sync_exam_access")),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            back.doAccess();
                                        }
                                    });

                            aDialog.setButton(
                                    AlertDialog.BUTTON_NEGATIVE,
                                    SyncExamFunction.getAppContext().getString(
                                            LoadRes.string(SyncExamFunction.getAppContext(), "sync_exam_cancel")),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            back.doRefuse();
                                        }
                                    });

                            aDialog.setMessage(SyncExamFunction.getAppContext().getString(
                                    LoadRes.string(SyncExamFunction.getAppContext(), "sync_exam_has_asncdata_tip")));

                            aDialog.show();
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NumberProgressBar getNumberPb() {
        return numberPb;
    }

    public void updateContext(WeakReference<Context> context){
        this.context = context;
    }

}
