/*
 * Topic that also carries a student's answering state: a handwritten comment and reply, a
 * correctness result, returned comment and reply as strings and transient bitmaps, and an optional
 * list of child problems for composite topics. clearStroke resets this state through the whole
 * child tree and leaves the inherited topic fields as they are. The bitmaps are not serialized, so
 * a deserialized problem has them null.
 */
package com.velrotro.zhitongyundotitle.enity;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ZuotiProblem extends TopicEntity {

	public ZuotiProblem() {
		super();
	}

	/**用户手写评论内容*/
    private String topicComment;
    
    /**返回时候用来显示评论内容的图*/
    private transient Bitmap backTopicCommentBitmap;
    
    /**返回时候文字评论*/
    private String backTopicCommentStr;
    
    /**用户手写答案 */
    private String reply;
	/**用户判断是否正确的结果 */
    private boolean result;
    
    /**返回时候用来显示手写内容的图*/
    private transient Bitmap backReplyBitmap;
    
    private String backReplyStr;
    
    public String getBackReplyStr() {
		return backReplyStr;
	}

	public void setBackReplyStr(String backReplyStr) {
		this.backReplyStr = backReplyStr;
	}

	public Bitmap getBackReplyBitmap() {
		return backReplyBitmap;
	}

	public void setBackReplyBitmap(Bitmap backReplyBitmap) {
		this.backReplyBitmap = backReplyBitmap;
	}

	/**
	 * 子topic 组合题 subContents 不为空 组合题必须让子进行评论
	 */
    private ArrayList<ZuotiProblem> subContents;
    
    

	public String getTopicComment() {
        return topicComment;
    }

    public void setTopicComment(String topicComment) {
        this.topicComment = topicComment;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
    
    public Bitmap getBackTopicCommentBitmap() {
		return backTopicCommentBitmap;
	}

	public void setBackTopicCommentBitmap(Bitmap backTopicCommentBitmap) {
		this.backTopicCommentBitmap = backTopicCommentBitmap;
	}

	
	public String getBackTopicCommentStr() {
		return backTopicCommentStr;
	}

	public void setBackTopicCommentStr(String backTopicCommentStr) {
		this.backTopicCommentStr = backTopicCommentStr;
	}

	public ArrayList<ZuotiProblem> getSubContents() {
        return subContents;
    }

    public void setSubContents(ArrayList<ZuotiProblem> subContents) {
        this.subContents = subContents;
    }

    

	public ZuotiProblem(int hoId, int hoParentId, String content,
			String daoContent, int type, int zydatype, int zyInputMode, int adId, int trId, String courseWareFile,
			int level, String answerImage) {
		super(hoId, hoParentId, content, daoContent, type, zydatype, zyInputMode, adId, trId, courseWareFile, level, answerImage);
	}

	/**
	 * Argument order differs from the other constructor: type, adId and trId come before content.
	 * zydatype and zyInputMode are both set to 0 and answerImage to null, so zydatype is 0, not
	 * the field default of 1.
	 */
	public ZuotiProblem(int hoId,  int hoParentId, int type, int adId, int trId, String content, String daoContent, String courseWareFile, int level) {
        super(hoId, hoParentId, content, daoContent, type, 0,0, adId, trId, courseWareFile, level, null);
    }
    
    @Override
	public String toString() {
		// Leaves out backTopicCommentStr, backReplyStr, the bitmaps, zyInputMode and answerImage.
		// Printing subContents calls each child's toString, so the text grows with the depth of
		// the child tree.
		return "ZuotiProblem [topicComment=" + topicComment + ", reply="
				+ reply + ", result=" + result + ", subContents=" + subContents
				+ ", getHoId()=" + getHoId() + ", getContent()=" + getContent()
				+ ", getDaoContent()=" + getDaoContent() + ", getType()="
				+ getType() + ", getAdId()=" + getAdId() + ", getTrId()="
				+ getTrId() + ", getCourseWareFile()=" + getCourseWareFile()
				+ ", getLevel()=" + getLevel() + ", getZydatype()="
				+ getZydatype() + ", getHoParentId()=" + getHoParentId() + "]";
	}

	/** 做完题提交后清除痕迹 原有的Base64字符串*/
    public void clearStroke(){
        // Both branches clear the same fields of this problem; the only difference is the
        // recursion into children. An empty list is handled like null. For example, a parent with
        // two children clears its own fields, then calls clearStroke on each child, which in turn
        // clears that child's own children.
        if (null!=subContents&&subContents.size()>0) {
            topicComment = null;
            backTopicCommentBitmap = null;
            backTopicCommentStr = null;
            reply = null;
            // false is also the value a freshly built problem has, so after clearing, isResult
            // cannot tell a cleared problem from one judged incorrect.
            result = false;
            backReplyStr = null;
            backReplyBitmap = null;
            for (int j = 0; j < subContents.size(); j++) {
                subContents.get(j).clearStroke();
            }
        } else {
            topicComment = null;
            backTopicCommentBitmap = null;
            backTopicCommentStr = null;
            reply = null;
            result = false;
            backReplyStr = null;
            backReplyBitmap = null;
        }
    }
}
