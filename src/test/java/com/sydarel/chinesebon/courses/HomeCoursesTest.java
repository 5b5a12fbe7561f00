/*
 * Robolectric test of the home screen's courses tab. It checks the banner pager, one course row
 * per course type, a course card opening the course detail with its id, and a shortcut opening all
 * courses. The tab is reached through Catalogue.homeTab, which waits for requests and lays the
 * home screen out so the rows have view holders to read.
 */
package com.sydarel.chinesebon.courses;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's banner, a row of courses per course type, and the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeCoursesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    @Test
    public void homeShowsBannerAndACourseRowPerType() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        View tab = Catalogue.homeTab(home).getView();
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.activity_course_sc_ll_rl_viewpager)).getAdapter().getCount());
        LinearLayout rows = (LinearLayout) tab.findViewById(R.id.frag_home_courses_container);
        assertEquals(3, rows.getChildCount());
        RecyclerView beginners = (RecyclerView) rows.getChildAt(0);
        // the type card, its six courses, the "All" card
        assertEquals(8, beginners.getAdapter().getItemCount());
        View typeCard = beginners.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Beginner Chinese", ((TextView) typeCard.findViewById(R.id.list_item_card_title)).getText().toString());
        // Position 1 is the first course, right after the type card at 0.
        View course = beginners.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) course.findViewById(R.id.list_item_card_item_title)).getText().toString().endsWith("Pinyin and tones"));

        course.findViewById(R.id.list_item_card_home).performClick();
        // The started intent is read instead of followed, so only its target class and courseId
        // extra are checked; -1 would mean the extra is missing.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), detail.getComponent().getClassName());
        // 101 is the course behind the first course card of the beginners row.
        assertEquals(101, detail.getIntExtra("courseId", -1));

        tab.findViewById(R.id.live_course_cd).performClick();
        // Catalogue.next asks StandIn.next for the AllCoursesActivity started from home by the
        // live shortcut, then lays it out.
        Catalogue.next(home, AllCoursesActivity.class);
    }
}
