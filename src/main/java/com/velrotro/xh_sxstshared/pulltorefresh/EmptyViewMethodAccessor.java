package com.velrotro.xh_sxstshared.pulltorefresh;

import android.view.View;

/**
 * The interface used to delegate View.setEmptyView to the wrapped adapter view.
 */
public interface EmptyViewMethodAccessor {
  public void setEmptyView(View emptyView);

  /**
   * A separate entry point from setEmptyView. Each implementation decides how the two differ.
   */
  public void setEmptyViewInternal(View emptyView);
}
