/*
 * Enum holding the two courseware type values TKKJ and TMKJ.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 课件类型
 */
public enum CwpKJType {
	TKKJ, TMKJ;
}
