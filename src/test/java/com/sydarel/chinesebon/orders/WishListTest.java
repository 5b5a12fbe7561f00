/*
 * Exercises the wish list inner tab of the me tab: the one-to-one list with paging, opening and
 * deleting, a return to the screen after paging, and the video and favourite post lists. setUp
 * opens the wish list fragment, list looks up a pull-to-refresh list in its view, showTab switches
 * lists through the spinner, and delete taps a row's delete button and confirms the dialog. Each
 * change is checked on the adapter count and, through wished or a forum call, on the server.
 */
package com.sydarel.chinesebon.orders;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.fragment.WishListFragment;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    private HomeActivity home;
    /**
     * The fragment whose view holds the spinner and every list these tests look up.
     */
    private WishListFragment wishes;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        home = StandIn.startSignedIn();
        wishes = OrdersStandIn.meTab(home, R.id.tab_item_user_wishlist, WishListFragment.class);
    }

    private PullToRefreshRecyclerView list(int id) {
        // Looked up in the fragment's view on every call, so a list the spinner has just shown is
        // found too.
        return (PullToRefreshRecyclerView) wishes.getView().findViewById(id);
    }

    private void showTab(int position) throws Exception {
        Spinner spinner = (Spinner) wishes.getView().findViewById(R.id.fragment_user_wishlist_spinner);
        spinner.setSelection(position);
        // As with the orders filter, the listener is called directly; position 1 shows the video
        // list and 2 the posts list.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        OrdersStandIn.settle();
    }

    /** Taps the row's delete button and confirms. */
    private static void delete(View row, int deleteButton) throws Exception {
        row.findViewById(deleteButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms, and settle lets the delete request finish before counts
        // are compared.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrdersStandIn.settle();
    }

    private static boolean wished(String type, int courseId) throws Exception {
        // Scans the server's list of the given type for the course id; the tests pass type "1" for
        // the one-to-one list.
        for (JsonElement e : OrdersStandIn.server("http://mobile.lessons.example/usFavority/myWishList?userId=1001&type="
                + type + "&pageSize=1&pageNum=100").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("serviceId").getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oneToOneWishesPageOpenAndDelete() throws Exception {
        RecyclerView one = list(R.id.fragment_user_wishlist_ptr_recyclerview_one).getRefreshableView();
        // The first page holds 10 wishes, and pulling from the end appends more.
        assertEquals(10, one.getAdapter().getItemCount());
        list(R.id.fragment_user_wishlist_ptr_recyclerview_one).pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        OrdersStandIn.settle();
        assertTrue(one.getAdapter().getItemCount() > 10);

        // OrdersStandIn.row binds a fresh holder; clicking it starts CourseActivity, whose
        // courseId extra then names the wish to check on the server.
        View first = OrdersStandIn.row(one, 0);
        first.performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());

        int count = one.getAdapter().getItemCount();
        delete(first, R.id.list_item_wishlist_delete);
        // The count drops by one, and the server no longer lists the course.
        assertEquals(count - 1, one.getAdapter().getItemCount());
        assertFalse(wished("1", course.getIntExtra("courseId", -1)));
    }

    @Test
    public void comingBackAfterPagingShowsNoWishTwice() throws Exception {
        PullToRefreshRecyclerView one = list(R.id.fragment_user_wishlist_ptr_recyclerview_one);
        one.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        OrdersStandIn.settle();
        assertTrue(one.getRefreshableView().getAdapter().getItemCount() > 10);

        // the user opens another screen and comes back: the list starts again from its first page
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pausing and resuming makes the list load again from its first page; the count must be
        // exactly 10, so earlier pages are replaced rather than appended twice.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        OrdersStandIn.settle();
        assertEquals(10, one.getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void videoWishesAndFavouritePosts() throws Exception {
        showTab(1);
        RecyclerView video = list(R.id.fragment_user_wishlist_ptr_recyclerview_video).getRefreshableView();
        assertTrue(video.getAdapter().getItemCount() >= 3);
        // The last row of the video list shows the free label.
        assertEquals(home.getString(R.string.free), OrdersStandIn.text(
                OrdersStandIn.row(video, video.getAdapter().getItemCount() - 1), R.id.list_item_video_courses_price));

        showTab(2);
        RecyclerView posts = list(R.id.fragment_user_wishlist_ptr_recyclerview_tiezi).getRefreshableView();
        int count = posts.getAdapter().getItemCount();
        assertTrue(count >= 1);
        delete(OrdersStandIn.row(posts, 0), R.id.list_item_forum_item_delete);
        assertEquals(count - 1, posts.getAdapter().getItemCount());
        // The server's favourite threads for uid 501 number one fewer, matching the list after the
        // delete.
        assertEquals(count - 1, OrdersStandIn.server("http://forum.lessons.example/m/api/index.php?ifName=control"
                + "&action=getfavorthreadsbyuserid&uid=501&zwbuserid=1001&pageNumber=0&pageSize=100")
                .getAsJsonArray("data").size());
    }
}
