/*
 * Lists partner search results for the keyword in ChineseBon.pendingUrl in a pull-to-refresh list,
 * one page per request numbered by sectionNumber. Page 1 is requested from onViewCreated and each
 * pull-up requests the next, and every reply or error ends the refresh indicator. The first page
 * replaces the adapter and later pages are appended. A null or empty reply, or a failure, reveals
 * the empty frame only while no rows are shown.
 */
package com.sydarel.chinesebon.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.bean.SearchPartner;
import com.sydarel.chinesebon.bean.SearchPartnerList;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class SearchPartnerFragment extends BaseSearchFragment implements
		Response.ErrorListener, Response.Listener<SearchPartnerList> {
	private SearchPartnerAdapter adapter;
	private ListView innerListView;
	private boolean loadingDone;

	private void loadPartners() {
		if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
			ApiRequests.searchPartners(this, this, ChineseBon.pendingUrl, sectionNumber);
		} else {
			// Without a keyword no reply will come, so the indicator is ended here.
			finishRefresh();
		}
	}

	private void showPartners(List<SearchPartner> list) {
		if (list != null && list.size() > 0) {
			if (sectionNumber == 1 || adapter == null) {
				adapter = new SearchPartnerAdapter(getActivity(), list);
				listView.setAdapter(adapter);
			} else {
				adapter.addItems(list);
			}
			adapter.notifyDataSetChanged();
		} else {
			// An empty page after rows exist changes nothing; a further pull-up simply requests
			// the following page.
			if (innerListView.getCount() <= 0) {
				emptyFrame.setVisibility(View.VISIBLE);
			}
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
		// Undoes the increment from a failed pull-up so the same page is retried. Page 1 is never
		// decremented.
		if (sectionNumber > 1) {
			sectionNumber--;
		}
		if (innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(SearchPartnerList list) {
		finishRefresh();
		if (list == null && innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		} else if (list != null && list.getPartnersList().size() <= 0
				&& innerListView.getCount() <= 0) {
			emptyFrame.setVisibility(View.VISIBLE);
		} else {
			showPartners(list != null ? list.getPartnersList() : null);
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
						sectionNumber++;
						loadPartners();
					}
				});
		loadingDone = false;
		listView.setRefreshing();
		// sectionNumber must be reset before loadPartners reads it for the first request.
		sectionNumber = 1;
		loadPartners();
	}
}
