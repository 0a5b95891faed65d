/*
 * Static helpers for exercise problems: type checks (all but isChoice hold only when isKxst is
 * true), level labels and scores, a view id generator and a guarded constructor for the download
 * client.
 */
package com.velrotro.xh_sxstshared.util;

import android.util.Log;

import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;
import com.velrotro.zhitongyundotitle.util.ZuotiLevelType;

import java.util.concurrent.atomic.AtomicInteger;

public class TopicUtil {
  public static final int LevelOneScore = 1;  //1分
  public static final int LevelTwoScore = 3;  //3分
  public static final int LevelThreeScore = 5;  //5分

  private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

  /**
   * Generate a value suitable for use as a view id.
   *
   * @return a generated ID value
   */
  public static int generateViewId() {
    // compareAndSet retries if another thread moved the counter between get and set, so no two
    // callers get the same value. At 0x00FFFFFF the method returns that value and resets the
    // counter to 1, which keeps ids in 1..0x00FFFFFF.
    for (; ; ) {
      final int result = sNextGeneratedId.get();
      // Clamp to the range under 0x01000000.
      int newValue = result + 1;
      if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
      if (sNextGeneratedId.compareAndSet(result, newValue)) {
        return result;
      }
    }
  }

  public static boolean isChoice(ZuotiProblem mProblem) {
    return mProblem.getType() == ZuotiContentType.AUTO_CHOICE.getCode();
  }

  public static boolean isMutiChoice(ZuotiProblem mProblem) {
    // All three must hold: edition 2, a choice-type problem, and getDaoContent containing a comma,
    // as in A,C.
    if (!ConstantsUtil.isSxst() && ConstantsUtil.isKxst() && isChoice(mProblem) && mProblem.getDaoContent().contains(",")) {
      return true;
    }
    return false;
  }

  public static boolean isCompletionProblem(ZuotiProblem mProblem) {
    return !ConstantsUtil.isSxst() && ConstantsUtil.isKxst()
        && (isObjectCompletionProblem(mProblem) || isSubjectCompletionProblem(mProblem)) ? true : false;
  }

  public static boolean isObjectCompletionProblem(ZuotiProblem mProblem) {
    return !ConstantsUtil.isSxst() && ConstantsUtil.isKxst()
        && mProblem.getZyInputMode() == 0 && mProblem.getType() == ZuotiContentType.AUTO_COMPLETION2.getCode();
  }

  public static boolean isSubjectCompletionProblem(ZuotiProblem mProblem) {
    // Only the input mode decides here, so in edition 2 any problem with mode 1 counts, whatever
    // its type.
    return !ConstantsUtil.isSxst() && ConstantsUtil.isKxst() ? mProblem.getZyInputMode() == 1 : false;
  }

  public static ZTYCurlHttpDownload createVelroTroDownload(DownloadCallback callback) {
    ZTYCurlHttpDownload mCurlHttpDown = null;
    try {
      mCurlHttpDown =  new ZTYCurlHttpDownload(callback);
    } catch (Error e) {
      e.printStackTrace();
      Log.e("so error", "make sure the libztysiface.so is exists!");
    }
    return mCurlHttpDown;
  }

  public static int calculateScoreFromLevel(int level) {
    // The level is ignored; every level scores LevelTwoScore, which is 3.
    return LevelTwoScore;
  }

  public static String getCurTopicLevel(int level) {
    String mlevel = "";
    if (level == ZuotiLevelType.LEVEL_THREE.getCode()) {
      mlevel = "(C级)";
    } else if (level == ZuotiLevelType.LEVEL_TWO.getCode()) {
      mlevel = "(B级)";
    } else {
      mlevel = "(A级)";
    }
    return mlevel;
  }
}
