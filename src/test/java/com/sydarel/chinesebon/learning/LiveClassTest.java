/*
 * Robolectric tests of the live-class info screen, reached from a signed-in home through the live
 * course type. setUp runs StandIn.setUp, starts home signed in and keeps the live course list in
 * the lives field. Each test then calls open to reach one course's info screen before checking its
 * countdown and enter button. The first test follows started intents until the player activity
 * appears and checks its room and student extras. The second checks that a class days away shows
 * an "IN " countdown and starts no player.
 */
package com.sydarel.chinesebon.learning;

import android.content.Intent;
import android.view.View;

import com.gensee.playerdemo.PlayerDemoActivity;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseLiveActivity;
import com.sydarel.chinesebon.user.courses.info.UserCourseLiveInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join a bought live class, from 30 minutes before its start. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    /**
     * Course list that open clicks into; setUp sets it afresh before every test.
     */
    private UserCourseLiveActivity lives;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        HomeActivity home = StandIn.startSignedIn();
        lives = Learning.openType(home, Learning.LIVE, UserCourseLiveActivity.class);
    }

    /**
     * Clicks the named course row and takes the info activity that click started. It then passes
     * that activity to Learning.settle before returning, so the tests read its views only after
     * that step.
     */
    private UserCourseLiveInfoActivity open(String name) throws Exception {
        Learning.course(lives, name).performClick();
        UserCourseLiveInfoActivity info = StandIn.next(lives, UserCourseLiveInfoActivity.class);
        Learning.settle(info);
        return info;
    }

    @Test
    public void joinsAClassStartingInTenMinutes() throws Exception {
        UserCourseLiveInfoActivity info = open("Live class 14: Negotiation");
        // the countdown runs in hours, minutes and seconds
        assertTrue(Learning.text(info.findViewById(android.R.id.content), R.id.activity_user_course_live_info_time3)
                .matches("00:0\\d:\\d\\d"));
        info.findViewById(R.id.activity_user_course_live_info_enter).performClick();
        Intent room = shadowOf(info).getNextStartedActivity();
        // The enter click may start other activities before the player. This loop drains started
        // intents until one targets PlayerDemoActivity; if none does, room ends as null and
        // assertNotNull fails.
        while (room != null && !PlayerDemoActivity.class.getName().equals(room.getComponent().getClassName())) {
            room = shadowOf(info).getNextStartedActivity();
        }
        assertNotNull(room);
        assertEquals("214001", room.getStringExtra(PlayerDemoActivity.ROOMID_KEY));
        assertEquals("student-523", room.getStringExtra(PlayerDemoActivity.STUDENT_KEY));
    }

    @Test
    public void aClassTwoDaysAheadCannotBeEnteredYet() throws Exception {
        UserCourseLiveInfoActivity info = open("Live class 15: Emails");
        assertTrue(Learning.text(info.findViewById(android.R.id.content), R.id.activity_user_course_live_info_time3)
                .startsWith("IN "));
        assertEquals("An open class with a live teacher about emails.",
                Learning.text(info.findViewById(android.R.id.content),
                        R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent));
        View enter = info.findViewById(R.id.activity_user_course_live_info_enter);
        // Checking isClickable alone would not show that a click is ignored, so the click is also
        // made and no player may start.
        assertFalse(enter.isClickable());
        enter.performClick();
        Learning.assertNotStarted(info, PlayerDemoActivity.class);
    }
}
