/*
 * Shows forum posts found for the current search in a one-column RecyclerView inside a
 * pull-to-refresh wrapper, paging through results with the inherited sectionNumber. Loading runs
 * only when ChineseBon.pendingUrl has text. ApiRequests.loadThreadsByKey gets this fragment as
 * both listeners, so onResponse and onErrorResponse end the refresh indicator and update the list
 * or the empty frame. Pulling down resets to page 0 and reloads, while pulling up asks for the
 * next page unless reachedEnd is set. Page 0 replaces the adapter and later pages append to it.
 */
package com.sydarel.chinesebon.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumListResponse;
import com.sydarel.chinesebon.user.adapter.ForumAdapter;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchTieziFragment extends BaseSearchFragment implements Response.ErrorListener, Response.Listener<ForumListResponse> {

    /**
     * The posting button from the shared forum layout, hidden on this search page.
     */
    ImageButton pushButton;

    private ForumAdapter adapter;

    /**
     * Holds the most recent page returned by the server and is replaced on each onResponse. It is
     * not the full list the adapter shows.
     */
    private List<ForumItem> forumItems = new ArrayList<>();


    private PullToRefreshRecyclerView refreshList;

    /**
     * Run through post, so onRefreshComplete happens on the UI thread after the current pass
     * rather than inside the callback that triggered it.
     */
    Runnable refreshCompleteRunnable = new Runnable() {

        @Override
        public void run() {
            refreshList.onRefreshComplete();
        }
    };

    /**
     * Set once the server returns a page shorter than 15 items or an empty one, and it then stops
     * pull-up paging. Only onViewCreated clears it.
     */
    private boolean reachedEnd;

    /**
     * 请求加载论坛帖子
     */
    private void loadForumData() {
        // No request is sent while pendingUrl is null or empty, and in that case the refresh is
        // finished here. Otherwise the response or error listener finishes it.
        if (!TextUtils.isEmpty(ChineseBon.pendingUrl)) {
            ApiRequests.loadThreadsByKey(this, this, ChineseBon.pendingUrl, sectionNumber);
        } else {
            finishRefresh();
        }
    }

    /**
     * 更新下拉刷新列表的时间
     *
     * @param mPullToRefreshRecyclerView PullToRefreshRecyclerView
     */
    private void updateRefreshTime(PullToRefreshBase<RecyclerView> mPullToRefreshRecyclerView) {
        // The label shows the date and time of this pull in abbreviated form, following the
        // device's formatting settings.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPullToRefreshRecyclerView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void showForumItems(List<ForumItem> forumItems) {
        if (!(forumItems == null || forumItems.size() <= 0)) {
            // Page 0, or having no adapter yet, builds a new adapter and drops earlier results.
            // Later pages go through addItems. Example: page 0 with 15 items, then page 1 with 6
            // items, gives 21 rows and sets reachedEnd.
            if (sectionNumber == 0 || adapter == null) {
                adapter = new ForumAdapter(getActivity(), forumItems);
                refreshList.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.addItems(forumItems);
            }
            // 15 is treated as the page size, so any shorter page is taken as the last one.
            if (forumItems.size() < Integer.parseInt("15")) {
                reachedEnd = true;
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty page also ends paging, with a "no more data" toast.
            Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
            reachedEnd = true;
        }


    }

    private void finishRefresh() {
        refreshList.post(refreshCompleteRunnable);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        finishRefresh();
        // Rolls back the increment from a failed pull-up so the next pull-up asks for the same
        // page again. Page 0 stays at 0.
        if (sectionNumber > 0) {
            sectionNumber--;
        }
        // The empty frame is shown only when no page has ever been displayed.
        if (adapter == null) {
            emptyFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(ForumListResponse response) {
        finishRefresh();

        forumItems = response.getData();
        // No data and no adapter shows the empty frame, and no data with rows already shown gives
        // a toast. Everything else goes to showForumItems, which also handles null with an empty
        // adapter and an empty list.
        if (forumItems == null && adapter == null) {
            emptyFrame.setVisibility(View.VISIBLE);
        } else {
            if (forumItems == null && adapter.getItemCount() > 0) {
                Toast.makeText(getContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            } else {
                showForumItems(forumItems);
            }

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forum_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /**搜索页空布局*/
        emptyFrame = (FrameLayout) view.findViewById(R.id.frame_empty);
        // The inherited empty frame starts hidden; only the response and error handlers show it.
        emptyFrame.setVisibility(View.GONE);

        pushButton = (ImageButton)view.findViewById(R.id.forum_push);
        pushButton.setVisibility(View.GONE);

        refreshList = (PullToRefreshRecyclerView) view.findViewById(R.id.frag_forum_item_recycler);
        final RecyclerView recyclerView = refreshList.getRefreshableView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        recyclerView.addItemDecoration(new GridDecoration(space));

        // BOTH enables pull-down to reload and pull-up to page forward.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                sectionNumber = 0;
                updateRefreshTime(refreshView);
                loadForumData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!reachedEnd) {
                    sectionNumber++;
                    updateRefreshTime(refreshView);
                    loadForumData();
                } else {
                    Toast.makeText(getActivity(), R.string.empty_more_content,
                            Toast.LENGTH_SHORT).show();
                    // No request is sent on this path, so the indicator has to be ended here.
                    finishRefresh();
                }
            }
        });
        // Reset so a recreated view starts again from page 0 and can page forward.
        reachedEnd = false;
        sectionNumber = 0;
        loadForumData();
    }


}
