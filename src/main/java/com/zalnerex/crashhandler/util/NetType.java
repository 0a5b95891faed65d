/*
 * Three constants naming the kind of network connection, starting with None.
 */
package com.zalnerex.crashhandler.util;

/**
 * 枚举类，用于表示与无线网络相关的类型
 */
public enum NetType {
	None,
	Wifi,
	THREEG
}
