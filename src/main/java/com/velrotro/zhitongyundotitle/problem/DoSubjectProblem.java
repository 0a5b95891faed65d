/*
 * Runs one subjective question in a WebView that shows the question text, with a handwriting pad
 * under it for the answer. When a blank is tapped in the page, script calls back through
 * GetJavaScriptImpl, and the call is posted to the UI thread. There operateOnChangeIndex saves the
 * pad's strokes, bitmap and height scale into the result for the previous blank, then rebuilds the
 * pad for the new blank. oldIndex is the state that links the page, the pad and the per-blank
 * results. A button bar resizes the pad in one to three units of height, picks the pen type,
 * switches between writing and erasing, toggles a plot image and clears the strokes. Other entry
 * points show the page only, show a bare pad, or lay out read-only replies under red marking pads.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrotro.zhitongyundotitle.R;
import com.velrotro.zhitongyundotitle.components.ZuotiImageAndTextButton;
import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;
import com.velrotro.zhitongyundotitle.util.PlotImageUtil;
import com.velrotro.zhitongyundotitle.util.WrongCountClickCallback;
import com.velrotro.zhitongyundotitle.util.ZuotiConstants;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 主观题
 */
@SuppressLint({"ShowToast", "JavascriptInterface" })
public class DoSubjectProblem extends DoBaseTopic {
	/**增加按钮图片**/
	public static String IMG_ADD_NORMAL = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAArhJREFUeNrEV01vElEUPYxgijAwUCMOVEKriYlRKhrbmBgTly67cOPGGBMTf41Ldy67xZVx58JEYxdt/YhoGi1GKSimYAuCzDDju8O86RSblJlOh5tM5iPz3jn33vPufS/wulK/CKDIrhz8tTK7FoIEHjkayqUiEQiBgC/Imq6j2mrlOopaFMhzP8HJCEuORukxJ/APfhthhgQBAsZoiqYh6GZg6Wcd65tN1LZaxrsUnsB0UkIhIzueyxGB6nYLxXcfUDWB7bZSqeJl+RtuFy4gcSw8eipG/bGrqni8tGyB60zJw1d1axuLK2/RURTvCTwtraGrqBYYWZKFPhOL7vpGBCkS/N2zFFDeuYVDQdy7MousJEGDjvJmA49eLVugqxtV3DgzTWFCYJ8VNnoKTO/J5qZkpMQY2iwtHVVDKhY3RMit8aeLoOBxCshrbikxCtUgs+Ndo9O1ng2iuu3ZixTcuZw3lJ6JRzGbPometjPxs49raNoIJI1VwHTBCAa80kA6Hkc2IRl1XOkPpiaIJ+9LWK3Udv178+wMKzIsPgEPU0BiUpnXDNuaeC/w+WwaeRYhmAnyTIScBJ/0zUZtT/Bb+XP4299f/a4qISdBy+v55/X/wk5Lr630IbAmM4r3jiPArcZKMomOA+TlE7h+etpYkjxKnlfC4bLMwel+LXcKvb4Jbvt+aASGTTUrnl0jhxoBWRQxaXa8qbjIaoPoOPSuRUg2wari/fkCPtV/YYaV4CNCkBc+R967JkB94eGLJavt3p0rMCIJd1szN4NoY2IX4vfmb/d7QzeDEmwfYK8Lxx3sgDxJAe0BH1y9hK+NJibDYZyXU46q34EJDJqTxNQvGe2WwH2NgNX3BznAQU4VYz0XWAQ0XfcdmGMSgfKPdttXEubh1DghkwYW2j2l+KXXHMvx/J8AAwAPyyI54rav7wAAAABJRU5ErkJggg==";
	
	/**修改按钮图片 非定位状态**/
	public static String IMG_MODIFY_NORMAL = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAASZJREFUeNpiPPn0tQEDA8N6IFZgoC94AMSBLCDLudlYFcS5uRmYGBnpYvO///8Znn/5ovD995/1TCCf09NyEADZJcnDA2IqMMEE6A1AdrIyMTEwMQwg+P3v38A6ABwSI94BLNgEn3/+wvDj9x8wm4OVhUGSl4e+Dth+/TbD/XfvwWwVEUEGXy01hg1XbpFtiSQfD4O3piow/xPpAGQAyqC//vyBO4gsXwIjmp2ZieH7n3+kOwAEBDk5GDzUlRiYySwvhLg4cHsQWBf8VxESxJDgY0Okz59//4MxtcEdYKjiTIT3RxPhaCIcTYSjiXBEJ0IQ+PTr32iLaNQBI8gBoL4avQHMTpADHrz8+pWujoB2TsE9ZFA5EPj11+/19359GJDuOUCAAQDAz6eFoF+eQAAAAABJRU5ErkJggg==";
	
	/**修改按钮图片 定位状态**/
	public static String IMG_MODIFY_FOCUS = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAh1JREFUeNrMl0FrE0EUx/+TzWaTCo3YaqE1sgeLUBQsqEgpWChtRS/NRfwwerKYLyCI+AVysfHmTfESSYwIGlHooUtpoDW10NbENTs7z52sIK0b7W7NjgMDA8vj/9t5/vf2LSvcyl4EUPK2iXiX5e18UoqPj2rmzUs60no8yrYDLL/qmGtNUUrIN78xqcPQABLxbKmVv5KSLKa8ARgeBvF4719qZgcYugDkQsnaaZNaALl+ApBiAK78Bn5/wIbPgxmD3TN93wVt1fsHIAIAjOl7SJye6p7FehnuxyK0iduRhUSzDufl3RApoAPnY2eQGJuK/qoiWKdnCoj2n2uva3j3/lFk/RFuYc4NYcKnjwvYdE/4wdo2FjJVXGi9OFK+KUwZXs+1wNJJP9BuQWxSvGVozC8hafo551YZztsiUpPRTehu1GE/u9OjCg5hQpbNQTOjm1D6SIQx4UGAWvUNPqxEN+EpexUzYUxYengfn9mQH0xfMEtVTGw975MJAwDmx9pgGX9CoW9t8EbMrXhgcQn6uJ9zZ6UMu1JE+mp0E/L1OlpPQplwfydKHM9BP3uUTkh/MCGnQ3XCT43oJhzeW8V0gE5PDyw/KKCZ9DvhSb6Nma8VnFvrlwkDPHBtp/LX4H/3OVY+kKgCYKoB9P8FQHDFU3HHG5f0mBkc9gvAqmRc8/KehlRMEB1PvDzYrX1LAuQbKSo1hriS3/MfAgwAABMcRclRdQ0AAAAASUVORK5CYII=";
	
