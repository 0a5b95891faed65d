/*
 * Holds one homework record as plain fields, with a matching set of string constants that name the
 * columns of the homework_list_base table. The class has no logic beyond getters and setters, so
 * every field starts at its Java default (0, 0L, 0.0 or null) until a setter runs. Each String
 * getter maps a stored null to "", while numeric getters and getSubContents return whatever is
 * stored. The subContents list lets one record hold other records of the same type, forming a tree
 * that callers build and walk themselves.
 */
package com.velrotro.syncexamsnew.entity;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every int at 0 and every
 * String and the subContents list at null until the caller sets them.
 */
public class ZtyHomeWorkContent {

    /**
     * Each constant's value is the lowercase name of the field it pairs with, for example
     * HO_ZYPATH1_NAME is "ho_zypath1_name" for field ho_zypath1_name. Renaming a field without its
     * constant, or the reverse, breaks that one-to-one match. rs_id, oprate and subContents have
     * no constant here.
     */
    public static final String HO_ID = "ho_id";
    public static final String HO_ORD = "ho_ord";
    public static final String HO_DATES = "ho_dates";
    public static final String HO_TITLE = "ho_title";
    public static final String HO_ZYCONTENT = "ho_zycontent";
    public static final String HO_ZYPATH = "ho_zypath";
    public static final String HO_ZYPATH_NAME = "ho_zypath_name";
    public static final String HO_DAPATH = "ho_dapath";
    public static final String HO_DAPATH_NAME = "ho_dapath_name";
    public static final String HO_DACONTENT = "ho_dacontent";
    public static final String HO_WDPATH = "ho_wdpath";
    public static final String HO_WDPATH_NAME = "ho_wdpath_name";
    public static final String HO_TMPFLAG = "ho_tmpflag";
    public static final String HO_US_ID = "ho_us_id";
    public static final String HO_STATUS = "ho_status";
    public static final String HO_BBS_ID = "ho_bbs_id";
    public static final String HO_FRACTION = "ho_fraction";
    public static final String HO_ZYTYPE = "ho_zytype";
    public static final String HO_ZYDATYPE = "ho_zydatype";
    public static final String HO_QUESTION = "ho_question";
    public static final String HO_ANSWER = "ho_answer";
    public static final String HO_TR_ID = "ho_tr_id";
    public static final String HO_ND_ID = "ho_nd_id";
    public static final String HO_AD_ID_TEXT = "ho_ad_id_text";
    public static final String HO_AD_ID_ID = "ho_ad_id_id";
    public static final String HO_AD_ID = "ho_ad_id";
    public static final String HO_COURSEWARE_FILE = "ho_courseware_file";
    public static final String HO_COURSEWARE_FILE_NAME = "ho_courseware_file_name";
    public static final String HO_COURSEWARE_KJNETID = "ho_courseware_kjnetid";
    public static final String HO_COURSEWARE_KJLOCALID = "ho_courseware_kjlocalid";
    public static final String HO_TM_TX_ID = "ho_tm_tx_id";
    public static final String HO_FJ_TM_ID = "ho_fj_tm_id";
    public static final String HO_PARENT_ID = "ho_parent_id";
    public static final String HO_CHILD_FLAG = "ho_child_flag";
    public static final String HO_GL_TITLE = "ho_gl_title";
    public static final String HO_ZYPATH1 = "ho_zypath1";
    public static final String HO_ZYPATH1_NAME = "ho_zypath1_name";
    public static final String HO_HOMEWORK_TYPE = "ho_homework_type";
    public static final String HO_HOMEWORK_KC_NAME = "ho_homework_kc_name";
    public static final String HO_HOMEWORK_KC_PATH = "ho_homework_kc_path";
    public static final String HO_HOMEWORK_JDM = "ho_homework_jdm";
    public static final String HO_HOMEWORK_PM = "ho_homework_pm";
    public static final String HO_PARENT_ID1 = "ho_parent_id1";
    public static final String HO_TKCODE = "ho_tkcode";
    public static final String HO_FLAGNEW = "ho_flagnew";
    public static final String HO_AUTO_GL_FLAG = "ho_auto_gl_flag";
    public static final String HO_PARAM_FLAG = "ho_param_flag";
    public static final String HO_MATERIAL_FLAG = "ho_material_flag";
    public static final String HO_EDIT_CONTENT = "ho_edit_content";
    public static final String HO_CLOZE_FLAG = "ho_cloze_flag";
    public static final String HO_LOCKING = "ho_locking";
    public static final String HO_SY_ID = "ho_sy_id";
    public static final String HO_CLICK_COUNT = "ho_click_count";
    public static final String HO_ROOT_FLAG = "ho_root_flag";
    public static final String HO_SCHOOL_ID = "ho_school_id";
    public static final String HO_AUTHOR = "ho_author";
    public static final String HO_TZYD_LB = "ho_tzyd_lb";
    public static final String HO_COPY_HO_ID = "ho_copy_ho_id";
    public static final String HO_SH_HO_ID = "ho_sh_ho_id";
    public static final String HO_ZYPATH2 = "ho_zypath2";
    public static final String HO_ZYPATH2_NAME = "ho_zypath2_name";
    public static final String HO_TL_AUTOSUBMITSEC = "ho_tl_autosubmitsec";
    public static final String HO_KY_LIMITSEC = "ho_ky_limitsec";
    public static final String HO_SYSTEM_FLAG = "ho_system_flag";
    public static final String HO_SYS_HO_ID = "ho_sys_ho_id";
    public static final String HO_SOURCE_TR_ID = "ho_source_tr_id";
    public static final String HO_RSYNC_FLAG = "ho_rsync_flag";
    public static final String HO_FL_SY_ID = "ho_fl_sy_id";
    public static final String HO_INPUT_MODE = "ho_input_mode";
    /**
     * Table name that goes with the column constants above; it is a plain string, so a misspelling
     * here shows up only when the table is used.
     */
    public static final String TABLE_NAME = "homework_list_base";


