/*
 * Relays result-screen data from ResultModel to IResultView. getDatas passes a callback to the
 * model, and each callback method posts a Message to mHandler instead of touching the view
 * directly, so delivery happens on the handler's thread. A successful load posts two messages in
 * order. The first is handled with no action, and the second carries the stored rows to the view.
 * A failure posts one message that triggers the view's executeFailure.
 */
package com.velrotro.sxststudent.activities.comment.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velrotro.sxststudent.activities.comment.model.IResultModel;
import com.velrotro.sxststudent.activities.comment.model.impl.ResultModel;
import com.velrotro.sxststudent.activities.comment.presenter.IResultPresenter;
import com.velrotro.sxststudent.activities.comment.ui.IResultView;
import com.velrotro.sxststudent.entity.subject.GetUploadContentList;
import com.velrotro.sxststudent.entity.subject.TUploadContent;

import java.util.ArrayList;

public class ResultPresenter implements IResultPresenter {
    private static final int GET_TUPLOAD_CONTENT_SUCCESS = 3;
    private static final int GET_UPLOAD_CONTENT_FAILURE = 2;
    private static final int GET_UPLOAD_CONTENT_SUCCESS = 1;
    private IResultView mView;
    private final IResultModel mModel;

    public ResultPresenter(IResultView view) {
        mView = view;
        mModel = new ResultModel();

    }


    /**
     * Results arrive later through mGetUploadContentCallback, or immediately for negative ids
     * served from the database.
     */
    @Override
    public void getDatas(Context context, int up_id) {
        mModel.getUploadContentDatas(context, up_id, mGetUploadContentCallback);
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the presenter.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GET_UPLOAD_CONTENT_SUCCESS:
                    break;
                case GET_UPLOAD_CONTENT_FAILURE:
                    // The view reference is checked on each message because the view can be null.
                    if (mView != null)
                        mView.executeFailure();
                    break;
                // msg.obj holds the list posted by getContentList, which may be null if the model
                // supplied none.
                case GET_TUPLOAD_CONTENT_SUCCESS:
                    ArrayList<TUploadContent> datas = (ArrayList<TUploadContent>) msg.obj;
                    if (mView != null) {
                        mView.getTUploadContent(datas);
                    }
                    break;

            }
        }
    };

    private IResultModel.GetUploadContentCallback mGetUploadContentCallback = new IResultModel.GetUploadContentCallback() {
        @Override
        public void getContentList(GetUploadContentList getUploadContentList, ArrayList<TUploadContent> dbDatas) {
            Message message = Message.obtain();
            message.obj = getUploadContentList;
            message.what=GET_UPLOAD_CONTENT_SUCCESS;
            message.obj = GET_UPLOAD_CONTENT_SUCCESS;
            mHandler.sendMessage(message);

            message = Message.obtain();
            message.obj = dbDatas;
            message.what = GET_TUPLOAD_CONTENT_SUCCESS;
            mHandler.sendMessage(message);
        }

        @Override
        public void executeFailure() {
            Message message = Message.obtain();
            message.what=GET_UPLOAD_CONTENT_FAILURE;
            mHandler.sendMessage(message);
        }
    };
}
