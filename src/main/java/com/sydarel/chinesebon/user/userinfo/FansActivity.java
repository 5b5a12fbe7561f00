/*
 * Lists the users returned by the friend-list request for the current user, each with an avatar, a
 * name and a follow button. The list is fetched anew in every onResume; each reply replaces the
 * shared list and installs a fresh adapter that reads it. Tapping a row opens that user's personal
 * page, and tapping follow sends a follow request and, on success, marks the entry as followed and
 * redraws.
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
 * Fans activity show.
 */
public class FansActivity extends RightOutBaseAppCompatActivity {
    private ListView listView;
    /**
     * Replaced by each reply; the adapter below reads it by position.
     */
    private List<AttentionBean> attentionList = new ArrayList<AttentionBean>();

    /**
     *
     * @param context start activity
     */
    public static void start(Activity context){
        Intent intent = new Intent(context, FansActivity.class);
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
        // The list is fetched again each time the screen returns to the front; currentUser must be
        // set for the id.
        ApiRequests.loadFriendList(new Response.Listener<AttentionListResponse>() {
            @Override
            public void onResponse(AttentionListResponse response) {
                List<AttentionBean> result = response.getResult();
                // A reply with a null result becomes an empty list, so getCount returns 0 instead
                // of throwing.
                attentionList = result != null ? result : new ArrayList<AttentionBean>();
                // Every result sets a new adapter, so no adapter reads a list it was not told about.
                Log.e("TAG", "response.getData();" + attentionList.size());
                listView.setAdapter(new FansAdapter());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list and adapter stay in place.
                Toast.makeText(FansActivity.this, "Failed to load fans list", Toast.LENGTH_SHORT).show();
            }
        }, ChineseBon.currentUser.getUserId() + "");
    }

        /**
         * Binds attentionList by position; getItemId is the position itself, so ids are not stable
         * across reloads.
         */
        class FansAdapter extends BaseAdapter {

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
            public View getView(int position, View convertView, ViewGroup parent) {
                final AttentionBean attention = attentionList.get(position);

                // Rows are recycled: a new row is inflated and its views cached in a holder only
                // when no old row is offered; otherwise the old row's holder is reused and every
                // field below is overwritten.
                if (convertView == null) {
                    convertView = View.inflate(FansActivity.this, R.layout.list_item_attention, null);
                    FansViewHolder holder = new FansViewHolder();
                    holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.list_item_attention_avatar);
                    holder.nameText = (TextView) convertView.findViewById(R.id.list_item_attention_name);
                    holder.actionButton = (TextView) convertView.findViewById(R.id.list_item_attention_btn);

                    convertView.setTag(holder);
                }

                FansViewHolder holder = (FansViewHolder) convertView.getTag();
                String avatarPaths = attention.getIcon();
                // Only the first segment of the icon field is used, appended to the storage base
                // URL, so for a segment p the image loads from storageBaseUrl + p. An empty
                // segment shows the default avatar.
                String avatarPath = HtmlContentHelper.getFirstSegment(avatarPaths);
                if (!TextUtils.isEmpty(avatarPath)) {
                    String realAvatarPath = ApiRequests.storageBaseUrl + avatarPath;
                    holder.avatar.setImageURI(realAvatarPath);
                }
                else {
                    holder.avatar.setImageResource(R.mipmap.default_avatar_tiny);
                }

                holder.nameText.setText(attention.getUsername());

                // The listener is set on each bind so it captures this position's entry, not the
                // one a recycled row showed before. The user id must parse as an int or the tap
                // throws.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalPageActivity.start(FansActivity.this, Integer.parseInt(attention.getZwbuserid()));
                    }
                });

                // An isfans value of "1" shows the gray followed label; any other value shows the
                // blue follow button.
                if (attention.getIsfans().equals("1")) {
                    holder.actionButton.setText(R.string.followed);
                    holder.actionButton.setBackgroundResource(R.drawable.shape_rectangle_gray);
                    // Not clickable, so a recycled row that still carries a follow listener from
                    // an earlier binding does not send a request.
                    holder.actionButton.setClickable(false);
                }
                else {
                    holder.actionButton.setText(R.string.follow);
                    holder.actionButton.setBackgroundResource(R.drawable.shape_rectangle_blue);
                    holder.actionButton.setClickable(true);
                    final FansViewHolder holderCopy = holder;
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the follow with the current user's id and the row's user id.
                            ApiRequests.followFriend(new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // On success the entry's isfans becomes "1" and
                                    // notifyDataSetChanged rebinds the row, which then takes the
                                    // followed branch above.
                                    holderCopy.actionButton.setClickable(false);

                                    attention.setIsfans("1");
                                    Log.e("TAG", "ean.setIsfans--1");
                                    notifyDataSetChanged();
                                }
                            }, new Response.ErrorListener() {
                                // A failed follow leaves the entry and button unchanged, so the
                                // user can tap again.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }, null, ChineseBon.currentUser.getUserId() + "", null, attention.getZwbuserid());
                        }
                    });
                }

                return convertView;
            }

            class FansViewHolder {
                public SimpleDraweeView avatar;
                public TextView nameText;
                public TextView actionButton;
            }
        }
    }
