/*
 * Lists the courses matched for the signed-in user, fifteen per page, in a pull-to-refresh list
 * that can be dragged in both directions. Pulling down or receiving a new intent resets to page 1,
 * and pulling up advances the shared page counter unless reachedEnd is set. Each request reports
 * back to this activity, which acts as both the Volley listener and the error listener. A page-1
 * response replaces the adapter, later pages are appended, a failed later page steps the counter
 * back, and an empty first page opens a separate screen.
 */
package com.sydarel.chinesebon.courses.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Product;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.CustomResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.tailor.NoMatcherActivity;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomActivity extends RightOutBaseAppCompatActivity implements Response.ErrorListener, Response.Listener<CustomResponse> {

    private View emptyView;

    private PullToRefreshRecyclerView refreshLayout;
    private CustomCourseAdapter adapter;

    /**
     * The page most recently requested, starting at 1; the response handlers read it to decide
     * whether to rebuild the adapter or append to it.
     */
    private int page;
    /**
     * Set when a page returns fewer than 15 courses; a later pull-up then shows a toast and stops
     * instead of sending a request.
     */
    private boolean reachedEnd;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CustomActivity.class);
        activity.startActivity(intent);
        // Opens with a bottom entry animation; the back key and the finish menu item close with
        // the matching exit.
        ChineseBon.enterFromBottom(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        reachedEnd = false;

        emptyView = findViewById(R.id.empty);

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.recycler);
        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        // With one span, the grid shows a single column of cards.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        recyclerView.addItemDecoration(new GridDecoration(spacing));
        // BOTH enables pull-down reloading and pull-up loading of the next page.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                page = 1;
                requestCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                if (!reachedEnd) {
                    page++;
                    requestCourses();
                } else {
                    Toast.makeText(CustomActivity.this, R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    finishRefresh();
                }
            }
        });

        page = 1;
        requestCourses();
        // Shows the refresh indicator for the first load started just above.
        refreshLayout.setRefreshing();
    }

    private void updateLastUpdatedLabel(PullToRefreshBase<RecyclerView> refreshView) {
        String value = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(value);
    }

    private void requestCourses() {
        if (ChineseBon.currentUser != null) {
            // 15 is the page size that onResponse compares against to detect the last page;
            // nothing is sent when no user is signed in.
            ApiRequests.loadCustomCourses(this, this, ChineseBon.currentUser.getUserId(), page, 15);
        }
    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.onRefreshComplete();
        }
    };

    private void finishRefresh() {
        // Posting defers onRefreshComplete to the view's message queue, so it runs after the
        // current refresh callback has returned.
        refreshLayout.post(refreshRunnable);
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the empty view but keeps its space in the layout, unlike GONE on success.
        emptyView.setVisibility(View.INVISIBLE);
        // A failed next-page load leaves the page counter on the last loaded page.
        if (page > 1) {
            page--;
        }
        finishRefresh();
    }

    @Override
    public void onResponse(CustomResponse response) {
        emptyView.setVisibility(View.GONE);
        finishRefresh();

        List<String> tags = response.getCategories();
        List<Product> products = response.getCourses();

        // A first page, or a missing adapter, builds a new adapter and drops earlier pages; a null
        // course list becomes an empty one, so the header still shows.
        if (adapter == null || page == 1) {
            adapter = new CustomCourseAdapter(this, tags, products != null ? products : new ArrayList<Product>());
            refreshLayout.getRefreshableView().setAdapter(adapter);
        } else if (products != null) {
            adapter.addProducts(products);
            adapter.notifyDataSetChanged();
        }

        if (products != null) {
            // For example, 15 courses leave more pages possible and 7 mark the end; a null list
            // leaves the flag unchanged.
            reachedEnd = products.size() < 15;
        }
        // No course matches the answers: the user tells what they look for.
        if (page == 1 && (products == null || products.isEmpty())) {
            startActivity(new Intent(this, NoMatcherActivity.class));
        }

        // The tags are joined as a bracketed list, e.g. "[a, b]", and recorded after a fixed
        // prefix.
        String tagStr = Arrays.toString(tags.toArray());
        ChineseBon.uploadTrail("定制" + tagStr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_custom, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_finish) {
            finish();
            ChineseBon.exitToBottom(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent reloads from the first page, the same as a pull-down.
        page = 1;
        requestCourses();
        refreshLayout.setRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same screen name is reported in onPause so the two calls pair up.
        Analytics.getInstance().onResume(this, "Custom Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.getInstance().onPause(this, "Custom Screen");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same bottom exit animation as the finish menu item and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ChineseBon.exitToBottom(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
