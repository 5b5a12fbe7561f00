/*
 * Shows a mixed list of courses in a RecyclerView and picks one of three card layouts from each
 * item's numeric type. getItemViewType maps the type to a view type, onCreateViewHolder inflates
 * the matching layout into one of three holder classes, and onBindViewHolder fills that holder
 * from the same list entry and sets a click that opens the detail screen for that kind of course.
 * The list is held by reference and the time zone label is fixed once at construction, so every
 * bind shares both.
 */
package com.sydarel.chinesebon.courses;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.NewHomeCourseBean;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference without copying; getItemCount and every bind read it
     * directly, so the caller must notify the adapter after changing it.
     */
    private List<NewHomeCourseBean> courses;

    /**
     * Used to inflate layouts and read resources, and cast to Activity when a card is clicked, so
     * clicks need it to be an Activity or the cast fails.
     */
    private Context context;
    /**
     * Zone label such as "GMT+8", built once in the constructor and passed to the date and time
     * formatters for live courses.
     */
    String timeZone;

    public CourseListAdapter(Context c, List<NewHomeCourseBean> cs) {
        context = c;
        courses = cs;
        // The sign is written out explicitly: 8 gives "GMT+8", 0 gives "GMT+0", and -5 is negated
        // to 5, giving "GMT-5".
        int zoneValue = ChineseBon.getZoneValue();
        if (zoneValue >= 0) {
            timeZone = "GMT+" + zoneValue;
        } else {
            timeZone = "GMT-" + zoneValue * (-1);
        }


    }

    /**
     * 1： 1对1  课程
     * 3： 直播
     * 5： 录播
     */
    @Override
    public int getItemViewType(int position) {
        int type = courses.get(position).getType();
        // Any type other than 3 or 5 falls back to 1, so an unknown type such as 0 or 2 still gets
        // the one-to-one layout.
        return (type == 1 ? 1: (type == 3? 3: (type == 5? 5: 1)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The holder class created here is what onBindViewHolder later casts to for the same view
        // type, so the branches in both methods must stay in step.
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_live_course, parent, false);
            holder = new LiveCourseHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_video_course_item, parent, false);
            holder = new VideoCourseHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_type_course, parent, false);
            holder = new TypeCourseHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewHomeCourseBean bean = courses.get(position);
        // The view type is computed again from the same position so that the cast below matches
        // the holder created for it.
        int viewType = getItemViewType(position);
        if (viewType == 3) {
            LiveCourseHolder liveHolder = (LiveCourseHolder) holder;
            liveHolder.nameText.setText(bean.getProductName());
            // Both colour and text are set in each branch because a recycled holder keeps the
            // previous item's values; a price of 0 or less shows the free label.
            if (bean.getPrice() <= 0) {
                liveHolder.priceText.setTextColor(context.getResources().getColor(R.color.course_item_3));
                liveHolder.priceText.setText(context.getString(R.string.free));
            } else {
                liveHolder.priceText.setTextColor(context.getResources().getColor(R.color.user_course_progress_gray));
                liveHolder.priceText.setText(ChineseBon.formatPrice(bean.getPrice()));
            }
            // Date, countdown and clock time all come from the start time; the countdown gets the
            // start time minus now, which is negative once the course has begun.
            liveHolder.dateText.setText(MyCourseAdapter.formatDate(bean.getStartTime(), context, timeZone));
            String duration = MyCourseAdapter.formatCountdown(bean.getStartTime() - System.currentTimeMillis(), context);
            // When the countdown text equals either of these two literal zero-minute forms, the
            // started label is shown instead.
            if (duration.equals("0 分钟后") || duration.equals("IN 0 MINUTE(S)")) {
                duration = context.getString(R.string.user_home_page_course_started);
            }
            liveHolder.durationText.setText(duration);
            liveHolder.timeText.setText(MyCourseAdapter.formatTime(bean.getStartTime(), timeZone));
            // With a limit, the text shows enrolled over limit, e.g. 12/30; a limit of 0 or less
            // shows only the enrolled count, e.g. 12.
            if (bean.getUpLimit() > 0) {
                liveHolder.progressText.setText(" " + context.getString(R.string.live_participants) + " " + bean.getOrderNum() + "/" + bean.getUpLimit());
            } else {
                liveHolder.progressText.setText(" " + context.getString(R.string.live_participants) + " " + bean.getOrderNum());
            }

            // The course is looked up again by the bound position when the click happens, so the
            // list must still hold an entry at that position then.
            liveHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailAct.start((Activity) context, courses.get(position).getServiceId());
                }
            });
            String imgUrl = bean.getImgUrl();
            // A null or empty URL clears the cover.
            if (!TextUtils.isEmpty(imgUrl)) {
                // A relative path gets the media base URL in front; any value starting with
                // "http", https included, is used unchanged.
                if (!imgUrl.startsWith("http")) {
                    imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
                }

                liveHolder.coverImage.setImageURI(imgUrl);
            } else {
                // Clearing matters because the holder may be recycled from an item that had a
                // cover.
                liveHolder.coverImage.setImageURI((Uri) null);
            }
            liveHolder.tagView.setVisibility(View.VISIBLE);
        } else if (viewType == 5) {
            VideoCourseHolder videoHolder = (VideoCourseHolder) holder;
            videoHolder.titleText.setText(bean.getProductName());
            if (bean.getPrice() <= 0) {
                videoHolder.priceText.setTextColor(context.getResources().getColor(R.color.course_item_3));
                videoHolder.priceText.setText(context.getString(R.string.free));
            } else {
                videoHolder.priceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                videoHolder.priceText.setText(ChineseBon.formatPrice(bean.getPrice()));
            }
            // Each count is written as a leading space, the number, then a localized suffix, e.g.
            // " 8" followed by the lessons string.
            videoHolder.speakText.setText(" " + bean.getClassNum() + context.getResources().getString(R.string.course_info_lessons));
            videoHolder.stuNumText.setText(" " + bean.getOrderNum() + context.getResources().getString(R.string.enrolled));
            videoHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailAct.start((Activity) context, courses.get(position).getServiceId());
                }
            });

            String imgUrl = bean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                if (!imgUrl.startsWith("http")) {
                    imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
                }
                videoHolder.coverImage.setImageURI(imgUrl);
            } else {
                videoHolder.coverImage.setImageURI((Uri) null);
            }
            videoHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            // One-to-one branch, also taken for any unrecognised type.
            TypeCourseHolder typeHolder = (TypeCourseHolder) holder;
            // The storage base URL is put in front of the stored path in every case.
            typeHolder.coverImage.setImageURI(ApiRequests.storageBaseUrl + bean.getImgUrl());
            float size = typeHolder.titleText.getTextSize();
            ChineseBon.setTextViewText(context, typeHolder.titleText, bean.getProductName(), true, size);
            typeHolder.speakText.setText(bean.getLanguage());
            // In a Chinese locale the class count is wrapped in a fixed Chinese phrase; otherwise
            // it is followed by a space and the localized classes string, e.g. "12 " plus that
            // string.
            if (ChineseBon.checkChineseLocale(context)) {
                typeHolder.numText.setText("共" + bean.getClassNum() + "节课");
            } else {
                typeHolder.numText.setText(bean.getClassNum() + " " + context.getString(R.string.classes));
            }
            // The per-lesson unit price is shown with one decimal, followed by the jieke string.
            typeHolder.priceText.setText(ChineseBon.formatPriceOneDecimal(bean.getUnitPrice()) + context.getString(R.string.jieke));
            typeHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other two branches, this listener uses the bean captured at bind
                    // time instead of looking the position up again.
                    CourseActivity.start((Activity) context, bean.getServiceId());
                }
            });
            typeHolder.tagView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // One card per entry in the shared list.
        return courses.size();
    }

    /**
     * 直播
     */
    class LiveCourseHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverImage;

        private TextView nameText;
        private TextView dateText;
        private TextView priceText;

        private TextView durationText;
        private TextView progressText;

        private TextView timeText;
        private TextView tagView;

        private RelativeLayout parentLayout;

        /**
         * Resolves every view of the live card once, so that binding only sets values.
         */
        public LiveCourseHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.live_course_parent);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.item_course_bg_iv);
            nameText = (TextView) itemView.findViewById(R.id.itme_user_mycourse_course_name_tv);
            dateText = (TextView) itemView.findViewById(R.id.item_user_schedule_date_tv);
            priceText = (TextView) itemView.findViewById(R.id.item_user_mycourse_course_price_tv);

            durationText = (TextView) itemView.findViewById(R.id.item_user_schedule_during_day_tv);
            progressText = (TextView) itemView.findViewById(R.id.item_user_mycourse_course_progress_tv);
            timeText = (TextView) itemView.findViewById(R.id.item_user_schedule_time_tv);
            tagView = (TextView) itemView.findViewById(R.id.tag_live);
        }
    }

    /**
     * 录播
     */
    class VideoCourseHolder extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;

        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView speakText;

        private TextView priceText;

        private TextView stuNumText;

        private TextView tagView;

        /**
         * Resolves the recorded-course card views once per holder.
         */
        public VideoCourseHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.list_item_course_item_parent);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_course_item_image);
            titleText = (TextView) itemView.findViewById(R.id.list_item_course_item_title);
            speakText = (TextView) itemView.findViewById(R.id.list_item_course_item_speak);
            priceText = (TextView) itemView.findViewById(R.id.item_video_price_tv);

            stuNumText = (TextView) itemView.findViewById(R.id.list_item_course_item_stu_num);
            tagView = (TextView) itemView.findViewById(R.id.tag_video);
        }
    }

    /**
     * Holds the views of the one-to-one card, used for type 1 and for any unrecognised type.
     */
    class TypeCourseHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView speakText;
        private TextView numText;
        private TextView priceText;
        private TextView tagView;

        public TypeCourseHolder(View itemView) {
            super(itemView);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.list_item_type_course_parent);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_type_course_image);
            titleText = (TextView) itemView.findViewById(R.id.list_item_type_course_title);
            speakText = (TextView) itemView.findViewById(R.id.list_item_type_course_speak);
            numText = (TextView) itemView.findViewById(R.id.list_item_type_course_num);
            priceText = (TextView) itemView.findViewById(R.id.list_item_type_course_price);
            tagView = (TextView) itemView.findViewById(R.id.tag_onetoone);
        }
    }
}
