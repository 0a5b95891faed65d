/*
 * Downloads the upload table for the current user and writes the rows into the local database
 * through TUploadHelper. executeTask allows one request at a time by holding a TaskHelper key. It
 * adds the key before sending and removes it on success, on failure or when no base service
 * exists. GetUpload sends the locally stored last time with a single 1000-row page. OperateSuccess
 * parses any non-empty reply with GetUploadParser, then notifies the callback.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.parser.GetUploadParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * GetUpload
 * 获取学生上传表（自适应）
 *
 */
public class GetUploadTask extends BaseTask {
    /**
     * Also used as getKey, so all GetUploadTask instances share one TaskHelper key.
     */
    public static final String GetUpload = "GetUpload";

    private TUploadHelper uploadHelper;

    /**
     * A usId that NumberUtils.toInt cannot read falls back to the default 0 passed here.
     */
    private int us_id = 0;

    public GetUploadTask(NetEntity netEntity) {
        super(netEntity);
        us_id = NumberUtils.toInt(getZtyParam().getUsId(), 0);
        uploadHelper = new TUploadHelper(mContext);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String key, String value, Map labels) {
                boolean result = true;
                // The reply is parsed only if labels holds the key with non-empty text; otherwise
                // the table is untouched, executeSuccessUpdate is skipped and true is returned.
                if (labels.containsKey(key) && !labels.get(key).toString().equals("")) {
                    // 解析数据
                    GetUploadParser getStudentUploadParser = new GetUploadParser(us_id);
                    getStudentUploadParser.setContent(key, labels.get(key).toString());
                    ArrayList<TUpload> TUploads = getStudentUploadParser.getUploads();

                    // 数据插表
                    result = uploadHelper.insertOrUpdate(TUploads);
                    if (null != callback) {
                        callback.executeSuccessUpdate(key);
                    }
                }

                if (null != callback) {
                    callback.executeSuccess(key);
                }

                // Releasing the key after the callbacks lets the next executeTask send again;
                // without it every later call would return without a request.
                TaskHelper.getInstance().removeKeys(getKey());
                return result;
            }

            @Override
            public void OperateFailure(String e) {
                if (null != callback) {
                    callback.executeFailure(GetUpload);
                }

                // Failure releases the key too, so a failed fetch can be retried.
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    @Override
    public void executeTask() {
        // While an earlier request still holds the key, this call does nothing.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetUpload();
        }
    }

    /**
     * With XhQcId 7 and usId 12 this gives "up_id_GetUpload_7_12".
     */
    public String GetUploadKey() {
        return "up_id_" + GetUpload + "_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
    }

    /**
     * 获取学生上传表（自适应）
     */
    public void GetUpload() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> maps = buildMap();
                // 设置当前upid
                upid_key = GetUploadKey();
                upid_value = 0;

                // last_date is read from the local upload table, so the request depends on what is
                // already stored.
                String last_date = uploadHelper.getLastTime();
                maps.put("last_date", last_date);
                // Only page 1 of up to 1000 rows is requested; no further page is fetched.
                maps.put("page", "1");
                maps.put("pagesize", "1000");
                // 设置handler参数
                ArrayList<String> handlers = new ArrayList<String>();
                handlers.add(GetUpload);

                // The key must also be released here, since no reply will arrive to release it.
                if (null == netEntity.getBaseService()) {
                    if (null != callback)
                        callback.executeFailure(GetUpload);
                    TaskHelper.getInstance().removeKeys(getKey());
                } else {
                    // Sent through the StudentService singleton to the student web path.
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), GetUploadTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
                            GetUpload, "",
                            maps, handlers, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public String getKey() {
        return GetUpload;
    }
}
