package com.velrotro.sxststudent.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Builds one child per adapter item without recycling, so every item is laid out at once. The
 * whole list is rebuilt on any data change.
 */
public class LinearListView extends LinearLayout {
    private View mEmptyView;
    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private SparseArray<View> cacheView;
    private SparseArray<InternalOnClickListener> cacheClick;

    public View getView(int position) {
        return cacheView != null && position <= cacheView.size() ? cacheView.get(position) : null;
    }

    /**
     * The adapter used by the list to obtain views.
     */
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Register a callback to be invoked when an item in this LinearListView has
     * been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when an item in this
     * LinearList has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in this LinearListView has
         * been clicked.
         *
         * @param parent   The LinearListView where the click happened
         * @param view     The view within the LinearListView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Sets the view to show if the adapter is empty
     */
    public void setEmptyView(View emptyView) {
        // The empty view is shown or hidden right away, based on the current adapter.
        mEmptyView = emptyView;

        final ListAdapter adapter = getAdapter();
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyStatus(empty);
    }

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregister first so changes in the old adapter no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            if (cacheView == null) {
                cacheView = new SparseArray<View>(mAdapter.getCount());
            } else {
                // Cached views are cleared so a new adapter is never handed another adapter's
                // views as convertView. Click listeners are kept because they hold only a
                // position.
                cacheView.clear();
            }
            if (cacheClick == null) {
                cacheClick = new SparseArray<InternalOnClickListener>(mAdapter.getCount());
            }
        }

        setupChildren();
    }

    private void setupChildren() {

        // All children are removed before re-adding. The cached child is passed as convertView so
        // the adapter can reuse it.
        removeAllViews();
        updateEmptyStatus((mAdapter == null) || mAdapter.isEmpty());

        if (mAdapter != null)
            for (int i = 0; i < mAdapter.getCount(); i++) {

                // The adapter must return a non-null view for every position.
                final View child = mAdapter.getView(i, cacheView.get(i), this);

                if (mAdapter.isEnabled(i)) {

                    child.setClickable(true);

                    // One listener per position is reused across rebuilds, and its position is
                    // reset each time.
                    InternalOnClickListener internalOnClickListener = cacheClick.get(i);
                    if (internalOnClickListener == null) {
                        internalOnClickListener = new InternalOnClickListener();
                        cacheClick.put(i, internalOnClickListener);
                    }
                    internalOnClickListener.setPosition(i);
                    child.setOnClickListener(internalOnClickListener);

                } else {
                    // Disabled items get no listener and cannot be clicked.
                    child.setOnClickListener(null);
                    child.setClickable(false);
                }
                cacheView.put(i, child);
                addView(child);
            }
    }

    private void updateEmptyStatus(boolean empty) {
        // With an empty view set, an empty adapter hides this list and shows that view. Without
        // one, the list stays visible.
        if (empty) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    private class InternalOnClickListener implements OnClickListener {
        int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            // Clicks are ignored when there is no listener or no adapter. The item id is read at
            // click time.
            if (mOnItemClickListener != null && mAdapter != null)
                mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
        }
    }

    /**
     * Both change and invalidation rebuild all children.
     */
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
}
