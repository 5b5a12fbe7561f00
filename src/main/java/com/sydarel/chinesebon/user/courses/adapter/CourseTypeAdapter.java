/*
 * RecyclerView adapter that shows one card for each course category with at least one purchase:
 * One, Live and Video, always in that order. The constructor checks each category's buy-order
 * count in MyCourseTypeList and records a row key "1", "2" or "3". getItemViewType turns the row's
 * key into a view type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then passes the whole MyCourseTypeList to that holder, which reads only its own
 * count object. Tapping a card opens the matching course screen, and the One card's button asks
 * the server for a classroom before launching video chat.
 */
package com.sydarel.chinesebon.user.courses.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.TestInterClassRoom;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.courses.UserCourseLiveActivity;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;
import com.sydarel.chinesebon.user.courses.UserCourseVideoActivity;
import com.sydarel.chinesebon.user.courses.bean.LiveCount;
import com.sydarel.chinesebon.user.courses.bean.MyCourseTypeList;
import com.sydarel.chinesebon.user.courses.bean.OneCount;
import com.sydarel.chinesebon.user.courses.bean.VideoCount;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * buildItemTypes calls getBuyOrderNum on all three count objects without null checks, so each
     * one must be non-null when the adapter is constructed.
     */
    private MyCourseTypeList courseTypes;
    private Activity activity;
    private ImageLoader requestQueue;
    /**
     * itemTypes and itemCount grow together, so itemCount equals itemTypes.size(). For example,
     * buy counts 2, 0 and 1 give ["1", "3"] and a count of 2.
     */
    private List<String> itemTypes = new ArrayList<>();
    private int itemCount;


    public CourseTypeAdapter(Activity activity, MyCourseTypeList courseTypes) {
        this.activity = activity;
        this.courseTypes = courseTypes;
        requestQueue = NetworkManager.getInstance().getImageLoader();
        buildItemTypes();
    }

    /**
     * Runs once, from the constructor. Counts of zero or below add no row, and a category's
     * position depends only on which earlier categories were added.
     */
    private void buildItemTypes() {
        if (courseTypes.getOneCount().getBuyOrderNum() > 0) {
            itemCount++;
            itemTypes.add("1");
        }
        if (courseTypes.getLiveCount().getBuyOrderNum() > 0) {
            itemCount++;
            itemTypes.add("2");
        }
        if (courseTypes.getVideoCount().getBuyOrderNum() > 0) {
            itemCount++;
            itemTypes.add("3");
        }

    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. Each holder type was created for its own view type in
        // onCreateViewHolder.
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder)holder).bind(courseTypes);
        }else if(holder instanceof LiveViewHolder){
            ((LiveViewHolder)holder).bind(courseTypes);
        }else if(holder instanceof VideoViewHolder){
            ((VideoViewHolder)holder).bind(courseTypes);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row keys come only from buildItemTypes, so only 1, 2 or 3 is returned for existing
        // positions.
        return (itemTypes.get(position).equals("1")) ? 1 : (itemTypes.get(position).equals("2")) ? 2 : (itemTypes.get(position).equals("3")) ? 3 : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // The view-type numbers match those returned by getItemViewType for keys "1" to "3".
        if (viewType == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.list_item_user_courses_one, parent, false);
            holder = new OneViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(activity).inflate(R.layout.list_item_user_courses_live, parent, false);
            holder = new LiveViewHolder(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(activity).inflate(R.layout.list_item_user_courses_video, parent, false);
            holder = new VideoViewHolder(v);
        }
        return holder;
    }


    class OneViewHolder extends RecyclerView.ViewHolder {

        private TextView unscheduledCountView;
        private TextView scheduledCountView;
        private TextView startedCountView;
        private SimpleDraweeView oneImage;
        private Button classroomButton;

        public OneViewHolder(View itemView) {
            super(itemView);
            // Looks up the image, the three count views and the classroom button once, when the
            // holder is created, so bind only sets their content.
            oneImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_user_courses_one_image);
            unscheduledCountView = (TextView) itemView.findViewById(R.id.view_tab_unscheduled_count);
            scheduledCountView = (TextView) itemView.findViewById(R.id.view_tab_scheduled_count);
            startedCountView = (TextView) itemView.findViewById(R.id.view_tab_started_count);
            classroomButton = (Button) itemView.findViewById(R.id.btn_classroom);

        }

        public void bind(MyCourseTypeList courseTypeList) {
            OneCount oneCount = courseTypeList.getOneCount();
            // String concatenation turns each count into text, so setText receives a CharSequence.
            unscheduledCountView.setText("" + oneCount.getUnscheduled());
            scheduledCountView.setText("" + oneCount.getScheduled());
            startedCountView.setText("" + oneCount.getOnestarted());

            String oneImageUrl = oneCount.getOneUrl();

            if (!TextUtils.isEmpty(oneImageUrl)) {
                if (!oneImageUrl.startsWith("http")) {
                    oneImageUrl = ApiRequests.mediaBaseUrl + oneImageUrl;
                }
                oneImage.setImageURI(oneImageUrl);
            }

            // Listeners are set again on every bind, replacing any left from an earlier bind of
            // this holder.
            classroomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the current user's id as an int. A non-null reply passes its channel
                    // and room to VideoChatViewActivity.launchTest. Errors are ignored and nothing
                    // opens.
                    ApiRequests.checkInterClassRoom(new Response.Listener<TestInterClassRoom>() {
                        @Override
                        public void onResponse(TestInterClassRoom testInterClassRoom) {
                            if(testInterClassRoom!=null){
                                String roomName = testInterClassRoom.getRoom();
                                String channel = testInterClassRoom.getChannel();

                                VideoChatViewActivity.launchTest(activity, channel, roomName);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }, ChineseBon.currentUser.getUserId().intValue());

                }
            });

            // Tapping the card itself, rather than the button, opens UserCourseOneActivity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCourseOneActivity.start(activity);
                }
            });
        }


    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        private TextView bookedCountView;
        private TextView startedCountView;
        private SimpleDraweeView liveImage;

        public LiveViewHolder(View itemView) {
            super(itemView);
            liveImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_user_courses_live_image);
            bookedCountView = (TextView)itemView.findViewById(R.id.view_tab_booked_count);
            startedCountView = (TextView) itemView.findViewById(R.id.view_tab_started_count);


        }

        public void bind(MyCourseTypeList courseTypeList) {
            LiveCount liveCount = courseTypeList.getLiveCount();
            // Shows the booked and started counts from LiveCount as text.
            bookedCountView.setText(""+liveCount.getBooked());
            startedCountView.setText("" + liveCount.getLivestarted());

            String liveImageUrl = liveCount.getLiveUrl();
            // Same URL rule as the One card: empty values are skipped and relative paths get
            // mediaBaseUrl prepended.
            if(!TextUtils.isEmpty(liveImageUrl)){
                if (!liveImageUrl.startsWith("http")) {
                    liveImageUrl = ApiRequests.mediaBaseUrl + liveImageUrl;
                }
                liveImage.setImageURI(liveImageUrl);
            }

            // Tapping the card opens UserCourseLiveActivity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCourseLiveActivity.start(activity);
                }
            });
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView freeCountView;
        private TextView primeCountView;
        private SimpleDraweeView videoImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_user_courses_video_image);
            freeCountView = (TextView)itemView.findViewById(R.id.view_tab_free_count);
            primeCountView = (TextView) itemView.findViewById(R.id.view_tab_prime_count);

        }

        public void bind(MyCourseTypeList courseTypeList) {
            VideoCount videoCount = courseTypeList.getVideoCount();
            // Shows the free and prime counts from VideoCount as text.
            freeCountView.setText(""+videoCount.getFree());
            primeCountView.setText(""+videoCount.getPrime());

            String videoImageUrl = videoCount.getVideoUrl();
            // Same URL rule as the other cards.
            if(!TextUtils.isEmpty(videoImageUrl)){
                if(!videoImageUrl.startsWith("http")){
                    videoImageUrl = ApiRequests.mediaBaseUrl + videoImageUrl;
                }
                videoImage.setImageURI(videoImageUrl);
            }

            // Tapping the card opens UserCourseVideoActivity, which lists the video-type courses.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCourseVideoActivity.start(activity);
                }
            });

        }
    }

}
