/*
 * Robolectric tests of the me tab's course overview. The first test signs in and opens the me tab.
 * It compares the shown following count with the value read from the server, and counts the
 * course-type cards. It then opens the one-to-one type and one course's lesson list, and reads the
 * first lesson's review and status. The second test writes another account's credentials to
 * preferences and starts from the splash screen. It then checks that the empty-state container is
 * visible for an account that bought nothing.
 */
package com.sydarel.chinesebon.learning;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseFragment;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab, my courses by type, and a course's lessons. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /**
     * Only resets state and does not sign in, because the second test stores its own credentials
     * before the splash starts.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @Test
    public void meTabShowsTheCourseTypesBoughtAndACourseItsLessons() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        UserCourseFragment types = Learning.meTab(home);
        assertEquals("Lin Student", Learning.text(home.findViewById(android.R.id.content), R.id.user_name));
        // The expected count is fetched from the server rather than fixed, so the assertion holds
        // whatever that account's following count is at run time.
        int following = Learning.server("http://forum.lessons.example/m/api2/index.php?c=attention&a=myfollow&zwbuserid=1001")
                .get("result").getAsInt();
        assertEquals(String.valueOf(following), Learning.text(home.findViewById(android.R.id.content), R.id.user_attention));
        // a card per course type bought; the seed's two live classes are still to come
        assertEquals(3, ((RecyclerView) types.getView().findViewById(R.id.frag_user_courses_list)).getAdapter().getItemCount());
        // The check is at least two, not exactly two, so further booked live classes do not break
        // it.
        assertTrue(Integer.parseInt(Learning.text(Learning.card(home, Learning.LIVE), R.id.view_tab_booked_count)) >= 2);

        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        MyCourseDetailAct debate = Learning.lessons(courses, "Debate");
        assertEquals(10, ((ListView) debate.findViewById(R.id.my_course_detail_lessons)).getAdapter().getCount());
        // Row index 0 is the first lesson; its review text and completed-order title mark a
        // finished, reviewed lesson.
        View first = Learning.lesson(debate, 0);
        assertEquals("Clear and patient; we practised a short talk.",
                Learning.text(first, R.id.item_mycourse_detail_finished_review_content));
        assertEquals(debate.getString(R.string.user_home_page_order_completed),
                Learning.text(first, R.id.item_mycourse_detail_finish_title));
    }

    @Test
    public void someoneWhoBoughtNothingIsShownTheWayToTheCourses() throws Exception {
        // Preferences are written before the splash starts so that it signs in with this account.
        // The password is stored in the form PreferenceStore.getPassword holds after a sign-in,
        // not as typed.
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail("teacher@lessons.test");
        PreferenceStore.savePassword("b9e69fd45f9f99378f145d2732d94e87");
        HomeActivity home = StandIn.next(StandIn.startSplash(), HomeActivity.class);
        // The id 2001 shows that the splash signed in as this account and not as the 1001 account
        // the other tests use.
        assertEquals(2001, (int) ChineseBon.currentUser.getUserId());
        UserCourseFragment types = Learning.meTab(home);
        assertEquals(View.VISIBLE, types.getView().findViewById(R.id.fragment_my_course_container_null).getVisibility());
    }
}
