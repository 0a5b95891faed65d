/*
 * Keeps one process-wide list of live activities, fed by lifecycle callbacks that each activity
 * forwards to the shared instance. onCreate adds an activity and onDestroy removes it, so the list
 * holds the activities created and not yet destroyed. onCreate, onPause and onResume also report
 * to Analytics while that flag is on, and every callback logs while LOG is on. finishAll and exist
 * use that list to close the screens or end the process.
 */
package com.velrotro.xh_sxstshared.mob.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velrotro.xh_sxstshared.mob.analytics.Analytics;

import java.util.ArrayList;

public class ActivityManager {
  private boolean LOG = false;
  private boolean analytics = true;
  /**
   * Built once in the static block, so getInstance never returns null and needs no lazy creation.
   */
  private static final ActivityManager instance;
  private final ArrayList<Activity> activities;

  static {
    instance = new ActivityManager();
  }

  private ActivityManager() {
    activities = new ArrayList<Activity>();
  }

  public static ActivityManager getInstance() {
    return instance;
  }

  public void onCreate(Activity activity) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onCreate: " + activity.getIntent());
    if (analytics)
      Analytics.onEvent(activity, activity);
    activities.add(activity);
  }

  public void onDestroy(Activity activity) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onDestroy");
    activities.remove(activity);
  }

  public void onPause(Activity activity) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onPause");
    if (analytics)
      Analytics.onEndSession(activity);
  }

  public void onResume(Activity activity) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onResume");
    if (analytics)
      Analytics.onStartSession(activity);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onNewIntent: " + intent);
  }

  public void onActivityResult(Activity activity, int requestCode,
      int resultCode, Intent data) {
    if (LOG)
      Log.i(activity.getClass().getName(), "onActivityResult : " + requestCode
          + ", " + resultCode + ", " + data);
  }

  public void finishAll() {
    if (activities.size() > 0) {
      // removeActivity skips activities that are already finishing, so calling finishAll twice
      // does not call finish on one activity twice.
      for (Activity activity : activities) {
        removeActivity(activity);
      }
    }
  }

  /**
   * Reports the process kill to Analytics with the oldest registered activity as context, then
   * exits; with an empty list only the exit happens.
   */
  public void exist() {
    if (activities.size() > 0) {
      Context context = activities.get(0);
      if (context != null) {
        Analytics.onKillProcess(context);
      }

    }
    System.exit(0);
    System.exit(1);
  }

  private void removeActivity(Activity activity) {
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  public void setLOG(boolean lOG) {
    LOG = lOG;
  }

  public void setAnalytics(boolean analytics) {
    this.analytics = analytics;
  }

}