	/**最大倍数**/
	private static final int MAX_HEIGHT_SCALE = 3;
	
	/**是否关闭清空按钮**/
	public static boolean  CLOSE_CLEAR_BTN = false;
	
	/**GetJavaScriptImpl**/
	private Handler mHandler = new Handler();
	
	/**上次点击的题目index**/
	private int oldIndex = -1;
	
	/**当前控件高度倍数**/
	private int curHeightScale = 1;
	
	/**当前画笔的类型**/
	private int curStrokeStyle = 0;
	
	/**附加的答案后的错人数回调**/
	public WrongCountClickCallback wrongCountClickCallback;
	
	/**是否增加书写按钮**/
	private boolean isShowWriteBtn = true;
	
	/**按钮区域的内边距**/
	private int padding = 10;
	
	// Sets the padding for the button bar, which is read only when initBtnLayout builds the bar,
	// so set it before display or displayHandwrite. Example: padding 10 gives the bar 20 px left
	// and right and 10 px top and bottom, and gives each +/- button 10 px on every side.
	public void setPadding(int padding) {
		this.padding = padding;
	}

	// Controls whether initBtnLayout adds the write/erase toggle. The constructor resets this to
	// true, so call it after construction and before the function area is built. When it is false,
	// writeRubberBtn stays null and the mode can change only through write() and rubber().
	public void setShowWriteBtn(boolean isShowWriteBtn) {
		this.isShowWriteBtn = isShowWriteBtn;
	}

	public DoSubjectProblem(Context mContext, LinearLayout mProblemLayout, ZuotiProblem problem) {
		super(mContext, mProblemLayout, problem);
		isShowWriteBtn = true;
	}
	
	// Builds the HTML that stands in for blank `number` in the page. The branch depends on the
	// doProblemState field, not on the state argument.
	@Override
	protected String formatInput(DoProblemState state,int number, SubjectResult subjectResult) {
		String answer = subjectResult.getAnswer();
		StringBuilder buff = new StringBuilder();
		// In the doing state, blank 0 gets the focused image because display sets oldIndex to 0,
		// so the first blank starts out as the one bound to the pad. Every other blank gets the
		// add image.
		if (doProblemState.equals(DoProblemState.doingproblem)) {
			
			buff.append("<img id='inputTxt' onclick='checkform(")
					.append(number).append(")'").append(" src='")
					.append(IMG_TAG);
			
			if(number == 0){
				buff.append(IMG_MODIFY_FOCUS);
			} else {
				buff.append(IMG_ADD_NORMAL);
			}
			
			buff.append("' />");
		} else if(doProblemState.equals(DoProblemState.proofead)){
			// With proofreading shown, each blank gets the pen image and two radio inputs that
			// share the name radiobutton<number>, so only one of right or wrong can be chosen per
			// blank. The right input has value 6 and the wrong one value 2; setProofead treats a
			// result of 6 as right and any other value as wrong.
			if (this.showProofread) {
				buff.append("<img id='inputTxt' onclick='checkform(")
						.append(number).append(")' src='").append(IMG_TAG);
				
				// Only the blank currently bound to the pad (oldIndex) shows the focused image.
				if(oldIndex == number){
					buff.append(IMG_MODIFY_FOCUS);
				} else {
					buff.append(IMG_MODIFY_NORMAL);
				}
				buff.append("' />");
				
				String rightTxt = "&nbsp;&nbsp;&nbsp;&nbsp;<LABEL class='label_radio' for='radio1"
					+ number
					+ "'><input type='radio' name='radiobutton"
					+ number
					+ "' onClick='clickRight("
					+ number
					+ ")'"; 
				buff.append(rightTxt);
				
				rightTxt = " value='6' id='radio1"
					+ number
					+ "'></LABEL><img src='"
					+ IMG_TAG
					+ IMG_RIGHT + "'/>";
				buff.append(rightTxt);

				String wrongText = "&nbsp;&nbsp;&nbsp;&nbsp;<LABEL class='label_radio' for='radio2"
					+ number
					+ "'><input type='radio' name='radiobutton"
					+ number
					+ "' onClick='clickWrong("
					+ number
					+ ")'";
				buff.append(wrongText);

				wrongText = "value='2' id='radio2"
					+ number
					+ "'></LABEL><img src='"
					+ IMG_TAG
					+ IMG_WRONG + "'/></br>";
				buff.append(wrongText);
			}else{
				//不显示勾和叉
				buff.append("<img id='inputTxt' onclick='checkform(")
						.append(number).append(")' src='").append(IMG_TAG);
				
				if(oldIndex == number){
					buff.append(IMG_MODIFY_FOCUS);
				} else {
					buff.append(IMG_MODIFY_NORMAL);
				}
				buff.append("' />");
			}
			// proofreadWithNoAnswer clears this flag, so the reference answer is left out of the
			// page.
			if(proofreadShowAnswerFlag)
			{
				buff.append("&nbsp;&nbsp;<font color='red'>").append(answer).append("</font>");
			}
		} else if (doProblemState.equals(DoProblemState.noAnswer)){
			buff.append("&nbsp;&nbsp;<font color='red'>").append("?").append("</font>");
		} else if (doProblemState.equals(DoProblemState.correct)){
			int wrongNum = subjectResult.getWrongNum();
			buff.append("&nbsp;&nbsp;<font color='red'>").append(answer).append("</font>");
			buff.append("<span errorindex='")
			    .append(number)
			    .append("' class=\"errorcount\">")
			    .append("错").append(wrongNum).append("人")
			    .append("</span>");
		} else {
			// Any other state shows the answer. When proofreading is shown, it is followed by a
			// right or wrong image taken from the stored result.
			buff.append("&nbsp;&nbsp;<font color='red'>").append(answer).append("</font>");
			if (this.showProofread) {
				if (subjectResult.isResult()) {
					String imgStr = "&nbsp;<img src='" + IMG_TAG
					+ IMG_RIGHT + "'/>";
				buff.append(imgStr);
				} else {
					String imgStr = "&nbsp;<img src='" + IMG_TAG
					+ IMG_WRONG + "'/>";
				buff.append(imgStr);
				}
			}
		}

		return buff.toString();
	}
	
