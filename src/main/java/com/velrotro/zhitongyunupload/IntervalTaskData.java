/*
 * Read-only view of a queued task: a code, two function strings and a payload.
 */
package com.velrotro.zhitongyunupload;

public interface IntervalTaskData {

    int getCode();

    String getEffectFunction();

    String getFunctionName();

    String getPayContent();
}
