/*
 * Hosts the exchange home tab, which holds a settings page and an exchange page as child fragments
 * in R.id.container. onViewCreated adds both through initFragments, then switchTo shows the
 * exchange page to partner users and the settings page to everyone else. Unless
 * ChineseBon.analyticsEnabled is set, the view is cached and reused between onCreateView calls,
 * and the children are added only once. With that flag set, a fresh view is inflated and the
 * children are set up again each time. Analytics page start and end follow onResume and onPause.
 */
package com.sydarel.chinesebon.exchange;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.BaseHomeFragment;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

/**
 * 交换模块首页Fragment
 */
public class HomeExchangeFragment extends BaseHomeFragment {

    private Fragment settingsFragment;       // 设置页面
    private Fragment exchangeFragment;        // 交换模式页面
    private Fragment placeholderFragment = new Fragment();
    private OnFragmentInteractionListener listener;
    private View cachedView;
    /**
     * Set by initFragments; stops onViewCreated from adding the children again when the cached
     * view is reused.
     */
    private boolean initialized = false;        // 初始化标识，是否进行过初始化
    /**
     * The tags let initFragments find children the child fragment manager already holds, such as
     * after the fragment is recreated, instead of adding duplicates.
     */
    private static final String TAG_SETTINGS = "home_exchange_settings";
    private static final String TAG_EXCHANGE = "home_exchange_exchange";

    private void initFragments() {
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();

        settingsFragment = getChildFragmentManager().findFragmentByTag(TAG_SETTINGS);
        if (settingsFragment == null) {
            settingsFragment = ExchangeSettingsFragment.newInstance(0);
        }
        // Both adds go into one transaction and are committed together.
        if (!settingsFragment.isAdded()) {
            mTransaction.add(R.id.container, settingsFragment, TAG_SETTINGS);
        }
        exchangeFragment = getChildFragmentManager().findFragmentByTag(TAG_EXCHANGE);
        if (exchangeFragment == null) {
            exchangeFragment = ExchangeFragment.newInstance();
        }
        if (!exchangeFragment.isAdded()) {
            mTransaction.add(R.id.container, exchangeFragment, TAG_EXCHANGE);
        }
        mTransaction.commit();
        initialized = true;
    }

    enum Mode {
        Settings,
        Exchange,
    }

    /**
     * 切换显示的子页面。
     *
     * @param tab 0：设置页面，1：交换页面
     */
    private void switchTo(int tab) {
        // One child is shown and the other hidden, so both stay added and keep their state between
        // switches; a tab other than 0 or 1 leaves both hidden.
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        // 隐藏所有Fragment
        if (settingsFragment != null) {
            mTransaction.hide(settingsFragment);
        }
        if (exchangeFragment != null) {
            mTransaction.hide(exchangeFragment);
        }
        // 设置选中Tab
        switch (tab) {
            case 0:
                // Reached only when initFragments has not set the field; this add has no tag, so
                // initFragments cannot find the child by tag later.
                if (settingsFragment == null) {
                    settingsFragment = ExchangeSettingsFragment.newInstance(0);
                    if (!settingsFragment.isAdded()) {
                        mTransaction.add(R.id.container, settingsFragment);
                    }
                }
                mTransaction.show(settingsFragment);
                break;
            case 1:
                if (exchangeFragment == null) {
                    exchangeFragment = ExchangeFragment.newInstance();
                    if (!exchangeFragment.isAdded()) {
                        mTransaction.add(R.id.container, exchangeFragment);
                    }
                }
                mTransaction.show(exchangeFragment);
                break;
        }
        mTransaction.commit();
    }

    /**
     * Replaces whatever is in the container with a new instance, so the existing children and
     * their state are dropped; Settings passes currentTab to the new settings fragment.
     */
    protected void showFragment(Mode mode, int currentTab) {
        Fragment newFragment = null;
        switch (mode) {
            case Settings:
                newFragment = ExchangeSettingsFragment.newInstance(currentTab);
                break;
            case Exchange:
                newFragment = ExchangeFragment.newInstance();
                break;
        }

        if (newFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, newFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (ChineseBon.analyticsEnabled) {
            view = inflater.inflate(R.layout.fragment_home_exchange, container, false);
        } else {
            // A view has one parent, so the cached view is detached from its old container before
            // it is returned again.
            if (cachedView == null) {
                cachedView = inflater.inflate(R.layout.fragment_home_exchange, null);
            }
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            view = cachedView;
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPageEnd("Home Exchange Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("Home Exchange Screen");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the cached view the children already exist after the first call; a fresh view
        // (analyticsEnabled) needs initFragments again, which reuses tagged children.
        if (!initialized || ChineseBon.analyticsEnabled) {
            initFragments();
        }
        // A null current user counts as not a partner and gets the settings page.
        if ((ChineseBon.currentUser != null ? ChineseBon.currentUser.getIsPartner() : 0) == 1) {
            switchTo(1);
        } else {
            switchTo(0);
        }
    }

    public interface OnFragmentInteractionListener {
    }
}
