package com.zalnerex.ZtysLib;

class TNiceProHeadBase { 
	public int     OPCode;         // 操作码
	public int     Len;            // 消息体长度
	public int     TransID;        //事务标识符
	public short   BackID;         //后端服务器编号
	public short   CheckCode;      //校验码
	
	
	public TNiceProHeadBase() {
		OPCode = 0;
		Len    = 0;
	    TransID = 0;     //事务标识符
	    BackID  = 0;         //后端服务器编号
	    // Every new header starts with this fixed check code; the other fields start at zero.
	    CheckCode = 0x5335;      //校验码
	}
}
