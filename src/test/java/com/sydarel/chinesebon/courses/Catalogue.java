package com.sydarel.chinesebon.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.video.VideoCourseListAct;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the catalogue tests: lay screens out, pull lists, click rows, ask the server. */
public final class Catalogue {

    private Catalogue() {
    }

    /** Lets posted work run and lays the screen out at phone size, so lists make their rows. */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen the given one opened, shown as StandIn.next shows it, with its first frame drawn
     * at once (its options menu exists before its first answer arrives, as on a device).
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        T activity = StandIn.next(from, expected);
        layout(activity);
        return activity;
    }

    /** A screen opened with the intent its starters build, first frame drawn. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** The home screen's courses tab, with its page loaded. */
    public static HomeCoursesFragment homeTab(HomeActivity home) throws Exception {
        StandIn.awaitRequests();
        HomeCoursesFragment tab = (HomeCoursesFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.home_container);
        assertNotNull(tab);
        layout(home);
        return tab;
    }

    /** Home, courses tab, a shortcut card, then "all courses", as a user goes there. */
    public static AllCoursesActivity allCourses(HomeActivity home, int shortcutId) throws Exception {
        homeTab(home).getView().findViewById(shortcutId).performClick();
        AllCoursesActivity all = next(home, AllCoursesActivity.class);
        StandIn.awaitRequests();
        layout(all);
        return all;
    }

    /**
     * From "all courses": the video list, a row of its first (paid) tab, its detail: row 0 is the
     * course 302 (its reviews), row 1 the course 307 (bought by no test).
     */
    public static VideoDetailAct videoDetail(HomeActivity home, int row) throws Exception {
        AllCoursesActivity all = allCourses(home, R.id.video_course_cd);
        all.findViewById(R.id.video_course_cd).performClick();
        VideoCourseListAct videos = next(all, VideoCourseListAct.class);
        StandIn.awaitRequests();
        clickRow(videos, list(videos, 21).getRefreshableView(), row, 0);
        VideoDetailAct detail = next(videos, VideoDetailAct.class);
        StandIn.awaitRequests();
        layout(detail);
        return detail;
    }

    /** The list of the category tab (fragment with that "section_number") of a tabbed screen. */
    public static PullToRefreshRecyclerView list(FragmentActivity activity, int category) {
        layout(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("section_number") == category
                    && f.getView() != null) {
                return (PullToRefreshRecyclerView) f.getView().findViewById(R.id.frag_course_item_recycler);
            }
        }
        throw new AssertionError("no tab for category " + category);
    }

    /** A pull-up (next page) on a list, answered by the server. */
    public static void pullUp(Activity activity, PullToRefreshBase<?> list) throws Exception {
        StandIn.awaitRequests();
        list.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        StandIn.awaitRequests();
        layout(activity);
    }

    /** Clicks the view with the id inside the row at the position (the row itself when id is 0). */
    public static void clickRow(Activity activity, RecyclerView list, int position, int id) {
        layout(activity);
        list.scrollToPosition(position);
        layout(activity);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The data of a stand-in server answer on the mobile host, e.g. "bsCourse/bsCourseDetail?courseId=1". */
    public static JsonObject server(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://mobile.lessons.example/" + pathAndQuery).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
