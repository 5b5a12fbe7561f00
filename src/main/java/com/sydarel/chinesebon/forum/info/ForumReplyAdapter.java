/*
 * Binds a list of forum replies to list rows, one row per reply in list order. getView inflates
 * list_item_forum_reply only when no recycled row is given, and caches its child views in a
 * ReplyViewHolder kept as the row's tag. It then fills the teacher badge, avatar, name, HTML
 * content and formatted time from the reply at that position. Tapping the avatar opens the
 * author's personal page, which needs the constructor's context to be an Activity.
 */
package com.sydarel.chinesebon.forum.info;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ForumReplyBean;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.util.HtmlContentHelper;

import java.util.List;

public class ForumReplyAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and, cast to Activity, to open the author's page.
     */
    Context context;
    /**
     * The caller's list is stored as given, so a change to it must be followed by
     * notifyDataSetChanged.
     */
    List<ForumReplyBean> replies;

    public ForumReplyAdapter(Context context, List<ForumReplyBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder holder = null;

        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = View.inflate(context, R.layout.list_item_forum_reply, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.list_item_forum_reply_avatar);
            holder.teacherIcon = (ImageView)convertView.findViewById(R.id.list_item_forum_reply_icon_isteacher);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_forum_reply_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.list_item_forum_reply_context);
            holder.timeView = (TextView) convertView.findViewById(R.id.list_item_forum_reply_time);

            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        final ForumReplyBean reply = replies.get(position);

        // Both branches set visibility because a recycled row keeps the badge state of the reply
        // it showed before.
        if (ChineseBon.containsThree(reply.getUser().getIsTeacher()))
            holder.teacherIcon.setVisibility(View.VISIBLE);
        else
            holder.teacherIcon.setVisibility(View.GONE);

        //头像
        String avatarPath = HtmlContentHelper.getFirstSegment(reply.getUser().getIcon());
        // An empty first segment falls back to the bundled avatar; without this reset a recycled
        // row would keep the previous author's image.
        if (!TextUtils.isEmpty(avatarPath)) {
            String avatarUrl = ApiRequests.storageBaseUrl + avatarPath;
            holder.avatar.setImageURI(avatarUrl);
        } else {
            holder.avatar.setImageResource(R.mipmap.default_avatar_tiny);
        }
        // A new listener is set on each bind, and it captures this bind's reply, so a recycled row
        // opens the right user.
        holder.avatar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Throws if the user id is not numeric or the context is not an Activity.
                PersonalPageActivity.start((Activity) context,Integer.parseInt( reply.getUser().getUserId()));
            }
        });
        //昵称
        holder.nameView.setText(reply.getUser().getUsername());

        //内容
        holder.contentView.setText(Html.fromHtml(reply.getContent()));

        //时间
        String time = HtmlContentHelper.formatDateTime(reply.getPostdate());
        holder.timeView.setText(time);

        return convertView;
    }

    /**
     * Caches one row's child views so getView does not repeat the findViewById lookups on recycled
     * rows.
     */
    class ReplyViewHolder {

        SimpleDraweeView avatar;
        TextView nameView;
        ImageView teacherIcon;
        TextView contentView;
        TextView timeView;
    }
}
