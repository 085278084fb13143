/*
 * Pull-to-refresh container that adds no behaviour of its own: both constructors pass straight to
 * SwipeRefreshLayout, the second being the one that XML inflation calls with the layout's
 * attributes.
 */
package com.elrelin.screenrecorder.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the video and screenshot lists.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
