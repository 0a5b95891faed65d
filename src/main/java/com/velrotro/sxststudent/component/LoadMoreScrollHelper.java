/*
 * Adds pull-up-to-load-more to a ScrollView whose content is a LinearLayout. The constructor
 * appends an inflated footer whose bottom padding is minus its measured height and installs a
 * touch listener. At the content's bottom edge, an upward drag grows that padding through
 * footerPrepareToUpdating; releasing at a padding of zero or more calls footerUpdating, which
 * notifies the listener. Moves then pass straight to the ScrollView until
 * setFooterUpdatingComplete resets the state and swaps in a fresh footer.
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
public class LoadMoreScrollHelper {


	// 常量
	// footer refresh

	/** 空状态 */
	private static final int NULL_STATE = 0;
	/** header的状态 */
	private static final int HEADER_UPDATING = 1;
	/**
	 * Only the footer states are ever assigned in this class; the header values appear only in the
	 * listener's checks.
	 */
	private static final int HEADER_PULL_UPDATE = 3;
	private static final int HEADER_RELEASE_UPDATE = 5;
	/** footer的状态 */
	private static final int FOOTER_UPDATING = 2;
	private static final int FOOTER_PULL_UPDATE = 4;
	private static final int FOOTER_RELEASE_UPDATE = 6;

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
	 * animationRotate01 turns the arrow from 0 to -180 degrees when the footer is fully out, and
	 * animationRotate02 turns it back; both take 250 ms and keep their end pose.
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
	public LoadMoreScrollHelper(ScrollView scrollView, LinearLayout layout,
			Context context) {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		this.scrollView = scrollView;
		this.layout = layout;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initAnimation();
		initFooterView();
		setPullDownUpForUpdate();
	}

	public void setListener(OnUpdatingListener listener) {
		this.listener = listener;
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
		// Measured by hand because the footer is not yet attached and has no laid-out height; a 60
		// px footer then gets a padding of -60.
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
		// A positive fixed height is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative
		// constants, so they fall to UNSPECIFIED and yield the content's own height.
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

	public void setPullDownUpForUpdate() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN records a view-relative y while moves use the raw screen y;
					// lastY is re-anchored anyway when an edge is first reached.
					lastY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE: {

					if ((currentState == HEADER_UPDATING || currentState == FOOTER_UPDATING))// 正在刷新，不做下拉和上拉刷新
						return false;
					if (heightScroll == 0) {
						heightScroll = scrollView.getHeight();
					}
					// Re-read on every move because the layout grows with the footer padding and
					// with loaded content.
					heightInner = layout.getHeight();
					int downPosition = scrollView.getScrollY();
					int tempY = (int) event.getRawY();
					// Bottom edge means scrollY has reached the inner height minus the viewport
					// height, e.g. 1500 - 800 = 700. It is checked before the top edge, so content
					// no taller than the viewport sets the bottom flag first, and lastY is
					// re-anchored so drag distance starts here.
					if (!isDownEdge
							&& downPosition >= heightInner - heightScroll) {
						isDownEdge = true;
						lastY = tempY;
					}else if (!isUpEdge && downPosition <= 0) {
						isUpEdge = true;
						lastY = tempY;
					} else if(!isUpEdge &&!isDownEdge){
						return false;
					}
					int y = tempY - lastY;
					// Moves within 6 px of lastY form a dead zone and are not consumed; y is
					// negative for an upward finger.
					if (y < -6||y>6) {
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
					// Edge flags are cleared so the next gesture re-anchors lastY.
					isDownEdge = false;
					isUpEdge = false;
					if (currentState == FOOTER_PULL_UPDATE
							|| currentState == FOOTER_RELEASE_UPDATE) {
						int padding = getFooterPaddingBottom();
						// Padding reaches 0 once the drag exceeds heightFooterView / 0.43, so a 60
						// px footer needs about 140 px of finger travel past the edge.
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
	 * footer移动效果
	 * 
	 * @param y
	 */
	private void footerPrepareToUpdating(int y) {
		LogDevelopmentKit.i("LoadMoreScrollHelper");
		scrollView.smoothScrollTo(0, (int) (heightInner
				- heightScroll + (y * MOVE_FACTOR_BIG)));

		// With a 60 px footer, y = 100 gives -60 + 43 = -17 (pull state), and y = 150 gives 4.5,
		// truncated to 4 (release state).
		float bottomPadding = (-1 * heightFooterView)
				+ (y * MOVE_FACTOR_BIG);
		setFooterPaddingBottom((int) bottomPadding);

		// The state checks make each arrow animation and text change run once per transition, not
		// on every move.
		if (currentState != FOOTER_RELEASE_UPDATE
				&& bottomPadding >= 0) {
			imgFooterArrow.clearAnimation();
			imgFooterArrow.startAnimation(animationRotate01);
			txtUpdatingFooter.setText("松手刷新");
			currentState = FOOTER_RELEASE_UPDATE;
		} else if (currentState != FOOTER_PULL_UPDATE
				&& bottomPadding < 0) {
			// Coming from NULL_STATE, the arrow is still in its start pose, so no reverse rotation
			// is played.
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

		if (listener != null) {
			// Called synchronously from the touch handler; the listener must call
			// setFooterUpdatingComplete to leave FOOTER_UPDATING.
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
		// Removing and re-inflating appends a new footer as the layout's last child, after any
		// views added while loading, and re-measures heightFooterView.
		layout.removeView(viewFooter);
		initFooterView();
	}

	public interface OnUpdatingListener {
		public void onFooterUpdating(LoadMoreScrollHelper scrollHelper);
	}

}
