/*
 * Shows the current user's followed contacts in an expandable list, grouped by the uppercase first
 * letter of each username's pinyin, with a search header and a letter side bar. loadAttentionList
 * fetches the list over the network. On a non-empty result, applyAttentionList builds groups with
 * groupByInitial, and showGroups installs a fresh ContactAdapter. The shared letters list and
 * displayedGroups are rebuilt together, so a letter's index in letters is its group's position;
 * the side bar and child clicks rely on this. Searching filters allGroups into a new
 * displayedGroups without changing allGroups, and closing the search reloads from the server.
 */
package com.sydarel.chinesebon.chat.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.AttentionBean;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.AttentionListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录页面
 */
public class ContactActivity extends RightOutBaseAppCompatActivity {
    /**
     * Groups from the last server load; search reads from these and never replaces them.
     */
    private ArrayList<ContactGroup> allGroups;
    /**
     * Groups currently on screen, either allGroups or a search result; child clicks index into
     * this list.
     */
    private ArrayList<ContactGroup> displayedGroups;
    /**
     * Sorted group titles, parallel to displayedGroups; addToGroup fills it and groupByInitial
     * sorts it.
     */
    private ArrayList<String> letters;
    private List<AttentionBean> attentionList = new ArrayList<>();

    private PullToRefreshExpandableListView listView;
    private ContactAdapter adapter;
    private SearchView searchView;
    private SideBar sideBar;

    /**
     * Buckets the beans by initial, sorts the caller's letters list in place, and emits one group
     * per letter in that order. For example, initials arriving as B, A, B give letters [B, A],
     * which sorts to [A, B], so group 0 holds the A entry and group 1 both B entries. Each letter
     * was added together with its bucket, so no group gets null members; empty input yields an
     * empty list.
     */
    private ArrayList<ContactGroup> groupByInitial(ArrayList<String> letters, List<AttentionBean> datas) {
        Map<String, ArrayList<AttentionBean>> temp = new HashMap<>();
        for (AttentionBean b : datas) { // 分组
            addToGroup(letters, temp, b);
        }
        ArrayList<ContactGroup> clt = new ArrayList<>();
        Collections.sort(letters);
        for (String c : letters) {
            ArrayList<AttentionBean> items = temp.get(c);
            ContactGroup group = new ContactGroup(c, items);
            clt.add(group);
        }
        return clt;
    }

    /**
     * Opens the screen from caller and applies the app's enter-from-right transition.
     */
    public static void start(Activity caller) {
        caller.startActivity(new Intent(caller, ContactActivity.class));
        ChineseBon.enterFromRight(caller);
    }