    /**
     * rs_id and oprate have no column constant and never appear among the HO_ names, so anything
     * keyed on those constants leaves these two fields out.
     */
    private int rs_id;//蓝格中没有的，因为本地才有的
    private int oprate;//蓝格中没有的，因为本地才有的

    /**
     * Record key; getHoidfield returns the constant HO_ID that names this field's column.
     */
    private int ho_id;
    private int ho_ord;//排序id
    /**
     * ho_dates is the only long field; all other whole-number fields are int, so values copied
     * between them can lose their high bits.
     */
    private long ho_dates;
    private String ho_title;//该作业的资源标题
    private String ho_zycontent;//作业题目
    /**
     * Because getHo_zypath returns "" for null, a caller splitting on commas gets one empty
     * element: "".split(",") yields an array of length 1 holding "", not an empty array.
     */
    private String ho_zypath;//作业题目路径  多媒体以逗号隔开
    private String ho_zypath_name;//作业题目路径名称
    private String ho_dapath;//作业答案路径
    private String ho_dapath_name;//作业答案路径名称
    private String ho_dacontent;//作业答案内容
    private String ho_wdpath;//作业讲解路径
    private String ho_wdpath_name;//作业讲解路径名称
    private int ho_tmpflag;
    private int ho_us_id;
    /**
     * ho_status, ho_bbs_id, ho_ad_id_id and ho_fj_tm_id are Strings even though their names
     * suggest ids or codes, so comparisons on them are text comparisons, where "01" and "1"
     * differ.
     */
    private String ho_status;
    private String ho_bbs_id;
    /**
     * ho_fraction is the only double, so sums of several values can pick up floating-point
     * rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double ho_fraction;
    private int ho_zytype;
    private int ho_zydatype;
    private String ho_question;
    private String ho_answer;
    private int ho_tr_id;
    private int ho_nd_id;
    private String ho_ad_id_text;
    private String ho_ad_id_id;
    private int ho_ad_id;
    private String ho_courseware_file;//得到该课程的课件
    private String ho_courseware_file_name;//得到该课程的课件名称
    private int ho_courseware_kjnetid;
    private int ho_courseware_kjlocalid;
    private int ho_tm_tx_id;//题目id

    private String ho_fj_tm_id;//附件题目
    /**
     * ho_parent_id and ho_parent_id1 default to 0 like every int field, so a record whose parent
     * was never set reads as parent 0.
     */
    private int ho_parent_id;//父级id
    private int ho_child_flag;//是否是子题
    private String ho_gl_title;//关联题目
    private String ho_zypath1;//作业题目路径1  多媒体以逗号隔开
    private String ho_zypath1_name;//作业题目路径名称1
    private int ho_homework_type;
    private String ho_homework_kc_name;//关联的课程名称
    private String ho_homework_kc_path;//关联的课程路径
    private String ho_homework_jdm;//关联的课程解读码
    private String ho_homework_pm;//关联的课程的pm码
    private int ho_parent_id1;//父级id
    private String ho_tkcode;//识屏中的题库代码
    private int ho_flagnew;// 是否最新
    private int ho_auto_gl_flag;// 是否自动生成关联
    private int ho_param_flag;// 是否带参

