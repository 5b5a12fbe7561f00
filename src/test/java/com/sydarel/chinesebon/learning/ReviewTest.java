/*
 * Robolectric tests of the lesson review form, reached two ways from a signed-in home. The first
 * test opens a one-to-one course's lessons and reviews the first lesson with the fourth star and
 * some text. Once the form hands back to the course list, it checks that the review shows on the
 * lesson and that the server holds score 4. The second test opens a video course and submits text
 * without stars. It then checks that the form stays open and the server score stays 0. Finally, a
 * cancelled result must leave the row's review label unchanged.
 */
package com.sydarel.chinesebon.learning;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;
import com.sydarel.chinesebon.user.courses.UserCourseVideoActivity;
import com.sydarel.chinesebon.user.courses.info.UserCourseVideoInfoActivity;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;
import com.sydarel.chinesebon.user.fragment.child.ReviewAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Review a lesson with stars and text. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Signed-in home built anew by setUp for each test; both tests start their navigation from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        home = StandIn.startSignedIn();
    }

    @Test
    public void reviewsATakenLessonAndTheReviewShows() throws Exception {
        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        MyCourseDetailAct idioms = Learning.lessons(courses, "Idioms");
        // The first Idioms lesson must not yet be reviewed, so its common button reads the review
        // label before it is clicked.
        Button review = (Button) Learning.lesson(idioms, 0).findViewById(R.id.item_mycourse_detail_common_btn);
        assertEquals(idioms.getString(R.string.my_course_list_review), review.getText().toString());
        review.performClick();
        ReviewAct form = StandIn.next(idioms, ReviewAct.class);
        ((ViewGroup) form.findViewById(R.id.review_ratingbar)).getChildAt(3).performClick();
        ((EditText) form.findViewById(R.id.review_content_et)).setText("Lots of idioms, well explained.");
        // Rating child index 3, the fourth star, was clicked and text entered, so this submit
        // should send score 4, as checked against the server below.
        form.findViewById(R.id.review_submit_btn).performClick();
        // Waits for the submit request so the server record and the next screen reflect it before
        // any check.
        StandIn.awaitRequests();

        // The form is expected to start the course list again. The lesson is looked up in that new
        // activity, not in the earlier courses and idioms activities.
        courses = StandIn.next(form, UserCourseOneActivity.class);
        Learning.settle(courses);
        View lesson = Learning.lesson(Learning.lessons(courses, "Idioms"), 0);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.my_course_detail_review_layout).getVisibility());
        assertEquals("Lots of idioms, well explained.", Learning.text(lesson, R.id.item_mycourse_detail_start_review_content));
        // Reads lesson 1 of record 521 straight from the server. The 4 matches the star at child
        // index 3.
        assertEquals(4, Learning.serverLesson(521, 1).get("score").getAsInt());
    }

    @Test
    public void aReviewWithoutStarsIsNotSentAndBackLeavesTheLesson() throws Exception {
        UserCourseVideoActivity videos = Learning.openType(home, Learning.VIDEO, UserCourseVideoActivity.class);
        Learning.course(videos, "Tea culture").performClick();
        UserCourseVideoInfoActivity info = StandIn.next(videos, UserCourseVideoInfoActivity.class);
        Learning.settle(info);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.activity_user_course_video_info_videolist);
        Learning.row(list, 0).findViewById(R.id.list_item_my_video_course_review).performClick();
        ReviewAct form = StandIn.next(info, ReviewAct.class);
        ((EditText) form.findViewById(R.id.review_content_et)).setText("No stars given.");
        form.findViewById(R.id.review_submit_btn).performClick();
        StandIn.awaitRequests();
        // No star was clicked, so the submit must be refused. The form is not finishing, and the
        // first video's server score is still 0.
        assertFalse(form.isFinishing());
        assertEquals(0, Learning.server("bsCourse/myVideoCourseDetail?orderId=525").getAsJsonObject("data")
                .getAsJsonArray("videoList").get(0).getAsJsonObject().get("score").getAsInt());

        // Back from the review screen hands no data back; the lesson stays to review
        shadowOf(info).receiveResult(form.getIntent(), Activity.RESULT_CANCELED, null);
        // A cancelled result with null data is handed to the info activity directly. The row must
        // still read the review label, so a cancel does not mark the lesson reviewed.
        assertEquals(info.getString(R.string.text_review),
                Learning.text(Learning.row(list, 0), R.id.list_item_my_video_course_review));
    }
}
