/*
 * Shows a simpler home screen: a vertical list of carousel banners, a vertical list of products,
 * and a button that opens all courses. onViewCreated configures both RecyclerViews and then calls
 * loadHomeData. Its single request fills the banners through RecommendAdapter and the products
 * through CourseListAdapter.
 */
package com.sydarel.chinesebon.courses;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Carousel;
import com.sydarel.chinesebon.bean.CarouselAndProductList;
import com.sydarel.chinesebon.bean.NewHomeCourseBean;
import com.sydarel.chinesebon.home.BaseHomeFragment;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.widget.LinearDecoration;

import java.util.List;

public class NewHomeCoursesFragment extends BaseHomeFragment {

  private final int spacing = 8;
  RecyclerView carouselRecycler;
  RecyclerView productRecycler;
  Button seeAllButton;
  private View rootView;

  RecommendAdapter carouselAdapter;
  CourseListAdapter productAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_new_home_courses, null);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    carouselRecycler = (RecyclerView) view.findViewById(R.id.recycler1);
    productRecycler = (RecyclerView) view.findViewById(R.id.recycler2);
    seeAllButton = (Button)view.findViewById(R.id.see_all);
    seeAllButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AllCoursesActivity.start(getActivity());
      }
    });
    LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getContext());
    recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    carouselRecycler.setLayoutManager(recommendLayoutManager);
    // Both lists have nested scrolling turned off and use the same dp spacing between items.
    carouselRecycler.setNestedScrollingEnabled(false);
    carouselRecycler.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(getContext(), spacing)));

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    productRecycler.setLayoutManager(layoutManager);
    productRecycler.setNestedScrollingEnabled(false);
    productRecycler.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(getContext(), spacing)));

    // Loading starts only after both recyclers have layout managers, so an adapter set from the
    // response finds them ready.
    loadHomeData();
  }

  private void loadHomeData() {
    ApiRequests.loadProductCarousel(new Response.Listener<CarouselAndProductList>() {
      @Override
      public void onResponse(CarouselAndProductList response) {
        if (response != null) {
          List<Carousel> carouselList = response.getCarouselList();
          showCarousel(carouselList);
          List<NewHomeCourseBean> productList = response.getProductList();
          showProducts(productList);
        }
      }
    },new Response.ErrorListener() {
      // Failures are ignored: both lists stay empty and no message is shown.
      @Override public void onErrorResponse(VolleyError error) {

      }
    });
  }

  private void showCarousel(List<Carousel> carouselList) {
    if (carouselList != null) {
      // The adapter is built from the first non-null list only; later calls reattach that same
      // adapter without passing it the new list.
      if (carouselAdapter == null) {
        carouselAdapter = new RecommendAdapter(getActivity(),carouselList);
      }
      carouselRecycler.setAdapter(carouselAdapter);
    }
  }

  private void showProducts(List<NewHomeCourseBean> productList) {
    if (productList != null) {
      // Same reuse rule as showCarousel: only the first non-null product list builds the adapter.
      if (productAdapter == null) {
        productAdapter = new CourseListAdapter(getActivity(), productList);
      }
      productRecycler.setAdapter(productAdapter);
    }
  }

}