	// Copies the pad's strokes into the current blank's result first, so the base check sees
	// writing that no blank switch has saved yet.
	@Override
	public boolean isTopicDone(){
		storeLastStroke();
		return super.isTopicDone();
	}

	/**是否显示答案**/
	private boolean proofreadShowAnswerFlag = true;
	
	@Override
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	@SuppressWarnings("deprecation")
	protected void settingWebView(WebView mWebView) {
		mWebView.addJavascriptInterface(new GetJavaScriptImpl(),
				"getJavaScriptImpl");
		mWebView.setWebChromeClient(new MyAndroidWebClient());
	}

	/**书写/屏幕 布局**/
	private LinearLayout handWriteLayout;
	/**书写框**/
	private HandWritingView handWritingView;
	/**多道书写框**/
	private ArrayList<HandWritingView> handWritingViews;
	
	/**按钮区域**/
	private LinearLayout btnLayout;
	
	/**下拉笔型选择**/
	private Spinner spinner;
	
	/**书写/擦除切换button**/
	private ZuotiImageAndTextButton writeRubberBtn;
	
	/**清空笔迹button**/
	private ZuotiImageAndTextButton clearBtn;
	
	/**插图显示/隐藏button**/
	private ImageView answerImgBtn;
	
	/**书写区单位高度**/
	public final int HAND_AREA_HEIGHT = ZuotiConstants.dip2px(mContext, 300);
	
	/**当前是不是书写状态**/
	private boolean isWrite;
	
	/**新增线添加按钮**/
	protected ImageButton lineAddBtn;
	
	/**新增删除按钮**/
	protected ImageButton lineRemoveBtn;
	
	/**添加与删除按钮之间的间隔**/
	protected TextView lineAddBtnBlank;
	
	/**手写框**/
	private FrameLayout handWriteFraLayout;
	
	/**插图ImageView**/
	private ImageView plotImageView;
	
	// Builds the area below the page: a 1 px divider, the button bar, then a handwriting frame.
	// The bar must exist before rebuildHandWriteViewWithNoStroke and changeAddRemoveBtnState run,
	// because the latter enables and disables its buttons. Adding the divider and bar first keeps
	// the pad underneath them.
	@Override
	protected void initFunctionArea() {
		handWriteLayout = new LinearLayout(mContext);
		handWriteLayout.setOrientation(LinearLayout.VERTICAL);
		handWriteLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		initBtnLayout();
		
		View line2 = initLine();

		handWriteLayout.addView(line2);
		handWriteLayout.addView(btnLayout);
		
		// The strokes come from result 0 because display starts with blank 0 bound to the pad.
		String stroke = null;
		
		if(getMResult().get(0) != null){
			stroke = getMResult().get(0).getReply();
		}
		
		// A stored nonzero scale wins. Otherwise the scale is the ceiling of the stroke height
		// over the unit height: a 650 px stroke with a 600 px unit gives 1.08, rounded up to 2.
		// With no stroke at all, curHeightScale keeps its current value, which is 1 on a first
		// build.
		if (stroke != null && getMResult().get(0).getHeight_scale() != 0) {
			curHeightScale = getMResult().get(0).getHeight_scale();
		} else if(!TextUtils.isEmpty(stroke)) {
			Map<String, Integer> wAh = HandWritingViewHelper.getWidthAndHeight(stroke);
			int height = wAh.get("height");
			double dd = (double)height / (double)HAND_AREA_HEIGHT;
			dd = Math.ceil(dd);
			curHeightScale = (int) dd;
		}
		
		rebuildHandWriteViewWithNoStroke(curHeightScale);
		
		// The buttons are updated to match the restored scale. The draw type is read before
		// restoring and set again afterwards, so the pen type is the same before and after the
		// restore.
		if (!TextUtils.isEmpty(stroke)) {
			changeAddRemoveBtnState(curHeightScale);
			DrawType oldDrawType = handWritingView.getDrawType();
			handWritingView.restoreToImage(stroke);
			handWritingView.setDrawType(oldDrawType);
		} 
	}
	
	// Scales the bitmap for the plot area, shows it behind the pad and reveals the toggle button,
	// which starts hidden. It does nothing while no plot view exists, which is before the first
	// handwriting frame is built.
	public void setPlotImageView(Bitmap bitmap) {
		if(showPlotImageView()){
			Bitmap bitmap1 = PlotImageUtil.scaleBitmapForPlot(bitmap);
			plotImageView.setImageBitmap(bitmap1);
			answerImgBtn.setVisibility(View.VISIBLE);
		}
	}
	
