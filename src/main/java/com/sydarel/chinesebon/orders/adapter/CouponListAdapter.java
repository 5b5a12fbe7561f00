/*
 * Shows a list of coupons, each row with a formatted amount, a start time, an end time and a check
 * mark. The mark is shown only when the coupon reports itself checked. The selection state lives
 * in each Coupon, so changing it and calling notifyDataSetChanged redraws the marks. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.sydarel.chinesebon.orders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Coupon;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class CouponListAdapter extends BaseAdapter{
    private Context context;
    private List<Coupon> coupons;
    private HashMap<String, Boolean> checkedMap = new HashMap<>();
    private int checkedPosition;

    public CouponListAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        this.checkedPosition = -1;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = coupons.get(position);
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_payment_coupon, null);
            holder = new ViewHolder();
            holder.amount = (TextView)convertView.findViewById(R.id.list_item_payment_coupon_price);
            holder.startTime = (TextView)convertView.findViewById(R.id.list_item_coupon_starttime);
            holder.endTime = (TextView)convertView.findViewById(R.id.list_item_coupon_endtime);
            holder.checkedIcon = (ImageView)convertView.findViewById(R.id.list_item_payment_coupon_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.amount.setText(ChineseBon.formatPrice(coupon.getAmount()));
        holder.startTime.setText(formatTime(coupon.getActiveTime()));
        holder.endTime.setText(formatTime(coupon.getExpiryDate()));
        // The else branch is needed because a recycled row may still show the previous coupon's
        // mark. GONE rather than INVISIBLE also removes the space the mark takes.
        if(coupon.isChecked()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Formats a millisecond timestamp as year-month-day with 24-hour time to the second, in the
     * device's default time zone. A new formatter is made per call, so no formatter state is
     * shared between callers.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    class ViewHolder {
        TextView amount;
        TextView startTime;
        TextView endTime;
        ImageView checkedIcon;
    }
}
