/*
 * Feeds a settings list whose entries are string resource IDs. Position 3 renders as a blank
 * spacer row, and every other position renders as a cell with a title, an optional icon and a
 * divider. getView inflates a layout per view type and reuses recycled cells through a ViewHolder
 * tag. At bind time it reads the shared ChineseBon.currentUser, so position 1 can show the user's
 * email instead of its label and an icon chosen from the user's state.
 */
package com.sydarel.chinesebon.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;

public class SettingAdapter extends BaseAdapter {

    Context context;

    /**
     * String resource IDs, one per row, including the slot at position 3, whose text is never
     * shown because that row is blank.
     */
    int[] items;
    public static int TYPE_ITEM = 0;
    public static int TYPE_BLANK = 1;

    public SettingAdapter(Context context, int[] items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {

        return null == items ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {

        return items[position];
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only hands a TYPE_ITEM
        // row a recycled view that carries a ViewHolder tag.
        return 2;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The spacer is fixed to index 3, so the items array must reserve that slot and hold at
        // least four entries for it to appear.
        if (position == 3) {
            type = TYPE_BLANK;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int mType = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            if (mType == TYPE_ITEM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_setting_cell, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.setting_auth_icon);
                holder.titleTx = (TextView) convertView.findViewById(R.id.setting_item_tx);
                holder.divider = convertView.findViewById(R.id.list_item_setting_cell_divider_margin);
                // Divider visibility is set when a cell is inflated, and again below so that
                // recycled cells match their new position.
                if (position == 3 || position == (items.length - 1)) {
                    holder.divider.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_blank_cell, null);
            }
        }

        if (mType == TYPE_ITEM) {
            holder = (ViewHolder) convertView.getTag();
            // Example: with 6 items the divider is hidden at positions 3 and 5 and shown at 0, 1,
            // 2 and 4.
            holder.divider.setVisibility(position == 3 || position == (items.length - 1) ? View.GONE : View.VISIBLE);
            if (position == 1) {
                // When logged out, or when the user has no email, position 1 falls back to its
                // resource label.
                if (ChineseBon.currentUser == null || ChineseBon.currentUser.getEmail() == null) {
                    holder.titleTx.setText(items[position]);
                } else {
                    holder.titleTx.setText(ChineseBon.currentUser.getEmail());
                }
            } else {
                holder.titleTx.setText(items[position]);
            }
            if (position == 1) {
                // No logged-in user counts as a null state. A null or 0 state shows the
                // uncertified icon, and any other value shows the certified one.
                Integer status = ChineseBon.currentUser == null ? null : ChineseBon.currentUser.getState();
                if (status == null || status == 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setBackgroundResource(R.mipmap.un_certification);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setBackgroundResource(R.mipmap.setting_authentication);
                }
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds a cell's child views, looked up once at inflation and stored as the row's tag.
     */
    public class ViewHolder {
        ImageView icon;
        TextView titleTx;
        View divider;

    }
}
