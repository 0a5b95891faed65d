/*
 * Shows a paged list of items the current user can judge, read from JudgeController 20 at a time
 * and appended each time the LoadMoreScrollHelper reports footer updating. On creation it starts a
 * GetJudgeListForStuJudge network task, and the task's callbacks post messages to mHandler, which
 * either rebuilds the list from page 0 or hides the loading view. Tapping a row checks the benefit
 * cap, the online state and a pending judge id kept in preferences. It then opens
 * AppealDealActivity for the tapped item, or offers to resume the pending one. A result with
 * request and result code 1 rebuilds the list.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.component.LoadMoreScrollHelper;
import com.velrotro.sxststudent.controller.JudgeController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.network.getTask.GetJudgeListForStuJudgeTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.xh_sxstshared.view.LoadMoreScrollView;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

public class AppealFragment extends BaseFragment {

    private StudentActivity activity;
    private ZTYParam ztyParam;
    private View appealLayout;
    private LoadMoreScrollHelper loadMoreScrollHelper;

    private int usid;
    /**
     * Starts at -1 so that the increment at the top of addContent() makes the first query use page
     * 0.
     */
    private int page = -1;
    private static final int PAGE_SIZE = 20;
    private TextView appealTip;
    private LoadMoreScrollView scrollView;
    private LinearLayout layout;
    private JudgeController controller;
    private TTopicHelper topicHelper;
    private static final int GET_JUDGE_LIST_UPDATE = 1;
    private static final int CLOSE_LOADING = 2;
    /**
     * Accumulates every item fetched since the last rebuild, including items whose row was skipped
     * for missing topic content.
     */
    private ArrayList<TJudgeForStuJudge> judList;
    /**
     * The item of the row last tapped, taken from that row's tag.
     */
    private TJudgeForStuJudge curJudge;

    @Override
    public void onAttach(Activity activity) {
        LogUtils.showFlow();
        // The host must be a StudentActivity or this cast throws; onCreateView and the click
        // handler depend on this field being set here first.
        this.activity = (StudentActivity) activity;
        ztyParam = ZTYParam.getInstance(activity);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Loads the first page into layout, which exists only after onCreateView has run
        // initViews().
        initScrollHelper();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both startActivityForResult calls use request code 1, and only result code 1 from
        // AppealDealActivity causes a reload.
        if (requestCode == 1
                && resultCode == 1) {
            TJudgeForStuJudge judge = (TJudgeForStuJudge) data.getSerializableExtra("judge");

            if (judge != null) {
                // Reloads only when the returned intent carries a "judge" extra and at least one
                // item had already been loaded.
                if(judList != null && judList.size() != 0) {
                    initScrollHelper();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.showFlow();
        appealLayout = View.inflate(activity, R.layout.fragment_appeal_loadmore, null);

        ViewDevelopmentKit.inject(this, appealLayout);

        init();
        return appealLayout;
    }

    /**
     * Order matters: initArgc creates the controller and usid that addContent needs before
     * initViews wires the footer listener, and initTask then shows the loading view and starts the
     * fetch.
     */
    private void init() {
        LogUtils.showFlow();
        initArgc();
        initViews();
        initTask();
        setListener();
    }

    private void initArgc() {
        LogUtils.showFlow();
        controller = new JudgeController(activity);
        topicHelper = TTopicHelper.newInstance();
        usid = NumberUtils.toInt(ztyParam.getUsId(), 0);

        // Keeps an existing list when the view is rebuilt while the fragment instance survives.
        if (judList == null) {
            judList = new ArrayList<>();
        }
    }

    private void initViews() {
        LogUtils.showFlow();
        appealTip = (TextView) appealLayout.findViewById(R.id.appeal_tip_tv);
        scrollView = (LoadMoreScrollView) appealLayout.findViewById(R.id.appeal_scrollview);
        layout = (LinearLayout) appealLayout.findViewById(R.id.appeal_layout);

        loadMoreScrollHelper = new LoadMoreScrollHelper(
                scrollView, layout, activity);
        loadMoreScrollHelper
                .setListener(new LoadMoreScrollHelper.OnUpdatingListener() {
                    @Override
                    public void onFooterUpdating(LoadMoreScrollHelper puller) {
                        // addContent runs synchronously, so the footer is marked complete only
                        // after the next page's rows have been added.
                        addContent();

                        loadMoreScrollHelper.setFooterUpdatingComplete();
                    }

                });

        // Registers the loading view inside this layout so initTask and mHandler can show and hide
        // it.
        activity.findLoadingView(appealLayout , R.id.loading_view);
    }

    private void initTask() {
        LogUtils.showFlow();

        // The loading view stays up until executeSuccess or executeFailure posts CLOSE_LOADING.
        activity.showLoadingView(appealLayout,R.id.loading_view);

        GetJudgeListForStuJudgeTask getJudgeListForTeaJudgeTask = new GetJudgeListForStuJudgeTask(Util.getNetEntity(activity));
        // This fragment receives the task's callbacks, which are matched on the method name
        // "GetJudgeListForStuJudge".
        getJudgeListForTeaJudgeTask.setCallback(this);
        getJudgeListForTeaJudgeTask.executeTask();
    }

    /**
     * 初始化加载信息
     */
    private void initScrollHelper() {
        LogUtils.showFlow();

        // Full reset: page back to -1, a fresh list and no rows, followed by a reload of page 0.
        page = -1;
        judList = new ArrayList<>();
        layout.removeAllViews();


        addContent();
    }

    /**
     * 每次数据获取20条
     */
    private void addContent() {
        // Increments before the query, so successive calls ask for pages 0, 1, 2 and so on.
        page++;
        ArrayList<TJudgeForStuJudge> judges = controller.selectUserCanJudged(usid, page, PAGE_SIZE);

        int size = judges.size();
        LogDevelopmentKit.i("page : " + page + ", length : " + size);

        // Items are appended even when their row is dropped below, so judList can hold more items
        // than layout shows rows.
        judList.addAll(judges);

        for (TJudgeForStuJudge tJudge : judges) {
            addContent(tJudge);
        }

        // The "all loaded" toast needs a short page from page 2 onward; for example, pages 0 and 1
        // with 20 each and page 2 with 7 gives the toast, but a short page 0 or 1 shows nothing.
        if(size < 20 && page > 1){
            Toast.makeText(activity , "已加载完成" , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one row, and returns without adding it when the topic cannot be read or its content
     * is null or empty.
     */
    private void addContent(final TJudgeForStuJudge curItem) {
        LogUtils.showFlow();
        LogUtils.showTimeStart();
        View convertView = View.inflate(activity, R.layout.item_appeal_list, null);
        TextView numberTv = (TextView) convertView.findViewById(R.id.number_tv);
        TextView txt = (TextView) convertView.findViewById(R.id.content_txt);
        TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);

        // Concatenating with "" passes a String, because setText(int) would treat the id as a
        // string resource id.
        numberTv.setText(curItem.getJuId() + "");
        timeTv.setText(curItem.getDate());

        ZuotiProblem problem = null;
        try {
            // A failed lookup is only logged and then handled like missing content.
            problem = topicHelper.queryWithLruCache(curItem.getHoId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(problem == null || problem.getContent() == null || problem.getContent().equals("")){
            return;
        }
        ViewUtil.setApplealText(activity, txt, problem,false);
        // The tag carries the item so that the one shared clickListener knows which row was
        // tapped.
        convertView.setTag(curItem);
        convertView.setOnClickListener(clickListener);
        layout.addView(convertView);
        LogUtils.showTime();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores rapid repeat taps, then refuses when the benefit cap is reached or the
            // device is offline.
            if (!Util.isFastDoubleClickForStartActivity()) {
                if (controller.isOverPresetBenefit()) {
                    TipUtils.alertDialog(activity, "你已超过公益分获取上限，不可再获取！");
                    return;
                }

                if (!ztyParam.isOnline()) {
                    TipUtils.alertDialog(activity, "当前离线，不可裁判！");
                    return;
                }

                // A positive stored id is the item last opened for judging, written just before
                // AppealDealActivity starts, and 0 means none is pending.
                int finalJuId = PreferenceUtil.getCurJudge(activity); // 是否有未裁判过的卷
                if(finalJuId > 0){
                    JudgeController c = new JudgeController(activity);
                    TJudgeForStuJudge appeal = c.selcectJudgeOrAppeal(finalJuId);
                    // A pending id whose record no longer resolves, or whose topic content is
                    // missing, is cleared to 0 so that it no longer blocks other items.
                    if(appeal == null){
                        PreferenceUtil.updateCurJudge(activity , 0);
                        finalJuId = 0;
                    }else{
                        // 校验当前题目是否已获取
                        TTopicHelper topicHelper = TTopicHelper.newInstance();
                        ZuotiProblem problem = null;
                        try{
                            problem = topicHelper.queryWithLruCache(appeal.getHoId());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if(problem == null || TextUtils.isEmpty(problem.getContent())){
                            PreferenceUtil.updateCurJudge(activity, 0);
                            finalJuId = 0;
                        }
                    }
                }

                curJudge = (TJudgeForStuJudge) v.getTag();
                // Opens directly when nothing is pending or the tapped item is the pending one,
                // and stores its id first so that later taps see it as pending.
                if(finalJuId==0 || finalJuId == curJudge.getJuId()){
                    PreferenceUtil.updateCurJudge(activity, curJudge.getJuId());
                    Intent intent = new Intent(activity, AppealDealActivity.class);
                    intent.putExtra("judge", curJudge.getJuId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 1);
                }else{
                    // finalJuId is reassigned above, so an effectively final copy is needed for
                    // the anonymous callback.
                    final int juId = finalJuId;
                    TipUtils.alertCancleDialog(activity , "有未裁判的题，" +
                                    " 裁判完该题才可裁判其他题，是否继续裁判该题？" ,
                            new CallBack() {
                        @Override
                        public void back(int checkId, Object data) {
                            // Only checkId 1 opens the pending item, not the tapped row, and it
                            // opens it without the clear-top flags.
                            if (checkId == 1) {
                                Intent intent = new Intent(activity, AppealDealActivity.class);
                                intent.putExtra("judge", juId);
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
                }
            }
        }
    };

    private void setListener() {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == GET_JUDGE_LIST_UPDATE) {
                // Fresh server data rebuilds the list from page 0 instead of appending to it.
                initScrollHelper();
            } else if (msg.what == CLOSE_LOADING) {
                if (activity != null) {
                    activity.hideLoadingView(appealLayout ,R.id.loading_view);
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void executeSuccess(String method) {
        if("GetJudgeListForStuJudge".equals(method)) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void executeSuccessUpdate(String method) {
        if("GetJudgeListForStuJudge".equals(method)) {
            mHandler.sendEmptyMessage(GET_JUDGE_LIST_UPDATE);
        }
    }

    @Override
    public void executeFailure(String method) {
        if ("GetJudgeListForStuJudge".equals(method)) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void closeExamDB() {
        // topicHelper is null until initArgc has run in onCreateView.
        if (topicHelper != null) {
            topicHelper.close();
        }
    }

    @Override
    public void exeTask() {
        // 重新执行任务
        initTask();

        if (appealTip.getVisibility() == View.GONE) {
            appealTip.setVisibility(View.VISIBLE);
        }
    }

}
