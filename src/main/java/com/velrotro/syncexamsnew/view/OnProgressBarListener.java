package com.velrotro.syncexamsnew.view;

/**
 * Both values arrive together, so listeners can compute a ratio, e.g. 30 of 120.
 */
public interface OnProgressBarListener
{
    /**
     * Callback when the numberProgressBar's progress is changed
     *
     * @param current The current progress in the numberProgressBar
     * @param max The maximum value the numberProgressBar may reach
     */
    public void onProgressChange(int current, int max);
}
