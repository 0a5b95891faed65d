/*
 * Lists the user's wrong topics ten per page, each with its catalog name, a two-line preview and
 * an icon for explanation courseware. onCreate starts GetWrongTopicTask and at once draws whatever
 * the local table already holds. Task callbacks post codes to mHandler, which either redraws from
 * page zero, hides the loading view, or builds the rows of the current page. Showing a page reads
 * it from TWrongTopicHelper, then asks GetTeacherTopicCoursewareTask about its ho ids, and adds
 * the rows only after that task succeeds or fails. The fields page, dataNum and wrongTopics are
 * shared by these steps.
 */
package com.velrotro.sxststudent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.entity.subject.TWrongTopic;
import com.velrotro.sxststudent.network.getTask.GetTeacherTopicCoursewareTask;
import com.velrotro.sxststudent.network.getTask.GetWrongTopicTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.cwp.CwpHelper;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class WrongTopicsActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private TCatalogHelper catalogHelper;
    private TTopicHelper topicHelper;
    private TWrongTopicHelper wrongTopicHelper;


    private ScrollView scroll_view;
    private LinearLayout linearLayout;
    private Button btnNextPage;
    private TextView txtTip;

    private static final String TAG = WrongTopicsActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    private int us_id;
    private int tr_id;
    private int dataNum;
    private int page;
    /**
     * Used both for paging and for the topic numbers shown on each row; populateData's literal 10
     * matches it when deciding whether a next-page button is needed.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Message codes for mHandler: 1 redraws the list, 2 only hides the loading view, and 3 and 4
     * hide it and add the rows of the current page.
     */
    private static final int GET_WRON_TOPIC_SUCCESS = 1;
    private static final int CLOSS_LOADING = 2;
    private static final int GET_TOPIC_COURSEWARE = 3;
    private static final int GET_TOPIC_COURSEWARE_FAIL = 4;

    private ZTYParam ztyParam;
    private ArrayList<TWrongTopic> wrongTopics;
    private CwpHelper cwpHelper;

    private ProgressDialog progress;

    /**
     * Created while the activity is being constructed, so task callbacks are handled on the main
     * thread that owns the views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == GET_WRON_TOPIC_SUCCESS) {
                populateData();
            } else if (m.what == CLOSS_LOADING) {
                hideLoadingView();
            } else if (m.what == GET_TOPIC_COURSEWARE || m.what == GET_TOPIC_COURSEWARE_FAIL) {
                hideLoadingView();
                addContentIml();
            }
            super.handleMessage(m);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wrong_topics);

        initViews();
        initArgc();
        // The task refreshes the local data in the background; when it reports an update,
        // executeSuccessUpdate sends code 1 and populateData runs again.
        initTask();
        populateData();
    }

    private void initTask() {
        showLoadingView();
        GetWrongTopicTask getWrongTopicTask = new GetWrongTopicTask(Util.getNetEntity(this));
        getWrongTopicTask.setCallback(this);
        getWrongTopicTask.executeTask();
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
        topicHelper = TTopicHelper.newInstance();
        wrongTopicHelper = new TWrongTopicHelper(this);
        catalogHelper = TCatalogHelper.getInstance();
        cwpHelper = new CwpHelper(WrongTopicsActivity.this);

        // Both ids fall back to 0 when the stored value cannot be read as a number.
        us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        tr_id = NumberUtils.toInt(ztyParam.getXhTrId(), 0);
    }

    private void populateData() {
        // dataNum is the row count from isdataExist and picks one of three states: nothing to
        // show, a single page, or several pages.
        dataNum = wrongTopicHelper.isdataExist();
        if (dataNum <= 0) {
            // With no data the old rows are cleared and only the tip text is shown.
            linearLayout.removeAllViews();
            btnNextPage.setVisibility(View.INVISIBLE);
            txtTip.setVisibility(View.VISIBLE);
        } else if (dataNum <= 10) {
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
        // Starts at -1 so that the increment in getNextPageWrongTopicsListAndShow lands on page 0.
        page = -1;
        btnNextPage.setText(getString(R.string.next_page));
        getNextPageWrongTopicsListAndShow();
    }


    private void getNextPageWrongTopicsListAndShow() {
        LogUtils.showFlow();
        // The button cycles through the pages. With dataNum 25: page 0 leaves 25 and page 1 leaves
        // 15 rows, so the label stays as next page; page 2 leaves 5 rows, at most one page, so the
        // label becomes first page; the next click makes page 3, where 30 >= 25, so it wraps to
        // page 0.
        page++;
        if (page * PAGE_SIZE >= dataNum) {
            page = 0;
            btnNextPage.setText(getString(R.string.next_page));
        } else if (dataNum - page * PAGE_SIZE <= PAGE_SIZE) {
            btnNextPage.setText(getString(R.string.first_page));
        }
        // Reads one page of rows for this user and teacher from the local table.
        wrongTopics = wrongTopicHelper.queryWrongTopics(us_id, tr_id, page, PAGE_SIZE);

        // The rows are not drawn here; drawing waits for the courseware task to report back
        // through mHandler.
        exeGetTeacherTopicCoursewareTask();
    }

    /**
     * 获取错题对应的讲解课件的url
     */
    private void exeGetTeacherTopicCoursewareTask() {
        // An empty page skips the network call and just clears the list.
        if (Util.isListEmpty(wrongTopics)) {
            addContentIml();
        } else {
            showLoadingView();
            StringBuilder stringBuilder = new StringBuilder();

            // Builds a comma-separated id list, for example "12,34,56" for three topics.
            for (int i = 0; i < wrongTopics.size(); i++) {
                if (i != 0) stringBuilder.append(",");
                stringBuilder.append(wrongTopics.get(i).getWt_ho_id());
            }

            GetTeacherTopicCoursewareTask getTeacherTopicCoursewareTask = new GetTeacherTopicCoursewareTask(Util.getNetEntity(this), stringBuilder.toString());
            getTeacherTopicCoursewareTask.setCallback(this);
            getTeacherTopicCoursewareTask.executeTask();
        }
    }

    private void addContentIml() {
        // Returns to the top and drops the previous page's rows before adding the new ones.
        scroll_view.scrollTo(0, 0);
        linearLayout.removeAllViews();
        // i is the 1-based position within the page and is passed on to each row.
        int i = 1;
        if (wrongTopics != null && wrongTopics.size() > 0) {
            for (TWrongTopic wrongTopic : wrongTopics) {
                addContent(wrongTopic, i, page);
                i++;
            }
        }

    }

    /**
     * Builds one row and adds it to the list. A topic whose problem cannot be loaded or has empty
     * content gets no row, but the caller still advances i, so the shown numbers can skip.
     */
    private void addContent(TWrongTopic wrongTopic, int i, int page) {
        LogUtils.showFlow();
        View convertView = View.inflate(WrongTopicsActivity.this, R.layout.item_wrong_topics, null);
        ZuotiProblem problem = null;

        int adId = wrongTopic.getWt_ad_id();
        String adName = catalogHelper.queryAdsName(adId + "");

        try {
            // Any lookup failure leaves problem null, so this topic is skipped.
            problem = topicHelper.queryWithLruCache(wrongTopic.getWt_ho_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (problem != null && !TextUtils.isEmpty(problem.getContent())) {
            ImageView listeningIv = (ImageView) convertView.findViewById(R.id.listening_iv);
            // The problem is stored on the icon so the click handler can read it back from the
            // view.
            listeningIv.setTag(problem);
            // An empty courseware file name hides the icon but keeps its space.
            if (problem.getCourseWareFile().equals("")) {
                listeningIv.setVisibility(View.INVISIBLE);
            } else {
                listeningIv.setVisibility(View.VISIBLE);
            }
            listeningIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (cwpHelper != null && v.getTag() != null) {
                        ZuotiProblem problem = (ZuotiProblem) v.getTag();
                        if (problem != null)
                            cwpHelper.showCwpListDialog(problem, Util.getNetEntity(WrongTopicsActivity.this), null);
                    }
                }
            });

            TextView index = (TextView) convertView.findViewById(R.id.wrong_txt_topic_index);
            // Global number across pages: on page 2, the third row shows 2 * 10 + 3 = 23.
            index.setText("第" + (page * PAGE_SIZE + i) + "题");
            TextView score = (TextView) convertView.findViewById(R.id.wrong_txt_topic_score);
            score.setText("来自：" + adName);
            LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_problem);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
            TextView questionTextView = new TextView(WrongTopicsActivity.this);
            // The preview is cut to two lines with an ellipsis at the end.
            questionTextView.setLines(2);
            questionTextView.setEllipsize(TextUtils.TruncateAt.END);
            contentLayout.addView(questionTextView);
            // The detail screen receives the ho id, the position within the page and the global
            // number.
            layout.setOnClickListener(new ItemCollectOnClickListener(problem.getHoId(), i, page * PAGE_SIZE + i));
            ViewUtil.setWrongText(WrongTopicsActivity.this, questionTextView, problem);
            linearLayout.addView(convertView);
        }
    }

    /**
     * Opens WrongTopicsDetailActivity for one row, carrying the values captured when the row was
     * built.
     */
    private class ItemCollectOnClickListener implements View.OnClickListener {

        private int position;
        private int hoId;
        private int index;

        public ItemCollectOnClickListener(int hoId, int position, int index) {

            this.hoId = hoId;
            this.position = position;
            this.index = index;

        }

        @Override
        public void onClick(View v) {
            // Ignores a second tap that comes too soon, so the detail screen is not opened twice.
            if (!Util.isFastDoubleClickForStartActivity()) {
                Intent intent = new Intent(WrongTopicsActivity.this,
                        WrongTopicsDetailActivity.class);
                // The key names must match the ones WrongTopicsDetailActivity reads.
                intent.putExtra("KEY", position);
                intent.putExtra("id", hoId);
                intent.putExtra("KEY_INDEX", index);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the loading view before the activity is torn down.
        hideLoadingView();
        super.onDestroy();
    }

    @Override
    public void executeFailure(String method) {
        // Either outcome of GetWrongTopic only closes the loading view; a redraw comes only from
        // executeSuccessUpdate.
        if (method.equals("GetWrongTopic")) {
            mHandler.sendEmptyMessage(CLOSS_LOADING);
        } else if ("GetTeacherTopicCourseware".equals(method)) {
            mHandler.sendEmptyMessage(GET_TOPIC_COURSEWARE_FAIL);
        }
    }

    @Override
    public void executeSuccess(String method) {
        if (method.equals("GetWrongTopic")) {
            mHandler.sendEmptyMessage(CLOSS_LOADING);
        } else if ("GetTeacherTopicCourseware".equals(method)) {
            mHandler.sendEmptyMessage(GET_TOPIC_COURSEWARE);
        }
    }

    @Override
    public void executeSuccessUpdate(String method) {
        // Reloads the list from the local table, which also resets paging to the first page.
        if (method.equals("GetWrongTopic")) {
            mHandler.sendEmptyMessage(GET_WRON_TOPIC_SUCCESS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnNextPage)) {
            getNextPageWrongTopicsListAndShow();
        }
    }

    /**
     * Takes a View so it can serve as a view click handler.
     */
    public void back(View view) {
        finish();
    }


}
