/*
 * Robolectric tests of the course catalogue. The all-courses screen lists three course types. A
 * type's screen loads a web page, and the page finishing builds one list per level. A category
 * screen pages its tabs on pull-up and shows an empty tab. Navigation and layout go through
 * Catalogue, which lays screens out at phone size before clicking rows, and StandIn.awaitRequests
 * follows each step that asks the server, before anything is counted.
 */
package com.sydarel.chinesebon.courses;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.items.CourseItemActivity;
import com.sydarel.chinesebon.courses.items.TypeCourseListActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All courses by type, and a category's courses tab by tab. */
@RunWith(RobolectricTestRunner.class)
public class AllCoursesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    @Test
    public void aTypeOpensFromAllCoursesWithOneListPerLevel() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        // Catalogue.allCourses clicks the video shortcut on the home tab, takes the started
        // AllCoursesActivity, waits for its requests and lays it out.
        AllCoursesActivity all = Catalogue.allCourses(home, R.id.video_course_cd);
        LinearLayout rows = (LinearLayout) all.findViewById(R.id.frag_home_courses_container);
        // Three rows, one per course type; row 1 is the second type, and its card at position 0
        // opens that type's list.
        assertEquals(3, rows.getChildCount());
        Catalogue.clickRow(all, (RecyclerView) rows.getChildAt(1), 0, R.id.list_item_card_home);

        TypeCourseListActivity type = Catalogue.next(all, TypeCourseListActivity.class);
        assertEquals("Intermediate Chinese", type.getSupportActionBar().getTitle().toString());
        WebView page = (WebView) type.findViewById(R.id.activity_type_course_list_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The chosen type reaches the page through the loaded URL's query, type=2 for the second
        // row.
        assertTrue(url, url.contains("type=2"));
        // the page finishes, then a link in it loads another page: one set of lists all the same
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url + "#levels");
        StandIn.awaitRequests();
        // The lists are laid out only after the answers arrive, so
        // findViewHolderForAdapterPosition below has rows to return.
        Catalogue.layout(type);
        LinearLayout levels = (LinearLayout) type.findViewById(R.id.activity_type_course_list_linearlayout);
        // Six level lists after two page finishes; had each finish added its own set, the count
        // would be 12.
        assertEquals(6, levels.getChildCount());
        RecyclerView level1 = (RecyclerView) levels.getChildAt(0);
        assertEquals(2, level1.getAdapter().getItemCount());
        View title = level1.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Intermediate Chinese1 -- level 1",
                ((TextView) title.findViewById(R.id.list_item_title_title)).getText().toString());
    }

    @Test
    public void categoryTabsPageOnPullUpAndShowAnEmptyTab() throws Exception {
        // Nothing in the app opens this screen (README); it is opened as its code expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseItemActivity.class)
                .putExtra("id", 10).putExtra("title", "One-to-one");
        CourseItemActivity screen = Catalogue.open(CourseItemActivity.class, intent);
        StandIn.awaitRequests();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        // Three tabs; the tests reach the first tab's fragment by section_number 11 and the third,
        // at pager index 2, by 13.
        assertEquals(3, tabs.getTabCount());

        PullToRefreshRecyclerView speaking = Catalogue.list(screen, 11);
        StandIn.awaitRequests();
        // The first page holds 15 courses. One pull-up adds 1 to make 16, and a second pull-up
        // finds nothing more and shows the empty-more toast instead of growing the list.
        assertEquals(15, speaking.getRefreshableView().getAdapter().getItemCount());
        Catalogue.pullUp(screen, speaking);
        assertEquals(16, speaking.getRefreshableView().getAdapter().getItemCount());
        Catalogue.pullUp(screen, speaking);
        assertEquals(screen.getString(R.string.empty_more_content), ShadowToast.getTextOfLatestToast());

        ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(2);
        // This call lays the screen out so the third tab's fragment gets its view; the requests it
        // starts are awaited before the list is looked up again.
        Catalogue.list(screen, 13);
        StandIn.awaitRequests();
        // The empty frame sits beside the list inside the tab's view, so it is found from the
        // list's parent.
        View kids = (View) Catalogue.list(screen, 13).getParent();
        // The empty frame shows because the third tab's list received no items.
        assertEquals(View.VISIBLE, kids.findViewById(R.id.frame_empty).getVisibility());
    }
}
