package com.velrotro.zhitongyundotitle.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描 述：封装图片和文字
 */
public class ZuotiImageAndTextButton extends LinearLayout {
	/**
	 * Both children are created only in init; the three standard constructors leave them null, so
	 * init must run before any setter or getter.
	 */
	private ImageView	mButtonImage	= null;
	private TextView	mButtonText		= null;

	@SuppressLint("NewApi")
	public ZuotiImageAndTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ZuotiImageAndTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZuotiImageAndTextButton(Context context) {
		super(context);
	}

	/**
	 * 构造函数：带有图片
	 * 
	 * @param context
	 * @param resId
	 *            资源id
	 * @param text
	 *            文字
	 * @param isVertical
	 *            图片文字是否垂直显示
	 * @param id
	 *            Button的背景选择器资源id
	 */
	
	public ZuotiImageAndTextButton(Context context, int resId, String text, boolean isVertical, int id) {
		super(context);
		init(context, resId, null, text, isVertical, id);
	}

	/**
	 * 构造函数：只有文字，水平显示
	 * 
	 * @param context
	 * @param text
	 *            文字
	 * @param id
	 *            Button的背景选择器资源id
	 */
	public ZuotiImageAndTextButton(Context context, String text, int id) {
		super(context);
		init(context, -1, null, text, false, id);
	}

	/**
	 * 构造函数：带有图片
	 * 
	 * @param context
	 * @param bitmap
	 *            图片
	 * @param text
	 *            文字
	 * @param isVertical
	 *            图片文字是否垂直显示
	 * @param id
	 *            Button的背景选择器资源id
	 */
	public ZuotiImageAndTextButton(Context context, Bitmap bitmap, String text, boolean isVertical, int id) {
		super(context);
		init(context, -1, bitmap, text, isVertical, id);
	}

	/**
	 * 构造函数：带有图片
	 * 
	 * @param context
	 * @param resId
	 *            资源id
	 * @param strId
	 *            文字 strings
	 * @param isVertical
	 *            图片文字是否垂直显示
	 * @param id
	 *            Button的背景选择器资源id
	 */
	public ZuotiImageAndTextButton(Context context, int resId, int strId, boolean isVertical, int id) {
		super(context);
		// The string is looked up before init, so strId must be a valid string resource or
		// construction fails.
		String text = getResources().getString(strId);
		init(context, resId, null, text, isVertical, id);
	}

	/**
	 * 构造函数：带有图片
	 * 
	 * @param context
	 * @param bitmap
	 *            图片
	 * @param strId
	 *            文字 strings
	 * @param isVertical
	 *            图片文字是否垂直显示
	 * @param id
	 *            Button的背景选择器资源id
	 */
	public ZuotiImageAndTextButton(Context context, Bitmap bitmap, int strId, boolean isVertical, int id) {
		super(context);
		String text = getResources().getString(strId);
		init(context, -1, bitmap, text, isVertical, id);
	}

