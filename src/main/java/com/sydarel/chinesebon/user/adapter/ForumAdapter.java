/*
 * Renders forum posts in a RecyclerView: author avatar and name, teacher badge, title, plain-text
 * body, date, like and reply counts, plus up to three media thumbnails. onBindViewHolder does all
 * the work. It pulls the text and media URLs out of each post through HtmlContentHelper, merges
 * video covers, audio entries and images into one ordered MediaItem list, and builds thumbnail
 * views into the row's container. When deletable is set, each row also offers a delete button that
 * asks for confirmation, calls the server and removes the post from the shared list on success.
 * Tapping the avatar or the row opens the author's page or the post.
 */
package com.sydarel.chinesebon.user.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.forum.info.ForumInfoActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.util.HtmlContentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ForumItem> items;
    /**
     * False unless the three-argument constructor sets it; it decides whether rows show the delete
     * button.
     */
    private boolean deletable;

    public ForumAdapter(Activity activity,List<ForumItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public ForumAdapter(Activity activity,List<ForumItem> items,boolean deletable){
        this.activity= activity;
        this.items = items;
        this.deletable = deletable;
    }

    /**
     * Width in pixels of the default display, read fresh on each call; onBindViewHolder uses it to
     * size the square thumbnails.
     */
    public static int getScreenWidth(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_forum_item,parent,false);
        return new ForumViewHolder(view);
    }
    /**
     * One thumbnail entry: onBindViewHolder assigns type 1 to images, 2 to video covers and 3 to
     * audio, and the render loop branches on that number.
     */
    class MediaItem{
        private int type;
        private String url;

        public MediaItem(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Copied into final locals so the click listeners below capture the position and item as
        // they were at bind time.
        final int loc = position;
        final ForumItem forumItem = items.get(loc);
        if(holder instanceof ForumViewHolder){
            ForumViewHolder holdder = (ForumViewHolder)holder;
            // 删除该条评论
            if(deletable){
                // Both branches set visibility because holders are recycled, so a row bound
                // without deletion must hide a button left visible by an earlier bind.
                holdder.deleteButton.setVisibility(View.VISIBLE);
                holdder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.is_delete)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Sends the post id with the current user's ucuserid, nickname
                                    // and user id, so it needs a signed-in user, because
                                    // currentUser is dereferenced here.
                                    ApiRequests.cancelCollection(new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            if (s != null) {
                                                try {
                                                    JSONObject jsonResponse = new JSONObject(s);
                                                    int result = jsonResponse.getInt("result");
                                                    int error = jsonResponse.getInt("error");
                                                    // Only an error value of 0 removes the post. It is
                                                    // matched by object rather than by position, so the
                                                    // right item goes even if the list has shifted since
                                                    // the bind; the whole list is then redrawn.
                                                    if (error == 0) {
                                                        items.remove(forumItem);
                                                        notifyDataSetChanged();
                                                    }

                                                    
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            // This toast appears only on network-level failures; a
                                            // reply with a non-zero error removes nothing and
                                            // shows nothing.
                                            Toast.makeText(activity, "Delete failed", Toast.LENGTH_SHORT).show();
                                        }
                                    },forumItem.getId(),ChineseBon.currentUser.getUcuserid()+"",ChineseBon.currentUser.getNickname(),ChineseBon.currentUser.getUserId()+"");

                                }
                            })
                            .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).create().show();
                    }
                });

            }else {
                holdder.deleteButton.setVisibility(View.GONE);
            }
            // Clears the thumbnails left from the row's previous post; without this, recycled rows
            // would keep stacking media views.
            holdder.mediaContainer.removeAllViews();
            holdder.titleView.setText(Html.fromHtml(forumItem.getSubject()));
            holdder.nameView.setText(forumItem.getUser().getName());
            holdder.timeView.setText(HtmlContentHelper.formatDate(forumItem.getPostdate()));
            holdder.zanCountView.setText(forumItem.getZannum());
            holdder.replyCountView.setText(forumItem.getReplies());
            // When the author has no teacher flag, a fixed fallback string is tested instead, so
            // containsThree is never given null.
            String isTeacher = "666";
            if(forumItem.getUser().getIsTeacher() != null ) {
                isTeacher = forumItem.getUser().getIsTeacher();
            }
            if (ChineseBon.containsThree(isTeacher)){
                holdder.teacherIcon.setVisibility(View.VISIBLE);
            }else {
                holdder.teacherIcon.setVisibility(View.GONE);
            }
            String imgUrl="";
            // Only the first segment of the icon field is used as the avatar path; an empty one
            // falls back to the bundled default avatar.
            imgUrl = HtmlContentHelper.getFirstSegment(forumItem.getUser().getIcon());

            if (!TextUtils.isEmpty(imgUrl)) {
                String userUrl = ApiRequests.storageBaseUrl + imgUrl;
                holdder.avatar.setImageURI(userUrl);
            }else {
                holdder.avatar.setImageResource(R.mipmap.default_avatar_tiny);
            }
            holdder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author id is held as a string and parsed only on tap; a non-numeric id
                    // throws NumberFormatException at that point.
                    PersonalPageActivity.start(activity,Integer.parseInt(forumItem.getUser().getUserId()));
                }
            });
            //点击进入帖子详细页
            holdder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the post id together with the list position captured at bind time.
                    ForumInfoActivity.start(activity,forumItem.getId(),loc);
                }
            });

            Map<String,Object> map = HtmlContentHelper.formatContent(forumItem);
            // A null result leaves the body blank and adds no thumbnails.
            if (map == null) {
                holdder.contentView.setText("");
            }else {
                // The raw HTML is kept for media extraction, while the stripped copy fills the
                // text view.
                String contentStr = (String)map.get("content");
                String content = HtmlContentHelper.stripHtml(contentStr);
                if (TextUtils.isEmpty(content)){
                    content = "";
                }
                holdder.contentView.setText(Html.fromHtml(content) == null ? "":Html.fromHtml(content));
                Map<String, List<String>> videoMap = HtmlContentHelper.extractVideoUrls(contentStr);
                List<String> videoUrls = new ArrayList<>();
                List<String> videoImageUrls = new ArrayList<>();
                videoUrls = videoMap.get("videoUrls");
                videoImageUrls = videoMap.get("videoCoverUrls");
                List<MediaItem> mediaBeans=new ArrayList<>();
                // Video thumbnails come from the cover list only, one entry per cover, and only
                // when both video lists came back non-null.
                if (videoUrls != null && videoImageUrls != null) {
                    int size  = videoImageUrls.size();
                    for (int i = 0;i<size;i++){
                        mediaBeans.add(new MediaItem(2,videoImageUrls.get(i)));
                    }
                }
                List<String>audioUrls = new ArrayList<>();
                audioUrls = HtmlContentHelper.extractAudioUrls(contentStr);
                // Audio entries follow the video covers and come before images. That order decides
                // which three are shown: with one video, no audio and four images, the row shows
                // the cover and the first two images.
                for (int i = 0;i<audioUrls.size();i++){
                    mediaBeans.add(new MediaItem(3,audioUrls.get(i)));
                }
                List<String>imgUrls = new ArrayList<>();
                imgUrls = HtmlContentHelper.extractImageUrls(contentStr);
                for (int i = 0;i<imgUrls.size();i++){
                    mediaBeans.add(new MediaItem(1,imgUrls.get(i)));
                }

                // Each thumbnail is a square one third of the screen width after subtracting 118
                // pixels: on a 1080-pixel screen, (1080 - 118) / 3 = 320 after integer division.
                for (int i = 0; i<(mediaBeans.size()>3?3:mediaBeans.size()); i++){
                    int ImgWeidth =(getScreenWidth(activity)-48-40-30)/3;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ImgWeidth, ImgWeidth);
                    String strUrl = mediaBeans.get(i).getUrl();
                    if(mediaBeans.get(i).getType() == 1){
                        SimpleDraweeView imageView = new SimpleDraweeView(activity);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(5,5,5,5);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.mipmap.default_course_activity);
                        Log.e("TAG", "mediaBeans.url-> " + strUrl);
                        if (!TextUtils.isEmpty(strUrl)) {
                            // Relative paths are joined to the storage base URL; URLs already
                            // starting with http are used as they are.
                            if (!strUrl.startsWith("http")) {
                                String fullUrl = ApiRequests.storageBaseUrl + strUrl;
                                // The last three characters decide the format: a path ending in
                                // gif gets a controller that autoplays the animation, and anything
                                // else gets a plain image load.
                                String type = fullUrl.substring(fullUrl.length()-3,fullUrl.length());
                                Log.e("TAG","img-type= "+type);
                                if (type.contains("gif")) {
                                    DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                                            .setAutoPlayAnimations(true)
                                            .setUri(fullUrl).build();
                                    imageView.setController(mDraweeController);
                                }else {
                                    imageView.setImageURI(fullUrl);
                                }
                            }else{
                                String type = strUrl.substring(strUrl.length()-3,strUrl.length());
                                Log.e("TAG","img-type= "+type);
                                if (type.contains("gif")) {
                                    DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                                            .setAutoPlayAnimations(true)
                                            .setUri(strUrl).build();
                                    imageView.setController(mDraweeController);
                                }else {
                                    imageView.setImageURI(strUrl);
                                }
                            }
                        }else{
                            strUrl = "";
                            // An empty URL loads nothing and leaves only the placeholder
                            // background.
                            imageView.setBackgroundResource(R.mipmap.default_course_activity);
                        }
                        holdder.mediaContainer.addView(imageView);
                    }
                    if(mediaBeans.get(i).getType() == 2){
                        if (!TextUtils.isEmpty(strUrl)) {
                            if (!strUrl.startsWith("http")){
                                strUrl = ApiRequests.storageBaseUrl+strUrl;
                            }
                        }else {
                            strUrl = "";
                        }
                        // Video covers are shown through the view_forum_item_image layout, sized
                        // to the same square as the images.
                        View view = View.inflate(activity,R.layout.view_forum_item_image,null);
                        SimpleDraweeView imgurl = (SimpleDraweeView)view.findViewById(R.id.view_forum_item_image_image);
                        imgurl.setPadding(5,5,5,5);
                        imgurl.setImageURI(strUrl);
                        view.setLayoutParams(layoutParams);
                        holdder.mediaContainer.addView(view);
                    }
                    if (mediaBeans.get(i).getType() == 3){
                        if (!TextUtils.isEmpty(strUrl)) {
                            if (!strUrl.startsWith("http")) {
                                strUrl = ApiRequests.storageBaseUrl + strUrl;
                            }
                        }
                        // Audio entries show the app logo, not content from the URL.
                        View view = View.inflate(activity,R.layout.view_forum_item_audio,null);
                        ImageView logo = (ImageView)view.findViewById(R.id.view_forum_item_audio_logo);
                        logo.setPadding(5,5,5,5);
                        logo.setBackgroundResource(R.mipmap.app_logo);
                        view.setLayoutParams(layoutParams);
                        holdder.mediaContainer.addView(view);
                    }

                }
                mediaBeans.clear();
            }

        }
    }

    /**
     * Appends to the shared list without notifying, so the caller has to trigger the redraw.
     */
    public void  addItems(List<ForumItem> items){
        this.items.addAll(items);
    }

    /**
     * Holds one row's views, looked up once when the row layout is inflated and reused on every
     * later bind.
     */
    class ForumViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private SimpleDraweeView avatar;
        private ImageView teacherIcon;
        private TextView nameView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView zanCountView;
        private TextView replyCountView;
        /**
         * Thumbnails are added here during each bind and cleared at the start of the next one.
         */
        private LinearLayout mediaContainer;
        private ImageView deleteButton;

        public ForumViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.list_item_forum_item_parent);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.list_item_forum_item_avatar);
            teacherIcon = (ImageView)itemView.findViewById(R.id.icon_isteacher);
            nameView = (TextView)itemView.findViewById(R.id.list_item_forum_item_name);
            titleView = (TextView)itemView.findViewById(R.id.list_item_forum_item_title);
            contentView = (TextView)itemView.findViewById(R.id.list_item_forum_item_context);
            timeView = (TextView)itemView.findViewById(R.id.list_item_forum_item_time);
            zanCountView = (TextView)itemView.findViewById(R.id.list_item_forum_item_zan);
            replyCountView = (TextView)itemView.findViewById(R.id.list_item_forum_item_reply);
            mediaContainer = (LinearLayout)itemView.findViewById(R.id.list_item_forum_item_ll);
            deleteButton = (ImageView)itemView.findViewById(R.id.list_item_forum_item_delete);
        }
    }
}
