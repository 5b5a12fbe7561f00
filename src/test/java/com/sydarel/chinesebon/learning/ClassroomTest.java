/*
 * Robolectric tests of the one-to-one classroom screen, VideoChatViewActivity. The tests enter it
 * from a course's button, open it in test mode from the me tab's card, keep it from calling until
 * the microphone is allowed, and close it before it can start a call. A single child in the local
 * video container is taken as the sign that the call was joined. idiomsClassroom returns the
 * started intent, so tests can build the activity themselves with changed permissions or
 * lifecycle.
 */
package com.sydarel.chinesebon.learning;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enter the classroom of a booked one-to-one lesson, and the classroom device test. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    /**
     * Signed-in home each test starts from.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        // Both permissions are granted up front so the classroom can join without asking; the
        // microphone test denies audio again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        home = StandIn.startSignedIn();
    }

    /** The classroom joined its call: the own camera's picture is up. */
    private static void assertJoined(VideoChatViewActivity classroom) throws Exception {
        Learning.settle(classroom);
        // Exactly one child means the own camera's view was added once the call was joined.
        assertEquals(1, ((ViewGroup) classroom.findViewById(R.id.local_video_view_container)).getChildCount());
    }

    @Test
    public void entersTheClassroomOfALessonAboutToStart() throws Exception {
        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        View idioms = Learning.course(courses, "Idioms");
        idioms.findViewById(R.id.user_mycourse_started_btn).performClick();
        VideoChatViewActivity classroom = StandIn.next(courses, VideoChatViewActivity.class);
        assertJoined(classroom);
        // The expected channel is the MD5 of the three strings joined in order, and the webview's
        // URL must carry it as cname.
        String channel = Md5Util.md5("1111" + "111" + "52102");
        assertTrue(shadowOf((WebView) classroom.findViewById(R.id.view_webview)).getLastLoadedUrl()
                .contains("cname=" + channel));
        // entering counts the lesson as taken
        assertEquals(2, Learning.serverLesson(521, 2).get("exeStatus").getAsInt());
    }

    @Test
    public void testsTheDevicesFromTheOneToOneCard() throws Exception {
        // The card's classroom button starts a device test; its requests must finish before the
        // started screen is picked up.
        Learning.card(home, Learning.ONE).findViewById(R.id.btn_classroom).performClick();
        StandIn.awaitRequests();
        VideoChatViewActivity test = StandIn.next(home, VideoChatViewActivity.class);
        // The isTest extra marks test mode, where img_ppt is visible.
        assertTrue(test.getIntent().getBooleanExtra("isTest", false));
        assertJoined(test);
        assertEquals(View.VISIBLE, test.findViewById(R.id.img_ppt).getVisibility());
    }

    /** The Idioms lesson's classroom, as its Enter button asks for it. */
    private Intent idiomsClassroom() throws Exception {
        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        Learning.course(courses, "Idioms").findViewById(R.id.user_mycourse_started_btn).performClick();
        // Returning the intent instead of the started screen lets callers build the activity with
        // a controller and drive its lifecycle.
        return shadowOf(courses).getNextStartedActivity();
    }

    private static void tap(VideoChatViewActivity classroom, int description) {
        // Buttons are found by content description, not by id, and the first match is clicked; if
        // none matches, get(0) throws and the test fails.
        ArrayList<View> found = new ArrayList<>();
        classroom.getWindow().getDecorView().findViewsWithText(found, classroom.getString(description),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void buttonsWaitForTheCallWhichStartsOnceTheMicrophoneIsAllowed() throws Exception {
        // Audio is denied before creation, so the screen requests it instead of joining.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VideoChatViewActivity classroom = Robolectric.buildActivity(VideoChatViewActivity.class, idiomsClassroom())
                .setup().get();
        Learning.settle(classroom);
        // These taps come before any call exists; an exception from any of them fails the test.
        tap(classroom, R.string.video_mute_audio);
        tap(classroom, R.string.video_mute_video);
        tap(classroom, R.string.video_switch_camera);
        // The request is checked for code 22, the same code the result is then delivered with.
        assertEquals(22, shadowOf(classroom).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Granting in the shadow and then calling the result handler by hand mimics the user
        // allowing the microphone, after which the call joins.
        classroom.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertJoined(classroom);
    }

    @Test
    public void aClassroomClosedBeforeItsKeyComesStartsNoCall() throws Exception {
        ActivityController<VideoChatViewActivity> controller =
                Robolectric.buildActivity(VideoChatViewActivity.class, idiomsClassroom()).create();
        VideoChatViewActivity classroom = controller.get();
        controller.destroy();
        // Letting the pending requests finish after destroy shows that a late answer adds no local
        // video.
        StandIn.awaitRequests();
        assertEquals(0, ((ViewGroup) classroom.findViewById(R.id.local_video_view_container)).getChildCount());
    }
}
