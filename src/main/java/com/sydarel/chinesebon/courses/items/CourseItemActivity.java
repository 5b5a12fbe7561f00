/*
 * Shows the child categories of one course category as swipeable tabs, one course list per tab.
 * onCreate reads the category id and title from the launching Intent, sets up the toolbar, then
 * requests the child categories. The pager adapter and tab strip are built only inside the success
 * callback, once `categories` holds the response. The adapter reads `categories` on every call, so
 * that field is shared state between the two classes. Tab selection, resume and pause report
 * screen names that carry the category id to Analytics.
 */
package com.sydarel.chinesebon.courses.items;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.ChildCourseCategory;
import com.sydarel.chinesebon.http.bean.CategoryResponse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class CourseItemActivity extends RightOutBaseAppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Read from the "id" extra, -1 when absent; sent with the category request and appended to
     * every analytics screen name.
     */
    private int categoryId;
    private String title;
    /**
     * Replaced wholesale by the response list; the inner adapter reads it for its count, titles
     * and fragment ids.
     */
    private List<ChildCourseCategory> categories = new ArrayList<>();
    private ViewPager viewPager;
    private CourseTabPagerAdapter pagerAdapter;

    /**
     * The adapter and tabs are created only for a non-empty response, so an empty list leaves the
     * pager with no adapter. A failed request only shows a toast and does not retry.
     */
    private void loadCategories() {
        ApiRequests.loadCategories(this, new Response.Listener<CategoryResponse>() {
            @Override
            public void onResponse(CategoryResponse response) {
                categories = response.getData();
                if (categories.size() > 0) {
                    pagerAdapter = new CourseTabPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);

                    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(viewPager);
                    // Example: 4 child categories give tabs that scroll sideways; 3 give fixed
                    // tabs sharing the width.
                    if (pagerAdapter.getCount() >= 4) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CourseItemActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }, categoryId);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title))
                actionBar.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        // Records a trail entry for this screen before the layout is set.
        ChineseBon.uploadTrail("列表一级"+title);
        setContentView(R.layout.activity_course_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setOffscreenPageLimit(0);
        // Paired with the removal in onDestroy so the pager does not keep calling back into a
        // finished activity.
        viewPager.addOnPageChangeListener(this);
        loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true only allows the (empty) options menu to be
        // displayed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's Up button finishes the activity and plays the right-exit transition
        // instead of the default parent navigation.
        if (id == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based. Example: categoryId 7 and the third tab give "Course Items
        // 7_2".
        Analytics.getInstance().onResume(this, "Course Items " + categoryId + "_" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Course Item " + categoryId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Course Item Screen S" + categoryId);
    }

    /**
     * Each page is a CourseItemFragment built for the id of the child category at that position.
     */
    public class CourseTabPagerAdapter extends FragmentPagerAdapter {

        public CourseTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position, so a
            // page keeps the id it was first built with.
            return CourseItemFragment.newInstance(categories.get(position).getId());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Runs whenever the tab layout asks for titles, so a trail entry is uploaded per call
            // rather than once per user visit.
            ChineseBon.uploadTrail("列表二级"+categories.get(position).getCategoryName());
            return categories.get(position).getCategoryName();
        }
    }
}
