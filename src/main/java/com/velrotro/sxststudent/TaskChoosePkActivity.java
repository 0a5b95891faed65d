/*
 * Lets the signed-in student choose a PK opponent in three ways: a random pick among students at
 * the same level, a jump to the manual search screen, or a tap on a row of the local PK record
 * list. onCreate reads the user id, fills the adapter from the local database, then starts two
 * network tasks. Their callback posts messages to mHandler, which rebuilds the list from the
 * database or hides the loading view. dest_id is shared state: the row-tap and random-pick paths
 * set it, and the confirm button of the dialog reads it when it saves a new local PK record and
 * moves to the PK screen.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.sxststudent.adapter.PKRecordAdapter;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetPKHistoryTask;
import com.velrotro.sxststudent.network.getTask.GetStudentListInfoTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Random;

/**
 * 选择找人pk页
 */
public class TaskChoosePkActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Message codes for mHandler. The task callbacks post these codes instead of touching views,
     * so list rebuilds and loading-view changes run in handleMessage.
     */
    private final static int GET_PK_HISTORY = 1;
    private final static int CLOSE_LOADING_VIEW = 2;
    private final static int GET_STUDENT_LIST = 3;
    private Button            btnBack;
    private TextView          txtTopInfo;
    private TextView          txtAutoFind;
    private TextView          txtPKFind;
    private ListView          listView;
    private Dialog            dialog;
    private Button            btnAskForDoTopic;
    private Button            btnCancel;

    private PKRecordAdapter   adapter;

    private TPKDetailHelper   pkDetailHelper;

    private TStudentDetailHelper   studentDetailHelper;
    private ZTYParam          ztyParam;
    /**
     * us_id is the signed-in user's id parsed from ZTYParam, with 0 given as the fallback. dest_id
     * is the opponent picked by the latest row tap or random pick, and the confirm button reads
     * it.
     */
    private int               us_id;
    private int               dest_id;
    private TaskCallback      taskCallback;
    private TStudentDetail    mStuDetail;
    /**
     * Maps user id to student detail for the current user and for the other party of each loaded
     * PK record. The adapter looks people up here.
     */
    private SparseArray<TStudentDetail> studengList;
    /**
     * Candidates for autoFindPkObject: other students at the current user's st_ho_level, reloaded
     * by every populateData call.
     */
    private ArrayList<TStudentDetail> studengListCanPkable;
    private ArrayList<TPKDetail> pkArrayList;
    private Random random;

    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        LogUtils.showFlow();
        setContentView(R.layout.activity_choose_pk);
        
        // The order matters. initArgc creates the helpers and us_id, and initViews finds listView
        // and txtTopInfo; populateData needs both. initService comes last because it starts the
        // network tasks.
        initArgc();
        initViews();
        populateData();
        initService();

    }

    private void initViews()
    {
        LogUtils.showFlow();
        btnBack = (Button) findViewById(R.id.task_top_back);
        btnBack.setOnClickListener(this);
        txtTopInfo = (TextView) findViewById(R.id.task_top_info);
       
        txtAutoFind = (TextView) findViewById(R.id.task_pk_auto_find);
        txtAutoFind.setOnClickListener(this);
        txtPKFind = (TextView) findViewById(R.id.task_pk_find);
        txtPKFind.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        findLoadingView(R.id.loading_view);
    }

    private void initArgc()
    {
        LogUtils.showFlow();
        studentDetailHelper = new TStudentDetailHelper(this);
        pkDetailHelper = new TPKDetailHelper(this);
        ztyParam = ZTYParam.getInstance(this);
        us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        adapter = new PKRecordAdapter(this);
        random = new Random();
    }

    private void populateData()
    {
        LogUtils.showFlow();
        mStuDetail = studentDetailHelper.query(us_id);
        // A fresh map is built on each call, so a reload after a network update does not keep
        // entries from the previous pass.
        studengList = new SparseArray<TStudentDetail>();
        studengList.put(us_id, mStuDetail);
        txtTopInfo.setVisibility(View.GONE);
        pkArrayList = pkDetailHelper.query();
        // For each record the side that is not the current user is looked up. Example: with us_id
        // 3, a record with source 7 and dest 3 adds key 7, and a record with source 3 and dest 9
        // adds key 9. If both sides equal us_id, nothing is added. A repeated counterpart simply
        // overwrites its key.
        for (TPKDetail item : pkArrayList)
        {
            if (item.getPk_source_us_id() != us_id)
            {
                studengList.put(item.getPk_source_us_id(),
                        studentDetailHelper.query(item.getPk_source_us_id()));
            } else if (item.getPk_dest_us_id() != us_id)
            {
                studengList.put(item.getPk_dest_us_id(),
                        studentDetailHelper.query(item.getPk_dest_us_id()));
            }
        }
        // Same-level opponents only, excluding us_id; this list is the pool the random pick draws
        // from.
        studengListCanPkable = studentDetailHelper.queryOtherSameHoLevelStudents(us_id, mStuDetail.getSt_ho_level());
        adapter.setPkArrayList(pkArrayList);
        adapter.setStudengList(studengList);
        adapter.setUs_id(us_id);
        adapter.setUs_ho_level(mStuDetail.getSt_ho_level());
        // Row views report back through this activity's onClick. Their tags carry the opponent id
        // (tag_first), the name (tag_second) and the record's source user (tag_third).
        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    private void initService()
    {
        LogUtils.showFlow();
        Intent intent = new Intent(this, MainService.class);
        // Maps task names to handler messages. Plain success or failure of GetPKHistory only hides
        // the loading view, while an update of either task means the local data changed and the
        // list must be rebuilt.
        taskCallback = new TaskCallback() // 任务回调
        {
            @Override
            public void executeSuccess(String TaskName)
            {
                if (TaskName.equals("GetPKHistory"))
                {
                    mHandler.sendEmptyMessage(CLOSE_LOADING_VIEW);
                }
            }

            @Override
            public void executeSuccessUpdate(String TaskName)
            {
                LogUtils.showFlow("executeSuccessUpdate : " + TaskName);
                if (TaskName.equals("GetPKHistory"))
                {
                    mHandler.sendEmptyMessage(GET_PK_HISTORY);
                }else if(TaskName.equals("GetStudentListInfo")){
                    mHandler.sendEmptyMessage(GET_STUDENT_LIST); 
                }
            }

            @Override
            public void executeFailure(String TaskName)
            {
                LogUtils.showFlow("executeFailure : " + TaskName);
                if (TaskName.equals("GetPKHistory"))
                {
                    mHandler.sendEmptyMessage(CLOSE_LOADING_VIEW);
                }
            }
        };
        initTask();
    }

    /**
     * Both tasks are created and run directly with the shared callback. Only GetPKHistory's
     * success or failure hides the loading view shown here; the student list result never does.
     */
    private void initTask()
    {
        LogUtils.showFlow();
        final GetPKHistoryTask getPkDetailTask = new GetPKHistoryTask(
                Util.getNetEntity(this));
        getPkDetailTask.setCallback(taskCallback);
        getPkDetailTask.executeTask();
        final GetStudentListInfoTask getStudentListInfoTask = new GetStudentListInfoTask(
                Util.getNetEntity(this));
        getStudentListInfoTask.setCallback(taskCallback);
        getStudentListInfoTask.executeTask();
        showLoadingView();
    }

    @Override
    public void onClick(View v)
    {
        // Views are told apart by identity. Anything that is not a known button falls through to
        // the row-tag branch at the end.
        if (v.equals(btnBack))
        {
            LogUtils.showFlow("退出");
            finish();
        } else if(v.equals(txtAutoFind))
        {
            autoFindPkObject();
        }else if (v.equals(txtPKFind))
        {
            jumpToHandFind();
        }else if (v.equals(btnAskForDoTopic))
        {
            // Acts only while the dialog is visible, so the confirm button of a dialog that is
            // already closed does nothing.
            if (dialog != null && dialog.isShowing())
            {
                // Saves a local record with pk_id 0 from the current user to dest_id before
                // opening the PK screen.
                TPKDetail item = new TPKDetail();
                item.setPk_id(0);
                item.setPk_source_us_id(us_id);
                item.setPk_dest_us_id(dest_id);
                pkDetailHelper.insert(item);
                jumpToPk();
                dialog.cancel();
            }
        } else if (v.equals(btnCancel))
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.cancel();
            }
        } else
        {
            // Views without tag_third are ignored. A source of 0, or no unhandled PK from that
            // source to us_id, opens the challenge dialog. Otherwise the user is sent to
            // TaskOperatePkActivity. Example: tag_third 5 with a pending record from 5 to us_id
            // opens the operate screen.
            Object object = v.getTag(R.id.tag_third);
            if (object != null)
            {
                int source_ud_id = (Integer) v.getTag(R.id.tag_third);
                if (source_ud_id == 0||!existUnoperatePkInfo(source_ud_id))
                {
                    dest_id = (Integer) v.getTag(R.id.tag_first);
                    String dest_name = v.getTag(R.id.tag_second).toString();
                    displaySetPkDialog(dest_name);
                }else{
                    Intent intent = new Intent(this,TaskOperatePkActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }

    }
    
    /**
     * Asks the helper whether a record from source_ud_id to the current user is still unhandled.
     */
    private boolean existUnoperatePkInfo(int source_ud_id){
        LogUtils.showFlow("是否存在特定人发起的未处理的pk记录");
        return pkDetailHelper.existUnoperatePkInfo(source_ud_id, us_id);
    }
    
    @Override
    protected void onDestroy()
    {
        hideLoadingView();
        super.onDestroy();
        
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
                             {
                                 public void handleMessage(
                                         Message msg)
                                 {
                                     // GET_PK_HISTORY and GET_STUDENT_LIST both rebuild everything
                                     // through populateData, which recreates the map and sets the
                                     // adapter on listView again.
                                     if (msg.what == GET_PK_HISTORY)
                                     {
                                         LogDevelopmentKit.i("task--pk列表有更新:");
                                         populateData();
                                     }else if(msg.what == CLOSE_LOADING_VIEW)
                                     {
                                         hideLoadingView();
                                     }else if(msg.what == GET_STUDENT_LIST)
                                     {
                                         populateData();
                                     }
                                     ;
                                     super.handleMessage(msg);
                                 };
                             };

    private void displaySetPkDialog(String name)
    {

        // A new dialog is built only when none is showing, so a second tap while one is open
        // neither replaces it nor changes its name. The button fields are reassigned on every
        // build, so onClick always compares against the current dialog's buttons.
        if (dialog == null || !dialog.isShowing())
        {
            View view = View.inflate(this, R.layout.dialog_set_pk, null);// 得到加载view
            TextView txtName = (TextView) view.findViewById(R.id.dialog_name);
            txtName.setText(name);
            btnAskForDoTopic = (Button) view
                    .findViewById(R.id.btn_ask_for_do_topic);
            btnAskForDoTopic.setOnClickListener(this);
            btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(this);
            dialog = new Dialog(this, R.style.dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);// 设置布局
            dialog.show();
        }
    }

    private void jumpToPk()
    {
        Intent intent = new Intent(this, TaskPKActivity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to this chooser.
        finish();
    }
    
    private void autoFindPkObject()
    {
        LogUtils.showFlow(" 自动查找pk对象");
        if(studengListCanPkable.size()>0){
            // nextInt gives an index from 0 up to size minus 1. Example: 4 candidates gives an
            // index from 0 to 3. An empty pool shows an alert instead of the dialog.
            int ran = random.nextInt(studengListCanPkable.size());
            TStudentDetail item = studengListCanPkable.get(ran);
            dest_id = item.getUs_id();
            String dest_name = item.getUs_name();
            displaySetPkDialog( "" + dest_name);
        }else{
            TipUtils.alertDialog(this, "我拿望远镜也找不到对手：）");
        }
    }
    
    private void jumpToHandFind()
    {
        LogUtils.showFlow("跳转手动查找页面  ");
        Intent intent = new Intent(this, TaskHandFindActivity.class);
        startActivity(intent);
        // This screen is finished; the search screen makes its own PK request.
        finish();
    }
}
