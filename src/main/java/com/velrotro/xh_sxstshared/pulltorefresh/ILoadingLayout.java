package com.velrotro.xh_sxstshared.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows customization of the Loading Layout that is used by
 * Pull-to-Refresh.
 */
public interface ILoadingLayout {
  /**
   * Used to set the 'pull' label that is shown when the user is in the
   * 'Pull to Refresh' state.
   * 
   * @param pullLabel - Label to show when in the 'Pull to Refresh' state.
   */
  public void setPullLabel(CharSequence pullLabel);

  /**
   * Set the drawable used in the loading layout.
   * 
   * @param b - Drawable to display
   */
  public void setLoadingDrawable(Drawable b);

  /**
   * Used to set the 'refreshing' label that is shown when the user has
   * released the Pull, and the Pull-to-Refresh view is refreshing.
   * 
   * @param refreshingLabel - Label to show when Refreshing
   */
  public void setRefreshingLabel(CharSequence refreshingLabel);

  /**
   * Used to set the 'last updated' label.
   * 
   * @param label - Label to show
   */
  public void setLastUpdatedLabel(CharSequence label);

  /**
   * Set the label displayed when the Pull-to-Refresh view is 'release to
   * refresh'.
   * 
   * @param releaseLabel - Label to display
   */
  public void setReleaseLabel(CharSequence releaseLabel);

  /**
   * Change typeface of displayed label
   * 
   * @param tf
   *          the typeface to set
   */
  public void setTextTypeface(Typeface tf);
}
