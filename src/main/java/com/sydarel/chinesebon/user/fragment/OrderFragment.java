/*
 * Shows the user's orders in a pull-to-refresh list that a spinner filters by order status. Each
 * resume drops the cached orders and fetches page one; pulling down refetches page one, and
 * pulling up appends the next page. Every response is stored in allOrders, the unfiltered copy,
 * and the active filter then rebuilds orders, the list the adapter shows, from that copy.
 * filterIndex is the shared state that lets any later load reapply the filter the spinner last
 * chose. initViews must run before any load, because the response handlers write to the views it
 * looks up.
 */
package com.sydarel.chinesebon.user.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.UserOrderAdapter;
import com.sydarel.chinesebon.user.bean.myorder.MyOrderBean;
import com.sydarel.chinesebon.user.bean.myorder.OrderDetailBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    Spinner statusSpinner; // 头部的下拉框
    String[] filterLabels;

    ListView listView; // 列表显示用户订单情况
    PullToRefreshListView refreshListView;
    LinearLayout orderLayout,emptyLayout;
    UserOrderAdapter adapter;
    /**
     * List the adapter renders; the show methods clear and refill this same object in place, so it
     * must stay the list the adapter was built with.
     */
    List<OrderDetailBean> orders;
    /**
     * 本地保存的全部 order 数据，用于复位。
     */
    public List<OrderDetailBean> allOrders;

    /**
     * Page the next pull-up asks for: set to 2 after a non-empty page-one load, then raised by one
     * for each appended page.
     */
    int pageIndex = 1; // 初始页码
    int pageSize = 15; // 页大小
    /**
     * Load modes for loadOrders; any value other than loadInit or loadMore takes the pull-down
     * path.
     */
    public int loadInit = 0; // 初始加载
    public int loadRefresh = 1; // 下拉加载
    public int loadMore = 2; // 上拉加载
    /**
     * Spinner position from 0 to 3; when a load reapplies the filter, any value above 2 is handled
     * like 3.
     */
    public int filterIndex = 0; // 当前筛选项

    /**
     * User id read by reloadOrders and sent with every request; it stays null until the first
     * resume.
     */
    public String token;

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPageEnd("OrderFragment Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name.
        Analytics.getInstance().onPageStart("OrderFragment Screen");
        // Refetching here means that coming back to the screen always starts from page one; the
        // views already exist because onViewCreated runs before onResume.
        reloadOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_order, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and listeners must be set up here, before onResume starts the first load whose
        // callbacks use them.
        initViews(view);

    }

    public void reloadOrders() {
        // loadOrders clears and fills allOrders but never creates it, so a fresh list is needed
        // before the first load.
        allOrders = new ArrayList<>();
        pageIndex = 1;
        // The id is reread on each reload, so a change of stored user takes effect on the next
        // resume.
        token = PreferenceStore.getUserId();
        loadOrders(loadInit);
    }

    public void initViews(View view) {
        filterLabels = new String[]{
                getString(R.string.user_home_page_order_all),
                getString(R.string.user_home_page_order_unpaid),
                getString(R.string.user_home_page_order_progress),
                getString(R.string.user_home_page_order_refund)
        };

        emptyLayout = (LinearLayout) view.findViewById(R.id.fragment_my_course_container_null);
        orderLayout = (LinearLayout) view.findViewById(R.id.fragment_have_order_layout);
        statusSpinner = (Spinner) view.findViewById(R.id.fragment_user_order_spinner);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_user_orser_list);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current time before the request goes out.
                updateLastUpdated(refreshView);
                loadOrders(loadRefresh);
            }

            // 上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateLastUpdated(refreshView);

                loadOrders(loadMore);

            }
        });

        listView = refreshListView.getRefreshableView();
        // BOTH enables the pull-down refresh and the pull-up load-more gestures at once.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        //------------------------------ 绑定订单状态的spinner筛选器 ------------------------------------
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<String>(getContext(), R.layout.fragment_user_order_spinner_text, filterLabels) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Drop-down rows use a different layout from the closed spinner and are inflated
                // anew each time, ignoring convertView.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_order_item, null);
                TextView filterTv = (TextView) view.findViewById(R.id.spinner_item_tx);
                filterTv.setText(filterLabels[position]);
                return view;
            }
        };
        statusSpinner.setAdapter(filterAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The show methods do not read filterIndex, so setting it after the call is
                // harmless; the stored value is what later loads reapply.
                switch (position) {
                    case 0:
                        showAll();
                        filterIndex = 0;
                        break;
                    case 1:
                        showUnpaid();
                        filterIndex = 1;
                        break;
                    case 2:
                        showInProgress();
                        filterIndex = 2;
                        break;
                    case 3:
                        showRefunded();
                        filterIndex = 3;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void showAll() {
        // With nothing loaded yet this returns without touching the list, but the caller still
        // records filterIndex, so the choice is applied once data arrives.
        if (orders == null || allOrders == null || allOrders.size() <= 0) {
            return;
        }
        orders.clear();
        orders.addAll(allOrders);
        adapter.notifyDataSetChanged();
    }


    /**
     * Requests page 1 for init and pull-down, or pageIndex for pull-up, with pageSize rows and the
     * stored token. Init and pull-down replace all cached orders, while pull-up appends to them.
     */
    public void loadOrders(final int loadStatus) {

        // 获取订单数据
        ApiRequests.loadMyOrders(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ChineseBon.logInfo(response);
                // 非加载更多时，返回的数据
                if(loadStatus != loadMore) {
                    if (response != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyOrderBean>() {
                        }.getType();
                        MyOrderBean myOrderBean = gson.fromJson(response, type);
                        ChineseBon.logDebug("json not null" + response);
                        if (myOrderBean != null && myOrderBean.getOrderData() != null) {

                            List<OrderDetailBean> ordersList = null;
                            // 获取orders列表信息
                            if (loadStatus == loadInit) {
                                // On init, orders takes the parsed list itself, and allOrders
                                // keeps a separate copy that the filters can narrow orders from
                                // later.
                                orders = myOrderBean.getOrderData().getOrderList();
                                allOrders.clear();
                                allOrders.addAll(orders);
                            } else {
                                ordersList = myOrderBean.getOrderData().getOrderList();
                            }

                            // The fetched page decides: on a refresh, orders still holds the
                            // filtered rows, which may be none for the active filter.
                            List<OrderDetailBean> fetched = loadStatus == loadInit ? orders : ordersList;
                            if (fetched != null && fetched.size() > 0) {

                                emptyLayout.setVisibility(View.GONE);
                                orderLayout.setVisibility(View.VISIBLE);
                                // 初始加载
                                if (loadStatus == loadInit) {
                                    // The adapter is built over the full page, and the filter call
                                    // that follows narrows that same list in place.
                                    adapter = new UserOrderAdapter(getContext(), orders);
                                    listView.setAdapter(adapter);
                                    if (filterIndex == 0) {
                                        showAll();
                                    } else if (filterIndex == 1) {
                                        showUnpaid();
                                    } else if (filterIndex == 2) {
                                        showInProgress();
                                    } else {
                                        showRefunded();
                                    }
                                } else {
                                    // 下拉刷新的逻辑
                                    if (ordersList != null) {
                                        // A pull-down before any successful init has no adapter
                                        // yet, so one is built here over a new list.
                                        if (adapter == null || orders == null) {
                                            orders = new ArrayList<>();
                                            adapter = new UserOrderAdapter(getContext(), orders);
                                            listView.setAdapter(adapter);
                                        }
                                        orders.clear();
                                        orders.addAll(ordersList);
                                        allOrders.clear();
                                        allOrders.addAll(orders);
                                        if (filterIndex == 0) {
                                            showAll();
                                        } else if (filterIndex == 1) {
                                            showUnpaid();
                                        } else if (filterIndex == 2) {
                                            showInProgress();
                                        } else {
                                            showRefunded();
                                        }
                                    }
                                }
                                // Page one has now been loaded, so the next pull-up asks for page
                                // 2.
                                pageIndex = 2;
                            } else {
                                // An empty first page swaps the list for the empty-state layout,
                                // whatever filter is active.
                                emptyLayout.setVisibility(View.VISIBLE);
                                orderLayout.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            orderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        orderLayout.setVisibility(View.GONE);
                    }

                    // 加载更多时，返回的数据
                }else {
                    if(response != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyOrderBean>(){}.getType();
                        MyOrderBean myOrderBean = gson.fromJson(response, type); // 获取后续以后的数据

                        // 获取orders列表信息
                        List<OrderDetailBean> ordersList = null;
                        if (myOrderBean != null && myOrderBean.getOrderData() != null) {
                            ordersList =  myOrderBean.getOrderData().getOrderList();
                        }

                        // A response without an order list leaves the data and pageIndex as they
                        // are, so the next pull-up asks for the same page again.
                        if(ordersList == null) {
                            ChineseBon.logDebug("no more date");
                        }else{
                            if(orders != null) {
                                orders.addAll(ordersList);
                                allOrders.addAll(ordersList);
                                // For example, after init pageIndex is 2; this pull-up requested
                                // page 2, and now the next one will request page 3.
                                pageIndex += 1;
                                // The new rows were added to orders unfiltered, so the filter is
                                // run again over allOrders to rebuild the view.
                                if (filterIndex == 0) {
                                    showAll();
                                } else if (filterIndex == 1) {
                                    showUnpaid();
                                } else if (filterIndex == 2) {
                                    showInProgress();
                                } else {
                                    showRefunded();
                                }
                            }
                        }
                    }else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        orderLayout.setVisibility(View.GONE);
                    }
                }

                // Ends the pull indicator after every kind of response; without this call the
                // header would keep showing the loading state.
                refreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a failed request the cached orders and the views stay as they were; only the
                // pull indicator is closed.
                refreshListView.onRefreshComplete();
            }
        }, token, loadStatus == loadMore?pageIndex:1, pageSize);
    }

    public void showUnpaid() {
        if (orders == null || allOrders == null || allOrders.size() <= 0) {
            return;
        }
        orders.clear();
        for (int i = 0; i < allOrders.size(); i++) {
            OrderDetailBean order = allOrders.get(i);
            // Orders with status 0 are the ones listed under the unpaid label.
            if (order.getStatus() == 0) {
                orders.add(order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showInProgress() {
        if (orders == null || allOrders == null || allOrders.size() <= 0) {
            return;
        }
        orders.clear();
        for (int i = 0; i < allOrders.size(); i++) {
            OrderDetailBean order = allOrders.get(i);
            // Orders with status 1 are the ones listed under the in-progress label.
            if (order.getStatus() == 1) {
                orders.add(order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showRefunded() {
        if (orders == null || allOrders == null || allOrders.size() <= 0) {
            return;
        }
        orders.clear();
        for (int i = 0; i < allOrders.size(); i++) {
            OrderDetailBean order = allOrders.get(i);
            // The refund filter matches two status values, 4 and 5; every other status appears
            // only under the all label.
            if (order.getStatus() == 4 || order.getStatus() == 5) {
                orders.add(order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateLastUpdated(PullToRefreshBase<ListView> refreshView) {
        // Formats the current time with abbreviated date and time in the device's locale for the
        // pull header's last-updated line.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

}
