/*
 * Renders a course's video rows and decides what tapping one does. bind sets each row's number,
 * name and trial tag, then installs a click listener. The listener either plays the video, sends a
 * logged-out user to login, or asks for confirmation and calls createOrder. The order response
 * goes to the pay result screen when the course costs nothing, otherwise to the payment screen.
 * isFree, buyedState and courseInfo are fixed at construction and shared by every row's listener.
 */
package com.sydarel.chinesebon.courses.video.preplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.CourseInfo;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.orders.PayResultActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.bean.UrlBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.widget.dialog.TipDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists the course videos. Row 0 is the free trial. Other rows play only for a free course or
 * one the user has bought; otherwise they lead to login or to creating an order.
 */
public class PrePlayCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<UrlBean> urls;
    /**
     * When true, every row plays directly and no trial tag is shown.
     */
    private boolean isFree;
    /**
     * Supplies product ID, price and course details for orders; when null, taps on locked rows do
     * nothing.
     */
    private CourseInfo courseInfo;
    /**
     * Only the value 1 counts as bought; any other value keeps rows after the first locked.
     */
    private int buyedState;

    public PrePlayCourseAdapter(Activity activity, List<UrlBean> urls,
            boolean isFree, CourseInfo courseInfo, int buyedState) {
        super();
        this.activity = activity;
        this.urls = urls;
        this.isFree = isFree;
        this.courseInfo = courseInfo;
        this.buyedState = buyedState;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates PrePlayCourseViewHolder, so this check always passes for
        // holders made by this adapter.
        if (holder instanceof PrePlayCourseViewHolder) {
            PrePlayCourseViewHolder viewHolder = (PrePlayCourseViewHolder) holder;
            viewHolder.bind(position, urls.get(position));
        }
    }

    class PrePlayCourseViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView numberView;
        private TextView nameView;
        private ImageView playIcon;
        private TextView freeTag;

        public PrePlayCourseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.numberView = (TextView) itemView
                    .findViewById(R.id.list_item_my_video_course_number);
            this.nameView = (TextView) itemView
                    .findViewById(R.id.list_item_my_video_course_name);
            this.playIcon = (ImageView) itemView
                    .findViewById(R.id.list_item_my_video_course_play);
            this.freeTag = (TextView) itemView
                    .findViewById(R.id.pre_play_free_tx);
        }

        /**
         * position and url are final so the anonymous click listener can capture them; each rebind
         * replaces the listener, so a recycled row never keeps an earlier row's target.
         */
        public void bind(final int position, final UrlBean url) {
            System.out.println("position:" + position);
            // Evaluated left to right: the int addition runs first, so position 0 yields "1", not
            // "01".
            numberView.setText(position + 1 + "");
            nameView.setText(url.getName());
            // The else branch matters because a recycled holder may still have the tag VISIBLE
            // from an earlier row 0.
            if (!isFree && position == 0) {
                freeTag.setVisibility(View.VISIBLE);
            } else {
                freeTag.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first lesson always plays as the trial. Any other row plays directly
                    // only when the whole course is free or already bought (buyedState 1).
                    if (isFree || position == 0 || buyedState == 1) {
                        // Free or bought course, or trial lesson: play directly
                        VideoViewActivity.startWithUrls(activity, url.getUrl());
                    } else {
                        // Without course info there is no product to order, so a tap on a locked
                        // row has no effect.
                        if (courseInfo != null) {
                            // Ordering requires a user ID, so a logged-out user is sent to login
                            // instead of seeing the purchase dialog.
                            if (!ChineseBon.isLoggedIn()) {
                                Toast.makeText(activity, R.string.login_first,
                                        Toast.LENGTH_SHORT).show();
                                LoginActivity.startFromContext(activity);
                            } else {
                                // Buying needs confirmation: the negative button only closes the
                                // dialog, and the positive one passes the current user's ID and
                                // the course's product ID, both as strings, to createOrder.
                                final TipDialog dialog = new TipDialog(activity);
                                dialog.setTip(R.string.try_attention);
                                dialog.setSummary(R.string.try_content);
                                dialog.setNegativeListener(R.string.try_later,
                                        new TipDialog.OnClickListener() {
                                            @Override
                                            public void onClick() {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setPositiveListener(R.string.try_ok,
                                        new TipDialog.OnClickListener() {
                                            @Override
                                            public void onClick() {
                                                createOrder(ChineseBon.currentUser.getUserId() + "", courseInfo.getProductID() + "");
                                            }
                                        });
                                dialog.show();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Sends an asynchronous Volley request; the listeners below run later when the server
         * answers, and a null order bean is only logged.
         */
        public void createOrder(String userID, String productID) {
            ChineseBon.logInfo("createOrder---");
            ApiRequests.createOrder(new Response.Listener<BaseOrderBean>() {
                @Override
                public void onResponse(BaseOrderBean baseOrderBean) {
                    if (baseOrderBean != null) {
                        
                        // A total price of zero or less means there is nothing to pay, so the user
                        // goes straight to the result screen with the new order's details.
                        if (courseInfo.getTotalPrice() <= 0.0f) {
                            Intent intent = new Intent(activity,
                                    PayResultActivity.class);
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME,
                                    courseInfo.getCourseName());
                            // SimpleDateFormat.format treats the boxed long as milliseconds since
                            // the epoch and renders it in the device's default time zone, e.g.
                            // "2000-01-01 12:00:00".
                            long createTime = baseOrderBean.getOrderInfo()
                                    .getCreateTime();
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String createTimeStr = formatter.format(createTime);
                            ExeOrderBean orderExe = null;
                            // The last entry of the execute list is used; a null or empty list
                            // leaves orderExe null, and the exe and provider extras are then left
                            // out.
                            if (baseOrderBean.getOrderExecuteList() != null && !baseOrderBean.getOrderExecuteList().isEmpty()) {
                                orderExe = (ExeOrderBean) baseOrderBean.getOrderExecuteList()
                                        .get(baseOrderBean
                                                .getOrderExecuteList().size() - 1);
                            }
                            intent.putExtra(PaymentActivity.EXTRA_CREATE_TIME, createTimeStr);
                            // On this path the price extra is the string "-1" rather than a
                            // formatted price.
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, -1 + "");
                            if (orderExe != null) {
                                intent.putExtra(PayResultActivity.exeIdKey,
                                        orderExe.getExeid() + "");
                                intent.putExtra(PayResultActivity.providerIdKey,
                                        orderExe.getProviderId() + "");
                            }
                            intent.putExtra(SpareTimeActivity.courseIdKey, courseInfo
                                    .getCourseId().intValue() + "");
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE,
                                    activity.getString(R.string.video_course));
                            PayResultActivity.launch(activity, intent);
                        } else {
                            // Paid courses carry the whole order bean, serialized under the key
                            // "orderinfo", plus the course details as string extras for the
                            // payment screen.
                            Intent intent = new Intent(activity,
                                    PaymentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderinfo", baseOrderBean);
                            intent.putExtras(bundle);
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME,
                                    courseInfo.getCourseName());
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_NUM,
                                    courseInfo.getClassNum() + "");
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE,
                                    ChineseBon.formatPrice(courseInfo
                                            .getTotalPrice()));
                            intent.putExtra(PaymentActivity.EXTRA_SINGLE_HOUR,
                                    courseInfo.getSingleHour() + "");
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_ID, courseInfo
                                    .getCourseId().intValue() + "");
                            intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE,
                                    activity.getString(R.string.video_course));
                            PaymentActivity.launchPayResult(activity, intent);
                        }
                    } else {
                        ChineseBon.logDebug("CourseAct baseOrderBean is null");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity, error.getMessage() + "",
                            Toast.LENGTH_SHORT).show();
                }
            }, userID, productID);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false applies the row's layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.list_item_pre_play_course, viewGroup, false);
        PrePlayCourseViewHolder holder = new PrePlayCourseViewHolder(view);
        return holder;
    }
}
