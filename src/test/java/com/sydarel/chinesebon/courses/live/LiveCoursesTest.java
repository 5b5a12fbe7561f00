/*
 * Robolectric tests of live classes. They cover the list reached from all courses and its paging
 * on pull-up, a free class enrolling straight to the pay result, and a paid class creating an
 * order for payment. They also cover a guest being sent to sign in, and an unknown class leaving
 * the screen empty with a button that starts nothing. Detail screens are opened from the list or
 * directly by courseId through open, and outcomes are read back from the server with
 * Catalogue.server, checking the course detail's buyed field for user 1001.
 */
package com.sydarel.chinesebon.courses.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.AllCoursesActivity;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.orders.PayResultActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Live classes: the list, a class's detail, enroll in a free one, order a paid one. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoursesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    private static String text(LiveDetailAct detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Opening by intent skips the list; the wait and layout let the detail answer fill the screen
     * before tests read it.
     */
    private static LiveDetailAct open(int courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailAct.class).putExtra("courseId", courseId);
        LiveDetailAct detail = Catalogue.open(LiveDetailAct.class, intent);
        StandIn.awaitRequests();
        Catalogue.layout(detail);
        return detail;
    }

    @Test
    public void listPagesAndAFreeClassEnrollsToTheResult() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        AllCoursesActivity all = Catalogue.allCourses(home, R.id.live_course_cd);
        // The live shortcut first opens all courses, whose own live entry then opens the list.
        all.findViewById(R.id.live_course_cd).performClick();
        LiveCourseListAct list = Catalogue.next(all, LiveCourseListAct.class);
        StandIn.awaitRequests();
        PullToRefreshRecyclerView classes = (PullToRefreshRecyclerView) list.findViewById(R.id.live_course_recycler);
        assertEquals(15, classes.getRefreshableView().getAdapter().getItemCount());
        Catalogue.pullUp(list, classes);
        // 15 on the first page, and 2 more after one pull-up.
        assertEquals(17, classes.getRefreshableView().getAdapter().getItemCount());

        Catalogue.clickRow(list, classes.getRefreshableView(), 0, 0);
        LiveDetailAct detail = Catalogue.next(list, LiveDetailAct.class);
        StandIn.awaitRequests();
        assertEquals("Live class 1: Pinyin and tones", text(detail, R.id.activity_course_tv_coursename));
        assertEquals("Wang Laoshi", text(detail, R.id.activity_course_rl_teacherinfomation_tv_name));
        assertEquals("2/30", text(detail, R.id.live_participants));
        assertEquals(detail.getString(R.string.free), text(detail, R.id.activity_course_tv_totalPrice));

        detail.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        StandIn.awaitRequests();
        // The started intent is inspected instead of followed, and a free class goes to
        // PayResultActivity without passing through payment.
        Intent result = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // buyed reads 1 once the enrollment has reached the server for course 201 and user 1001.
        assertEquals(1, Catalogue.server("bsCourse/bsCourseDetail?courseId=201&userId=1001")
                .getAsJsonObject("data").get("buyed").getAsInt());
    }

    @Test
    public void aPaidClassCreatesAnUnpaidOrderForPayment() throws Exception {
        StandIn.startSignedIn();
        // The same submit button on class 202 creates an order instead of enrolling.
        LiveDetailAct detail = open(202);
        detail.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        StandIn.awaitRequests();
        Intent payment = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        BaseOrderBean order = (BaseOrderBean) payment.getSerializableExtra("orderinfo");
        assertEquals("1202", order.getProductInfo().getProductId());
        // buyed stays 0, since an order exists but nothing has been paid.
        assertEquals(0, Catalogue.server("bsCourse/bsCourseDetail?courseId=202&userId=1001")
                .getAsJsonObject("data").get("buyed").getAsInt());
    }

    @Test
    public void aGuestIsSentToSignInAndAnUnknownClassShowsNothing() throws Exception {
        // No sign-in happens before opening, so submit shows the login-first toast and starts
        // LoginActivity.
        LiveDetailAct detail = open(201);
        detail.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        assertEquals(detail.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        LiveDetailAct unknown = open(999);
        // For class 999 the progress indicator is hidden and the name stays empty once the answer
        // is handled.
        assertEquals(View.GONE, unknown.findViewById(R.id.course_progress).getVisibility());
        assertEquals("", text(unknown, R.id.activity_course_tv_coursename));
        unknown.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        // null because the button starts no screen when nothing loaded.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void sharingAClassThatDidNotLoadDoesNothing() throws Exception {
        // Granted up front, so a missing permission cannot be what keeps share from starting
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LiveDetailAct unknown = open(999);
        shadowOf(unknown).clickMenuItem(R.id.menu_course_share);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
