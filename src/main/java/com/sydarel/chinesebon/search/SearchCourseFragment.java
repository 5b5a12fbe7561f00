/*
 * Shows a combined search summary in course, live and video sections, filled from a single
 * searchCount request for the keyword in ChineseBon.pendingUrl. The request starts in
 * onViewCreated after the views are found, and the fragment itself is both the success and the
 * error listener. A reply with data fills each section from its count and list. A null reply or an
 * error reveals the empty frame. Each filled section's more link opens MoreCourseActivity with its
 * own code.
 */
package com.sydarel.chinesebon.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchCourse;
import com.sydarel.chinesebon.bean.SearchCourseWai;
import com.sydarel.chinesebon.bean.SearchLive;
import com.sydarel.chinesebon.bean.SearchVideo;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.widget.ScrollListView;

import java.util.List;

public class SearchCourseFragment extends BaseSearchFragment implements Response.ErrorListener,
        Response.Listener<SearchCourseWai> {

    private ScrollListView courseListView, liveListView, videoListView;

    private View courseLayout, liveLayout, videoLayout;

    private View searchScroll;

    private TextView moreCourse, moreLive, moreVideo;

    private boolean loaded;

    public FrameLayout emptyView;

    /**
     * Sends no request when the keyword is empty, so the sections keep their layout state and the
     * empty frame stays hidden.
     */
    private void loadResults() {
        if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
            ApiRequests.searchCount(this, this, ChineseBon.pendingUrl);
        }
    }

    private void findViews(View root) {
        searchScroll = root.findViewById(R.id.search_scrollview);
        courseLayout = root.findViewById(R.id.view_ll_1);
        liveLayout = root.findViewById(R.id.view_ll_2);
        videoLayout = root.findViewById(R.id.view_ll_3);
        courseListView = (ScrollListView) root.findViewById(R.id.listview_course);
        liveListView = (ScrollListView) root.findViewById(R.id.listview_live);
        videoListView = (ScrollListView) root.findViewById(R.id.listview_video);

        moreCourse = (TextView) root.findViewById(R.id.more_course);
        moreLive = (TextView) root.findViewById(R.id.more_live);
        moreVideo = (TextView) root.findViewById(R.id.more_video);
    }

    /**
     * Handles each section the same way: a count of 0 hides it with GONE, and a count of 1 or more
     * shows it with a new adapter over the matching list and wires its more link. Visibility
     * follows the count fields, not the list sizes, and a negative count matches neither branch,
     * leaving the section as it was. For counts 2, 0 and 5, the course and video sections show and
     * the live section collapses.
     */
    private void showResults(SearchCourseWai wai) {
        int courseCount = wai.getCoursesCount();
        int liveCount = wai.getLiveCount();
        int videoCount = wai.getVideoCount();

        if (courseCount == 0) {
            courseLayout.setVisibility(View.GONE);
        }
        if (courseCount >= 1) {
            courseLayout.setVisibility(View.VISIBLE);
            List<SearchCourse> courses = wai.getCourseList();
            SearchCourseAdapter coursesAdapter = new SearchCourseAdapter(getActivity(), courses);
            courseListView.setAdapter(coursesAdapter);

            moreCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each section passes its own code to MoreCourseActivity: 1 here, 3 for live
                    // and 5 for video.
                    MoreCourseActivity.start(getActivity(), 1);
                }
            });
        }

        if (liveCount == 0) {
            liveLayout.setVisibility(View.GONE);
        }
        if (liveCount >= 1) {
            liveLayout.setVisibility(View.VISIBLE);
            List<SearchLive> lives = wai.getLiveList();
            SearchLiveAdapter livesAdapter = new SearchLiveAdapter(getActivity(), lives);
            liveListView.setAdapter(livesAdapter);

            moreLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreCourseActivity.start(getActivity(), 3);
                }
            });
        }

        if (videoCount == 0) {
            videoLayout.setVisibility(View.GONE);
        }
        if (videoCount >= 1) {
            videoLayout.setVisibility(View.VISIBLE);
            List<SearchVideo> videos = wai.getVideoList();
            SearchVideoAdapter videosAdapter = new SearchVideoAdapter(getActivity(), videos);
            videoListView.setAdapter(videosAdapter);

            moreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreCourseActivity.start(getActivity(), 5);
                }
            });
        }
    }

    Runnable refreshDone = new Runnable() {
        @Override
        public void run() {
            listView.onRefreshComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; view lookups and the request wait for onViewCreated.
        View v = inflater.inflate(R.layout.view_search_course, container, false);
        return v;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any request failure shows the empty frame and leaves the sections untouched.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(SearchCourseWai wai) {
        if (wai == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showResults(wai);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The empty frame is hidden before the request, so only a null response or a failed
        // request shows it.
        emptyView = (FrameLayout) view.findViewById(R.id.frame_empty);
        emptyView.setVisibility(View.GONE);
        findViews(view);
        // Resets per-view state each time the view is recreated, before loading. sectionNumber is
        // set to 1 even though searchCount takes no page.
        loaded = false;
        sectionNumber = 1;
        loadResults();
    }
}
