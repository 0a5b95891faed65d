/*
 * Shows a reading-comprehension question as two scrolling panes, with the passage on top and its
 * sub-questions below, split by a bar that can be dragged to move height from one pane to the
 * other. Each display mode sets the problem state, rebuilds the pane views with resetViews, builds
 * the passage topic and one topic per sub-question in preDisplay, and then renders them in order.
 * Sub-question results live in one flat array keyed by getHashKey(hoId, index). getMResult writes
 * that array, and getSubjectResultByHoId reads it back for each sub-question when the topics are
 * built. Subclasses can add views before the panes, and before or after each sub-question, by
 * overriding the protected hooks.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrotro.zhitongyundotitle.R;
import com.velrotro.zhitongyundotitle.components.ZuotiHandScrollView;
import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;
import com.pelnotor.xh_handwriting.HandFrameLayout;

import java.util.ArrayList;

/**
 * 阅读理解: 包含一篇文章和多道小题
 */
public class DoReadingProblem extends DoComplexTopic {
	/**
	 * Built once by preDisplay as a completion topic rendering into head_linearLayout; it stays
	 * null until the first display call.
	 */
	private DoBaseTopic head_DoBaseTopic;			//文章题干
	/**
	 * Filled by preDisplay with one topic for each sub-content that has content; every one of them
	 * renders into foot_linearLayout.
	 */
	private ArrayList<DoBaseTopic> sub_doBaseTopics;			//小题
	/**
	 * Nesting is scroll view, then HandFrameLayout, then content layout, for both the top pane and
	 * the bottom pane.
	 */
	private ZuotiHandScrollView head_scrollView;
	private LinearLayout head_linearLayout;

	private ZuotiHandScrollView foot_scrollView;
	private LinearLayout foot_linearLayout;	
	private HandFrameLayout headFrameLayout;
	private HandFrameLayout footFrameLayout;
	/**
	 * Kept in a field so the one-shot layout listener can unregister itself from the same
	 * observer.
	 */
	private ViewTreeObserver vto2;
	/**
	 * Current pane heights in pixels; 540 and 580 are only starting values until the layout
	 * listener splits the real height.
	 */
	private int top_height;
	private int foot_height;
	
	private ImageView line; 
	private int mid_height;
	/**
	 * Touch Y, relative to the bar, recorded on ACTION_DOWN; each move measures its offset from
	 * this value.
	 */
	private float oldY;
	/**
	 * Smallest height in pixels either pane may be dragged down to.
	 */
	private final int minium_height = 120;
	/**
	 * True from ACTION_DOWN until UP or CANCEL; moves outside that window are ignored.
	 */
	private boolean isDown=false; 
	
	
	/**
	 * When false, preDisplay passes it to each subject sub-question; it only takes effect if set
	 * before topics are built.
	 */
	private boolean isShowWriteBtn = true;
	//书写/橡皮状态
	private boolean isWrite = true;
	/**
	 * Views and the drag listener are created here; the topics are not built until a display
	 * method reaches preDisplay.
	 */
	public DoReadingProblem(Context mContext, LinearLayout uiLayout,
			ZuotiProblem bean) {
		super(mContext, uiLayout, bean);
		sub_doBaseTopics = new ArrayList<DoBaseTopic>();
		initViews();
		initEvent();
	}

	public DoBaseTopic getHeadDoBaseTopic() {
		return head_DoBaseTopic;
	}

	public ArrayList<DoBaseTopic> getSubDoBaseTopics() {
		return sub_doBaseTopics;
	}



	public void setShowWriteBtn(boolean showWriteBtn) {
		isShowWriteBtn = showWriteBtn;
	}