    private int ho_material_flag;//素材标识
    private String ho_edit_content;//提交的内容
    private int ho_cloze_flag;//是否是完形填空

    private int ho_locking;//是否截屏关联
    private int ho_sy_id;
    private int ho_click_count;//点击次数
    private int ho_root_flag;//是否根目录
    private int ho_school_id;//学校id
    private String ho_author;//作者
    private int ho_tzyd_lb;
    private int ho_input_mode;//用户答案类型
    private int ho_copy_ho_id;//复制前的id

    private int ho_sh_ho_id;
    private String ho_zypath2;//作业题目路径2  多媒体以逗号隔开
    private String ho_zypath2_name;//作业题目路径名称2
    private int ho_tl_autosubmitsec;//倒计时自动提交

    private int ho_ky_limitsec;//课元限制时间
    /**
     * The comment gives 0 and 1 as the meanings, but setHo_system_flag stores any int, so other
     * values are kept unchanged.
     */
    private int ho_system_flag;//系统推送 	0 非系统推送，1 系统推送
    private int ho_sys_ho_id;//系统作业id	ho_id
    private int ho_source_tr_id;//来源教师	tr_id
    /**
     * As with ho_system_flag, only 0 and 1 are described, and the setter does not check the range.
     */
    private int ho_rsync_flag;//是否需要同步	0 无需同步，1 需要同步

    private int ho_fl_sy_id;//生源地
    /**
     * Starts as null, not as an empty list, and no code here creates one; a caller must call
     * setSubContents before adding children through getSubContents.
     */
    private ArrayList<ZtyHomeWorkContent> subContents;

    /**
     * Static, so it can be called without an instance; it returns the same string as HO_ID.
     */
    public static String getHoidfield() {
        return HO_ID;
    }

    public int getHo_id() {
        return ho_id;
    }

    public void setHo_id(int ho_id) {
        this.ho_id = ho_id;
    }

    /**
     * Every String getter follows this pattern: a null field comes back as "", so the getter
     * cannot tell an unset value from one set to "". The field itself still holds null.
     */
    public String getHo_title() {
        return ho_title == null ? "" : ho_title;
    }

    /**
     * Every String setter stores the argument as given, null included; the null-to-empty mapping
     * happens only when the getter reads it.
     */
    public void setHo_title(String ho_title) {
        this.ho_title = ho_title;
    }

    public String getHo_zycontent() {
        return ho_zycontent == null ? "" : ho_zycontent;
    }

    public void setHo_zycontent(String ho_zycontent) {
        this.ho_zycontent = ho_zycontent;
    }

    /**
     * Returns the raw comma-separated text; splitting into single media paths is left to the
     * caller.
     */
    public String getHo_zypath() {
        return ho_zypath == null ? "" : ho_zypath;
    }

