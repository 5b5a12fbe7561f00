package com.sydarel.chinesebon.courses.info;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.free.FreeCourseActivity;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.widget.CosVideoView;
import com.sydarel.chinesebon.widget.photoview.EasePhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J17: the banner's web pages, a picture full screen, the video player. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @Test
    public void bannerPagesOpenTheirWebPages() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        ViewPager banner = (ViewPager) Catalogue.homeTab(home).getView().findViewById(R.id.activity_course_sc_ll_rl_viewpager);
        banner.getChildAt(0).performClick();
        FreeCourseActivity free = StandIn.next(home, FreeCourseActivity.class);
        WebView freePage = (WebView) free.findViewById(R.id.activity_free_course_webview);
        assertEquals("http://www.courses.example/m/freeCourse?deviceType=android&languages=us",
                shadowOf(freePage).getLastLoadedUrl());

        banner.getChildAt(1).performClick();
        LinkUrlActivity link = StandIn.next(home, LinkUrlActivity.class);
        assertEquals("HSK 备考", link.getSupportActionBar().getTitle().toString());
        WebView linkPage = (WebView) link.findViewById(R.id.about_us_wv);
        assertEquals("http://www.courses.example/m/hsk?deviceType=android&languages=us",
                shadowOf(linkPage).getLastLoadedUrl());
    }

    @Test
    public void aCoursePictureOpensFullScreenAndItsVideoPlays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailAct.class).putExtra("courseId", 201);
        LiveDetailAct detail = Robolectric.buildActivity(LiveDetailAct.class, intent).setup().get();
        StandIn.awaitRequests();
        Catalogue.layout(detail);
        ViewPager banner = (ViewPager) detail.findViewById(R.id.activity_course_sc_ll_rl_viewpager);

        banner.getChildAt(1).performClick();
        BigImageActivity picture = StandIn.next(detail, BigImageActivity.class);
        assertEquals("http://files.lessons.example/banner_live.png", picture.getIntent().getStringExtra("imgUrl"));
        StandIn.awaitRequests();
        assertNotNull(((EasePhotoView) picture.findViewById(R.id.activity_bigimage_photoview)).getDrawable());

        banner.getChildAt(0).performClick();
        VideoViewActivity player = StandIn.next(detail, VideoViewActivity.class);
        CosVideoView video = (CosVideoView) player.findViewById(R.id.video);
        assertEquals("http://files.lessons.example/video/live_intro_201.mp4", shadowOf(video).getVideoURIString());
    }
}
