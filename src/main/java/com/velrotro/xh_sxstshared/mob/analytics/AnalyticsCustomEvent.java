/*
 * Constant custom analytics event names; the class is abstract and holds only constants.
 */
package com.velrotro.xh_sxstshared.mob.analytics;

public abstract class AnalyticsCustomEvent {

    public static final String STARTREAD = "startRead";/* 开始朗读 */
}
