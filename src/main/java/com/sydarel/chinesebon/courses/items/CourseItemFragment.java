/*
 * Shows the courses of one child category in a pull-to-refresh list that pages in 15-course steps.
 * onViewCreated wires the views and the refresh listener, then loads page 1. Pull-down resets
 * `page` to 1 and rebuilds the adapter. Pull-up increments `page` and appends through the existing
 * adapter until a short page sets `noMoreData`. `page`, `noMoreData` and `adapter` are shared
 * between the refresh listener and the network callbacks. onViewCreated must run before any load,
 * because the callbacks touch `recyclerView` and `emptyView`.
 */
package com.sydarel.chinesebon.courses.items;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CourseItemFragment extends Fragment {

    /**
     * One-based page sent with the request: set to 1 on pull-down and first load, incremented on
     * pull-up, and stepped back on a failed request.
     */
    private int page;
    /**
     * Set once a page returns fewer than 15 courses or the first page is empty; pull-up then shows
     * a toast instead of requesting.
     */
    private boolean noMoreData;
    /**
     * Child category id taken from the fragment arguments at each load; -1 when none was supplied,
     * which skips the request.
     */
    private int sectionNumber;
    private List<Course> courses = new ArrayList<>();
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Null until a first page has courses; a new instance replaces it on every page-1 load.
     */
    private com.sydarel.chinesebon.courses.items.CourseListAdapter adapter;
    private FrameLayout emptyView;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static CourseItemFragment newInstance(int sectionNumber) {
        CourseItemFragment fragment = new CourseItemFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCourses() {
        sectionNumber = getArguments().getInt("section_number", -1);
        // The activity check skips the request once the fragment is detached, since the callbacks
        // need a context and views.
        if (sectionNumber >= 0 && getActivity() != null) {
            // A trail entry is uploaded on every load, including each pull.
            ChineseBon.uploadTrail("列表二级"+sectionNumber);
            ApiRequests.loadCoursesByCategory(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The refresh indicator is ended for any response, even one that fails to
                    // parse.
                    finishRefreshing();
                    if (response != null) {
                        ListResponse<Course> listResponse;
                        try {
                            // Malformed JSON yields a null listResponse, and the response is then
                            // ignored apart from ending the refresh.
                            listResponse = new Gson().fromJson(response, new TypeToken<ListResponse<Course>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            listResponse = null;
                        }
                        if (listResponse != null) {
                            courses = listResponse.getData();
                            // Page 1 always gets a fresh adapter, so a pull-down replaces the list
                            // instead of appending to it.
                            if (adapter == null || page == 1) {
                                if (courses.size() > 0){
                                    emptyView.setVisibility(View.GONE);
                                    adapter = new com.sydarel.chinesebon.courses.items.CourseListAdapter(getContext(), courses);
                                    recyclerView.getRefreshableView().setAdapter(adapter);
                                }
                                else {
                                    // The empty view is shown for an empty first page, the old
                                    // adapter is dropped and paging ends.
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter = null;
                                    recyclerView.getRefreshableView().setAdapter(null);
                                    noMoreData = true;
                                    return;
                                }
                            } else {
                                // Later pages are handed to the existing adapter, and the whole
                                // list is redrawn.
                                adapter.addCourses(courses);
                                adapter.notifyDataSetChanged();
                            }
                            // Example: a page of 15 keeps paging open; a page of 9 sets
                            // noMoreData, so the next pull-up only shows the toast.
                            noMoreData = courses.size() < 15;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This undoes the increment from onPullUpToRefresh, so a retry asks for the
                    // same page; page 1 is left as is.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshing();
                }
            }, sectionNumber, page);
        }
    }

    private void updateLastRefreshedLabel(PullToRefreshBase<RecyclerView> refreshView) {
        // Update the LastUpdatedLabel
        final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Executed through recyclerView.post, so completion runs on the UI thread's queue after the
     * current callback returns.
     */
    Runnable refreshCompleteTask = new Runnable() {

        @Override
        public void run() {
            recyclerView.onRefreshComplete();
        }
    };

    private void finishRefreshing() {
        recyclerView.post(refreshCompleteTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_course_item, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // sectionNumber has already been read by the load started in onViewCreated, which runs
        // before onResume, so start and end use the same name.
        Analytics.getInstance().onPageEnd("Course Items Screen " + sectionNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("Course Items Screen " + sectionNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = (FrameLayout) view.findViewById(R.id.frame_empty);
        // Hidden until a first page comes back empty.
        emptyView.setVisibility(View.GONE);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.frag_course_item_recycler);
        RecyclerView clingyRecycler = recyclerView.getRefreshableView();

        noMoreData = false;
        // A single span makes the grid a one-column list.
        int spanCount = 1;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        clingyRecycler.setLayoutManager(layoutManager);
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        clingyRecycler.addItemDecoration(new GridDecoration(margin));
        // BOTH enables pull-down (reload) and pull-up (next page).
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                updateLastRefreshedLabel(refreshView);
                loadCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!noMoreData) {
                    page++;
                    updateLastRefreshedLabel(refreshView);
                    loadCourses();
                } else {
                    Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    finishRefreshing();
                }
            }
        });
        page = 1;
        // The indicator shown here is cleared by finishRefreshing in either network callback.
        recyclerView.setRefreshing();
        loadCourses();
    }
}
