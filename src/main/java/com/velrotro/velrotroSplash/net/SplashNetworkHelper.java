/*
 * Sends named operations to one WSDL endpoint and passes itself to the InterfaceFunction singleton
 * as the handler for results. Each request method runs only inside the callback of
 * openNetworkAndJudge. There it fills a map from buildMap and works out an update id: the value
 * stored in splashUpidHelper under a per-user key if the matching local table has rows, otherwise
 * 0 to ask for a full fetch. It then names the outputs it expects. Each callback writes the
 * inherited fields upid_key and upid_value, so on one instance they hold whatever the most recent
 * callback set.
 */
package com.velrotro.velrotroSplash.net;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroSplash.db.TCourseClassHelper;
import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.db.TStudentHelper;

import java.util.ArrayList;
import java.util.Map;

public class SplashNetworkHelper extends BaseNetworkHelper{

	/**
	 * Each name is sent to the server as the operation and also starts the key under which its
	 * update id is stored.
	 */
	public static final String GetSemesterList="GetSemesterList";
	public static final String GetStudentClass="GetStudentClass";
	public static final String GetTeacherClass="GetTeacherClass";
	public static final String GetClassStudentList="GetClassStudentList";

	/**
	 * This relative path is appended to getZtyParam().getURL() on every call.
	 */
	private final String url="interfaces_public/semester_course_class_student_list_interfaces.php?wsdl";
	private final String GetTrDate="GetTrDate";
	public SplashNetworkHelper(NetEntity netEntity) {
		super(netEntity, DBType.main);
	}
	
