/*
 * Paged list of reviews for one course, passed in with the review count through open. The activity
 * is itself the Volley listener for ApiRequests.loadCourseEvaluations, and the shared page field
 * decides what each response does. Pulling down reloads page 1 and replaces the adapter. Pulling
 * up requests the next page and appends to the adapter, unless the last page came back short.
 * Every response or error stops the refresh indicator, and an error also rolls the page counter
 * back.
 */
package com.sydarel.chinesebon.courses.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Review;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.List;

//学生评价界面
public class StudentReviewsActivity extends RightOutBaseAppCompatActivity implements Response.ErrorListener,Response.Listener<String>{
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * Defaults to -1 when the extra is missing; requestReviews sends nothing unless the value is
     * positive.
     */
    private int courseId;
    /**
     * Starts at 1 and is raised before each pull-up request. If that request fails,
     * onErrorResponse lowers it again.
     */
    private int page;
    private boolean noMoreData;
    private ReviewsAdapter adapter;
    /**
     * Passed to the adapter unchanged; it is -1 when the extra is missing.
     */
    private int reviewCount;
    public static void open(Activity activity,int courseId,int reviewCount){
        Intent intent = new Intent(activity,StudentReviewsActivity.class);
        intent.putExtra("courseId",courseId);
        intent.putExtra("reviewCount",reviewCount);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Posted rather than called directly, so the refresh completes after the current listener
     * callback returns. This covers the case where finishRefresh runs from inside
     * onPullUpToRefresh.
     */
    Runnable refreshDone = new Runnable() {
        @Override
        public void run() {
            refreshView.onRefreshComplete();
        }
    };
    private void setLastUpdated(PullToRefreshBase<RecyclerView> base) {
        // Label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        base.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void requestReviews() {
        if (courseId > 0) {
            ApiRequests.loadCourseEvaluations(this, this, courseId, page);
        }
    }

    private void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.activity_studentreviews_ptr_recyclerview);
        recyclerView  = refreshView.getRefreshableView();
        // A grid with a span of 1 lays the reviews out as a single column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // refresh view
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                setLastUpdated(refreshView);
                requestReviews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Once a short page has been seen, pulling up makes no request. It only shows a
                // toast and closes the indicator.
                if(!noMoreData){
                    page++;
                    setLastUpdated(refreshView);
                    requestReviews();
                } else {
                    Toast.makeText(StudentReviewsActivity.this, R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    finishRefresh();
                }

            }
        });
    }

    private void finishRefresh() {
        refreshView.post(refreshDone);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Undoes the increment from onPullUpToRefresh. If a request for page 3 fails, page goes
        // back to 2, so the next pull-up asks for page 3 again. Page never drops below 1.
        if (page > 1) {
            page--;
        }
        finishRefresh();
    }

    @Override
    public void onResponse(String s) {
        // Done first so the indicator stops even when the body is empty, fails to parse, or
        // returns early below.
        finishRefresh();
        if (!TextUtils.isEmpty(s)) {
            final TypeToken<ListResponse<Review>> valueType = new TypeToken<ListResponse<Review>>() {
            };
            final Gson gson = new Gson();
            ListResponse<Review> response;
            try {
                // Malformed JSON becomes null, and the response is then ignored.
                response = gson.fromJson(s, valueType.getType());
            } catch (JsonParseException e) {
                response = null;
            }
            if (response != null) {
                final List<Review> reviewList = response.getData();

                // Page 1, or no adapter yet, builds a new adapter that replaces the old list. An
                // empty page only shows a toast and keeps the previous adapter.
                if ( adapter == null || page == 1) {
                    if (reviewList.size() > 0) {
                        adapter = new ReviewsAdapter(this, reviewList,reviewCount);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(this,R.string.empty_more_content,Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    //不是第一页加载更多数据
                    if (reviewList.size() > 0) {
                        adapter.addReviews(reviewList);
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(this,R.string.empty_more_content,Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // Treats 20 as the server page size. A page of 20 reviews leaves more to load,
                // while a page of 13 marks the list as finished.
                noMoreData = reviewList.size() < 20;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentreviews);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_studentreviews);
        }
        courseId = getIntent().getIntExtra("courseId", -1);
        reviewCount = getIntent().getIntExtra("reviewCount",-1);
        page = 1;
        noMoreData = false;

        initViews();
        // Shows the indicator for the initial load, and the request below fetches page 1.
        refreshView.setRefreshing();
        requestReviews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "StudentReviews Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "StudentReviews Screen");
    }
}