    public void setHo_zypath(String ho_zypath) {
        this.ho_zypath = ho_zypath;
    }

    public String getHo_dapath() {
        return ho_dapath == null ? "" : ho_dapath;
    }

    public void setHo_dapath(String ho_dapath) {
        this.ho_dapath = ho_dapath;
    }

    public String getHo_dacontent() {
        return ho_dacontent == null ? "" : ho_dacontent;
    }

    public void setHo_dacontent(String ho_dacontent) {
        this.ho_dacontent = ho_dacontent;
    }

    /**
     * Int getters return the stored value directly, so an unset field reads as 0 and is
     * indistinguishable from an explicit 0.
     */
    public int getHo_ord() {
        return ho_ord;
    }

    public void setHo_ord(int ho_ord) {
        this.ho_ord = ho_ord;
    }

    public long getHo_dates() {
        return ho_dates;
    }

    /**
     * Stores the value with no check; negative or zero values are kept as given.
     */
    public void setHo_dates(long ho_dates) {
        this.ho_dates = ho_dates;
    }

    public String getHo_zypath_name() {
        return ho_zypath_name == null ? "" : ho_zypath_name;
    }

    public void setHo_zypath_name(String ho_zypath_name) {
        this.ho_zypath_name = ho_zypath_name;
    }

    public String getHo_dapath_name() {
        return ho_dapath_name == null ? "" : ho_dapath_name;
    }

    public void setHo_dapath_name(String ho_dapath_name) {
        this.ho_dapath_name = ho_dapath_name;
    }

    public int getHo_tmpflag() {
        return ho_tmpflag;
    }

    public void setHo_tmpflag(int ho_tmpflag) {
        this.ho_tmpflag = ho_tmpflag;
    }

    public int getHo_us_id() {
        return ho_us_id;
    }

    public void setHo_us_id(int ho_us_id) {
        this.ho_us_id = ho_us_id;
    }

    public String getHo_status() {
        return ho_status == null ? "" : ho_status;
    }

    public void setHo_status(String ho_status) {
        this.ho_status = ho_status;
    }

    public String getHo_wdpath_name() {
        return ho_wdpath_name == null ? "" : ho_wdpath_name;
    }

    public void setHo_wdpath_name(String ho_wdpath_name) {
        this.ho_wdpath_name = ho_wdpath_name;
    }

    public String getHo_wdpath() {
        return ho_wdpath == null ? "" : ho_wdpath;
    }

    public void setHo_wdpath(String ho_wdpath) {
        this.ho_wdpath = ho_wdpath;
    }

    public String getHo_bbs_id() {
        return ho_bbs_id == null ? "" : ho_bbs_id;
    }

    public void setHo_bbs_id(String ho_bbs_id) {
        this.ho_bbs_id = ho_bbs_id;
    }

    public double getHo_fraction() {
        return ho_fraction;
    }

    /**
     * Accepts any double, including NaN and infinity, without checking.
     */
    public void setHo_fraction(double ho_fraction) {
        this.ho_fraction = ho_fraction;
    }

    public int getHo_zytype() {
        return ho_zytype;
    }

    public void setHo_zytype(int ho_zytype) {
        this.ho_zytype = ho_zytype;
    }

    public int getHo_zydatype() {
        return ho_zydatype;
    }

    public void setHo_zydatype(int ho_zydatype) {
        this.ho_zydatype = ho_zydatype;
    }

    public String getHo_question() {
        return ho_question == null ? "" : ho_question;
    }

    public void setHo_question(String ho_question) {
        this.ho_question = ho_question;
    }

    public String getHo_answer() {
        return ho_answer == null ? "" : ho_answer;
    }

    public void setHo_answer(String ho_answer) {
        this.ho_answer = ho_answer;
    }

    public int getHo_tr_id() {
        return ho_tr_id;
    }

    public void setHo_tr_id(int ho_tr_id) {
        this.ho_tr_id = ho_tr_id;
    }