	// Returns false only when no plot view exists. Otherwise it forces the view visible and
	// returns true.
	private boolean showPlotImageView() {
		if(plotImageView == null){
			return false;
		}
		
		if(plotImageView.getVisibility() == View.VISIBLE){
			return true;
		} else {
			if(plotImageView.getVisibility() != View.VISIBLE){
				plotImageView.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}
	
	// Mirrors showPlotImageView: it returns false when no view exists; otherwise it sets the view
	// INVISIBLE, which keeps its space in the layout, and returns true.
	private boolean hidePlotImageView() {
		if(plotImageView == null){
			return false;
		}
		
		if(plotImageView.getVisibility() == View.INVISIBLE || plotImageView.getVisibility() == View.INVISIBLE){
			return true;
		} else {
			if(plotImageView.getVisibility() != View.INVISIBLE){
				plotImageView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
	}

	// Lays out the bar from left to right: add, a spacer, remove, a flexible blank, the plot
	// toggle, the pen-type spinner, the optional write/erase toggle and the clear button. Remove
	// starts disabled, which matches a scale of 1.
	private void initBtnLayout() {
		btnLayout = new LinearLayout(mContext);
		btnLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		btnLayout.setPadding(padding * 2, padding,
				padding * 2, padding);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setBackgroundColor(Color.parseColor("#EFEEF3"));
		
		lineAddBtn = new ImageButton(mContext);
		lineAddBtn.setBackgroundResource(R.drawable.zuoti_btn_draw_add_selector);
		lineAddBtn.setPadding(padding, padding, padding, padding);
		lineAddBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounce: a tap within 200 ms of the last accepted tap is ignored. For example,
				// taps at 1000 and 1250 are accepted but one at 1150 is not. Add and remove share
				// clickTime, so a quick tap on one also blocks the other.
				if((System.currentTimeMillis() - clickTime) > 200)
				{
					clickTime = System.currentTimeMillis();
					lineAdd();
				}
			}
		});
		btnLayout.addView(lineAddBtn);
		
		lineAddBtnBlank = new TextView(mContext);
		lineAddBtnBlank.setPadding(padding * 2, 0, 0, 0);
		lineAddBtnBlank.setText("");
		lineAddBtnBlank.setTextColor(Color.TRANSPARENT);
		btnLayout.addView(lineAddBtnBlank);
		
		lineRemoveBtn = new ImageButton(mContext);
		lineRemoveBtn.setBackgroundResource(R.drawable.zuoti_btn_draw_minu_selector);
		lineRemoveBtn.setPadding(padding, padding, padding, padding);
		lineRemoveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if((System.currentTimeMillis() - clickTime) > 200)
				{
					clickTime = System.currentTimeMillis();
					lineRemove();
				}
			}
		});
		lineRemoveBtn.setEnabled(false);
		btnLayout.addView(lineRemoveBtn);
		
		// Reset so that the first tap on either button always passes the 200 ms check.
		clickTime = 0;
		
		View blank = new View(mContext);
		// Zero width with weight 1 takes all leftover width, which pushes the remaining controls
		// to the right edge.
		blank.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		btnLayout.addView(blank);
		
		answerImgBtn = new ImageView(mContext);
		answerImgBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		answerImgBtn.setImageResource(R.drawable.zuoti_ic_img_remove);
		answerImgBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHidePlotImage();
			}
		});
		// Stays hidden until setPlotImageView supplies a picture.
		answerImgBtn.setVisibility(View.GONE);
		btnLayout.addView(answerImgBtn);
		
		spinner = new Spinner(mContext);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		String[] strings = mContext.getResources().getStringArray(R.array.draw_type_array);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
			(mContext, R.layout.custom_simple_spinner_dropdown_item, strings);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored in curStrokeStyle so a rebuilt pad gets the same type.
				// The selection is ignored while no pad exists.
				if(handWritingView != null){
					curStrokeStyle = position;
					handWritingView.setDrawType(DrawType.toDrawType(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		btnLayout.addView(spinner);
		
		if(isShowWriteBtn)
		{
			// Starts in writing mode with the label "书写", which matches isWrite being set to true
			// below.
			writeRubberBtn = new ZuotiImageAndTextButton(mContext, R.drawable.zuoti_ic_blue, "书写", false, R.drawable.zuoti_btn_write_selector);
			writeRubberBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					writeOrRubber();
				}
			});
			btnLayout.addView(writeRubberBtn);
		}
		
		isWrite = true;
		
		clearBtn = new ZuotiImageAndTextButton(mContext, "清空笔迹", R.drawable.zuoti_btn_write_selector);
		// The static flag is read here, so a change only affects bars built afterwards, in any
		// instance.
		if (DoSubjectProblem.CLOSE_CLEAR_BTN) {
			clearBtn.setVisibility(View.GONE);
		}  else {
			clearBtn.setVisibility(View.VISIBLE);
		}
		
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStrokes();
			}
		});
		btnLayout.addView(clearBtn);
	}

	/**清空笔迹**/
	private void clearStrokes() {
		// Wipes the pad and drops the current blank's stroke, cached bitmap and scale. With a zero
		// scale and no stroke, operateOnChangeIndex later rebuilds that blank at scale 1.
		if (handWritingView != null) {
			handWritingView.clear();
		}
		
		if (mResult != null) {
			SubjectResult subjectResult = mResult.get(oldIndex);
			if (subjectResult != null) {
				subjectResult.setBitmap_cache(null);
				subjectResult.setReply(null);
				subjectResult.setHeight_scale(0);
			}
		}
	}

	// Toggles the plot between VISIBLE and GONE. The icon shows remove while the plot is visible
	// and add while it is hidden.
	private void showHidePlotImage() {
		if(plotImageView != null) {
			if(plotImageView.getVisibility() != View.VISIBLE){
				plotImageView.setVisibility(View.VISIBLE);
				answerImgBtn.setImageResource(R.drawable.zuoti_ic_img_remove);
			} else {
				plotImageView.setVisibility(View.GONE);
				answerImgBtn.setImageResource(R.drawable.zuoti_ic_img_add);
			}
		}
	}

	/**点击时间，按钮点击间隔不能小于200毫秒**/
	private long clickTime;
	// Grows the pad by one unit, up to MAX_HEIGHT_SCALE. It is ignored while drawing is locked, as
	// after proofread. The rebuild carries the existing strokes over.
	private void lineAdd() {
		if(!handWritingView.getCanDraw()) return;
		
		if(curHeightScale >= MAX_HEIGHT_SCALE) return;
		curHeightScale++;
		changeAddRemoveBtnState(curHeightScale);
		rebuildHandWriteViewForLineAddRemove();
	}

	// The strokes are read first because the rebuild replaces handWritingView with a new, empty
	// pad. The new pad's height is read before restoreToImage and written back afterwards, so the
	// pad keeps its new size. The write or erase mode is then applied again, because the rebuild
	// puts the pad into writing mode.
	private void rebuildHandWriteViewForLineAddRemove() {
		String stroke = handWritingView.getStrokes();
		rebuildHandWriteViewWithNoStroke(curHeightScale);
		
		int height = handWritingView.getmHeight();
		handWritingView.restoreToImage(stroke);
		handWritingView.setmHeight(height);
		
		if (isWrite) {
			write();
		} else {
			rubber();
		}
		
		if (curStrokeStyle > 0) {
			handWritingView.setDrawType(DrawType.toDrawType(curStrokeStyle));
		}
	}

	// The old frame is emptied before it is detached so that plotImageView, which is reused across
	// rebuilds, has no parent when it is added to the new frame; ViewGroup.addView throws
	// IllegalStateException for a view that still has one. The frame is the unit height times the
	// scale, so a scale of 3 gives three units.
	private void rebuildHandWriteViewWithNoStroke(int heightScale) {
		if(handWriteFraLayout != null)
		{
			handWriteFraLayout.removeAllViews();
			handWriteLayout.removeView(handWriteFraLayout);
		}
		handWriteFraLayout = new FrameLayout(mContext);
		handWriteFraLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HAND_AREA_HEIGHT * heightScale));
		handWriteFraLayout.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
		
		if(plotImageView == null)
		{
			plotImageView = PlotImageUtil.buildPlotImageView(mContext);
		}
		
		// Added before the pad, so the plot is drawn underneath it; a FrameLayout draws later
		// children on top.
		handWriteFraLayout.addView(plotImageView);
		
		handWriteLayout.addView(handWriteFraLayout);
		
		// The pad is as wide as the screen width held in ZuotiConstants, uses a blue pen, and is
		// closed for input when isHandWrite is false.
		handWritingView = new HandWritingView(mContext, ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT * heightScale);
		handWritingView.setPenColor(Color.BLUE);
		handWritingView.setToWriting(2);
		if(curStrokeStyle > 0){
			handWritingView.setDrawType(DrawType.toDrawType(curStrokeStyle));
		}
		if(!isHandWrite){
			handWritingView.closeHandWrite();
		}
		
		handWriteFraLayout.addView(handWritingView);
	}
	
	// Shrinks the pad by one unit, never below 1. Like lineAdd, it does nothing while drawing is
	// locked.
	private void lineRemove() {
		if(!handWritingView.getCanDraw()) return;
		
		if(curHeightScale == 1) return;
		curHeightScale--;
		changeAddRemoveBtnState(curHeightScale);
		rebuildHandWriteViewForLineAddRemove();
	}
	
	// Toggles the mode. The label and icon show the mode just entered: "擦除" after switching to
	// erasing and "书写" after switching back.
	private void writeOrRubber() {
		if(!handWritingView.getCanDraw()) return;
		
		if (isWrite) {
			writeRubberBtn.setText("擦除");
			writeRubberBtn.setImageResource(R.drawable.zuoti_ic_rubber);
			rubber();
		} else {
			writeRubberBtn.setText("书写");
			writeRubberBtn.setImageResource(R.drawable.zuoti_ic_blue);
			write();
		}
	}
	
	@Override
	void display(boolean flag) {
		super.display(flag);
		webData = formatSourceData(mProblem.getContent());
		
		initWebView();
		initFunctionArea();
			
		if(!flag){
			mProblemLayout.removeAllViews();
		}				
		super.addWebView(mProblemLayout);
		mProblemLayout.addView(handWriteLayout);
		
		oldIndex = 0;
	}
	
	@Override
	public void addWebViewAfterRemoveParentView(LinearLayout mProblemLayout) {
		super.addWebViewAfterRemoveParentView(mProblemLayout);
		if(handWriteLayout != null)
		{
			ViewGroup parent = (ViewGroup) handWriteLayout.getParent();
			if(parent != null)
			{
				parent.removeView(handWriteLayout);
			}
			mProblemLayout.addView(handWriteLayout);
		}
	}
	
	@Override
	public void displayWithNoFunction() {
		super.displayWithNoFunction();
		
		
		webData = formatSourceData(mProblem.getContent());
		
		initWebView();
		mProblemLayout.removeAllViews();
		super.addWebView(mProblemLayout);
		
		oldIndex = 0;
	}
	

	@Override
	public void proofread() {
		super.proofread();
		webData = formatSourceData(mProblem.getContent());
		mWebView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
		if(handWritingView != null)
		{
			handWritingView.setCanDraw(false);
		}
		btnLayout.setVisibility(View.GONE);
	}
	
	// Copies only non-empty strokes, so an empty pad never overwrites a stored reply. Clearing a
	// reply goes through clearStrokes instead.
	private void storeLastStroke(){
		if(oldIndex != -1){
			//get stroke
			if(handWritingView.getStrokes() != null && !handWritingView.getStrokes().equals(""))
			{
				mResult.get(oldIndex).setReply(handWritingView.getStrokes());
			}
		}
	}
	
	@Override
	public ZuotiProblem getProblemBean() {
		storeLastStroke();
		return super.getProblemBean();
	}
	
	// Both flags are cleared before proofread so that the reloaded page omits the right/wrong
	// radios and the answer.
	public void proofreadWithNoAnswer() {
		this.showProofread = false;
		proofreadShowAnswerFlag = false;
		proofread();
	}
	
	@Override
	void displayForBrowse(boolean flag) {
		super.displayForBrowse(flag);
		webData = formatSourceData(mProblem.getContent());
		initWebView();
		if(!flag){
			mProblemLayout.removeAllViews();
		}				
		super.addWebView(mProblemLayout);
	}
	
	// Builds one labelled frame per sub-question: the first for the problem itself, then one for
	// each sub-content. Each frame stacks the earlier reply, as a bitmap or a read-only pad, under
	// a red-pen pad. The read-only pads and sub-content red pads are collected in handWritingViews
	// for onDestroy; the first red pad is held in handWritingView.
	private void initFunctionAreaForCorrect() {
		handWriteLayout = new LinearLayout(mContext);
		handWriteLayout.setOrientation(LinearLayout.VERTICAL);
		handWriteLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		handWritingViews = new ArrayList<HandWritingView>();
		
		initLine();
		
		TextView txt = initTextView("第1小题：");
		
		handWriteLayout.addView(txt);
		
		FrameLayout frameLayout = new FrameLayout(mContext);
		
		HandWritingView handView;
		
		// A saved bitmap is preferred. Otherwise a read-only pad is sized to the stroke's width
		// and height, and HandWriteViewAsyncTask fills it later.
		if(mProblem.getBackReplyBitmap() != null)
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(mProblem.getBackReplyBitmap());
			imageView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
			frameLayout.addView(imageView);
		} else {			
			Map<String, Integer> widthAndHeigh = HandWritingViewHelper.getWidthAndHeight(mProblem.getBackReplyStr());
			
			handView = new HandWritingView(mContext, widthAndHeigh.get("width"), widthAndHeigh.get("height"));
			handView.setCanDraw(false);
			handView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
			
			HandWriteViewAsyncTask handWriteViewAsyncTask = new HandWriteViewAsyncTask(handView);
			handWriteViewAsyncTask.execute(mProblem.getBackReplyStr());
			
			frameLayout.addView(handView);
			
			handWritingViews.add(handView);
		}
		
		// The red pad starts from the problem's reply and is sized to the screen width by one unit
		// of height.
		handWritingView = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(mContext, mProblem.getReply(), ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
		handWritingView.setPenColor(Color.RED);
		
		
		if(!isHandWrite){
			handWritingView.closeHandWrite();
		}
		
		frameLayout.addView(handWritingView);
		
		handWriteLayout.addView(frameLayout);
		
		//sub contents
		for (int i = 0; i < mProblem.getSubContents().size(); i++) {
			ZuotiProblem subProblem = mProblem.getSubContents().get(i);
			
			initLine();
			
			// Numbering starts at i+2 because label 1 belongs to the problem itself, so i=0 gives
			// 第2小题.
			TextView subTxt = initTextView("第" + (i+2) + "小题：");
			
			handWriteLayout.addView(subTxt);
			
			FrameLayout subFrameLayout = new FrameLayout(mContext);
			
			HandWritingView subHandView;
			
			if(subProblem.getBackReplyBitmap() != null)
			{
				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(subProblem.getBackReplyBitmap());
				imageView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
				subFrameLayout.addView(imageView);
			} else {
				subHandView = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(mContext, subProblem.getBackReplyStr(), ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
				subHandView.setCanDraw(false);
				subHandView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
				subFrameLayout.addView(subHandView);
				handWritingViews.add(subHandView);
			}
			
			HandWritingView subHandWritingView = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(mContext, subProblem.getReply(), ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
			subHandWritingView.setPenColor(Color.RED);
			
			handWritingViews.add(subHandWritingView);
			subFrameLayout.addView(subHandWritingView);
			
			handWriteLayout.addView(subFrameLayout);
		}
	}
	
	// Returns a 1 px grey divider; it is shown only if the caller adds it to a layout.
	private View initLine() {
		View line2 = new View(mContext);
		line2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		line2.setBackgroundColor(Color.parseColor("#8F9BA4"));
		return line2;
	}

	private TextView initTextView(String text) {
		TextView txt = new TextView(mContext);
		txt.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txt.setText(text);
		return txt;
	}

	@Override
	void displayForCorrect(boolean flag) {
		super.displayForCorrect(flag);
		webData = formatSourceData(mProblem.getContent());
		initWebView();
		if(!flag){
			mProblemLayout.removeAllViews();
		}				
		super.addWebView(mProblemLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(handWritingViews != null){
			int len = handWritingViews.size();
			
			for (int i = len - 1; i >= 0; i--) {
				HandWritingView handWritingView = handWritingViews.get(i);
				if(handWritingView != null){
					handWritingView.onDestroy();
				}
			}
			handWritingViews.clear();
		}
		
		if(plotImageView != null){
			plotImageView = null;
		}
		
		if(handWritingView != null){
			handWritingView.onDestroy();
			handWritingView = null;
		}
		
		if(mProblem != null){
			if(mProblem.getBackReplyBitmap() != null){
				mProblem.getBackReplyBitmap().recycle();
				mProblem.setBackReplyBitmap(null);
			}
			
			if(mProblem.getSubContents() != null){
				for (ZuotiProblem problem : mProblem.getSubContents()) {
					if(problem.getBackReplyBitmap() != null){
						problem.getBackReplyBitmap().recycle();
						problem.setBackReplyBitmap(null);
					}
				}
			}
		}
	}

	public String getStrokes() {
		// Returns null while no pad has been built.
		return handWritingView == null ? null : handWritingView.getStrokes();
	}

	/**直接显示手写**/
	public void displayHandwrite() {
		// Shows the function area alone, without the page, replacing the layout's contents.
		initFunctionArea();
		mProblemLayout.removeAllViews();
		mProblemLayout.addView(handWriteLayout);
	}

	/**
	 * 无功能区域的手写展示
	 * */
	public void displayHandwriteWithNoFunction() {
		// Shows a bare blue-pen pad in a wrapper, with no buttons and not tied to any blank.
		handWriteLayout = new LinearLayout(mContext);
		handWriteLayout.setOrientation(LinearLayout.VERTICAL);
		handWriteLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		handWritingView = new HandWritingView(mContext, ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
		handWritingView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
		handWritingView.setPenColor(Color.BLUE);
		handWritingView.setToWriting(2);
		if(!isHandWrite){
			handWritingView.closeHandWrite();
		}
		handWriteLayout.removeAllViews();
		handWriteLayout.addView(handWritingView);
		mProblemLayout.removeAllViews();
		mProblemLayout.addView(handWriteLayout);
	}
	
	/**展现手写的背景栏
	 * @param height 书写区高度，不大于0时使用默认高度
	 * */
	public void displayHandwriteWithNoFunctionBackLine(int height) {
		
		// A height of 0 or less falls back to one unit. The pad is added directly, so
		// handWriteLayout is left unchanged.
		handWritingView = new HandWritingView(mContext, ZuotiConstants.currentScreebWidth, height <= 0 ? HAND_AREA_HEIGHT : height);
		handWritingView.setPenColor(Color.BLUE);
		handWritingView.setToWriting(2);
		if(!isHandWrite){
			handWritingView.closeHandWrite();
		}
		mProblemLayout.removeAllViews();
		mProblemLayout.addView(handWritingView);
	}
	
	/**
	 * 无功能区域的手写展示，带已有笔迹
	 * */
	public void displayHandwriteWithNoFunction(String stroke) {
		// Same as the no-argument version, but the pad is built from the given stroke through
		// HandWritingViewHelper.
		handWriteLayout = new LinearLayout(mContext);
		handWriteLayout.setOrientation(LinearLayout.VERTICAL);
		handWriteLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		handWritingView = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(mContext, 
				stroke, ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
		handWritingView.setBackgroundResource(R.drawable.zuoti_handwriting_repeat_bg);
		handWritingView.setToWriting(2);
		handWritingView.setPenColor(Color.BLUE);
		if(!isHandWrite){
			handWritingView.closeHandWrite();
		}
		handWriteLayout.removeAllViews();
		handWriteLayout.addView(handWritingView);
		mProblemLayout.removeAllViews();
		mProblemLayout.addView(handWriteLayout);
	}
	
	// Switches to writing and enables the spinner; rubber disables it, so the pen type can be
	// changed only while writing.
	public void write() {
		isWrite = true;
		handWritingView.setToWriting();
		if(spinner != null){
			spinner.setEnabled(true);
		}
	}

	public void rubber() {
		isWrite = false;
		handWritingView.setToRubber();
		if(spinner != null){
			spinner.setEnabled(false);
		}
	}
	
	public void setPenColor(int color) {
		// Needs an existing pad.
		handWritingView.setPenColor(color);
	}
	
	@Override
	public void openHandWrite() {
		super.openHandWrite();
		if(handWritingView != null)
		{
			handWritingView.openHandWrite();
		}
	}
	
	@Override
	public void closeHandWrite() {
		super.closeHandWrite();
		if(handWritingView != null)
		{
			handWritingView.closeHandWrite();
		}
	}
	
	// Loads strokes blank by blank, up to the shorter of the two lists. Empty strings and the
	// literal "null" are skipped, so those blanks keep their results. The scale is the ceiling of
	// the height over the unit: 1300 px with a 600 px unit gives 2.17, rounded up to 3.
	public void recoverStrokes(ArrayList<String> strokes) {
		for (int i = 0; i < strokes.size() && i < mResult.size(); i++) {
			if(!TextUtils.isEmpty(strokes.get(i)) && !strokes.get(i).equals("null")){
				Map<String, Integer> widthAndHeigh = HandWritingViewHelper.getWidthAndHeight(strokes.get(i));
				mResult.get(i).setHeight_scale((int) Math.ceil((double) widthAndHeigh.get("height") / HAND_AREA_HEIGHT));
				mResult.get(i).setReply(strokes.get(i));
			}
		}
		
		// Only the blank bound to the pad (oldIndex) is rebuilt and redrawn; the others wait for a
		// blank switch.
		SubjectResult subjectResult = mResult.get(oldIndex);
		if(subjectResult != null && !TextUtils.isEmpty(subjectResult.getReply()))
		{
			curHeightScale = subjectResult.getHeight_scale();
			rebuildHandWriteViewWithNoStroke(curHeightScale);
			changeAddRemoveBtnState(curHeightScale);
			handWritingView.restoreToImage(subjectResult.getReply());
			write();
		}
	}
	
	/**
	 * 主观题附加答案回调
	 * @param wrongCountClickCallback
	 * @return 
	 */
	public DoSubjectProblem setWrongCountClickCallback(
			WrongCountClickCallback wrongCountClickCallback) {
		// Returns this so calls can be chained.
		this.wrongCountClickCallback = wrongCountClickCallback;
		return this;
	}
	
	// Runs when the user selects a different blank. setform swaps the two blanks' images; the
	// pad's strokes, bitmap and scale are saved to the old blank; then the pad is rebuilt for the
	// new one. Saving and loading happen only when oldIndex is not -1.
	private void operateOnChangeIndex(int index) {
		if (oldIndex != index) {
			System.out.println("GetJavaScriptImpl : oldIndex:" + oldIndex
					+ ",index:" + index);
			if (mWebView != null) {
				if (index != -1) {
					mWebView.loadUrl("javascript:setform(" + index + ",'" + IMG_MODIFY_FOCUS
							+ "')");
				}
				if (oldIndex != -1) {
					mWebView.loadUrl("javascript:setform(" + oldIndex + ",'" + IMG_MODIFY_NORMAL
							+ "')");
					// The save is skipped while the pad has no bitmap.
					if(handWritingView != null && handWritingView.getBitmap() != null){
						mResult.get(oldIndex).setReply(handWritingView.getStrokes())
							.setBitmap_cache(handWritingView.getBitmap())
							.setHeight_scale(curHeightScale);
					}
					
					System.out.println("GetJavaScriptImpl : " + mResult);
					SubjectResult subjectResult = mResult.get(index);
					if (subjectResult != null && handWritingView != null) {
						// There are three sources, tried in order. First, a cached bitmap is set
						// together with its strokes, without replaying them.
						if (subjectResult.getBitmap_cache() != null) {
							curHeightScale = subjectResult.getHeight_scale();
							rebuildHandWriteViewWithNoStroke(curHeightScale);
							changeAddRemoveBtnState(curHeightScale);
							handWritingView.setBitmap(subjectResult.getBitmap_cache(), subjectResult.getReply());
						} else {
							// Second, a stored scale sizes the pad and the strokes are replayed,
							// keeping the current pen type.
							if(subjectResult.getHeight_scale() != 0){
								curHeightScale = subjectResult.getHeight_scale();
								rebuildHandWriteViewWithNoStroke(curHeightScale);
								changeAddRemoveBtnState(curHeightScale);
								DrawType oldDrawType = handWritingView.getDrawType();
								handWritingView.restoreToImage(subjectResult.getReply());
								handWritingView.setDrawType(oldDrawType);
							} else {
								// Third, with no scale, it is derived from the stroke height (650
								// px with a 600 px unit gives 2), or set to 1 when there is no
								// stroke.
								if(!TextUtils.isEmpty(subjectResult.getReply())){
									Map<String, Integer> wAh = HandWritingViewHelper.getWidthAndHeight(subjectResult.getReply());
									int height = wAh.get("height");
									double dd = (double)height / (double)HAND_AREA_HEIGHT;
									dd = Math.ceil(dd);
									curHeightScale = (int) dd;
								} else {
									curHeightScale = 1;
								}
								rebuildHandWriteViewWithNoStroke(curHeightScale);
								changeAddRemoveBtnState(curHeightScale);
								if(!TextUtils.isEmpty(subjectResult.getReply()))
								{
									handWritingView.restoreToImage(subjectResult.getReply());
								}
							}
						}
					}
					
					// The mode is applied again because a rebuild puts the pad back into writing
					// mode.
					if (isWrite) {
						write();
					} else {
						rubber();
					}
				}

				// In the proofread state the new pad is locked again.
				if(doProblemState == DoProblemState.proofead && handWritingView != null){
					handWritingView.setCanDraw(false);
				}
				
				// oldIndex is updated last, so the save above writes to the previous blank.
				oldIndex = index;
			}
		}
	}
	
	/**
	 * 改变增加和删除按钮的状态
	 * */
	private void changeAddRemoveBtnState(int heightScale) {
		// Scale 1 enables only add; scale 2 enables both; scale 3 or more enables only remove.
		if(heightScale == 1){
			lineAddBtn.setEnabled(true);
			lineRemoveBtn.setEnabled(false);
		} else {
			if(heightScale >= MAX_HEIGHT_SCALE){
				lineAddBtn.setEnabled(false);
				lineRemoveBtn.setEnabled(true);
			} else {
				lineAddBtn.setEnabled(true);
				lineRemoveBtn.setEnabled(true);
			}
		}
	}

	// Only swaps the two blanks' images. It does not save or load strokes, and it leaves oldIndex
	// unchanged.
	private void operateOnChangeIndexWhenWrongTopicClick(int index) {
		if (oldIndex != index) {
			System.out.println("GetJavaScriptImpl : oldIndex:" + oldIndex
					+ ",index:" + index);
			if (mWebView != null) {
				if (index != -1) {
					mWebView.loadUrl("javascript:setform(" + index + ",'" + IMG_MODIFY_FOCUS
							+ "')");
				}
				if (oldIndex != -1) {
					mWebView.loadUrl("javascript:setform(" + oldIndex + ",'" + IMG_MODIFY_NORMAL
							+ "')");
				}
			}
		}
	}

	// Page script calls getFormValues on the WebView's own thread, not the UI thread. The call is
	// posted to mHandler, which belongs to the constructing thread, because operateOnChangeIndex
	// touches views.
	protected final class GetJavaScriptImpl {
		@JavascriptInterface
		public void getFormValues(final int index) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					operateOnChangeIndex(index);
				}

			});
		}

		@JavascriptInterface
		public void setProofead(int index, int result) {
			Log.i("tag", "setProofead：" + index + "," + result);
			// A result of 6 marks the blank right; any other value marks it wrong.
			if (result == 6) {
				mResult.get(index).setResult(true);
			} else {
				mResult.get(index).setResult(false);
			}
		}
		
		@JavascriptInterface
		public void wrongCountClick(int index) {
			Log.i("tag", "errorCountClick：" + index);
			// Passes the problem's hoId, its type and the blank index to the callback, if one is
			// set.
			if(wrongCountClickCallback != null){
				wrongCountClickCallback.callBack(mProblem.getHoId(),mProblem.getType(),index);
			}
		}
		
		public void log(String msg) {
			Log.i("tag", "log：" + msg);
		}
	}
	
	// Builds a pad from the problem's back reply in the background, reading
	// mProblem.getBackReplyStr() itself. On the UI thread it then copies that pad's bitmap into
	// the pad it was given, which is already on screen.
	private class HandWriteViewAsyncTask extends AsyncTask<String, Void, HandWritingView> {
		
		private HandWritingView handWritingView;

		public HandWriteViewAsyncTask(HandWritingView handWritingView) {
			super();
			this.handWritingView = handWritingView;
		}

		@Override
		protected HandWritingView doInBackground(String... params) {
			HandWritingView view = HandWritingViewHelper
					.getHandWriteViewByStrokeOrDefault(mContext, mProblem.getBackReplyStr(),
							ZuotiConstants.currentScreebWidth, HAND_AREA_HEIGHT);
			
			return view;
		}
		
		@Override
		protected void onPostExecute(HandWritingView result) {
			Bitmap bitmap = result.getBitmap();
			handWritingView.setBitmap(bitmap);
			
			super.onPostExecute(result);
		}
	}
	
	public final class MyAndroidWebClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			b.setTitle("提示信息");
			b.setMessage(message);
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			b.show();
			return true;
		}
	}
}
