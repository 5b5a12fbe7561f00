/*
 * Shows live courses page by page in a pull-to-refresh RecyclerView. Pull-down resets pageNumber
 * to 1 and pull-up raises it unless reachedEnd is set; both then call requestCourses. Each
 * response is parsed with Gson into a ListResponse of LiveCourse. Page 1 builds a new adapter, and
 * later pages are appended to the existing one. pageNumber, reachedEnd and adapter are shared
 * between the refresh listener and the network callbacks. initViews must run after setContentView
 * because it looks up the views.
 */
package com.sydarel.chinesebon.courses.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.LiveCourse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;
import com.sydarel.chinesebon.widget.dialog.LiveVideoDialog;

import java.util.List;

import org.piwik.sdk.extra.PiwikApplication;

public class LiveCourseListAct extends RightOutBaseAppCompatActivity {

    private PullToRefreshRecyclerView refreshLayout;
    /**
     * This is a 1-based page index. It is set to 1 at start and on pull-down, raised on pull-up,
     * and stepped back when a later page fails.
     */
    private int pageNumber;
    /**
     * Recomputed from each parsed page: it becomes true when a page has fewer than 15 items, or
     * when page 1 is empty.
     */
    private boolean reachedEnd; // 是否到达了末尾, 无滚动更多可加载
    private LinearLayout emptyView;
    /**
     * Holds only the latest page. The adapter built for page 1 keeps that first list by reference,
     * and later pages are appended into it.
     */
    private List<LiveCourse> courses;
    private LiveCourseListAdapter adapter;


    /**
     * Posted rather than called directly, so the indicator is ended on a later pass of the UI
     * thread, even when stopRefreshing is reached from inside the refresh listener.
     */
    Runnable refreshCompleteTask =  new Runnable() {
        @Override
        public void run() {
            refreshLayout.onRefreshComplete();
        }
    };

    // 从其他的Activity唤醒本Activity
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LiveCourseListAct.class);
        activity.startActivity(intent);
    }

    private void updateLastUpdatedLabel(PullToRefreshBase<RecyclerView> refreshView){
        // The label combines the date and the time, abbreviated and formatted for the device
        // locale.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void requestCourses() {
        // The page is captured at send time so the error handler can tell whether pageNumber has
        // moved on since this request went out.
        final int requestedPage = pageNumber;
        ApiRequests.loadLiveCourses(new Response.Listener<String>() {
            @Override
            public void onResponse(String coursesJson) {
                // The indicator is stopped first, so it also ends when the body is null or cannot
                // be parsed.
                stopRefreshing();
                if (coursesJson == null) {
                    return;
                }
                Gson gson = new Gson();
                ListResponse<LiveCourse> response;
                try {
                    // A JsonParseException leaves response null, so the list, adapter, pageNumber
                    // and reachedEnd all stay as they were.
                    response = gson.fromJson(coursesJson, new TypeToken<ListResponse<LiveCourse>>() {}.getType());
                } catch (JsonParseException e) {
                    response = null;
                }
                if (response != null) {
                    courses = response.getData();
                    // Page 1, or no adapter yet, builds a new adapter. An empty first page shows
                    // the empty view, drops the old adapter and ends paging; a full one hides it.
                    if (adapter == null || pageNumber == 1) {
                        if (courses.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            adapter = null;
                            refreshLayout.getRefreshableView().setAdapter(null);
                            reachedEnd = true;
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // The adapter keeps this list object, so each later addCourses call
                            // appends into it.
                            adapter = new LiveCourseListAdapter(LiveCourseListAct.this, courses);
                            RecyclerView refreshableView = refreshLayout.getRefreshableView();
                            refreshableView.setAdapter(adapter);
                            // 弹出提窗
                            String userId = "not_login";
                            if (ChineseBon.currentUser != null) {
                                userId = ChineseBon.currentUser.getEmail();
                            }
                            // The dialog appears on every page-1 load until PreferenceStore
                            // reports it as shown for this key.
                            if (!PreferenceStore.isLiveDialogShown(userId)) {
                                LiveVideoDialog dialog = new LiveVideoDialog(LiveCourseListAct.this, LiveVideoDialog.TYPE_LIVE);
                                // show() comes first. On an Android Dialog, show() is what first
                                // runs onCreate, so the setters act on a dialog that has already
                                // been built.
                                dialog.show();
                                dialog.setSummary(R.string.live_dialog_content);
                                dialog.setBgClolr(R.color.live_course_yellow);
                                dialog.setTitle(R.string.live_course);
                                dialog.setIconView(R.mipmap.live_course_icon);
                                dialog.setCloseImg(R.mipmap.close_yellow);
                            }

                        }
                    } else {
                        adapter.addCourses(courses);
                        adapter.notifyDataSetChanged();
                    }
                    // Pages are treated as 15 items long. With 15 items another pull-up is
                    // allowed; with 14 it is not. A final page of exactly 15 costs one more
                    // request, which returns 0 items and then sets the flag.
                    reachedEnd = courses.size() < 15;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors stop the indicator and step a failed later page back so it is retried.
                // The list and reachedEnd are left as they were.
                stopRefreshing();
                // Example: pull-up raises pageNumber from 2 to 3 and that request fails, so
                // pageNumber returns to 2 and the next pull-up asks for 3 again. If a pull-down
                // has already reset it to 1, it is left alone.
                if (requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber = requestedPage - 1;
                }
            }
        }, pageNumber);
    }

    private void stopRefreshing() {
        refreshLayout.post(refreshCompleteTask);
    }

    /**
     * Sets up a one-column grid with 12dp spacing and enables both pull directions, then loads
     * page 1 with the indicator showing.
     */
    public void initViews() {
        ChineseBon.logDebug("公开课列表");
        emptyView = (LinearLayout) findViewById(R.id.live_course_empty);
        emptyView.setVisibility(View.GONE);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.live_course_recycler);
        RecyclerView refreshableView = refreshLayout.getRefreshableView();
        reachedEnd = false;
        GridLayoutManager manager = new GridLayoutManager(this, 1); // RecyclerView引入GridView
        refreshableView.setLayoutManager(manager);
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        GridDecoration gridDecoration = new GridDecoration(spacingInPixels);
        refreshableView.addItemDecoration(gridDecoration);
        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                updateLastUpdatedLabel(refreshView);
                requestCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (reachedEnd) {
                    Toast.makeText(LiveCourseListAct.this, R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    stopRefreshing();
                    return;
                }
                pageNumber += 1;
                updateLastUpdatedLabel(refreshView);
                requestCourses();
            }
        });

        pageNumber = 1;
        refreshLayout.setRefreshing();
        requestCourses();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_layout);

        // The cast requires the application class to be a PiwikApplication; it records a view of
        // this screen.
        org.piwik.sdk.Tracker piwikTracker = ((PiwikApplication)getApplication()).getTracker();
        org.piwik.sdk.extra.TrackHelper.track().screen("/LiveCourseListAct").title("LiveCourseListAct").with(piwikTracker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initViews();
    }

}
