/*
 * Maps a tab index to a new fragment: 0 gives courses, 1 wish list, 2 orders and 3 coupons, and
 * any other index gives null.
 */
package com.sydarel.chinesebon.user.fragment;

import android.support.v4.app.Fragment;

import com.sydarel.chinesebon.user.courses.UserCourseFragment;

public class BaseFragment extends Fragment{

  public static int courseTab = 0;
  public static int wishListTab = 1;
  public static int orderTab = 2;
  public static int couponTab = 3;

  public static Fragment createTabFragment(int index) {
    if (index == courseTab) {
      return new UserCourseFragment();
    } else if (index == wishListTab) {
      return new WishListFragment();
    } else if (index == orderTab) {
      return new OrderFragment();
    } else if (index == couponTab) {
      return new CouponFragment();
    } else {
      return null;
    }
  }
}
