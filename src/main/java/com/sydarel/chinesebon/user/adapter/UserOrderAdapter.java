/*
 * Renders a user's orders as list rows and wires each row's action button and refund panel to the
 * screens and requests that act on that order. getView reads one OrderDetailBean and shows its
 * number, name, price, creation time and course type. It works out the post-coupon price, then
 * branches on order status: unpaid orders open PaymentActivity, in-progress orders offer a refund
 * or complaint depending on course type, and refund orders expand a panel filled by
 * ApiRequests.loadRefundDetail. All times use the fixed GMT offset built in the constructor from
 * ChineseBon.getZoneValue. Rows are recycled through a ViewHolder, so each bind first resets what
 * the previous order left behind.
 */
package com.sydarel.chinesebon.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ComplainInfo;
import com.sydarel.chinesebon.courses.info.ProductBean;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.bean.OrderBean;
import com.sydarel.chinesebon.user.bean.RefundBackBean;
import com.sydarel.chinesebon.user.bean.myorder.OrderDetailBean;
import com.sydarel.chinesebon.user.bean.myorder.OrderExeBean;
import com.sydarel.chinesebon.user.fragment.child.OrderComplainAct;
import com.sydarel.chinesebon.user.fragment.child.OrderRefundAct;
import com.sydarel.chinesebon.widget.dialog.TipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class UserOrderAdapter extends BaseAdapter {

    Context context;
    List<OrderDetailBean> orders;
    /**
     * Time zone ID built once per adapter, so a later change to the app's zone value only applies
     * to a newly created adapter.
     */
    String timeZoneId;

    public UserOrderAdapter(Context context, List<OrderDetailBean> orders) {

        this.context = context;
        this.orders = orders;
        int current = ChineseBon.getZoneValue();
        // Builds an offset ID that TimeZone understands: 8 becomes GMT+8 and -5 becomes GMT-5,
        // with the sign written explicitly and the value negated so the minus is not doubled.
        if (current >= 0) {
            timeZoneId = "GMT" + "+" + current;
        } else {
            timeZoneId = "GMT-" + (current * -1);
        }

    }

    @Override
    public int getCount() {

        return null == orders ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {

        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each child view is looked up once per inflated row and kept in the ViewHolder tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_user_order, null);
            holder.btnLayout = (RelativeLayout) convertView.findViewById(R.id.item_user_order_btn_layout);
            holder.feedbackLayout = (RelativeLayout) convertView.findViewById(R.id.item_user_order_feedback_layout);
            holder.myReasonContentLayout = (LinearLayout) convertView.findViewById(R.id.item_user_order_my_reason_content_layout);
            holder.feedbackBottomLayout = (LinearLayout) convertView.findViewById(R.id.item_user_order_feedback_bottom_layout);
            holder.stateTx = (TextView) convertView.findViewById(R.id.list_item_user_order_state_tx);
            holder.actionBtn = (TextView) convertView.findViewById(R.id.list_item_user_order_action_btn);
            holder.numberTx = (TextView) convertView.findViewById(R.id.list_item_user_order_number_tx);
            holder.nameTx = (TextView) convertView.findViewById(R.id.list_item_user_order_name);
            holder.priceTx = (TextView) convertView.findViewById(R.id.list_item_user_order_price);
            holder.timeTx = (TextView) convertView.findViewById(R.id.list_item_user_order_time);
            holder.myReasonContentTx = (TextView) convertView.findViewById(R.id.item_user_my_reason_content);
            holder.myReasonContentTimeTx = (TextView) convertView.findViewById(R.id.item_user_my_reason_content_time);
            holder.feedbackContentTx = (TextView) convertView.findViewById(R.id.item_user_feedback_content);
            holder.feedbackContentTimeTx = (TextView) convertView.findViewById(R.id.item_user_feedback_content_time);
            holder.courseTypeTx = (TextView) convertView.findViewById(R.id.list_item_user_order_course_type);
            holder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_layout);
            holder.couponTx =(TextView) convertView.findViewById(R.id.list_item_user_order_coupon);
            holder.realPriceTx = (TextView) convertView.findViewById(R.id.list_item_user_order_real_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the visibility and colour set for its previous order, so these are
        // reset before the status branches below show what this order needs.
        holder.myReasonContentLayout.setVisibility(View.GONE);
        holder.feedbackBottomLayout.setVisibility(View.GONE);
        holder.stateTx.setTextColor(Color.parseColor("#0f94d7"));
        holder.btnLayout.setVisibility(View.GONE);
        holder.feedbackLayout.setVisibility(View.GONE);
        final OrderDetailBean orderDetail = orders.get(position);
        // Tagging the feedback layout with this order lets the asynchronous refund-detail
        // callbacks check, by identity, that the row still shows the same order before writing to
        // it.
        holder.feedbackLayout.setTag(orderDetail);
        boolean isUsedCoupon = false;
        // Without a coupon, realPrice stays the listed price. With one, it is the price minus the
        // coupon amount, clamped at zero: price 100 with coupon 30 gives 70, and with coupon 120
        // gives 0.
        float realPrice = orderDetail.getPrice();
        if(orderDetail.getCoupon() == null){
            holder.couponLayout.setVisibility(View.GONE);
        }else {
            isUsedCoupon =true;
            holder.couponLayout.setVisibility(View.VISIBLE);
            // The real-pay line is only written when a coupon exists, and both amounts go through
            // ChineseBon.formatPrice.
            String coupon = ChineseBon.formatPrice(orderDetail.getCoupon().getAmount());
            holder.couponTx.setText(context.getString(R.string.coupon) +": " + coupon);
            realPrice = orderDetail.getPrice()-orderDetail.getCoupon().getAmount();
            if(realPrice <=0){
                realPrice = 0.0f;
            }
            holder.realPriceTx.setText(context.getString(R.string.real_pay) + ": " + ChineseBon.formatPrice(realPrice));
        }

        // Type codes are 1, 3 and 5. Any other value is labelled one-on-one. courseTypeString is
        // forwarded to the payment screen, which compares it with one_on_one, live_course and
        // video_course.
        int courseType = orderDetail.getType();
        String courseTypeString = "";
        switch (courseType) {
            case 1:
                holder.courseTypeTx.setText(R.string.one_on_one);
                courseTypeString = context.getString(R.string.one_on_one);
                break;
            case 3:
                holder.courseTypeTx.setText(R.string.live_courses);
                courseTypeString = context.getString(R.string.live_course);
                break;
            case 5:
                holder.courseTypeTx.setText(R.string.video_courses);
                courseTypeString = context.getString(R.string.video_course);
                break;
            default:
                holder.courseTypeTx.setText(R.string.one_on_one);
                courseTypeString = context.getString(R.string.one_on_one);
                break;
        }
        holder.numberTx.setText(orderDetail.getOrderNo());
        holder.nameTx.setText("" + orderDetail.getProductName());
        // Creation time is shown in the adapter's fixed GMT offset rather than the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        holder.timeTx.setText(sdf.format(orderDetail.getCreateTime()));
        holder.priceTx.setText(ChineseBon.formatPrice(orderDetail.getPrice()));
        // state starts as the server status code, and each branch below overwrites it with the
        // string resource ID that the status label shows at the end.
        int state = orderDetail.getStatus();
        if (state == 0) {
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.feedbackLayout.setVisibility(View.GONE);
            holder.actionBtn.setText(R.string.user_home_page_order_pay);
            // These are copied into final locals so the click listener can capture them, because
            // realPrice, courseTypeString and isUsedCoupon are reassigned above.
            final float payPrice = realPrice;
            final String payCourseType = courseTypeString;

            final boolean isUsedCoupon1 = isUsedCoupon;
            holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the order payload that the payment screen reads from the orderinfo
                    // extra, carrying only the first execution entry, the order ID, the order
                    // number and the product name.
                    BaseOrderBean baseOrderBean = new BaseOrderBean();
                    OrderBean orderInfo = new OrderBean();
                    ProductBean productInfo = new ProductBean();
                    List<ExeOrderBean> exeOrderBeanList = new ArrayList<>();
                    ExeOrderBean exeOrderBean = new ExeOrderBean();
                    // Uses the first execution entry of the order. The list must hold at least one
                    // entry, or get(0) throws when the button is pressed.
                    exeOrderBean.setExeid(((OrderExeBean) orderDetail.getOrderExeBeanList().get(0)).getExeid());
                    exeOrderBean.setProviderId(((OrderExeBean) orderDetail.getOrderExeBeanList().get(0)).getProviderId());
                    exeOrderBean.setOrderId(orderDetail.getOrderId());
                    exeOrderBeanList.add(exeOrderBean);

                    baseOrderBean.setOrderExecuteList(exeOrderBeanList);
                    // paidAmount carries the post-coupon realPrice, as EXTRA_COURSE_PRICE below
                    // does: with a coupon already used, the payment screen applies none again.
                    orderInfo.setPaidAmount(payPrice + "");
                    orderInfo.setOrderId(orderDetail.getOrderId());
                    orderInfo.setOrderNo(orderDetail.getOrderNo());
                    productInfo.setProductName(orderDetail.getProductName());

                    baseOrderBean.setOrderInfo(orderInfo);
                    baseOrderBean.setProductInfo(productInfo);

                    Intent paymentIntent = new Intent(context, PaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderinfo", baseOrderBean);
                        paymentIntent.putExtras(bundle);
                    // The coupon flag travels as the string 1 or 0, not as a boolean.
                    if(isUsedCoupon1){
                        paymentIntent.putExtra(PaymentActivity.EXTRA_IS_USED_COUPON,"1");
                    }else {
                        paymentIntent.putExtra(PaymentActivity.EXTRA_IS_USED_COUPON,"0");
                    }

                    paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_NAME,orderDetail.getProductName());
                    paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_NUM,orderDetail.getClassNum()+"");
                    paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, ChineseBon.formatPrice(payPrice));
                    paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_ID,((OrderExeBean) orderDetail.getOrderExeBeanList().get(0)).getCourseId()+"");
                    paymentIntent.putExtra(PaymentActivity.EXTRA_SINGLE_HOUR,orderDetail.getSingleHour()+"");
                    paymentIntent.putExtra(PaymentActivity.EXTRA_CREATE_TIME,orderDetail.getCreateTime());
                    paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, payCourseType);
                    // The context is cast to Activity here and in the other launches, so the
                    // adapter must be created with an Activity context.
                    PaymentActivity.launchPayResult((Activity) context, paymentIntent);
                }
            });

            state = R.string.user_home_page_order_unpaid;
        } else if (state == 1) {
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.feedbackLayout.setVisibility(View.GONE);
            // For one-on-one orders, getSecondClassStatus 0 offers a refund of realPrice, and any
            // other value offers a complaint.
            if (orderDetail.getType() == 1) {
                // 1v1
                if (orderDetail.getSecondClassStatus() == 0) {
                    holder.actionBtn.setText(R.string.user_home_page_order_btn_refund);
                    // A zero realPrice, for example when a coupon covered the whole price, leaves
                    // nothing to refund, so the button is grayed out and no listener is set.
                    if (realPrice <= 0) {
                        holder.actionBtn.setClickable(false);
                        holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
                    } else {
                        holder.actionBtn.setClickable(true);
                        holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_blue);
                        final float payPrice = realPrice;
                        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The refund screen receives the whole order plus the post-coupon
                                // amount under the realPrice key.
                                Intent intent = new Intent(context, OrderRefundAct.class);
                                intent.putExtra(OrderRefundAct.orderExtra, orderDetail);
                                intent.putExtra("realPrice", payPrice);
                                OrderRefundAct.start((Activity) context, intent);
                            }
                        });
                    }
                } else {
                    holder.actionBtn.setText(R.string.user_home_page_order_complain);
                    // The complaint check uses the listed price, not realPrice.
                    if (orderDetail.getPrice() <= 0) {
                        holder.actionBtn.setClickable(false);
                        holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
                    } else {
                        holder.actionBtn.setClickable(true);
                        holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_blue);
                        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // appealed 0 opens the complaint screen at once. Any other value
                                // first shows a dialog with the earlier complaint time and lets
                                // the user cancel or complain again.
                                if (orderDetail.getAppealed() == 0) {
                                    Intent complainIntent = new Intent(context, OrderComplainAct.class);
                                    complainIntent.putExtra(OrderComplainAct.EXTRA_ORDER_ID, orderDetail.getOrderId() + "");
                                    OrderComplainAct.launch((Activity) context, complainIntent);
                                } else {
                                    // The dialog is final so that its own button listeners can
                                    // dismiss it.
                                    final TipDialog dialog = new TipDialog(context);

                                    dialog.setNegativeListener(R.string.complain_cancer,
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.setPositiveListener(R.string.complain_again,
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // Complaining again opens the same screen with the
                                                    // same order ID extra as a first complaint, then
                                                    // closes the dialog.
                                                    Intent intent = new Intent(context,
                                                            OrderComplainAct.class);
                                                    intent.putExtra(OrderComplainAct.EXTRA_ORDER_ID, orderDetail.getOrderId() + "");
                                                    OrderComplainAct.launch((Activity) context, intent);
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.setTip(R.string.complain_title);
                                    SimpleDateFormat chineseFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
                                    chineseFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                                    ComplainInfo complainInfo = orderDetail.getAppealInfo();
                                    // With no appeal info, cTime stays 0, so the dialog shows the
                                    // epoch instant in the adapter's offset.
                                    long cTime = 0;
                                    if (complainInfo != null) {
                                        cTime = complainInfo.getCreateDatetime();
                                    }

                                    String tipSummary;
                                    // The dialog text is built in code, in Chinese or English
                                    // according to the app's locale check. Each language has its
                                    // own date pattern, both in the same offset.
                                    if (ChineseBon.checkChineseLocale(context)) {
                                        tipSummary = "您已经在" + chineseFormat.format(cTime) + "提交过一次申诉，建议您耐心等待。" + "是否继续提交？";
                                    } else {
                                        SimpleDateFormat englishFormat = new SimpleDateFormat("MMM d,yyyy HH:mm");
                                        englishFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                                        tipSummary = "You have complained once on " + englishFormat.format(cTime)
                                                + ". Please wait for our response. Are you sure to complain again?";
                                    }
                                    dialog.setSummary(tipSummary);
                                    dialog.show();
                                }

                            }
                        });

                    }
                }
            } else if (orderDetail.getType() == 3) {
                // live
                holder.btnLayout.setVisibility(View.VISIBLE);
                // Live orders read the class start time from the first execution entry, which must
                // exist.
                long startTime = ((OrderExeBean) orderDetail.getOrderExeBeanList().get(0)).getStartTime();
                // The limit 30 * 60 * 1000 is 1,800,000 ms, and startTime is compared as epoch
                // milliseconds against the clock. A class starting in 20 minutes leaves canRefund
                // false.
                boolean canRefund = false;
                // refundable only until half an hour before the class starts
                if (startTime - System.currentTimeMillis() > 30 * 60 * 1000) {
                    canRefund = true;
                }
                if (canRefund) {
                    holder.actionBtn.setText(R.string.user_home_page_order_btn_refund);
                    holder.actionBtn.setClickable(true);
                    holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_blue);
                    final float payPrice = realPrice;
                    holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderRefundAct.class);
                            intent.putExtra(OrderRefundAct.orderExtra, orderDetail);
                            intent.putExtra("realPrice", payPrice);
                            OrderRefundAct.start((Activity) context, intent);
                        }
                    });
                } else {
                    holder.actionBtn.setClickable(false);
                    holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
                    holder.btnLayout.setVisibility(View.GONE);
                }

                // Runs after the canRefund branch for every live order, so the final text,
                // clickability and listener depend on realPrice. Only btnLayout's visibility from
                // that branch carries through.
                if (realPrice <= 0) {
                    holder.actionBtn.setText(R.string.user_home_page_order_btn_refund);
                    holder.actionBtn.setClickable(false);
                    holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
                } else {
                    holder.actionBtn.setText(R.string.user_home_page_order_btn_refund);
                    holder.actionBtn.setClickable(true);
                    holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_blue);
                    final float payPrice = realPrice;
                    holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderRefundAct.class);
                            intent.putExtra(OrderRefundAct.orderExtra, orderDetail);
                            intent.putExtra("realPrice", payPrice);
                            OrderRefundAct.start((Activity) context, intent);
                        }
                    });
                }
            }

            // Every course type gets the in-progress label. Type 5 hides the button area, types 1
            // and unlisted values show it, and type 3 keeps what the branch above set.
            switch (orderDetail.getType()) {
                case 1:

                    holder.btnLayout.setVisibility(View.VISIBLE);
                    state = R.string.user_home_page_order_inprogress;
                    break;
                case 3:

                    state = R.string.user_home_page_order_inprogress;
                    break;

                case 5:
                    // video

                    holder.btnLayout.setVisibility(View.GONE);
                    state = R.string.user_home_page_order_inprogress;
                    break;
                default:
                    holder.btnLayout.setVisibility(View.VISIBLE);
                    state = R.string.user_home_page_order_inprogress;
                    break;
            }

        } else if (state == 2) {

            // Completed orders show only the status label, with no button or feedback panel.
            state = R.string.user_home_page_order_completed;
            holder.btnLayout.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.GONE);
        } else if (state == 3) {

            state = R.string.user_home_page_order_cancel;
            holder.btnLayout.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.GONE);
        } else if (state == 4) {

            // Refund-in-progress orders show a tappable feedback panel instead of a button.
            state = R.string.user_home_page_order_refund_1;
            holder.btnLayout.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            final ViewHolder finalHolder = holder;
            holder.feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap collapses the panel when the reason section is open. Otherwise it
                    // requests the refund detail by order ID and expands the panel when the
                    // response arrives.
                    if (finalHolder.myReasonContentLayout.getVisibility() == View.VISIBLE) {
                        finalHolder.myReasonContentLayout.setVisibility(View.GONE);
                        finalHolder.feedbackBottomLayout.setVisibility(View.GONE);
                    } else {
                        ApiRequests.loadRefundDetail(new Response.Listener<RefundBackBean>() {
                            @Override
                            public void onResponse(RefundBackBean response) {
                                // The tag check drops a response that arrives after the row was
                                // recycled for another order, and a null response changes nothing.
                                if (response != null && finalHolder.feedbackLayout.getTag() == orderDetail) {
                                    finalHolder.myReasonContentLayout.setVisibility(View.VISIBLE);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                                    finalHolder.myReasonContentTimeTx.setText(sdf.format(response.getCreateDatetime()));
                                    finalHolder.myReasonContentTx.setText(response.getReason());
                                    // Status 0 shows only the user's reason. Any other status also
                                    // shows the feedback section with the audit time.
                                    if (response.getStatus() == 0) {
                                        finalHolder.feedbackBottomLayout.setVisibility(View.GONE);
                                    } else {
                                        finalHolder.feedbackBottomLayout.setVisibility(View.VISIBLE);
                                        finalHolder.feedbackContentTx.setText(R.string.refund_feedback);
                                        finalHolder.feedbackContentTimeTx.setText(sdf.format(response.getAuditDatetime()));
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            // A failed request leaves the panel collapsed, so the next tap sends
                            // the request again.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }, orderDetail.getOrderId() + "");
                    }
                }
            });
        } else if (state == 5) {

            // Refunded orders use the same panel, but once the detail loads the feedback section
            // with the audit time is always shown.
            state = R.string.user_home_page_order_refunded_ok;
            holder.btnLayout.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            final ViewHolder finalHolder = holder;
            holder.feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.myReasonContentLayout.getVisibility() == View.VISIBLE) {
                        finalHolder.myReasonContentLayout.setVisibility(View.GONE);
                        finalHolder.feedbackBottomLayout.setVisibility(View.GONE);
                    } else {
                        ApiRequests.loadRefundDetail(new Response.Listener<RefundBackBean>() {
                            @Override
                            public void onResponse(RefundBackBean response) {
                                if (response != null && finalHolder.feedbackLayout.getTag() == orderDetail) {
                                    finalHolder.myReasonContentLayout.setVisibility(View.VISIBLE);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                                    finalHolder.myReasonContentTimeTx.setText(sdf.format(response.getCreateDatetime()));
                                    finalHolder.myReasonContentTx.setText(response.getReason());
                                    finalHolder.feedbackBottomLayout.setVisibility(View.VISIBLE);
                                    finalHolder.feedbackContentTx.setText(R.string.refund_feedback);
                                    finalHolder.feedbackContentTimeTx.setText(sdf.format(response.getAuditDatetime()));
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }, orderDetail.getOrderId() + "");
                    }
                }
            });
        } else {

            // Any status outside 0 to 5 gets the unknown label and no button or panel.
            state = R.string.user_home_page_order_unknown;
            holder.btnLayout.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.GONE);
        }

        // Applied after every status branch and after any setOnClickListener call, which itself
        // makes a view clickable. A positive realPrice therefore ends with a blue clickable button
        // and a zero one with a gray unclickable button, whatever a branch set.
        if (realPrice <= 0) {
            holder.actionBtn.setClickable(false);
            holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
        } else {
            holder.actionBtn.setClickable(true);
            holder.actionBtn.setBackgroundResource(R.drawable.selector_rectangle_blue);
        }

        // state now holds a string resource ID, so this overload looks up the localized label.
        holder.stateTx.setText(state);
        return convertView;
    }

    /**
     * Child views of an order row, looked up once at inflation and stored as the row's tag.
     */
    public class ViewHolder {
        RelativeLayout btnLayout;
        RelativeLayout feedbackLayout;
        LinearLayout myReasonContentLayout;
        LinearLayout feedbackBottomLayout;
        TextView stateTx;
        TextView actionBtn;
        TextView numberTx;
        TextView nameTx;
        TextView priceTx;
        TextView timeTx;
        TextView myReasonContentTx;
        TextView feedbackContentTx;
        TextView myReasonContentTimeTx;
        TextView feedbackContentTimeTx;
        TextView courseTypeTx;
        RelativeLayout couponLayout;
        TextView couponTx;
        TextView realPriceTx;
    }
}
