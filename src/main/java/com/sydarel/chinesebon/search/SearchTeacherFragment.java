/*
 * Lists user search results for the keyword in ChineseBon.pendingUrl in a pull-to-refresh list,
 * paged by sectionNumber. onViewCreated requests page 1, and each pull-up requests the next until
 * noMoreData is set; every reply or error ends the refresh indicator. Page 1 replaces the adapter
 * and later pages are appended. A null or empty reply with no rows shown reveals the empty frame.
 * With rows shown, such a reply shows a toast and stops further paging.
 */
package com.sydarel.chinesebon.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchUser;
import com.sydarel.chinesebon.bean.SearchUserList;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class SearchTeacherFragment extends BaseSearchFragment implements
		Response.ErrorListener, Response.Listener<SearchUserList> {
	private SearchUserAdapter adapter;

	/**
	 * Set once a page returns fewer than 15 rows or none. After that, a pull-up only shows a toast
	 * and ends the indicator, with no request.
	 */
	private boolean noMoreData;
	private ListView innerListView;

	private void loadTeachers() {
		if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
			ApiRequests.searchUsers(this, this, ChineseBon.pendingUrl,
					sectionNumber);
		} else {
			finishRefresh();
		}
	}

	private void showTeachers(List<SearchUser> list) {
		if (list != null && list.size() > 0) {
			if (sectionNumber == 1 || adapter == null) {
				adapter = new SearchUserAdapter(getActivity(), list);
				listView.setAdapter(adapter);
			} else {
				adapter.addItems(list);
			}

			// A short page is taken as the last: 15 rows leave paging open, while 9 rows close it.
			if (list.size() < Integer.parseInt("15")) {
				noMoreData = true;
			}

			adapter.notifyDataSetChanged();
		} else {
			// Reached for a null or empty reply while rows are already shown.
			Toast.makeText(getActivity(), R.string.no_more_data,
					Toast.LENGTH_SHORT).show();
			noMoreData = true;
		}
	}

	Runnable refreshDone = new Runnable() {
		@Override
		public void run() {
			listView.onRefreshComplete();
		}
	};

	private void finishRefresh() {
		listView.post(refreshDone);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		finishRefresh();
		// Steps back after a failed pull-up so the retry requests the same page; page 1 stays at
		// 1.
		if (sectionNumber > 1) {
			sectionNumber--;
		}
		if (innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(SearchUserList list) {
		finishRefresh();
		if (list == null && innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		} else if (list != null && list.getUserList().size() <= 0
				&& innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		} else {
			showTeachers(list != null ? list.getUserList() : null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		innerListView = listView.getRefreshableView();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						finishRefresh();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!noMoreData) {
							sectionNumber++;
							loadTeachers();
						} else {
							Toast.makeText(getActivity(),
									R.string.empty_more_content,
									Toast.LENGTH_SHORT).show();
							finishRefresh();
						}
					}
				});
		// Paging state is reset for each new view before page 1 is requested.
		noMoreData = false;
		listView.setRefreshing();
		sectionNumber = 1;
		loadTeachers();
	}
}
