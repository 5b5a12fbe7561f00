/*
 * Lists the users returned by the following-list request for the current user, with an avatar, a
 * name and an unfollow button per row. Each onResume fetches the list again, replaces the shared
 * list and sets a fresh adapter over it. A row tap opens that user's personal page; an unfollow
 * tap sends a cancel request and, on success, removes the entry from the shared list and redraws.
 */
package com.sydarel.chinesebon.user.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.AttentionBean;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.AttentionListResponse;
import com.sydarel.chinesebon.util.HtmlContentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the users the current user follows.
 */
public class FollowingActivity extends RightOutBaseAppCompatActivity {

    private ListView listView;
    /**
     * Replaced by each reply and shrunk by successful unfollows; the adapter reads it by position.
     */
    private List<AttentionBean> attentionList = new ArrayList<AttentionBean>();

    /**
     *
     * @param context start activity.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context, FollowingActivity.class);
        context.startActivity(intent);
        ChineseBon.enterFromRight(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(R.id.following_lv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, keyed by the signed-in user's id, so currentUser must be set.
        ApiRequests.loadFollowingList(new Response.Listener<AttentionListResponse>() {
            @Override
            public void onResponse(AttentionListResponse response) {
                attentionList = response.getResult();
                // A null result becomes an empty list, so getCount returns 0.
                if (attentionList == null) {
                    attentionList = new ArrayList<AttentionBean>();
                }
                // Every result sets a new adapter, so no adapter reads a list it was not told about.
                Log.e("TAG", "response.getData();" + attentionList.size());
                listView.setAdapter(new FollowingAdapter());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list and adapter stay as they were.
                Toast.makeText(FollowingActivity.this, "Failed to load the following list", Toast.LENGTH_SHORT).show();
            }
        }, ChineseBon.currentUser.getUserId() + "");
    }

        /**
         * Same row binding as the fans list, but the action button always unfollows; getItemId is
         * the position, so ids shift when an entry is removed.
         */
        class FollowingAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return attentionList.size();
            }

            @Override
            public Object getItem(int position) {
                return attentionList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final AttentionBean attention = attentionList.get(position);

                // A row is inflated and its views cached in a holder only when no recycled row is
                // offered; a recycled row keeps its holder and all fields are rebound below.
                if (convertView == null) {
                    Log.e("TAG", "convertView == null" + attention.getUsername());
                    convertView = View.inflate(FollowingActivity.this, R.layout.list_item_attention, null);
                    FollowingViewHolder holder = new FollowingViewHolder();
                    holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.list_item_attention_avatar);
                    holder.nameText = (TextView) convertView.findViewById(R.id.list_item_attention_name);
                    holder.actionButton = (TextView) convertView.findViewById(R.id.list_item_attention_btn);

                    convertView.setTag(holder);
                }

                FollowingViewHolder holder = (FollowingViewHolder) convertView.getTag();
                String avatarPaths = attention.getIcon();
                // The avatar URL is storageBaseUrl followed by the first segment of the icon
                // field; an empty segment falls back to the default avatar.
                String avatarPath = HtmlContentHelper.getFirstSegment(avatarPaths);
                if (!TextUtils.isEmpty(avatarPath)) {
                    String realAvatarPath = ApiRequests.storageBaseUrl + avatarPath;
                    holder.avatar.setImageURI(realAvatarPath);
                }
                else {
                    holder.avatar.setImageResource(R.mipmap.default_avatar_tiny);
                }
                holder.nameText.setText(attention.getUsername());

                // Both listeners are replaced on each bind, so on a recycled row they act on the
                // entry now at this position. The row's user id must parse as an int.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalPageActivity.start(FollowingActivity.this, Integer.parseInt(attention.getZwbuserid()));
                    }
                });

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the cancel with the row's user id and the current user's id; on
                        // failure nothing changes and the row stays.
                        ApiRequests.cancelFollow(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Removes the user bound to this row, then redraws so
                                // the row disappears.
                                attentionList.remove(attention);
                                notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }, null, null, attention.getZwbuserid(), ChineseBon.currentUser.getUserId() + "");
                    }
                });

                return convertView;
            }

            class FollowingViewHolder {
                public SimpleDraweeView avatar;
                public TextView nameText;
                public TextView actionButton;
            }
        }
    }
