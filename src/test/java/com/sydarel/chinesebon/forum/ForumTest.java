/*
 * Robolectric tests of the forum: the home forum tab with its section pager and paged thread
 * lists, a thread's details with like, favourite and reply, the prompts shown when signed out, and
 * writing a new post. Home and thread screens are built with ActivityController, so tests can
 * pause, stop, restart and resume them in the order Android uses when one covers another; the list
 * rows are then checked for updated counts on return. Rows are read only after a forced measure
 * and layout. Server state is checked through ApiRequests, with listeners that copy the answer out
 * before awaitRequests returns.
 */
package com.sydarel.chinesebon.forum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.forum.info.ForumInfoActivity;
import com.sydarel.chinesebon.forum.post.ChooseCourseActivity;
import com.sydarel.chinesebon.forum.post.LanmuActivity;
import com.sydarel.chinesebon.forum.post.NewPostActivity;
import com.sydarel.chinesebon.forum.widget.RichTextEditor;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumListResponse;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum: the home forum tab's sections and threads, a thread with its like,
 * favourite and reply, and a new post. Section 1 (Study talk) holds 17 threads; thread 1 (the
 * teacher's, newest in section 1) has 3 likes, 2 replies and links courses 101 and 102.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** md5 of teach123, as the app stores it. */
    private static final String TEACHER_PASSWORD_MD5 = "b9e69fd45f9f99378f145d2732d94e87";

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /** Starts the app (signed in when an email is given) and opens the home forum tab. */
    private static ActivityController<HomeActivity> openForumTab(String email, String passwordMd5) throws Exception {
        PreferenceStore.markStartUpDone();
        if (email != null) {
            PreferenceStore.saveEmail(email);
            PreferenceStore.savePassword(passwordMd5);
        }
        // The splash's next intent is built into a controller here, not opened through
        // StandIn.next, so the test keeps control of the home screen's lifecycle.
        Intent intent = shadowOf(StandIn.startSplash()).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        ((TabLayout) home.get().findViewById(R.id.home_tabs)).getTabAt(HomeActivity.forumTabIndex).select();
        final HomeActivity shown = home.get();
        // The section pages come with the pager's next layout, after the sections have loaded.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 20 ms, so posted and delayed work runs.
                // Polling stops once a section page is shown.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return shownSection(shown) != null;
            }
        });
        // The shown section's requests then finish before the caller reads its threads.
        StandIn.awaitRequests();
        return home;
    }

    /** The forum tab's section page on show (null before the pages are made). */
    private static Fragment shownSection(HomeActivity home) {
        // The forum fragment must already sit in home_container. The section pages are its child
        // fragments.
        Fragment forum = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        for (Fragment section : forum.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive as well, so the user-visible hint, together
            // with an existing view, picks the one on show.
            if (section.getUserVisibleHint() && section.getView() != null) {
                return section;
            }
        }
        return null;
    }

    private static PullToRefreshRecyclerView threadList(HomeActivity home) {
        return (PullToRefreshRecyclerView) shownSection(home).getView().findViewById(R.id.frag_forum_item_recycler);
    }

    /** The thread row at position, laid out as the list shows it. */
    private static View row(HomeActivity home, int position) throws Exception {
        // Scrolling only asks for a layout, so the list is measured and laid out by hand at a
        // fixed 1080 x 1920. Without that, the holder for the position could be missing and
        // findViewHolderForAdapterPosition would give null.
        final RecyclerView list = threadList(home).getRefreshableView();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the thread of the row at position, following the app's navigation. */
    private static ActivityController<ForumInfoActivity> openThread(ActivityController<HomeActivity> home, int position) throws Exception {
        // The row click must start ForumInfoActivity. Home is paused and stopped before the thread
        // is set up, as Android does when one activity covers another. The thread's requests are
        // then awaited so its views are filled.
        row(home.get(), position).findViewById(R.id.list_item_forum_item_parent).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ForumInfoActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();
        ActivityController<ForumInfoActivity> thread = Robolectric.buildActivity(ForumInfoActivity.class, intent).setup();
        StandIn.awaitRequests();
        return thread;
    }

    /** The server's threads of a section, newest first (first page). */
    private static List<ForumItem> serverThreads(String fid) throws Exception {
        // Asks for page 0 of the section with the given fid and returns its threads once the
        // request has finished.
        final ForumListResponse[] answer = new ForumListResponse[1];
        ApiRequests.loadThreadsByForum(new Response.Listener<ForumListResponse>() {
            @Override
            public void onResponse(ForumListResponse response) {
                answer[0] = response;
            }
        }, null, fid, 0);
        StandIn.awaitRequests();
        return answer[0].getData();
    }

    private static int serverState(boolean like, String tid) throws Exception {
        final String[] answer = new String[1];
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        };
        // like chooses the like-status call; otherwise the favourite state is asked. Both are for
        // thread tid and user 1001.
        if (like) {
            ApiRequests.loadFabulousStatus(listener, null, tid, "1001");
        } else {
            ApiRequests.loadCollectionState(listener, null, tid, "1001");
        }
        StandIn.awaitRequests();
        // The answer is JSON whose result field is read as an int. The tests flip it as 1 - state.
        return new JSONObject(answer[0]).getInt("result");
    }

    @Test
    public void forumTabListsSectionsAndPagesTheirThreads() throws Exception {
        HomeActivity home = openForumTab(StandIn.EMAIL, StandIn.PASSWORD_MD5).get();
        ViewPager sections = (ViewPager) home.findViewById(R.id.forum_pager);
        // There are three sections, and page 0 is the one with 17 threads.
        assertEquals(3, sections.getAdapter().getCount());
        assertEquals("Study talk", sections.getAdapter().getPageTitle(0));
        PullToRefreshRecyclerView threads = threadList(home);
        // The first load shows 15 of those 17 threads.
        assertEquals(15, threads.getRefreshableView().getAdapter().getItemCount());
        assertEquals("How I remember the four tones", text(row(home, 0), R.id.list_item_forum_item_title));

        // Pulling from the end loads the next page, bringing the count to 17. Pulling from the
        // start loads the first page again, bringing it back to 15.
        threads.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        StandIn.awaitRequests();
        assertEquals(17, threads.getRefreshableView().getAdapter().getItemCount());

        threads.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
        StandIn.awaitRequests();
        assertEquals(15, threadList(home).getRefreshableView().getAdapter().getItemCount());

        // Moving the pager to page 2 loads that section's threads.
        sections.setCurrentItem(2);
        StandIn.awaitRequests();
        assertEquals("Tea culture", text(row(home, 0), R.id.list_item_forum_item_title));
    }

    @Test
    public void threadShowsItsPartsAndTakesLikeFavouriteAndReply() throws Exception {
        ActivityController<HomeActivity> home = openForumTab(StandIn.EMAIL, StandIn.PASSWORD_MD5);
        ActivityController<ForumInfoActivity> controller = openThread(home, 0);
        ForumInfoActivity thread = controller.get();
        assertEquals("How I remember the four tones", text(thread, R.id.activity_forum_info_title));
        assertEquals("Wang Laoshi", text(thread, R.id.user_name));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.icon_isteacher).getVisibility());
        assertEquals(thread.getString(R.string.zan) + "3", text(thread, R.id.activity_forum_info_zan));
        ListView replies = (ListView) thread.findViewById(R.id.activity_forum_info_reply_slv);
        assertEquals(2, replies.getAdapter().getCount());
        ListView courses = (ListView) thread.findViewById(R.id.activity_forum_info_course_slv);
        assertEquals(2, courses.getAdapter().getCount());
        assertEquals("Pinyin and tones", text(courses.getAdapter().getView(0, null, courses), R.id.list_item_search_course_title));

        // The like state is read from the server rather than assumed. One click flips it, so the
        // shown count goes from 3 to 4 if it was 0, or to 2 if it was 1.
        int liked = serverState(true, "1");
        thread.findViewById(R.id.forum_info_zan).performClick();
        StandIn.awaitRequests();
        assertEquals(1 - liked, serverState(true, "1"));
        assertEquals(thread.getString(R.string.zan) + (liked == 0 ? 4 : 2), text(thread, R.id.activity_forum_info_zan));

        // The favourite state is checked the same way: read first, flipped by one click.
        int collected = serverState(false, "1");
        thread.findViewById(R.id.activity_forum_info_collect).performClick();
        StandIn.awaitRequests();
        assertEquals(1 - collected, serverState(false, "1"));

        // The comment button opens the reply box, forum_info_reply_ll.
        thread.findViewById(R.id.forum_info_pinglun).performClick();
        // the server refuses a reply of spaces: its input stays, and nothing is counted
        ((EditText) thread.findViewById(R.id.forum_info_reply_content)).setText("   ");
        thread.findViewById(R.id.activity_forum_reply_commit).performClick();
        StandIn.awaitRequests();
        assertEquals(View.VISIBLE, thread.findViewById(R.id.forum_info_reply_ll).getVisibility());
        assertEquals(thread.getString(R.string.reply) + "2", text(thread, R.id.activity_forum_info_reply));
        ((EditText) thread.findViewById(R.id.forum_info_reply_content)).setText("Nice tip, thanks");
        thread.findViewById(R.id.activity_forum_reply_commit).performClick();
        StandIn.awaitRequests();
        // An accepted reply raises the count from 2 to 3 and shows as the third row.
        assertEquals(thread.getString(R.string.reply) + "3", text(thread, R.id.activity_forum_info_reply));
        assertEquals(3, replies.getAdapter().getCount());
        assertEquals("Nice tip, thanks", text(replies.getAdapter().getView(2, null, replies), R.id.list_item_forum_reply_context));

        // Back to the list: its row shows the new counts.
        controller.pause();
        // The thread is paused, home is restarted and resumed, and only then is the thread stopped
        // and destroyed, which is Android's order when going back. The home row then shows the new
        // like count and 3 replies.
        home.restart().resume();
        controller.stop().destroy();
        StandIn.awaitRequests();
        View row = row(home.get(), 0);
        assertEquals(String.valueOf(liked == 0 ? 4 : 2), text(row, R.id.list_item_forum_item_zan));
        assertEquals("3", text(row, R.id.list_item_forum_item_reply));
    }

    @Test
    public void threadLeftBeforeItLoadsClosesWithoutACrashAndKeepsItsRowsCounts() throws Exception {
        ActivityController<HomeActivity> home = openForumTab(StandIn.EMAIL, StandIn.PASSWORD_MD5);
        String likes = text(row(home.get(), 0), R.id.list_item_forum_item_zan);
        row(home.get(), 0).findViewById(R.id.list_item_forum_item_parent).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        // The thread is created, started, resumed and paused at once, before its requests answer.
        // It is destroyed before awaitRequests, so the answers come after destruction, and the
        // row's like count must stay as it was read before.
        ActivityController<ForumInfoActivity> controller = Robolectric.buildActivity(ForumInfoActivity.class, intent).create().start().resume().pause();
        home.restart().resume();
        ForumInfoActivity thread = controller.stop().destroy().get();
        StandIn.awaitRequests();
        assertTrue(thread.isDestroyed());
        assertEquals(likes, text(row(home.get(), 0), R.id.list_item_forum_item_zan));
    }

    @Test
    public void signedOutThreadActionsAskToSignIn() throws Exception {
        ActivityController<HomeActivity> home = openForumTab(null, null);
        ForumInfoActivity thread = openThread(home, 0).get();
        // Each of like, favourite and comment starts LoginActivity instead of acting. The reply
        // box stays gone.
        for (int id : new int[]{R.id.forum_info_zan, R.id.activity_forum_info_collect, R.id.forum_info_pinglun}) {
            thread.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, thread.findViewById(R.id.forum_info_reply_ll).getVisibility());
    }

    @Test
    public void teacherWritesAPostWithPictureAndCoursesThatItsSectionShows() throws Exception {
        // Camera permission is granted up front so the app's permission check passes during the
        // picture step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<HomeActivity> home = openForumTab("teacher@lessons.test", TEACHER_PASSWORD_MD5);
        shownSection(home.get()).getView().findViewById(R.id.forum_push).performClick();
        NewPostActivity post = StandIn.next(home.get(), NewPostActivity.class);
        // Home is stopped while the new-post screen covers it. It is resumed at the end to check
        // the section change.
        home.pause().stop();

        ((EditText) post.findViewById(R.id.tv_note_title)).setText("Tones in songs");
        post.findViewById(R.id.post_rl).performClick();
        LanmuActivity lanmu = StandIn.next(post, LanmuActivity.class);
        StandIn.awaitRequests();
        ListView sections = (ListView) lanmu.findViewById(R.id.lanmu_lv);
        sections.performItemClick(null, 1, 1);
        // receiveResult looks up the request code by matching this intent against one the post
        // screen started. The picked section at list position 1 is passed on through
        // LanmuActivity's result intent.
        shadowOf(post).receiveResult(new Intent(post, LanmuActivity.class), Activity.RESULT_OK, shadowOf(lanmu).getResultIntent());
        assertEquals("Chinese corner", text(post, R.id.tv_lanmu));

        RichTextEditor editor = (RichTextEditor) post.findViewById(R.id.richEditor);
        EditText body = (EditText) editor.getChildAt(0);
        body.setText("Sing along to learn the tones.");
        // The cursor moves to the end of the body text before the picture is added.
        body.setSelection(body.length());
        // button1 opens the picture dialog. Its photo choice starts a picker, whose result is
        // handed back below.
        post.findViewById(R.id.button1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Uri picked = Uri.parse("content://gallery.test/images/7");
        final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The content resolver answers the picked Uri with a one-row cursor whose every column
        // gives the path of the PNG written above, so the app reads the picture from that file.
        shadowOf(post.getContentResolver()).setCursor(picked, new BaseCursor() {
            private boolean read;

            @Override
            public boolean moveToNext() {
                // True on the first call only: read is false, so (read = true) sets it and gives
                // true; later calls see read and return false.
                return !read && (read = true);
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int index) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        final RichTextEditor shownEditor = editor;
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor holds three children once the picture is in, and the test waits until
                // then. The picture is child 1.
                return shownEditor.getChildCount() == 3;
            }
        });
        assertTrue(editor.getChildAt(1) instanceof ImageView);

        // button4 opens the course chooser. The first course in its list is picked and returned,
        // and the post stores it as course 101.
        post.findViewById(R.id.button4).performClick();
        ChooseCourseActivity choose = StandIn.next(post, ChooseCourseActivity.class);
        StandIn.awaitRequests();
        ((ListView) choose.findViewById(R.id.lanmu_lv)).performItemClick(null, 0, 0);
        shadowOf(choose).clickMenuItem(R.id.action_choose_course_ok);
        shadowOf(post).receiveResult(new Intent(post, ChooseCourseActivity.class), Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        // The head menu item sends the post and finishes the screen.
        shadowOf(post).clickMenuItem(R.id.setting_edit_head);
        StandIn.awaitRequests();
        assertTrue(post.isFinishing());
        ForumItem written = serverThreads("2").get(0);
        assertEquals("Tones in songs", written.getSubject());
        // The content starts with the body text, followed by an a tag whose link contains the
        // resource path.
        assertTrue(written.getContent().startsWith("Sing along to learn the tones.<a "));
        assertTrue(written.getContent().contains("/exchange/resource?name="));
        assertEquals("101", written.getCoursesId());

        // Home again: the forum tab shows the section written to, with the post on top.
        home.restart().resume();
        // Back on home, the pager shows section index 1, the one written to, with the new post at
        // the top.
        StandIn.awaitRequests();
        assertEquals(1, ((ViewPager) home.get().findViewById(R.id.forum_pager)).getCurrentItem());
        assertEquals("Tones in songs", text(row(home.get(), 0), R.id.list_item_forum_item_title));
    }

    @Test
    public void postWithoutTitleOrContentIsRefused() throws Exception {
        ActivityController<HomeActivity> home = openForumTab(StandIn.EMAIL, StandIn.PASSWORD_MD5);
        shownSection(home.get()).getView().findViewById(R.id.forum_push).performClick();
        NewPostActivity post = StandIn.next(home.get(), NewPostActivity.class);
        post.findViewById(R.id.post_rl).performClick();
        // Section 3 is set by handing the picker's result straight back, with fid and both titles,
        // so LanmuActivity is never opened.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("fid", "3").putExtra("titleEn", "Culture").putExtra("titleCn", "Culture"));
        EditText body = (EditText) ((RichTextEditor) post.findViewById(R.id.richEditor)).getChildAt(0);
        EditText title = (EditText) post.findViewById(R.id.tv_note_title);

        body.setText("A post without a title");
        shadowOf(post).clickMenuItem(R.id.setting_edit_head);
        // A body without a title shows the add-title alert. A title without a body shows the
        // enter-content alert.
        assertEquals(post.getString(R.string.add_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        body.setText("");
        title.setText("A title without a post");
        shadowOf(post).clickMenuItem(R.id.setting_edit_head);
        assertEquals(post.getString(R.string.please_enter_the_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        StandIn.awaitRequests();
        // Neither try sends anything: the post stays open, and section 3's newest thread is still
        // the seeded one.
        assertFalse(post.isFinishing());
        assertEquals("Tea culture", serverThreads("3").get(0).getSubject());
    }
}
