/*
 * Shows one system-message conversation, identified by the userId extra, as a pull-to-refresh list
 * loaded in pages of up to pageSize messages. Each pull starts a LoadMessagesTask, whose
 * background step reads from ChatManager into the shared messages field and whose result reaches
 * showMessages on the UI thread. currentPage and reachedEnd steer paging: pulling down resets to
 * page 1, and pulling up loads an older page unless the last page was short. On create, the screen
 * also fetches the contact's basic info and saves it locally.
 */
package com.sydarel.chinesebon.chat.message;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.storage.ContactDao;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.LinearDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 系统消息界面
 */
public class SystemMessageActivity extends AppCompatActivity {
    private PullToRefreshRecyclerView listView;
    private View emptyView;
    private MessageAdapter2 adapter;
    private String userId;
    /**
     * The last page fetched; the background task writes it and reads its first element as the
     * anchor for the next page.
     */
    private List<EMMessage> messages;
    /**
     * Set when a page returns fewer than pageSize messages; pull-up then only shows a toast.
     */
    private boolean reachedEnd;
    /**
     * 1 for a fresh load; page 1, or no adapter yet, makes showMessages build a new adapter.
     */
    private int currentPage;

    private final int defaultPageSize = 15;
    private int pageSize = defaultPageSize;

    public SystemMessageActivity() {
        super();
    }

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, SystemMessageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    private void updateRefreshTime(PullToRefreshBase<RecyclerView> refreshView) { //更新刷新时间
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void updateTitle(String userId){
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            String title = null;
            // The three listed ids pick specific titles; any other id falls back to the system
            // reminder title.
            if("148".equals(userId)){
                title = getString(R.string.system_reminder);
            }else if("149".equals(userId)){
                title = getString(R.string.order_reminder);
            }else if("150".equals(userId)){
                title = getString(R.string.course_reminder);
            }else{
                title = getString(R.string.system_reminder);
            }
            bar.setTitle(title);
        }
    }

    private void showMessages(List<EMMessage> messages) {
        if (messages != null && messages.size() != 0) {
            setEmptyVisible(false);
            // A first page, or a missing adapter, gets a new adapter. Later pages are merged into
            // the existing one from the messages field, which holds the same page.
            if (currentPage == 1 || adapter == null) {
                adapter = new MessageAdapter2(this, userId, messages);
                RecyclerView recyclerView = listView.getRefreshableView();
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addMessages(this.messages);
            }

            // loadHistory then replaces the adapter's list with the whole conversation and
            // notifies the view, whatever page was just fetched.
            adapter.loadHistory();
            // With pageSize 15, a page of 9 sets reachedEnd, while exactly 15 leaves it false, so
            // one more pull-up can still run.
            reachedEnd = (messages.size() < pageSize); //还有没有更多历史
        } else {
            // An empty later page leaves the current list and the empty view as they are.
            if(currentPage == 1) {
                setEmptyVisible(true);
            }
        }
        // Reached for empty results too, so the refresh indicator closes after every load.
        finishRefresh();
    }

    class LoadMessagesTask extends AsyncTask<Boolean, Void, List<EMMessage>> {
        @Override
        protected List<EMMessage> doInBackground(Boolean... params) {
            return fetchMessages(params);
        }

        @Override
        protected void onPostExecute(List<EMMessage> messages) {
            deliverMessages(messages);
        }

        /**
         * Runs on the background thread. The first load marks the conversation read and fetches
         * the newest pageSize messages; later loads fetch pageSize messages before the first message
         * of the previous page.
         */
        protected List<EMMessage> fetchMessages(Boolean... isFirst) {
            ChatManager chatManager = ChatManager.getInstance();
            if (isFirst[0]) {
                chatManager.markAllAsRead(userId);
                messages = chatManager.loadMessages(userId, pageSize);
            } else {
                // Without a previous page there is no anchor message, so that null or empty page
                // is returned unchanged.
                if (messages == null || messages.size() <= 0)
                    return messages;
                EMMessage message = messages.get(0);
                messages = chatManager.loadHistory(userId, message.getMsgId(), pageSize);
            }
            return messages;
        }

        protected void deliverMessages(List<EMMessage> messages) {
            showMessages(messages);
        }
    }

    private void loadMessages(boolean isFirst) {
        // The boolean becomes params[0] and chooses between first-page and history loading.
        new LoadMessagesTask().execute(isFirst);
    }

    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadContactInfo() {
        ApiRequests.loadUserBasicInfo(new Response.Listener<Contact>() {
            @Override
            public void onResponse(Contact contact) {
                ChineseBon.logDebug("onResponse:" + (contact == null ? "" : contact.toString()));
                if(contact != null) {
                    // The response is stored under this screen's userId before saving; null
                    // responses and errors are ignored.
                    contact.setUserId(userId);
                    ContactDao.updateContact(SystemMessageActivity.this, contact);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, userId);
    }

    private void finishRefresh() {
        // Posted to the list so onRefreshComplete runs on the UI thread after the current
        // callback, including right after a pull in the reached-end case.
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
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        setContentView(R.layout.activity_message_system);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        updateTitle(userId);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        listView = (PullToRefreshRecyclerView)findViewById(R.id.refresh_list);
        // BOTH enables pull-down for a fresh first page and pull-up for older history.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        reachedEnd = false;
        RecyclerView recyclerView = listView.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new LinearDecoration(4));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                currentPage = 1;
                updateRefreshTime(refreshView);
                loadMessages(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!reachedEnd) {
                    // The page counter advances before loading, so showMessages merges instead of
                    // rebuilding.
                    ++currentPage;
                    updateRefreshTime(refreshView);
                    loadMessages(false);
                } else { // 没有更多历史消息时提示
                    Toast.makeText(SystemMessageActivity.this, R.string.empty_more_content, Toast.LENGTH_SHORT).show();
                    finishRefresh();
                }
            }
        });
        currentPage = 1;
        // Shows the refresh indicator for the initial load; showMessages closes it.
        listView.setRefreshing();
        loadMessages(true);

        // Runs alongside the message load, and its result only updates local contact storage.
        loadContactInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        // Up only finishes the screen; unlike other items, it isn't passed to super.
        if (android.R.id.home == itemId) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "SystemMessage Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "SystemMessage Screen");
    }
}
