/*
 * Shows the full paged search results for one kind of item, chosen by the courseType extra: 1 for
 * courses, 3 for live items and 5 for videos, each with its own adapter. onCreate resets paging to
 * page 1 and loads it. Each pull-up increments pageIndex and calls loadData again, until a short
 * or empty page sets noMoreData. Requests use ChineseBon.pendingUrl as their search input, and
 * each response and error handler calls completeRefresh so the indicator closes.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.SearchCourse;
import com.sydarel.chinesebon.bean.SearchCourseList;
import com.sydarel.chinesebon.bean.SearchLive;
import com.sydarel.chinesebon.bean.SearchLiveList;
import com.sydarel.chinesebon.bean.SearchVideo;
import com.sydarel.chinesebon.bean.SearchVideoList;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

/**
 * 搜索 -> 全部结果页
 * 
 */
public class MoreCourseActivity extends RightOutBaseAppCompatActivity {

	/**
	 * When the extra is absent the default of 0 matches none of the three kinds, so loadData then
	 * makes no request.
	 */
	private int courseType;
	SearchCourseAdapter courseAdapter;
	SearchLiveAdapter liveAdapter;
	SearchVideoAdapter videoAdapter;

	protected int pageIndex;
	private boolean noMoreData;

	private PullToRefreshListView refreshList;
	private ListView listView;

	/**
	 * Starts the activity with the given kind in the "courseType" extra, then calls
	 * ChineseBon.enterFromRight on the caller.
	 */
	public static void start(Activity activity, int courseType) {
		Intent intent = new Intent(activity, MoreCourseActivity.class);
		intent.putExtra("courseType", courseType);
		activity.startActivity(intent);
		ChineseBon.enterFromRight(activity);
	}

	private void showCourses(List<SearchCourse> list) {

		if (list != null && list.size() > 0) {
			// Page 1 or a missing adapter builds a fresh adapter and sets it on the list, which
			// replaces earlier rows. Later pages are appended with addItems.
			if (pageIndex == 1 || courseAdapter == null) {
				courseAdapter = new SearchCourseAdapter(this, list);
				listView.setAdapter(courseAdapter);
			} else {
				courseAdapter.addItems(list);
			}
			// A page with fewer than 15 items is taken as the last one. For example, 15 items
			// leave more pages possible, while 9 items set noMoreData.
			if (list.size() < Integer.parseInt("15")) {
				noMoreData = true;
			}
			courseAdapter.notifyDataSetChanged();
		} else {
			// A null or empty list also ends paging and shows a toast.
			Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT)
					.show();
			noMoreData = true;
		}
	}

	private void showLives(List<SearchLive> list) {

		if (list != null && list.size() > 0) {
			// Same paging rules as showCourses, applied to the live adapter.
			if (pageIndex == 1 || liveAdapter == null) {
				liveAdapter = new SearchLiveAdapter(this, list);
				listView.setAdapter(liveAdapter);
			} else {
				liveAdapter.addItems(list);
			}
			if (list.size() < Integer.parseInt("15")) {
				noMoreData = true;
			}
			liveAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT)
					.show();
			noMoreData = true;
		}
	}

	private void showVideos(List<SearchVideo> list) {

		if (list != null && list.size() > 0) {
			// Same paging rules as showCourses, applied to the video adapter.
			if (pageIndex == 1 || videoAdapter == null) {
				videoAdapter = new SearchVideoAdapter(this, list);
				listView.setAdapter(videoAdapter);
			} else {
				videoAdapter.addItems(list);
			}
			if (list.size() < Integer.parseInt("15")) {
				noMoreData = true;
			}
			videoAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT)
					.show();
			noMoreData = true;
		}
	}

	private void loadData() {
		// Nothing is requested when pendingUrl is empty.
		if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
			
			// Kinds other than 1, 3 or 5 have no request, so the refresh indicator is closed here.
			if (courseType != 1 && courseType != 3 && courseType != 5) {
				completeRefresh();
			}
			if (courseType == 1) {
				ApiRequests.searchCourses(new Response.Listener<SearchCourseList>() {
					@Override
					public void onResponse(SearchCourseList response) {
						completeRefresh();
						// A null response reaches showCourses, and its no-more-data toast, only
						// when rows are already listed. A non-null empty list also passes only if
						// rows exist, so an empty first page shows nothing and no toast. A
						// non-empty page is always shown.
						if ((response != null || listView.getCount() > 0)
								&& (response == null || response.getCourseList().size() > 0 || listView
										.getCount() > 0)) {
							showCourses(response == null ? null : response.getCourseList());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoing the increment lets the next pull-up ask for the same page again.
						// For example, a failed first load drops pageIndex from 1 to 0, and the
						// next pull-up requests page 1.
						pageIndex--;
						completeRefresh();
					}
				}, ChineseBon.pendingUrl, pageIndex);
			} else if (courseType == 3) {
				ApiRequests.searchLives(new Response.Listener<SearchLiveList>() {
					@Override
					public void onResponse(SearchLiveList response) {
						completeRefresh();
						if ((response != null || listView.getCount() > 0)
								&& (response == null || response.getLiveList().size() > 0 || listView
										.getCount() > 0)) {
							showLives(response == null ? null : response.getLiveList());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pageIndex--;
						completeRefresh();
					}
				}, ChineseBon.pendingUrl, pageIndex);
			}
			if (courseType == 5) {
				ApiRequests.searchVideos(new Response.Listener<SearchVideoList>() {
					@Override
					public void onResponse(SearchVideoList response) {
						completeRefresh();
						if ((response != null || listView.getCount() > 0)
								&& (response == null || response.getVideoList().size() > 0 || listView
										.getCount() > 0)) {
							showVideos(response == null ? null : response.getVideoList());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pageIndex--;
						completeRefresh();
					}
				}, ChineseBon.pendingUrl, pageIndex);
			}

		}
	}

	/**
	 * Kept in a field so completeRefresh posts the same task each time.
	 */
	Runnable refreshCompleteTask = new Runnable() {// 刷新完成的任务

		@Override
		public void run() {
			refreshList.onRefreshComplete();
		}
	};

	private void completeRefresh() {
		// Posting runs onRefreshComplete on the list's thread after the current event finishes,
		// instead of inside the refresh listener or request callback.
		refreshList.post(refreshCompleteTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more_course);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		courseType = getIntent().getIntExtra("courseType", 0);

		refreshList = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		listView = refreshList.getRefreshableView();
		// BOTH turns on pull-up, which loads the next page below.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		refreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads nothing; it only closes the indicator.
						completeRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Load the next page unless everything has been loaded.
						if (!noMoreData) {
							pageIndex++;
							loadData();
						} else {
							Toast.makeText(MoreCourseActivity.this, R.string.empty_more_content, Toast.LENGTH_SHORT).show();
							completeRefresh();
						}
					}
				});

		// reset
		noMoreData = false;
		// Starting at 1 makes the first response create the adapter instead of appending to one.
		pageIndex = 1;

		// setRefreshing shows the indicator before the first page is requested, and loadData's
		// handlers close it.
		refreshList.setRefreshing();
		loadData();
	}
}
