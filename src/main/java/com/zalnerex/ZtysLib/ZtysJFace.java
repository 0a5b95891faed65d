/*
 * Listener for library task events, TCP connection results and received TCP data, each keyed by
 * id.
 */
package com.zalnerex.ZtysLib;

public interface ZtysJFace {
	
	public void OnZtyLibEvent(int taskId, int ntfType, byte[] message,int code, byte[] datas);
	
	public void OnTcpNetOnConnect(int conid,int errcode);
	public void OnTcpNetOnRecMsg(int conid,byte[] bytes,int datalne);
}
