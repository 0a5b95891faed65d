/*
 * Rates the student's practice level after one game, all inside the constructor. It reads the rule
 * string stored for the current level, counts this game for any type except 6, and stores the new
 * count while it is under the target. Once the count reaches the target, the level is rated from
 * recent scores and moved up, down or kept.
 */
package com.velrotro.sxststudent.algorithm;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;

public class HoLevelAlgorithm {
	private Context context;
	private ZTYParam ztyParam;
	
    private int us_id;
    private int topicDestNum;
    
    private String[] upLevelRuleNews;
    private int upLevelScore;
    private int downLevelScore;
    
	private TStudentDetailHelper studentDetailHelper;
	
	private int hoLevel;
    private int hoLevelDelta;
    private int topicDoneNum;
    public int getHoLevel() {
    	return hoLevel;
    }
    public int getHoLevelDelta() {
    	return hoLevelDelta;
    }
    public int getTopicDoneNum(){
    	return topicDoneNum;
    }
    
    public HoLevelAlgorithm(Context context, int curLevel, int type) {
    	this.context = context;				//此类需要的Context
    	ztyParam = ZTYParam.getInstance(context);

    	us_id = NumberUtils.toInt(ztyParam.getUsId());
    	studentDetailHelper = new TStudentDetailHelper(context);
    	
    	hoLevel = curLevel;						//给当前等级变量赋值
    	hoLevelDelta = 0;				//假设不变
    	
    	String upLevelRuleNewStr = PreferenceUtil.getUpLevelRule(context, hoLevel);
		upLevelRuleNews = upLevelRuleNewStr.split(",");
    	// Fewer than six fields fall back to the default rule; field 3 is the game target, 4 the
    	// rise threshold and 5 the fall threshold.
    	if (upLevelRuleNews.length < 6) {
    		upLevelRuleNews = new String[] {"6","4","0","5","81","0"};
    	}
    	
    	TStudentDetail studentDetail = studentDetailHelper.query(us_id);
    	topicDoneNum = studentDetail.getSt_topic_done_num();
    	
    	// Type 6 leaves the level and count unchanged and writes nothing.
    	if (type != 6) {
			topicDoneNum++;
			topicDestNum = NumberUtils.toInt(upLevelRuleNews[3], 5);
			if (topicDoneNum < topicDestNum) {
				studentDetailHelper.updateTopicDoneNumByUsid(topicDoneNum, us_id);
			} else {
				hoLevelRate();
			}
    	}
    }
    
    /**
     * With the default rule: a score of 85 at level 3 gives level 4, delta 1 and count 0; a score
     * of 0 gives level 2, delta -1 and count 0; a score of 50 drops the count from 5 to 4, so the
     * next game rates again. Capped at 10 and floored at 1, the count still resets.
     */
    private void hoLevelRate() {

    	upLevelScore = NumberUtils.toInt(upLevelRuleNews[4],0);
    	downLevelScore = NumberUtils.toInt(upLevelRuleNews[5],0);
    	
    	TUploadHelper uploadHelper = new TUploadHelper(context);
		int score = uploadHelper.getRecentlyScoreExcludeExtraScore(ztyParam.getUsId(), topicDoneNum);
		
		if (score >= upLevelScore) {//是否上升
		    if (hoLevel < 10) {
		    	hoLevel++;
				hoLevelDelta = 1;
			}
			topicDoneNum = 0;
		} else if (score <= downLevelScore){//是否下降
			if(hoLevel > 1){
				hoLevel--;
				hoLevelDelta = -1;
			}
			topicDoneNum = 0;
		} else {
			topicDoneNum--;
		}

    	studentDetailHelper.updateTopicDoneNumByUsid(topicDoneNum, us_id);
    }
}
