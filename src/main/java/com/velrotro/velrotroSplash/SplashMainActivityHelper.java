/*
 * Runs a startup sync sequence on the Looper of the thread that builds this helper. Unless the db
 * holder reports it already done, it first downloads every entry of the comma-separated tr id from
 * ztyParam through RsyExam, one after another. It then fetches the semester list, the student's or
 * the teacher's course classes, the class student list and the tr date, and writes each result
 * into local tables. Each step is a network request whose success listener starts the next step.
 * Every request failure, and every empty class list, posts THE_END, which hands isUpdate and
 * isChangeBook to the optional callback. networkHelper holds one result listener at a time, so
 * each step installs its listener just before it sends its request.
 */
package com.velrotro.velrotroSplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalnerex.crashhandler.CrashHandler;
import com.zalnerex.rsyexams.RsyExam;
import com.zalnerex.rsyexams.net.ReDownCallBack;
import com.zalnerex.zhitongyuninterfaces.NdkBack;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroSplash.db.TCourseClassHelper;
import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.db.TStudentHelper;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.velrotroSplash.entity.TStudent;
import com.velrotro.velrotroSplash.net.SplashNetworkHelper;
import com.velrotro.velrotroSplash.parser.GetClassStudentListParser;
import com.velrotro.velrotroSplash.parser.GetSemesterListParser;
import com.velrotro.velrotroSplash.parser.GetStudentClassParser;
import com.velrotro.velrotroSplash.parser.GetTeacherClassParser;
import com.velrotro.velrotroSplash.util.Splash;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Map;

public class SplashMainActivityHelper {
    /**
     * Set to true when a step rewrites a table and both its clear and its insert report success.
     * No code in this class sets it back to false, so it reports whether any step updated data.
     */
    private boolean isUpdate;
    /**
     * Holds the result of existChangeBook from the most recent class step. init clears it, and it
     * is passed to TheEnd.
     */
    private boolean isChangeBook;

    /*
     * 服务器数据下载
     */
    private SplashNetworkHelper networkHelper;
    //学期
    private TSemesterHelper semesterHelper;
    //班级
    private TCourseClassHelper courseClassHelper;
    //班级列表
    private ArrayList<Integer> classList;
    //学生列表
    private TStudentHelper studentHelper;
    //Handler消息类型
    private final int DOWN_RSY_EXAM = 1;
    /**
     * mHandler message code that runs GetTrDate. It is sent after the class student list step.
     */
    private final int JUMP_TO_GET_TR_DATE = 2;
    /**
     * mHandler message code that calls TheEnd on the callback. Every path of the sequence ends by
     * sending it.
     */
    private final int THE_END = 3;

    private Activity activity;
    //考试实体类参数
    private ZTYParam ztyParam;
    //数据库部分数据工具类
    private SplashDbHolder splashDbHolder;
    /*
     * 题库下载
     */
    //考试静态资源下载工具
    private RsyExam rsyExam;
    //用来进行多个题库下载的标识
    private int rsynExamIndex;
    //下载哪些tr_id
    private String[] tr_ids;
    //获取网络接口实体类
    private NetEntity netEntity;
    /**
     * Native tool used only by getCacheFlag, to fetch the key code and cache flag.
     */
    private VelroTroTools interfacesnativetool;

    @SuppressLint("HandlerLeak")
    public SplashMainActivityHelper(Activity _activity, NetEntity netEntity, SplashDbHolder _sDbHolder) {
        // Every NdkBack method is empty, so progress events from the native tool are ignored. Only
        // the string returned by JNIGetWebAuthKeyCodeSchool is used.
        interfacesnativetool = new VelroTroTools(new NdkBack() {

            @Override
            public void OperateStart(Object... arg0) {
            }

            @Override
            public void OperateDownFileSize(Object... arg0) {
            }

            @Override
            public void OperateProcess(Object... arg0) {
            }

            @Override
            public void OperateEnd(Object[] obj, Object... arg0) {
            }

            @Override
            public void TaskOperateStart(Object... arg0) {
            }

            @Override
            public void TaskOperateProcess(Object... arg0) {
            }

            @Override
            public void TaskOperateEnd(Object... arg0) {
            }
        });

        this.activity = _activity;
        ztyParam = ZTYParam.getInstance(activity);
        splashDbHolder = _sDbHolder;
        this.netEntity = netEntity;
        // init builds the network and table helpers from activity and netEntity, so it must run
        // after both fields are assigned.
        init();
    }

