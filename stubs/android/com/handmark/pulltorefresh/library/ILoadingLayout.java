// Stand-in for the PullToRefresh library: the labels of the refresh indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Sets the "last updated" line shown under the refresh indicator. */
    void setLastUpdatedLabel(CharSequence label);
}
