/*
 * Hosts the video course categories as tabs over a ViewPager, with two action-bar buttons that
 * switch between paid (2) and free (1) courses. loadCategories stores the chosen type in the
 * static courseType, which VideoCourseItemFragment and the pager adapter read, and then requests
 * the categories. On success it rebuilds the pager with one VideoCourseItemFragment per category.
 * On failure it reverts courseType and the button selection to the type still on screen. The first
 * successful load for an account can also show an introductory dialog.
 */
package com.sydarel.chinesebon.courses.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.ChildCourseCategory;
import com.sydarel.chinesebon.http.bean.CategoryResponse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.widget.dialog.LiveVideoDialog;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.PiwikApplication;

public class VideoCourseListAct extends RightOutBaseAppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;
    private List<ChildCourseCategory> categories = new ArrayList<ChildCourseCategory>();
    /**
     * Static so that the fragments can read the current type; loadCategories writes it, and it is
     * reverted on a failed request.
     */
    public static int courseType;
    public int freeType=1;
    public int paidType=2;
    /**
     * The type whose categories are currently in the pager; it changes only after a load succeeds
     * with at least one category.
     */
    private int shownType = paidType;
    public static void start(Activity context) {
        ChineseBon.uploadTrail("点播课列表精品");
        context.startActivity(new Intent(context, VideoCourseListAct.class));
    }

    private void loadCategories(final int type) {
        // courseType is set before the request so that fragments built from the response get the
        // new type; the error handler restores it if the request fails.
        this.courseType=type;
        ChineseBon.logInfo("loadData---------type--"+type);
        ApiRequests.loadCategories(VideoCourseListAct.this, new Response.Listener<CategoryResponse>() {
            @Override
            public void onResponse(CategoryResponse response) {
                categories = response.getData();
                // An empty category list leaves the current pager, tabs and shownType unchanged.
                if (categories.size() > 0) {
                    shownType = type;
                    // A new adapter replaces every category fragment, so each tab reloads its
                    // courses with the new type.
                    pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);

                    // Four or more tabs scroll, while fewer fill the width; for example 3
                    // categories are fixed and 5 scroll.
                    if (pagerAdapter.getCount() >= 4) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }
                    // introduce video courses unless the dialog was already shown for this account
                    boolean dialogShown;
                    // The shown-flag is stored per account email, and every signed-out user shares
                    // the "not_login" key.
                    String email = ChineseBon.currentUser == null ? "not_login" : ChineseBon.currentUser.getEmail();
                    dialogShown = PreferenceStore.isVideoDialogShown(email);
                    if (!dialogShown) {
                        LiveVideoDialog liveVideoDialog = new LiveVideoDialog(VideoCourseListAct.this, LiveVideoDialog.TYPE_VIDEO);
                        liveVideoDialog.show();
                        liveVideoDialog.setSummary(R.string.video_dialog_content);
                        liveVideoDialog.setBgClolr(R.color.video_course_green);
                        liveVideoDialog.setTitle(R.string.vodeo_course);
                        liveVideoDialog.setIconView(R.mipmap.video_course_icon);
                        liveVideoDialog.setCloseImg(R.mipmap.close_green);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(VideoCourseListAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                // Restoring courseType keeps fragments created later on the type still shown. For
                // example, a failed switch from paid to free sets courseType back to 2 and
                // reselects the left button.
                courseType = shownType;
                ActionBar bar = getSupportActionBar();
                if (bar != null && bar.getCustomView() != null) {
                    View left = bar.getCustomView().findViewById(R.id.exchange_left);
                    View right = bar.getCustomView().findViewById(R.id.exchange_right);
                    if (left != null && right != null) {
                        // The left button stands for paid and the right for free, matching the
                        // click handlers in onCreateOptionsMenu.
                        left.setSelected(shownType == paidType);
                        right.setSelected(shownType == freeType);
                    }
                }
            }
        }, -100);
    }

    /**
     * Replaces the action bar's title with the given layout and returns that view, or null when
     * there is no action bar.
     */
    public View setCustomActionBarView(int id) {
        final ActionBar actionBar = getSupportActionBar();
        View customActionBarView = null;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            LayoutInflater inflater = getLayoutInflater();
            // A throwaway LinearLayout parent lets the layout's params resolve without attaching
            // the view; setCustomView attaches it below.
            customActionBarView = inflater.inflate(id, new LinearLayout(this), false);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(customActionBarView, params);
        }
        return customActionBarView;
    }

    public void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course_list);

        org.piwik.sdk.Tracker tracker = ((PiwikApplication) getApplicationContext()).getTracker();
        org.piwik.sdk.extra.TrackHelper.track().screen("/VideoCourseListAct").title("VideoCourseListAct").with(tracker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bindViews();
        // Paid is the starting type, which matches the left button being preselected in
        // onCreateOptionsMenu.
        loadCategories(paidType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt every time the menu is created, so the selection resets
        // to the left (paid) button.
        menu.clear();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        View customActionBarView = setCustomActionBarView(R.layout.view_actionbar_video);
        // The minimum width is set to the display width so the custom bar spans the whole toolbar.
        customActionBarView.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
        final View exchangeLeft = customActionBarView.findViewById(R.id.exchange_left);
        final View exchangeRight = customActionBarView.findViewById(R.id.exchange_right);
        final View exchangeBack = customActionBarView.findViewById(R.id.exchange_back);
        exchangeLeft.setSelected(true);
        exchangeRight.setSelected(false);
        exchangeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation runs after finish so that the screen slides out to the right.
                ChineseBon.exitToRight(VideoCourseListAct.this);
            }
        });
        exchangeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChineseBon.uploadTrail("点播课列表精品");
                exchangeLeft.setSelected(true);
                exchangeRight.setSelected(false);
                loadCategories(paidType);
            }
        });

        exchangeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChineseBon.uploadTrail("点播课列表免费");
                exchangeLeft.setSelected(false);
                exchangeRight.setSelected(true);
                loadCategories(freeType);
            }
        });
        return true;
    }

    /**
     * One VideoCourseItemFragment per loaded category. As a state adapter, it can recreate pages
     * after they are destroyed, and it uses the courseType value current at that time.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The category id becomes the fragment's section number, which is sent with its course
            // requests.
            return VideoCourseItemFragment.newInstance(categories.get(position).getId(),courseType);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the Chinese category name under a Chinese locale and the English
            // name otherwise.
            return ChineseBon.checkChineseLocale(VideoCourseListAct.this) ? categories.get(position).getCategoryName() : categories.get(position).getCategoryNameEn();
        }
    }
}
