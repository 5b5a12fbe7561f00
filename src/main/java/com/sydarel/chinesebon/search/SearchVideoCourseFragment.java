/*
 * Shows recorded video courses matching the current search in the inherited pull-to-refresh
 * listView, paging from sectionNumber 1 through ApiRequests.searchVideos. A first load starts when
 * the view is created, and each pull-up asks for the next page; pulling down only ends the
 * indicator without reloading. Responses and errors come back to this fragment. It then fills
 * SearchVideoAdapter, shows the empty frame with a link button, or adds a footer with the same
 * link once results run out. Both buttons open VideoCourseListAct.
 */
package com.sydarel.chinesebon.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchVideo;
import com.sydarel.chinesebon.bean.SearchVideoList;
import com.sydarel.chinesebon.courses.video.VideoCourseListAct;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class SearchVideoCourseFragment extends BaseSearchFragment implements Response.ErrorListener, Response.Listener<SearchVideoList> {
    /**
     * 录播课列表
     */
    private SearchVideoAdapter adapter;
    /**
     * Guards addFooter so the footer is added to innerListView only once per view creation.
     */
    private boolean footerAdded;
    /**
     * The ListView wrapped by the pull-to-refresh view. Its getCount decides between showing the
     * empty view and adding the footer.
     */
    private ListView innerListView;

    Runnable refreshCompleteRunnable = new Runnable() {

        @Override
        public void run() {
            listView.onRefreshComplete();
        }
    };

    /**
     * 请求视频课列表
     */
    private void loadVideoData() {
        // Without pendingUrl no request goes out, so the indicator is ended here instead of by a
        // listener.
        if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
            ApiRequests.searchVideos(this, this, ChineseBon.pendingUrl, sectionNumber);
        } else {
            finishRefresh();
        }
    }

    private void showVideos(List<SearchVideo> searchVideos) {
        // An empty page with nothing listed shows the empty view. If rows are already shown, the
        // footer is added instead.
        if (searchVideos == null || searchVideos.size() <= 0) {
            if (innerListView.getCount() <= 0) {
                showEmptyView();
            } else {
                addFooter();
            }
        } else {
            // Page 1, or having no adapter yet, builds a new adapter, and later pages append.
            // Example: a first page of 9 items gets a new adapter and the footer, since 9 < 15. A
            // first page of 15 gets no footer until a later page comes back empty.
            if (sectionNumber == 1 || adapter == null) {
                adapter = new SearchVideoAdapter(getActivity(), searchVideos);
                listView.setAdapter(adapter);
                // 15 is treated as a full page, so any shorter first page is taken as the last
                // one.
                if (searchVideos.size() < Integer.parseInt("15")) {
                    addFooter();
                }
            } else {
                adapter.addItems(searchVideos);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private void addFooter() {
        if (!footerAdded) {
            View bottomView = View.inflate(getContext(), R.layout.view_search_bottom, null);
            TextView teacherMoreBtn = (TextView) bottomView.findViewById(R.id.view_search_bottom_btn);
            teacherMoreBtn.setTextColor(getResources().getColor(R.color.colorWhite));
            teacherMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCourseListAct.start(getActivity());
                }
            });
            innerListView.addFooterView(bottomView);
            footerAdded = true;
        }
    }

    /**
     * Adds the bottom view to empty_bottom_layout once.
     */
    private void showEmptyView() {
        emptyFrame.setVisibility(View.VISIBLE);
        LinearLayout empty_bottom_layout = (LinearLayout) emptyFrame.findViewById(R.id.empty_bottom_layout);
        empty_bottom_layout.setVisibility(View.VISIBLE);
        TextView more = (TextView) emptyFrame.findViewById(R.id.empty);
        more.setVisibility(View.GONE);
        // Finding the button inside the layout means an earlier call already added the bottom
        // view, so it is not added twice.
        if (empty_bottom_layout.findViewById(R.id.view_search_bottom_btn) != null) {
            return;
        }

        View bottomView = View.inflate(getContext(), R.layout.view_search_bottom, null);
        TextView teacherMoreBtn = (TextView) bottomView.findViewById(R.id.view_search_bottom_btn);
        teacherMoreBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        teacherMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCourseListAct.start(getActivity());
            }
        });
        empty_bottom_layout.addView(bottomView);
    }

    private void finishRefresh() {
        listView.post(refreshCompleteRunnable);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        finishRefresh();
        // Undoes the increment from a failed pull-up so the same page is requested again. Page 1
        // stays at 1.
        if (sectionNumber > 1) {
            sectionNumber--;
        }
        // The empty view appears on error only when nothing has been listed yet.
        if (innerListView.getCount() <= 0) {
            showEmptyView();
        }
    }

    @Override
    public void onResponse(SearchVideoList response) {
        finishRefresh();
        // A null response shows the empty view only when nothing is listed. With rows present, it
        // only ends the refresh.
        if (response == null && innerListView.getCount() <= 0) {
            showEmptyView();
        } else if (response != null) {
            // An empty list with nothing listed shows the empty view directly. Otherwise
            // showVideos chooses between adding rows and adding the footer.
            if (response.getVideoList().size() <= 0 && innerListView.getCount() <= 0) {
                showEmptyView();
            } else {
                showVideos(response.getVideoList());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listView is dereferenced right after this call, so it must be set by the time the call
        // returns.
        super.onViewCreated(view,savedInstanceState);
        innerListView = listView.getRefreshableView();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does not reload; it only closes the indicator.
                finishRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up moves to the next page, and onErrorResponse rolls this back if the
                // request fails.
                sectionNumber++;
                loadVideoData();
            }
        });
        // Reset so a recreated view can add its footer again and starts paging from page 1.
        footerAdded = false;
        sectionNumber=1;
        // Shows the indicator while the first page loads.
        listView.setRefreshing();
        loadVideoData();
    }



}
