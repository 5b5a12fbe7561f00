/*
 * Lists the user's coupons in a pull-to-refresh grid with paging and redeems coupon codes.
 * initViews loads page 1. Pull-down resets to page 1, and pull-up moves to the next page unless
 * the last page was short. loadCoupons passes each non-empty page to showCoupons, which appends
 * pages after the first and rebuilds the adapter for page 1. A successful redemption reloads from
 * page 1.
 */
package com.sydarel.chinesebon.user.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Coupon;
import com.sydarel.chinesebon.bean.CouponList;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.adapter.CouponAdapter;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.List;

public class CouponFragment extends BaseFragment{

  private EditText couponCodeInput;
  private TextView exchangeButton;
  private TextView aboutButton;

  private PullToRefreshRecyclerView couponList;
  /**
   * Set by showCoupons when a page holds fewer than 15 coupons; pull-up then stops asking for
   * more.
   */
  private boolean noMoreData;
  /**
   * 1-based page number. Pull-up advances it before the request, and a failed request steps it
   * back.
   */
  private int pageIndex = 1;
  CouponAdapter couponAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_coupon, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initViews(view);
  }

  private void initViews(View view) {
    couponCodeInput = (EditText) view.findViewById(R.id.fragment_user_coupon_edittext);
    exchangeButton = (TextView) view.findViewById(R.id.fragment_user_coupon_exchange);
    aboutButton = (TextView) view.findViewById(R.id.fragment_user_coupon_about);
    aboutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AlertDialog aboutDialog = new AlertDialog.Builder(getContext()).setMessage(
            R.string.about_coupon_content).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).create();
        aboutDialog.show();
      }
    });


    couponList = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_user_coupon_list);
    int spacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
    // A one-column grid, with GridDecoration adding dp_10 spacing between items.
    couponList.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 1));
    couponList.getRefreshableView().addItemDecoration(new GridDecoration(spacing));
    // BOTH enables pull-down refresh and pull-up paging.
    couponList.setMode(PullToRefreshBase.Mode.BOTH);
    couponList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        pageIndex = 1;
        updateRefreshTime(pullToRefreshBase);
        loadCoupons();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        if (!noMoreData) {
          pageIndex++;
          updateRefreshTime(pullToRefreshBase);
          loadCoupons();
        } else {
          // No request is made here, so the refresh indicator has to be stopped by hand.
          Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
          stopRefreshing();
        }
      }
    });

    exchangeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // An empty code field sends no request.
        if(!TextUtils.isEmpty(couponCodeInput.getText())) {
          exchangeCoupon(couponCodeInput.getText().toString());
        }
      }
    });

    pageIndex = 1;
    loadCoupons();
  }

  private void updateRefreshTime(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
  }

  private void loadCoupons() {
    ApiRequests.loadCoupons(new Response.Listener<CouponList>() {
      @Override public void onResponse(CouponList list) {
        // The indicator is stopped before the body is checked. A null or empty page leaves the
        // shown rows, noMoreData and the advanced pageIndex as they are.
        stopRefreshing();
        if (list == null) return;
        if (list.getCouponList().size() < 1) return;
        showCoupons(list.getCouponList());
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        stopRefreshing();
        // Only pages above 1 are stepped back, so a failed pull-up asks for the same page next
        // time. For example, if page 3 fails, pageIndex returns to 2 and the next pull-up asks for
        // 3 again.
        if (pageIndex > 1) pageIndex--;
      }
    }, ChineseBon.currentUser.getUserId(), pageIndex, 0);
  }

  private void exchangeCoupon(String couponCode) {
    ApiRequests.activateCoupon(new Response.Listener<Coupon>() {
      @Override public void onResponse(Coupon response) {
        // A null body shows no dialog and does not reload.
        if (response != null) {
          // Reloads from page 1, then confirms the redemption.
          pageIndex = 1;
          loadCoupons();
          AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(R.string.exchange_success).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          }).create();
          dialog.show();
        }
      }
    }, new Response.ErrorListener() {
      // Any request error, network failures included, shows the same "not valid" dialog.
      @Override public void onErrorResponse(VolleyError error) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(R.string.exchange_not_valid).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).create();
        dialog.show();
      }
    }, ChineseBon.currentUser.getUserId(), couponCode);
  }

  private void showCoupons(List<Coupon> coupons) {
    // Rows are appended only after page 1. On page 1 a new adapter replaces the old rows, and an
    // empty first page returns before noMoreData is touched.
    if (couponAdapter != null && pageIndex != 1) {
      couponAdapter.addCoupons(coupons);
      couponAdapter.notifyDataSetChanged();
    } else {
      if (coupons.size() > 0) {
        couponAdapter = new CouponAdapter(getActivity(), coupons);
        couponList.getRefreshableView().setAdapter(couponAdapter);
      } else {
        return;
      }
    }
    // Pages hold up to 15 coupons. A full page of 15 leaves paging open, while 7 coupons mark the
    // end.
    noMoreData = coupons.size() < 15;
    couponList.onRefreshComplete();
  }

  private void stopRefreshing() {
    // The completion call is posted to the list view's message queue rather than made directly.
    couponList.post(stopRefreshTask);
  }

  Runnable stopRefreshTask = new Runnable() {
    public void run() {
      couponList.onRefreshComplete();
    }
  };
}
