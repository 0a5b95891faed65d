/*
 * Hosts a three-tab screen whose tabs swap fragments inside main_content. onCreate wires the
 * views, resets curTab to -1, removes any fragments left under their class-name tags, then selects
 * the middle work-list tab. A click on a tab layout goes through setTab, which restyles the tab
 * strip and calls switchFragment. switchFragment maps the tab constant to a fragment class, and
 * turnToFragment reuses or creates that fragment by tag, hiding the previous one. curTab and
 * curFragment are the state these calls share.
 */
package com.velrotro.sxststudent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.base.BaseFragment;

public class WorkListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three tab ids are only compared with each other and with curTab: the left tab maps to
     * ASSIGN_TASK, the right to PRACTICE_INFO and the middle to WORK_LIST.
     */
    private final static int WORK_LIST = 0x00A;// 做题记录
    private final static int PRACTICE_INFO = 0x00B;// 练题信息
    private final static int ASSIGN_TASK = 0x00C;// 待布置

    /**
     * Set to -1 by initArgc so the first setTab(WORK_LIST) passes the inequality check and
     * actually shows a fragment.
     */
    private int curTab;// 做题记录、练题信息标签
    TextView txtTabLeft;
    /**
     * Only the middle tab's views are bound by ButterKnife; the left and right ones are looked up
     * by hand in initViews.
     */
    @Bind(R.id.tab_mid_tv)
    TextView txtTabMid;
    TextView txtTabRight;
    private View viewTabLeftLayout;
    private View viewTabLeftLine;
    @Bind(R.id.tab_mid_layout)
    View viewTabMidLayout;
    @Bind(R.id.tab_mid_line)
    View viewTabMidLine;
    private View viewTabRightLayout;
    private View viewTabRightLine;
    /**
     * The fragment now shown, null until the first switch; turnToFragment receives it as the one
     * to hide.
     */
    private BaseFragment curFragment;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean doNotDoProblem=getIntent().getBooleanExtra("do_not_do_problem", false);
        setContentView(R.layout.activity_upload);
        initViews();
        initArgc();
        // Fragments restored by the system under the same tags would otherwise be found as already
        // added by turnToFragment, which would then take its show branch with no current fragment
        // to hide.
        removeAllFragments();
        setTab(WORK_LIST);
    }

    private void removeAllFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        BaseFragment worklistFragment = (BaseFragment) fragmentManager.findFragmentByTag(WorkListFragment.class.getSimpleName());
        BaseFragment worklistSefFragment = (BaseFragment) fragmentManager.findFragmentByTag(WorkListSelfPracticeFragment.class.getSimpleName());
        BaseFragment worklistAssignFragment = (BaseFragment) fragmentManager.findFragmentByTag(WorkListAssignFragment.class.getSimpleName());

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (worklistFragment != null) {
            fragmentTransaction.remove(worklistFragment);
        }
        if (worklistSefFragment != null) {
            fragmentTransaction.remove(worklistSefFragment);
        }
        if (worklistAssignFragment != null) {
            fragmentTransaction.remove(worklistAssignFragment);
        }
        // The removal is committed and then executed at once, so findFragmentByTag in the
        // following turnToFragment no longer finds the removed fragments.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void initViews() {
        txtTabLeft = (TextView) findViewById(R.id.tab_left_tv);
        txtTabRight = (TextView) findViewById(R.id.tab_right_tv);

        viewTabLeftLayout = findViewById(R.id.tab_left_layout);
        viewTabLeftLayout.setOnClickListener(this);
        viewTabRightLayout = findViewById(R.id.tab_right_layout);
        viewTabRightLayout.setOnClickListener(this);
        viewTabLeftLine = findViewById(R.id.tab_left_line);
        viewTabRightLine = findViewById(R.id.tab_right_line);
        btnBack = (Button) findViewById(R.id.upload_top_back);
        btnBack.setOnClickListener(this);
        // viewTabMidLayout is null until this bind runs, so the listener can only be set after it.
        ButterKnife.bind(this);
        viewTabMidLayout.setOnClickListener(this);
    }

    private void initArgc() {
        curTab = -1;
    }

    private void setTab(int flag) {
        if (curTab != flag) {// 只有是不同的标签时才执行(所以点击当前标签时，没效果)
            // All three tabs are reset first, so exactly one ends up highlighted after
            // updateTabState.
            clearCurTabState();
            curTab = flag;
            updateTabState(curTab);
            switchFragment();
        }
    }

    private void clearCurTabState() {
        txtTabLeft.setTextColor(Color.BLACK);
        viewTabLeftLine.setVisibility(View.INVISIBLE);
        txtTabMid.setTextColor(Color.BLACK);
        viewTabMidLine.setVisibility(View.INVISIBLE);
        txtTabRight.setTextColor(Color.BLACK);
        viewTabRightLine.setVisibility(View.INVISIBLE);
    }

    /**
     * A flag outside the three constants leaves every tab black with no underline.
     */
    private void updateTabState(int flag) {
        switch (flag) {
            case WORK_LIST:
                txtTabMid.setTextColor(ViewUtil.getTextColor(this, R.color.bg_color_orange));
                viewTabMidLine.setVisibility(View.VISIBLE);
                break;
            case PRACTICE_INFO:
                txtTabRight.setTextColor(ViewUtil.getTextColor(this, R.color.bg_color_orange));
                viewTabRightLine.setVisibility(View.VISIBLE);
                break;
            case ASSIGN_TASK:
                txtTabLeft.setTextColor(ViewUtil.getTextColor(this, R.color.bg_color_orange));
                viewTabLeftLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void switchFragment() {
        Class<? extends BaseFragment> newFragment;

        // For any other value the method returns early and curFragment is left as it was.
        switch (curTab) {
            case WORK_LIST:
                newFragment = WorkListFragment.class;
                break;
            case PRACTICE_INFO:
                newFragment = WorkListSelfPracticeFragment.class;
                break;
            case ASSIGN_TASK:
                newFragment = WorkListAssignFragment.class;
                break;
            default:
                return;
        }
        curFragment = turnToFragment(curFragment, newFragment);
    }

    /**
     * Looks the target up by its simple class name, which is also the tag used when adding it. For
     * example, on the first switch to WorkListFragment none is found, one is created with
     * newInstance, and it is added with no fragment to hide. A later switch to PRACTICE_INFO hides
     * it and adds WorkListSelfPracticeFragment. Switching back finds WorkListFragment already
     * added, so it is shown again instead of being recreated.
     */
    private BaseFragment turnToFragment(BaseFragment fromFrag,
                                        Class<? extends BaseFragment> toFrag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String toTag = (toFrag.getSimpleName());
        BaseFragment toFragment = (BaseFragment) fragmentManager
                .findFragmentByTag(toTag);
        if (toFragment == null) {
            try {
                // newInstance needs a public no-argument constructor on the fragment class.
                toFragment = (BaseFragment) toFrag.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed instantiation this returns null, and switchFragment stores that as
                // curFragment.
                return toFragment;
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (!toFragment.isAdded()) {
            if (fromFrag != null)
                fragmentTransaction.hide(fromFrag).add(R.id.main_content,
                        toFragment, toTag);
            else
                fragmentTransaction.add(R.id.main_content, toFragment, toTag);
        } else {
            fragmentTransaction.hide(fromFrag).show(toFragment);
            // exeTask runs only when an existing fragment is shown again, not when it is first
            // added.
            toFragment.exeTask();
        }
        // Unlike removeAllFragments, this commit is not executed immediately; it runs on the main
        // thread later.
        fragmentTransaction.commitAllowingStateLoss();
        return toFragment;
    }

    @Override
    public void onClick(View v) {
        // Each click is matched against the stored view references to pick the tab or to close the
        // screen.
        if (v.equals(btnBack)) {
            this.finish();
        } else if (v.equals(viewTabLeftLayout)) {
            setTab(ASSIGN_TASK);
        } else if (v.equals(viewTabRightLayout)) {
            setTab(PRACTICE_INFO);
        } else if (v.equals(viewTabMidLayout)) {
            setTab(WORK_LIST);
        }
    }

    /**
     * Only delegates to the base class; the fragments clean up in their own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
