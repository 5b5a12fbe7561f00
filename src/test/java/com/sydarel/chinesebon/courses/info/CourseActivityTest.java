/*
 * Robolectric tests of a one-to-one course's detail screen, opened from a card on the home courses
 * tab. The tests cover the screen's texts and the teacher's free-time preview, the favourite menu
 * item toggling on the server, buying leading to payment, the consult dialog, and the avatar
 * opening the teacher's page. setUp saves the default time zone and switches to UTC before signing
 * in, and tearDown restores it, since the preview's times depend on the device zone. The favourite
 * state is read back with a direct ApiRequests call rather than from the screen.
 */
package com.sydarel.chinesebon.courses.info;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.CourseDetail;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    /**
     * Saved in setUp and put back in tearDown, so tests that run later keep the machine's own
     * zone.
     */
    private TimeZone zone;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // the free-time preview shows 03:00-05:00 of the device's zone: take UTC, the teacher's hours
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        StandIn.setUp();
        // The zone is set before anything starts, so every screen in the test sees UTC.
        home = StandIn.startSignedIn();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** A one-to-one course from the home tab: the course at that place of that type's row. */
    private CourseActivity open(int row, int position) throws Exception {
        // row picks a course type's row in the container and position a card within it; position 0
        // is the type card, so courses start at 1.
        LinearLayout rows = (LinearLayout) Catalogue.homeTab(home).getView().findViewById(R.id.frag_home_courses_container);
        RecyclerView courses = (RecyclerView) rows.getChildAt(row);
        courses.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_card_home).performClick();
        CourseActivity course = Catalogue.next(home, CourseActivity.class);
        // Waiting lets the course detail answer fill the screen before its texts are read.
        StandIn.awaitRequests();
        return course;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCourseAndTheTeachersFreeTimes() throws Exception {
        CourseActivity course = open(0, 1);
        assertEquals("Pinyin and tones", text(course, R.id.activity_course_tv_coursename));
        assertEquals("One-to-one lessons on pinyin and tones, at your pace.",
                text(course, R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent));
        assertEquals("$150.00", text(course, R.id.activity_course_tv_totalPrice));
        // Only the leading lesson count, 10, and the space after it are checked.
        assertTrue(text(course, R.id.activity_course_tv_countandtime).startsWith("10 "));
        assertEquals("Wang Laoshi", text(course, R.id.activity_course_rl_teacherinfomation_tv_name));
        GridView preview = (GridView) course.findViewById(R.id.schedule_gridview);
        // Cell 1 of the preview is built directly by its adapter, and its label must equal the
        // book string.
        View cell = preview.getAdapter().getView(1, null, preview);
        assertEquals(course.getString(R.string.book), ((TextView) cell.findViewById(R.id.schedule_type)).getText().toString());
    }

    /** Whether the server holds the course as the student's favourite. */
    private static boolean isFavourite() throws Exception {
        // A one-element array lets the anonymous listener hand the answer out, since it can only
        // capture final locals.
        final CourseDetail[] detail = new CourseDetail[1];
        ApiRequests.loadCourseDetail(new Response.Listener<CourseDetail>() {
            @Override
            public void onResponse(CourseDetail response) {
                detail[0] = response;
            }
        }, null, 101, "1001");
        StandIn.awaitRequests();
        // If no answer arrived while waiting, detail[0] is still null and the call throws, failing
        // the test.
        return detail[0].isFavority();
    }

    @Test
    public void favouriteTogglesOnTheServer() throws Exception {
        CourseActivity course = open(0, 1);
        // The first click marks the course a favourite and the second clears it, and the server is
        // checked after each.
        shadowOf(course).clickMenuItem(R.id.menu_course_collect);
        StandIn.awaitRequests();
        assertTrue(isFavourite());
        shadowOf(course).clickMenuItem(R.id.menu_course_collect);
        StandIn.awaitRequests();
        assertFalse(isFavourite());
    }

    @Test
    public void buyingCreatesTheOrderAndOpensPayment() throws Exception {
        CourseActivity course = open(0, 1);
        course.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        StandIn.awaitRequests();
        StandIn.next(course, PaymentActivity.class);
    }

    @Test
    public void teacherWithoutFreeTimeOffersTheConsultChat() throws Exception {
        // Row 2, position 7 is the card this test uses for a teacher without free time.
        CourseActivity course = open(2, 7);
        course.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the loading dialog shows and goes
        // The screen stays open after the click, so the dialog's button can still be read.
        assertFalse(course.isFinishing());
        assertTrue(dialog.isShowing());
        assertEquals(course.getString(R.string.consult_now),
                dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void teacherAvatarOpensTheTeachersPage() throws Exception {
        CourseActivity course = open(0, 1);
        course.findViewById(R.id.activity_course_rl_teacherinfomation_iv_avatar).performClick();
        PersonalPageActivity page = StandIn.next(course, PersonalPageActivity.class);
        // 2001 is the teacher's user id passed as userId; -1 would mean the extra is missing.
        assertEquals(2001, page.getIntent().getIntExtra("userId", -1));
    }
}
