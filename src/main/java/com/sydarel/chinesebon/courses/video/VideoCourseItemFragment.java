/*
 * Shows one course category as a pull-to-refresh list that loads pages of 15 items. onViewCreated
 * sets up the list and requests page 1. A pull-down resets to page 1, and a pull-up moves to the
 * next page unless noMoreData is set. Each response is parsed with Gson: page 1, or a missing
 * adapter, gets a new VideoCourseAdapter, and later pages are appended to the current one. The
 * course type sent with each request is read from VideoCourseListAct.courseType at request time,
 * not from the fragment's arguments.
 */
package com.sydarel.chinesebon.courses.video;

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
import com.sydarel.chinesebon.bean.VideoCourse;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseItemFragment extends Fragment {
    private PullToRefreshRecyclerView refreshView;
    private FrameLayout emptyView;
    /**
     * Set once a short or empty page arrives, and cleared only when onViewCreated runs again.
     */
    private boolean noMoreData;
    /**
     * A 1-based page index shared by the refresh listeners and the request callbacks; it must be
     * set before loadCourses runs.
     */
    private int pageNumber;
    private VideoCourseAdapter adapter;
    private int sectionNumber;
    private List<VideoCourse> courses = new ArrayList<VideoCourse>();

    /**
     * Stores the category id and the type in the arguments so they survive the fragment being
     * recreated; loadCourses reads only the category id back.
     */
    public static VideoCourseItemFragment newInstance(int sectionNumber,int type) {
        VideoCourseItemFragment fragment = new VideoCourseItemFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putInt("type", type);
        fragment.setArguments(args);
        ChineseBon.logInfo("VideoCourseItemFragment--------->"+type);
        return fragment;
    }

    private void loadCourses() {
        // A -1 default means a fragment without a category id makes no request at all.
        sectionNumber = getArguments().getInt("section_number", -1);
        int type= VideoCourseListAct.courseType;
        // Skips the request when the fragment is not attached, because the callbacks use the
        // context and views.
        if (sectionNumber >= 0 && getActivity() != null) {
            ChineseBon.logInfo("Item---------type--------->" + type);
          ApiRequests.loadVideoCoursesByCategory(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The refresh indicator is stopped before parsing, so it also stops when the
                    // body is null or is not valid JSON.
                    completeRefresh();
                    if (s != null) {
                        ListResponse<VideoCourse> response;
                        try {
                            response = new Gson().fromJson(s, new TypeToken<ListResponse<VideoCourse>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A body that does not parse leaves the list, the adapter and the
                            // paging state as they were.
                            response = null;
                        }
                        if (response != null) {
                            courses = response.getData();
                            // Page 1 replaces the adapter instead of appending, so a pull-down
                            // shows fresh data and not duplicates.
                            if (adapter == null || pageNumber == 1) {
                                if (courses.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    adapter = new VideoCourseAdapter(getContext(), courses);
                                    refreshView.getRefreshableView().setAdapter(adapter);
                                } else {
                                    // An empty first page shows the empty view, drops the old
                                    // adapter and ends paging.
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter = null;
                                    refreshView.getRefreshableView().setAdapter(null);
                                    noMoreData = true;
                                    return;
                                }
                            } else {
                                // addCourses appends into the list the adapter was built with,
                                // which is the list that arrived as page 1.
                                adapter.addCourses(courses);
                                adapter.notifyDataSetChanged();
                            }
                            // a page shorter than 15 items means there is nothing more to load
                            noMoreData = courses.size() < 15;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request stops the indicator and steps back from a later page so the
                    // next pull-up requests it again; the items already shown stay.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    completeRefresh();
                }
            }, sectionNumber,type, pageNumber);
        }
    }

    /**
     * Writes the current date and time, in abbreviated form, as the last-updated label in the pull
     * header.
     */
    private void setLastUpdatedTime(PullToRefreshBase<RecyclerView> pullToRefreshView) {
        String label = DateUtils.formatDateTime(
                getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void completeRefresh() {
        // Posting to the view's queue runs onRefreshComplete on the UI thread after the current
        // work. This applies both to network callbacks and to the no-more-data branch, where the
        // pull gesture has already put the view into its refreshing state.
        refreshView.post(refreshDoneTask);
    }

    /**
     * A single shared task, so repeated completeRefresh calls all post the same work.
     */
    Runnable refreshDoneTask = new Runnable() {
        @Override
        public void run() {
            refreshView.onRefreshComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_item, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen name includes the section number so that analytics counts each category
        // separately; it pairs with onPageStart in onResume.
        Analytics.getInstance().onPageEnd("Course Items Screen " + sectionNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("Course Items Screen " + sectionNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ChineseBon.logInfo("onViewCreated-------------->");
        emptyView = (FrameLayout) view.findViewById(R.id.frame_empty);
        emptyView.setVisibility(View.GONE);
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.frag_course_item_recycler);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        noMoreData = false;
        // A span count of 1 lays the cards out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        recyclerView.addItemDecoration(new GridDecoration(spacing));
        // BOTH enables pull-down for reloading and pull-up for the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshRecyclerViewPullToRefreshBase) {
                pageNumber = 1;
                setLastUpdatedTime(pullToRefreshRecyclerViewPullToRefreshBase);
                loadCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshRecyclerViewPullToRefreshBase) {
                if (!noMoreData) {
                    pageNumber++;
                    setLastUpdatedTime(pullToRefreshRecyclerViewPullToRefreshBase);
                    loadCourses();
                } else {
                    Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    completeRefresh();
                }
            }
        });

        // The first load is page 1, and setRefreshing shows the indicator until completeRefresh
        // stops it.
        pageNumber = 1;
        refreshView.setRefreshing();
        loadCourses();
    }
}
