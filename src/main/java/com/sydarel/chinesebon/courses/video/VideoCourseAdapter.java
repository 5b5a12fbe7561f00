/*
 * Shows video courses as cards in a RecyclerView list. onCreateViewHolder inflates one card
 * layout, and VideoCourseHolder caches its views once. onBindViewHolder fills those views from the
 * course at the bound position: title, price or a free label, lesson and enrolment counts, cover
 * image, and a click that opens the course detail screen. The constructor keeps the caller's list
 * itself, so addCourses appends to that same list object, and the caller must then notify the
 * adapter.
 */
package com.sydarel.chinesebon.courses.video;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.VideoCourse;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;

import java.util.List;

public class VideoCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoCourse> courses;
    private Context context;
    private ImageLoader imageLoader;

    public VideoCourseAdapter(Context context, List<VideoCourse> courses) {
        this.context = context;
        this.courses = courses;
        imageLoader = NetworkManager.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoCourse course = courses.get(position);
        if (holder instanceof VideoCourseHolder) {
            VideoCourseHolder courseHolder = (VideoCourseHolder) holder;
            courseHolder.titleText.setText(course.getCourseName());
           // A price of zero or less shows the free string in its own color; any positive price
           // goes through ChineseBon.formatPrice on a white label.
           if (course.getTotalPrice()<=0) {
                courseHolder.priceText.setTextColor(context.getResources().getColor(R.color.course_item_3));
               courseHolder.priceText.setText(context.getString(R.string.free));
            } else {
                courseHolder.priceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                courseHolder.priceText.setText(ChineseBon.formatPrice(course.getTotalPrice()));
            }
            // The leading space separates the count from the text before it, so 12 lessons shows
            // as " 12" followed by the lessons string.
            courseHolder.lessonCountText.setText(" " + course.getClassNum() + context.getResources().getString(R.string.course_info_lessons));
            courseHolder.enrollText.setText(" " + course.getNum() + context.getResources().getString(R.string.enrolled));

            ((VideoCourseHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course is looked up again through the position captured when this view
                    // was bound, and its id is passed to the detail activity.
                    VideoDetailAct.start((Activity) context, courses.get(position).getCourseId());
                }
            });
            String url = course.getImgUrl();
            if (!TextUtils.isEmpty(url)) {
                // A path without an http prefix is treated as relative and joined to the media
                // base URL; for example "/covers/a.gif" becomes ApiRequests.mediaBaseUrl +
                // "/covers/a.gif".
                if (!url.startsWith("http")) {
                    url = ApiRequests.mediaBaseUrl + url;
                }
                // animated gifs need a controller that plays them automatically
                String extension = url.substring(url.length() - 3, url.length());
                Log.e("TAG", "img-type= " + extension);
                if (extension.contains("gif")) {
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(url).build();
                    ((VideoCourseHolder) holder).coverImage.setController(draweeController);
                } else {
                    ((VideoCourseHolder) holder).coverImage.setImageURI(url);
                }
            } else {
                ((VideoCourseHolder) holder).coverImage.setImageURI((String) null);
                ((VideoCourseHolder) holder).coverImage.setBackgroundResource(R.mipmap.default_course_activity);
            }
        }
    }

    /**
     * Appends in place without notifying the RecyclerView, so the caller has to call
     * notifyDataSetChanged afterwards, as VideoCourseItemFragment does.
     */
    public void addCourses(List<VideoCourse> courses) {
        this.courses.addAll(courses);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for layout params but not attached (false),
        // because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_video_course_item, parent, false);
        return new VideoCourseHolder(itemView);
    }

    /**
     * Holds the card's views, looked up once per inflated item so that binding does not repeat
     * findViewById.
     */
    class VideoCourseHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView lessonCountText, enrollText;
        private TextView priceText;

        public VideoCourseHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.list_item_course_item_parent);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_course_item_image);
            titleText = (TextView) itemView.findViewById(R.id.list_item_course_item_title);
            lessonCountText = (TextView) itemView.findViewById(R.id.list_item_course_item_speak);
            priceText = (TextView) itemView.findViewById(R.id.item_video_price_tv);
            enrollText = (TextView) itemView.findViewById(R.id.list_item_course_item_stu_num);
        }
    }
}
