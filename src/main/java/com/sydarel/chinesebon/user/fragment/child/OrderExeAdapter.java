/*
 * Builds the rows of a list of finished lessons. Each row shows the lesson number, a star rating,
 * the review text and the lesson's end time in the user's zone. Tapping a row's video area opens a
 * video list when the lesson has video URLs. The constructor builds a GMT offset id once, and
 * formatTime uses it for every row. getView reuses recycled row views through a ViewHolder kept as
 * the view's tag, so child views are looked up only when a row is first inflated.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.user.bean.mycourse.OrderExe;
import com.sydarel.chinesebon.widget.RatingBar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class OrderExeAdapter extends BaseAdapter {

    List<OrderExe> orders;
    Activity activity;
    String timeZoneId;
    public OrderExeAdapter(Activity activity, List<OrderExe> orders) {
        this.activity = activity;
        this.orders = orders;
        // Builds a "GMT+n" / "GMT-n" id from the user's zone offset
        int zoneValue = ChineseBon.getZoneValue();
        if (zoneValue >= 0) {
            timeZoneId = "GMT+" + zoneValue;
        } else {
            // A negative offset is negated so the sign is written only once: -5 gives "GMT-5"
            // rather than "GMT--5".
            timeZoneId = "GMT-" + zoneValue * (-1);
        }
    }

    /**
     * Formats epoch milliseconds as the month abbreviation, day and year, then the 12-hour time
     * with an AM/PM marker, in the zone fixed by the constructor. A new SimpleDateFormat is built
     * on each call, so rows share no formatter state.
     */
    public String formatTime(long utc) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d,yyyy - h:mm aa");
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(utc);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row and not the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflator = LayoutInflater.from(this.activity);
        // Only a fresh row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflator.inflate(R.layout.list_item_mycourse_detail_finished, null);
            holder.layoutVideo = (RelativeLayout) convertView.findViewById(R.id.item_mycourse_detail_finish_video_layout);
            holder.lessonNumTv = (TextView) convertView.findViewById(R.id.item_mycourse_finished_lesson_num_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.item_mycourse_detail_finish_time);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_finish_ratingbar);
            holder.reviewTv = (TextView) convertView.findViewById(R.id.item_mycourse_detail_finished_review_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_mycourse_detail_finish_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this row's order.
        final OrderExe exe = orders.get(position);

        holder.ratingBar.setStar(exe.getScore());
        holder.lessonNumTv.setText(this.activity.getString(R.string.user_my_course_item_lesson) + exe.getExeOrderId() + this.activity.getString(R.string.user_my_course_item_lesson_end));
        holder.titleTv.setText(R.string.user_home_page_order_completed);

        // Adding an empty string turns the value into text, so a null value shows as "null".
        holder.reviewTv.setText(exe.getContext() + "");
        // End time of the lesson: start time plus its duration
        long timeMills = DateUtils2.parseGmtDateTime(exe.getStartTime()) + exe.getSingleHour() * 60 * 1000;
        // The duration is multiplied by 60 * 1000, so it counts minutes: a value of 45 adds
        // 2,700,000 ms to the start time.
        holder.timeTv.setText(formatTime(timeMills));
        // The listener is set again on every bind, so a recycled view opens the videos of the
        // order it now shows.
        holder.layoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lesson with a null or empty URL list ignores the tap.
                if (exe.getVideoUrls() != null && exe.getVideoUrls().size() > 0) {
                    Intent intent = new Intent(activity, VideoListAct.class);
                    intent.addFlags(exe.getExeOrderId());
                    // The URL list travels as the "data" extra, cast to Serializable.
                    intent.putExtra("data", (Serializable)exe.getVideoUrls());
                    VideoListAct.start(activity, intent);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
       RelativeLayout layoutVideo;
       TextView titleTv;
       TextView timeTv;
       TextView reviewTv;
       RatingBar ratingBar;
       TextView lessonNumTv;
   }

}
