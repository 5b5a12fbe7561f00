/*
 * Supplies the pages and tab titles of a fragment pager. Each page's fragment comes from
 * BaseFragment.createTabFragment for its position, and the page count is the one fixed at
 * construction.
 */
package com.sydarel.chinesebon.user.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydarel.chinesebon.user.fragment.BaseFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public int count;
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm, Context context, int count, String[] titles) {
        super(fm);

        this.context = context;
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        return BaseFragment.createTabFragment(position);
    }

    @Override
    public int getCount() {

        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The modulo wraps titles when count exceeds their number: with 3 titles, position 4 gets
        // titles[1].
        return titles[position % titles.length];
    }
}
