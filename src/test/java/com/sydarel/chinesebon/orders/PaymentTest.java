/*
 * Pays for courses through the payment screen and checks each outcome on the server: PayPal at a
 * coupon price, a web payment page left with back, a coupon that covers the whole price, and a
 * free course. payFor takes the payment screen a buy button opened and picks a country in its
 * dialog. pickCoupon chooses a coupon by id, and pay chooses a method by its label, taps pay and
 * settles. PayPal's own screen is never run: its started Intent is read and a result is fed back
 * through receiveResult, with confirmation building the approval reflectively. Orders are read
 * back by the id carried in the payment screen's intent.
 */
package com.sydarel.chinesebon.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.bean.Coupon;
import com.sydarel.chinesebon.courses.AllCoursesActivity;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.live.LiveCourseListAct;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /** The payment screen that a course's buy button opened, with a country chosen there. */
    private static PaymentActivity payFor(Activity detail, String country) throws Exception {
        // settle lets the new screen's requests finish before the country row is tapped.
        PaymentActivity payment = StandIn.next(detail, PaymentActivity.class);
        OrdersStandIn.settle();
        payment.findViewById(R.id.activity_payment_tv_country).performClick();
        // The country picker is the latest AlertDialog, and its first child is the ListView of
        // countries.
        ViewGroup dialogView = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ListView countries = (ListView) dialogView.getChildAt(0);
        // Every row whose name matches is clicked; an unknown name clicks nothing and the test
        // goes on with no country chosen.
        for (int i = 0; i < countries.getCount(); i++) {
            View row = countries.getAdapter().getView(i, null, countries);
            if (OrdersStandIn.text(row, R.id.list_item_countrylist_name).equals(country)) {
                countries.performItemClick(row, i, i);
            }
        }
        OrdersStandIn.settle();
        return payment;
    }

    private static long orderId(PaymentActivity payment) {
        // The order travels as the serializable "orderinfo" extra of the Intent that opened the
        // payment screen, so its id needs no server call.
        BaseOrderBean order = (BaseOrderBean) payment.getIntent().getExtras().getSerializable("orderinfo");
        return order.getOrderInfo().getOrderId();
    }

    private static void pickCoupon(PaymentActivity payment, int couponId) {
        ListView coupons = (ListView) payment.findViewById(R.id.activity_payment_slv_coupon);
        for (int i = 0; i < coupons.getCount(); i++) {
            if (((Coupon) coupons.getAdapter().getItem(i)).getId() == couponId) {
                // The click passes a null view, so only the position and id reach the coupon
                // list's item listener.
                coupons.performItemClick(null, i, i);
            }
        }
    }

    /** Picks the payment method row with this label and taps pay. */
    private static void pay(PaymentActivity payment, String method) throws Exception {
        ListView methods = (ListView) payment.findViewById(R.id.activity_payment_slv_payment);
        for (int i = 0; i < methods.getCount(); i++) {
            View row = methods.getAdapter().getView(i, null, methods);
            // Rows are matched by their shown label; a label that matches nothing still taps pay
            // with whatever method is selected.
            if (OrdersStandIn.text(row, R.id.list_item_payment_way_name).equals(method)) {
                methods.performItemClick(row, i, i);
            }
        }
        payment.findViewById(R.id.activity_payment_tv_pay).performClick();
        // Settling here lets the order and payment requests finish, so the activity that pay
        // started can be read next.
        OrdersStandIn.settle();
    }

    @Test
    public void payPalPaysOnlyWithItsConfirmationAtTheCouponPrice() throws Exception {
        // buyVideo with free false opens paid video course 302 at $30.00, and payFor chooses
        // France.
        PaymentActivity payment = payFor(OrdersStandIn.buyVideo(StandIn.startSignedIn(), false), "France"); // video course 302, $30.00
        ListView methods = (ListView) payment.findViewById(R.id.activity_payment_slv_payment);
        assertEquals(3, methods.getCount()); // PayPal, then the server's two methods for France
        // Coupon 7 takes $25.00 off, so the server should ask PayPal for 3000 - 2500 = 500 cents,
        // that is $5.
        pickCoupon(payment, 7); // $25.00 off a video course
        pay(payment, "PayPal");

        Intent payPal = shadowOf(payment).getNextStartedActivity();
        assertEquals(com.paypal.android.sdk.payments.PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        PayPalPayment asked = payPal.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT);
        // the server's price after the coupon: 3000 - 2500 cents
        assertEquals(0, new BigDecimal(asked.toJSONObject().getString("amount")).compareTo(new BigDecimal("5")));

        // A cancelled result starts no other activity and leaves the order at status 0; the same
        // Intent serves as the request for both results.
        shadowOf(payment).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        OrdersStandIn.settle();
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals(0, OrdersStandIn.order(orderId(payment)).get("status").getAsInt());

        // The confirmation is built from the payment that was asked for, so the screen sees an
        // approval for the same amount.
        shadowOf(payment).receiveResult(payPal, Activity.RESULT_OK, new Intent()
                .putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation(asked)));
        OrdersStandIn.settle();
        PayResultActivity result = StandIn.next(payment, PayResultActivity.class);
        // The result screen shows the $5 paid, and the server now reports the order at status 1.
        assertEquals("$ 5.0", OrdersStandIn.text(result.getWindow().getDecorView(), R.id.parresult_course_price_tx));
        assertEquals(1, OrdersStandIn.order(orderId(payment)).get("status").getAsInt());
    }

    @Test
    public void payssionCheckLeavesTheOrderUnpaid() throws Exception {
        // Same course and country as above, but coupon 1 takes $20.00 off, so the web page's
        // payment log should hold 10.0.
        PaymentActivity payment = payFor(OrdersStandIn.buyVideo(StandIn.startSignedIn(), false), "France");
        pickCoupon(payment, 1); // $20.00 off any course
        pay(payment, "Bank transfer");

        Intent page = shadowOf(payment).getNextStartedActivity();
        // The page activity is built from the started Intent, so its own back handling sets the
        // result code and intent handed to receiveResult.
        PayssionWebActivity web = Robolectric.buildActivity(PayssionWebActivity.class, page).setup().get();
        assertTrue(page.getStringExtra("url").startsWith("http://mobile.lessons.example/payssionPayment/page"));
        // the server's price after the coupon (3000 - 2000 cents), in dollars
        assertEquals("10.0", OrdersStandIn.server("http://mobile.lessons.example/payssionPayment/getPayssionLog?OrderId="
                + orderId(payment)).getAsJsonObject("PayssionLog").get("amount").getAsString());
        // Going back from the page leaves a result that the payment screen reports with the
        // failure dialog, starting nothing and keeping status 0.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(payment).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        OrdersStandIn.settle();

        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(payment.getString(R.string.pay_failed_tip), shadowOf(failed).getMessage().toString());
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals(0, OrdersStandIn.order(orderId(payment)).get("status").getAsInt());
    }

    @Test
    public void aCouponThatCoversThePricePaysTheOrder() throws Exception {
        AllCoursesActivity all = Catalogue.allCourses(StandIn.startSignedIn(), R.id.live_course_cd);
        all.findViewById(R.id.live_course_cd).performClick();
        LiveCourseListAct list = Catalogue.next(all, LiveCourseListAct.class);
        OrdersStandIn.settle();
        // The fifth row of the live course list opens live class 205, the course whose bought flag
        // is checked at the end.
        Catalogue.clickRow(list, ((PullToRefreshRecyclerView) list.findViewById(R.id.live_course_recycler)).getRefreshableView(), 4, 0);
        LiveDetailAct detail = Catalogue.next(list, LiveDetailAct.class);
        OrdersStandIn.settle();
        detail.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        OrdersStandIn.settle();
        PaymentActivity payment = payFor(detail, "France");
        // Coupon 8 covers the full $9.00, so the price after it is zero.
        pickCoupon(payment, 8); // $9.00 off a live class: all of live class 205's price
        pay(payment, "PayPal");

        // With nothing left to charge, pay goes straight to the result screen and no PayPal Intent
        // is read; the server reports the order paid and the course bought.
        StandIn.next(payment, PayResultActivity.class);
        assertEquals(1, OrdersStandIn.order(orderId(payment)).get("status").getAsInt());
        assertEquals(1, Catalogue.server("bsCourse/bsCourseDetail?courseId=205&userId=1001")
                .getAsJsonObject("data").get("buyed").getAsInt());
    }

    @Test
    public void freeCourseGoesStraightToTheResult() throws Exception {
        // buyVideo with free true opens free course 301, whose buy button leads to the result
        // screen without a payment screen.
        VideoDetailAct detail = OrdersStandIn.buyVideo(StandIn.startSignedIn(), true);
        PayResultActivity result = StandIn.next(detail, PayResultActivity.class);
        // The price block is gone for a free course, and the type label reads video course.
        assertEquals(View.GONE, result.findViewById(R.id.payresult_price).getVisibility());
        assertEquals(result.getString(R.string.video_course),
                ((TextView) result.findViewById(R.id.parresult_course_create_type_tx)).getText().toString());
    }

    /** What PayPal's screen hands back once the user approved this payment. */
    static PaymentConfirmation confirmation(PayPalPayment payment) throws Exception {
        // ProofOfPayment and PaymentConfirmation are built through their non-public constructors;
        // the parameter types listed must match the SDK's declared constructors, or
        // getDeclaredConstructor throws NoSuchMethodException.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        // The confirmation wraps the very PayPalPayment that was asked for, with "approved" as the
        // proof's state.
        return confirmation.newInstance("live", payment,
                proof.newInstance("approved", "PAY-TEST-1", "2026-01-02T03:04:05Z", "sale", "TX-TEST-1"));
    }
}
