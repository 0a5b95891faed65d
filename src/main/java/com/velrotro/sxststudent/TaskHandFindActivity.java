/*
 * Lets the signed-in student search other students by name and send one of them a PK request. The
 * list is first filled from the local database. The activity then binds MainService, and once
 * connected it registers a callback and queues a student-list task whose update reloads the list
 * through mHandler. The search button filters the list by fuzzy name, or shows all other students
 * when the text is empty. A row tap opens a confirm dialog, and confirming saves a local PK record
 * from the current user to dest_id and opens the PK screen.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.sxststudent.adapter.PKSearchItemAdapter;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetStudentListInfoTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;

import java.util.ArrayList;

public class TaskHandFindActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Posted by the callback when GetStudentListInfo reports an update.
     */
    private final static int GET_STUDENT_LIST = 1;
    private TStudentDetailHelper   studentDetailHelper;
    private TPKDetailHelper   pkDetailHelper;
    private ZTYParam          ztyParam;
    /**
     * Stays null until onServiceConnected sets it, which is why initTask runs from that callback
     * and onDestroy checks for null.
     */
    private MainService       mainService;
    private Button            btnBack;
    private Button            btnSearch;
    private EditText          editSearch;
    private ListView          list;
    private Dialog            dialog;
    private Button            btnAskForDoTopic;
    private Button            btnCancel;

    private TaskCallback      taskCallback;
    private ServiceConnection conn;
    private TStudentDetail    mStuDetail;
    /**
     * Set by the latest row tap and read when the confirm button is pressed.
     */
    private int               dest_id;
    
    private ArrayList<TStudentDetail> students;
    private PKSearchItemAdapter adapter;

    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        LogUtils.showFlow();
        setContentView(R.layout.activity_find_pk_object);

        // initArgc must run before populateData because populateData uses the helpers and
        // ztyParam. initViews must also run first so list exists.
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
        editSearch = (EditText) findViewById(R.id.edit_search);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
    }

    private void initArgc()
    {
        LogUtils.showFlow();
        studentDetailHelper = new TStudentDetailHelper(this);
        pkDetailHelper = new TPKDetailHelper(this);
        ztyParam = ZTYParam.getInstance(this);
    }


    private void populateData()
    {
        LogUtils.showFlow();
        // The id is passed as a string to queryOthers and parsed to an int for query. The current
        // user's st_ho_level is handed to a newly built adapter on each call.
        students = studentDetailHelper.queryOthers(ztyParam.getUsId());
        mStuDetail = studentDetailHelper.query(NumberUtils.toInt(ztyParam.getUsId()));
        adapter = new PKSearchItemAdapter(this, mStuDetail.getSt_ho_level());
        adapter.setStudents(students);
        adapter.setOnClickListener(this);
        list.setAdapter(adapter);
    }

    private void initService()
    {
        LogUtils.showFlow();
        Intent intent = new Intent(this, MainService.class);

        // Only an update of GetStudentListInfo acts. Success and failure are ignored apart from
        // logging.
        taskCallback = new TaskCallback() // 任务回调
        {
            @Override
            public void executeSuccess(String TaskName)
            {
            }

            @Override
            public void executeSuccessUpdate(String TaskName)
            {
                LogUtils.showFlow("executeSuccessUpdate : " + TaskName);
                if (TaskName.equals("GetStudentListInfo"))
                {
                    mHandler.sendEmptyMessage(GET_STUDENT_LIST);
                }
            }

            @Override
            public void executeFailure(String TaskName)
            {
                LogUtils.showFlow("executeFailure : " + TaskName);
            }
        };

        conn = new ServiceConnection()
        {
            
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
            
            // The callback is registered before initTask so the update from the task queued there
            // can reach this activity.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                mainService = ((MainService.MainBind) service).getService();
                mainService.setInstantTaskBack(taskCallback);
                initTask();
            }
        };
        // A flag of 1 equals Context.BIND_AUTO_CREATE, so the service is created if it is not
        // running.
        bindService(intent, conn, 1);
    }

    private void initTask()
    {
        LogUtils.showFlow();
        final GetStudentListInfoTask getStudentListInfoTask = new GetStudentListInfoTask(
                Util.getNetEntity(this));
        // Queued as a priority instant task on the service, then the service's instant queue is
        // run.
        mainService.offerPriorityInstantTask(getStudentListInfoTask);
        mainService.executeInstantTask();
    }

    @Override
    protected void onDestroy()
    {
        LogUtils.showFlow();
        // The callback is removed before unbinding so the service no longer holds this activity's
        // callback.
        if (mainService != null && taskCallback != null)
        {
            mainService.removeInstantTaskBack(taskCallback);
        }
        if (conn != null)
        {
            unbindService(conn);
        }
        super.onDestroy();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
                             {
                                 public void handleMessage(
                                         Message msg)
                                 {
                                     // Unlike populateData, this refresh keeps the same adapter
                                     // and only swaps its data and notifies it.
                                     if (msg.what == GET_STUDENT_LIST)
                                     {
                                         students = studentDetailHelper.queryOthers(ztyParam.getUsId());
                                         adapter.setStudents(students);
                                         adapter.notifyDataSetChanged();
                                     }
                                     super.handleMessage(msg);
                                 };
                             };

                             @Override
                             public void onClick(View v)
                             {
                                 if (v.equals(btnBack))
                                 {
                                     LogUtils.showFlow("退出");
                                     finish();
                                 } else if (v.equals(btnSearch))
                                 {
                                     // Empty text lists every other student. Any other text runs a
                                     // fuzzy name query that also excludes the current user.
                                     String search = editSearch.getText().toString();
                                     if (!search.equals(""))
                                     {
                                         students = studentDetailHelper.queryOtherFuzzyName(ztyParam.getUsId(),
                                                 search);
                                     } else
                                     {
                                         students = studentDetailHelper.queryOthers(ztyParam.getUsId());
                                     }
                                     adapter.setStudents(students);
                                     adapter.notifyDataSetChanged();
                                 } else if (v.equals(btnAskForDoTopic))
                                 {
                                     if (dialog != null && dialog.isShowing())
                                     {
                                         TPKDetail item = new TPKDetail();
                                         item.setPk_id(0);
                                         // The user id is parsed at confirm time, with 0 given as
                                         // the fallback.
                                         int us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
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
                                     // Row taps carry the opponent id in tag_first and the name in
                                     // tag_second. A view without these tags throws on the cast or
                                     // toString, and the empty catch turns that tap into a no-op.
                                     try
                                     {
                                         dest_id = (Integer) v.getTag(R.id.tag_first);
                                         String dest_name = v.getTag(R.id.tag_second).toString();
                                         displaySetPkDialog(dest_name);
                                     } catch (Exception e)
                                     {
                                     }
                                     
                                 }

                             }

    private void displaySetPkDialog(String name)
    {

        // Builds a dialog only when none is showing, and reassigns the button fields so onClick
        // matches the current dialog's buttons.
        if (dialog == null || !dialog.isShowing())
        {
            LogUtils.showFlow();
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
        LogUtils.showFlow();
        Intent intent = new Intent(this, TaskPKActivity.class);
        startActivity(intent);
        // The search screen is finished so back does not return to it from the PK screen.
        finish();
    }

}
