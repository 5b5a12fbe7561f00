package com.sydarel.chinesebon.forum;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ForumTitle;
import com.sydarel.chinesebon.forum.items.ForumItemFragment;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumTitlesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum tab of the home screen: one page per forum section (from loadForums), each a
 * ForumItemFragment with that section's threads. After a new post, the page of the section written
 * to (ChineseBon.launchCount, the position picked in LanmuActivity) is shown.
 */
public class HomeForumFragment extends Fragment {

    private List<ForumTitle> titles = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_forum, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.forum_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.forum_tabs);
        tabLayout.setupWithViewPager(viewPager);

        ApiRequests.loadForums(new Response.Listener<ForumTitlesResponse>() {
            @Override
            public void onResponse(ForumTitlesResponse response) {
                if (getView() == null || response.getData() == null) {
                    return;
                }
                titles = response.getData();
                viewPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager()));
                showPostedSection();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ChineseBon.logInfo(error.getMessage() + "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showPostedSection();
    }

    /** After a new post (ChineseBon.initialized), shows the page of the section written to. */
    private void showPostedSection() {
        if (ChineseBon.initialized && ChineseBon.launchCount < titles.size()) {
            viewPager.setCurrentItem(ChineseBon.launchCount);
        }
    }

    class SectionPagerAdapter extends FragmentPagerAdapter {

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ForumItemFragment.newInstance(titles.get(position).getId());
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ForumTitle title = titles.get(position);
            return ChineseBon.checkChineseLocale(getContext()) ? title.getNameCn() : title.getNameEn();
        }
    }
}