	/**
	 * For a user id of 42 this gives "up_id_new_GetSemesterList_42", so each user keeps a separate
	 * update id.
	 */
	public String GetSemesterListKey(){return "up_id_new_"+GetSemesterList +"_"+getZtyParam().getUsId();}
	public void GetSemesterList(final int co_coach_flag) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			public void callback() {
				Map<String, String> map = buildMap();

				map.put("sys_co_id", "0");
				upid_key=GetSemesterListKey();
				//本地无数据时从0开始全量获取
				int dataNum=0;
				TSemesterHelper dbUtil=new TSemesterHelper(mContext);
				if(dbUtil!=null){dataNum=dbUtil.dataExist();}
				// An empty local table forces 0, so a full download happens even if a value was
				// stored earlier under this key.
				if(dataNum>0){upid_value=splashUpidHelper.getValue(upid_key);}else{upid_value=0;}
				
				int ustype = 0;
				// Every user type other than STUDENT is sent as 1.
				if(getZtyParam().getUserType().getCode()==UserType.STUDENT.getCode()){ustype = 0;}
				else{ustype = 1;}
				map.put("us_type", ""+ustype+"");
				map.put("co_coach_flag", co_coach_flag+"");

				map.put("sys_in_up_id", upid_value+"");
				map.put("sys_operate_code", GetSemesterList);
				ArrayList<String> functionName = new ArrayList<String>();
				// Output names requested from the response: the operation's own result, then the
				// next update id.
				functionName.add(GetSemesterList);functionName.add("sys_out_up_id");
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), SplashNetworkHelper.this, getZtyParam().getURL()+url, GetSemesterList, "", map, functionName, getZtyParam().getProcessxmldatatimeout());
			}
		});
	}
	

	public String GetStudentClassKey(){return "up_id_new_"+GetStudentClass +"_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getUsId();}
	/**
	 * Calling without an argument uses a co_coach_flag of 11. GetTeacherClass() below uses the
	 * same default.
	 */
	public void GetStudentClass(){GetStudentClass(11);}
	public void GetStudentClass(final int co_coach_flag) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			public void callback() {
				Map<String, String> map = buildMap();
				
				map.put("sys_co_id", "0");
				upid_key=GetStudentClassKey();
				int dataNum=0;
				TCourseClassHelper dbUtil=new TCourseClassHelper(mContext);
				// The class rows fetched by the student and teacher requests both count against
				// this one table. Rows saved by either request therefore let both reuse their
				// stored update ids.
				if(dbUtil!=null){dataNum=dbUtil.dataExist();}
				if(dataNum>0){upid_value=splashUpidHelper.getValue(upid_key);}else{upid_value=0;}
				
				map.put("sys_in_up_id", upid_value+"");
		        // Unlike the semester request, the operation code carries the qc id and the user
		        // id; qc 5 and user 42 give "GetStudentClass_5_42".
		        map.put("sys_operate_code", GetStudentClass+"_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getUsId());
				map.put("exam_tr_id", "0");
				map.put("course_co_id", "0");
				map.put("qc_id", getZtyParam().getXhQcId() + "");
				map.put("co_coach_flag", co_coach_flag+"");
				map.put("examdate", "1");
				ArrayList<String> functionName = new ArrayList<String>();
				functionName.add(GetStudentClass);functionName.add("sys_out_up_id");
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), SplashNetworkHelper.this, getZtyParam().getURL()+url, GetStudentClass, "", map, functionName, getZtyParam().getProcessxmldatatimeout());
			}
		});
    }

	public String GetTeacherClassKey(){return "up_id_new_"+GetTeacherClass +"_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getUsId();}
	public void GetTeacherClass(){GetTeacherClass(11);}
	public void GetTeacherClass(final int co_coach_flag) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			public void callback() {
				Map<String, String> map = buildMap();
				
				map.put("sys_co_id", "0");
				upid_key=GetTeacherClassKey();
				int dataNum=0;
				TCourseClassHelper dbUtil=new TCourseClassHelper(mContext);
				if(dbUtil!=null){dataNum=dbUtil.dataExist();}
				if(dataNum>0){upid_value=splashUpidHelper.getValue(upid_key);}else{upid_value=0;}
				
				map.put("sys_in_up_id", upid_value+"");
				// Built the same way as the student variant, so the same values yield
				// "GetTeacherClass_5_42".
				map.put("sys_operate_code", GetTeacherClass+"_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getUsId());
				map.put("exam_tr_id", "0");
				map.put("course_co_id", "0");
				map.put("qc_id", getZtyParam().getXhQcId() + "");
				map.put("co_coach_flag", co_coach_flag+"");
				map.put("examdate", "1");
				ArrayList<String> functionName = new ArrayList<String>();
				functionName.add(GetTeacherClass);functionName.add("sys_out_up_id");
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), SplashNetworkHelper.this, getZtyParam().getURL()+url, GetTeacherClass, "", map, functionName, getZtyParam().getProcessxmldatatimeout());
			}
		});
	}

	/**
	 * The class id is part of the key, so each class keeps its own update id; user 42 and class 7
	 * give "up_id_new_GetClassStudentList_42_7".
	 */
	public String GetClassStudentListKey(int cl_id){return "up_id_new_"+GetClassStudentList +"_"+getZtyParam().getUsId()+"_"+cl_id;}
	public void GetClassStudentList(final int cl_id) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			public void callback() {
				Map<String, String> map = buildMap();
				
				map.put("sys_co_id", "0");
				upid_key=GetClassStudentListKey(cl_id);
				int dataNum=0;
				TStudentHelper dbUtil=new TStudentHelper(mContext);
				// The row check covers the whole student table, not just this class. Once any
				// class has been stored, later classes send the value read from their own key.
				if(dbUtil!=null){dataNum=dbUtil.dataExist();}
				if(dataNum>0){upid_value=splashUpidHelper.getValue(upid_key);}else{upid_value=0;}
				
				map.put("sys_in_up_id", upid_value+"");
	            map.put("sys_operate_code", GetClassStudentList+"_"+cl_id);
	            // This asks for a single page of up to 1000 students, and the method issues no
	            // request for later pages.
	            map.put("page", "1");
	            map.put("pagesize", "1000");
				
				// co_id comes from the shared parameters, while cl_id comes from the argument.
				map.put("co_id", getZtyParam().getXhCoId()+"");
	            map.put("cl_id", cl_id+"");
	            ArrayList<String> functionName = new ArrayList<String>();
	            functionName.add(GetClassStudentList);functionName.add("sys_out_up_id");
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), SplashNetworkHelper.this, getZtyParam().getURL()+url, GetClassStudentList, "", map, functionName, getZtyParam().getProcessxmldatatimeout());
			}
		});
	}

	/**
	 * Sends only the tr_id as given, with no update id, no sys_ fields and a single requested
	 * output, so each call fetches the full result.
	 */
	public void GetTrDate(final String tr_id) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			public void callback() {
				Map<String, String> map = buildMap();
	            map.put("tr_id", tr_id);
				ArrayList<String> functionName = new ArrayList<String>();
				functionName.add(GetTrDate);
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), SplashNetworkHelper.this, getZtyParam().getURL()+url, GetTrDate, "", map, functionName, getZtyParam().getProcessxmldatatimeout());
			}
		});
	}
}
