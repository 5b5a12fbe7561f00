/*
 * Feeds a RecyclerView with a course's reviews. Position 0 is a header with a review count, and
 * every later position shows one review, offset by one. getItemViewType picks type 0 for the
 * header, 2 for a review with at least one reply and 1 otherwise. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder by its class to fill it. Both review
 * holders load avatars through the shared Volley ImageLoader, round them with the single
 * AvatarDrawableFactory built in the constructor, and format times with formatDate. The list
 * passed in is kept by reference, and addReviews appends to that same list without calling any
 * notify method.
 */
package com.sydarel.chinesebon.courses.info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Reply;
import com.sydarel.chinesebon.bean.Review;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.widget.RatingBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Review> reviews;
    private AvatarDrawableFactory avatarDrawer;
    /**
     * Count shown in the header. A negative value makes the header fall back to the number of
     * loaded reviews, e.g. -1 with 12 loaded reviews shows 12.
     */
    private int totalCount;

    /**
     * Holder for type 2. It shows the student's review on top and the first teacher reply below
     * it, and keeps a separate avatar request for each so both can be cancelled when the view is
     * reused.
     */
    class ReviewWithReplyHolder extends RecyclerView.ViewHolder {

        private final ImageView studentAvatar;
        private final RatingBar studentRating;
        private final TextView studentName;
        private final TextView studentTime;
        private final TextView studentReview;
        private final ImageView teacherAvatar;
        private final TextView teacherName;
        private final TextView teacherTime;
        private final TextView teacherReview;
        private final TextView progressText;
        /**
         * Pending avatar loads for this holder. bind cancels them before showing another review,
         * so a late response for the previous review cannot paint its picture into the reused row.
         */
        private ImageLoader.ImageContainer studentRequest;
        private ImageLoader.ImageContainer teacherRequest;

        public ReviewWithReplyHolder(View itemView) {
            super(itemView);

            studentAvatar = (ImageView) itemView.findViewById(R.id.reviews_student_riv_avatar);
            studentRating = (RatingBar) itemView.findViewById(R.id.reviews_student_ratingbar);
            studentName = (TextView) itemView.findViewById(R.id.reviews_student_tv_name);
            studentTime = (TextView) itemView.findViewById(R.id.reviews_student_time);
            studentReview = (TextView) itemView.findViewById(R.id.reviews_student_review);
            teacherAvatar = (ImageView) itemView.findViewById(R.id.reviews_teacher_riv_avatar);
            teacherName = (TextView) itemView.findViewById(R.id.reviews_teacher_tv_name);
            teacherTime = (TextView) itemView.findViewById(R.id.reviews_teacher_time);
            teacherReview = (TextView) itemView.findViewById(R.id.reviews_teacher_review);
            progressText = (TextView) itemView.findViewById(R.id.reviews_teacher_icon_bg);
        }

        public void bind(Review review) {
            String url = review.getImgUrl();
            // A recycled holder may still have loads in flight, so they are cancelled and both
            // avatars are reset to the default before anything new is requested.
            if (studentRequest != null) studentRequest.cancelRequest();
            if (teacherRequest != null) teacherRequest.cancelRequest();
            studentRequest = null;
            teacherRequest = null;
            studentAvatar.setImageResource(R.mipmap.default_avatar_tiny);
            teacherAvatar.setImageResource(R.mipmap.default_avatar_tiny);
            if(!TextUtils.isEmpty(url)) {
                // Relative paths are resolved against storageBaseUrl. Anything starting with "http",
                // including https, is used as is.
                if (!url.startsWith("http")) url = ApiRequests.storageBaseUrl + url;
                // The view's current size is passed as the maximum decode size. Before layout it
                // is 0, which Volley treats as no limit.
                studentRequest = NetworkManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        studentAvatar.setImageResource(R.mipmap.default_avatar_tiny);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        // Volley may first call back with no cached bitmap. The default avatar
                        // stays until the real image arrives.
                        if (bitmap != null) {
                            net.sectorsieteg.avatars.AvatarDrawable drawable = avatarDrawer.getRoundedAvatarDrawable(bitmap);
                            studentAvatar.setImageDrawable(drawable);
                        }
                    }
                }, studentAvatar.getWidth(), studentAvatar.getHeight());
            } else {
                studentAvatar.setImageResource(R.mipmap.default_avatar_tiny);
            }
            studentRating.setStar(review.getScore());
            studentName.setText(review.getNickname());
            studentTime.setText(formatDate(review.getCreateTime()));
            studentReview.setText(review.getContext());
            // Reads as the lesson label followed by current/total, e.g. 3 of 10 lessons gives the
            // label plus " 3/10".
            progressText.setText(activity.getString(R.string.lesson_progress)+" "+review.getCurrClassNum()+"/"+review.getCoursesNumber());

            // Index 0 is reachable only because getItemViewType routes a review here just when its
            // reply list is non-null and non-empty. Only the first reply is shown.
            Reply reply = review.getExeReplyList().get(0);

            if(reply != null) {
                User teacher = reply.getUser();
                // With no reply user, the teacher avatar is set back to the default. With a user
                // but an empty picture URL, the default set at the top of bind stays.
                if(teacher != null){
                    teacherName.setText(teacher.getNickname());
                    String teacherUrl = teacher.getImgUrl();
                    if(!TextUtils.isEmpty(teacherUrl)) {
                        // Uses the same relative-path rule as the student avatar.
                        if (!teacherUrl.startsWith("http")) teacherUrl = ApiRequests.storageBaseUrl + teacherUrl;
                        teacherRequest = NetworkManager.getInstance().getImageLoader().get(teacherUrl, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                teacherAvatar.setImageResource(R.mipmap.default_avatar_tiny);
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                Bitmap bitmap = response.getBitmap();
                                if (bitmap != null) {
                                    net.sectorsieteg.avatars.AvatarDrawable drawable = avatarDrawer.getRoundedAvatarDrawable(bitmap);
                                    teacherAvatar.setImageDrawable(drawable);
                                }
                            }
                        }, teacherAvatar.getWidth(), teacherAvatar.getHeight());
                    }
                } else {
                    teacherAvatar.setImageResource(R.mipmap.default_avatar_tiny);
                }
                teacherTime.setText(formatDate(reply.getCreateTime()));
                teacherReview.setText(reply.getReplyContext());
            }
        }
    }

    /**
     * Holder for type 1, a review with no replies. Its progress text sits under a different view
     * id than in the reply layout.
     */
    class StudentReviewHolder extends RecyclerView.ViewHolder {

        private TextView reviewText;
        private TextView timeText;
        private TextView nameText;
        private ImageView avatarView;
        private TextView progressText;
        private RatingBar ratingBar;
        private ImageLoader.ImageContainer avatarRequest;

        public StudentReviewHolder(View itemView) {
            super(itemView);

            reviewText = (TextView) itemView.findViewById(R.id.reviews_student_review);
            timeText = (TextView) itemView.findViewById(R.id.reviews_student_time);
            nameText = (TextView) itemView.findViewById(R.id.reviews_student_tv_name);
            avatarView = (ImageView) itemView.findViewById(R.id.reviews_student_riv_avatar);
            progressText = (TextView) itemView.findViewById(R.id.reviews_student_icon_bg);
            ratingBar = (RatingBar) itemView.findViewById(R.id.reviews_student_ratingbar);
        }

        public void bind(Review review) {
            reviewText.setText(review.getContext());
            timeText.setText(formatDate(review.getCreateTime()));
            String username = review.getNickname();
            // A missing nickname shows as "--" here, while the reply holder sets the nickname as
            // is.
            nameText.setText(TextUtils.isEmpty(username)?"--":username);
            ratingBar.setStar(review.getScore());
            progressText.setText(activity.getString(R.string.lesson_progress)+" "+review.getCurrClassNum()+"/"+review.getCoursesNumber());

            String url = review.getImgUrl();
            // Cancels and resets in the same way as the reply holder, so a recycled row never
            // shows the previous reviewer's avatar.
            if (avatarRequest != null) avatarRequest.cancelRequest();
            avatarRequest = null;
            avatarView.setImageResource(R.mipmap.default_avatar_tiny);
            if(!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) url = ApiRequests.storageBaseUrl + url;
                avatarRequest = NetworkManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        avatarView.setImageResource(R.mipmap.default_avatar_tiny);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            net.sectorsieteg.avatars.AvatarDrawable drawable = avatarDrawer.getRoundedAvatarDrawable(bitmap);
                            avatarView.setImageDrawable(drawable);
                        }
                    }
                }, avatarView.getWidth(), avatarView.getHeight());
            } else {
                avatarView.setImageResource(R.mipmap.default_avatar_tiny);
            }
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public HeaderHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.activity_studentreviews_tv_reviews);
        }
    }

    public ReviewsAdapter(Activity activity, List<Review> reviews, int totalCount){
        this.activity = activity;
        this.reviews = reviews;
        this.totalCount = totalCount;
        // One factory serves every row, built from the activity's resources.
        avatarDrawer = new AvatarDrawableFactory(activity.getResources());
    }

    /**
     * timestamp is in milliseconds since the epoch, as Date expects. The Chinese pattern uses
     * year, month and day characters with a numeric month. The other pattern puts an abbreviated
     * English month name first.
     */
    private String formatDate(long timestamp) {
        SimpleDateFormat dateFormat;
        if(ChineseBon.checkChineseLocale(activity))
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        else
            dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        return dateFormat.format(new Date(timestamp));
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty list still shows the header with its count.
        return reviews.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The caller's total is preferred, because it can exceed the number of reviews loaded
            // so far.
            int count = totalCount >= 0 ? totalCount : reviews.size();
            headerHolder.titleText.setText(activity.getString(R.string.course_review_name) + " (" + count + ")");
        } else if(holder instanceof StudentReviewHolder) {
            StudentReviewHolder reviewHolder = (StudentReviewHolder) holder;
            // position-1 because row 0 is the header. The same offset is used in getItemViewType.
            Review review = reviews.get(position-1);
            reviewHolder.bind(review);
        } else if(holder instanceof ReviewWithReplyHolder) {
            ReviewWithReplyHolder replyHolder = (ReviewWithReplyHolder) holder;
            Review review = reviews.get(position-1);
            replyHolder.bind(review);
        }
    }

    public void addReviews(List<Review> reviews) {
        this.reviews.addAll(reviews);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            Review review = reviews.get(position - 1);
            List<Reply> replies = review.getExeReplyList();
            if(replies != null && replies.size() > 0) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_reviews_header, parent, false);
            return new HeaderHolder(itemView);
        } else if(viewType == 1) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_reviews_student, parent, false);
            return new StudentReviewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_reviews_teacher, parent, false);
            return new ReviewWithReplyHolder(itemView);
        }
    }
}
