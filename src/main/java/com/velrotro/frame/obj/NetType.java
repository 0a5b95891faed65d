/*
 * Network kinds that CheckUrlUtil.getNetType reports: none, Wi-Fi or mobile (THREEG).
 */
package com.velrotro.frame.obj;

public enum NetType {
	None, Wifi, THREEG;
}
