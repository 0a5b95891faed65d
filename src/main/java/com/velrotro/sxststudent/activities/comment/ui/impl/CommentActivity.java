/*
 * Screen listing comments in a vertical list. onCreate binds the views, builds a CommentPresenter
 * with this activity as both context and view, prepares the list, then asks the presenter to load
 * data. The presenter calls back showView, which attaches the adapter the presenter owns; the back
 * button closes the screen.
 */
package com.velrotro.sxststudent.activities.comment.ui.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.activities.comment.adapter.SpaceItemDecoration;
import com.velrotro.sxststudent.activities.comment.presenter.impl.CommentPresenter;
import com.velrotro.sxststudent.activities.comment.ui.ICommentView;
import com.velrotro.xh_sxstshared.base.BaseActivity;

/**
 * 类说明：
 * 查看评语 Activity
 */
public class CommentActivity extends BaseActivity implements ICommentView {

    @Bind(R.id.top_back)
    Button topBack;
    @Bind(R.id.rank_comment)
    TextView rankComment;
    @Bind(R.id.recycler_comment)
    RecyclerView recyclerComment;

    private CommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        mPresenter = initPresenter();
        // initView runs before initDatas so the layout manager and item spacing are already in
        // place whenever showView attaches the adapter.
        initView();
        mPresenter.initDatas();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        rankComment.setVisibility(View.GONE);
        recyclerComment.setLayoutManager(new LinearLayoutManager(this));
        // Spacing between items comes from the padding_10 dimension, converted to whole pixels.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.padding_10);
        recyclerComment.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        findLoadingView(R.id.loading_view);
    }

    @Override
    public void showView() {
        recyclerComment.setAdapter(mPresenter.getCommentAdapter());
    }

    /**
     * 初始化presenter
     *
     * @return presenter对象
     */
    public CommentPresenter initPresenter() {
        return new CommentPresenter(this, this);
    }

    @OnClick(R.id.top_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears bound view references before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