	/**
	 * Creates the two panes, their content layouts and the 30 px bar; the frames that wrap the
	 * content layouts are created later in resetViews.
	 */
	private void initViews() {
		head_scrollView = new ZuotiHandScrollView(mContext);// 顶部滚动窗口
		top_height = 540;
		head_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top_height));

		head_linearLayout = new LinearLayout(mContext);
		head_linearLayout.setOrientation(LinearLayout.VERTICAL);// 设置竖直布局
		head_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        mid_height = 30;
		line = new ImageView(mContext);// 分割线，用于调整上下显示的比重
		line.setMinimumHeight(mid_height);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mid_height));
		line.setBackgroundResource(R.drawable.zuoti_ioc_move_selector);
		
		
		
		
		foot_height = 580;
		foot_scrollView = new ZuotiHandScrollView(mContext);// 根滚动窗口
		foot_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, foot_height));
	
		foot_linearLayout = new LinearLayout(mContext);// 根布局
		foot_linearLayout.setOrientation(LinearLayout.VERTICAL);
		foot_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
	}

	/**
	 * Lets the bar resize both panes while it is dragged.
	 */
	private void initEvent() {
		line.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				
			
				case MotionEvent.ACTION_DOWN:
					isDown=true;
					oldY = event.getY();
					// The hover drawable marks the bar as grabbed until the gesture ends.
					line.setBackgroundResource(R.drawable.zuoti_ioc_move_hover);
					break;
				case MotionEvent.ACTION_CANCEL:
				// CANCEL falls through to UP, so an interrupted drag also clears isDown and
				// restores the normal drawable.
				case MotionEvent.ACTION_UP:
					line.setBackgroundResource(R.drawable.zuoti_ioc_move);
					
					isDown=false;
					break;
			
				case MotionEvent.ACTION_MOVE:
					//down事件之后所有的move事件都在这里处理
					//移动事件会瞬间触发，要计算一下移动的距离，如果低于一定距离，不处理
					if(isDown){
						float newY = event.getY();
						int deltY=(int)(newY-oldY);
						if(Math.abs(deltY) >= 1){
							// Adding the delta to one pane and subtracting it from the other keeps
							// top_height + foot_height constant: a 20 px drag down turns 540/580
							// into 560/560.
							// Both panes are resized only while each stays at least minium_height;
							// otherwise the heights stay as they are.
							if(top_height + deltY >= minium_height && foot_height - deltY >= minium_height){
								top_height = top_height + deltY;
								foot_height = foot_height - deltY;
								head_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top_height));

								foot_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, foot_height));
								
							}	
						}
					}
					break;
					
				}
				
				// Consuming every event keeps the bar receiving the MOVE and UP events of its own
				// gesture.
				return true;
			}
		});
		
	}
	
	/**
	 * 显示学生作答界面
	 */
	public void display() {
		// Unlike browse and correct modes, no foot view is added after each sub-question here.
		this.doProblemState = DoProblemState.doingproblem;
		resetViews();
		preDisplay();
		head_DoBaseTopic.display();
		for(DoBaseTopic baseTopic : sub_doBaseTopics) {
			addSubTopicTopContent(baseTopic);
			baseTopic.display(true);
		}
	}

	/**
	 * 创建显示View
	 */
	private void resetViews() {
		// The add order fixes the layout: the optional head view, then the top pane, the bar and
		// the bottom pane.
		mProblemLayout.removeAllViews();
		
		
		// A scroll view can hold only one child, so the old frame is removed before the new one is
		// added.
		head_scrollView.removeAllViews();
		addHeadTopContent();
		mProblemLayout.addView(head_scrollView);
		head_linearLayout.removeAllViews();
		// A new frame is built on every reset to wrap the content layout, which leaves the old one
		// first. It is disabled when isHandWrite is false.
		if (headFrameLayout != null) headFrameLayout.removeView(head_linearLayout);
		headFrameLayout = new HandFrameLayout(mContext);
		headFrameLayout.addView(head_linearLayout);
		headFrameLayout.setActionDispatchView(head_linearLayout);
		if (!isHandWrite) {
			headFrameLayout.disable();
		}
		head_scrollView.addView(headFrameLayout);
		
		mProblemLayout.addView(line);
		
		foot_scrollView.removeAllViews();
		mProblemLayout.addView(foot_scrollView);
		foot_linearLayout.removeAllViews();
		if (footFrameLayout != null) footFrameLayout.removeView(foot_linearLayout);
		footFrameLayout = new HandFrameLayout(mContext);
		footFrameLayout.addView(foot_linearLayout);
		footFrameLayout.setActionDispatchView(foot_linearLayout);
		if (!isHandWrite) {
			footFrameLayout.disable();
		}		
		foot_scrollView.addView(footFrameLayout);
		
		//设置顶部和底部的高度，默认是50%:50%
		vto2 = mProblemLayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			public void onGlobalLayout() {
				int h = mProblemLayout.getHeight();
				if(h > 100){
					// Below API 16 only the older removeGlobalOnLayoutListener name is available.
					if (Build.VERSION.SDK_INT < 16) {
						vto2.removeGlobalOnLayoutListener(this);
					} else {
						vto2.removeOnGlobalLayoutListener(this);
					}					
					top_height = foot_height = (h - mid_height)/2;
					head_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top_height));

					foot_scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, foot_height));
				}
			}
		});
	}


	/**
	 * Topics are built only while head_DoBaseTopic is null, so later calls reuse the same topics
	 * and their answers. The write permission and hand-write settings are copied to the topics
	 * only at that time. Sub-contents without content are skipped.
	 */
	public void preDisplay() {
		if(this.head_DoBaseTopic == null) {
			head_DoBaseTopic = new DoCompletionProblem(mContext, head_linearLayout, mProblem);
			head_DoBaseTopic.setTopicCanWrite(isTopicCanWrite());
			if (!isHandWrite) {
				head_DoBaseTopic.closeHandWrite();
			}
			sub_doBaseTopics.clear();
			if(mProblem.getSubContents() != null) {
				for(ZuotiProblem item : mProblem.getSubContents()) {
					if(item.getContent() != null) {
						// The topic comes back already holding any saved result for its hoId.
						DoBaseTopic topic = getTopicByType(item,foot_linearLayout);
						if(!isShowWriteBtn ) {
							if(topic instanceof DoSubjectProblem){
								((DoSubjectProblem)topic).setShowWriteBtn(isShowWriteBtn);
							}
						}
						topic.setTopicCanWrite(isTopicCanWrite());
						if (!isHandWrite) {
							topic.closeHandWrite();
						}
						sub_doBaseTopics.add(topic);
					}
				}
			}
		}
	}

	/**
	 * Whichever branch is taken, the new topic gets its result from getSubjectResultByHoId for the
	 * item's hoId, and keeps its own result when nothing is stored for it.
	 */
	public DoBaseTopic getTopicByType(ZuotiProblem item,LinearLayout foot_linearLayout) {
		DoBaseTopic topic;
		// With input mode 0 the topic follows the question type: type 1 is multi-choice when
		// zydatype is 2 and single choice otherwise, type 2 is a subject question and type 3 a
		// completion; each returns at once. Mode 1 gives a completion topic, and every other mode
		// gives a subject topic.
		if(item.getZyInputMode() == 0) {
				switch(item.getType()) {
				case 1:
					if(item.getZydatype() == 2){
						topic = new DoMultiChoiceProblem(mContext, foot_linearLayout, item);
						topic.setMResult(getSubjectResultByHoId(item.getHoId(), topic.getMResult()));
						return topic;
					} else {
						topic = new DoSingleChoiceProblem(mContext, foot_linearLayout, item);
						topic.setMResult(getSubjectResultByHoId(item.getHoId(), topic.getMResult()));
						return topic;
					}
				case 2:
					topic = new DoSubjectProblem(mContext, foot_linearLayout, item);
					topic.setMResult(getSubjectResultByHoId(item.getHoId(), topic.getMResult()));
					return topic;
				case 3:
					topic = new DoCompletionProblem(mContext, foot_linearLayout, item);
					topic.setMResult(getSubjectResultByHoId(item.getHoId(), topic.getMResult()));
					return topic;
				}
			topic = new DoSubjectProblem(mContext, foot_linearLayout, item);
		} else if(item.getZyInputMode() == 1) {
			topic = new DoCompletionProblem(mContext, foot_linearLayout, item);
		} else if(item.getZyInputMode() == 2 ){
			topic = new DoSubjectProblem(mContext, foot_linearLayout, item);
		} else{
			topic = new DoSubjectProblem(mContext, foot_linearLayout, item);
		}
		
		topic.setMResult(getSubjectResultByHoId(item.getHoId(), topic.getMResult()));
		return topic;
	}

	/**
	 * 在总题干view的前边添加子类提供的view
	 */
	private void addHeadTopContent() {
		// resetViews runs before preDisplay, so on the first display the head topic passed here is
		// still null.
		View view = getHeadTopContent(getHeadDoBaseTopic());
		if(view != null) {
			mProblemLayout.addView(view);
		}
	}

	/**
	 * 子类可重写，返回添加在总题干view前边的view
	 * @param doBaseTopic
	 * @return
	 */
	protected View getHeadTopContent(DoBaseTopic doBaseTopic) {
		// Returning null adds nothing.
		return null;
	}






	/**
	 * 显示校对结果
	 */
	@Override
	public void proofread() {
		// Nothing is rebuilt here; the passage and each sub-question check their own answers.
		this.doProblemState = DoProblemState.proofead;
		head_DoBaseTopic.proofread();
		for(DoBaseTopic baseTopic : sub_doBaseTopics) {
			baseTopic.proofread();
		}
	}

	/**
	 * 对noanswer的数据进行校对   正对 问答题
	 */
	public void proofreadWithNoAnswer(){
		// Only subject sub-questions take part; other topic types are left as they are.
		for(DoBaseTopic baseTopic : sub_doBaseTopics) {
			if(baseTopic instanceof DoSubjectProblem){
				DoSubjectProblem doSubjectProblem = (DoSubjectProblem) baseTopic;
				doSubjectProblem.proofreadWithNoAnswer();
			}
		}
	}


	public void displayForBrowse() {
		// Like display, but in finished state with browse rendering, and with a foot view after
		// each sub-question.
		this.doProblemState = DoProblemState.finish;
		resetViews();
		preDisplay();
		head_DoBaseTopic.display();
		for(DoBaseTopic baseTopic : sub_doBaseTopics) {
			addSubTopicTopContent(baseTopic);
			baseTopic.displayForBrowse(true);
			addSubTopicFootContent(baseTopic);
		}
	}
	


	/**
	 * 给小题添加头部的item
	 * @param baseTopic
	 */
	private void addSubTopicTopContent(DoBaseTopic baseTopic) {
		// Added just before the sub-question renders into the same layout with directAdd true,
		// which leaves existing views in place, so the extra view sits directly above it.
		View subView = getSubTopicTopContent(baseTopic.getProblem());
		if(subView != null) {
			foot_linearLayout.addView(subView);
		}
	}

	protected View getSubTopicTopContent(ZuotiProblem problem) {
		return null;
	}

	/**
	 * 添加小题的底部的item
	 * @param baseTopic
	 */
	private void addSubTopicFootContent(DoBaseTopic baseTopic) {
		View subView = getSubTopicFootContent(baseTopic.getProblem());
		if(subView != null) {
			foot_linearLayout.addView(subView);
		}
	}

	/**
	 * 子类可重写，返回在小题view的底部添加的view
	 */
	protected View getSubTopicFootContent(ZuotiProblem problem) {
		return null;
	}


	/**
	 * 返回数据
	 * @return ZuotiProblem
	 */
	@Override
	public ZuotiProblem getProblemBean() {
		// Each child's getProblemBean is called only for its effect; the return values are dropped
		// and mProblem is returned.
		head_DoBaseTopic.getProblemBean();
		for(DoBaseTopic item : sub_doBaseTopics) {
			item.getProblemBean();
		}
		return mProblem;
	}

	/**
	 * 纠错
	 */
	@Override
	public void displayForCorrect() {
		this.doProblemState = DoProblemState.correct;
		// Enables writing before the rebuild, so topics built by preDisplay below read it through
		// isTopicCanWrite.
		setTopicCanWrite(true);
		resetViews();
		preDisplay();
		head_DoBaseTopic.displayForCorrect();
		for(DoBaseTopic baseTopic : sub_doBaseTopics) {
			addSubTopicTopContent(baseTopic);
			baseTopic.displayForCorrect(true);
			addSubTopicFootContent(baseTopic);
		}		
	}

	@Override
	public void onDestroy() {
		// The null checks let destroy run even if no display method was ever called.
		super.onDestroy();
		if(head_DoBaseTopic != null) {
			head_DoBaseTopic.onDestroy();
		}
		if(sub_doBaseTopics != null) {
			for(DoBaseTopic baseTopic : sub_doBaseTopics) {
				baseTopic.onDestroy();
			}
		}
	}

	/**
	 * 切换到写状态
	 */
	public void write() {
		// Requires the topics to exist, so call it only after a display method; subject
		// sub-questions also switch their own write mode.
		isWrite = true;
		head_DoBaseTopic.setHandViewOverTopicToWrite();
		if(sub_doBaseTopics != null) {
			for(DoBaseTopic baseTopic : sub_doBaseTopics) {
				baseTopic.setHandViewOverTopicToWrite();
				if(baseTopic instanceof DoSubjectProblem)
					((DoSubjectProblem) baseTopic).write();
			}
		}
	}

	/**
	 * 切换到橡皮状态
	 */
	public void rubber() {
		// Mirrors write with the eraser, under the same precondition that the topics are already
		// built.
		isWrite = false;
		head_DoBaseTopic.setHandViewOverTopicToRubber();
		if(sub_doBaseTopics != null) {
			for(DoBaseTopic baseTopic : sub_doBaseTopics) {
				baseTopic.setHandViewOverTopicToRubber();
				if(baseTopic instanceof  DoSubjectProblem)
					((DoSubjectProblem) baseTopic).rubber();
			}
		}
	}

	/**
	 * 功能：是否接收学生书写
	 */
	@Override
	public void closeHandWrite() {
		// Frames exist only after resetViews; frames created later read isHandWrite when they are
		// built.
		super.closeHandWrite();
		if (headFrameLayout != null) {
			headFrameLayout.disable();
		}
		if (footFrameLayout != null) {
			footFrameLayout.disable();
		}
	}

	/**
	 * 功能：是否接收学生书写
	 */
	@Override
	public void openHandWrite() {
		super.openHandWrite();
		if (headFrameLayout != null) {
			headFrameLayout.enable();
		}
		if (footFrameLayout != null) {
			footFrameLayout.enable();
		}
	}


	@Override
	public void addWebViewAfterRemoveParentView(LinearLayout mProblemLayout) {
		mProblemLayout.removeAllViews();
		mProblemLayout.addView(head_scrollView);
		mProblemLayout.addView(line);
		mProblemLayout.addView(foot_scrollView);
	}


	@Override
	public SparseArray<SubjectResult> getMResult() {
		// The results of all sub-questions are merged into one array. Each is re-keyed by
		// getHashKey(the sub-question's hoId, its key within the sub-question).
		SparseArray<SubjectResult> list = new SparseArray<SubjectResult>();
		if (sub_doBaseTopics != null) {
			for (DoBaseTopic baseTopic : sub_doBaseTopics) {
				SparseArray<SubjectResult> tmp = baseTopic.getMResult();
				for (int i = 0; i < tmp.size(); i++) {
					final int key = tmp.keyAt(i);
					SubjectResult subjectResult = tmp.get(key);
					list.put(getHashKey(baseTopic.getProblem().getHoId(),key), subjectResult);
				}
			}
		}
		return list;
	}

	/**
	 * 生成hashCode
	 * @param key 由于做作答就是通过getHoId生成hashCode值，所以这里的
	 *            key传递的就是getHoId方法的值
	 * @param code 小题结果在其结果集合中的键
	 * @return 返回生成的散列值
	 */
	public static int getHashKey(int key, int code) {
		// All arithmetic wraps on int overflow, and >> keeps the sign. key and code enter as
		// key * 31 + code, so neighbouring ids keep apart: (178, 1) and (179, 0) hash apart.
		int h = 1864771461;
		h = h ^ (key * 31 + code);
		h += h << 13;
		h ^= h >> 7;
		h += h << 3;
		h ^= h >> 17;
		return h + (h << 5);
	}

	/**
	 * Prints the keys for a few sample pairs to standard output.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(getHashKey(178, 1));
		System.out.println(getHashKey(178, 2));
		System.out.println(getHashKey(178, 3));

		System.out.println(getHashKey(188, 1));
		System.out.println(getHashKey(378, 2));
		System.out.println(getHashKey(378, 3));

		System.out.println(getHashKey(78, 1));
		System.out.println(getHashKey(78, 2));
		System.out.println(getHashKey(78, 3));

		System.out.println(getHashKey(88, 1));
		System.out.println(getHashKey(38, 2));
		System.out.println(getHashKey(38, 3));
	}

	@Override
	public void setMResult(SparseArray<SubjectResult> subjectResultSparseArray) {
		super.setMResult(subjectResultSparseArray);
	}

	/**
	 * 每一个大题在存储的时候都会使用改题的getHoId作为hashCode的key
	 * 呈现的时候也是通过它的key来对数据进行获取的，我们要实现的功能
	 * 就是先根据ID值获取该ID下面的内存存储的数据，然后将小题的数据
	 * 从这个集合中进行剥离出来
	 * @param hoId
	 * @param own 小题自己的结果，没有存储的数据时保留
	 * @return
	 */
	protected SparseArray<SubjectResult> getSubjectResultByHoId(int hoId, SparseArray<SubjectResult> own) {
		// Probes codes 0, 1, 2 and so on, stopping at the first missing one. For example, if (178,
		// 0) and (178, 1) are stored but (178, 2) is not, the result holds codes 0 and 1. When
		// nothing is found, or no array is stored, own is returned.
		SparseArray<SubjectResult> result = new SparseArray<SubjectResult>();
		// The lookup reads the results stored by setMResult, as getMResult() gave them out.
		SparseArray<SubjectResult> subjectResultSparseArray = mResult;
		
		if (subjectResultSparseArray != null) {
			for (int key = hoId, code = 0; ; code++) {
				int v = getHashKey(key, code);
				SubjectResult subjectResult = subjectResultSparseArray.get(v);
				if ( subjectResult != null) {
					result.put(code, subjectResult);
				} else {
					break;
				}
			}
		}
		return result.size() > 0 ? result : own;
	}


}
