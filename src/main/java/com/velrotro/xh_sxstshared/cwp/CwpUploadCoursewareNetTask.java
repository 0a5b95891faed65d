/*
 * Sends one courseware record (homework id, a time count and content) to the server as XML, and on
 * success renames the generated local file and notifies listeners. executeTask installs the result
 * handler first and then calls UploadCourseware. UploadCourseware waits for the network check to
 * pass and then submits the request through InterfaceFunction. On success the returned jpkj_list
 * is stored in CwpDeleteCoursewareCache with ho_id. The local file at url is copied to a path
 * built from the last parsed entry's URL and then deleted, after which the delete callback and the
 * base callback are told.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.text.TextUtils;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.xh_sxstshared.util.FileUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class CwpUploadCoursewareNetTask extends BaseTask {
    /**
     * The same string is the request method name, the first entry of the result key list, the
     * value compared in OperateSuccess and the task key from getKey.
     */
    public final static String UploadCourseware = "TeacherHomeWorkExamTransferCourseWare";
    /**
     * Optional listener; when set, it is invoked once with code 4 after each successful upload.
     */
    private CwpDeleteCoursewareCallback mCwpDeleteCoursewareCallback;

    /**
     * Returns this so the setter can be chained straight after the constructor.
     */
    public CwpUploadCoursewareNetTask setCwpDeleteCoursewareCallback(CwpDeleteCoursewareCallback cwpDeleteCoursewareCallback) {
        mCwpDeleteCoursewareCallback = cwpDeleteCoursewareCallback;
        return this;
    }

    /**
     * Inserted into the XML payload as given, so it must already be valid inside an element.
     */
    private String content;
    /**
     * Local path of the generated courseware file; it is the copy source and is deleted after a
     * successful upload.
     */
    private String url;
    private int ho_id;
    private int li_time;

    public CwpUploadCoursewareNetTask(NetEntity netEntity, int ho_id, int li_time, String content, String url) {
        super(netEntity);
        this.ho_id = ho_id;
        this.li_time = li_time;
        this.content = content;
        this.url = url;
    }

    @Override
    public void executeTask() {
        // Assigned before UploadCourseware runs so the handler already exists when a response
        // comes back.
        mNetworkOperationResult = new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String method, String oprateCode,
                                          Map map) {
                // Only the upload method triggers the cache, copy and delete steps; other methods
                // go straight to the base callback.
                if (method.equals(UploadCourseware)) {
                    String jpkj_list = map.get("jpkj_list").toString();
                    CwpDeleteCoursewareCache.getInstance().setHo_id(ho_id).setJpkj_list(jpkj_list);
                    //上传成功后 按照文件名重命名，保存到本地
                    ArrayList<CwpListObj> tempList = CwpParseUtil.parseString2CwpList(jpkj_list, "0");
                    if (tempList != null && tempList.size() > 0) {
                        // The last entry of the parsed list supplies the URL that names the local
                        // copy.
                        CwpListObj obj = tempList.get(tempList.size() - 1);
                        if (!TextUtils.isEmpty(obj.getCwpUrl())) {
                            // When the entry's URL is empty no copy is made, but the original file
                            // is still deleted below.
                            String newLocalPath = CwpListDialog.buildFilePath(obj.getCwpUrl(), getZtyParam());
                            FileUtil.copyFile(url, newLocalPath);
                        }
                    }
                    //删除本地生成的课件
                    File file = new File(url);
                    // Deletion happens whether or not the copy ran.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (mCwpDeleteCoursewareCallback != null) {
                        mCwpDeleteCoursewareCallback.Callback(4, ho_id, jpkj_list);
                    }
                }
                // Runs for every successful response, whatever the method.
                if (callback != null) {
                    callback.executeSuccess(method);
                }
                return true;
            }

            @Override
            public void OperateFailure(String message) {
                if (callback != null) {
                    // Reports the method constant, not the failure message, which is dropped.
                    callback.executeFailure(UploadCourseware);
                }
            }
        };

        UploadCourseware();
    }

    public void UploadCourseware() {
        // The request is only built and sent once the network check calls back with success.
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                // These system fields are always sent as empty strings.
                map.put("sys_in_up_id", "");
                map.put("sys_operate_code", "");
                map.put("sys_date_update_functions", "");
                getZtyParam().getXhLinkUrl();
                map.put("uploadcontent", getUploadContent());
                // The list holds the method name followed by the response field to read, which
                // OperateSuccess later gets as map "jpkj_list".
                ArrayList<String> list = new ArrayList<String>();
                list.add(UploadCourseware);
                list.add("jpkj_list");
                // The endpoint is the configured base URL plus a fixed script path, and the
                // timeout comes from the same parameters.
                InterfaceFunction.getInstance().function(netEntity.getBaseService(),
                        CwpUploadCoursewareNetTask.this, getZtyParam()
                                .getURL()
                                + "interfaces_cwpmaker/teacherhomework_exam_make_courseware_interfaces.php", UploadCourseware, "",
                        map, list, getZtyParam().getProcessxmldatatimeout());
            }
        });
    }

    // 上传内容（XML）
    private String getUploadContent() {
        // The teacher id fills both Tr_ID and Source_Tr_ID; with ho_id 12 and li_time 3 the
        // payload holds "...Ho_ID>12</..." and "...li_times>3</...".
        return "<TeacherHomeWorkExamTransferCourseWares>" + "<TeacherHomeWorkExamTransferCourseWare>"
                + "<TeacherHomeWorkExamTransferCourseWare_Ho_ID>" + ho_id
                + "</TeacherHomeWorkExamTransferCourseWare_Ho_ID>"
                + "<TeacherHomeWorkExamTransferCourseWare_Tr_ID>" + getZtyParam().getTrId()
                + "</TeacherHomeWorkExamTransferCourseWare_Tr_ID>"
                + "<TeacherHomeWorkExamTransferCourseWare_Source_Tr_ID>"
                + getZtyParam().getTrId()
                + "</TeacherHomeWorkExamTransferCourseWare_Source_Tr_ID>"
                + "<TeacherHomeWorkExamTransferCourseWare_li_times>"
                + li_time
                + "</TeacherHomeWorkExamTransferCourseWare_li_times>"
                + "<TeacherHomeWorkExamTransferCourseWare_Content>"
                + content
                + "</TeacherHomeWorkExamTransferCourseWare_Content>"
                + "</TeacherHomeWorkExamTransferCourseWare>"
                + "</TeacherHomeWorkExamTransferCourseWares>";
    }

    @Override
    public String getKey() {
        // Matches the method name, so the key and the request name stay identical.
        return UploadCourseware;
    }
}
