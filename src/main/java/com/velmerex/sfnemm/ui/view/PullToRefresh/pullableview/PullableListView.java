package com.velmerex.sfnemm.ui.view.PullToRefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshLayout (content_view); the layout pulls it when it is scrolled to
 * its top or bottom end.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