    public int getHo_nd_id() {
        return ho_nd_id;
    }

    public void setHo_nd_id(int ho_nd_id) {
        this.ho_nd_id = ho_nd_id;
    }

    public String getHo_ad_id_text() {
        return ho_ad_id_text == null ? "" : ho_ad_id_text;
    }

    public void setHo_ad_id_text(String ho_ad_id_text) {
        this.ho_ad_id_text = ho_ad_id_text;
    }

    public String getHo_ad_id_id() {
        return ho_ad_id_id == null ? "" : ho_ad_id_id;
    }

    public void setHo_ad_id_id(String ho_ad_id_id) {
        this.ho_ad_id_id = ho_ad_id_id;
    }

    public int getHo_ad_id() {
        return ho_ad_id;
    }

    public void setHo_ad_id(int ho_ad_id) {
        this.ho_ad_id = ho_ad_id;
    }

    public String getHo_courseware_file() {
        return ho_courseware_file == null ? "" : ho_courseware_file;
    }

    public void setHo_courseware_file(String ho_courseware_file) {
        this.ho_courseware_file = ho_courseware_file;
    }

    public String getHo_courseware_file_name() {
        return ho_courseware_file_name == null ? "" : ho_courseware_file_name;
    }

    public void setHo_courseware_file_name(String ho_courseware_file_name) {
        this.ho_courseware_file_name = ho_courseware_file_name;
    }

    public int getHo_courseware_kjnetid() {
        return ho_courseware_kjnetid;
    }

    public void setHo_courseware_kjnetid(int ho_courseware_kjnetid) {
        this.ho_courseware_kjnetid = ho_courseware_kjnetid;
    }

    public int getHo_courseware_kjlocalid() {
        return ho_courseware_kjlocalid;
    }

    public void setHo_courseware_kjlocalid(int ho_courseware_kjlocalid) {
        this.ho_courseware_kjlocalid = ho_courseware_kjlocalid;
    }

    public int getHo_tm_tx_id() {
        return ho_tm_tx_id;
    }

    public void setHo_tm_tx_id(int ho_tm_tx_id) {
        this.ho_tm_tx_id = ho_tm_tx_id;
    }

    public String getHo_fj_tm_id() {
        return ho_fj_tm_id == null ? "" : ho_fj_tm_id;
    }

    public void setHo_fj_tm_id(String ho_fj_tm_id) {
        this.ho_fj_tm_id = ho_fj_tm_id;
    }

    /**
     * Returns 0 when no parent was set, since the field has no other default.
     */
    public int getHo_parent_id() {
        return ho_parent_id;
    }

    public void setHo_parent_id(int ho_parent_id) {
        this.ho_parent_id = ho_parent_id;
    }

    public int getHo_child_flag() {
        return ho_child_flag;
    }

    public void setHo_child_flag(int ho_child_flag) {
        this.ho_child_flag = ho_child_flag;
    }

    public String getHo_gl_title() {
        return ho_gl_title == null ? "" : ho_gl_title;
    }

    public void setHo_gl_title(String ho_gl_title) {
        this.ho_gl_title = ho_gl_title;
    }

    public String getHo_zypath1() {
        return ho_zypath1 == null ? "" : ho_zypath1;
    }

    public void setHo_zypath1(String ho_zypath1) {
        this.ho_zypath1 = ho_zypath1;
    }

    public String getHo_zypath1_name() {
        return ho_zypath1_name == null ? "" : ho_zypath1_name;
    }

    public void setHo_zypath1_name(String ho_zypath1_name) {
        this.ho_zypath1_name = ho_zypath1_name;
    }

    public int getHo_homework_type() {
        return ho_homework_type;
    }

    public void setHo_homework_type(int ho_homework_type) {
        this.ho_homework_type = ho_homework_type;
    }

    public String getHo_homework_kc_name() {
        return ho_homework_kc_name == null ? "" : ho_homework_kc_name;
    }

