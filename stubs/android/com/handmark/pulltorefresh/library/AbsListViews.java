// Stand-in for the PullToRefresh library: helper telling whether a list shows its first or last row.
package com.handmark.pulltorefresh.library;

import android.view.View;
import android.widget.AbsListView;

final class AbsListViews {

    private AbsListViews() {
    }

    static boolean atStart(AbsListView list) {
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    static boolean atEnd(AbsListView list) {
        int count = list.getCount();
        if (list.getChildCount() == 0 || count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
