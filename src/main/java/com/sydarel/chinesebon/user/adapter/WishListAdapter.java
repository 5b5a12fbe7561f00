/*
 * Shows a user's saved wish-list items in a RecyclerView, either as course rows or as video-course
 * rows, depending on a type fixed at construction. The adapter works on the caller's list
 * directly. Binding copies each WishBean into the row's views and resolves relative image paths
 * against the media base URL. Tapping a row opens the course or video detail screen. The delete
 * button asks for confirmation and sends a delete request; on a SUCCESS reply it removes the item
 * from the shared list and refreshes every row.
 */
package com.sydarel.chinesebon.user.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.DeleteCollectInfo;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.WishBean;

import java.util.List;

/**
 * Uses the generic ViewHolder type because onCreateViewHolder returns one of two holder classes,
 * and onBindViewHolder dispatches on the runtime class.
 */
public class WishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * This is the caller's list itself, not a copy: deletions in the row handlers and appends in
     * addWishes change it, so the caller sees those changes too.
     */
    List<WishBean> wishList;
    com.android.volley.toolbox.ImageLoader requestQueue;
    Context context;
    /**
     * Layout selector fixed at construction. Every row of one adapter uses the same layout,
     * because getItemViewType is not overridden here.
     */
    int viewType;
    /**
     * The context inflates rows and supplies strings, dialogs and toasts. It is also cast to
     * Activity when a row is tapped, so it must be an Activity for taps to work.
     */
    public WishListAdapter(Context context, List<WishBean> wishList,int type){//type 1课程，其他微课
        this.context = context;
        this.wishList = wishList;
        this.requestQueue = NetworkManager.getInstance().getImageLoader();
        this.viewType = type;
    }


    /**
     * Appends to the shared list and returns the result of addAll. It does not notify the
     * RecyclerView, so the caller must call a notify method afterwards for the new rows to appear.
     */
    public boolean addWishes(List<WishBean> wishBeses){
        return wishList.addAll(wishBeses);
    }

    /**
     * The viewType1 argument is ignored and the viewType field decides instead. Type 1 inflates
     * the wishlist row into a WishViewHolder; any other value inflates the video-course row into a
     * VideoCourseViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType1) {
        RecyclerView.ViewHolder vh = null;
        if(viewType==1) {
            View view = null;
            view = LayoutInflater.from(context).inflate(R.layout.list_item_user_wishlist, parent, false);
            vh = new WishViewHolder(view);
        }else{
            View view = null;
            view = LayoutInflater.from(context).inflate(R.layout.list_item_video_courses, parent, false);
            vh = new VideoCourseViewHolder(view);
        }
        return vh;
    }

    /**
     * The position serves as the id, so an item's id shifts when a row before it is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the item at the same position to whichever holder class was created; a holder of
     * neither class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof WishViewHolder){
            ((WishViewHolder)viewHolder).bind(wishList.get(position));
        }else if (viewHolder instanceof VideoCourseViewHolder){
            ((VideoCourseViewHolder)viewHolder).bind(wishList.get(position));
        }
    }

    /**
     * A null list counts as empty, giving zero rows.
     */
    @Override
    public int getItemCount() {
        return wishList == null ? 0 : wishList.size();
    }

    /**
     * Holder for course rows, created only when the adapter type is 1.
     */
    public class WishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView lessonsView;
        private final TextView priceView;
        private final TextView titleView;
        private final SimpleDraweeView imageView;
        private final ImageView deleteButton;

        public WishViewHolder(View itemView) {
            super(itemView);
            lessonsView = (TextView) itemView.findViewById(R.id.list_item_wishlist_lessons);
            priceView = (TextView) itemView.findViewById(R.id.list_item_wishlist_price);
            titleView = (TextView) itemView.findViewById(R.id.list_item_wishlist_title);

            imageView = (SimpleDraweeView) itemView.findViewById(R.id.list_item_wishlist_img);
            deleteButton = (ImageView) itemView.findViewById(R.id.list_item_wishlist_delete);
        }

        /**
         * Fills the row from one WishBean and attaches fresh click listeners on each bind, so a
         * recycled row always acts on the item it currently shows.
         */
        public void bind(final WishBean wish) {
            // Price text is the unit price formatted to one decimal, followed by a unit string
            // resource.
            priceView.setText(ChineseBon.formatPriceOneDecimal(wish.getUnitPrice()) + context.getString(R.string.jieke));

            // The title is transformed only when getIsChinesebon returns exactly "1"; any other
            // string leaves transform false.
            boolean transform = false;
            if(wish.getIsChinesebon().equals("1")){
                transform = true;
            }
            // The view's current text size is read before the helper call and passed to it along
            // with the text and the flag.
            float orgiTextSize = titleView.getTextSize();
            String text = wish.getProductName();
            ChineseBon.setTextViewText(context, titleView, text,transform,orgiTextSize);
            // Lesson text is a prefix string, then the class count, then the lesson string; a
            // count of 12 shows the prefix, 12, then the suffix.
            lessonsView.setText(context.getString(R.string.user_home_page_course_total_1) + wish.getClassNum() + context.getString(R.string.course_info_lessons));
            String imgUrl = wish.getImgUrl();
            // With a null or empty URL the image is cleared, so a recycled view does not keep the
            // image it showed before.
            if (!TextUtils.isEmpty(imgUrl)) {
                // Prepend base url if it is not an absolute image path.
                if (!imgUrl.startsWith("http")) {
                    // Example: a path "img/a.jpg" becomes mediaBaseUrl + "img/a.jpg". Any value
                    // starting with "http", including "https", is used unchanged.
                    imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
                }
                imageView.setImageURI(imgUrl);

            } else {
                imageView.setImageURI((String) null);
            }
            // One listener serves both the row and the delete button and branches on the clicked
            // view's id. Only the delete button's id opens the dialog; every other id opens the
            // course screen.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.list_item_wishlist_delete:
                            // Deletion is confirmed first, and the request is sent only from the
                            // positive button.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(R.string.is_delete)
                                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The item's id is parsed as an int, so it must be a
                                            // decimal integer string or parseInt throws before any
                                            // request is made.
                                            ApiRequests.deleteFavorite(new Response.Listener<String>() {
                                                                           @Override
                                                                           public void onResponse(String s) {
                                                                               Gson gson = new Gson();
                                                                               // The response body is parsed as JSON into
                                                                               // DeleteCollectInfo, and its code field decides the
                                                                               // outcome.
                                                                               DeleteCollectInfo info = gson.fromJson(s, DeleteCollectInfo.class);
                                                                               // Only "SUCCESS" removes the row. "FAIL", other
                                                                               // codes and network errors leave the list unchanged;
                                                                               // only a network error shows a toast.
                                                                               if ("SUCCESS".equals(info.getCode())) {

                                                                                   // Removes the bound item from the shared list and
                                                                                   // redraws every row, which also renumbers the
                                                                                   // position-based ids.
                                                                                   wishList.remove(wish);
                                                                                   notifyDataSetChanged();
                                                                               } else if ("FAIL".equals(info.getCode())) {
                                                                               }
                                                                           }
                                                                       }, new Response.ErrorListener() {
                                                                           @Override
                                                                           public void onErrorResponse(VolleyError volleyError) {
                                                                               Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                                                           }
                                                                       }, Integer.parseInt(wish.getId())
                                            );


                                        }
                                    })
                                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Cancelling only closes the dialog; no request is
                                            // sent and the list is unchanged.
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            break;
                        default:
                            // Any click outside the delete button opens the course screen for the
                            // item's service id.
                            CourseActivity.start((Activity) context, wish.getServiceId());
                            break;
                    }
                }
            };

            // Setting both listeners on every bind replaces the ones set for the item this holder
            // showed before.
            this.itemView.setOnClickListener(onClickListener);
            deleteButton.setOnClickListener(onClickListener);
        }

        /**
         * Reports the holder's current adapter position to onItemClickListener and does nothing
         * when no listener is set. The position can be RecyclerView.NO_POSITION while the row is
         * being removed.
         */
        @Override
        public void onClick(View v) {
            if(onItemClickListener !=null){
                onItemClickListener.onItemClick(v,this.getAdapterPosition());
            }
        }
    }

    /** 微课列表项 */
    class VideoCourseViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the constructor and reused on every bind.
         */
        private SimpleDraweeView image;
        private TextView priceView;
        private TextView nameView;
        private RelativeLayout courseLayout;
        private TextView progressView;
        private ImageView playIcon;
        private TextView numView;
        private ImageView deleteButton;

        public VideoCourseViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView)
                    itemView.findViewById(R.id.list_item_video_courses_img);
            playIcon = (ImageView) itemView.findViewById(R.id.list_item_video_courses_play);
            priceView = (TextView)
                    itemView.findViewById(R.id.list_item_video_courses_price);
            nameView = (TextView)
                    itemView.findViewById(R.id.list_item_video_courses_name);
            courseLayout = (RelativeLayout)
                    itemView.findViewById(R.id.list_item_video_courses_rl);
            progressView = (TextView)
                    itemView.findViewById(R.id.list_item_video_courses_progress);
            numView = (TextView) itemView.findViewById(R.id.list_item_video_courses_num);
            deleteButton = (ImageView) itemView.findViewById(R.id.list_item_video_courses_delete);
        }

        /**
         * Fills a video-course row. The four views below are made visible on every bind, whatever
         * state a recycled view was left in.
         */
        public void bind(final WishBean wish){
            courseLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            // Shows the class count, a space, then the lesson string.
            progressView.setText(wish.getClassNum() + " " + context.getString(R.string.course_info_lessons));

            String imgUrl = wish.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Prepend base url if it is not an absolute image path.
                if(!imgUrl.startsWith("http")) {
                    imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
                }
                image.setImageURI(imgUrl);
            } else {
                image.setImageURI((String) null);
            }
            // The price string is parsed as a long, so it must be a decimal integer. "0" shows the
            // free label, while "1500", for example, is passed as 1500 to the shared price
            // formatter.
            if (Long.parseLong(wish.getPrice()) == 0) {
                priceView.setText(R.string.free);
            } else {
                priceView.setText(ChineseBon.formatPrice(Long.parseLong(wish.getPrice())));
            }
            nameView.setText(wish.getProductName());
            // Enrolled text is the num value, a space, then the enrolled string.
            numView.setText(wish.getNum() + " " + context.getString(R.string.enrolled));

            // Tapping the row opens the video detail screen for the item's service id; the context
            // must be an Activity for the cast.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailAct
                            .start((Activity) context, wish.getServiceId());
                }
            });
            // Same confirm-then-delete flow as the course row. Only a SUCCESS code removes the
            // item and refreshes, a network error shows a toast, and other codes change nothing.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.is_delete)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApiRequests.deleteFavorite(new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Gson gson = new Gson();
                                            DeleteCollectInfo info = gson.fromJson(s, DeleteCollectInfo.class);
                                            if ("SUCCESS".equals(info.getCode())) {
                                                wishList.remove(wish);
                                                notifyDataSetChanged();
                                            } else if ("FAIL".equals(info.getCode())) {}
                                        }
                                    }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                                }
                                            }, Integer.parseInt(wish.getId())
                                    );
                                }
                            })
                            .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Optional callback set by the host; when it is null, WishViewHolder.onClick does nothing.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Receives the clicked view and its adapter position.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }

}
