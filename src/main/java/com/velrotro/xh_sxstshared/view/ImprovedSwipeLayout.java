/*
 * Lets a SwipeRefreshLayout decide whether a pull may start by looking at one chosen descendant,
 * named by the scrollableChildId attribute, instead of its default target. canChildScrollUp finds
 * that view lazily, and when it cannot, it falls back to the parent class's check.
 */
package com.velrotro.xh_sxstshared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.velrotro.xh_sxstshared.R;

public class ImprovedSwipeLayout extends SwipeRefreshLayout {
    private static final String TAG = ImprovedSwipeLayout.class
            .getCanonicalName(); 
    private int mScrollableChildId;
    private View mScrollableChildView;
    public ImprovedSwipeLayout(Context context) {
        super(context);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImprovedSwipLayoutAttrs);
        mScrollableChildId = typedArray.getResourceId(R.styleable.ImprovedSwipLayoutAttrs_scrollableChildId, 0);
        // During inflation, children are added only after the constructor returns, so this lookup
        // usually gives null and ensureScrollableChild retries it later.
        mScrollableChildView = findViewById(mScrollableChildId);
        typedArray.recycle();
    }

    @Override
    public boolean canChildScrollUp() {
        // Returning true means the child is not at its top, which keeps the refresh gesture from
        // starting.
        ensureScrollableChild();
        if (mScrollableChildView == null) {
            return super.canChildScrollUp();
        }
        if (Build.VERSION.SDK_INT < 14) {
            if (mScrollableChildView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mScrollableChildView;
                // A list counts as scrolled when its first visible item is past position 0 or when
                // the first child's top sits above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                                .getChildAt(0).getTop() < absListView
                                .getPaddingTop());
            } else {
                return mScrollableChildView.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can still scroll toward its top.
            return ViewCompat.canScrollVertically(mScrollableChildView, -1);
        }
    }

    private void ensureScrollableChild() {
        if (mScrollableChildView == null) {
            mScrollableChildView = findViewById(mScrollableChildId);
        }
    }
}