    public void setHo_homework_kc_name(String ho_homework_kc_name) {
        this.ho_homework_kc_name = ho_homework_kc_name;
    }

    public String getHo_homework_kc_path() {
        return ho_homework_kc_path == null ? "" : ho_homework_kc_path;
    }

    public void setHo_homework_kc_path(String ho_homework_kc_path) {
        this.ho_homework_kc_path = ho_homework_kc_path;
    }

    public String getHo_homework_jdm() {
        return ho_homework_jdm == null ? "" : ho_homework_jdm;
    }

    public void setHo_homework_jdm(String ho_homework_jdm) {
        this.ho_homework_jdm = ho_homework_jdm;
    }

    public String getHo_homework_pm() {
        // The extra parentheses change nothing; the behaviour matches the other String getters,
        // turning null into "".
        return (ho_homework_pm == null ? "" : ho_homework_pm);
    }

    public void setHo_homework_pm(String ho_homework_pm) {
        this.ho_homework_pm = ho_homework_pm;
    }

    public int getHo_parent_id1() {
        return ho_parent_id1;
    }

    public void setHo_parent_id1(int ho_parent_id1) {
        this.ho_parent_id1 = ho_parent_id1;
    }

    public String getHo_tkcode() {
        return ho_tkcode == null ? "" : ho_tkcode;
    }

    public void setHo_tkcode(String ho_tkcode) {
        this.ho_tkcode = ho_tkcode;
    }

    public int getHo_flagnew() {
        return ho_flagnew;
    }

    public void setHo_flagnew(int ho_flagnew) {
        this.ho_flagnew = ho_flagnew;
    }

    public int getHo_auto_gl_flag() {
        return ho_auto_gl_flag;
    }

    public void setHo_auto_gl_flag(int ho_auto_gl_flag) {
        this.ho_auto_gl_flag = ho_auto_gl_flag;
    }

    public int getHo_param_flag() {
        return ho_param_flag;
    }

    public void setHo_param_flag(int ho_param_flag) {
        this.ho_param_flag = ho_param_flag;
    }

    public int getHo_material_flag() {
        return ho_material_flag;
    }

    public void setHo_material_flag(int ho_material_flag) {
        this.ho_material_flag = ho_material_flag;
    }

    public String getHo_edit_content() {
        return ho_edit_content == null ? "" : ho_edit_content;
    }

    public void setHo_edit_content(String ho_edit_content) {
        this.ho_edit_content = ho_edit_content;
    }

    public int getHo_cloze_flag() {
        return ho_cloze_flag;
    }

    public void setHo_cloze_flag(int ho_cloze_flag) {
        this.ho_cloze_flag = ho_cloze_flag;
    }

    public int getHo_locking() {
        return ho_locking;
    }

    public void setHo_locking(int ho_locking) {
        this.ho_locking = ho_locking;
    }

    public int getHo_sy_id() {
        return ho_sy_id;
    }

    public void setHo_sy_id(int ho_sy_id) {
        this.ho_sy_id = ho_sy_id;
    }

    public int getHo_click_count() {
        return ho_click_count;
    }

    /**
     * Stores the count as given; no increment is done here, so a caller adding 1 to
     * Integer.MAX_VALUE wraps to Integer.MIN_VALUE before calling this.
     */
    public void setHo_click_count(int ho_click_count) {
        this.ho_click_count = ho_click_count;
    }

    public int getHo_root_flag() {
        return ho_root_flag;
    }

    public void setHo_root_flag(int ho_root_flag) {
        this.ho_root_flag = ho_root_flag;
    }

    public int getHo_school_id() {
        return ho_school_id;
    }

    public void setHo_school_id(int ho_school_id) {
        this.ho_school_id = ho_school_id;
    }

    public String getHo_author() {
        return ho_author == null ? "" : ho_author;
    }

    public void setHo_author(String ho_author) {
        this.ho_author = ho_author;
    }

    public int getHo_tzyd_lb() {
        return ho_tzyd_lb;
    }

