/*
 * Turns an upward drag at the bottom of a ScrollView into a load-more request. Construction
 * prepares the arrow rotations, appends a footer to the inner LinearLayout with a bottom padding
 * of minus its height, and attaches the touch listener. footerPrepareToUpdating stretches that
 * padding as the finger moves up; on release, a padding of zero or more triggers footerUpdating
 * and the listener callback. The gesture stays inactive while loading, until
 * setFooterUpdatingComplete restores NULL_STATE and re-creates the footer.
 */
package com.velrotro.sxststudent.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

/**
 * 上拉加载
 * */
public class ScrollHelper {


	// 常量
	// footer refresh

	/** 空状态 */
	private static final int NULL_STATE = 0;
	/** header的状态 */
	private static final int HEADER_UPDATING = 1; 
	/**
	 * These header values are read in the listener's conditions, but no code here assigns them.
	 */
	private static final int HEADER_PULL_UPDATE = 3; // 下拉更新
	private static final int HEADER_RELEASE_UPDATE = 5; // 放手更新
	/** footer的状态 */
	private static final int FOOTER_UPDATING = 2; // 正在更新
	private static final int FOOTER_PULL_UPDATE = 4; // 上拉更新
	private static final int FOOTER_RELEASE_UPDATE = 6; // 放手更新

	/** 手指移动距离换算成footer移动距离的系数 */
	private static final float MOVE_FACTOR_BIG = 0.43f;



	// 主要的view 滚动view
	private ScrollView scrollView;

	// scrollView里面的布局
	private LinearLayout layout;

	// 监听
	private OnUpdatingListener listener = null;


	// foot区 相关数据
	private View viewFooter = null;
	private ImageView imgFooterArrow;
	private ProgressBar progressBarFooter;
	private TextView txtUpdatingFooter;
	/**
	 * animationRotate01 flips the arrow from 0 to -180 degrees once the footer is fully revealed,
	 * and animationRotate02 flips it back; each runs 250 ms and holds its final angle.
	 */
	private RotateAnimation animationRotate01;
	private RotateAnimation animationRotate02;

	// 工具
	private LayoutInflater inflater;

	// state
	private boolean isUpEdge = false; // 滚动区是否在顶部
	private boolean isDownEdge = false; // 是否在底部
	private int lastY = 0; // 最后一次的y
	private int heightFooterView; // foot高度
	private int heightInner = 0; // 加入footer后的高度
	private int heightScroll = 0; // scrollView的高度
	private int currentState = NULL_STATE; // 主状态

	/**
	 * 测动界面
	 * 
	 * @param scrollView
	 *            外面的scrollview
	 * @param layout
	 *            里面的layout
	 * @param context
	 */
	public ScrollHelper(ScrollView scrollView, LinearLayout layout,
			Context context) {
		this.scrollView=scrollView;
		this.layout=layout;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initAnimation();
		initFooterView();
		setPullDownUpForUpdate();
	}

	public void setListener(OnUpdatingListener listener) {
		this.listener = listener;
	}



