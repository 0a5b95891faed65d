/*
 * Java side of the native library loaded as "ztysiface". A single lazily created instance
 * initialises the native layer and starts HTTP requests through JNICurlHttp. Listeners are kept in
 * a static map keyed by task or connection id, and the Call* methods look up the id they are given
 * and forward the event to that listener, dropping it when none is registered. removeCallback
 * detaches a listener. The OsFun* methods delete a file or report its size from a path given as
 * bytes.
 */
package com.zalnerex.ZtysLib;

import java.io.File;
import java.util.HashMap;

public class ZtysCFace {
	private static ZtysCFace cface= null;
	/**
	 * Entries stay until removeCallback; putting a listener under an id already present replaces
	 * the earlier one.
	 */
	private static HashMap<Integer,ZtysJFace> jFaces = new HashMap<Integer, ZtysJFace>();
	
	/**
	 * Only the first call's strparam reaches JNILibInit; later calls return the existing instance
	 * and ignore the argument. On creation JNILibUnInit runs before JNILibInit.
	 */
	public static ZtysCFace getInstance(String strparam){
		if(cface == null){
			cface = new ZtysCFace();
			cface.JNILibUnInit();
			cface.JNILibInit(strparam);
		}
		return cface;
	}
	
	private ZtysCFace(){
		
	}
	public int reqCurlHttp(int taskid,String strUrl,int reqtype ,String bkparam ,ZtysJFace iFace){
		// The listener is stored before the native call, so it is already findable by id once the
		// request starts.
		jFaces.put(taskid, iFace);
		return JNICurlHttp(taskid,strUrl,reqtype,bkparam);
	}
	
	
	public void removeCallback(int key){
		if(jFaces.containsKey(key)){
			jFaces.remove(key);
		}
	}
	
	/**
	 * The given listener is registered for this task id; with a null listener, this task's events
	 * reach someone only if its id was registered earlier.
	 */
	public int HttpReq(ZtysJFace iface, int taskid, String strUrl, int reqtype, String bkparam){
		if(iface != null)
			jFaces.put(taskid, iface);
		return JNICurlHttp(taskid, strUrl, reqtype, bkparam);
	}
	
	public void CallTcpNetOnConnect(int conid, int status) {
		ZtysJFace mJFace = jFaces.get(conid);
		if(mJFace != null)
			mJFace.OnTcpNetOnConnect(conid,status);
	}

	public void CallTcpNetRecMsg(int conid, int datalne, byte[] data) {
		ZtysJFace mJFace = jFaces.get(conid);
		if(mJFace != null)
			mJFace.OnTcpNetOnRecMsg(conid,data,datalne);
	}

	public void CallZtyLibEvent(int taskid, int ntftype, byte[] strParam,int datalen,
			byte[] data) {
		ZtysJFace mJFace = jFaces.get(taskid);
		if(mJFace != null)
			mJFace.OnZtyLibEvent(taskid,ntftype,strParam,datalen,data);
	}
	
	public void OsFunDelFile(byte[] filepath) {
		// Null or empty path bytes return without action. Otherwise the bytes are decoded with the
		// platform default charset.
		if(filepath == null || filepath.length <= 0) return;
		File file=new File(new String(filepath));
		if(file.exists()){
			file.delete();
		}
	}
	public int OsFunGetFileSize(byte[] filepath) {
		// A null or empty path, or a missing file, yields 0. The file's long length is narrowed to
		// int.
		if(filepath == null || filepath.length <= 0) return 0;
		File file=new File(new String(filepath));
		if(file.exists()){
			return (int)file.length();
		}
		return 0;
	}
	
	public native int JNILibCallXFun(String strparam);
	public native int JNILibRunMsg(int param);
	public native int JNITcpAddClient(String host,int port, int type);
	public native int JNITcpReCon(int conid );
	public native int JNITcpDisNet(int conid );
	public native int JNITcpSendMsg(int conid ,byte[] datas,int datalen);
	private native int JNICurlHttp(int taskid ,String strUrl,int reqtype ,String bkparam );
	private native int JNILibInit(String strparam);
	private native int JNILibUnInit();   
	
	
	
	static {
		// Runs at class initialisation, so the library is loaded before any native method here can
		// be called.
		System.loadLibrary("ztysiface");
	}
	
}
