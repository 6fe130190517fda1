/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView,
 * which no registry serves; written from the app's callers: a PullToRefreshBase around a ListView,
 * used in layouts by its class name.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Only the layout constructor; the library also has PullToRefreshListView(Context) and
     * (Context, Mode).
     */
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The callers' layouts are ListActivity content and name only this view, so the list it
        // wraps carries the id ListActivity looks for.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        return list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildCount() > 0
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
