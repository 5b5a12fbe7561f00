/*
 * Robolectric tests of the screens that show media. Home banner pages open web screens with their
 * URLs. A live course's banner opens a picture full screen and a video player. The player hands
 * back a lesson's saved progress when it is left before loading. Screens are opened either by
 * clicking and taking the started one with Catalogue.next, or directly with an intent like the one
 * their starters build, and URLs, the video URI and the prepared listener are reached through
 * Robolectric shadows.
 */
package com.sydarel.chinesebon.courses.info;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.free.FreeCourseActivity;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.bean.VideoBean;
import com.sydarel.chinesebon.widget.CosVideoView;
import com.sydarel.chinesebon.widget.photoview.EasePhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner's web pages, a picture full screen, the video player. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    @Test
    public void bannerPagesOpenTheirWebPages() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        ViewPager banner = (ViewPager) Catalogue.homeTab(home).getView().findViewById(R.id.activity_course_sc_ll_rl_viewpager);
        // The pager's child views are clicked directly: page 0 opens the free-course web screen,
        // page 1 a link screen.
        banner.getChildAt(0).performClick();
        FreeCourseActivity free = Catalogue.next(home, FreeCourseActivity.class);
        WebView freePage = (WebView) free.findViewById(R.id.activity_free_course_webview);
        // The loaded URL adds deviceType and languages query parameters to the page path.
        assertEquals("http://www.courses.example/m/freeCourse?deviceType=android&languages=us",
                shadowOf(freePage).getLastLoadedUrl());

        banner.getChildAt(1).performClick();
        LinkUrlActivity link = Catalogue.next(home, LinkUrlActivity.class);
        assertEquals("HSK 备考", link.getSupportActionBar().getTitle().toString());
        WebView linkPage = (WebView) link.findViewById(R.id.about_us_wv);
        assertEquals("http://www.courses.example/m/hsk?deviceType=android&languages=us",
                shadowOf(linkPage).getLastLoadedUrl());
    }

    @Test
    public void aCoursePictureOpensFullScreenAndItsVideoPlays() throws Exception {
        // Course 201 is opened directly, with courseId as its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailAct.class).putExtra("courseId", 201);
        LiveDetailAct detail = Catalogue.open(LiveDetailAct.class, intent);
        StandIn.awaitRequests();
        Catalogue.layout(detail);
        ViewPager banner = (ViewPager) detail.findViewById(R.id.activity_course_sc_ll_rl_viewpager);

        banner.getChildAt(1).performClick();
        BigImageActivity picture = Catalogue.next(detail, BigImageActivity.class);
        // The picture screen receives the image address through its imgUrl extra.
        assertEquals("http://files.lessons.example/banner_live.png", picture.getIntent().getStringExtra("imgUrl"));
        StandIn.awaitRequests();
        // The wait comes first so the image load has finished before the drawable is checked.
        assertNotNull(((EasePhotoView) picture.findViewById(R.id.activity_bigimage_photoview)).getDrawable());

        banner.getChildAt(0).performClick();
        VideoViewActivity player = Catalogue.next(detail, VideoViewActivity.class);
        CosVideoView video = (CosVideoView) player.findViewById(R.id.video);
        assertEquals("http://files.lessons.example/video/live_intro_201.mp4", shadowOf(video).getVideoURIString());
        // the video is ready: it plays (and the player's 8-second load watchdog stays quiet)
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Playback starts once onPrepared is called, here with a plain MediaPlayer.
        assertTrue(video.isPlaying());
    }

    @Test
    public void backBeforeALessonLoadsKeepsItsSavedProgress() throws Exception {
        // lesson 2 of the bought "Tea culture" (order 525), as its lesson list hands it over
        VideoBean lesson = new VideoBean();
        // The lesson as its list would hand it over, with length 660 and saved progress 300.
        lesson.setExeId(52502);
        lesson.setExeStatus(5);
        lesson.setUrl("http://files.lessons.example/video/course_306_lesson_2.mp4");
        lesson.setVideoTime(660);
        lesson.setVideoProgress(300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoBean", lesson).putExtra("orderId", 525).putExtra("position", 1);
        VideoViewActivity player = Catalogue.open(VideoViewActivity.class, intent);

        // Back is pressed without the video ever being prepared, so no new progress is measured.
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        // The result carries the lesson's own values unchanged, 660 and 300, rather than zero.
        assertEquals(660, result.getIntExtra("videoTime", -1));
        assertEquals(300, result.getIntExtra("videoProgressTime", -1));
    }
}
