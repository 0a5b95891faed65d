/*
 * Closes one finished game in local storage and queues it for upload. readyToUpload sets up the
 * helpers and loads the pending upload row for up_id with its content rows. It totals their times,
 * stores the score and raw score, and calls updateUnupload. It then derives the new student record
 * from the stored one plus this game's deltas and saves it. insertIntoIntervalTable turns the
 * student and upload data into XML, gzips it and inserts it under an MD5 identity, and finally the
 * played topics are passed to the wrong-topic book. Every failure path goes through reportError,
 * which deletes the upload row and hands an error text to the optional callback.
 */
package com.velrotro.sxststudent.algorithm;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TUploadOneGameHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentSubTopicHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.entity.serial.TopicSummary;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.entity.subject.TUploadContentSubTopic;
import com.velrotro.sxststudent.entity.subject.TUploadOneGame;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.BASE64;
import com.velrotro.util.DateUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class FinishOneGameAlgorithm {
	//若创建本类实例时不填的两个参数
    private String identity;
    /**
     * Copied from HoLevelAlgorithm during initOldDeltaNewStu, so it is -1, 0 or 1; 0 until
     * readyToUpload has run.
     */
    private int ho_level_delta;

    private Context context;
    private ArrayList<TopicSummary> topicSummaries;//参数6
	private int us_id;

	private ZTYParam ztyParam;
    private int up_id;
    private int score;
    private int five_success;
    private int surprise_score;
	/**
	 * Number of topics credited to the student's done counts; see the constructor for how it is
	 * forced.
	 */
	private int topicListSize;
    private int type;

    private TUpload upload;

	private TStudentDetail stuOld;
	private TStudentDetail stuNew;
	private TStudentDetail stuDelta;

    private TUploadOneGameHelper uploadOneGameHelper;
	private TStudentDetailHelper studentDetailHelper;
    private TTopicHelper topicHelper;
	private TUploadHelper uploadHelper;
    private TUploadContentHelper uploadContentHelper;
	private TUploadContentSubTopicHelper uploadContentSubTopicHelper;
	private TWrongTopicHelper wrongTopicHelper;
	private TPKDetailHelper pkDetailHelper;
	private int cl_id;

    private CallBack wrongTipCallback;

	/**
	 * Returns this so it can be chained after the constructor; the callback gets code 0 and the
	 * error text built by reportError.
	 */
	public FinishOneGameAlgorithm setWrongTipCallback(CallBack callBack) {
    	wrongTipCallback = callBack;
    	return this;
    }

	/**
	 * Only stores arguments here; no database access happens until readyToUpload.
	 */
	public FinishOneGameAlgorithm(Context context, int up_id, int score,
								  int five_success, int surprise_score, ArrayList<TopicSummary> topicSummaries, int type) {
        this.context = context;
        ztyParam = ZTYParam.getInstance(context);
        this.up_id = up_id;
        this.score = score;
        this.five_success = five_success;
        this.surprise_score = surprise_score;
        
        int topicListSize = topicSummaries.size();
        // Unless type is 6, the credited count is always 10: 7 summaries with type 1 give 10, 12
        // give 10, while 7 summaries with type 6 give 7.
        if (topicListSize != 10 && type != 6) {		//向下兼容
        	topicListSize = 10;
        }
		this.topicListSize = topicListSize;
        this.type = type;
        this.topicSummaries = topicSummaries;
    }

    public String getIdentity() {
        return identity;
    }

    public int getHoLevelDelta() {
        return ho_level_delta;
    }

    /**
     * Must run before any other step, since every later method uses these helpers and ids; us_id
     * uses 0 as the default passed to NumberUtils.toInt.
     */
    private void initArgc() {
        uploadOneGameHelper = new TUploadOneGameHelper(context);
        studentDetailHelper = new TStudentDetailHelper(context);
        uploadHelper = new TUploadHelper(context);
        uploadContentHelper = new TUploadContentHelper(context);
        topicHelper = TTopicHelper.newInstance();
		us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
		cl_id = ztyParam.getXhClId();
    }

	/**
	 * stuOld must exist for us_id, since every copied field is read from it. Example: old done
	 * 120, credit 500, today score 40; 10 topics and score 35 give done 130, credit 535, today
	 * score 75.
	 */
	private void initOldDeltaNewStu() {
		stuOld = studentDetailHelper.query(us_id);

		stuNew = new TStudentDetail();
		stuNew.setUs_id(stuOld.getUs_id());
		stuNew.setUs_name(stuOld.getUs_name());
		stuNew.setCl_id(stuOld.getCl_id());
		stuNew.setCl_name(stuOld.getCl_name());
		stuNew.setSt_like_num(stuOld.getSt_like_num());
		stuNew.setSt_attention_num(stuOld.getSt_attention_num());
		stuNew.setSt_is_black(stuOld.getSt_is_black());
		stuNew.setSt_integrity(stuOld.getSt_integrity());

			stuDelta = new TStudentDetail();
			stuDelta.setSt_done_num(topicListSize);
			stuNew.setSt_done_num(stuOld.getSt_done_num() + stuDelta.getSt_done_num());
			stuDelta.setSt_total_credit(score);
			stuNew.setSt_total_credit(stuOld.getSt_total_credit()+stuDelta.getSt_total_credit());
			// The -6 benefit delta is only reported in the XML; stuNew keeps the old benefit score
			// unchanged.
			if(type != 6){
				stuDelta.setSt_benefit_score(-6);
			}
			stuNew.setSt_benefit_score(stuOld.getSt_benefit_score());
			stuNew.setSt_daily_goal(0);
			
			stuNew.setSt_today_get_score(stuOld.getSt_today_get_score()+stuDelta.getSt_total_credit());
			stuNew.setSt_today_do_num(stuOld.getSt_today_do_num()+stuDelta.getSt_done_num());
			// 做题等级: this game is counted, and the level rated once enough games are done.
			HoLevelAlgorithm hoLevelAlgorithm = new HoLevelAlgorithm(context, stuOld.getSt_ho_level(), type);
			ho_level_delta = hoLevelAlgorithm.getHoLevelDelta();
			stuDelta.setSt_ho_level(ho_level_delta);
			stuNew.setSt_ho_level(hoLevelAlgorithm.getHoLevel());
			stuNew.setSt_topic_done_num(hoLevelAlgorithm.getTopicDoneNum());
			stuNew.setSt_hun_level(stuOld.getSt_hun_level());
	}

    /**
     * Raw score strips both bonuses: score 40, five_success 5, surprise_score 3 give 32. If
     * queryUnupload yields null, reading the total time throws, and the catch reports and returns
     * false.
     */
    private boolean initUpload() {
        try {
        	upload = uploadHelper.queryUnupload(up_id, uploadContentHelper);
        	initUploadSetTotoalTime();
        	uploadHelper.updateScoreRawScoreTimeByUpid(up_id, score, score-five_success-surprise_score, upload.getUp_total_time());
        	return true;
		} catch (Exception e) {
			// The error code is built from a frame of the current thread's stack, not from the
			// caught exception.
			StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
			reportError(stackTraceElement);
			return false;
		}
    }

    /**
     * Sums every content row's spend time, e.g. 12, 30 and 8 give 50; with no upload or no content
     * list the loaded total is left as is.
     */
    private void initUploadSetTotoalTime() {
    	if(upload!=null && upload.getUploadContents()!=null){
    		int total_time = 0;
        	for (int i = 0; i < upload.getUploadContents().size(); i++) {
				TUploadContent uploadContent = upload.getUploadContents().get(i);
				total_time += uploadContent.getUc_spend_time();
			}
			upload.setUp_total_time(total_time);
    	}
    }

    public boolean insertIntoIntervalTable(){//压库
        // The identity depends only on DateUtils.currentDate() and the user id, so two calls that
        // see the same date text get the same identity.
        identity = SessionMD5.getMD5Str(DateUtils.currentDate() + "_" + ztyParam.getUsId());
        String xmlContent = null;
        try {
			xmlContent = buildUploadOnGameXmlContent();
		} catch (Exception e) {
			// Unlike the other catches, this one reports the top frame of the thrown exception.
			StackTraceElement stackTraceElement = e.getStackTrace()[0];
			reportError(stackTraceElement);
			return false;
		}
        // The stored payload is the gzipped XML text, not the XML itself.
        String payContent = CompressString.gzipCompressString(xmlContent);
        TUploadOneGame uploadOneGame = new TUploadOneGame(up_id, identity, DateUtils.currentDate(), payContent);
        try {
			uploadOneGameHelper.insert(uploadOneGame);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
			reportError(stackTraceElement);
			return false;
		}

    }

	//压库用的
    private String buildUploadOnGameXmlContent() throws Exception {
		LogUtils.showTimeStart();
		
        // Student part is built first; building the upload part also writes identities and changes
        // PK records, so a failure there can leave those writes done.
        String studentXmlStr = buildUploadOnGameStudent();
        String uploadXmlStr = buildUploadOnGameUpload();
        
        LogUtils.showTime();
        return "<UploadOneGame>" +//根标签
                    studentXmlStr +//学生数据
                    uploadXmlStr+//Upload数据
                "</UploadOneGame>";//根标签
    }

	/**
	 * Mixes deltas from stuDelta with totals from stuNew; the two ranks are queried now, after
	 * updateLocalStudent has saved stuNew, so they reflect this game.
	 */
	private String buildUploadOnGameStudent() {
			return "<Student>"+
						"<Student_cl_id>"+ztyParam.getXhClId()+"</Student_cl_id>"+
						"<Student_ho_level_delta remark='做题等级变化量'>"+stuDelta.getSt_ho_level()+"</Student_ho_level_delta>"+
						"<Student_score_delta remark='积分变化量'>"+stuDelta.getSt_total_credit()+"</Student_score_delta>"+
						"<Student_done_num_delta remark='做题题数变化量'>"+stuDelta.getSt_done_num()+"</Student_done_num_delta>"+
						"<Student_benefit_score_delta remark='公益分变化量'>"+stuDelta.getSt_benefit_score()+"</Student_benefit_score_delta>"+
						"<Student_daily_goal remark='每日目标局数'>"+stuNew.getSt_daily_goal()+"</Student_daily_goal>"+
						"<Student_today_do_num remark='今日已做题数'>"+stuNew.getSt_today_do_num()+"</Student_today_do_num>"+
						"<Student_today_get_score remark='今日已得积分'>"+stuNew.getSt_today_get_score()+"</Student_today_get_score>"+
						
						"<Student_done_num remark='做题题数'>"+stuNew.getSt_done_num()+"</Student_done_num>"+
						"<Student_hun_level remark='近百题评级'>"+stuNew.getSt_hun_level()+"</Student_hun_level>"+
						
						"<Student_total_credit remark='总积分，插入积分变化表'>"+stuNew.getSt_total_credit()+"</Student_total_credit>"+
						
						"<Student_ho_level remark='做题等级'>"+stuNew.getSt_ho_level()+"</Student_ho_level>"+
						"<Student_all_class_cur_rank remark='当前排名'>"+studentDetailHelper.getAllClassCurRank(us_id)+"</Student_all_class_cur_rank>"+
						"<Student_local_class_cur_rank remark='本班排名'>"+studentDetailHelper.getLocalClassCurRank(us_id, cl_id)+"</Student_local_class_cur_rank>"+
						"<Student_topic_done_num remark='已做局数'>"+stuNew.getSt_topic_done_num()+"</Student_topic_done_num>"+
						
					"</Student>";
	}

	@NonNull
	private String buildUploadOnGameUpload() throws Exception {
        final StringBuilder uploadBuilder = new StringBuilder();
        //头标签
        uploadBuilder.append("<Head>");
            uploadBuilder.append(identity);
            // Tags the local upload and content rows with the identity of this payload.
            uploadHelper.updateIdentityByUpid(upload.getUp_id(), identity);
            uploadContentHelper.updateIdentityByUpid(upload.getUp_id(), identity);
        uploadBuilder.append("</Head>");
        //Upload
        uploadBuilder.append("<Upload>");
            uploadBuilder.append("<Upload_up_state>1</Upload_up_state>");
            uploadBuilder.append("<Upload_up_ho_level>");
            uploadBuilder.append(upload.getUp_ho_level());
            uploadBuilder.append("</Upload_up_ho_level>");
            uploadBuilder.append("<Upload_up_type remark='上传类型，1修炼，2发起pk，3接受pk'>");
            uploadBuilder.append(upload.getUp_type());
            uploadBuilder.append("</Upload_up_type>");
            uploadBuilder.append("<Upload_up_typeId>");
            uploadBuilder.append(upload.getUp_type_id());
            uploadBuilder.append("</Upload_up_typeId>");

            uploadBuilder.append("<Upload_up_dest_us_id>");
			// Stays 0 for every type other than 2, including type 3.
			int destUsId = 0;
			if (upload.getUp_type() == 2) {
				pkDetailHelper = new TPKDetailHelper(context);
				// Starting a PK reads the opponent id from the pending PK record and then deletes
				// that record; accepting one (type 3) updates the PK matched by up_type_id.
				destUsId = pkDetailHelper.getSetPkDestUsId();//发起pk时取对手的us_id
				pkDetailHelper.deleteSetPk();
			} else if (upload.getUp_type() == 3){
				pkDetailHelper = new TPKDetailHelper(context);
				pkDetailHelper.updateAgreePkToEnd(upload.getUp_type_id());
			}
			uploadBuilder.append(destUsId);
            uploadBuilder.append("</Upload_up_dest_us_id>");

            uploadBuilder.append("<Upload_up_as_id>");
            uploadBuilder.append(upload.getUp_as_id());
            uploadBuilder.append("</Upload_up_as_id>");

            uploadBuilder.append("<Upload_up_ao_id>");
            uploadBuilder.append(upload.getUp_ao_id());
            uploadBuilder.append("</Upload_up_ao_id>");

            uploadBuilder.append("<Upload_up_finish_date>");
            uploadBuilder.append(upload.getUp_finish_date());
            uploadBuilder.append("</Upload_up_finish_date>");

            uploadBuilder.append("<Upload_up_five_right>");
            // Sent as a flag only: five_success 5 gives 1, 0 gives 0.
            uploadBuilder.append(five_success > 0 ? 1 : 0);//0或1
            uploadBuilder.append("</Upload_up_five_right>");

            uploadBuilder.append("<Upload_up_score>");
            uploadBuilder.append(score);
            uploadBuilder.append("</Upload_up_score>");

            uploadBuilder.append("<Upload_up_raw_score>");
            uploadBuilder.append(score - five_success - surprise_score);
            uploadBuilder.append("</Upload_up_raw_score>");

            uploadBuilder.append("<Upload_up_ho_list>");
				// A stored list equal to the text "null" is rebuilt from the content rows' ho ids,
				// e.g. 101,102,103; the counter keeps the comma off the first id, and no rows give
				// empty text.
				if(upload.getUp_ho_list().equals("null")){
					int i=0;
					final StringBuilder tids = new StringBuilder();
					for (TUploadContent topic_container: upload.getUploadContents()) {
			        	if(++i == 1){
			        		tids.append(topic_container.getUc_ho_id());
			        	}else{
			        		tids.append(",").append(topic_container.getUc_ho_id());
			        	}
					}
					uploadBuilder.append(tids.toString());
				}else{
					uploadBuilder.append(upload.getUp_ho_list());
				}
            uploadBuilder.append("</Upload_up_ho_list>");

			uploadBuilder.append("<Upload_up_total_time>");
			uploadBuilder.append(upload.getUp_total_time());
			uploadBuilder.append("</Upload_up_total_time>");
        uploadBuilder.append("</Upload>");
        //uploadContent
        for (TUploadContent item: upload.getUploadContents()) {
        	uploadBuilder.append("<UploadContent>");
	            uploadBuilder.append("<UploadContent_up_ad_id remark='目录id'>");
	            uploadBuilder.append(item.getUc_ad_id());
	            uploadBuilder.append("</UploadContent_up_ad_id>");

	            uploadBuilder.append("<UploadContent_up_tr_id remark='题库id'>");
	            uploadBuilder.append(item.getUc_tr_id());
	            uploadBuilder.append("</UploadContent_up_tr_id>");

	            uploadBuilder.append("<UploadContent_uc_ho_id remark='题目id'>");
	            uploadBuilder.append(item.getUc_ho_id());
	            uploadBuilder.append("</UploadContent_uc_ho_id>");

	            uploadBuilder.append("<UploadContent_uc_st_answer remark='学生答案'>");

				// The literal text "null" is turned into an empty answer on the in-memory item
				// before encoding; getBytes uses the platform default charset, UTF-8 on Android.
				if(item.getUc_answer().equals("null")){
					item.setUc_answer("");
				}
	            uploadBuilder.append(BASE64.encode(item.getUc_answer().getBytes()));
	            uploadBuilder.append("</UploadContent_uc_st_answer>");

				uploadBuilder.append("<UploadContent_uc_st_type remark='答案类型，0输入，1手写'>");
	            uploadBuilder.append(item.getUc_answer_type());
	            uploadBuilder.append("</UploadContent_uc_st_type>");
	
	            uploadBuilder.append("<UploadContent_uc_score remark='题目得分'>");
	            uploadBuilder.append(item.getUc_score());
	            uploadBuilder.append("</UploadContent_uc_score>");
	
	            uploadBuilder.append("<UploadContent_uc_full_score    remark='题目满分得分'>");
	            uploadBuilder.append(item.getUc_full_score());
	            uploadBuilder.append("</UploadContent_uc_full_score>");
	
	            uploadBuilder.append("<UploadContent_uc_spend_time    remark='学生做题用时'>");
	            uploadBuilder.append(item.getUc_spend_time());
	            uploadBuilder.append("</UploadContent_uc_spend_time>");
	
	            uploadBuilder.append("<UploadContent_uc_finish_date   remark='该完成时间'>");
	            uploadBuilder.append(item.getUc_finish_date());
	            uploadBuilder.append("</UploadContent_uc_finish_date>");

	            uploadBuilder.append("<UploadContent_uc_ho_level   remark='题目等级'>");
				// Topic level comes from the topic cache; 0 is sent when the topic is not found.
				ZuotiProblem problem = topicHelper.queryWithLruCache(item.getUc_ho_id());
				int ho_level = 0;
				if(problem != null){
					ho_level = problem.getLevel();
				}
				uploadBuilder.append(ho_level);
	            uploadBuilder.append("</UploadContent_uc_ho_level>");

	            uploadBuilder.append("<UploadContent_uc_chapter_id    remark='题目所在章id'>");
	            uploadBuilder.append(item.getUc_chapter_id());
	            uploadBuilder.append("</UploadContent_uc_chapter_id>");
				
				uploadBuilder.append("<UploadContent_uc_subject_num   remark='小题数'>");
				uploadBuilder.append(item.getUc_subtopic_num());
				uploadBuilder.append("</UploadContent_uc_subject_num>");
				
				// Sub-topic answers are only read and sent when a topic has more than one
				// sub-topic; the helper is created once and reused for later items.
				if (item.getUc_subtopic_num() > 1) {
					if (uploadContentSubTopicHelper == null) {
						uploadContentSubTopicHelper = new TUploadContentSubTopicHelper(context);
					}
					ArrayList<TUploadContentSubTopic> uploadContentSubTopics = uploadContentSubTopicHelper.selectUploadContentSubTopic(upload.getUp_id(), item.getUc_tr_id(), item.getUc_ho_id());
					TUploadContentSubTopic uploadContentSubTopic;
					for (int i = 0; i < uploadContentSubTopics.size(); i++) {
						uploadContentSubTopic = uploadContentSubTopics.get(i);
						uploadBuilder.append("<UploadContent_uc_subjects remark='小题'>");
						uploadBuilder.append("<UploadContent_uc_subjects_st_self_ho_id remark='小题hoid'>");
						uploadBuilder.append(uploadContentSubTopic.getUcsSelfHoid());
						uploadBuilder.append("</UploadContent_uc_subjects_st_self_ho_id>");
						uploadBuilder.append("<UploadContent_uc_subjects_st_answer remark='学生答案'>");

							// Same "null" to empty normalization as the main answer.
							if(uploadContentSubTopic.getUcsAnswer().equals("null")){
								uploadContentSubTopic.setUcsAnswer("");
							}
						uploadBuilder.append(BASE64.encode(uploadContentSubTopic.getUcsAnswer().getBytes()));
						uploadBuilder.append("</UploadContent_uc_subjects_st_answer>");
						uploadBuilder.append("</UploadContent_uc_subjects>");
					}
				}
            uploadBuilder.append("</UploadContent>");
        }
		return uploadBuilder.toString();
	}
	
	/**
	 * Steps are chained with short-circuit ANDs, so the first false stops everything after it; the
	 * student record is only computed once the upload row is loaded and updated, and it is saved
	 * before the XML is built so ranks include this game. True means every step succeeded.
	 */
	public boolean readyToUpload() {
		initArgc();//初始化本地helper
		if (initUpload() && updateUpload()) {
			initOldDeltaNewStu();

			return updateLocalStudent() && insertIntoIntervalTable() && finishWrongTopic();
		}
		return false;
	}

	/**
	 * Error text is class_method_line of the given frame. The upload row for up_id is deleted even
	 * when reporting a later step, and a failed delete is only printed. This needs uploadHelper
	 * from initArgc.
	 */
	private void reportError(StackTraceElement stackTraceElement) {
	    	StringBuilder builder = new StringBuilder();
	    	builder.append("错误代码：");
	    	builder.append(stackTraceElement.getClassName());
	    	builder.append("_");
	    	builder.append(stackTraceElement .getMethodName());
	    	builder.append("_");
	    	builder.append(stackTraceElement.getLineNumber());
			try {
				uploadHelper.deleteByUpId(up_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	if (wrongTipCallback != null) {
				wrongTipCallback.back(0, builder.toString());
			}
	    }

	//更新本地学生数据
	private boolean updateLocalStudent() {
		// Failure here is signalled by a false return, not an exception.
		boolean result = studentDetailHelper.updateAfterOneGame(stuNew);//本地数据库
		if(!result){
			StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
			reportError(stackTraceElement);
		}
		return result;
	}

	private boolean updateUpload() {
        try {
			uploadHelper.updateUnupload(up_id);
        	return true;
        } catch (Exception e) {
        	StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        	reportError(stackTraceElement);
        	return false;
        }
    }

	/**
	 * Collects the ho id of every summary, including all of them for type 6, even though
	 * topicListSize may differ; its result is the final result of readyToUpload.
	 */
	private boolean finishWrongTopic() {
		if (wrongTopicHelper == null) {
			wrongTopicHelper = new TWrongTopicHelper(context);
		}
		ArrayList<Integer> ho_ids = new ArrayList<Integer>(topicSummaries.size());//存hoid
		for (int i = 0; i < topicSummaries.size(); i++) {
			ho_ids.add(topicSummaries.get(i).getHo_id());
		}
		return wrongTopicHelper.finishWrongTopic(us_id, ho_ids);//更新错题本
	}
}
