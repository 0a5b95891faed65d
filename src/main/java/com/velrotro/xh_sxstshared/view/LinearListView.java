/*
 * Shows every item of a ListAdapter as a child of this LinearLayout, with no scrolling and no
 * recycling beyond reuse by position. setAdapter registers a data observer, and every data change
 * calls setupChildren. setupChildren removes all children and rebuilds them, passing the view last
 * made for each position back to the adapter as its convertView. Enabled items get a per-position
 * click listener that forwards to OnItemClickListener. An optional empty view is shown in place of
 * this layout when there is no data.
 */
package com.velrotro.xh_sxstshared.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout
{
    private ListAdapter mAdapter;

    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Cleared when a new adapter is set, so views from the old adapter are never offered as
     * convertView.
     */
    private SparseArray<View> cacheView;

    /**
     * Kept across adapters; each listener's position is reset on every rebuild, so a reused
     * listener reports the current position.
     */
    private SparseArray<InternalOnClickListener> cacheClick;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        
    }

    /**
     * Returns the view last built for that position, or null before any adapter was set.
     */
    public View getView(int index){
        if(cacheView != null && index <= cacheView.size()) {
            return  cacheView.get(index);
        }
        return  null;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setEmptyView(View v) {
        mEmptyView = v;
        ListAdapter adapter = getAdapter();
        updateEmptyStatus((adapter == null) || adapter.isEmpty());
    }

    public void setAdapter(ListAdapter adapter) {

        // The old adapter is unregistered so its changes no longer rebuild this layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            if(cacheView == null) {
                cacheView = new SparseArray<View>(adapter.getCount());
            }else {
                cacheView.clear();
            }
            if(cacheClick == null)
                cacheClick = new SparseArray<InternalOnClickListener>(adapter.getCount());
        }
        setupChildren();
    }

    private void setupChildren() {

        // Children are removed first because every item is added again below.
        removeAllViews();
        updateEmptyStatus((mAdapter == null) || mAdapter.isEmpty());

        if (mAdapter == null) {
            return;
        }

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, cacheView.get(i), this);

            // Disabled items lose both the listener and clickability, so a view reused from an
            // enabled position stops reporting clicks.
            if (mAdapter.isEnabled(i)) {
                view.setClickable(true);
                InternalOnClickListener iocl = cacheClick.get(i);
                if(iocl == null){
                    iocl = new InternalOnClickListener();
                    cacheClick.put(i,iocl);
                }
                iocl.setPosition(i);
                view.setOnClickListener(iocl);
            } else {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
            cacheView.put(i,view);
            addView(view);
        }
    }

    private void updateEmptyStatus(boolean empty) {
        // With no data, the empty view replaces this layout; without an empty view, the layout
        // stays visible even though it has no children.
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }

            setVisibility(View.VISIBLE);
        }
    }

    private class InternalOnClickListener implements View.OnClickListener
        {
            int mPosition;

            public void setPosition(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {
                // Clicks after the adapter was set to null are ignored; the id comes from the
                // adapter's getItemId for the stored position.
                if (mOnItemClickListener != null && mAdapter != null) {
                    mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
                }
            }

        }

    public static interface OnItemClickListener {
        public void onItemClick(LinearListView parent, View view, int position, long id);
    }
}
