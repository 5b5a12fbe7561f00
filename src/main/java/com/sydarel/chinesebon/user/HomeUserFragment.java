/*
 * Shows the signed-in user's header (avatar, nickname, following and fan counts) above four
 * swipeable tabs. onViewCreated builds the ViewPager, its adapter and the tab header TextViews,
 * then binds the header views and their click listeners. onResume later fills the header from
 * ChineseBon.currentUser and fetches both counts over the network, so those views must already
 * exist when it runs. Tab headers and pager stay in step both ways: swiping calls selectTab
 * through the page listener, and tapping a header moves the pager.
 */
package com.sydarel.chinesebon.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.BaseHomeFragment;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.TabPagerAdapter;
import com.sydarel.chinesebon.user.setting.SettingActivity;
import com.sydarel.chinesebon.user.userinfo.FansActivity;
import com.sydarel.chinesebon.user.userinfo.FollowingActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class HomeUserFragment extends BaseHomeFragment {

    /**
     * Built in onViewCreated from string resources in the order courses, wishlist, order, coupon,
     * and handed to TabPagerAdapter as its page titles.
     */
    String[] tabTitles;

    /**
     * Bound in onViewCreated; refreshUserInfo writes the nickname and refreshCounts writes the two
     * numbers returned by the server.
     */
    TextView userName,attentionCount,fansCount;
    /**
     * Loaded from ApiRequests.storageBaseUrl plus the user's image path; tapping it opens the
     * signed-in user's personal page.
     */
    SimpleDraweeView avatar;/**
     * Number of user tabs.
     */
    public static int tabCount = 4;


    /**
     * ViewPager for switching user tabs.
     */
    ViewPager viewPager;

    /**
     * Adapter that returns appropriate tab fragments for each user tab.
     */
    TabPagerAdapter tabAdapter;

    /**
     * List of tab header TextView objects (courses, wishlist, order and coupon)
     */
    private TextView[] tabViews;

    /**
     * Wrapping rows for the two counts; tapping them opens the following and fans lists.
     */
    private LinearLayout attentionLayout,fansLayout;

    /**
     * Update the tab selection when swiping between the different tabs
     */
    private ViewPager.OnPageChangeListener pageChangeListener =
        new ViewPager.OnPageChangeListener() {
            // Fires when a swipe or a setCurrentItem call lands on a different page, moving the
            // header highlight to the page now shown.
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

    /**
     * Does nothing when no user is signed in, so the header keeps whatever it showed before.
     */
    private void refreshUserInfo(){
    if (ChineseBon.currentUser!=null){
        userName.setText(ChineseBon.currentUser.getNickname());
        // The stored image path is appended to the storage base URL to form the full address that
        // Fresco loads.
        String userUrl = ApiRequests.storageBaseUrl+ChineseBon.currentUser.getImageUrl();
        avatar.setImageURI(userUrl);
    }
    }

    /**
     * Mark the tab header at the given position as selected
     * @param position index of the selected tab
     */
    private void selectTab(int position) {
        // Exactly one header ends up selected: for position 2, headers 0, 1 and 3 are cleared and
        // header 2 is set; a position outside the array clears them all.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    /**
     * Set the tab titles for the textview tab headers
     */
    private void setTabTitles() {

        // Set the tab titles
        for (int i = 0; i < tabViews.length; i++) {
            // Titles come from the adapter rather than from tabTitles directly, so header text
            // matches whatever titles the adapter reports for its pages.
            tabViews[i].setText(tabAdapter.getPageTitle(i));
        }
    }

    /**
     * Sends two independent requests keyed by the current user's id; they can complete in either
     * order, and each one updates only its own counter.
     */
    public void refreshCounts(){
        if (ChineseBon.currentUser!=null){
            ApiRequests.loadMyFollow(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if(s != null){
                        try {
                            JSONObject jsonResponse = new JSONObject(s);
                            // The count is read from the integer result field; a body without it
                            // throws JSONException, which is only logged, so the previous text
                            // stays.
                            int result = jsonResponse.getInt("result");
                            attentionCount.setText(result+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                // Network failures are ignored, so the counter keeps its previous value.
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, ChineseBon.currentUser.getUserId()+"");

            ApiRequests.loadMyFriends(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if(s != null){
                        try {
                            JSONObject jsonResponse = new JSONObject(s);
                            int result = jsonResponse.getInt("result");
                            fansCount.setText(result+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, ChineseBon.currentUser.getUserId()+"");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_user, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each start is matched
        // by an end when the fragment leaves the foreground.
        Analytics.getInstance().onPageEnd("Home User Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so nickname, avatar and counts are reloaded
        // each time the fragment comes back into view.
        refreshUserInfo();
        refreshCounts();
        Analytics.getInstance().onPageStart("Home User Screen");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Initialize user header view with image, username and tabs
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabTitles = new String[]{getString(R.string.user_home_page_title_course)
            ,getString(R.string.user_home_page_title_wish)
            ,getString(R.string.user_home_page_title_order)
            ,getString(R.string.user_home_page_title_coupon)};

        // Get the ViewPager from the resource layout
        viewPager = (ViewPager) view.findViewById(R.id.home_user_tab_viewpage);
        // Keeps one page on each side of the current one alive, so neighbouring tab fragments are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // 上のタイトルに対応するFragmentを表示するためのAdapter
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), tabCount, tabTitles);
        // The adapter was built with the child fragment manager because its pages are fragments
        // nested inside this one.
        viewPager.setAdapter(tabAdapter);

        // 上部のタブのTextViewのリスト
        tabViews = new TextView[tabAdapter.getCount()];
        // The array is sized by the adapter's count, yet exactly four slots are filled here;
        // selectTab and setTabTitles touch every slot, so that count has to be four.
        tabViews[0] = (TextView) view.findViewById(R.id.tab_item_user_courses);
        tabViews[1] = (TextView) view.findViewById(R.id.tab_item_user_wishlist);
        tabViews[2] = (TextView) view.findViewById(R.id.tab_item_user_order);
        tabViews[3] = (TextView) view.findViewById(R.id.tab_item_user_coupon);

        // Set the tab titles in the view and register a change page listener
        setTabTitles();
        // Registered only after the headers exist, since the listener calls selectTab, which reads
        // tabViews.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 上部のタブに対応するクリックリスナーを設定
        for (int i = 0; i < tabViews.length; i++) {
            // The index is stored as the view's tag so the one shared click handler can recover it
            // without capturing the loop variable.
            TextView textView = tabViews[i];
            // 上部のタブのクリックリスナーの設定
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    viewPager.setCurrentItem(position);
                    // Also called directly so that tapping the tab already shown, which fires no
                    // onPageSelected, still marks its header.
                    selectTab(position);
                }
            });

        }

        // 最初の表示タブを設定：initialize the first tab
        viewPager.setCurrentItem(0);
        // Called directly because the pager already sits on page 0, and setting the current item
        // to the page already shown does not fire onPageSelected.
        selectTab(0);

        // user header infomation
        avatar = (SimpleDraweeView)view.findViewById(R.id.user_img);
        userName = (TextView) view.findViewById(R.id.user_name);
        ImageView settingBtn = (ImageView)view.findViewById(R.id.user_setting);
        attentionCount = (TextView)view.findViewById(R.id.user_attention);
        attentionLayout = (LinearLayout)view.findViewById(R.id.user_attention_ll);
        fansCount = (TextView)view.findViewById(R.id.user_fans);
        fansLayout = (LinearLayout)view.findViewById(R.id.user_fans_ll);

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(), HomeActivity.settingFlag);
            }
        });

        // 点击头像直接进入个人中心页
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so a signed-out visitor, who has no user id, cannot open a personal
                // page; intValue unboxes the id returned by getUserId.
                if (ChineseBon.currentUser != null) {
                    PersonalPageActivity.start(getActivity(), ChineseBon.currentUser.getUserId().intValue());
                }
            }
        });
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowingActivity.start(getActivity());
            }
        });
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansActivity.start(getActivity());

            }
        });

    }


}
