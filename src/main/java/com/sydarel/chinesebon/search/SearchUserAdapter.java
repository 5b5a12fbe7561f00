/*
 * Binds a caller-owned list of SearchUser entries into user search rows with an avatar, name,
 * brief and a teacher badge, recycling rows through a holder kept in the view tag. Avatars load
 * through the SimpleDraweeView from a URL made by prefixing ApiRequests.storageBaseUrl to the
 * user's image path. When the path is empty, a bundled default avatar is used instead. Every row
 * opens PersonalPageActivity for the user id on click, so the context given to the constructor
 * must be an Activity.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchUser;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;

import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

public class SearchUserAdapter extends BaseAdapter {
    private Context context;
    private List<SearchUser> users;
    private AvatarDrawableFactory avatarHelper;
    public SearchUserAdapter(Context context,List<SearchUser> users){
        this.context=context;
        this.users=users;
        avatarHelper=new AvatarDrawableFactory(context.getResources());
    }

    public void addItems(List<SearchUser> items) {
        users.addAll(items);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class UserViewHolder{
       public SimpleDraweeView avatar;
        public ImageView teacherBadge;
       public TextView nameView;
       public TextView briefView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchUser user= users.get(position);
        UserViewHolder holder;
        // When no row is offered for reuse, the row and holder are built and the holder is
        // attached as the tag, which the else branch reads back on later calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_search_result_users, null);
            holder = new UserViewHolder();
            holder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.list_item_search_teacher_image);
            holder.teacherBadge = (ImageView) convertView.findViewById(R.id.icon_isteacher);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_search_teacher_title);
            holder.briefView = (TextView) convertView.findViewById(R.id.list_item_search_teacher_speak);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Each text field is set in both branches, so recycled rows never keep the previous user's
        // name or brief.
        if (!TextUtils.isEmpty(user.getNickname())) {
            holder.nameView.setText(user.getNickname());
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(user.getBrief())) {
            holder.briefView.setText(user.getBrief());
        } else {
            holder.briefView.setText("");
        }
        String imageUrl = user.getImage_url();
        // Example: an image path "a/b.png" becomes storageBaseUrl + "a/b.png" before being handed
        // to the drawee view.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = ApiRequests.storageBaseUrl + imageUrl;
            holder.avatar.setImageURI(imageUrl);
        } else {
            holder.avatar.setImageResource(R.mipmap.default_avatar_large);
        }
        // Only an isTeacher value of exactly 1 shows the badge. Any other value hides it, which
        // also clears a badge left on a recycled row.
        if(user.getIsTeacher()==1){
            holder.teacherBadge.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so it refers to this row's user, not the user
            // the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalPageActivity.start((Activity) context, user.getUserId());
                }
            });
        }else{
            holder.teacherBadge.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalPageActivity.start((Activity) context, user.getUserId());
                }
            });
        }
        return convertView;
    }






}
