/*
 * Lists VideoBean lessons as a numbered, linked column of rows, where exeStatus picks each row's
 * state icon and review control. Statuses 0 and any unlisted value show the not-started icon with
 * no review control. Status 2 shows the full icon and a "reviewed" link that opens a dialog with
 * the stored score and text. Statuses 4 and 5 show the full or half icon and use a score of 0 as
 * "not yet reviewed": that case offers a review button that starts ReviewAct with 9 and the row
 * position, and any other score gets the same dialog as status 2. The play icon opens
 * VideoViewActivity with the bean, videoType and position.
 */
package com.sydarel.chinesebon.user.courses.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.user.courses.bean.VideoBean;
import com.sydarel.chinesebon.user.fragment.child.ReviewAct;
import com.sydarel.chinesebon.widget.RatingBar;

import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<VideoBean> videos;
    /**
     * Never read here except to pass it on unchanged to VideoViewActivity.startForBean.
     */
    private int videoType;

    public MyVideoAdapter(Activity activity, List<VideoBean> videos, int videoType) {
        this.activity = activity;
        this.videos = videos;
        this.videoType = videoType;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyVideoViewHolder) {
            ((MyVideoViewHolder) holder).bindVideo(position, videos.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the item take its layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_my_video_course, parent, false);
        return new MyVideoViewHolder(view);
    }


    class MyVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView numberTv;
        private ImageView stateIcon;
        private TextView nameTv;
        private ImageView playIcon;
        private TextView reviewTv;
        private View lineUpView;

        public MyVideoViewHolder(View view) {
            super(view);
            numberTv = (TextView)view.findViewById(R.id.list_item_my_video_course_number);
            stateIcon = (ImageView)view.findViewById(R.id.list_item_my_video_course_state);
            nameTv = (TextView)view.findViewById(R.id.list_item_my_video_course_name);
            playIcon = (ImageView)view.findViewById(R.id.list_item_my_video_course_play);
            reviewTv = (TextView)view.findViewById(R.id.list_item_my_video_course_review);
            lineUpView = view.findViewById(R.id.list_item_my_video_course_line_up);
        }

        public void bindVideo(final int position, final VideoBean video) {
            System.out.println("position:" + position);
            // The connector line above the row is hidden only for the first row, so the column
            // begins at the first lesson.
            lineUpView.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
            // Numbers are 1-based: position 0 shows "1".
            numberTv.setText((position + 1) + "");
            // Every case sets reviewTv's visibility, text, background, selection and listener
            // itself, since a recycled holder keeps whatever the previous row set.
            switch (video.getExeStatus()) {
                case 0:
                    stateIcon.setImageResource(R.mipmap.icon_not);
                    reviewTv.setVisibility(View.GONE);
                    break;
                case 2:
                    stateIcon.setImageResource(R.mipmap.icon_full);
                    reviewTv.setSelected(true);
                    reviewTv.setText(R.string.text_reviewed);
                    reviewTv.setBackgroundResource(android.R.color.transparent);
                    reviewTv.setVisibility(View.VISIBLE);
                    reviewTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show review
                            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.CENTER);
                            window.setContentView(R.layout.view_dialog_review);
                            RatingBar bar = (RatingBar) window.findViewById(R.id.view_dialog_review_ratingbar);
                            bar.setStar(video.getScore());
                            TextView tv = (TextView) window.findViewById(R.id.view_dialog_review_content);
                            tv.setText(video.getEvaluate());
                            TextView okTv = (TextView) window.findViewById(R.id.view_dialog_review_ok);
                            okTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                case 4:
                    stateIcon.setImageResource(R.mipmap.icon_full);
                    // A score of 0 means the lesson has not been reviewed yet, so the row offers a
                    // review button instead of the read-only dialog.
                    if (video.getScore() == 0) {
                        reviewTv.setSelected(false);
                        reviewTv.setText(R.string.text_review);
                        reviewTv.setBackgroundResource(R.drawable.shape_rectangle_blue);
                        reviewTv.setVisibility(View.VISIBLE);
                        reviewTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //to review
                                Intent intent = new Intent(activity, ReviewAct.class);
                                intent.putExtra(ReviewAct.exeIdKey, video.getExeId() + "");
                                // Only the status-4 branch adds typeKey "5". The status-5 branch
                                // below sends only the exe id.
                                intent.putExtra(ReviewAct.typeKey, "5");
                                // Passes 9 and the row's position along with the intent to
                                // ReviewAct.startWithPosition.
                                ReviewAct.startWithPosition(activity, intent, 9, position);
                            }
                        });
                    } else {
                        reviewTv.setSelected(true);
                        reviewTv.setText(R.string.text_reviewed);
                        reviewTv.setBackgroundResource(android.R.color.transparent);
                        reviewTv.setVisibility(View.VISIBLE);
                        reviewTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                                dialog.show();
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setContentView(R.layout.view_dialog_review);
                                RatingBar bar = (RatingBar) window.findViewById(R.id.view_dialog_review_ratingbar);
                                bar.setStar(video.getScore());
                                TextView tv = (TextView) window.findViewById(R.id.view_dialog_review_content);
                                tv.setText(video.getEvaluate());
                                TextView okTv = (TextView) window.findViewById(R.id.view_dialog_review_ok);
                                okTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                    break;
                case 5:
                    // Half icon for status 5 against the full icon for statuses 2 and 4. The
                    // review handling below is the same as for status 4 apart from the missing
                    // typeKey.
                    stateIcon.setImageResource(R.mipmap.icon_half);
                    if (video.getScore() == 0) {
                        reviewTv.setSelected(false);
                        reviewTv.setText(R.string.text_review);
                        reviewTv.setBackgroundResource(R.drawable.shape_rectangle_blue);
                        reviewTv.setVisibility(View.VISIBLE);
                        reviewTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //to review
                                Intent intent = new Intent(activity, ReviewAct.class);
                                intent.putExtra(ReviewAct.exeIdKey, video.getExeId() + "");
                                ReviewAct.startWithPosition(activity, intent, 9, position);
                            }
                        });
                    } else {
                        reviewTv.setSelected(true);
                        reviewTv.setText(R.string.text_reviewed);
                        reviewTv.setBackgroundResource(android.R.color.transparent);
                        reviewTv.setVisibility(View.VISIBLE);
                        reviewTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                                dialog.show();
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setContentView(R.layout.view_dialog_review);
                                RatingBar bar = (RatingBar) window.findViewById(R.id.view_dialog_review_ratingbar);
                                bar.setStar(video.getScore());
                                TextView tv = (TextView) window.findViewById(R.id.view_dialog_review_content);
                                tv.setText(video.getEvaluate());
                                TextView okTv = (TextView) window.findViewById(R.id.view_dialog_review_ok);
                                okTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                    break;
                default:
                    stateIcon.setImageResource(R.mipmap.icon_not);
                    reviewTv.setVisibility(View.GONE);
                    break;
            }
            nameTv.setText(video.getName());
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //fire video activity.
                    VideoViewActivity.startForBean(activity, video, videoType, position);
                }
            });
        }
    }
}
