/*
 * Displays a list of coupons in a RecyclerView, each row showing amount, validity window, scope
 * and a status label. The adapter keeps the caller's list and inflates one row layout per holder.
 * CouponViewHolder.bind maps a coupon to text, colour and price background, and grades coupons
 * with status 1 by the time left until expiry. The static formatDate and getTypeName helpers are
 * public, so the same formatting can be used outside the adapter.
 */
package com.sydarel.chinesebon.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Coupon;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * Stored by reference, so addCoupons appends to this same list.
     */
    private List<Coupon> coupons;

    public CouponAdapter(Activity activity, List<Coupon> coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CouponViewHolder is ever created, so the check guards the cast rather than choosing
        // between row types.
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder couponHolder = (CouponViewHolder) holder;
            Coupon coupon = coupons.get(position);

            couponHolder.bind(coupon);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Returns addAll's result and calls no notify method, so the caller has to trigger the redraw
     * before new rows appear.
     */
    public boolean addCoupons(List<Coupon> newCoupons) {
        return coupons.addAll(newCoupons);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceView;
        private final TextView typeView;
        private final TextView startTimeView;
        private final TextView endTimeView;
        private final TextView statusView;

        public CouponViewHolder(View view) {
            super(view);
            priceView = (TextView) view.findViewById(R.id.list_item_coupon_price);
            typeView = (TextView) view.findViewById(R.id.list_item_coupon_type);
            startTimeView = (TextView) view.findViewById(R.id.list_item_coupon_starttime);
            endTimeView = (TextView) view.findViewById(R.id.list_item_coupon_endtime);
            statusView = (TextView) view.findViewById(R.id.list_item_coupon_used);
        }

        public void bind(Coupon coupon) {
            priceView.setText(ChineseBon.formatPrice(coupon.getAmount()));
            startTimeView.setText(formatDate(coupon.getActiveTime()));
            endTimeView.setText(formatDate(coupon.getExpiryDate()));
            typeView.setText(getTypeName(activity,coupon.getType()));

            // Milliseconds until expiry; zero or a negative value means the coupon has already
            // lapsed.
            long left = coupon.getExpiryDate() - System.currentTimeMillis();
            // Only status 1 is graded by time left; every other status shows as used, with the
            // grey background.
            if (coupon.getStatus() == 1) {   // 未使用
                // Thresholds are tested from widest to narrowest: with 2.5 days left (216,000,000
                // ms) the 3-day test fails against 259,200,000, but the next passes against
                // 172,800,000, so the three-day warning shows in red.
                if(left > 3*24*3600*1000){  // 大于３天
                    statusView.setText(R.string.valid);
                    statusView.setTextColor(activity.getResources().getColor(R.color.home_text_title));
                    priceView.setBackgroundResource(R.mipmap.coupon_high_blue);
                }else if(left > 2*24*3600*1000){    // 3天内到期
                    statusView.setText(R.string.three_day);
                    statusView.setTextColor(activity.getResources().getColor(R.color.red));
                    priceView.setBackgroundResource(R.mipmap.coupon_high_blue);
                }else if(left > 24*3600*1000){ // 2天内到期
                    statusView.setText(R.string.two_day);
                    statusView.setTextColor(activity.getResources().getColor(R.color.red));
                    priceView.setBackgroundResource(R.mipmap.coupon_high_blue);
                }else if(left > 0){ // 1天内到期　
                    statusView.setText(R.string.in_one_day);
                    statusView.setTextColor(activity.getResources().getColor(R.color.red));
                    priceView.setBackgroundResource(R.mipmap.coupon_high_blue);
                }else {   // 过期失效
                    // Expired coupons get the same grey background and title colour as used ones.
                    statusView.setText(R.string.expired);
                    statusView.setTextColor(activity.getResources().getColor(R.color.home_text_title));
                    priceView.setBackgroundResource(R.mipmap.coupon_high_gray);
                }
            }else {   // 已使用
                statusView.setText(R.string.used);
                statusView.setTextColor(activity.getResources().getColor(R.color.home_text_title));
                priceView.setBackgroundResource(R.mipmap.coupon_high_gray);
            }
        }
    }

    // 转换时间获取年月日信息
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Uses the device's default time zone and locale, and creates a new SimpleDateFormat on each
     * call.
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        return sdf.format(date);
    }
    // 功效：优惠卷的适用范围
    public static String getTypeName(Context context,int type) {
        // Any type other than 1, 3 or 5, including 0 or negative values, keeps this catch-all
        // name.
        String typeName = context.getString(R.string.type_all);
        if (type == 1) {
            typeName = context.getString(R.string.one_on_one);
        }
        if (type == 3) {
            typeName = context.getString(R.string.live_courses);
        }
        if (type == 5) {
            typeName = context.getString(R.string.video_courses);
        }
        return typeName;
    }
}
