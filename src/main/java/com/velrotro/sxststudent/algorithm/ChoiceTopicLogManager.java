/*
 * Builds a choice-topic log record, writes it as JSON to a file on external storage, and also
 * sends it to Bugly. The single shared instance fills the student, school, class, teacher and
 * machine fields from ZTYParam once, when it is first created. Later calls reuse those values and
 * set only the time and the choice-topic text.
 */
package com.velrotro.sxststudent.algorithm;

import android.os.Environment;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.entity.ChoiceTopicLogBean;
import com.velrotro.sxststudent.util.TimeUtil;
import com.velrotro.util.FileUtil;
import com.velrotro.util.ZTYParam;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ChoiceTopicLogManager
{
    private static ChoiceTopicLogManager instance = null;
    private String folderPath; //存储的父文件夹

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static ChoiceTopicLogManager getInstance()
    {
        if (instance == null)
        {
            instance = new ChoiceTopicLogManager();
        }
        return instance;
    }

    private ChoiceTopicLogBean mBean;

    private ChoiceTopicLogManager()
    {
        ZTYParam ztyParam = ZTYParam.getInstance(MainApplication.getXHApplication());
        mBean = new ChoiceTopicLogBean();
        mBean.setStuId(ztyParam.getUsId());
        mBean.setUsUId(ztyParam.getUsUId());
        // The password field is always stored empty.
        mBean.setUsPwdId("");
        mBean.setStuName(ztyParam.getUsName());
        mBean.setSchoolId(ztyParam.getSchoolId());
        mBean.setCoId(String.valueOf(ztyParam.getXhCoId()));
        mBean.setTrId(ztyParam.getXhTrId());
        mBean.setMachineCode(ztyParam.getExMachineCode());
        // The folder is fixed at construction:
        // root/pathZalnerex/schoolId/filebases/package/choiceLog.
        folderPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + ztyParam.getPathZalnerex()
                + File.separator
                + ztyParam.getSchoolId()
                + File.separator
                + "filebases"
                + File.separator
                + ztyParam.getPackageName()
                + File.separator
                + "choiceLog";
    }

    /***
     * 填充选择习题的日志并保存到文件。
     * @param choiceTopicInfo 选择习题的内容
     */
    public boolean fillInChoiceTopicInfoAndStore2File(String choiceTopicInfo)
    {
        mBean.setTime(TimeUtil.getYear2Second2FromDate(new Date(System.currentTimeMillis())));
        mBean.setChoiceTopicInfo(choiceTopicInfo);
        //保存内容
        File folderFile = new File(folderPath);
        if (!folderFile.exists())
        {
            boolean res = folderFile.mkdirs();
            // Returns false without writing when the folder cannot be created.
            if (!res) return res;
        }
        // The file name is schoolId_stuId_time.log, so two calls that format to the same time use
        // the same file name.
        String filePath = String.format(Locale.getDefault()
                ,"%s%s_%s_%s.log"
                ,folderPath + File.separator
                ,mBean.getSchoolId()
                ,mBean.getStuId()
                ,mBean.getTime()
                );
        File file = new File(filePath);
        String content = new Gson().toJson(mBean);
        LogDevelopmentKit.i("write to "+filePath);
        boolean res = FileUtil.getInstance().write2SD(file,content.getBytes());

        // The same JSON is also logged and posted to Bugly as a caught exception; the return value
        // reflects only the file write.
        BuglyLog.e("fillInChoiceTopicInfoAndStore2File",content);
        CrashReport.postCatchedException(new BuglyHintException(content));
        return res;
    }
}
