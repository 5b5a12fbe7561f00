/*
 * Shows the wish list of the user from UserSession as a single-column pull-to-refresh list, or an
 * empty panel whose link switches the host to its first tab. When the view is created, initData
 * reads the user id and fires the first request, then initViews binds the widgets. Pulling down
 * reloads page one and pulling up fetches the next page. Every request goes through loadWishes,
 * whose callback parses the JSON into WishBean items and then builds the adapter, refills the
 * shared wishes list, or appends to it, while page tracks the next page to ask for.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.UserSession;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequest;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.user.adapter.WishListAdapter;
import com.sydarel.chinesebon.user.bean.WishBean;
import com.sydarel.chinesebon.user.fragment.BaseFragment;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

public class WishListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Next page to request on pull-up. It is set to 2 once a first page with data is shown, and
     * goes up by one after each appended page.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Modes passed to loadWishes: INIT builds the adapter, REFRESH replaces the list contents, and
     * LOAD_MORE appends the next page.
     */
    public int MODE_REFRESH = 0;
    public int MODE_LOAD_MORE = 1;
    public int MODE_INIT = 2;
    String userId;
    /**
     * List handed to the adapter at init; later refreshes and loads change this same object
     * instead of replacing it.
     */
    List<WishBean> wishes;
    LinearLayout emptyLayout;
    PullToRefreshRecyclerView pullRefreshView;
    TextView goCoursesText;
    public WishListAdapter adapter;

    /**
     * Stamps the pull header with the current time as an abbreviated date and time.
     */
    private void setLastUpdated(PullToRefreshBase<RecyclerView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_wish_list, null);
        return view;
    }

    /**
     * initData starts the request before initViews binds the views. The response callback uses
     * emptyLayout and pullRefreshView, so this order depends on the response arriving after this
     * method returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets paging and reads the user id before the first request, because loadWishes sends
     * userId with the call.
     */
    public void initData() {
        page = 1;
        userId = UserSession.getUserId();
        loadWishes(MODE_INIT);
    }

    public void initViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.fragment_my_course_container_null);
        goCoursesText = (TextView) view.findViewById(R.id.fragment_user_mycourse_go_courses_tx);
        goCoursesText.setTextColor(getResources().getColor(R.color.colorAccent));
        goCoursesText.setOnClickListener(this);

        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_user_wishlist_pullview);
        RecyclerView refreshableView = pullRefreshView.getRefreshableView();
        // A span count of 1 gives a single column, and GridDecoration gets a 12 dp spacing
        // converted to pixels.
        refreshableView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        refreshableView.addItemDecoration(new GridDecoration(ChineseBon.dpToPx(getContext(), 12)));
        // Set a listener to be invoked when the list should be refreshed.
        pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // With Mode.BOTH, pulling down reloads page one and pulling up loads the next page.
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                setLastUpdated(refreshView);
                loadWishes(MODE_REFRESH);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                setLastUpdated(refreshView);
                loadWishes(MODE_LOAD_MORE);

            }
        });
    }

    /**
     * The page sent is 1 for INIT and REFRESH and the current page for LOAD_MORE. For example,
     * after init shows page 1, page is 2, so a pull-up asks for page 2, and on success page
     * becomes 3.
     */
    public void loadWishes(final int mode) {
        ApiRequest.getWishList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mode != MODE_LOAD_MORE) {
                    if (response != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ListResponse<WishBean>>() {
                        }.getType();
                        final ListResponse<WishBean> articles = gson.fromJson(response, type);
                        List<WishBean> newWishes = null;
                        // INIT adopts the parsed list as wishes. REFRESH keeps it in newWishes so
                        // it can be copied into the existing list below.
                        if (mode == MODE_INIT) {
                            wishes = articles.getData();
                        } else {
                            newWishes = articles.getData();
                        }
                        // The empty panel is chosen from wishes, which on a refresh still holds
                        // the earlier items at this point.
                        if (wishes == null || wishes.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            pullRefreshView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            pullRefreshView.setVisibility(View.VISIBLE);
                            if (mode == MODE_INIT) {
                                adapter = new WishListAdapter(getContext(), wishes);
                                pullRefreshView.getRefreshableView().setAdapter(adapter);
                            } else {
                                if (adapter != null && wishes != null && newWishes != null) {
                                    // Refills the list object given to the adapter at init rather
                                    // than assigning a new one, then notifies the adapter.
                                    wishes.clear();
                                    wishes.addAll(newWishes);
                                    ChineseBon.log("refresh over");
                                    adapter.notifyChanged();
                                }
                            }
                            // Page 1 has just been shown, so the next pull-up must ask for page 2.
                            page = 2;
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        pullRefreshView.setVisibility(View.GONE);
                    }
                    // Stops the pull indicator on this path whether or not the response was null.
                    pullRefreshView.onRefreshComplete();
                } else {// 如果是加载，则执行如下
                    if (response != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ListResponse<WishBean>>() {
                        }.getType();
                        final ListResponse<WishBean> articles = gson.fromJson(response, type);
                        if (articles.getData() == null)// 没有更多数据
                        {
                            ChineseBon.log("no more date");
                        } else {
                            // Items are appended and page advanced only when data came back and an
                            // initial list exists. Otherwise page stays put, so the next pull-up
                            // asks for the same page again.
                            if (wishes != null) {
                                wishes.addAll(articles.getData());
                                adapter.notifyChanged();
                                page++;
                            }
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        pullRefreshView.setVisibility(View.GONE);
                    }
                    pullRefreshView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On a network error the list and page are left unchanged, and only the pull
                // indicator is stopped.
                pullRefreshView.onRefreshComplete();
            }

        }, userId, mode == MODE_INIT || mode == MODE_REFRESH ? 1 : page, pageSize);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment to be hosted by HomeActivity. Tapping the link switches
        // it to tab 0.
        switch (v.getId()) {
            case R.id.fragment_user_mycourse_go_courses_tx:
                ((HomeActivity) getActivity()).selectTab(0);
                break;
        }
    }
}
