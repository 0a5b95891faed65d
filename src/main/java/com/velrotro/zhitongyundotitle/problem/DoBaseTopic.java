/*
 * Builds and manages one exam question shown in an Android WebView, with an optional handwriting
 * layer drawn over it. The constructor caches the screen size and seeds mResult from the problem
 * and its sub-problems, using key 0 for the main problem and 1..n for the sub-problems.
 * formatSourceData turns marked-up content into a full HTML page: it hides or colors explanation
 * segments and hands each answer blank to the subclass's formatInput. The display, proofread,
 * browse and correct methods mostly set doProblemState and writability, which formatting and
 * initWebView read later. getProblemBean copies replies, results and overlay strokes back into the
 * problem, and onDestroy releases the views and result bitmaps.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;
import com.velrotro.zhitongyundotitle.util.ZuotiConstants;
import com.velrotro.zhitongyundotitle.util.ZuotiMachineType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DoBaseTopic extends BaseTopic{
	/**
	 * When false, formatImgTag puts an inline base64 data URI header in front of every img src, so
	 * the src text is read as embedded data instead of being fetched.
	 */
	public static boolean IMG_DIRECT_HTTP_CONNECT = false;
	/**web里添加说明的开始*/
	public static String explainStart = "\\[[^\\[]*详解始\\]";
	/**web里添加说明的结束*/
	public static String explainEnd = "\\[[^\\[]*详解终\\]";
	/**web里填空的开始*/
	public static String answerStart = "\\[[^\\[]*答案始\\]";
	/**web里填空的结束*/
	public static String answerEnd = "\\[[^\\[]*答案终\\]";
	public static String IMG_TAG = "data:image/png;base64,";
	public static String IMG_RIGHT = "iVBORw0KGgoAAAANSUhEUgAAABIAAAASCAYAAABWzo5XAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAgRJREFUeNpi/P//PwM1ACNVDWJkZMSQuDXTLQFI1QPxBbX0XYH4DAGZwYRNAmiIAsgQeae4iUA64N+zLQWEXMSEQ9wBiDewcgvUQ/kC5BqkwCOlagAygFNYhuH726cM5Bq04cuz22AGn6wmw9vrR+OB3hMg2SBg4F4AuQpkIC/QIEYmFoUXZ7fXk2wQMLBhtl8EEZKm3gzfXj0seLOnPIFg9ENjCqTQHuQaAWWjCyJaNg7ggP73l+HH2ycMLy7uZahhe3HhJusfUPgdAOKDZ4NPNYDNABG3Z7mDDNkvpG7+gE9G04GFiw81nfz6xgAy7N+fXwyznx9nWPX+MoMiBw/D/R9fGD7//V14JujkBJjXQAZdEFIzxzAEZAAYg8KBhY0hSsoCpJlBlJWdQZadCyTsjxxGoMA1+Pri3gWMVAvUhAx4mdnhbA4mZtTABsbSB5Bhv79+eIBqyj8GBjSDiIm1xne3TzugGPbvD4aG578+MbAwQrS9/v0T5huEQaC08+/3zwPfXj96gMtbn5/dYZh2fzfQeywMj39+Axr6HSS8EUSwoFnY+PrygfXsfKIXOIQkDBj+/YM67BfDq6uHgfSfD49YPyx4//eXwfs/v0DBsRAY/QcY/mMpRoDpqQCYWfN5pVUVfn95z/Dn+xeG7+9fPOAWlT0gYeDSyKwU+QBbMQIQYAB2t+SDUYTnjAAAAABJRU5ErkJggg==";
	public static String IMG_WRONG = "iVBORw0KGgoAAAANSUhEUgAAABIAAAASCAYAAABWzo5XAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAiZJREFUeNqslEtPE1EUx888+qKlXmlTTVuhkCARSKxRo3HFSmJiRLvTlSzQNZ+A9AvQbo1+BoENGjetrjRIGBJ1AZEMGG1FAsNQS9t5ee6FNjOU8RVuctLc/01/53/POXc4y7LgJBZ3oiCO41rCypObOfx5iKFgyDR84chc8tqdotB3XzkOwhh2EEJSgtdf6B19pFhaLa1XdqC+tw27Gx8xJa9E+q+Mv5x4SuGEJsgsLMttIITQw6Wzl2+RULyfgKEBwlpZd9Yk+Pp2CT7PfQe/RwTNMMAwrUmE5SmDtzkcQTcKQg52guiwf7ovDcMPxiE62A3RYAB6u2hemGqe20G5M5dGyaFtWr42GF3RoW5oGCZzhUGeX704QnXxsDaEuumI9Tg7IXjAMnSHJnb4oaYdaIKtSc2UuVBigDpJOf7Fi7TIWE2zJenVGnNzdDWvRizTKB47H6LXsd+VN5kTLDTUdOZMtjvKqusfcvs/vijecIQEYykl3DPMEgBeD/QG1NUt2HhTgNLCKnNUUiv0PE9HwHIZSFq8qUAk+TpxI8O6UlfKUHo/j0zfvcXpT82hdMxR22XPP35VRBhoVWWM7k2tDpvLBfCGuiaTmWezbk+Ed9HTnYkB1tbtlXcg+AKzCMn/7q25gcZwMCW9qsLP8hrEr9/N/unRuoFSvlOxdW1/DzrPXQA+flv6X5BUXnwh/8tnRHTRs5VvqzMNdUvyBIn0N6BfAgwA1jrYztvQ51MAAAAASUVORK5CYII=";

	/**
	 * Padding in pixels, applied on all four sides of the WebView in initWebView.
	 */
	protected int web_padding = 10;
	protected int web_fontsize = 16;
	protected String web_encoding = "utf-8";
	protected boolean showProofread = false;

	/**
	 * Created in initWebView and set to null by onDestroy, so getters and the layout listener can
	 * see null.
	 */
	protected WebView mWebView = null;
	private LinearLayout webLinearLayout;
	protected String webData;
	private String problemContent;

	/**
	 * When true, wrapHTML adds a document-ready script that calls OpenKeyDownAction with
	 * openKeyDownIndex.
	 */
	private boolean isOpenKeyDownWhenCorrect;
	private int openKeyDownIndex;

	/**
	 * Forced to false when the WebView is placed in webLinearLayout, and again by proofread and
	 * displayForBrowse; this keeps the writing branch of initWebViewHandWrite limited to the case
	 * where frameLayout exists.
	 */
	protected boolean topicCanWrite;
	protected Object mTag = null;
	/**
	 * Sits inside frameLayout on top of mWebView; it exists only in some states or after layout,
	 * so every accessor checks it for null.
	 */
	protected HandWritingView handWritingViewOverTopic;

	/**
	 * Read when content is formatted and when the overlay is built, so set it through the display
	 * methods before those run.
	 */
	protected DoProblemState doProblemState = DoProblemState.doingproblem;

	private ViewTreeObserver viewTreeObserver;
	/**
	 * When false, initWebView gives the WebView color 0, which is fully transparent ARGB.
	 */
	protected boolean isNotTransparent = true;

	public int getWebPadding() { return web_padding; }
	public void setWebPadding(int web_padding) {
		this.web_padding = web_padding;
	}

	public void setWebFontsize(int web_fontsize) {
		this.web_fontsize = web_fontsize;
	}

	public boolean isShowProofread() {
		return showProofread;
	}

	public void setShowProofread(boolean showProofread) {
		this.showProofread = showProofread;
	}


	public String getWebData() {
		return webData;
	}

	public ZuotiProblem getProblem() {
		return mProblem;
	}

	public WebView getmWebView() {
		return mWebView;
	}

	public String getHandViewOverTopicStrokes() {
		// Returns an empty string rather than null when no overlay exists, and the stroke
		// comparison in addWebViewCommentStrokeAfterRemoveParentView treats that as different from
		// a null comment.
		return handWritingViewOverTopic == null ? "" : handWritingViewOverTopic.getStrokes();
	}

	/**
	 * 判断手写覆盖层的笔迹是否发生了变化
	 */
	public boolean isHandViewOverTopicStrokeChange() {
		return handWritingViewOverTopic == null ? false : handWritingViewOverTopic.isStrokeChange();
	}
	/**
	 * 重置手写覆盖层笔迹变化标志位，设置为未变化
	 */
	public void resetHandViewOverTopicStrokeChange() {
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.resetStrokeChange();
		}
	}

	public void setHandViewOverTopicToWrite(){
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.setToWriting();
		}
	}

	public void setHandViewOverTopicToRubber(){
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.setToRubber();
		}
	}

	public boolean isTopicCanWrite() {
		return topicCanWrite;
	}

	public void setTopicCanWrite(boolean topicCanWrite) {
		this.topicCanWrite = topicCanWrite;
	}

	public void setTransparent(){
		isNotTransparent = false;
	}

	/**
	 * Applied in initWebView only when it differs from white and transparency was not requested;
	 * white keeps the WebView's default background.
	 */
	private int background = Color.WHITE;

	public void setBackground(int background) {
		this.background = background;
	}

	/**
	 * Built only when ZuotiConstants.isCanOverWebview() is false; it stacks the WebView and the
	 * handwriting overlay.
	 */
	private FrameLayout frameLayout = null;
	protected Context mContext;
	/** 当前所用的试题内容，布局 */
	protected LinearLayout mProblemLayout;
	/** 当前所用的主题试题 */
	protected ZuotiProblem mProblem;
	/** 所用的子题目结果 */
	protected SparseArray<SubjectResult> mResult = new SparseArray<>();

	/**
	 * Stored so that an overlay created later in onGlobalLayout starts closed if closeHandWrite
	 * ran earlier.
	 */
	protected boolean isHandWrite = true;

	public DoBaseTopic(Context context, LinearLayout pproblemLayout, ZuotiProblem problem) {
		mContext = context;
		mProblemLayout = pproblemLayout;
		mProblem = problem;
		getWidthHeightFromDisplay(context);
		initSubjectResult();
	}

	public SparseArray<SubjectResult> getMResult() {
		return mResult;
	}

	public void setMResult(SparseArray<SubjectResult> mResult) {
		this.mResult = mResult;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	/**
	 * 从手机dip中获取宽高，并判断机器类型
	 */
	private void getWidthHeightFromDisplay(Context ctx) {
		// Screen size is kept in static ZuotiConstants fields and measured only while the cached
		// width is still 0, so later instances reuse it and the machineType derived from it.
		if (ZuotiConstants.currentScreebWidth == 0)
		{
			DisplayMetrics dm = new DisplayMetrics();
			dm = ctx.getResources().getDisplayMetrics();
			ZuotiConstants.currentScreebWidth = dm.widthPixels;
			ZuotiConstants.currentScreebHeight = dm.heightPixels;

			ZuotiConstants.machineType = ZuotiMachineType.toMachineType(ZuotiConstants.currentScreebWidth);
		}
	}

	/** 从试题对象中抽取出各个subjectResult并放到数组中 */
	private void initSubjectResult() {
		// Keys follow content order: 0 for the main problem, then 1, 2, ... for each sub-problem
		// in list order, so two sub-problems give keys 0, 1 and 2. A stored reply is copied in so
		// earlier answers survive re-display.
		if (mProblem != null) {
			int i = 0;
			// 首先是第一个题
			SubjectResult subjectResult = new SubjectResult(mProblem.getDaoContent());
			if (mProblem.getReply() != null) {
				subjectResult.setReply(mProblem.getReply());
			}
			mResult.put(i, subjectResult);
			if (mProblem.getSubContents() != null) {
				List<ZuotiProblem> subProblems = mProblem.getSubContents();
				for (ZuotiProblem subProblem : subProblems) {
					i++;
					SubjectResult subjectResult1 = new SubjectResult(subProblem.getDaoContent());
					if (subProblem.getReply() != null) {
						subjectResult1.setReply(subProblem.getReply());
					}
					mResult.put(i, subjectResult1);
				}
			}
		}
	}

	/**
	 * 格式化原始数据
	 */
	@Override
	protected String formatSourceData(String webdata) {
		// The order matters. Images are fixed on the raw content, explanations are then stripped
		// or colored, answer markers become inputs after that, and only the finished fragment is
		// wrapped into the page.
		String data = formatImgTag(webdata);
		// 处理详解部分，并把填空部分替换为输入框
		data = formatExplain(data, doProblemState);
		data = formatAnswer(data, doProblemState);
		return wrapHTML(data);
	}

	/** 格式化资源中的图片标签 */
	protected String formatImgTag(String data) {
		// Escaped quotes are turned back into plain quotes first so the src=" pattern below can
		// match.
		data = data.replace("\\\"", "\"").replace("|gif", "");

		if (!IMG_DIRECT_HTTP_CONNECT) {
			Pattern p = Pattern.compile("<(?i:img)\\b[^>]*?src\\s*=\"");
			Matcher m = p.matcher(data);
			HashSet<String> set = new HashSet<String>();
			// String.replace already rewrites every copy of a matched prefix, so the set skips
			// later identical matches that would otherwise get the header twice. For example, <img
			// src="abc"> becomes <img src="data:image/x-icon;base64,abc">.
			while (m.find()) {
				if (set.contains(m.group(0)))
					continue;
				set.add(m.group(0));
				data = data.replace(m.group(0), m.group(0) + "data:image/x-icon;base64,");
			}
		}
		return data;
	}

	/** 给有提示功能的文字加上标签 */
	private String formatExplain(String data_, DoProblemState doProblemState) {
		// Markers look like "[...详解始]" and "[...详解终]" with no "[" inside. Each pass keeps the text
		// before the first start marker, then either drops the explanation (while doing the
		// problem) or puts it back in blue font ahead of the rest. Example: "Q[a详解始]hint[a详解终]R"
		// gives "QR" while doing, otherwise "Q<font color='blue'>hint</font>R".
		MatchResult start = getMatchIndex(data_, explainStart);
		MatchResult end = getMatchIndex(data_, explainEnd);
		StringBuilder stringBuilder = new StringBuilder();
		// The loop stops once the end marker is no longer after the start; any markers left over
		// stay in the text unchanged.
		while (start.getStart() >= 0 && end.getStart() > start.getStart()) {
			String string = data_.substring(0, start.getStart());
			stringBuilder.append(string);
			String explainString = data_.substring(start.getEnd(), end.getStart());
			if (doProblemState.equals(DoProblemState.doingproblem)) {
				data_ = data_.substring(end.getEnd());
			} else {
				data_ = "<font color='blue'>" + explainString + "</font>" + data_.substring(end.getEnd());
			}
			start = getMatchIndex(data_, explainStart);
			end = getMatchIndex(data_, explainEnd);
		}
		stringBuilder.append(data_);
		return stringBuilder.toString();
	}

	/**
	 * 根据正则表达式寻找匹配项的索引
	 *
	 * @param source
	 *            要检索的文字
	 * @param Rex
	 *            正则表达式
	 * @return 索引的起始、截至索引值
	 */
	private MatchResult getMatchIndex(String source, String Rex) {
		// With no match, start and end stay at their default of 0, and the callers' loop
		// conditions read that as "not found".
		MatchResult matchString = new MatchResult();
		Pattern pattern = Pattern.compile(Rex);
		Matcher matcher = pattern.matcher(source);
		if (matcher.find()) {
			matchString.setStart(matcher.start());
			matchString.setEnd(matcher.end());
		}
		return matchString;
	}

	/** 给填空部分加上标签并初始化指定格式的数据 */
	private String formatAnswer(String data_, DoProblemState doProblemState) {
		// The counter i starts at 0 and shares keys with initSubjectResult, so blank i sets the
		// answer on mResult entry i, and entry 0 belongs to the main problem. Blanks beyond the
		// stored entries get new SubjectResults. Example: in "A[x答案始]5[x答案终]B" the start marker
		// spans 1..7 and the end marker starts at 8. The result is "A", then formatInput for blank
		// 0 with answer "5", then "B".
		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;
		MatchResult start = getMatchIndex(data_, answerStart);
		MatchResult end = getMatchIndex(data_, answerEnd);
		// A real start marker always ends past index 0, so getEnd() > 0 tells a found marker apart
		// from the default 0.
		while (start.getEnd() > 0 && end.getStart() > start.getStart()) {
			String subString = data_.substring(0, start.getStart());
			stringBuilder.append(subString);
			String answer = data_.substring(start.getEnd(), end.getStart());
			if (getMResult().get(i) != null) {
				mResult.get(i).setAnswer(answer);
			} else {
				SubjectResult subjectResult = new SubjectResult(answer);
				mResult.put(i, subjectResult);
			}
			// The same result object is passed so formatInput can read its stored data.
			String inputString = formatInput(doProblemState, i, mResult.get(i));
			stringBuilder.append(inputString);
			data_ = data_.substring(end.getEnd());
			start = getMatchIndex(data_, answerStart);
			end = getMatchIndex(data_, answerEnd);
			++i;
		}
		stringBuilder.append(data_);
		return stringBuilder.toString();

	}

	/**
	 * 生成模板HTML文件
	 */
	private String wrapHTML(String data) {
		StringBuilder html = new StringBuilder();
		html.append("<html>").append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
		html.append("<LINK rel=stylesheet type=text/css href=\"file:///android_asset/style.css\"/>");
		html.append("<style>");
		html.append(".input{border:0;border-bottom:1 solid black;background:;};");
		html.append("</style>");
		html.append("<title>").append("problem").append("</title>");
		html.append("<script src=\"file:///android_asset/jquery.min.js\"></script>");
		html.append("<script src=\"file:///android_asset/function.js\"></script>");
		html.append("<script src=\"file:///android_asset/mathquill.min.js\"></script>");
		html.append("<LINK rel=stylesheet type=text/css href=\"file:///android_asset/mathquill.css\"/>");
		if(isOpenKeyDownWhenCorrect){
			html.append("<script>$(document).ready(function(){OpenKeyDownAction(").append(openKeyDownIndex).append(");});</script>");
		}
		html.append("</head>");
		html.append("<body word-break: break-all;>");
		html.append("<div class=\"topicContent\">");
		html.append(data);
		html.append("</div>");
		html.append("<form name=\"inputForm\">");
		html.append("</form>");
		html.append("</body>");
		html.append("</html>");
		return html.toString();
	}

	/**
	 * 需要子类实现格式化input标签的抽象方法
	 *
	 * @param doProblemState
	 *            题目的状态：显示状态、判卷状态等
	 * @param i
	 *            当前input的索引
	 * @param result
	 *            当前项的result，便于取初始化数据
	 * @return 格式化好的文本
	 */
	protected abstract String formatInput(DoProblemState doProblemState, int i, SubjectResult result);

	/**
	 * 初始化WebView
	 */
	@Override
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	protected void initWebView() {
		// 初始化webview
		if(handWritingViewOverTopic != null){
			// Re-initializing while an overlay exists first tears down the old WebView, overlay
			// and bitmaps through onDestroy, which also empties mProblemLayout.
			onDestroy();
		}
		mWebView = new WebView(mContext);
		mWebView.setMinimumHeight(100);
		if (!isNotTransparent)
			mWebView.setBackgroundColor(0);
		else if(background != Color.WHITE){
			mWebView.setBackgroundColor(background);
		}
		mWebView.setPadding(web_padding, web_padding, web_padding, web_padding);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		settingWebView(mWebView);
		mWebView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
		// Returning true consumes long presses, so the WebView's own long-press handling does not
		// run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Returning true stops the WebView from navigating to a clicked link, so the question page
		// stays loaded.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});


		// When overlaying is allowed, the WebView sits alone in a vertical LinearLayout and
		// writing is switched off. Otherwise a FrameLayout lets the overlay stack on top of the
		// WebView.
		if (ZuotiConstants.isCanOverWebview()) {
			webLinearLayout = new LinearLayout(mContext);
			webLinearLayout.setOrientation(LinearLayout.VERTICAL);
			webLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			webLinearLayout.addView(mWebView);
			topicCanWrite = false;
		} else {
			frameLayout = new FrameLayout(mContext);
			frameLayout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
			frameLayout.addView(mWebView);
		}
		initWebViewHandWrite();
	}

	/**
	 * 初始化题目上的手写覆盖层
	 */
	private void initWebViewHandWrite() {
		// In the finished state, a stored comment containing "@" is rebuilt as a red, non-drawable
		// overlay. This branch requires isCanOverWebview() to be false, so frameLayout exists.
		if ((!ZuotiConstants.isCanOverWebview() && doProblemState.equals(DoProblemState.finish) && mProblem
				.getTopicComment() != null && mProblem.getTopicComment().contains("@"))) {// 学生看题目批注
			frameLayout.removeView(handWritingViewOverTopic);
			handWritingViewOverTopic = HandWritingViewHelper.getHandWriteViewByStroke(mContext, mProblem.getTopicComment());
			handWritingViewOverTopic.setPenColor(Color.RED);
			handWritingViewOverTopic.setActionDownView(mWebView);
			handWritingViewOverTopic.setCanDraw(false);
			frameLayout.addView(handWritingViewOverTopic);
		} else if (topicCanWrite) {// 做题|查看答案状态
			frameLayout.removeView(handWritingViewOverTopic);
			// In the correct state, a stored comment is shown in red and stays drawable, unlike
			// the finished-state branch above.
			if (doProblemState.equals(DoProblemState.correct)
					&& mProblem.getTopicComment() != null && mProblem.getTopicComment().contains("@")) {// 学生看卷批注
				handWritingViewOverTopic = HandWritingViewHelper.getHandWriteViewByStroke(mContext, mProblem.getTopicComment());
				handWritingViewOverTopic.setPenColor(Color.RED);
				handWritingViewOverTopic.setActionDownView(mWebView);
				frameLayout.addView(handWritingViewOverTopic);
			} else {// 学生做题|提交答案
				// 画笔蒙版
				viewTreeObserver = mWebView.getViewTreeObserver();
				viewTreeObserver
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {// 监听布局完成，以获得webview高度。不然不能正确获得webview高度
							@SuppressLint("NewApi")
							@Override
							public void onGlobalLayout() {
								if (mWebView == null
										|| mWebView.getHeight() <= 8) {
									return;
								}
								// Below API 16 only the older removeGlobalOnLayoutListener name
								// exists.
								if (Build.VERSION.SDK_INT < 16) {
									mWebView.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								} else {
									mWebView.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								}
								// Rechecked because the overlay or writability may have changed
								// before layout finished.
								if (handWritingViewOverTopic == null
										&& topicCanWrite) {
									handWritingViewOverTopic = new HandWritingView(
											mContext, mWebView.getWidth(),
											mWebView.getHeight());
									handWritingViewOverTopic.setToWriting();
									handWritingViewOverTopic
											.setActionDownView(mWebView);
									if (doProblemState
											.equals(DoProblemState.correct))
										handWritingViewOverTopic
												.setPenColor(Color.RED);
									if (!isHandWrite) {
										handWritingViewOverTopic
												.closeHandWrite();
									}
									frameLayout.addView(handWritingViewOverTopic);
								}
							}
						});
			}
		}

	}

	protected abstract void settingWebView(WebView mWebView);

	@Override
	public String getFormatWebData() {// 返回去除html标签后的题目文本
		// Repeats the explanation and answer steps of formatSourceData on mProblem.getContent(),
		// without image rewriting or the page wrapper. As a side effect, formatAnswer rewrites
		// answers in mResult.
		String data_ = formatExplain(mProblem.getContent(), doProblemState);
		data_ = formatAnswer(data_,doProblemState);
		data_ = removeHtmlTag(data_);

		return data_;
	}

	protected String removeHtmlTag(String data_) {
		// 正则匹配规则
		String regxpForTag = "<.*?>";
		// The non-greedy pattern matches each tag on its own, and each distinct tag is removed
		// everywhere at once. Example: "<b>x</b><b>y</b>" becomes "xy".
		Pattern p = Pattern.compile(regxpForTag);
		Matcher m = p.matcher(data_);
		HashSet<String> set = new HashSet<String>();
		while (m.find()) {
			if (set.contains(m.group(0)))
				continue;
			set.add(m.group(0));
			data_ = data_.replace(m.group(0), "");
		}
		return data_;
	}

	@Override
	public void display() {
		display(false);
	}

	@Override
	void display(boolean directAdd) {
		// directAdd is ignored here; only the state is reset to doing-problem.
		doProblemState = DoProblemState.doingproblem;
	}

	@Override
	public void proofread() {
		// Writing is turned off before the state changes, so an existing overlay stops accepting
		// strokes.
		topicCannotWrite();
		doProblemState = DoProblemState.proofead;
	}

	private void topicCannotWrite() {
		if (topicCanWrite) {
			topicCanWrite = false;
			if (handWritingViewOverTopic != null)
				handWritingViewOverTopic.setCanDraw(false);
		}
	}

	/**
		 * 没有批卷功能
		 */
		public void displayWithNoFunction() {
			doProblemState = DoProblemState.noAnswer;
		}

	@Override
	public void displayForBrowse() {
		displayForBrowse(false);
	}

	@Override
	void displayForBrowse(boolean directAdd) {
		topicCannotWrite();
		doProblemState = DoProblemState.finish;
	}

	@Override
	public void displayForCorrect() {
		displayForCorrect(false);
	}

	@Override
	void displayForCorrect(boolean directAdd) {
		// Pulls the current replies, results and strokes into mProblem before switching to the
		// correct state and enabling writing.
		getProblemBean();// 更新result
		doProblemState = DoProblemState.correct;
		setTopicCanWrite(true);
	}

	@Override
	public ZuotiProblem getProblemBean() {
		// 获取当前结果，更新ProblemBean
		mProblem.setReply(mResult.get(0).getReply());
		mProblem.setResult(mResult.get(0).isResult());
		if (handWritingViewOverTopic != null) {
			// The overlay's strokes replace the stored topic comment whenever an overlay exists.
			mProblem.setTopicComment(handWritingViewOverTopic.getStrokes());
		}
		if (mProblem.getSubContents() != null) {
			for (int i = 0; i < mProblem.getSubContents().size(); i++) {
				// Sub-problem i maps to key i + 1; a missing entry leaves that sub-problem
				// unchanged.
				if (mResult.get(i + 1) != null) {
					ZuotiProblem problem = mProblem.getSubContents().get(i);
					SubjectResult subjectResult = mResult.get(i + 1);
					problem.setReply(subjectResult.getReply());
					problem.setResult(subjectResult.isResult());
				}
			}
		}
		return mProblem;
	}

	@Override
	public boolean isTopicDone() {
		boolean flag = false;
		// Done means the main reply is non-empty and every sub-problem entry present in mResult
		// has a non-empty reply; sub-problems without an entry are skipped. Example: main "A" with
		// sub replies "B" and "" gives false.
		if (mResult.get(0).getReply() != null
				&& !mResult.get(0).getReply().equals("")) {
			flag = true;
			if (mProblem.getSubContents() != null) {
				for (int i = 0; i < mProblem.getSubContents().size(); i++) {
					if (mResult.get(i + 1) != null) {
						SubjectResult subjectResult = mResult.get(i + 1);
						if (subjectResult.getReply() == null
								|| subjectResult.getReply().equals("")) {
							flag = false;
							return flag;
						}
					}
				}
			}
		}
		return flag;
	}

	protected void addWebView(LinearLayout mProblemLayout) {
		// Adds whichever container initWebView built, so call this after initWebView.
		if (ZuotiConstants.isCanOverWebview()) {
			mProblemLayout.addView(webLinearLayout);
		} else {
			mProblemLayout.addView(frameLayout);
		}

	}

	/**
	 * 把题目视图从原父布局移除后添加到mProblemLayout
	 */
	public void addWebViewAfterRemoveParentView(LinearLayout mProblemLayout) {
		addWebViewCommentStrokeAfterRemoveParentView(mProblemLayout, null);
	}

	/**
	 * 把题目视图从原父布局移除后添加到mProblemLayout，newProblem包含了完成状态和画笔笔迹数据信息
	 */
	public void addWebViewCommentStrokeAfterRemoveParentView(LinearLayout mProblemLayout, ZuotiProblem newProblem){
		// A view can have only one parent, so the container is detached from its old parent before
		// it is added.
		if (ZuotiConstants.isCanOverWebview()) {
			ViewGroup vg = (ViewGroup) webLinearLayout.getParent();
			if (vg != null) {
				vg.removeView(webLinearLayout);
			}
			mProblemLayout.addView(webLinearLayout);
		} else {
			ViewGroup vg = (ViewGroup) frameLayout.getParent();
			if (vg != null) {
				vg.removeView(frameLayout);
			}
			// Strokes count as changed when exactly one side is null or both differ. In that case
			// mProblem becomes newProblem and the overlay is cleared and redrawn, or, if absent,
			// created in red from strokes containing "@". Example: no overlay ("") against a null
			// comment counts as changed.
			if (mProblem != null && newProblem != null) {
				String currentStrokes = getHandViewOverTopicStrokes();
				String stokes = newProblem.getTopicComment();
				if (currentStrokes != null && stokes == null
						|| currentStrokes == null && stokes != null
						|| currentStrokes != null && stokes != null
						&& !currentStrokes.equals(stokes)) {
					mProblem = newProblem;
					if (handWritingViewOverTopic != null) {
						handWritingViewOverTopic.clear();
						handWritingViewOverTopic.restoreToImage(stokes);
					} else {
						if (stokes != null && stokes.contains("@")) {
							frameLayout.removeView(handWritingViewOverTopic);
							handWritingViewOverTopic = HandWritingViewHelper
									.getHandWriteViewByStroke(mContext, stokes);
							handWritingViewOverTopic.setPenColor(Color.RED);
							handWritingViewOverTopic
									.setActionDownView(mWebView);
							frameLayout.addView(handWritingViewOverTopic);
						}
					}
				}
			}
			mProblemLayout.addView(frameLayout);
		}
	}

	@Override
	public void onDestroy() {
		if (mWebView != null && mProblemLayout != null) {
			// Clearing mProblemLayout first detaches the WebView before it is destroyed; this
			// removes every child of that layout, not only this question's views.
			mProblemLayout.removeAllViews();// 先移除刚刚添加的布局，以免释放leaked
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.onDestroy();
			handWritingViewOverTopic = null;
		}
		if (getMResult() != null) {
			for (int i = 0; i < getMResult().size(); i++) {
				int key = getMResult().keyAt(i);
				// Iterates by position with keyAt because SparseArray keys need not be contiguous.
				getMResult().get(key).recycleBitmaps();
			}
		}
	}

	/**
	 * MatchResult 描述匹配项的起始、结束索引的数据结构
	 *
	 */
	private class MatchResult {
		/** 起始索引值，默认为0 */
		private int start;

		public MatchResult() {
			super();
		}

		/**
		 * 获取起始索引值 getStart.
		 *
		 * @return 起始索引值
		 */
		public int getStart() {
			return start;
		}

		/**
		 * 设置起始索引值
		 *
		 * @param start
		 *            起始索引值
		 */
		public void setStart(int start) {
			this.start = start;
		}

		/**
		 * 获取结束索引值
		 *
		 * @return 结束索引值
		 */
		public int getEnd() {
			return end;
		}

		/**
		 * 设置结束索引值
		 *
		 * @param end
		 *            结束索引值
		 */
		public void setEnd(int end) {
			this.end = end;
		}

		/** 结束索引值 */
		private int end;
	}

	/**
	 * 打开手写功能
	 */
	public void openHandWrite() {
		// The flag is stored as well, so an overlay created later by the layout listener follows
		// it.
		isHandWrite = true;
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.openHandWrite();
		}
	}

	/**
	 * 关闭手写功能
	 */
	public void closeHandWrite() {
		isHandWrite = false;
		if (handWritingViewOverTopic != null) {
			handWritingViewOverTopic.closeHandWrite();
		}
	}

	/**
	 * 设置题目结果数据，注意顺序，0索引为题目的结果，n为子题目的结果
	 */
	public void setSubjectResultList(ArrayList<SubjectResult> list) {
		// The list index becomes the key: 0 for the main problem and n for sub-problem n. Matching
		// keys are replaced, and keys beyond the list size keep their old results.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				mResult.put(i, list.get(i));
			}
		}
	}
}
