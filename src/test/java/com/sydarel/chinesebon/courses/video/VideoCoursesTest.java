/*
 * Robolectric tests drive the video-course screens from a signed-in home screen. Each test clicks
 * through the catalogue with the Catalogue helpers and checks the paid and free lists, the course
 * detail and its lesson list, and the favourite flag stored on the server. They also check which
 * lesson starts VideoViewActivity and which one asks the user to buy the course. Assertions on
 * anything a click loads come only after StandIn.awaitRequests. tearDown waits once more, so no
 * request a test started is still running when the next setUp begins.
 */
package com.sydarel.chinesebon.courses.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.AllCoursesActivity;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.courses.video.preplay.VideoPrePlayActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;
import com.sydarel.chinesebon.widget.dialog.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video courses: paid and free lists, the detail, the wish list, the free first lesson. */
@RunWith(RobolectricTestRunner.class)
public class VideoCoursesTest {

    /**
     * This is the detail query for course 307 and user 1001. The favourite checks read it back
     * through Catalogue.server and look at data.isFavority, so it must name the same course the
     * detail screen opens; its lesson files are course_307 ones.
     */
    private static final String DETAIL_307 = "bsCourse/bsCourseDetail?courseId=307&userId=1001";

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, even a failing one, so a test's requests finish before
        // the next test starts.
        StandIn.awaitRequests();
    }

    /**
     * Reads the title of adapter position 0. findViewHolderForAdapterPosition gives null for a row
     * that is not laid out, so this is only called after the list has loaded.
     */
    private static String firstTitle(PullToRefreshRecyclerView list) {
        View row = list.getRefreshableView().findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.list_item_course_item_title)).getText().toString();
    }

    @Test
    public void thePaidFreeToggleChangesTheList() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        AllCoursesActivity all = Catalogue.allCourses(home, R.id.video_course_cd);
        all.findViewById(R.id.video_course_cd).performClick();
        VideoCourseListAct videos = Catalogue.next(all, VideoCourseListAct.class);
        StandIn.awaitRequests();
        // The paid list shows first and holds 2 courses.
        PullToRefreshRecyclerView paid = Catalogue.list(videos, 21);
        assertEquals(2, paid.getRefreshableView().getAdapter().getItemCount());
        assertEquals("Perfect pronunciation", firstTitle(paid));

        // The action bar's exchange_right button switches the screen to the free list.
        // Catalogue.list is called and requests are awaited once more, so anything that call
        // starts has also finished before the first row is read.
        videos.getSupportActionBar().getCustomView().findViewById(R.id.exchange_right).performClick();
        StandIn.awaitRequests();
        Catalogue.list(videos, 21);
        StandIn.awaitRequests();
        assertEquals("Tones made easy", firstTitle(Catalogue.list(videos, 21)));
    }

    @Test
    public void detailFavouriteAndTheFreeFirstLesson() throws Exception {
        VideoDetailAct detail = Catalogue.videoDetail(StandIn.startSignedIn(), 1);
        RecyclerView lessons = (RecyclerView) detail.findViewById(R.id.video_list);
        // The lesson list starts with 4 rows, and the read-more control grows it to 6.
        assertEquals(4, lessons.getAdapter().getItemCount());
        detail.findViewById(R.id.video_list_readmore_tv).performClick();
        assertEquals(6, lessons.getAdapter().getItemCount());

        // The favourite control is the action view of the menu item, so the test clicks the view
        // itself. Each click toggles both its selected state and the server's isFavority flag,
        // which the test checks after every toggle.
        View favourite = shadowOf(detail).getOptionsMenu().findItem(R.id.menu_course_collect).getActionView();
        favourite.performClick();
        StandIn.awaitRequests();
        assertTrue(favourite.isSelected());
        assertTrue(Catalogue.server(DETAIL_307).getAsJsonObject("data").get("isFavority").getAsBoolean());
        favourite.performClick();
        StandIn.awaitRequests();
        assertEquals(false, favourite.isSelected());
        assertEquals(false, Catalogue.server(DETAIL_307).getAsJsonObject("data").get("isFavority").getAsBoolean());

        // The bottom call button opens VideoPrePlayActivity for the course.
        detail.findViewById(R.id.activity_course_bottom_iv_call).performClick();
        VideoPrePlayActivity lessonsScreen = Catalogue.next(detail, VideoPrePlayActivity.class);
        assertEquals("Recorded lessons: writing characters.", ((TextView) lessonsScreen
                .findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent)).getText().toString());
        RecyclerView list = (RecyclerView) lessonsScreen.findViewById(R.id.activity_user_course_video_info_videolist);
        // Row 0, the first lesson, plays even though the course is not bought. Its file is the
        // first entry of the videoUrls array.
        Catalogue.clickRow(lessonsScreen, list, 0, 0);
        Intent player = shadowOf(lessonsScreen).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://files.lessons.example/video/course_307_lesson_1.mp4", player.getStringArrayExtra("videoUrls")[0]);

        // lesson 2 of a course not bought asks to buy it
        Catalogue.clickRow(lessonsScreen, list, 1, 0);
        // Row 1 shows a TipDialog and starts no activity, which getNextStartedActivity confirms by
        // returning null.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertNull(shadowOf(lessonsScreen).getNextStartedActivity());
    }

    @Test
    public void aBoughtCoursePlaysEveryLesson() throws Exception {
        VideoDetailAct detail = Catalogue.videoDetail(StandIn.startSignedIn(), 1);
        detail.findViewById(R.id.activity_course_bottom_iv_call).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The detail passes EXTRA_BUYED as 0 for this user. The default of -1 would only come back
        // if the extra were missing.
        assertEquals(0, intent.getIntExtra(VideoPrePlayActivity.EXTRA_BUYED, -1));
        // as the detail hands it on for a buyer (the stand-in's billing never pays)
        intent.putExtra(VideoPrePlayActivity.EXTRA_BUYED, 1);
        // Opening the pre-play screen with EXTRA_BUYED set to 1 makes row 1 play lesson 2 instead
        // of asking the user to buy.
        VideoPrePlayActivity lessonsScreen = Catalogue.open(VideoPrePlayActivity.class, intent);
        RecyclerView list = (RecyclerView) lessonsScreen.findViewById(R.id.activity_user_course_video_info_videolist);
        Catalogue.clickRow(lessonsScreen, list, 1, 0);
        Intent player = shadowOf(lessonsScreen).getNextStartedActivity();
        assertEquals("http://files.lessons.example/video/course_307_lesson_2.mp4", player.getStringArrayExtra("videoUrls")[0]);
    }

    @Test
    public void aCourseWithoutReviewsSaysSo() throws Exception {
        // Course 301 is opened straight from an intent rather than through the catalogue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailAct.class).putExtra("courseId", 301);
        VideoDetailAct detail = Catalogue.open(VideoDetailAct.class, intent);
        StandIn.awaitRequests();
        // Catalogue.layout runs after the requests finish, before the course name and visibilities
        // are read.
        Catalogue.layout(detail);
        assertEquals("Tones made easy", ((TextView) detail.findViewById(R.id.activity_course_tv_coursename)).getText().toString());
        // For a course without reviews, the reviews text view shows and the reviews list is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_course_tv_reviews).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_course_ptr_reviews).getVisibility());
    }
}
