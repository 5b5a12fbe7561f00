/*
 * Drives the search screen, opened from the signed-in home screen's menu, and checks its three
 * result tabs (threads, courses, users), the paged list of more courses and the stored search
 * history. Each test opens the screen with openSearch, then uses search to type a key and fire the
 * keyboard's search action. The helpers tab and row then reach into the fragment or list row that
 * the assertions need. StandIn.awaitRequests follows each action that may send requests, before
 * anything is read back from the views or from PreferenceStore.
 */
package com.sydarel.chinesebon.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the home screen's search entry: threads, courses (17 live classes are called
 * "Live class ...") and users, with the stored history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The third test expects no stored history right after StandIn.setUp, and the second expects
     * only the three keys it adds.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /**
     * Signs in through StandIn.startSignedIn, clicks the search menu item on home and returns the
     * SearchActivity that the click started.
     */
    private static SearchActivity openSearch() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        // The home screen's search entry.
        shadowOf(home).clickMenuItem(R.id.action_search);
        return StandIn.next(home, SearchActivity.class);
    }

    /** Types the key and presses the keyboard's search key. */
    private static void search(SearchActivity search, String key) throws Exception {
        EditText box = (EditText) search.findViewById(R.id.activity_search_search);
        box.setText(key);
        // IME_ACTION_SEARCH is handed to the box's editor-action handling, as the keyboard's
        // search key would be.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the requests the search sent, so the tabs hold their results before the caller
        // asserts on them.
        StandIn.awaitRequests();
    }

    /**
     * Returns the root view of the first fragment of that class that has a view, skipping any
     * without one; if there is none, the test fails naming the class instead of going on with a
     * null.
     */
    private static View tab(SearchActivity search, Class<? extends Fragment> kind) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The list's row at position, laid out as the list shows it. */
    private static View row(ListView list, int position) {
        // Measures and lays the list out at a fixed 1080x1920 so that it creates its row views.
        // The index is relative to getFirstVisiblePosition: position 2 with first visible 0 gives
        // child 2, so the position must be on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsThreadsCoursesAndUsersAndKeepsHistory() throws Exception {
        SearchActivity search = openSearch();
        search(search, "live class");
        // A search with a non-empty key shows the result area; the third test checks that it stays
        // INVISIBLE for an empty key.
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_result).getVisibility());

        // The thread tab's list is a RecyclerView inside PullToRefreshRecyclerView; "live class"
        // matches one thread.
        RecyclerView threads = ((PullToRefreshRecyclerView) tab(search, SearchTieziFragment.class)
                .findViewById(R.id.frag_forum_item_recycler)).getRefreshableView();
        assertEquals(1, threads.getAdapter().getItemCount());

        View courses = tab(search, SearchCourseFragment.class);
        // Only the second of the three course sections is shown for this key, and its list holds 3
        // live classes, although 17 match in all.
        assertEquals(View.GONE, courses.findViewById(R.id.view_ll_1).getVisibility());
        assertEquals(View.VISIBLE, courses.findViewById(R.id.view_ll_2).getVisibility());
        assertEquals(View.GONE, courses.findViewById(R.id.view_ll_3).getVisibility());
        ListView lives = (ListView) courses.findViewById(R.id.listview_live);
        assertEquals(3, lives.getAdapter().getCount());
        assertEquals("Live class 1: Pinyin and tones", text(row(lives, 0), R.id.list_item_search_course_title));

        // The more button opens MoreCourseActivity, which first loads a page of 15; a pull from
        // the end loads the rest, giving 17 = 15 + 2.
        courses.findViewById(R.id.more_live).performClick();
        MoreCourseActivity more = StandIn.next(search, MoreCourseActivity.class);
        StandIn.awaitRequests();
        PullToRefreshListView all = (PullToRefreshListView) more.findViewById(R.id.ptr_listview);
        assertEquals(15, all.getRefreshableView().getAdapter().getCount());
        all.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        StandIn.awaitRequests();
        assertEquals(17, all.getRefreshableView().getAdapter().getCount());

        // A second search on the same screen replaces the results; "wang" matches one user.
        search(search, "wang");
        ListView users = ((PullToRefreshListView) tab(search, SearchTeacherFragment.class)
                .findViewById(R.id.refresh_list)).getRefreshableView();
        assertEquals(1, users.getAdapter().getCount());
        View teacher = row(users, 0);
        assertEquals("Wang Laoshi", text(teacher, R.id.list_item_search_teacher_title));
        // The click starts PersonalPageActivity with the user's id as the int extra userId; the
        // default of 0 in the check would show up if the extra were missing.
        teacher.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2001, page.getIntExtra("userId", 0));

        // Both searched keys are stored, newest first, because "wang" was searched after "live
        // class".
        assertEquals(Arrays.asList("wang", "live class"), PreferenceStore.getSearchHistory());
    }

    @Test
    public void historyKeepsItsOrderWhenOneIsDeletedAndClears() throws Exception {
        // Keys are added oldest first and shown newest first, so pinyin is row 0, tea is row 1 and
        // tones is row 2.
        PreferenceStore.addSearchHistory("tones");
        PreferenceStore.addSearchHistory("tea");
        PreferenceStore.addSearchHistory("pinyin");
        SearchActivity search = openSearch();
        ListView history = (ListView) search.findViewById(R.id.list);
        assertEquals("pinyin", text(row(history, 0), R.id.item_list_search_history_name));

        // Closing row 1 deletes tea; the other two keep their order, and tones moves up to row 1
        // on the next layout pass.
        row(history, 1).findViewById(R.id.item_list_search_history_close).performClick();
        assertEquals(Arrays.asList("pinyin", "tones"), PreferenceStore.getSearchHistory());
        assertEquals("tones", text(row(history, 1), R.id.item_list_search_history_name));

        // With two keys left, position 2 is past the last key; clicking it clears the whole
        // history, which then reads back as null rather than as an empty list.
        row(history, 2).performClick();
        assertNull(PreferenceStore.getSearchHistory());
    }

    @Test
    public void keyThatMatchesNothingShowsEmptyStatesAndEmptyKeyIsNotSearched() throws Exception {
        SearchActivity search = openSearch();
        // An empty key neither shows results nor is stored in the history.
        search(search, "");
        assertEquals(View.INVISIBLE, search.findViewById(R.id.activity_search_result).getVisibility());
        assertNull(PreferenceStore.getSearchHistory());

        // A key that matches nothing shows each tab's frame_empty view; the tab's class name is
        // the assertion message, so a failure names the tab.
        search(search, "qwertyuiop");
        for (Class<? extends Fragment> kind : Arrays.asList(SearchTieziFragment.class, SearchCourseFragment.class,
                SearchTeacherFragment.class)) {
            assertEquals(kind.getSimpleName(), View.VISIBLE, tab(search, kind).findViewById(R.id.frame_empty).getVisibility());
        }
    }
}