	public void setPullDownUpForUpdate() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Only moves and release are handled; with no ACTION_DOWN case, lastY is set only
				// when an edge is first reached during a move.
				case MotionEvent.ACTION_MOVE: {
					// Returning false hands the move to the ScrollView while a load runs.
					if ((currentState == HEADER_UPDATING || currentState == FOOTER_UPDATING)){
						// 正在刷新，不做下拉和上拉刷新
						return false;
					}
					if (heightScroll == 0) {
						heightScroll = scrollView.getHeight();
					}
					// Read on each move, since the footer padding and loaded items change the
					// layout height.
					heightInner = layout.getHeight();
					int downPosition = scrollView.getScrollY();
					int tempY = (int) event.getRawY();

					// 以下情况才会有效
					if (!isDownEdge&&downPosition >= heightInner - heightScroll) {
						//处于scroll最底部
						isDownEdge = true; // 设置为底部
						lastY = tempY;
					}else if (!isUpEdge && downPosition <= 0) {
						isUpEdge = true;
						lastY = tempY;
					} else if(!isUpEdge &&!isDownEdge){
						return false;
					}
					int y = tempY - lastY;
					// A drag of 6 px or less either way is ignored and left unconsumed; upward
					// finger motion makes y negative.
					if (y < -6 || y > 6) {
						if (y > 0 && isUpEdge
								&& (currentState == NULL_STATE || currentState == HEADER_PULL_UPDATE || currentState == HEADER_RELEASE_UPDATE)) {
							// 顶部下拉只拦截事件，不做处理
							return true;
						} else if (y < 0 && isDownEdge
								&& (currentState == NULL_STATE || currentState == FOOTER_PULL_UPDATE || currentState == FOOTER_RELEASE_UPDATE)) {
							footerPrepareToUpdating(-y);
							return true;
						}
					} else {
						return false;
					}
					break;
				}
				case MotionEvent.ACTION_UP:
					// Both edge flags reset so the next gesture anchors lastY afresh.
					isDownEdge = false;
					isUpEdge = false;
					if (currentState == FOOTER_PULL_UPDATE
							|| currentState == FOOTER_RELEASE_UPDATE) {
						int padding = getFooterPaddingBottom();
						// Padding becomes non-negative only after heightFooterView / 0.43 of drag,
						// e.g. about 140 px for a 60 px footer.
						if (padding >= 0) {
							// 刷新中
							footerUpdating();
						} else {
							setFooterPaddingBottom(-heightFooterView);
							currentState = NULL_STATE;
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化启动的动画
	 */
	private void initAnimation() {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		animationRotate01 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationRotate01.setInterpolator(new LinearInterpolator());
		animationRotate01.setDuration(250);
		animationRotate01.setFillAfter(true);
		animationRotate02 = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationRotate02.setInterpolator(new LinearInterpolator());
		animationRotate02.setDuration(250);
		animationRotate02.setFillAfter(true);
	}

	/**
	 * 初始化最底下的view
	 */
	private void initFooterView() {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		viewFooter = inflater.inflate(R.layout.loadmore_foot, null);
		imgFooterArrow = (ImageView) viewFooter.findViewById(R.id.img_foot_arrow);
		progressBarFooter = (ProgressBar) viewFooter.findViewById(R.id.bar_foot);
		txtUpdatingFooter = (TextView) viewFooter.findViewById(R.id.txt_for_update);
		// Measured manually because the detached footer has no layout height yet; for 60 px the
		// padding starts at -60.
		measureView(viewFooter);
		heightFooterView = viewFooter.getMeasuredHeight();
		setFooterPaddingBottom(-1 * heightFooterView);
		layout.addView(viewFooter);
	}

	/**
	 * 测量view的高宽
	 * 
	 * @param view
	 */
	private void measureView(View view) {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// An explicit positive height is used exactly; WRAP_CONTENT and MATCH_PARENT are negative,
		// so they measure UNSPECIFIED and give the natural content height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	private void setFooterPaddingBottom(int value) {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		viewFooter.setPadding(0, 0, 0, value);
	}

	private int getFooterPaddingBottom() {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		return viewFooter.getPaddingBottom();
	}
	/**
	 * footer移动效果
	 * 
	 * @param y
	 */
	private void footerPrepareToUpdating(int y) {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		scrollView.smoothScrollTo(0, (int) (heightInner
				- heightScroll + (y * MOVE_FACTOR_BIG)));

		// For a 60 px footer, y = 100 yields -60 + 43 = -17 (pull), while y = 150 yields 4.5, cast
		// to 4 (release).
		float bottomPadding = (-1 * heightFooterView)
				+ (y * MOVE_FACTOR_BIG);
		setFooterPaddingBottom((int) bottomPadding);

		// Guarding on the current state makes the animation and text update fire only on a state
		// change, not on every move.
		if (currentState != FOOTER_RELEASE_UPDATE
				&& bottomPadding >= 0) {
			imgFooterArrow.clearAnimation();
			imgFooterArrow.startAnimation(animationRotate01);
			txtUpdatingFooter.setText("松手刷新");
			currentState = FOOTER_RELEASE_UPDATE;
		} else if (currentState != FOOTER_PULL_UPDATE
				&& bottomPadding < 0) {
			// From NULL_STATE the arrow has not turned yet, so the reverse rotation is skipped.
			if (currentState != NULL_STATE) {
				imgFooterArrow.clearAnimation();
				imgFooterArrow.startAnimation(animationRotate02);
			}

			txtUpdatingFooter.setText("上拉获取更多");
			currentState = FOOTER_PULL_UPDATE;
		}
	}

	private void footerUpdating() {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		currentState = FOOTER_UPDATING;
		setFooterPaddingBottom(0);

		imgFooterArrow.clearAnimation();
		imgFooterArrow.setImageDrawable(null);
		progressBarFooter.setVisibility(View.VISIBLE);
		txtUpdatingFooter.setText("正在载入...");

		// Invoked synchronously on release; the listener has to call setFooterUpdatingComplete or
		// the helper stays in FOOTER_UPDATING.
		if (listener != null) {
			listener.onFooterUpdating(this);
		}
	}

	public void setFooterUpdatingComplete() {
		setFooterPaddingBottom(-heightFooterView);

		imgFooterArrow.setVisibility(View.VISIBLE);
		imgFooterArrow.setImageResource(R.drawable.refresh_arrow_down);

		progressBarFooter.setVisibility(View.GONE);
		txtUpdatingFooter.setText("上拉获取更多");

		currentState = NULL_STATE;
		// Re-adding places a newly inflated footer at the end of the layout, after any content
		// added during the load, and measures heightFooterView again.
		layout.removeView(viewFooter);
		initFooterView();
	}

	public interface OnUpdatingListener {
		public void onFooterUpdating(ScrollHelper scrollHelper);
	}

}