    /**
     * 初始化实体类
     */
    private void init() {
        networkHelper = new SplashNetworkHelper(netEntity);
        semesterHelper = new TSemesterHelper(activity);
        courseClassHelper = new TCourseClassHelper(activity);
        studentHelper = new TStudentHelper(activity);
        isChangeBook = false;
    }

    /**
     * Runs the sequence without a callback, so neither TheEnd nor reDownExam is reported to
     * anyone.
     */
    public void start() {
        start(null);
    }

    /**
     * 开始执行，通过Handler将执行流程放入主线程
     *
     * @param callback
     */
    public void start(SplashMainActivityCallback callback) {
        // The callback is stored before anything is posted, because both handlers and the
        // re-download listener read this field later.
        splashMainActivityCallback = callback;
        // 获取缓存标识进行设置
        getCacheFlag();
        // Both branches post work instead of running it directly, so the sequence starts only
        // after start returns to the Looper. An already finished download skips straight to the
        // semester step.
        if (splashDbHolder.getIsOverRsyExam()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GetSemesterList();
                }
            });
        } else {
            mHandler.sendEmptyMessage(DOWN_RSY_EXAM);
        }

    }

    /*
     * 说明：在登入前调用，以缓存标示：
     * 1.如果为空直接赋值
     */
    private void getCacheFlag() {

        // 获取缓存标识
        if (ztyParam.getSingleKeyCode() == null
                || "".equals(ztyParam.getSingleKeyCode())) {
            // Reached only when no key code is cached. The reply is split on "~@~": the first part
            // becomes the cache flag and the second part the key code. For example, "1~@~abc" sets
            // cache flag 1 and key code abc. A null, empty or "0" reply changes neither value.
            String tmp = interfacesnativetool.JNIGetWebAuthKeyCodeSchool(ztyParam.getURL(), "getkeycode_getcacheflag", ztyParam.getCheckurltimeout());
            LogDevelopmentKit.i("Splash  getkeycode_getcacheflag=" + tmp);
            //以缓存标示
            if (tmp != null && !tmp.equals("") && !tmp.equals("0")) {
                String[] tmps = tmp.split("~@~");
                try {
                    // If the first part cannot be parsed and an exception is thrown, the cache
                    // flag falls back to 2.
                    ztyParam.setCacheFlag(NumberUtils.toInt(tmps[0]));
                } catch (Exception e) {
                    ztyParam.setCacheFlag(2);
                }
                //网关调通后把keycode写入配置文件
                if (tmps.length > 1)
                    ztyParam.setKeyCode(tmps[1]);
            }
            // Crash reporting is set up only in this empty-key-code branch, and only after the key
            // code step has run.
            initSendErrorLog();
        }
        LogDevelopmentKit.i("Splash  System_Interfaces_Cache_Flag=" + ztyParam.getSingleCacheFlag());
    }

    /**
     * 日志提交工具初始化
     */
    protected void initSendErrorLog() {
        // Splash.getCrashHandlerFlag guards this setup. The handler gets the school id, user ids,
        // an MD5 session built from the session id and key code, the version and the cache flag.
        if (!Splash.getCrashHandlerFlag()) {
            int schoolId = NumberUtils.toInt(ztyParam.getSchoolId());
            CrashHandler.setSchoolID(schoolId);
            CrashHandler crashHandler = CrashHandler.getInstance(ztyParam.getURL(),
                    activity,
                    ztyParam.getUsId(),
                    ztyParam.getUsUId(),
                    SessionMD5.getMd5Session(ztyParam.getUsSessionId(), ztyParam.getSingleKeyCode()),
                    ztyParam.getVersion(),
                    ztyParam.getSingleCacheFlag());
            crashHandler.setOnListeningError();
            crashHandler.sendErrorLogs(false);
            // Each crash message the handler passes back is logged and sent to Umeng analytics
            // through MobclickAgent.
            crashHandler.setCrashCallBack(new CrashHandler.CrashCallBack() {

                @Override
                public void callBack(Context arg0, String arg1) {
                    Log.e("tag", arg1);
                    MobclickAgent.reportError(arg0, arg1);
                }
            });
        }

    }

    private SplashMainActivityCallback splashMainActivityCallback;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == DOWN_RSY_EXAM) {
                downRsyExam();
            } else if (msg.what == THE_END) {
                if (splashMainActivityCallback != null)
                    splashMainActivityCallback.TheEnd(isUpdate, isChangeBook, "");
            } else if (msg.what == JUMP_TO_GET_TR_DATE) {
                GetTrDate();
            }
            super.handleMessage(msg);
        }

    };

    // 题库下载结果处理
    @SuppressLint("HandlerLeak")
    private Handler rsyExamHandler = new Handler() {

        // Receives the codes RsyExam passes to the download callback. Code 1 shows a downloading
        // toast, codes 2 and 4 show failure toasts, and code 3 moves on to the next tr id. Code 0
        // and any other code are ignored.
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                if (msg.what == 1) {
                    Toast.makeText(activity, "题库正在下载.. ...", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 2) {
                    Toast.makeText(activity, "题目下载失败", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 3) {
                    downRsyExamFinish();
                } else if (msg.what == 4) {
                    Toast.makeText(activity, "题库下载不成功", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * ************************* TCourseSemester学期 ***************************
     */

    private void GetSemesterList() {
        // When semesters are already stored, no request is made. The current qc id is reset to 0
        // and the class step runs at once.
        if (splashDbHolder.isOverGetSemester()) {
            ztyParam.setXhQcId(0);
            if (ztyParam.getUserType().getCode() == UserType.STUDENT.getCode()) {
                GetStudentClass();
            } else {
                GetTeacherClass();
            }
        } else {
            LogDevelopmentKit.i("03_03--取学期");
       /*
        * 取学期
        */
            networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {

                @Override
                public void OperateFailure(String arg0) {
                    mHandler.sendEmptyMessage(THE_END);
                }

                @SuppressWarnings("rawtypes")
                @Override
                public boolean OperateSuccess(String type, String TEST, Map map) {
                    boolean result = true;

                    LogDevelopmentKit.i("03_03--得到学期");
                    // The semester table is dropped and recreated, then refilled with every parsed
                    // semester. If the map lacks the type key, the table is left alone. Either way
                    // the chain goes on to the class step, whatever result is.
                    if (map.containsKey(type)) {
                        GetSemesterListParser getSemesterListParser = new GetSemesterListParser();
                        getSemesterListParser.setContent(type, map.get(type).toString());
                        ArrayList<TSemester> semesters = getSemesterListParser.getSemesters();

                        // 清空学期表
                        boolean b = semesterHelper.dropAndCreateTable();
                        if (b == false)
                            result = false;

                        // 加入所有学期信息
                        b = semesterHelper.insert(semesters);
                        if (b == false)
                            result = false;
                        if (result) {
                            isUpdate = true;
                        }
                    }
                    // The class step is chosen by user type: a STUDENT code goes to the student
                    // classes and any other code goes to the teacher classes.
                    if (ztyParam.getUserType().getCode() == UserType.STUDENT.getCode()) {
                        GetStudentClass();
                    } else {
                        GetTeacherClass();
                    }
                    return result;
                }
            });
            // The request is sent only after the listener is set, since the reply goes to
            // whichever listener networkHelper holds at that moment.
            networkHelper.GetSemesterList(splashDbHolder.getCo_coach_flag());
        }

    }

    /**
     * ************************* TCourseClass班级 ***************************
     */

    public void GetStudentClass() {
        LogDevelopmentKit.i("03_03--取学生课程班级");
        networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public void OperateFailure(String arg0) {
                mHandler.sendEmptyMessage(THE_END);
            }

            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String type, String TEST, Map map) {
                boolean result = true;

                LogDevelopmentKit.i("03_03--得到学生课程班级");
                if (map.containsKey(type)) {
                    GetStudentClassParser getStudentClassParser = new GetStudentClassParser(ztyParam.getXhQcId());
                    getStudentClassParser.setContent(type, map.get(type).toString());
                    // If the parser finds no classes for the current qc id, the sequence ends at
                    // once and the stored classes are not touched.
                    if (getStudentClassParser.getClassNum() == 0) {
                        LogDevelopmentKit.i("03_03--该学期没有班级，选择默认学期");
                        mHandler.sendEmptyMessage(THE_END);
                        return false;
                    }
                    ArrayList<TCourseClass> tCourseClasses = getStudentClassParser.getCourseClasses();

                    // 判断xh\qc\co\tr是否有改变
                    isChangeBook = existChangeBook(ztyParam.getXhQcId(), ztyParam.getXhCoId(), ztyParam.getXhTrId(), tCourseClasses);
                    // 清空该学期的所以班级
                    boolean b = courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
                    if (b == false)
                        result = false;

                    // 加入所有班级信息
                    b = courseClassHelper.insert(tCourseClasses);
                    if (b == false)
                        result = false;
                    if (result) {
                        isUpdate = true;
                    }
                }

                // The class list is read back from the table, not taken from the parser. So when
                // the map lacks the key, the classes already stored for this qc id decide whether
                // the chain continues.
                classList = courseClassHelper.getClassList(ztyParam.getXhQcId());
                // 判断该学期是否有班级，没有则结束
                if (classList.size() == 0) {
                    LogDevelopmentKit.i("03_03--该学期没有班级，选择默认学期");
                    mHandler.sendEmptyMessage(THE_END);
                    result = false;
                } else
                    GetClassStudentList();
                return result;
            }

        });

        networkHelper.GetStudentClass(splashDbHolder.getCo_coach_flag());
    }

    /**
     * 判断和存放该用户当前选择考试的题库id信息，传入用户的课程班级id，如果有此班级id和当前班级id比较，如果不相同则返回替换flag
     */
    protected boolean existChangeBook(int xhQcId, int co_id, String trId, ArrayList<TCourseClass> tCourseClasses) {
        // Checks only the first class whose qc id and co id both match. If that class's tr id
        // differs from trId, updateLocalBook2Raw is called and the method returns true. A matching
        // tr id, or no match at all, returns false. For example, with qc id 7, co id 3 and trId
        // "12", a class (7, 3, "15") gives true and a class (7, 3, "12") gives false.
        boolean flag = false;
        for (com.velrotro.velrotroSplash.entity.TCourseClass tCourseClass : tCourseClasses) {
            if (tCourseClass.getQc_id() == xhQcId && tCourseClass.getCo_id() == co_id) {
                if (!tCourseClass.getTr_id().equals(trId)) {
                    // 存放为原始班id
                    courseClassHelper.updateLocalBook2Raw(ztyParam.getXhQcId(), ztyParam.getXhCoId(), ztyParam.getTrId());
                    flag = true;
                }
                break;
            }
        }
        return flag;

    }

    /**
     * Works like GetStudentClass but uses GetTeacherClassParser, with the same early end, table
     * replacement and class-list check.
     */
    public void GetTeacherClass() {
        networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public void OperateFailure(String arg0) {
                mHandler.sendEmptyMessage(THE_END);
            }

            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String type, String TEST, Map map) {
                boolean result = true;

                if (map.containsKey(type)) {
                    GetTeacherClassParser getTeacherClassParser = new GetTeacherClassParser(ztyParam.getXhQcId());
                    getTeacherClassParser.setContent(type, map.get(type).toString());
                    if (getTeacherClassParser.getClassNum() == 0) {
                        LogDevelopmentKit.i("03_03--该学期没有班级，选择默认学期");
                        mHandler.sendEmptyMessage(THE_END);
                        return false;
                    }
                    ArrayList<TCourseClass> tCourseClasses = getTeacherClassParser.getCourseClasses();
                    // 判断xh\qc\co\tr是否有改变，如果有改变
                    isChangeBook = existChangeBook(ztyParam.getXhQcId(), ztyParam.getXhCoId(), ztyParam.getXhTrId(), tCourseClasses);
                    // 清空该学期的所以班级
                    boolean b = courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
                    if (b == false)
                        result = false;

                    // 加入所有班级信息
                    b = courseClassHelper.insert(tCourseClasses);
                    if (b == false)
                        result = false;
                    if (result)
                        isUpdate = true;
                }
                classList = courseClassHelper.getClassList(ztyParam.getXhQcId());
                // 判断该学期是否有班级，没有则结束
                if (classList.size() == 0) {
                    LogDevelopmentKit.i("03_03--该学期没有班级，选择默认学期");
                    mHandler.sendEmptyMessage(THE_END);
                    result = false;
                } else
                    GetClassStudentList();
                return result;
            }
        });

        networkHelper.GetTeacherClass(splashDbHolder.getCo_coach_flag());
    }

    /**
     * ************************* TStudent班级学生 ***************************
     */

    private void GetClassStudentList() {
        // The student table is rebuilt from scratch with the parsed students.
        LogDevelopmentKit.i("03_03--取班级中学生列表");
        /*
         * 取班级中学生列表
         */
        networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {

            @Override
            public void OperateFailure(String arg0) {
                mHandler.sendEmptyMessage(THE_END);
            }

            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String type, String TEST, Map map) {
                boolean result = true;

                LogDevelopmentKit.i("03_03--得到班级中学生列表");
                if (map.containsKey(type)) {
                    GetClassStudentListParser getClassStudentList = new GetClassStudentListParser();
                    getClassStudentList.setContent(type, map.get(type).toString());
                    ArrayList<com.velrotro.velrotroSplash.entity.TStudent> tStudents = getClassStudentList.getStudents();

                    // 清空学生表
                    boolean b = studentHelper.dropAndCreateTable();
                    if (b == false)
                        result = false;

                    // 加入所有学生信息
                    b = studentHelper.insert(tStudents);
                    if (b == false)
                        result = false;
                    if (result)
                        isUpdate = true;
                }
                // The tr date step is sent as a message rather than called, and it is sent whether
                // or not the map held the key or the table writes succeeded.
                mHandler.sendEmptyMessage(JUMP_TO_GET_TR_DATE);
                return result;
            }

        });
        networkHelper.GetClassStudentList(0);
    }

    /**
     * 下载题库
     */
    private void downRsyExam() {
        // If the tr id is null, no message is posted and nothing in this class continues the
        // sequence.
        LogDevelopmentKit.i("03_03--下载多个题库，也是更新题库" + ztyParam.getTrId());
        if (ztyParam.getTrId() != null) {
            // The tr id is split on commas, so "a,b" gives two downloads. The first uses
            // tr_ids[rsynExamIndex], and that index starts at 0.
            tr_ids = ztyParam.getTrId().split(",");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downRsyExam(tr_ids[rsynExamIndex]);
                }
            });
        }
    }

    /**
     * 下载题库
     */
    private void downRsyExam(String tr_id) {
        LogDevelopmentKit.i("03_03--downRsyExam" + tr_id);
        // A new RsyExam is built for each tr id and kept in rsyExam. reDownTopic and
        // reDownTopicDelete therefore act on the most recent download.
        rsyExam = new RsyExam(netEntity.getBaseService(), activity, ztyParam.getURL(), ztyParam.getUsId(), ztyParam.getUsUId(), ztyParam.getUsSessionId(), ztyParam.getUserType()
                .getCode(), tr_id, 5,
                ztyParam.getSingleKeyCode(), ztyParam.getExMachineCode(),
                ztyParam.getProcessxmldatatimeout(),
                ztyParam.getSchoolId(), netEntity.getPackageName(), ztyParam.getSingleCacheFlag(), true,
                splashDbHolder.isNeedDownloadAudio());

        // back may be called off the Looper thread. Posting the code through rsyExamHandler moves
        // toasts and the next step onto its Looper. arg1 is ignored.
        CallBack callBack = new CallBack() {
            // Results are forwarded until this download reports finish (3); further reports of
            // this download after that are dropped.
            private boolean finished;

            @Override
            public void back(int arg0, Object arg1) {
                LogDevelopmentKit.e("rsyExams arg0:" + arg0);
                if (!finished) {
                    finished = arg0 == 3;
                    rsyExamHandler.sendEmptyMessage(arg0);
                }
            }
        };

        // When RsyExam asks about re-downloading, the request is passed to the activity callback
        // through reDownExam, and false is returned.
        rsyExam.rsyExamsWithShowInsertUpdate(callBack, new ReDownCallBack() {

            @Override
            public boolean callback() {
                if (splashMainActivityCallback != null) {
                    splashMainActivityCallback.reDownExam();
                }
                return false;
            }
        });
    }

    /**
     * 当前题库下载完成
     */
    private void downRsyExamFinish() {
        // The index is advanced on each finished download. For example, with two tr ids, the first
        // finish moves the index to 1 and downloads tr_ids[1]. The second finish moves it to 2,
        // which equals the length, so the semester step starts.
        rsynExamIndex++;
        if (rsynExamIndex != tr_ids.length) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downRsyExam(tr_ids[rsynExamIndex]);
                }
            });

        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GetSemesterList();
                }
            });
        }

    }


    //继续下载或者删除原来已下载
    //重新下载已经更新的题库删除
    public void reDownTopicDelete() {
        // Does nothing before any download has started. Otherwise it passes the full
        // comma-separated tr id from ztyParam to the last RsyExam.
        if (rsyExam != null) {
            rsyExam.reDownTopicDelete(ztyParam.getTrId());
        }
    }

    //重新下载已经更新的题库（继续下载）
    public void reDownTopic() {
        // Like reDownTopicDelete, this passes the full tr id string to the most recent RsyExam,
        // and does nothing if no download has started.
        if (rsyExam != null) {
            rsyExam.reDownTopic(ztyParam.getTrId());
        }
    }

    /**
     * *************************** TSemesterChapter书上章节信息 **************************
     */
    private void GetTrDate() {
        // The final step. A failure ends the sequence, and so does a success whether or not the
        // key is present.
        networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public void OperateFailure(String arg0) {
                mHandler.sendEmptyMessage(THE_END);
            }

            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String type, String TEST, Map map) {
                boolean result = true;
                if (map.containsKey(type)) {
                    String trDateString = map.get(type).toString();
                    //解压缩响应内容
                    trDateString = CompressString.gzipUnCompressString(trDateString);
                    courseClassHelper.updateTrDateByQcCoTrId(trDateString, ztyParam.getXhQcId(), ztyParam.getXhCoId(), ztyParam.getXhTrId());
                }
                mHandler.sendEmptyMessage(THE_END);
                return result;
            }
        });
        // The request is keyed by the current xh tr id, which is the same id used to pick the row
        // that receives the result.
        networkHelper.GetTrDate(ztyParam.getXhTrId());
    }

}
