/*
 * Shows one chapter of the task catalog, chosen by the catalog_adid argument: its header
 * statistics, level progress bar and topic counts, a list of its third-level entries, and a switch
 * that marks the chapter and all its children as priority. The views are looked up twice, once by
 * initViews into private fields and once by ButterKnife into the @Bind fields. onActivityCreated
 * must run initArgc before populateData, because populateData uses the controller and adapter
 * created there. The adapter's list of selected ad ids is the shared state: the switch edits it
 * directly, and when the adapter calls callBack with what 10 the chapter's count and switch are
 * recomputed from it. When the host reports GetCatalogStatistics, a Handler rebuilds the chapter
 * in refreshView.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.adapter.CatalogDetailAdapter;
import com.velrotro.sxststudent.controller.CatalogController;
import com.velrotro.sxststudent.entity.serial.Catalog;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.velrotroAppInterface.CallBack;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

public class TaskCatalogDetailFragment extends BaseFragment {
    private static final int REFRESH_VIEW = 1;
    private Activity activity;
    private CatalogController catalogController;
    private CatalogDetailAdapter catalogAdapter;
    private ListView listView;
    private TextView txtTopicDone;
    private TextView txtTitle;
    private TextView txtRightAccuracy;
    private TextView txtWrongTopic;
    private ImageView imgSwitch;
    private TextView txtInfo;
    private Catalog catalog; // 当前加载的目录
    private int ad_id; // 当前查看的目录的目录id
    private FrameLayout layoutUpLevel;

    /**
     * Given to the adapter in initArgc; only what 10 is handled, and argc and obj are ignored. It
     * counts how many of the chapter's child ids appear in the adapter's selection and then sets
     * the chapter id and the labels from that count. For example, with 4 children: 4 selected puts
     * the chapter id back and shows 整章优先, 2 selected shows 2小节优先, and 0 shows 优先.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void back(int what, int argc, Object obj) {
            if (what == 10) {
                int num = 0;
                for (Integer integer : catalog.getAd_childs())
                    if (catalogAdapter.getSelectAd_ids().contains(integer))
                        num++;
                catalog.setSelectNum(num);
                // The chapter id is removed first so each branch below starts from a list without
                // it, and only the all-children branch adds it back. Integer.valueOf makes this
                // remove(Object) rather than removal by index.
                catalogAdapter.getSelectAd_ids().remove(Integer.valueOf(catalog.getAd_id()));

                // 设置显示优先，是否整章优先
                if (catalog.getSelectNum() > 0) {
                    // Reached only when at least one child is selected, so a chapter with no
                    // children never gets its own id added here.
                    if (catalog.getSelectNum() >= catalog.getAd_childs().size()) {
                        // 全部选中
                        catalogAdapter.getSelectAd_ids().add(catalog.getAd_id());
                        imgSwitch.setBackgroundResource(R.drawable.btn_switch_f);
                        txtInfo.setText("整章优先");
                    } else {
                        // 非全部选择
                        catalogAdapter.getSelectAd_ids().remove(Integer.valueOf(catalog.getAd_id()));
                        imgSwitch.setBackgroundResource(R.drawable.btn_switch);
                        txtInfo.setText(catalog.getSelectNum() + "小节优先");
                    }
                } else {
                    // 全部未选中
                    catalogAdapter.getSelectAd_ids().remove(Integer.valueOf(catalog.getAd_id()));
                    imgSwitch.setBackgroundResource(R.drawable.btn_switch);
                    txtInfo.setText("优先");
                }
            }
        }
    };

    /**
     * initViews runs before ButterKnife.bind, and both must finish before populateData, which
     * reads fields from each set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.showFlow();
        View view = inflater.inflate(R.layout.fragment_catalog_detail, null);
        initViews(view);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs after onCreateView, so the views exist. activity must be assigned before initArgc
     * because the controller and adapter are built with it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.showFlow();
        activity = getActivity();
        initArgc();
        populateData();
    }

    private void initViews(View view) {
        LogUtils.showFlow();
        txtTopicDone = (TextView) view.findViewById(R.id.item_topic_done);
        txtTitle = (TextView) view.findViewById(R.id.item_title);
        txtRightAccuracy = (TextView) view.findViewById(R.id.item_right_accuracy);
        txtWrongTopic = (TextView) view.findViewById(R.id.item_wrong_topic);
        txtInfo = (TextView) view.findViewById(R.id.item_info);
        imgSwitch = (ImageView) view.findViewById(R.id.item_switch);
        // Toggles the whole chapter. If the chapter id is in the selection, it removes the chapter
        // and every child id and shows 优先. Otherwise it adds each child not already present, plus
        // the chapter id, and shows 整章优先, so no child is listed twice. storeSelectAdIds is then
        // called on the adapter, and notifyDataSetChanged redraws its rows.
        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains autoboxes the int id. The removes below need Integer.valueOf so that
                // ArrayList.remove(Object) is chosen instead of remove(int index), which would
                // drop whatever sits at that position or throw.
                if (catalogAdapter.getSelectAd_ids().contains(catalog.getAd_id())) {
                    // 不优先
                    v.setBackgroundResource(R.drawable.btn_switch);
                    catalogAdapter.getSelectAd_ids().remove(Integer.valueOf(catalog.getAd_id())); // 根目录删除
                    catalogAdapter.getSelectAd_ids().removeAll(catalog.getAd_childs());
                    catalog.setSelectNum(0);
                    txtInfo.setText("优先");
                } else {
                    // 优先
                    v.setBackgroundResource(R.drawable.btn_switch_f);
                    for (int i = 0; i < catalog.getAd_childs().size(); i++)
                        if (!catalogAdapter.getSelectAd_ids().contains(catalog.getAd_childs().get(i)))
                            catalogAdapter.getSelectAd_ids().add(catalog.getAd_childs().get(i));
                    // Added without a contains check because this branch runs only when the
                    // chapter id is absent.
                    catalogAdapter.getSelectAd_ids().add(catalog.getAd_id());
                    catalog.setSelectNum(catalog.getAd_childs().size());
                    txtInfo.setText("整章优先");
                }

                catalogAdapter.storeSelectAdIds();
                catalogAdapter.notifyDataSetChanged();
                LogDevelopmentKit.i("night--" + catalogAdapter.getSelectAd_ids());
            }
        });

        listView = (ListView) view.findViewById(R.id.list);
        layoutUpLevel = (FrameLayout) view.findViewById(R.id.item_bg);
        // Tapping the header frame sends what 1 through the inherited callback. With no callback
        // set, the tap does nothing.
        layoutUpLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.back(1, 0, null);
                }
            }
        });
    }

    /**
     * The fragment's arguments must carry catalog_adid; Bundle.getInt gives 0 when the key is
     * missing. The adapter receives this fragment's callBack, not the inherited callback used by
     * the header tap.
     */
    private void initArgc() {
        LogUtils.showFlow();
        ad_id = getArguments().getInt("catalog_adid");
        catalogController = new CatalogController(activity);
        catalogAdapter = new CatalogDetailAdapter(activity);
        catalogAdapter.setCallBack(callBack);
    }

    /**
     * Filled by the generated ViewBinder and cleared in onDestroyView. Of these fields, this class
     * reads only mItemChapterLevel, mItemProgressTxt, mItemProgressOver and the three topic
     * counters.
     */
    @Bind(R.id.item_chapter_level)
    TextView mItemChapterLevel;
    @Bind(R.id.item_progress_bg)
    ImageView mItemProgressBg;
    @Bind(R.id.item_progress_over)
    ImageView mItemProgressOver;
    @Bind(R.id.item_progress_txt)
    TextView mItemProgressTxt;
    @Bind(R.id.item_topic_done)
    TextView mItemTopicDone;
    @Bind(R.id.item_title)
    TextView mItemTitle;
    @Bind(R.id.item_right_accuracy)
    TextView mItemRightAccuracy;
    @Bind(R.id.item_wrong_topic)
    TextView mItemWrongTopic;
    @Bind(R.id.item_switch)
    ImageView mItemSwitch;
    @Bind(R.id.item_info)
    TextView mItemInfo;
    @Bind(R.id.item_switch_layout)
    LinearLayout mItemSwitchLayout;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.item_catalog_topic_a)
    TextView mItemCatalogTopicA;
    @Bind(R.id.item_catalog_topic_b)
    TextView mItemCatalogTopicB;
    @Bind(R.id.item_catalog_topic_c)
    TextView mItemCatalogTopicC;
    @Bind(R.id.item_bg)
    FrameLayout mItemBg;

    private void populateData() {
        LogUtils.showFlow();
        // 1.数据初始化
        catalog = catalogController.initSelectAdids().buildCatalog(ad_id);
        txtTitle.setText(catalog.getAd_title());
        txtTopicDone.setText(catalog.getHave_done() + "");
        txtRightAccuracy.setText(catalog.getAccuracy() + "%");
        txtWrongTopic.setText(catalog.getWrong_topics());
        // The switch image follows isIs_priority from the built catalog, separately from the count
        // that sets the text below.
        if (catalog.isIs_priority()) {
            imgSwitch.setBackgroundResource(R.drawable.btn_switch_f);
        } else {
            imgSwitch.setBackgroundResource(R.drawable.btn_switch);
        }
        // When the count is 0, the info text keeps whatever the layout set. 整章优先 needs a count of
        // the child total plus one (3 children need 4); any other positive count shows as N小节优先.
        if (catalog.getSelectNum() > 0) {
            if (catalog.getSelectNum() == catalog.getAd_childs().size() + 1) {
                txtInfo.setText("整章优先");
            } else {
                txtInfo.setText(catalog.getSelectNum() + "小节优先");
            }
        }
        // 2.目录适配器初始化
        catalogAdapter.setCatalogs(catalogController.buildLevelThreeCatalogList(ad_id));
        // The adapter receives the third-level entries under ad_id before it is attached, so the
        // list draws them on its first layout.
        listView.setAdapter(catalogAdapter);

        // 3.章节等级加载
        mItemChapterLevel.setText(String.valueOf(catalog.getChapter_level()));
        // 4.章节等级进度条加载
        mItemProgressTxt.setText(String.format(Locale.getDefault(), "%d/%d",
                catalog.getChapter_score(), catalog.getChapter_up_level_score()));
        //计算进度条宽度
        int chapter_score = 0;
        // Non-positive scores fall back to 0 and 1 so the width below never divides by zero; the
        // label above still shows the raw values.
        int chapter_up_level_score = 1;
        if (catalog.getChapter_score() > 0) {
            chapter_score = catalog.getChapter_score();
        }
        if (catalog.getChapter_up_level_score() > 0) {
            chapter_up_level_score = catalog.getChapter_up_level_score();
        }
        int progressBgWidth = MainApplication.getXHApplication().
                getResources().getDimensionPixelSize(R.dimen.progress_bg_width);
        // Width is the score's share of the background width. For example, a score of 30 of 120 on
        // a 200 px background gives 30 / 120 * 200 = 50 px. The float cast keeps the fraction from
        // truncating to 0, and the result is then truncated to int.
        int progressOverWidth = (int) (chapter_score / (float) chapter_up_level_score * progressBgWidth);
        int progressBgHeight = MainApplication.getXHApplication()
                .getResources().getDimensionPixelSize(R.dimen.progress_bg_height);
        // New FrameLayout params replace any margins or gravity the layout gave this view, keeping
        // only width and height.
        mItemProgressOver.setLayoutParams(new FrameLayout.LayoutParams(progressOverWidth, progressBgHeight));
        // 5.章节a b c题数量加载
        mItemCatalogTopicA.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_a_num()));
        mItemCatalogTopicB.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_b_num()));
        mItemCatalogTopicC.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_c_num()));
    }

    /**
     * Returns whatever list the adapter holds, or null before initArgc has run in
     * onActivityCreated.
     */
    public ArrayList<Integer> getSelectAd_ids() {
        return (null != catalogAdapter ? catalogAdapter.getSelectAd_ids() : null);
    }

    @Override
    public void executeSuccess(String msgKey) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_VIEW) {
                refreshView();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void executeSuccessUpdate(String msgKey) {
        // Only the GetCatalogStatistics key triggers a refresh, and the work is posted through
        // mHandler instead of being done inline.
        if (msgKey.equals("GetCatalogStatistics")) {
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }

    /**
     * Rebuilds the chapter and its list like steps 1 and 2 of populateData. It leaves the chapter
     * level, progress bar and topic counts as first drawn, and it refreshes the already attached
     * adapter with notifyDataSetChanged instead of setting it again.
     */
    private void refreshView() {
        catalog = catalogController.initSelectAdids().buildCatalog(ad_id);
        txtTitle.setText(catalog.getAd_title());
        txtTopicDone.setText(catalog.getHave_done() + "");
        txtRightAccuracy.setText(catalog.getAccuracy() + "%");
        txtWrongTopic.setText(catalog.getWrong_topics());
        if (catalog.isIs_priority()) {
            imgSwitch.setBackgroundResource(R.drawable.btn_switch_f);
        } else {
            imgSwitch.setBackgroundResource(R.drawable.btn_switch);
        }
        if (catalog.getSelectNum() > 0) {
            if (catalog.getSelectNum() == catalog.getAd_childs().size() + 1) {
                txtInfo.setText("整章优先");
            } else {
                txtInfo.setText(catalog.getSelectNum() + "小节优先");
            }
        }
        catalogAdapter.setCatalogs(catalogController.buildLevelThreeCatalogList(ad_id));
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void executeFailure(String msgKey) {

    }

    @Override
    public void closeExamDB() {

    }

    @Override
    public void exeTask() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
