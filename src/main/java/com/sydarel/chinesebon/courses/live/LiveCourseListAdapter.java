/*
 * Binds a list of LiveCourse objects to RecyclerView cards, showing name, price or a free label,
 * start date, a countdown, start time, participant count and a cover image. A GMT time-zone string
 * is built once in the constructor from ChineseBon.getZoneValue and passed to MyCourseAdapter's
 * date and time helpers for every row. The list is held by reference, and addCourses appends to it
 * without notifying, so the caller must refresh the view. Tapping a card opens LiveDetailAct,
 * which needs the context to be an Activity.
 */
package com.sydarel.chinesebon.courses.live;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.LiveCourse;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;

import java.util.List;

public class LiveCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LiveCourse> courses;
    private ImageLoader requestQueue;
    /**
     * Built once per adapter, so a zone change takes effect only when a new adapter is created.
     */
    String timeZone;
    public LiveCourseListAdapter(Context context, List<LiveCourse> courses) {
        this.context = context;
        this.courses = courses;
        this.requestQueue = NetworkManager.getInstance().getImageLoader();
        int value = ChineseBon.getZoneValue();
        // For example, 8 gives "GMT+8", -5 gives "GMT-5" and 0 gives "GMT+0". Negative values are
        // flipped so only one sign appears.
        if (value >= 0) {
            timeZone = "GMT+" + value;
        } else {
            timeZone = "GMT-" + (value * -1);
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from( context );
        View view = layoutInflater.inflate(R.layout.list_item_live_course, parent, false);
        return new LiveCourseViewHolder((view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiveCourse course = courses.get(position);
        if (holder instanceof LiveCourseViewHolder) {
            final LiveCourseViewHolder viewHolder = (LiveCourseViewHolder) holder;

            viewHolder.title.setText(course.getCourseName());
            // 课程价格
            if (course.getTotalPrice() <= 0) {
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.course_item_3));
                viewHolder.price.setText(context.getString(R.string.free));
            } else {
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.user_course_progress_gray));
                viewHolder.price.setText(ChineseBon.formatPrice(course.getTotalPrice()));
            }



            // Date
            viewHolder.date.setText(MyCourseAdapter.formatDate(course.getStartTime(), context, timeZone));
            // Start time and current time are both epoch milliseconds, so the difference is the
            // time left until the course starts.
            String durationText = MyCourseAdapter.formatCountdown(course.getStartTime() - System.currentTimeMillis(), context);
            // Only these two exact strings are replaced by the started label. Any other text from
            // formatCountdown, in another language or wording, is shown unchanged.
            if (durationText.equals("0 分钟后") || durationText.equals("IN 0 MINUTE(S)")) {
                durationText = context.getString(R.string.user_home_page_course_started);
            }
            viewHolder.duringDay.setText(durationText);
            viewHolder.time.setText(MyCourseAdapter.formatTime(course.getStartTime(), timeZone));

            // 参与人数, 有报名人数上限时一并显示上限
            if (course.getUpLimit() > 0) {
                viewHolder.progress.setText(" " + context.getString(R.string.live_participants) + " " + course.getNum() + "/" + course.getUpLimit());
            } else {
                viewHolder.progress.setText(" " + context.getString(R.string.live_participants) + " " + course.getNum());
            }

            viewHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course is read again at click time using the bound position, and the
                    // context cast fails unless it is an Activity.
                    LiveDetailAct.start((Activity) context, courses.get(position).getCourseId());
                }
            });
            String imgUrl = course.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // URLs starting with "http", which includes "https", are used as they are.
                // Anything else gets mediaBaseUrl in front, so "img/a.png" becomes mediaBaseUrl
                // followed by "img/a.png".
                String fullImageUrl = imgUrl.startsWith("http") ? imgUrl : (ApiRequests.mediaBaseUrl + imgUrl);
                viewHolder.image.setImageURI(fullImageUrl);
            } else {
                // A null URI clears any image left from the holder's previous course.
                viewHolder.image.setImageURI((String) null);
            }
        }

    }

    /**
     * No notification is sent here; LiveCourseListAct calls notifyDataSetChanged right after
     * appending.
     */
    public void addCourses(List<LiveCourse> more) {
        courses.addAll(more);
    }
    
    class LiveCourseViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout parent;
        private SimpleDraweeView image;
        private TextView title;
        private TextView date;
        private TextView duringDay;
        private TextView time;
        private TextView progress;
        private TextView price;

        /**
         * Each view is looked up once per inflated item, so binding reuses these fields.
         */
        public LiveCourseViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.live_course_parent);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_course_bg_iv);
            title = (TextView) itemView.findViewById(R.id.itme_user_mycourse_course_name_tv);
            date = (TextView) itemView.findViewById(R.id.item_user_schedule_date_tv);
            price = (TextView) itemView.findViewById(R.id.item_user_mycourse_course_price_tv);
            duringDay = (TextView) itemView.findViewById(R.id.item_user_schedule_during_day_tv);
            progress = (TextView) itemView.findViewById(R.id.item_user_mycourse_course_progress_tv);
            time = (TextView) itemView.findViewById(R.id.item_user_schedule_time_tv);
        }
    }
}
