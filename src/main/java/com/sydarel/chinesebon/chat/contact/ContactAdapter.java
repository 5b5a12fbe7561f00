/*
 * Adapts a list of ContactGroup objects to an ExpandableListView. Each group is a letter header,
 * and each member is a row with avatar, username and divider. The list is kept by reference, and
 * ContactActivity supplies a new adapter for each result rather than changing it. Child rows are
 * recycled through a ViewHolder stored as the view tag, while header views are inflated anew on
 * each call.
 */
package com.sydarel.chinesebon.chat.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.AttentionBean;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

public class ContactAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ContactGroup> groups;
    private AvatarDrawableFactory avatarLoader;

    class ViewHolder {
        public TextView nameText;
        public View divider;
        public SimpleDraweeView avatar;
    }

    public ContactAdapter(Context context, List<ContactGroup> groups) {
        this.context = context;
        this.groups = groups;
        avatarLoader = new AvatarDrawableFactory(context.getResources());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).members.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the product of the two positions: (2,3) gives 6, and every row in group 0
        // gives 0; hasStableIds returns false.
        return groupPosition * childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ContactGroup group = groups.get(groupPosition);
        AttentionBean data = group.members.get(childPosition);
        ViewHolder holder;
        if (convertView == null) { // 若此视图未被加载
            convertView = View.inflate(context, R.layout.list_item_contact_body, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.list_item_contact_line);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.contact_image);
            convertView.setTag(holder);
        } else { // 若此视图已经加载过，直接返回之前的引用
            holder = (ViewHolder) convertView.getTag();
        }
        String icon= data.getIcon();
        String name=data.getUsername();

        // A null or empty icon shows the bundled default avatar; otherwise the icon is treated as
        // a path appended to the storage base URL.
        if(!TextUtils.isEmpty(icon)){
            String avatarUrl = ApiRequests.storageBaseUrl+icon;
            holder.avatar.setImageURI(avatarUrl);
        }else{
            holder.avatar.setImageResource(R.mipmap.default_avatar_tiny);
        }

        holder.nameText.setText(name);
        // Hides the divider under a group's last row. Both branches set visibility because a
        // recycled view keeps its previous state.
        if (childPosition == group.members.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContactGroup group = groups.get(groupPosition);
        // convertView is ignored, so each header is a freshly inflated TextView.
        TextView partitionView = (TextView) View.inflate(context, R.layout.list_item_contact_header, null);
        partitionView.setText(group.title);
        return partitionView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
