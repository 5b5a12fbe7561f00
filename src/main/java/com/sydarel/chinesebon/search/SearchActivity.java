/*
 * Hosts the search screen: a text field with a history list under it and, once a keyword is
 * submitted, a tabbed pager of result fragments. History comes from PreferenceStore and is
 * filtered by substring as the user types. Tapping an entry or pressing the keyboard's search key
 * runs doSearch. doSearch stores the keyword in the static ChineseBon.pendingUrl, swaps the
 * history pane for the result pane and builds a fresh pager adapter, and the result fragments read
 * that keyword when their views are created. A tab click moves the pager, and a page change
 * recolors the tabs.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends RightOutBaseAppCompatActivity implements BaseSearchFragment.OnFragmentInteractionListener {
    private EditText searchEditText;
    private TextView cancelButton;

    private LinearLayout resultLayout;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private List<String> searchHistory;
    private boolean destroyed;
    private SearchPagerAdapter pagerAdapter;

    private TextView[] tabViews;
    private int selectedTab;
    private String[] tabTitles;

    private ViewPager viewPager;
    private ArrayList<TextView> tabViewList = new ArrayList<>();
    private ArrayList<TextView> tabViewListExtra = new ArrayList<>();
    TabLayout tabLayout;

    /**
     * Starts this screen from any activity, then applies the right-side entry transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Marks only tab k as selected and clears the others; an index outside 0..2 clears all three.
     * Colors are handled separately by updateTabColors.
     */
    private void highlightTab(int k) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == k);
        }
    }

    /**
     * Backs the history list with a plain list of strings. updateHistory can swap that list, which
     * is how typing narrows the visible rows without changing searchHistory.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        private Context context;
        private List<String> history = null;

        public SearchHistoryAdapter(Context context, List<String> history) {
            this.context = context;
            this.history = history;
        }

        /**
         * Replaces the list reference rather than copying it, then notifies the list view so it
         * redraws with the new rows.
         */
        public void updateHistory(List<String> history) {
            this.history = history;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when convertView is null, and its child
            // views are cached in a ViewHolder tag. The click listeners are attached again on
            // every call because they capture this position's item.
            final String item = history.get(position);

            ViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(SearchActivity.this, R.layout.list_item_search_history, null);
                holder = new ViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.item_list_search_history_name);
                holder.closeButton = (ImageView) convertView.findViewById(R.id.item_list_search_history_close);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry is shown as empty text rather than passed to setText.
            holder.nameView.setText(TextUtils.isEmpty(item) ? "" : item);
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an entry stores it in history again before searching. An empty entry
                    // is searched without being stored.
                    if (!TextUtils.isEmpty(item)) {
                        PreferenceStore.addSearchHistory(item);
                    }
                    doSearch(item);
                }
            });

            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an entry reloads the full history from PreferenceStore, so the text
                    // currently typed is not applied again to the reloaded list.
                    PreferenceStore.removeSearchHistory(item);
                    loadSearchHistory();
                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView nameView;
            public ImageView closeButton;
        }
    }

    /**
     * The two panes are swapped with INVISIBLE rather than GONE, so the hidden one keeps its place
     * in the layout.
     */
    private void showResult(boolean show) {
        if (show) {
            resultLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.INVISIBLE);
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints tab k white on the accent color and every other tab black on the primary color. It is
     * called with 0 when a new pager adapter is set, and with the new page index from the
     * page-change listener.
     */
    private void updateTabColors(int k) {
        for (int i = 0; i < tabViews.length; i++) {
            TextView tabView = tabViews[i];
            if (i == k) {
                tabView.setTextColor(getResources().getColor(R.color.white));
                tabView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                tabView.setTextColor(getResources().getColor(R.color.colorBlack));
                tabView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Records the keyword with uploadTrail, shows the result pane and hides the keyboard. It then
     * publishes the keyword through ChineseBon.pendingUrl before setupViewPager, so the new
     * fragments find it. The null check skips showResult if findViews has not run yet.
     */
    private void doSearch(String keyword) {
        ChineseBon.uploadTrail("搜索" + keyword);
        if (resultLayout != null) {
            showResult(true);
        }
        ChineseBon.hideSoftInput(SearchActivity.this, searchEditText);
        ChineseBon.pendingUrl = keyword;
        setupViewPager();
    }

    /**
     * Looks up the result pane and pager and loads the tab titles; their count sets the number of
     * pages in SearchPagerAdapter.
     */
    private void findViews() {
        resultLayout = (LinearLayout) findViewById(R.id.activity_search_result);
        viewPager = (ViewPager) findViewById(R.id.activity_search_viewpager);
        tabTitles = getResources().getStringArray(R.array.search_tab_title);
    }

    private void setupViewPager() {
        // A new adapter on each search makes the pager call getItem again for each page, producing
        // new fragments that read the current keyword.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        updateTabColors(0);
        viewPager.setCurrentItem(0);
        // Keeps every page alive beside the current one. With three titles the limit is 2, so all
        // three fragments are created, and each starts its request, as soon as the adapter is set.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // Recolors the tabs whenever the pager lands on a new page, including after a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int node) {
                updateTabColors(node);
            }
        });
    }

    /**
     * Creates the history adapter and the list. It must run before loadSearchHistory, which feeds
     * this adapter and attaches it. The adapter is built with searchHistory, which is replaced by
     * updateHistory before the adapter is attached.
     */
    private void setupListView() {
        historyAdapter = new SearchHistoryAdapter(this, searchHistory);
        historyList = (ListView) findViewById(R.id.list);

        historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ChineseBon.hideSoftInput(SearchActivity.this, view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        TextView footer = (TextView) View.inflate(SearchActivity.this, R.layout.list_item_search_history_buttom, null);
        // The footer clears all stored history and then hides both panes, leaving the area blank
        // until a search shows results.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.clearSearchHistory();
                resultLayout.setVisibility(View.INVISIBLE);
                historyList.setVisibility(View.INVISIBLE);
            }
        });
        historyList.addFooterView(footer);
    }

    /**
     * Reads history from PreferenceStore. A null result hides both panes and leaves the adapter
     * unattached; otherwise the full, unfiltered list goes into the adapter and the adapter is set
     * on the list.
     */
    private void loadSearchHistory() {
        searchHistory = new ArrayList<>();
        searchHistory = PreferenceStore.getSearchHistory();
        if (searchHistory == null) {
            resultLayout.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.INVISIBLE);
        } else {
            historyAdapter.updateHistory(searchHistory);
            historyList.setAdapter(historyAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cancelButton = (TextView) findViewById(R.id.activity_search_cancel);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The three tab text views are indexed 0 to 2, and each tag holds its own index for the
        // shared click handler.
        tabViews = new TextView[3];
        tabViews[0] = (TextView) findViewById(R.id.tab_item_search_tiezi);
        tabViews[1] = (TextView) findViewById(R.id.tab_item_search_courses);
        tabViews[2] = (TextView) findViewById(R.id.tab_item_search_users);

        for (int i = 0; i < tabViews.length; i++) {
            final TextView tabView = tabViews[i];
            tabView.setTag(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the pager to the tapped index and marks that tab selected. Once a
                    // pager listener exists, the page change also recolors the tabs.
                    int position = (Integer) v.getTag();
                    viewPager.setCurrentItem(position);
                    highlightTab(position);
                }
            });
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and plays the exit-to-right transition, the counterpart of
                // start.
                finish();
                ChineseBon.exitToRight(SearchActivity.this);
            }
        });
        searchEditText = (EditText) findViewById(R.id.activity_search_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering waits until history has loaded as non-null, because filterHistory
                // walks searchHistory.
                if (searchHistory != null) {
                    historyAdapter.updateHistory(filterHistory(s.toString()));
                }
            }
        });
        /**
         * 软键盘的搜索事件监听
         */
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts either the IME search action or an Enter key event, counting Enter only
                // on ACTION_DOWN so that the key's release does not search a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Empty text falls through to return false: nothing is stored or searched, and
                    // the event is not consumed.
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        ChineseBon.hideSoftInput(SearchActivity.this, searchEditText);
                        PreferenceStore.addSearchHistory(searchEditText.getText().toString());
                        doSearch(searchEditText.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });
        // Order matters here. setupListView creates historyList and the adapter, and findViews
        // finds resultLayout. Only then can showResult and loadSearchHistory touch both panes.
        setupListView();
        findViews();
        selectedTab = 1;
        showResult(false);
        loadSearchHistory();
        destroyed = false;
    }

    /**
     * Keeps entries that contain the query anywhere, case-sensitively, in stored order. An empty
     * query matches every entry, so clearing the field restores the full list. For history
     * ["hello", "hi"] and query "he" the result is ["hello"].
     */
    public List<String> filterHistory(String query) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < searchHistory.size(); i++) {
            if (-1 != searchHistory.get(i).indexOf(query)) {
                list.add(searchHistory.get(i));
            }
        }

        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Search Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Search Screen");
    }

    /**
     * One page per entry in tabTitles, each built by BaseSearchFragment.newInstance with the page
     * index. tabTitles must be loaded by findViews before the adapter is queried.
     */
    public class SearchPagerAdapter extends FragmentStatePagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return BaseSearchFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
