/*
 * Drives the signed-in user's order list on the me tab through its screens and checks each outcome
 * against the server's own order list. setUp opens the orders inner tab and keeps its inner
 * ListView. row finds a seeded order by id, paging further when needed, and filter changes the
 * status spinner. Each test acts on rows and the screens they open, calling OrdersStandIn.settle
 * after each action so requests finish before anything is asserted. The refund, complaint and
 * payment tests read the order back through OrdersStandIn.order, so they check what reached the
 * server and not only what the screen shows.
 */
package com.sydarel.chinesebon.orders;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.bean.myorder.OrderDetailBean;
import com.sydarel.chinesebon.user.fragment.OrderFragment;
import com.sydarel.chinesebon.user.fragment.child.OrderComplainAct;
import com.sydarel.chinesebon.user.fragment.child.OrderRefundAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * The activity every test starts from; filter finds the spinner in it, and the tests resolve
     * strings and the next started screen from it.
     */
    private HomeActivity home;
    /**
     * The inner ListView of the pull-to-refresh orders list; row and the tests read its adapter
     * directly, and row reaches the wrapper again through getParent.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        home = StandIn.startSignedIn();
        // meTab selects the me tab, taps the orders inner tab and settles between steps, so the
        // fragment's view and its first page exist before the list is looked up.
        OrderFragment orders = OrdersStandIn.meTab(home, R.id.tab_item_user_order, OrderFragment.class);
        // The list is found in the fragment's own view and unwrapped to the ListView that holds
        // the adapter.
        list = ((PullToRefreshListView) orders.getView().findViewById(R.id.fragment_user_orser_list)).getRefreshableView();
    }

    /** The row of this seed order, as the list shows it (pulling up for more while it is not shown). */
    private View row(long orderId) throws Exception {
        // Each round scans what is loaded, then pulls from the end for the next page. The third
        // pull's page is never scanned, so the order must be on one of the first three pages or
        // row throws.
        for (int pulls = 0; pulls < 3; pulls++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((OrderDetailBean) list.getAdapter().getItem(i)).getOrderId() == orderId) {
                    // A null convertView makes the adapter build and bind a fresh row, which is
                    // not attached to the list; the tests only read its text and click its
                    // buttons.
                    return list.getAdapter().getView(i, null, list);
                }
            }
            ((PullToRefreshListView) list.getParent()).pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
            // Waits for the page request and idles the main looper, so the adapter count includes
            // the new page before the next scan.
            OrdersStandIn.settle();
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    private void filter(int position) throws Exception {
        Spinner spinner = (Spinner) home.findViewById(R.id.fragment_user_order_spinner);
        spinner.setSelection(position);
        // The listener is called directly, with the position also passed as the id, so the
        // fragment reloads for the new status without waiting for the spinner to dispatch the
        // selection itself.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        OrdersStandIn.settle();
    }

    @Test
    public void listsTheOrdersAndFiltersThemByStatus() throws Exception {
        // Seed order 501 shows the unpaid label; order 502 shows a $30.00 price against a $10.00
        // real payment, the amount the last test expects PayPal to be asked for.
        assertEquals(home.getString(R.string.user_home_page_order_unpaid),
                OrdersStandIn.text(row(501), R.id.list_item_user_order_state_tx));
        assertEquals("$30.00", OrdersStandIn.text(row(502), R.id.list_item_user_order_price));
        assertEquals(home.getString(R.string.real_pay) + ": $10.00",
                OrdersStandIn.text(row(502), R.id.list_item_user_order_real_price));

        // Each pair is a spinner position and the status it should keep; for example position 3
        // keeps only orders whose status is 4 or 5, as the check below allows.
        int[][] shown = {{1, 0}, {2, 1}, {3, 4}};
        for (int[] f : shown) {
            filter(f[0]);
            // Without this guard an empty filtered list would pass the loop below with nothing
            // checked.
            assertTrue(list.getAdapter().getCount() > 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                int status = ((OrderDetailBean) list.getAdapter().getItem(i)).getStatus();
                assertTrue(status == f[1] || (f[1] == 4 && status == 5));
            }
        }
    }

    @Test
    public void refundNeedsAReasonOfTenCharacters() throws Exception {
        View refund = row(503).findViewById(R.id.list_item_user_order_action_btn);
        // The button's label shows that order 503 offers a refund before it is clicked.
        assertEquals(home.getString(R.string.user_home_page_order_btn_refund), ((TextView) refund).getText().toString());
        refund.performClick();
        OrderRefundAct act = StandIn.next(home, OrderRefundAct.class);
        EditText reason = (EditText) act.findViewById(R.id.order_refund_reason);

        // "Too busy" has 8 characters, fewer than the ten the test requires, so saving must set an
        // error on the field and leave the server's status at 1.
        reason.setText("Too busy");
        act.findViewById(R.id.order_refund_save).performClick();
        OrdersStandIn.settle();
        assertNotNull(reason.getError());
        assertEquals(1, OrdersStandIn.order(503).get("status").getAsInt());

        // A longer reason passes: the screen finishes and the server reports status 4 for the
        // order.
        reason.setText("I moved to another city and cannot take the lessons.");
        act.findViewById(R.id.order_refund_save).performClick();
        OrdersStandIn.settle();
        assertTrue(act.isFinishing());
        assertEquals(4, OrdersStandIn.order(503).get("status").getAsInt());
    }

    @Test
    public void complaintReachesTheServer() throws Exception {
        row(504).findViewById(R.id.list_item_user_order_action_btn).performClick();
        OrderComplainAct act = StandIn.next(home, OrderComplainAct.class);
        ((EditText) act.findViewById(R.id.order_complain_reason)).setText("The teacher missed two lessons.");
        act.findViewById(R.id.order_complain_submit).performClick();
        OrdersStandIn.settle();
        assertTrue(act.isFinishing());
        // The server's appealed flag for order 504 reads 1 only once the submit request has
        // settled.
        assertEquals(1, OrdersStandIn.order(504).get("appealed").getAsInt());
    }

    @Test
    public void payingAnOrderWithACouponChargesThePriceAfterIt() throws Exception {
        row(502).findViewById(R.id.list_item_user_order_action_btn).performClick();
        PaymentActivity payment = StandIn.next(home, PaymentActivity.class);
        OrdersStandIn.settle();
        // Both labels are read from the payment window's decor view after settle, once the screen
        // has applied the order's coupon and course type.
        assertEquals(payment.getString(R.string.coupon_used), OrdersStandIn.text(payment.getWindow().getDecorView(), R.id.coupon_context));
        assertEquals(payment.getString(R.string.video_course),
                OrdersStandIn.text(payment.getWindow().getDecorView(), R.id.activity_payment_tv_coursetype));
        // The country tap opens an AlertDialog whose first child is the countries ListView;
        // picking row 0 and settling loads that country's payment methods.
        payment.findViewById(R.id.activity_payment_tv_country).performClick();
        ListView countries = (ListView) ((android.view.ViewGroup) shadowOf(
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
        OrdersStandIn.settle();
        ListView methods = (ListView) payment.findViewById(R.id.activity_payment_slv_payment);
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0); // PayPal
        payment.findViewById(R.id.activity_payment_tv_pay).performClick();
        OrdersStandIn.settle();

        // The PayPal SDK screen is never run here; its started Intent is read, and its
        // EXTRA_PAYMENT carries the amount asked.
        Intent payPal = shadowOf(payment).getNextStartedActivity();
        PayPalPayment asked = payPal.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT);
        // compareTo ignores scale, so "10", "10.0" and "10.00" all pass; the amount is the $10.00
        // real pay, not the $30.00 price.
        assertEquals(0, new BigDecimal(asked.toJSONObject().getString("amount")).compareTo(new BigDecimal("10")));
        // With no PayPal result delivered, the server still reports status 0 for the order.
        assertEquals(0, OrdersStandIn.order(502).get("status").getAsInt());
    }
}
