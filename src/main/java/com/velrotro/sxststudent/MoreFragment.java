/*
 * Builds the More page as a vertical list of rows. Each row is a title with a left icon and opens
 * an activity when tapped. The rows are added in onActivityCreated, after onCreateView has
 * returned the layout, and the container is looked up through the activity rather than through the
 * fragment's own view. addTabItem inflates and appends each row, and newOnClickListener supplies
 * the click that starts the target activity. The task callbacks and exeTask required by
 * BaseFragment are left empty.
 */
package com.velrotro.sxststudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.xh_sxstshared.base.BaseFragment;

/**
 * 更多Fragment
 */
public class MoreFragment extends BaseFragment {

	private static final String TAG = "MoreFragment";
	private static final boolean DEBUG = true;
	
	private StudentActivity activity;
	
	private ImageView downBookRedPoint;
	
	private LinearLayout moreContentLayout; // 动态布局根节点
	
	private int page;
	
	private static final int PAGE_SIZE = 10;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host activity must be a StudentActivity.
		this.activity = (StudentActivity) activity;
		if (DEBUG) {
			Log.i(TAG, "onAttach");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG) {
			Log.i(TAG, "onCreate");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (DEBUG) {
			Log.i(TAG, "onCreateView");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DEBUG) {
			Log.i(TAG, "onCreateView");
		}
		// Inflated with a null root, so the layout's own root layout parameters are not applied
		// against the container.
		return inflater.inflate(R.layout.fragment_more, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (DEBUG) {
			Log.i(TAG, "onCreateView");
		}
		// Runs here rather than in onCreateView, because initViews searches the activity's view
		// tree for the row container.
		initArgc();
		initViews();
	}
	
	private void initArgc() {
	}
	
	private void initViews() {
		// This lookup returns null if the layout holding more_layout is not yet part of the
		// activity's views, and addTabItem would then throw.
		moreContentLayout = (LinearLayout) getActivity().findViewById(R.id.more_layout);
		initChildsLayout();
	}
	
	private void initChildsLayout() {
		// Rows appear in the order they are added: Collect first, then Wrong Topics.
		addTabItem(R.string.main_collect, R.drawable.btn_cancel_collect, newOnClickListener(CollectActivity.class));
		addTabItem(R.string.wrong_topics, R.drawable.img_task_class_assign_wrong, newOnClickListener(WrongTopicsActivity.class));
		
	}
	
	/**
	 * 添加子布局
	 * 
	 * @param titleId
	 * @param icon
	 * @param onClickListener
	 */
	public void addTabItem(int titleId, int icon, View.OnClickListener onClickListener) {
		View tabView = View.inflate(getActivity(), R.layout.layout_item_more, null);
		TextView title = (TextView) tabView.findViewById(R.id.more_title);
		title.setText(titleId);
		
		// 设置图标
		title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		
		tabView.setOnClickListener(onClickListener);
		moreContentLayout.addView(tabView);
	}

	/*
	 * 跳转点击监听
	 */
	private View.OnClickListener newOnClickListener(final Class opration) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null class makes the row do nothing when tapped, instead of starting an
				// activity.
				if (opration != null) {
					startActivity(new Intent(activity, opration));
				}
			}
		};
	}
	
	// ---------------- 任务回调 start-------------------------- 
	@Override
	public void executeSuccess(String method) {
	}

	@Override
	public void executeSuccessUpdate(String method) {
	}

	@Override
	public void executeFailure(String method) {
	}

	@Override
	public void closeExamDB() {
	}
	// ---------------- 任务回调 end-------------------------- 
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (DEBUG) {
			Log.i(TAG, "onDestroyView");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (DEBUG) {
			Log.i(TAG, "onDetach");
		}
	}

	@Override
	public void exeTask() {
	}
}
