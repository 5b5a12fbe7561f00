/*
 * Shows MyCourse records as video-course cards with a cover, a name and, unless hideProgress is
 * set, a lesson progress line "exeOrderId/classNum". Relative cover paths are prefixed with
 * storageBaseUrl. URLs ending in "gif" get an auto-playing Fresco controller and others a plain
 * URI. Tapping a card starts UserCourseVideoInfoActivity with the order id cast to int.
 */
package com.sydarel.chinesebon.user.courses.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.courses.info.UserCourseVideoInfoActivity;

import java.util.List;

public class VideoCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private List<MyCourse> courses;
    private ImageLoader requestQueue;
    /**
     * When true every card hides its progress block. It is fixed for the adapter's lifetime.
     */
    private boolean hideProgress;

    public VideoCourseAdapter(Activity activity, List<MyCourse> courses,boolean hideProgress) {
        this.activity = activity;
        this.hideProgress = hideProgress;
        requestQueue = NetworkManager.getInstance().getImageLoader();
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	MyCourse c = courses.get(position);
        if (holder instanceof VideoCourseViewHolder) {
            ((VideoCourseViewHolder) holder).bindCourse(courses.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_video_courses, null);
        return new VideoCourseViewHolder(view);
    }

    class VideoCourseViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverImg;
        private ImageView playIcon;
        private TextView nameTv;
        private RelativeLayout progressLayout;
        private TextView progressTv;
        private TextView numberTv;

        public VideoCourseViewHolder(View view) {
            super(view);
            coverImg = (SimpleDraweeView)view.findViewById(R.id.list_item_video_courses_img);
            playIcon = (ImageView)view.findViewById(R.id.list_item_video_courses_play);
            nameTv = (TextView)view.findViewById(R.id.list_item_video_courses_name);
            progressLayout = (RelativeLayout)view.findViewById(R.id.list_item_video_courses_rl);
            progressTv = (TextView)view.findViewById(R.id.list_item_video_courses_progress);
            numberTv = (TextView)view.findViewById(R.id.list_item_video_courses_num);
        }

        public void bindCourse(final MyCourse course) {
            // When progress is shown, numberTv is always hidden, so only the progress text appears
            // in that block.
            if(hideProgress){
                progressLayout.setVisibility(View.GONE);
            }else{
                progressLayout.setVisibility(View.VISIBLE);
                progressTv.setVisibility(View.VISIBLE);
                numberTv.setVisibility(View.GONE);
                // For exeOrderId 3 and classNum 10 this reads the lesson_progress string followed
                // by " 3/10".
                progressTv.setText(activity.getString(R.string.lesson_progress) + " "
                        +course.getExeOrderId() + "/" + course.getClassNum());
            }
            String img = course.getImgUrl();
            if (!TextUtils.isEmpty(img)) {
                if(!img.startsWith("http")){
                    img = ApiRequests.storageBaseUrl + img;
                }
                // Takes the last three characters, so "a.gif" gives "gif". The check is
                // case-sensitive, so an upper-case ".GIF" goes to setImageURI, and a URL shorter
                // than three characters throws here.
                String extension = img.substring(img.length() - 3, img.length());
                if (extension.contains("gif")) {
                    //fresco loading gif
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                            setAutoPlayAnimations(true).
                            setUri(img).
                            build();
                    coverImg.setController(controller);
                } else {
                    coverImg.setImageURI(img);
                }
            } else {
                coverImg.setImageURI((String) null);
                // With no URL the image is cleared and the default course picture is set as the
                // view's background instead.
                coverImg.setBackgroundResource(R.mipmap.default_course_activity);
            }
            nameTv.setText(course.getProductName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind so a recycled card opens the course it
                    // now shows. The long order id is cast to int.
                    UserCourseVideoInfoActivity.start(activity, (int)course.getOrderId());
                }
            });
        }
    }
}
