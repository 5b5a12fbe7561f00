/*
 * Checks following, fans and a teacher's personal page reached from the me tab, comparing each tap
 * with the forum host's attention endpoint. meTab opens the courses inner tab to reach the me
 * tab's counters and links. row finds a person's row in a fans or following list by the name it
 * shows, and follows asks the server whether one user id follows another. The follow tests check
 * server state after each settle, and the teacher page test restores the state it found; the last
 * test starts signed out to check that following leads to sign-in.
 */
package com.sydarel.chinesebon.orders;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.user.courses.UserCourseFragment;
import com.sydarel.chinesebon.user.userinfo.FansActivity;
import com.sydarel.chinesebon.user.userinfo.FollowingActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Base URL of the attention API; follows appends the isfollow action and the two user ids.
     */
    private static final String ATTENTION = "http://forum.lessons.example/m/api2/index.php?c=attention&a=";

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /** The row of this person in a following or fans list. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built on each call, so a row fetched again after a change reads the
            // adapter's updated data.
            View row = list.getAdapter().getView(i, null, list);
            if (OrdersStandIn.text(row, R.id.list_item_attention_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static boolean follows(String me, String friend) throws Exception {
        // A result of 1 means following; any other value counts as not following.
        return OrdersStandIn.server(ATTENTION + "isfollow&zwbuserid=" + me + "&zwbfriendid=" + friend)
                .get("result").getAsInt() == 1;
    }

    private static HomeActivity meTab() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        // The courses inner tab is opened only to reach the me tab's header, so its fragment is
        // not kept.
        OrdersStandIn.meTab(home, R.id.tab_item_user_courses, UserCourseFragment.class);
        return home;
    }

    @Test
    public void fansFollowBackAndFollowingUnfollow() throws Exception {
        HomeActivity home = meTab();
        // The fans counter shows 2 for user 1001.
        assertEquals("2", OrdersStandIn.text(home.getWindow().getDecorView(), R.id.user_fans));

        home.findViewById(R.id.user_fans_ll).performClick();
        FansActivity fans = StandIn.next(home, FansActivity.class);
        OrdersStandIn.settle();
        ListView fanList = (ListView) fans.findViewById(R.id.following_lv);
        assertEquals(fans.getString(R.string.followed),
                OrdersStandIn.text(row(fanList, "Wang Laoshi"), R.id.list_item_attention_btn));
        // Tapping another fan's button follows back; the server then reports 1001 following 1002.
        row(fanList, "Mia Learner").findViewById(R.id.list_item_attention_btn).performClick();
        OrdersStandIn.settle();
        assertTrue(follows("1001", "1002"));
        // The row is built again to read the label after the follow.
        assertEquals(fans.getString(R.string.followed),
                OrdersStandIn.text(row(fanList, "Mia Learner"), R.id.list_item_attention_btn));

        home.findViewById(R.id.user_attention_ll).performClick();
        FollowingActivity following = StandIn.next(home, FollowingActivity.class);
        OrdersStandIn.settle();
        ListView followList = (ListView) following.findViewById(R.id.following_lv);
        // On the following screen the same button unfollows: the server no longer reports the
        // follow, and the list drops to one entry.
        row(followList, "Mia Learner").findViewById(R.id.list_item_attention_btn).performClick();
        OrdersStandIn.settle();
        assertEquals(false, follows("1001", "1002"));
        assertEquals(1, followList.getAdapter().getCount());
    }

    @Test
    public void teacherPageShowsDetailsFollowsAndChats() throws Exception {
        HomeActivity home = meTab();
        home.findViewById(R.id.user_fans_ll).performClick();
        FansActivity fans = StandIn.next(home, FansActivity.class);
        OrdersStandIn.settle();
        row((ListView) fans.findViewById(R.id.following_lv), "Wang Laoshi").performClick();
        PersonalPageActivity page = StandIn.next(fans, PersonalPageActivity.class);
        OrdersStandIn.settle();
        View content = page.getWindow().getDecorView();

        assertEquals("Wang Laoshi", OrdersStandIn.text(content, R.id.activity_personal_page_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.teacher_view).getVisibility());
        // The teacher's course count label ends with "(18)".
        assertTrue(OrdersStandIn.text(content, R.id.activity_teachercenter_coursenum).endsWith("(18)"));
        assertTrue(((android.support.v7.widget.RecyclerView) page.findViewById(R.id.tiezi_recycler))
                .getAdapter().getItemCount() > 0);

        // The follow state is read first so the test works whatever the seed state is. One tap
        // flips it and moves the count by one, for example from not following with "5" to
        // following with "6"; the second tap restores it.
        boolean wasFollowing = follows("1001", "2001");
        String count = OrdersStandIn.text(content, R.id.activity_personal_page_guanzhu_num);
        page.findViewById(R.id.activity_personal_page_guanzhu).performClick();
        OrdersStandIn.settle();
        assertEquals(!wasFollowing, follows("1001", "2001"));
        assertEquals(Integer.parseInt(count) + (wasFollowing ? -1 : 1),
                Integer.parseInt(OrdersStandIn.text(content, R.id.activity_personal_page_guanzhu_num)));
        page.findViewById(R.id.activity_personal_page_guanzhu).performClick();
        OrdersStandIn.settle();
        assertEquals(wasFollowing, follows("1001", "2001"));

        page.findViewById(R.id.activity_personal_page_chat).performClick();
        // Only the started Intent is checked; ChatActivity itself is not run.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void signedOutFollowAsksToSignIn() throws Exception {
        PreferenceStore.markStartUpDone();
        // Home is reached through the splash instead of startSignedIn, so no user is signed in
        // when the page for user 2001 opens.
        HomeActivity home = StandIn.next(StandIn.startSplash(), HomeActivity.class);
        PersonalPageActivity.start(home, 2001);
        PersonalPageActivity page = StandIn.next(home, PersonalPageActivity.class);
        OrdersStandIn.settle();
        page.findViewById(R.id.activity_personal_page_guanzhu).performClick();
        // Tapping follow signed out starts LoginActivity.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
