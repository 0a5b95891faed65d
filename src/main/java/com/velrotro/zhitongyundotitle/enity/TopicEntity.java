/*
 * Serializable data record for one topic: its own id and parent id, a type, the question and
 * answer content, the homework and task ids, a courseware file, a level, an input mode and an
 * answer image. It holds no logic beyond getters and setters, and ZuotiProblem extends it with
 * answering state.
 */
package com.velrotro.zhitongyundotitle.enity;

import java.io.Serializable;

public class TopicEntity  implements Serializable{
    private int hoId;
    private int hoParentId;
    private int type;
    private int adId; //作业本id
    private int trId; //作业关联任务id
    private String content;
    private String daoContent;//答案内容
    /**
     * The default of 1 only lasts when the no-argument constructor is used; the full constructor
     * always overwrites it with its argument, and ZuotiProblem's short constructor passes 0.
     */
    private int zydatype = 1;//1  提交答案  2 讲解音频
    private String courseWareFile;
    private int level;
    
    
    private int zyInputMode;
    
    /** 用户做题时候答案显示内容 */
    private String answerImage;
    


    public TopicEntity() {
    }

    
    /**
     * Parameters do not follow the field order: content and daoContent come before type. Eight of
     * the parameters are int, so a swapped argument still compiles and silently fills the wrong
     * field.
     */
    public TopicEntity(int hoId, int hoParentId, String content,
			String daoContent, int type, int zydatype, int zyInputMode, int adId, int trId,
			String courseWareFile, int level, String answerImage) {
		super();
		this.hoId = hoId;
		this.hoParentId = hoParentId;
		this.content = content;
		this.daoContent = daoContent;
		this.type = type;
		this.zydatype = zydatype;
		this.zyInputMode = zyInputMode;
		this.adId = adId;
		this.trId = trId;
		this.courseWareFile = courseWareFile;
		this.level = level;
		this.answerImage = answerImage;
	}

	public int getHoId() {
        return hoId;
    }

    public void setHoId(int hoId) {
        this.hoId = hoId;
    }

    public int getHoParentId() {
        return hoParentId;
    }

    public void setHoParentId(int hoParentId) {
        this.hoParentId = hoParentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDaoContent() {
        return daoContent;
    }

    public void setDaoContent(String daoContent) {
        this.daoContent = daoContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int ad_id) {
        this.adId = ad_id;
    }

    public int getTrId() {
        return trId;
    }

    public void setTrId(int tr_id) {
        this.trId = tr_id;
    }

    public String getCourseWareFile() {
        return courseWareFile;
    }

    public void setCourseWareFile(String course_ware_file) {
        this.courseWareFile = course_ware_file;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

	public int getZydatype() {
		return zydatype;
	}

	public void setZydatype(int zydatype) {
		this.zydatype = zydatype;
	}

	public int getZyInputMode() {
		return zyInputMode;
	}

	public void setZyInputMode(int zyInputMode) {
		this.zyInputMode = zyInputMode;
	}

	public String getAnswerImage() {
		return answerImage;
	}

	public void setAnswerImage(String answerImage) {
		this.answerImage = answerImage;
	}

    
}