    public void setHo_tzyd_lb(int ho_tzyd_lb) {
        this.ho_tzyd_lb = ho_tzyd_lb;
    }

    public int getHo_sh_ho_id() {
        return ho_sh_ho_id;
    }

    public void setHo_sh_ho_id(int ho_sh_ho_id) {
        this.ho_sh_ho_id = ho_sh_ho_id;
    }

    public int getHo_copy_ho_id() {
        return ho_copy_ho_id;
    }

    public void setHo_copy_ho_id(int ho_copy_ho_id) {
        this.ho_copy_ho_id = ho_copy_ho_id;
    }

    public String getHo_zypath2() {
        return ho_zypath2 == null ? "" : ho_zypath2;
    }

    public void setHo_zypath2(String ho_zypath2) {
        this.ho_zypath2 = ho_zypath2;
    }

    public String getHo_zypath2_name() {
        return ho_zypath2_name == null ? "" : ho_zypath2_name;
    }

    public void setHo_zypath2_name(String ho_zypath2_name) {
        this.ho_zypath2_name = ho_zypath2_name;
    }

    public int getHo_tl_autosubmitsec() {
        return ho_tl_autosubmitsec;
    }

    public void setHo_tl_autosubmitsec(int ho_tl_autosubmitsec) {
        this.ho_tl_autosubmitsec = ho_tl_autosubmitsec;
    }

    public int getHo_ky_limitsec() {
        return ho_ky_limitsec;
    }

    public void setHo_ky_limitsec(int ho_ky_limitsec) {
        this.ho_ky_limitsec = ho_ky_limitsec;
    }

    public int getHo_system_flag() {
        return ho_system_flag;
    }

    /**
     * No validation: a call with 2 stores 2 even though the field's comment describes only 0 and
     * 1.
     */
    public void setHo_system_flag(int ho_system_flag) {
        this.ho_system_flag = ho_system_flag;
    }

    public int getHo_sys_ho_id() {
        return ho_sys_ho_id;
    }

    public void setHo_sys_ho_id(int ho_sys_ho_id) {
        this.ho_sys_ho_id = ho_sys_ho_id;
    }

    public int getHo_source_tr_id() {
        return ho_source_tr_id;
    }

    public void setHo_source_tr_id(int ho_source_tr_id) {
        this.ho_source_tr_id = ho_source_tr_id;
    }

    public int getHo_rsync_flag() {
        return ho_rsync_flag;
    }

    /**
     * Same as setHo_system_flag: the value is stored without limiting it to 0 or 1.
     */
    public void setHo_rsync_flag(int ho_rsync_flag) {
        this.ho_rsync_flag = ho_rsync_flag;
    }

    public int getHo_fl_sy_id() {
        return ho_fl_sy_id;
    }

    public void setHo_fl_sy_id(int ho_fl_sy_id) {
        this.ho_fl_sy_id = ho_fl_sy_id;
    }

    /**
     * ho_input_mode is declared after ho_tzyd_lb among the fields, but its constant HO_INPUT_MODE
     * comes last in the constant list; the order differs but the names still match.
     */
    public int getHo_input_mode() {
        return ho_input_mode;
    }

    public void setHo_input_mode(int ho_input_mode) {
        this.ho_input_mode = ho_input_mode;
    }

    /**
     * Returns 0 until setRs_id is called, as with the other int fields.
     */
    public int getRs_id() {
        return rs_id;
    }

    public void setRs_id(int rs_id) {
        this.rs_id = rs_id;
    }

    /**
     * Plain getter; the field has no constant, so it lives only on the object.
     */
    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes the caller makes to the
     * returned list also change this object's children.
     */
    public ArrayList<ZtyHomeWorkContent> getSubContents() {
        return subContents;
    }

    /**
     * Stores the caller's list reference, not a copy, so the caller and this object share one list
     * afterwards. Passing null clears the children, and getSubContents then returns null again.
     */
    public void setSubContents(ArrayList<ZtyHomeWorkContent> subContents) {
        this.subContents = subContents;
    }
}
