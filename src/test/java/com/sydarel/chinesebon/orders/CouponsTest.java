/*
 * Robolectric tests of the coupon list on the me tab. setUp opens the coupon fragment of a
 * signed-in home and unwraps the RecyclerView inside its pull-to-refresh list. rows maps each
 * row's shown amount to its shown state. redeem types a code, clicks exchange and returns the
 * latest alert dialog's message. The tests check the state label for each seeded amount. They also
 * check that a code adds one coupon the first time and is refused when reused or unknown.
 */
package com.sydarel.chinesebon.orders;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.user.fragment.CouponFragment;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private CouponFragment coupons;
    /**
     * Inner RecyclerView of the pull-to-refresh wrapper; rows and the count checks read its
     * adapter.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        coupons = OrdersStandIn.meTab(StandIn.startSignedIn(), R.id.tab_item_user_coupon, CouponFragment.class);
        list = ((PullToRefreshRecyclerView) coupons.getView().findViewById(R.id.fragment_user_coupon_list))
                .getRefreshableView();
    }

    /** Amount shown -> state shown, for every coupon row. */
    private Map<String, String> rows() {
        // Keyed by amount, so two rows with the same amount would keep only the later one's state;
        // the assertions use five distinct amounts.
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = OrdersStandIn.row(list, i);
            rows.put(OrdersStandIn.text(row, R.id.list_item_coupon_price), OrdersStandIn.text(row, R.id.list_item_coupon_used));
        }
        return rows;
    }

    private String redeem(String code) throws Exception {
        ((EditText) coupons.getView().findViewById(R.id.fragment_user_coupon_edittext)).setText(code);
        coupons.getView().findViewById(R.id.fragment_user_coupon_exchange).performClick();
        OrdersStandIn.settle();
        // Each redeem reads the newest alert dialog, so the three calls in one test each get the
        // message of their own attempt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void listsTheCouponsWithTheirExpiryBands() throws Exception {
        Map<String, String> rows = rows();
        // Each seeded amount carries a different band: valid, three days, within a day, expired
        // and used.
        assertEquals(coupons.getString(R.string.valid), rows.get("$20.00"));
        assertEquals(coupons.getString(R.string.three_day), rows.get("$10.00"));
        assertEquals(coupons.getString(R.string.in_one_day), rows.get("$5.00"));
        assertEquals(coupons.getString(R.string.expired), rows.get("$30.00"));
        assertEquals(coupons.getString(R.string.used), rows.get("$15.00"));
    }

    @Test
    public void redeemingACodeAddsItsCouponOnce() throws Exception {
        int before = list.getAdapter().getItemCount();
        assertEquals(coupons.getString(R.string.exchange_success), redeem("WELCOME"));
        // Exactly one row is added; the next redeem of the same code must not add another.
        assertTrue(list.getAdapter().getItemCount() == before + 1);
        // Reusing WELCOME gets the same not-valid message as a code that does not exist.
        assertEquals(coupons.getString(R.string.exchange_not_valid), redeem("WELCOME"));
        assertEquals(coupons.getString(R.string.exchange_not_valid), redeem("NO-SUCH-CODE"));
    }
}
