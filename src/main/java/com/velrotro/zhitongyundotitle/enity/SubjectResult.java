/*
 * Serializable result of one answered question: a text answer, a true/false judgement, a
 * handwriting string, a zero-based sub-question index and a display height. The cached Bitmap is
 * transient, so it is dropped on serialization and must be rebuilt, and recycleBitmaps releases
 * it. Several setters return this so calls can be chained.
 */
package com.velrotro.zhitongyundotitle.enity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 封装用户检查做过的提或者保存试卷的结果类
 */
public class SubjectResult implements Serializable{
    /**答案内容  主观题*/
    private String answer = null;
    /** 判断题    true or false */
    private boolean result;
    /** 是否批改过 */
    private boolean isSetProofread;
    /**缓存的图片资源用于展示用户保存答案的图*/
    private transient Bitmap bitmap_cache = null;
    /**显示高度缩放 */
    private int height_scale;
    
    /** 保存手写文字 */
    private String reply;
    
    /** 子题索引从0开始  题号就去+1 */
    private int wrongNum;
    
   
    public int getWrongNum() {
		return wrongNum;
	}

	public SubjectResult setWrongNum(int wrongNum) {
		this.wrongNum = wrongNum;
		return this;
	}

	public SubjectResult() {
        super();
    }
    
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
    
    public String getReply() {
        return reply;
    }

    public SubjectResult setReply(String reply) {
        this.reply = reply;
        return this;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        // Any call to setResult, even setResult(false), marks the result as proofread; only
        // setSetProofread(false) clears that flag again.
        this.isSetProofread = true;
        this.result = result;
    }

    
    public SubjectResult(String answer) {
		super();
		this.answer = answer;
	}

	public void recycleBitmaps(){
        // Does nothing when no bitmap is cached or it was already recycled. The field keeps the
        // recycled bitmap, so callers of getBitmap_cache should check isRecycled before drawing
        // it.
        if(null != bitmap_cache && !bitmap_cache.isRecycled())
            bitmap_cache.recycle();
    }
    
    public Bitmap getBitmap_cache() {
        return bitmap_cache;
    }

    public SubjectResult setBitmap_cache(Bitmap bitmap_cache) {
        this.bitmap_cache = bitmap_cache;
        return this;
    }

    public int getHeight_scale() {
        return height_scale;
    }

    public SubjectResult setHeight_scale(int height_scale) {
        this.height_scale = height_scale;
        return this;
    }


    public boolean isSetProofread() {
        return isSetProofread;
    }
    /** 设置是审阅试题的解析 原答案被外部修改了*/
    public void setSetProofread(boolean setProofread) {
        this.isSetProofread = setProofread;
    }

  
    
}
