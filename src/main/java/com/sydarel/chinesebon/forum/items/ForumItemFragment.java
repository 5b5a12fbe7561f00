/*
 * Shows the threads of one forum section in a pull-to-refresh RecyclerView and pages through them
 * by a zero-based page index. onViewCreated wires the list and starts the page-0 load. Pulling
 * down resets the page to 0, and pulling up moves to the next page unless reachedEnd is set. On
 * success, a later page is appended to the current adapter, while page 0 replaces the adapter or
 * shows the empty view. A page with fewer than 15 items ends paging. Between onCreate and
 * onDestroy the fragment receives EventBus events: a finished post reloads page 0, and a like and
 * reply count update patches one row. onResume may also run a one-time page-0 reload, keyed on
 * ChineseBon.initialized and ChineseBon.cachePath.
 */
package com.sydarel.chinesebon.forum.items;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.sydarel.chinesebon.bean.EventMessageZanAndReplyNum;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.bean.PostFinishMessage;
import com.sydarel.chinesebon.forum.post.NewPostActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.ForumAdapter;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumItemFragment extends Fragment {

    private FrameLayout emptyView;
    private ImageButton pushButton;
    private PullToRefreshRecyclerView refreshList;
    /**
     * Set after each successful load; while true, a pull-up shows a toast instead of requesting.
     */
    private boolean reachedEnd;
    /**
     * Page index sent with each request: 0 is the first page, a pull-up raises it before the
     * request, and a failed request lowers it again.
     */
    private int page;
    /**
     * Rows behind the current adapter; replaced by each non-empty page-0 result and indexed by the
     * like and reply event.
     */
    private List<ForumItem> items = new ArrayList<ForumItem>();
    /**
     * Read from the arguments in loadItems; also names the analytics page and is compared with
     * ChineseBon.cachePath in onResume.
     */
    private String sectionNumber;
    private ForumAdapter adapter;

    /**
     * The id travels in the arguments Bundle, which the framework restores with the fragment,
     * rather than in a field.
     */
    public static ForumItemFragment newInstance(String sectionNumber) {
        ForumItemFragment fragment = new ForumItemFragment();
        /**
         * Bundle广泛用于各大组件间的数据交互，而且支持大部分的基础类型以及它们的数组类型，
         * 同时也支持实现了Serializable或Parcelable接口的Java对象。
         */
        Bundle args = new Bundle();
        args.putString("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadItems() {
        // 获取初始值，就是key为section_number的那个数据
        sectionNumber = getArguments().getString("section_number");

        // Without a section id there is nothing to request.
        if (sectionNumber == null) {
            return;
        }

        // Skips the request while the fragment is not attached to an activity; the success path
        // needs one to build the adapter.
        if (getActivity() == null) {
            return;
        }

        ChineseBon.uploadTrail("列表二级" + sectionNumber);

        /**
         * 网络请求
         */
        ApiRequests.loadThreadsByForum(
                /**
                 * Response.Listener接口，请求成功时回调，返回服务端要回复的数据内容
                 */
                new Response.Listener<ForumListResponse>() {
                    /**
                     * 监听请求成功时回调方法，回调论坛列表
                     */
                    @Override
                    public void onResponse(ForumListResponse response) {
                        // 刷新完毕
                        finishRefresh();

                        // `received` is the page just received; `items` stays the list the adapter
                        // shows (the adapter appends later pages to it).
                        List<ForumItem> received = response.getData();
                        if (received == null) {
                            return;
                        }
                        // Example: page 2 returns 15 items, which are appended and leave
                        // reachedEnd false; if it returns 7, they are still appended and
                        // reachedEnd becomes true.
                        if (adapter != null && page != 0) {
                            adapter.addItems(received);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Reached for page 0, or whenever no adapter exists yet.
                            if (received.size() > 0) {
                                /**
                                 * 绑定论坛列表adapter
                                 */
                                items = received;
                                emptyView.setVisibility(View.GONE);
                                // The new adapter wraps items itself, so later edits to items show
                                // after a notify.
                                adapter = new ForumAdapter(getActivity(), items);
                                refreshList.getRefreshableView().setAdapter(adapter);
                            } else {
                                // Only an empty first page reaches this branch; it shows the empty
                                // view, drops the old adapter and ends paging.
                                emptyView.setVisibility(View.VISIBLE);
                                adapter = null;
                                refreshList.getRefreshableView().setAdapter(null);
                                reachedEnd = true;
                                return;
                            }
                        }
                        /**
                         * 若论坛列表items的大小小于15，那么reachedEnd的值为true，否则为false
                         */
                        reachedEnd = received.size() < 15;
                    }
                },

                /**
                 * Response.ErrorListener接口，请求失败时回调，返回服务端回复错误信息
                 */
                new Response.ErrorListener() {
                    /**
                     * 监听请求错误时回调方法，回调错误原因
                     */
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed later page is requested again on the next pull-up.
                        if (page > 0) {
                            page--;
                        }
                        // Ends the spinner on failure too; otherwise the list would stay in its
                        // refreshing state.
                        finishRefresh();
                    }
                },
                sectionNumber,
                page
        );
    }

    /**
     * Shows the current date and time, abbreviated, as the last-updated label of the pull header
     * or footer.
     */
    private void updateRefreshTime(PullToRefreshBase<RecyclerView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
        );
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Posting defers onRefreshComplete until the current callback, such as a refresh listener, has
     * returned.
     */
    private void finishRefresh() {
        refreshList.post(completeRefreshTask);
    }

    /**
     * A single runnable is reused for every completion.
     */
    Runnable completeRefreshTask = new Runnable() {

        @Override
        public void run() {
            refreshList.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this fragment for its whole
        // lifetime, not only while visible.
        EventBus.getDefault().register(this);
    }

    // 新建view的时候会回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forum_item, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the main thread, which lets the handler reload and touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostFinish(PostFinishMessage m){
        // 发帖完成，刷新列表
        Log.e("TAG", "发帖完成了要刷新列表");
        // Resetting the page makes the success path replace the adapter instead of appending.
        page = 0;
        loadItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventZanAndReply(EventMessageZanAndReplyNum zanAndReply){
        int positon=zanAndReply.positon;
        int zanNum=zanAndReply.zanNum;
        int replyNum=zanAndReply.replyNum;
        // `positon` is the row in the list that opened the thread: only the section list on show
        // (resumed, the pager's current page, and in the forum tab that is not hidden) is that
        // list; `items` holds all its rows.
        if (!isResumed() || !getUserVisibleHint() || getParentFragment().isHidden()) {
            return;
        }
        // The counts are stored on the item as strings, and the notify makes the adapter rebind
        // the row.
        ForumItem item=items.get(positon);
        item.setZannum(""+zanNum);
        item.setReplies(""+replyNum);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, named per section.
        Analytics.getInstance().onPageEnd("Course Items Screen " + sectionNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("Course Items Screen " + sectionNumber);
        // One-shot reload: it requests page 0 of the forum id in ChineseBon.cachePath, which
        // LanmuActivity sets on selection, in the fragment of that section only.
        if (ChineseBon.initialized && ChineseBon.cachePath != null && ChineseBon.cachePath.equals(sectionNumber)) {
            page = 0;
            ApiRequests.loadThreadsByForum(
                    new Response.Listener<ForumListResponse>() {
                        @Override
                        public void onResponse(ForumListResponse response) {
                            finishRefresh();

                            List<ForumItem> received = response.getData();
                            if (received == null) {
                                return;
                            }

                            // Page was just set to 0, so this goes to the replace branch unless a
                            // pull-up raises the page before the response.
                            if (adapter != null && page != 0) {
                                adapter.addItems(received);
                                // 数据集改变了必须执行的一个重要方法
                                adapter.notifyDataSetChanged();
                            } else {
                                if (received.size() > 0) {
                                    items = received;
                                    emptyView.setVisibility(View.GONE);
                                    adapter = new ForumAdapter(getActivity(), items);
                                    refreshList.getRefreshableView().setAdapter(adapter);
                                    // A fresh result scrolls back to the first thread.
                                    refreshList.getRefreshableView().smoothScrollToPosition(0);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter = null;
                                    refreshList.getRefreshableView().setAdapter(null);
                                    reachedEnd = true;
                                    return;
                                }
                            }
                            reachedEnd = received.size() < 15;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Unlike loadItems, a failure here leaves the page unchanged, since
                            // the request is always for page 0.
                            finishRefresh();
                        }
                    },
                    ChineseBon.cachePath,
                    0
            );
            ChineseBon.initialized = false;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // 默认是隐藏状态。
        emptyView = (FrameLayout)rootView.findViewById(R.id.frame_empty);
        // Stays hidden until a page-0 load returns no rows.
        emptyView.setVisibility(View.GONE);
        // 新建论坛帖子
        pushButton = (ImageButton)rootView.findViewById(R.id.forum_push);
        pushButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NewPostActivity.launch(getActivity());
            }
        });

        refreshList = (PullToRefreshRecyclerView)rootView.findViewById(R.id.frag_forum_item_recycler);
        RecyclerView rv = refreshList.getRefreshableView();

        // Paging is re-enabled for each new view.
        reachedEnd = false;

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), 1);
        // The dp_12 dimension, in pixels, is the spacing GridDecoration adds between rows.
        int spaceInPixel = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new GridDecoration(spaceInPixel));

        // BOTH enables both pull-down, which refreshes, and pull-up, which loads the next page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 0;
                updateRefreshTime(refreshView);
                loadItems();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // At the end no request is sent, so the refresh must be finished here or the
                // footer would keep spinning.
                if (!reachedEnd) {
                    page ++;
                    updateRefreshTime(refreshView);
                    loadItems();
                } else {
                    Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    finishRefresh();
                }
            }
        });
        // The first load always requests page 0.
        page = 0;

        // 显示刷新状态
        refreshList.setRefreshing();
        // 初始化加载帖子列表
        loadItems();
    }
}
