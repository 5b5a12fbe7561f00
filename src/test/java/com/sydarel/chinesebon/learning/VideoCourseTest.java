/*
 * Robolectric tests that watching a bought video lesson records progress on the server. setUp
 * opens the Tea culture course's info screen into the info field. watch plays one lesson in the
 * player with a set duration, then seeks and either completes or presses back. It hands the
 * player's result to info and waits for requests. serverVideo reads one video's record from the
 * order detail the server returns. Each test compares exeStatus and videoProgress after a single
 * watch call.
 */
package com.sydarel.chinesebon.learning;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseVideoActivity;
import com.sydarel.chinesebon.user.courses.info.UserCourseVideoInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Watch a bought video course; how far each lesson was watched reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    /**
     * Info screen shared by watch and the tests; watch clicks its rows and delivers the player's
     * results to it.
     */
    private UserCourseVideoInfoActivity info;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        HomeActivity home = StandIn.startSignedIn();
        UserCourseVideoActivity videos = Learning.openType(home, Learning.VIDEO, UserCourseVideoActivity.class);
        Learning.course(videos, "Tea culture").performClick();
        info = StandIn.next(videos, UserCourseVideoInfoActivity.class);
        Learning.settle(info);
    }

    /** Plays a lesson (0 = lesson 1) of 600 s or more to the given second, then goes back. */
    private void watch(int lesson, int seconds, boolean toTheEnd) throws Exception {
        RecyclerView list = (RecyclerView) info.findViewById(R.id.activity_user_course_video_info_videolist);
        Learning.row(list, lesson).findViewById(R.id.list_item_my_video_course_play).performClick();
        VideoViewActivity player = StandIn.next(info, VideoViewActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        // Duration in milliseconds grows by a minute per lesson index: lesson 2 gets 600000 + 2 ×
        // 60000 = 720000 ms. That is the 720 s of progress the first test expects.
        video.setDuration(600000 + lesson * 60000);
        // Runs the player's own prepared listener by hand, since the shadow view does not prepare
        // on its own, so the player reacts before the seek.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        ((VideoView) player.findViewById(R.id.video)).seekTo(seconds * 1000);
        // Completion and back are the two ways watch ends playback; either must leave RESULT_OK,
        // as the next line checks.
        if (toTheEnd) {
            video.getOnCompletionListener().onCompletion(null);
        } else {
            player.onBackPressed();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Robolectric does not pass results between activities by itself, so the player's result
        // intent is handed to info here. The requests info sends in response are awaited next.
        shadowOf(info).receiveResult(player.getIntent(), Activity.RESULT_OK, shadowOf(player).getResultIntent());
        StandIn.awaitRequests();
    }

    /**
     * number counts from 1: serverVideo(1) reads videoList index 0, the same record that watch(0,
     * …) plays.
     */
    private static JsonObject serverVideo(int number) throws Exception {
        JsonElement v = Learning.server("bsCourse/myVideoCourseDetail?orderId=525").getAsJsonObject("data")
                .getAsJsonArray("videoList").get(number - 1);
        return v.getAsJsonObject();
    }

    @Test
    public void aLessonWatchedToTheEndIsKeptAsWatched() throws Exception {
        watch(2, 0, true);
        JsonObject third = serverVideo(3);
        assertEquals(4, third.get("exeStatus").getAsInt());
        // 720 is the full length set for lesson index 2, so watching to the end records the whole
        // duration.
        assertEquals(720, third.get("videoProgress").getAsInt());
    }

    @Test
    public void aShorterViewingLaterDoesNotUndoIt() throws Exception {
        // The description confirms setUp reached the Tea culture info screen before any watching.
        assertEquals("Recorded lessons: tea culture.", Learning.text(info.findViewById(android.R.id.content),
                R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent));
        // Watches only 60 s of lesson index 0 and leaves with back. The assertions expect status 4
        // and progress 600, the full 600 s, to remain rather than drop to 60.
        watch(0, 60, false);
        JsonObject first = serverVideo(1);
        assertEquals(4, first.get("exeStatus").getAsInt());
        assertEquals(600, first.get("videoProgress").getAsInt());
    }
}
