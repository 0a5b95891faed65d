/*
 * Receives an operation type, the homework or exam id, and a result string.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 课件删除回调或课件上传回调
 */
public interface CwpDeleteCoursewareCallback {

	void Callback(int operateType, int ho_id, String result);

}