    private void updateRefreshTime(PullToRefreshBase<ExpandableListView> refreshView) { //更新刷新时间
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void search(String query) {
        // The keyboard is hidden even when nothing has loaded yet and the method returns early.
        ChineseBon.hideSoftInput(this, searchView);
        List<AttentionBean> results = new ArrayList<>();
        if (allGroups == null) return;
        for (int i = 0; i < allGroups.size(); i++) {
            ArrayList<AttentionBean> group = allGroups.get(i).members;
            for (int j = 0; j < group.size(); j++) {
                AttentionBean data = group.get(j);
                String nickName=data.getUsername();
                // Case-sensitive substring match on the username; an empty query matches everyone,
                // so submitting blank text lists all loaded contacts.
                if (nickName.contains(query))
                    results.add(data);
            }
        }
        // A fresh letters list keeps the side bar aligned with the filtered groups, while
        // allGroups stays intact for later searches.
        letters = new ArrayList<>();
        displayedGroups = groupByInitial(letters, results);
        showGroups(displayedGroups);
    }

    private void addToGroup(ArrayList<String> letters,
                            Map<String, ArrayList<AttentionBean>> temp, AttentionBean data) {
        String name = data.getUsername();
        // The group key is the uppercased first character of the pinyin form of the name.
        String letter = PinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();

        ArrayList<AttentionBean> clt = temp.get(letter);
        // A letter enters letters only when its bucket is first created, so letters holds no
        // duplicates.
        if (clt == null) {
            clt = new ArrayList<>();
            temp.put(letter, clt);
            letters.add(letter);
        }
        clt.add(data);
    }

    private void showGroups(List<ContactGroup> groups) {
        finishRefresh();
        // On an empty result the empty view is set and an empty adapter replaces the previous one.
        if (groups == null || groups.size() <= 0) {
            View emptyView = View.inflate(this, R.layout.view_empty, null);
            listView.getRefreshableView().setEmptyView(emptyView);
            adapter = new ContactAdapter(this, new ArrayList<ContactGroup>());
            listView.getRefreshableView().setAdapter(adapter);
        } else {
            adapter = new ContactAdapter(this, groups);
            ExpandableListView lv = listView.getRefreshableView();
            lv.setAdapter(adapter);
            // Every group is expanded, and onGroupClick consumes taps, so groups stay open.
            for (int i = 0; i < groups.size(); i++) {
                lv.expandGroup(i);
            }

        }
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.activity_contact_sidebar);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.activity_contact_ptrlv_contacts);
        ExpandableListView lv = listView.getRefreshableView();
        // Only pull-down refresh is enabled; there is no loading at the bottom.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                updateRefreshTime(refreshView);
                loadAttentionList();
                // The refresh indicator is posted closed right away, before the request answers;
                // showGroups posts it again when data arrives.
                finishRefresh();

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // letters and the adapter's groups come from the same groupByInitial call, so the
                // letter's index is its group position. The count check covers an adapter
                // installed for an empty result.
                if (letters == null || !letters.contains(s)) return;
                int position = letters.indexOf(s);
                if (position < 0 || position >= adapter.getGroupCount())
                    return;
                ExpandableListView lv = listView.getRefreshableView();
                lv.setSelectedGroup(position);
            }
        });
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // For a child row to exist, the adapter's data must be non-empty, and then it is
                // displayedGroups. The tap opens a chat with that contact and is consumed.
                String zwbuserid=displayedGroups.get(groupPosition).members.get(childPosition).getZwbuserid();
                ChatActivity.start(ContactActivity.this, zwbuserid);
                return true;
            }
        });
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the expanded groups can't be collapsed.
                return true;
            }
        });
        View searchViewLayout = View.inflate(this, R.layout.view_contacts_search, null);
        searchView = (SearchView) searchViewLayout.findViewById(R.id.view_contact_searchview);
        searchView.setIconified(false); //SearchView调用该方法始终是展开搜索框状态.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                search(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does nothing; filtering happens only on submit.
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search reloads the full list from the server rather than reusing
                // allGroups.
                loadAttentionList();
                return false;
            }
        });
        // Added as a non-selectable header, so the search box scrolls with the list.
        lv.addHeaderView(searchViewLayout, null, false);
        loadAttentionList();
    }

    private void loadAttentionList() {
        finishRefresh();
        // Requests the follow list for the current user, with the id passed as a string.
        ApiRequests.loadFollowingList(new Response.Listener<AttentionListResponse>() {
            @Override
            public void onResponse(AttentionListResponse response) {
                attentionList = response.getResult();
                Log.e("TAG", "response.getData();" + (attentionList == null ? 0 : attentionList.size()));
                // A null or empty result returns before applyAttentionList, so the groups already
                // shown stay on screen.
                if (attentionList == null || attentionList.size() <= 0) return;
                applyAttentionList();
            }
        }, new Response.ErrorListener() {
            // Request errors are ignored and the list keeps what it showed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        },"" + ChineseBon.currentUser.getUserId());
    }

    private void applyAttentionList() {
        letters = new ArrayList<>();
        // After a load, displayedGroups and allGroups point to the same list.
        displayedGroups = groupByInitial(letters, attentionList);
        allGroups = displayedGroups;
        // Clearing the query with submit false leaves the new full list shown instead of
        // re-running search.
        searchView.setQuery("", false);
        showGroups(allGroups);
    }

    private void finishRefresh() {
        // Posting runs onRefreshComplete on the UI thread after the current callback finishes,
        // including from network callbacks.
        listView.post(refreshCompleteTask);
    }

    Runnable refreshCompleteTask = new Runnable() {
        @Override
        public void run() {
            listView.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up closes the screen with the matching exit-to-right animation; the event still passes
        // to super.
        if (itemId == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Contact Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Contact Screen");
    }
}
