/*
 * Robolectric tests of one-to-one lesson booking, each starting from a signed-in home and checking
 * results against the server's lesson record. The first test books a free slot in the Debate
 * course's timetable and then reschedules that lesson to a later slot. The second test checks that
 * an Idioms lesson at its reschedule limit only shows a notice and opens no timetable.
 * bookFreeSlot is the shared path from timetable through the confirm screen and back to home.
 */
package com.sydarel.chinesebon.learning;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;
import com.sydarel.chinesebon.user.fragment.BookTimeConfirmActivity;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Book a one-to-one lesson in the teacher's timetable, then reschedule it. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Signed-in home built fresh in setUp; every flow here starts from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        home = StandIn.startSignedIn();
    }

    /** Picks a free slot at least `day` days ahead in the timetable and confirms it by Skype. */
    private void bookFreeSlot(SpareTimeActivity timetable, int day) throws Exception {
        // settle waits for the timetable's requests and lays it out, so the grid's adapter holds
        // its slots before the scan.
        Learning.settle(timetable);
        RecyclerView grid = (RecyclerView) timetable.findViewById(R.id.spare_time_grid);
        View slot = null;
        // Each day takes 48 cells, so the scan starts at day * 48; for day 2 it begins at cell 96
        // and stops at the first match.
        for (int i = day * 48; slot == null && i < grid.getAdapter().getItemCount(); i++) {
            View cell = Learning.row(grid, i);
            // Cells are TextViews, and only those showing the book label count as free.
            if (timetable.getString(R.string.book).contentEquals(((TextView) cell).getText())) {
                slot = cell;
            }
        }
        slot.performClick();
        BookTimeConfirmActivity confirm = StandIn.next(timetable, BookTimeConfirmActivity.class);
        assertEquals("Debate", Learning.text(confirm.findViewById(android.R.id.content), R.id.coursename));
        // rb2 is the Skype choice, and the account field takes the Skype user name.
        confirm.findViewById(R.id.rb2).performClick();
        ((EditText) confirm.findViewById(R.id.account)).setText("lin.student");
        confirm.findViewById(R.id.ok).performClick();
        // The confirm request must finish before home is picked up; the second wait lets home's
        // own requests finish.
        StandIn.awaitRequests();
        StandIn.next(confirm, HomeActivity.class);
        StandIn.awaitRequests();
    }

    @Test
    public void booksALessonAndReschedulesIt() throws Exception {
        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        Learning.course(courses, "Debate").findViewById(R.id.user_mycourse_schedule_btn).performClick();
        bookFreeSlot(StandIn.next(courses, SpareTimeActivity.class), 2);
        // After booking, the server reports exeStatus 1 for lesson 2 of order 522.
        JsonObject booked = Learning.serverLesson(522, 2);
        assertEquals(1, booked.get("exeStatus").getAsInt());

        // the booked lesson is more than a day away, so it can be rescheduled
        courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        MyCourseDetailAct debate = Learning.lessons(courses, "Debate");
        // Learning.lesson counts from 0, so index 1 is lesson 2, the one just booked.
        Button reschedule = (Button) Learning.lesson(debate, 1).findViewById(R.id.item_mycourse_detail_common_btn);
        assertEquals(debate.getString(R.string.user_home_page_order_rescheduled), reschedule.getText().toString());
        reschedule.performClick();
        // Confirming the notice opens a fresh timetable; booking at least 3 days ahead picks a
        // slot other than the first booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notify_ok_tv).performClick();
        bookFreeSlot(StandIn.next(debate, SpareTimeActivity.class), 3);
        JsonObject moved = Learning.serverLesson(522, 2);
        // times counts reschedules and is 1 after one move; the start time must also have changed.
        assertEquals(1, moved.get("times").getAsInt());
        assertFalse(moved.get("startTime").equals(booked.get("startTime")));
    }

    @Test
    public void aLessonRescheduledThreeTimesStaysWhereItIs() throws Exception {
        UserCourseOneActivity courses = Learning.openType(home, Learning.ONE, UserCourseOneActivity.class);
        MyCourseDetailAct idioms = Learning.lessons(courses, "Idioms");
        // Index 2 is lesson 3 of Idioms, whose button shows the rescheduled-twice notice instead
        // of opening a timetable.
        Learning.lesson(idioms, 2).findViewById(R.id.item_mycourse_detail_common_btn).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(idioms.getString(R.string.rescheduled_twice),
                ((TextView) notice.findViewById(R.id.dialog_notify_content_tv)).getText().toString());
        notice.findViewById(R.id.dialog_notify_ok_tv).performClick();
        // OK only closes the dialog; assertNotStarted then checks that no SpareTimeActivity was
        // among the screens started.
        assertFalse(notice.isShowing());
        Learning.assertNotStarted(idioms, SpareTimeActivity.class);
    }
}
