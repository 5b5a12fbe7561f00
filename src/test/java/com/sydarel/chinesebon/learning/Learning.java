package com.sydarel.chinesebon.learning;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseFragment;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the my-learning tests: the me tab's course cards, the course lists and lesson lists
 * as the user opens them, and the stand-in server's state as its own endpoints report it.
 */
final class Learning {

    /** Positions of the course type cards when the student bought every type. */
    static final int ONE = 0, LIVE = 1, VIDEO = 2;

    private Learning() {
    }

    /** Waits for the app's requests, then lets the screen lay itself out at phone size. */
    static void settle(Activity activity) throws Exception {
        StandIn.awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitRequests();
    }

    /** Home's me tab, showing its first inner tab: my course types. */
    static UserCourseFragment meTab(HomeActivity home) throws Exception {
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(HomeActivity.meTabIndex).select();
        settle(home);
        Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            if (f instanceof UserCourseFragment) {
                return (UserCourseFragment) f;
            }
        }
        fail("no course types on the me tab");
        return null;
    }

    /** The me tab's card of a course type (ONE, LIVE, VIDEO), bound as the user sees it. */
    static View card(HomeActivity home, int position) throws Exception {
        return row((RecyclerView) meTab(home).getView().findViewById(R.id.frag_user_courses_list), position);
    }

    /** Taps a course type card and shows the list it opens. */
    static <T extends Activity> T openType(HomeActivity home, int position, Class<T> screen) throws Exception {
        card(home, position).performClick();
        T list = StandIn.next(home, screen);
        settle(list);
        return list;
    }

    /** The bound row of a list, as the user sees it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the current courses (of a UserCourse*Activity) that shows this course name. */
    static View course(Activity courses, String name) {
        RecyclerView list = ((PullToRefreshRecyclerView) courses.findViewById(R.id.frag_user_mycourse_current_list))
                .getRefreshableView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            for (int id : new int[]{R.id.itme_user_mycourse_course_name_tv, R.id.list_item_video_courses_name}) {
                TextView text = (TextView) row.findViewById(id);
                if (text != null && name.contentEquals(text.getText())) {
                    return row;
                }
            }
        }
        fail("no current course " + name);
        return null;
    }

    /** From my one-to-one courses: a course's lessons, as the user opens them. */
    static MyCourseDetailAct lessons(Activity courses, String name) throws Exception {
        course(courses, name).performClick();
        MyCourseDetailAct detail = StandIn.next(courses, MyCourseDetailAct.class);
        settle(detail);
        return detail;
    }

    /** A lesson row (0 = lesson 1) of a course's lesson list. */
    static View lesson(MyCourseDetailAct detail, int index) {
        ListView list = (ListView) detail.findViewById(R.id.my_course_detail_lessons);
        return list.getAdapter().getView(index, null, list);
    }

    /** Fails if the activity started a screen of this class (other starts are let pass). */
    static void assertNotStarted(Activity from, Class<? extends Activity> screen) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                fail(screen.getSimpleName() + " was opened");
            }
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A call to the stand-in server (a path on the mobile host, or a whole URL), read as JSON. */
    static JsonObject server(String path) throws Exception {
        String url = path.startsWith("http") ? path : "http://mobile.lessons.example/" + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** One lesson of a one-to-one order, as the server's lesson list has it. */
    static JsonObject serverLesson(int orderId, int number) throws Exception {
        for (JsonElement e : server("bsCourse/myCourseDetail?orderId=" + orderId).getAsJsonObject("data")
                .getAsJsonArray("myCourseInfoList")) {
            if (e.getAsJsonObject().get("exeOrderId").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        fail("no lesson " + number + " in order " + orderId);
        return null;
    }
}
