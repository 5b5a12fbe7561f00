package com.sydarel.chinesebon.orders;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.AllCoursesActivity;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.video.VideoCourseListAct;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.home.HomeActivity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the orders area: the me tab's inner tabs, buying a course from its detail
 * screen, and the stand-in server's state as its own endpoints report it.
 */
final class OrdersStandIn {

    private OrdersStandIn() {
    }

    /** Opens the me tab, then its inner tab (courses, wish list, orders, coupons), as the user would. */
    static <T extends Fragment> T meTab(HomeActivity home, int tabView, Class<T> type) throws Exception {
        settle(); // the first tab's own requests
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(HomeActivity.meTabIndex).select();
        settle();
        home.findViewById(tabView).performClick();
        settle();
        Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        fail("no " + type.getSimpleName() + " on the me tab");
        return null;
    }

    /**
     * Home, all courses, the video courses (the paid list, or the free one), the first course's
     * detail (the paid course 302 or the free course 301), then its buy button.
     */
    static VideoDetailAct buyVideo(HomeActivity home, boolean free) throws Exception {
        AllCoursesActivity all = Catalogue.allCourses(home, R.id.video_course_cd);
        all.findViewById(R.id.video_course_cd).performClick();
        VideoCourseListAct videos = Catalogue.next(all, VideoCourseListAct.class);
        settle();
        if (free) {
            videos.getSupportActionBar().getCustomView().findViewById(R.id.exchange_right).performClick();
            settle();
        }
        Catalogue.clickRow(videos, Catalogue.list(videos, 21).getRefreshableView(), 0, 0);
        VideoDetailAct detail = Catalogue.next(videos, VideoDetailAct.class);
        settle();
        Catalogue.layout(detail);
        detail.findViewById(R.id.activity_course_bottom_tv_submit).performClick();
        settle();
        return detail;
    }

    /** Waits for the app's requests and lets the screen lay itself out. */
    static void settle() throws Exception {
        StandIn.awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.awaitRequests();
    }

    /** The bound row of a list, as the user sees it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A call to the stand-in server (its mobile or forum host), read as JSON. */
    static JsonObject server(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** One order of the student, as the server's order list has it. */
    static JsonObject order(long orderId) throws Exception {
        JsonObject list = server("http://mobile.lessons.example/bsOrder/myOrderList?userId=1001&pageSize=1&pageNum=1000");
        for (JsonElement e : list.getAsJsonObject("data").getAsJsonArray("orderList")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        fail("no order " + orderId);
        return null;
    }
}
