/*
 * Binds a list of Course objects to a RecyclerView, one card per course, showing name, price,
 * spoken language, star rating and a cover image loaded through Fresco. The adapter keeps the
 * caller's list by reference, so addCourses grows that same list, and the caller must notify the
 * adapter afterwards. Tapping a card opens CourseActivity for that course's id, so the adapter
 * must be built with an Activity as its context.
 */
package com.sydarel.chinesebon.courses.items;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.widget.RatingBar;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Course> courses;
    private ImageLoader requestQueue;

    public CourseListAdapter(Context context, List<Course> mCourses) {
        this.context = context;
        this.courses = mCourses;
        this.requestQueue = NetworkManager.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() { return courses.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, final int position) {

        final Course course = courses.get(position);
        if (rvHolder instanceof CourseViewHolder) {
            CourseViewHolder holder = (CourseViewHolder) rvHolder;
            // useHZ is true only when getIsChinesebon returns exactly 1; any other value takes the
            // other path. The title is drawn through ChineseBon.setTextViewText at the view's
            // current text size, so the size set in the layout is kept.
            boolean useHZ = course.getIsChinesebon() == 1;
            float textSize = holder.title.getTextSize();
            ChineseBon.setTextViewText(context, holder.title, course.getCourseName(), useHZ, textSize);

            // 课程价格
            holder.price.setText(ChineseBon.formatPrice(course.getTotalPrice()));

            // 授课语言
            holder.speak.setText(context.getResources().getString(R.string.default_teacher_speak) + course.getLanguage());
            // 课程评分
            holder.rating.setStar(course.getScore());


            // The listener is replaced on every bind because holders are recycled, so a card
            // always opens the course it currently shows.
            holder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course is read again from the list at click time, using the position
                    // captured at bind. The context is cast to Activity here, which fails if the
                    // adapter was built with any other kind of Context.
                    CourseActivity.start((Activity) context, courses.get(position).getCourseId().intValue());
                }
            });

            // 课程图片url, gif 图片需自动播放动画
            String imgUrl = course.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                String fullImageUrl = ApiRequests.storageBaseUrl + imgUrl;
                // The suffix is the last three characters of the full URL: ".../cover.gif" gives
                // "gif" and takes the animated branch, while ".../cover.gif?v=2" gives "v=2" and
                // ".../cover.GIF" gives "GIF", and both of those load as still images, since
                // contains is case-sensitive.
                String fileSuffix = fullImageUrl.substring(fullImageUrl.length() - 3, fullImageUrl.length());
                if (fileSuffix.contains("gif")) {
                    // Fresco's setImageURI does not start animations by default, so GIFs need a
                    // controller with auto-play turned on.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(fullImageUrl)
                            .build();
                    holder.image.setController(controller);
                } else {
                    holder.image.setImageURI(fullImageUrl);
                }
            } else {
                // Setting a null URI clears the image, so a recycled holder does not keep the
                // previous course's picture.
                holder.image.setImageURI((String) null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from( context );
        View view = layoutInflater.inflate(R.layout.list_item_course_item, parent, false);
        return new CourseViewHolder((view));
    }

    /**
     * Appends only and sends no change notification; the caller must call notifyDataSetChanged or
     * a range notify afterwards.
     */
    public void addCourses(List<Course> more) {
        courses.addAll(more);
    }

    /**
     *  课程ViewHolder
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemParent;
        private SimpleDraweeView image;
        private TextView title;
        private TextView price;
        private TextView speak;
        private RatingBar rating;

        /**
         * Looks up all six views once per inflated item, so binding never repeats findViewById.
         */
        public CourseViewHolder(View view) {
            super(view);
            itemParent = (LinearLayout) view.findViewById(R.id.list_item_course_item_parent);
            image = (SimpleDraweeView) view.findViewById(R.id.list_item_course_item_image);
            title = (TextView) view.findViewById(R.id.list_item_course_item_title);
            speak = (TextView) view.findViewById(R.id.list_item_course_item_speak);
            price = (TextView) view.findViewById(R.id.list_item_course_item_price);
            rating = (RatingBar) view.findViewById(R.id.list_item_ratingbar);
        }
    }
}
