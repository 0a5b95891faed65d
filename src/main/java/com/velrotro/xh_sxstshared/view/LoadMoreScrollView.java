package com.velrotro.xh_sxstshared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view of the paged lists; LoadMoreScrollHelper adds the load-more footer and paging. */
public class LoadMoreScrollView extends ScrollView {

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