	/**
	 * 初始化组建
	 * 
	 * @param context
	 * @param resId
	 *            资源id
	 * @param bigImgBitmap
	 *            图片，不为空时优先于资源id
	 * @param text
	 *            文字
	 * @param isVertical
	 *            图片文字是否垂直显示
	 * @param id
	 *            Button的背景选择器资源id
	 */
	@SuppressLint("ResourceAsColor")
	public void init(Context context, int resId, Bitmap bigImgBitmap,String text, boolean isVertical, int id) {
		// margin is 5dp in pixels, truncated to int. At density 2.0 it is 10 px, giving padding
		// 30/10/30/10 and a vertical text box of 150x150 px.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		// 设置layout
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(margin * 3, margin, margin * 3, margin);
		setClickable(true);
		setFocusable(true);
		// 设置背景选择图片
		setBackgroundResource(id);
		// 设置imagebutton属性
		mButtonImage = new ImageView(context);
		// A bitmap takes priority over resId. resId is used only when it is greater than 0, so -1
		// from the other constructors means no image. The empty ImageView is still added.
		if (null!=bigImgBitmap) {
			setImageResource(bigImgBitmap);
		} else if (resId > 0) {
			setImageResource(resId);
		} 
        mButtonImage.setPadding(0, 0, 0, 0);
        
		// 设置textview属性
		mButtonText = new TextView(context);
		// These calls go through mButtonText, so they must come after it is created.
		setText(text);
		setTextColor(Color.parseColor("#3A5BA5"));
		mButtonText.setPadding(margin, margin, margin, margin);

		if (isVertical) {
			setOrientation(LinearLayout.VERTICAL);
			// 垂直的时候居中显示
			mButtonText.setGravity(Gravity.CENTER);
			// In vertical mode the text gets a fixed square of 15 * margin (75dp each side), not a
			// size based on the text.
			mButtonText.setLayoutParams(new LinearLayout.LayoutParams(15 * margin, 15 * margin));
		} else {
			setOrientation(LinearLayout.HORIZONTAL);
			// 水平的时候居中显示
			mButtonText.setGravity(Gravity.CENTER);
			mButtonText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The image is added first, so it sits left of the text when horizontal and above it when
		// vertical. Each init call appends new children and keeps any earlier ones.
		addView(mButtonImage);
		addView(mButtonText);
	}
	@SuppressLint("ResourceAsColor")
	public void init(Context context,  String text, boolean isVertical, int id) {
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		// 设置layout
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(margin * 3, margin, margin * 3, margin);
		setClickable(true);
		setFocusable(true);
		// 设置背景选择图片
		setBackgroundResource(id);
        
		// 设置textview属性
		mButtonText = new TextView(context);
		setText(text);
		setTextColor(Color.parseColor("#3A5BA5"));
		mButtonText.setPadding(margin, margin, margin, margin);

		if (isVertical) {
			setOrientation(LinearLayout.VERTICAL);
			// 垂直的时候居中显示
			mButtonText.setGravity(Gravity.CENTER);
			mButtonText.setLayoutParams(new LinearLayout.LayoutParams(15 * margin, 15 * margin));
		} else {
			setOrientation(LinearLayout.HORIZONTAL);
			// 水平的时候居中显示
			mButtonText.setGravity(Gravity.CENTER);
			mButtonText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		addView(mButtonText);
	}
	/**
	 * 设置图片资源
	 * 
	 * @param resId
	 *            资源id
	 */
	public void setImageResource(int resId) {
		// -1 is the "no image" value and is ignored; any other id is passed to the ImageView.
		if(resId!=-1)
		 mButtonImage.setImageResource(resId);
	}

	public void setImageResource(Bitmap bitmap) {
		mButtonImage.setImageBitmap(bitmap);
	}
	/**
	 * 设置文字
	 * 
	 * @param resId
	 *            设置文字 文字在strings中对应的id
	 */
	public void setText(int resId) {
		mButtonText.setText(resId);
	}
	/**
	 * Returns the text as a String, not the styled CharSequence.
	 */
	public String getText(){
		return  mButtonText.getText().toString();
	}

	/**
	 * 设置文字
	 * 
	 * @param buttonText
	 *            设置文字
	 */
	public void setText(CharSequence buttonText) {
		mButtonText.setText(buttonText);
	}

	/**
	 * 设置textview的颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setTextColor(int color) {
		mButtonText.setTextColor(color);
	}

	/**
	 * 设置文字大小单位是sp
	 * 
	 * @param f
	 *            大小单位是sp
	 */
	public void setTextSize(float f) {
		mButtonText.setTextSize(f);
	}

	/**
	 * 设置文字大小
	 * 
	 * @param f
	 *            大小单位是px
	 */
	public void setTextSizeSp(float f) {
		// The size is in raw pixels, so it does not follow the user's font scale the way
		// setTextSize does.
		mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
	}

	public ImageView getmButtonImage() {
		return mButtonImage;
	}

	public TextView getmButtonText() {
		return mButtonText;
	}

}
