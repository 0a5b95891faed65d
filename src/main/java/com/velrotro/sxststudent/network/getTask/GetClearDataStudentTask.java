/*
 * Downloads clear-data records for the current co_id that are newer than the last stored cd_ctime
 * and inserts them with TClearDataStuHelper. Unlike tasks guarded by TaskHelper, each executeTask
 * call issues a new request. lastDate is shared state: it is read when the request is built and
 * read again in the success handler to tell a first download from an incremental one. isFirstGet
 * selects the web URL and is also passed to the parser.
 */
package com.velrotro.sxststudent.network.getTask;

import android.text.TextUtils;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TClearDataStuHelper;
import com.velrotro.sxststudent.entity.subject.TClearDataStu;
import com.velrotro.sxststudent.parser.GetClearDataStuParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetClearDataStudentTask extends BaseTask {
    /**
     * Serves as the method name, the reply map key, the failure tag and getKey.
     */
    public static final String GetClearDataStudent = "getClearDataStudent";
    private TClearDataStuHelper clearDataStuHelper;
    /**
     * Set when each request is built; null or empty marks a download with no stored last date.
     */
    private String lastDate;
    private boolean isFirstGet;

    /**
     * Defaults to a non-first fetch, which uses the student web URL.
     */
    public GetClearDataStudentTask(NetEntity netEntity) {
        this(netEntity, false);
    }

    public GetClearDataStudentTask(NetEntity netEntity, boolean isFirstGet) {
        super(netEntity);
        clearDataStuHelper = new TClearDataStuHelper(netEntity.getContext());
        this.isFirstGet = isFirstGet;
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {


            @ Override
            public boolean OperateSuccess(String methodname, String opetateCode, Map map) {
                boolean flag = true;
                // The reply must contain a non-empty entry before anything is parsed or inserted.
                if (map.containsKey(methodname) && !TextUtils.isEmpty(map.get(methodname).toString())) {
                    GetClearDataStuParser getClearDataParser = new GetClearDataStuParser(isFirstGet);
                    getClearDataParser.setContent(methodname, map.get(methodname).toString());
                    ArrayList<TClearDataStu> cates = getClearDataParser.getClearDataStus();

                    // On a download without a last date, every parsed row is marked with state 1
                    // before insertion; otherwise the states from the parser are kept.
                    if (TextUtils.isEmpty(lastDate))
                        for (TClearDataStu cate : cates)
                            cate.setState(1);

                    // A failed insert only makes the return value false; executeSuccess still
                    // fires below.
                    boolean successInsert = clearDataStuHelper.insertAll(cates);
                    if (!successInsert)
                        flag = false;
                    // executeSuccessUpdate is sent only for incremental fetches, not for a first
                    // download.
                    if (!TextUtils.isEmpty(lastDate)) {
                        if (callback != null) {
                            callback.executeSuccessUpdate(methodname);
                        }
                    }
                }
                if (callback != null)
                    callback.executeSuccess(methodname);
                return flag;
            }

            @ Override
            public void OperateFailure(String message) {
                // The failure is reported under the constant method name; no TaskHelper key exists
                // to release.
                if (callback != null)
                    callback.executeFailure(GetClearDataStudent);
            }

        };
    }

    @ Override
    public void executeTask() {
        // No duplicate guard, so overlapping calls each send a request.
        GetClearDataStudent();
    }

    public void GetClearDataStudent() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @ Override
            public void callback() {
                Map<String, String> map = buildMap();
                // Read here so that cd_ctime and the handler's first-download check use the same
                // value.
                lastDate = clearDataStuHelper.getLastDate();
                upid_key = getKey();
                upid_value = 0;

                map.put("co_id", String.valueOf(getZtyParam().getXhCoId()));
                map.put("cd_ctime", lastDate);

                ArrayList<String> outList = new ArrayList<>();
                outList.add(GetClearDataStudent);

                // The null check on the NetEntity's base service gates the call, while the request
                // itself is sent through StudentService.getInstance().
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(GetClearDataStudent);
                } else {
                    // isFirstGet true selects the teacher web URL; false selects the student web
                    // URL.
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), GetClearDataStudentTask.this, getZtyParam().getURL() + (isFirstGet ? ConstantsUtil.getTeacherWebUrl() : ConstantsUtil.getStudentWebUrl()), GetClearDataStudent, "", map, outList, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @ Override
    public String getKey() {
        return GetClearDataStudent;
    }
}
