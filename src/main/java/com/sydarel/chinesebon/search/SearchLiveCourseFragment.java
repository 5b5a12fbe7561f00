/*
 * Lists live results for the keyword in ChineseBon.pendingUrl in a pull-to-refresh list, paged by
 * sectionNumber. onViewCreated shows the refresh indicator and requests page 1, and each pull-up
 * asks for the next page; every reply or error posts the indicator's completion. Page 1 replaces
 * the list and later pages are appended. A short first page or an empty later page adds one
 * view-all footer, while having no rows at all shows the empty frame with its own view-all button.
 * Both buttons open LiveCourseListAct.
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
import com.sydarel.chinesebon.bean.SearchLive;
import com.sydarel.chinesebon.bean.SearchLiveList;
import com.sydarel.chinesebon.courses.live.LiveCourseListAct;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class SearchLiveCourseFragment extends BaseSearchFragment implements
		Response.ErrorListener, Response.Listener<SearchLiveList> {
	/**
	 * Guards addViewAllFooter so the footer is added to the inner list at most once per view.
	 */
	private boolean footerAdded;

	private SearchLiveAdapter adapter;

	/**
	 * The ListView inside the pull-to-refresh wrapper; footers are added and rows counted through
	 * it.
	 */
	private ListView innerListView;

	private void loadLive() {
		if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
			// The refresh indicator is ended when the request returns.
			ApiRequests.searchLives(this, this, ChineseBon.pendingUrl,
					sectionNumber);
		} else {
			// With no keyword no reply will come to end the indicator, so it is ended here.
			finishRefresh();
		}
	}

	private void showLive(List<SearchLive> list) {
		if (list != null && list.size() > 0) {
			// Page 1, or having no adapter yet, starts a fresh adapter. Fewer than 15 rows on that
			// page means no further page, so the footer goes in at once: 8 rows add it, while 15
			// rows wait for a later empty page.
			if (sectionNumber == 1 || adapter == null) {
				adapter = new SearchLiveAdapter(getActivity(), list);
				listView.setAdapter(adapter);
				if (list.size() < Integer.parseInt("15")) {
					addViewAllFooter();
				}
			} else {
				adapter.addItems(list);
			}
			adapter.notifyDataSetChanged();
		} else {
			// An empty page with rows already shown marks the end of results with the footer. With
			// nothing shown, the empty state is used instead.
			if (innerListView.getCount() <= 0) {
				showEmpty();
			} else {
				addViewAllFooter();
			}
		}
	}

	private void addViewAllFooter() {
		if (!footerAdded) {
			View footer = View.inflate(getContext(),
					R.layout.view_search_bottom, null);
			TextView text = (TextView) footer
					.findViewById(R.id.view_search_bottom_btn);
			text.setText(getString(R.string.view_all));
			text.setTextColor(getResources().getColor(R.color.colorWhite));

			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LiveCourseListAct.start(getActivity());
				}
			});
			innerListView.addFooterView(footer);
			footerAdded = true;
		}
	}

	/**
	 * Reveals the empty frame's bottom area and hides its text. The button is inflated and added
	 * only on the first call, which is detected by finding its id already inside the bottom
	 * layout.
	 */
	private void showEmpty() {
		emptyFrame.setVisibility(View.VISIBLE);
		LinearLayout bottom = (LinearLayout) emptyFrame
				.findViewById(R.id.empty_bottom_layout);
		bottom.setVisibility(View.VISIBLE);
		TextView text = (TextView) emptyFrame.findViewById(R.id.empty);
		text.setVisibility(View.GONE);
		if (bottom.findViewById(R.id.view_search_bottom_btn) != null) {
			return;
		}

		View footer = View.inflate(getContext(), R.layout.view_search_bottom,
				null);
		TextView buttonText = (TextView) footer
				.findViewById(R.id.view_search_bottom_btn);
		buttonText.setText(getString(R.string.view_all));
		buttonText.setTextColor(getResources().getColor(R.color.colorWhite));

		buttonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveCourseListAct.start(getActivity());
			}
		});
		bottom.addView(footer);
	}

	Runnable refreshDone = new Runnable() {
		@Override
		public void run() {
			listView.onRefreshComplete();
		}
	};

	/**
	 * Posting makes onRefreshComplete run after the current callback returns, including when it is
	 * triggered from inside the refresh listener.
	 */
	private void finishRefresh() {
		listView.post(refreshDone);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		finishRefresh();
		// Steps the page back after a failed pull-up so the next pull-up asks for the same page. A
		// failure on page 3 leaves sectionNumber at 2, and the retry requests 3 again.
		if (sectionNumber > 1) {
			sectionNumber--;
		}
		if (innerListView.getCount() <= 0) {
			showEmpty();
		}
	}

	@Override
	public void onResponse(SearchLiveList wai) {
		finishRefresh();
		// A null or empty reply shows the empty state only when no rows are shown. Otherwise
		// showLive gets the list, or null, and treats it as the end of results.
		if (wai == null && innerListView.getCount() <= 0) {
			showEmpty();
		} else if (wai != null && wai.getLiveList().size() <= 0 && innerListView.getCount() <= 0) {
			showEmpty();
		} else {
			showLive(wai != null ? wai.getLiveList() : null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		innerListView = listView.getRefreshableView();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// Pull-down only ends the refresh indicator. Pull-up advances the page and requests it.
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						finishRefresh();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						sectionNumber++;
						loadLive();
					}
				});
		// Resets the footer guard and paging for a fresh view, then shows the indicator before
		// requesting page 1.
		footerAdded = false;
		sectionNumber = 1;
		listView.setRefreshing();
		loadLive();
	}
}
