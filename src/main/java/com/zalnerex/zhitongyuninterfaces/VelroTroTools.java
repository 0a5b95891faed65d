/*
 * Java side of the zhitongyuninterfaces native library. It declares native methods that fetch
 * files and interface content, read and write keyed file content, and query auth keys, cache flags
 * and database passwords. The library loads when the class initializes. The Call*Jni methods only
 * pass their arguments on to the NdkBack given to the one-argument constructor.
 */
package com.zalnerex.zhitongyuninterfaces;

public class VelroTroTools {

	/**
	 * Stays null under the no-argument constructor, and then every Call*Jni method throws
	 * NullPointerException.
	 */
	NdkBack ndkbackinterface;
	static {
		 System.loadLibrary("zhitongyuninterfaces");
		}
	public VelroTroTools(NdkBack ndkbackinterface){
		 this.ndkbackinterface=ndkbackinterface;
	}
	public VelroTroTools(){
		 
	}
	////////////////////////////////////////////////////////////////native////////////////////////////////////
	public native String [] JNIDownLoadFromMongodbFile(String url, String fileKey,int cacheFlag);
	public native String [] JNIDownLoadFromMongodbFileNew(String url, String fileKey,
			int cacheFlag);
	public native String[] JNIMultiOperateInterfaceContentByPthread(
			String urlArray[], String functionArray[], int cacheFlag,
			String auth_key_code, String keyArray[], Object pairArray[][],
			int optionsID, int callbackID);

	public native String[] JNIMultiDownLoadFromMongodbFileByPthread(
			String urlArray[], String fileKeyArray[], int cacheFlag,
			int optionsID, Object pairArray[][],
			int callbackID);
	
	public native String JNIGetWebAuthKeyCode(String schoolID,int timeout);

	public native int JNIGetWebCacheFlagSchool(String schoolID,String auth_key_code,int timeout);

	public native String JNIGetWebAuthKeyCodeSchool(String baseUrl,String schoolID,int timeout);

	public native String JNIGetDatabasePassWordSchool(String baseUrl,String schoolID,int timeout);
	
	
	public native String [] JNIOperateInterfaceContent(String key,String url,int cacheFlag,int optionsID);

    public native String [] JNIReadFileContent(String fileKey);

    public native String [] JNIWriteFileContent(String fileKey,String jsonStr);
	
	/////////////////////////////////////////////////////////////////回调应用给予接口////////////////////////////////////////////////////
	 public void CallOperateStartJni(Object ...objs){
		 // objs is passed on as the same array rather than wrapped in a new one, because an
		 // Object[] fills an Object... parameter directly.
		 ndkbackinterface.OperateStart(objs);
	}
	 public void CallOperateDownFileSizeJni(Object ...objs){
		 ndkbackinterface.OperateDownFileSize(objs);
	}
	 public void CallOperateProcessJni(Object ...objs){
		 ndkbackinterface.OperateProcess(objs);
	}
	 /**
	  * errCode is kept as its own parameter so it reaches OperateEnd apart from the varargs array.
	  */
	 public void CallOperateEndJni(Object [] errCode,Object ...objs){
		 ndkbackinterface.OperateEnd(errCode, objs);
	 
	 }
	 public void CallTaskOperateStartJni(Object ...objs){
		 ndkbackinterface.TaskOperateStart(objs);
	 	}
	 public void CallTaskOperateProcessJni(Object ...objs){
		 ndkbackinterface.TaskOperateProcess(objs);
	 }
	 
	 public void CallTaskOperateEndJni(Object ...objs){
		 ndkbackinterface.TaskOperateEnd(objs);
	 }
}
