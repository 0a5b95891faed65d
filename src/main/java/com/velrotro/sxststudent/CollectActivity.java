/*
 * Lists the user's collected topics from the local TCollectHelper table, 10 per page, and a single
 * button steps through the pages and wraps back to the first. onCreate draws the local data at
 * once and starts a GetCollectInfo fetch, and when that fetch reports an update the list is drawn
 * again. Each row can cancel its collection through CancelCollectTask, and after the server
 * confirms, the local record is deleted and the list restarts at page 0. Tapping a row opens
 * CollectDetailActivity with the topic id and its overall number. Every task callback is routed
 * through mHandler by message code.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.subject.TCollectHelper;
import com.velrotro.sxststudent.entity.subject.TCollect;
import com.velrotro.sxststudent.network.getTask.GetCollectInfoTask;
import com.velrotro.sxststudent.network.operateTask.CancelCollectTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private static final String TAG = CollectActivity.class.getSimpleName();

    private ZTYParam ztyParam;

    private static final boolean DEBUG = true;
    private static final int PAGE_SIZE = 10;

    private Button btnNextPage;
    private LinearLayout linearLayout;
    private ScrollView scroll_view;

    private static final int GET_COLLECT_LIST = 1;
    private static final int CANCLE_COLLECT_SUCESS = 2;
    private static final int CANCLE_COLLECT_FAILURE = 3;
    private static final int CLOSE_LOADING = 10;

    /**
     * Holds the id of the collection being cancelled, and a second cancel tap before the first
     * result overwrites it.
     */
    private int curCeid; // 操作的ce_id
    private int curHoid;

    private int us_id;
    /**
     * Total count from dataExist(), which decides the button's visibility and where paging wraps.
     */
    private int dataNum;
    /**
     * Zero-based index of the page on screen.
     */
    private int page;
    private TCollectHelper collectHelper;
    private TTopicHelper topicHelper;
    private ArrayList<TCollect> collectList;
    private TextView txtTip;

    private ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collect);

        // Views and helpers must exist before populateData touches them, and the local list is
        // drawn while the network fetch is still running.
        initViews();
        initArgc();
        initTask();
        populateData();

    }

    private void initViews() {
        findLoadingView(R.id.loading_view);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        linearLayout = (LinearLayout) findViewById(R.id.list);
        btnNextPage = (Button) findViewById(R.id.btn_next_page);
        btnNextPage.setOnClickListener(this);
        txtTip = (TextView) findViewById(R.id.tip_textview);
    }

    private void initArgc() {
        ztyParam = ZTYParam.getInstance(this);
        collectHelper = new TCollectHelper(this);
        topicHelper = TTopicHelper.newInstance();
        us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        collectList = new ArrayList<TCollect>(PAGE_SIZE);
    }

    private void initTask() {
        LogUtils.showFlow();
        showLoadingView();
        GetCollectInfoTask getCollectInfoTask = new GetCollectInfoTask(Util.getNetEntity(this));
        getCollectInfoTask.setCallback(this);
        getCollectInfoTask.executeTask();
    }

    private void populateData() {
        dataNum = collectHelper.dataExist();
        // A count of 0 or less shows the empty tip, a count up to 10 is a single page with the
        // button hidden, and a larger count shows the button.
        if (dataNum <= 0) {
            linearLayout.removeAllViews();
            btnNextPage.setVisibility(View.INVISIBLE);
            txtTip.setVisibility(View.VISIBLE);
        } else if (dataNum <= PAGE_SIZE) {
            btnNextPage.setVisibility(View.INVISIBLE);
            txtTip.setVisibility(View.INVISIBLE);
            initCollectList();
        } else {
            btnNextPage.setVisibility(View.VISIBLE);
            txtTip.setVisibility(View.INVISIBLE);
            initCollectList();
        }

    }

    private void initCollectList() {
        // -1 so that the increment in getNextPageCollectListAndShow lands on page 0, with the
        // label reset to "next".
        page = -1;
        btnNextPage.setText(getString(R.string.next_page));
        getNextPageCollectListAndShow();
    }

    private void getNextPageCollectListAndShow() {
        LogUtils.showFlow();
        page++;
        // Wraps past the end and relabels the button on the last page; with 25 items the pages run
        // 0 and 1 labelled "next", then 2 labelled "first" (25 - 20 = 5 ≤ 10), and the next press
        // makes 30 ≥ 25 and goes back to page 0.
        if (page * PAGE_SIZE >= dataNum) {
            page = 0;
            btnNextPage.setText(getString(R.string.next_page));
        } else if ((dataNum - page * PAGE_SIZE) <= PAGE_SIZE) {
            btnNextPage.setText(getString(R.string.first_page));
        }
        // Jumps to the top and clears the old rows before drawing the new page.
        scroll_view.scrollTo(0, 0);
        linearLayout.removeAllViews();

        collectList = collectHelper.queryByPage(us_id, page, PAGE_SIZE);

        // i is the 1-based position on the page and still increases when a row is skipped, so the
        // numbering keeps gaps for missing topics.
        int i = 1;
        for (TCollect item : collectList) {
            addContent(item, i, page);
            i++;
        }

    }

    /**
     * Adds a row and returns true only when the topic's content is non-empty; otherwise it adds
     * nothing and returns false.
     */
    private boolean addContent(final TCollect item, int i, int page) {
        LogUtils.showFlow();
        View convertView = View.inflate(this, R.layout.item_collect, null);

        ZuotiProblem problem = null;
        try {
            problem = topicHelper.queryWithLruCache(item.getCe_ho_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (problem != null && !TextUtils.isEmpty(problem.getContent())) {
            TextView txtTopicIndex = (TextView) convertView.findViewById(R.id.txt_topic_index);
            // The overall number is page * 10 + i, so the third item on page 2 shows as 第23题.
            txtTopicIndex.setText("第" + (page * PAGE_SIZE + i) + "题");

            int score = TopicUtil.calculateScoreFromLevel(problem.getLevel());
            TextView txtTopicLevel = (TextView) convertView.findViewById(R.id.txt_topic_level);
            txtTopicLevel.setText(TopicUtil.getCurTopicLevel(problem.getLevel()));

            TextView txtTopicScore = (TextView) convertView.findViewById(R.id.txt_topic_score);
            txtTopicScore.setText(score + "分");

            TextView cancelCollect = (TextView) convertView.findViewById(R.id.txtCancelCollect);
            cancelCollect.setTag(item.getCe_id());
            cancelCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ce_id = (Integer) v.getTag();
                    // Kept so that mHandler can delete the matching local record once the server
                    // confirms the cancel.
                    curCeid = ce_id;
                    cancelCollect(ce_id);
                }
            });

            LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_problem);
            // A one-line preview that is cut with an ellipsis at the end.
            TextView textView = new TextView(this);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);

            contentLayout.addView(textView);

            // Passes the position on the page and the overall number; only the overall number is
            // shown by the detail screen.
            contentLayout.setOnClickListener(new ItemCollectOnClickListener(problem.getHoId(), i, page * PAGE_SIZE + i));
            ViewUtil.setApplealText(this, textView, problem);
            linearLayout.addView(convertView);

            return true;
        } else {
            return false;
        }
    }

    private void cancelCollect(int ce_id) {
        CancelCollectTask cancelCollectTask = new CancelCollectTask(Util.getNetEntity(this), ce_id);
        cancelCollectTask.setCallback(this);
        cancelCollectTask.executeTask();
        // The progress dialog stays until mHandler receives CANCLE_COLLECT_SUCESS or
        // CANCLE_COLLECT_FAILURE.
        showProgress();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == GET_COLLECT_LIST) {
                populateData();
            } else if (msg.what == CANCLE_COLLECT_SUCESS) {
                // The local record is removed only after server success, and populateData then
                // recounts and restarts from page 0.
                collectHelper.remove(curCeid); // 取消成功后删除本地记录
                closeProgress();
                populateData();
                Toast.makeText(CollectActivity.this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == CANCLE_COLLECT_FAILURE) {
                closeProgress();
                Toast.makeText(CollectActivity.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == CLOSE_LOADING) {
                hideLoadingView();
            }

            super.handleMessage(msg);

        }
    };

    private class ItemCollectOnClickListener implements View.OnClickListener {

        private int hoId;
        private int position;
        private int index;

        public ItemCollectOnClickListener(int hoId, int position, int index) {
            this.hoId = hoId;
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (!Util.isFastDoubleClickForStartActivity())
            {
                Intent intent = new Intent(CollectActivity.this, CollectDetailActivity.class);
                intent.putExtra("KEY", position);
                intent.putExtra("KEY_INDEX", index);
                intent.putExtra("id", hoId);
                startActivity(intent);
            }
        }

    }

    @Override
    public void executeFailure(String method) {

        // Callbacks are matched on the method name, DeleteCollect for a cancel and GetCollectInfo
        // for the list fetch.
        if ("DeleteCollect".equals(method)) {
            mHandler.sendEmptyMessage(CANCLE_COLLECT_FAILURE);
        }

        if ("GetCollectInfo".equals(method)) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void executeSuccess(String method) {

        if ("DeleteCollect".equals(method)) {
            mHandler.sendEmptyMessage(CANCLE_COLLECT_SUCESS);
        }

        if ("GetCollectInfo".equals(method)) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void executeSuccessUpdate(String method) {

        // Only an update result redraws the list, while plain success or failure of the fetch just
        // hides the loading view.
        if ("GetCollectInfo".equals(method)) {
            mHandler.sendEmptyMessage(GET_COLLECT_LIST);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnNextPage)) {
            getNextPageCollectListAndShow();
        }
    }

    public void showProgress() {
        String msg = getResources().getString(R.string.is_operating);
        // Avoids stacking a second dialog while one is still showing.
        if (progress == null || !progress.isShowing()) {
            progress = TipUtils.showSpinnerPd(this, msg);
        }
    }

    @Override
    public void closeProgress() {
        TipUtils.closeProgressDialog(progress);
    }

    public void back(View v) {
        finish();
    }
}
