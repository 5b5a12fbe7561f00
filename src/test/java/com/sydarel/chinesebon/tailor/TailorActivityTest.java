/*
 * Walks the tailoring questionnaire as a newly made, signed-in account. Each question is a
 * fragment, answered by tapping matching tiles and then its next button, and the last answer opens
 * CustomActivity with the matching courses. The answer helper always acts on the last fragment in
 * the manager, and it idles the looper and awaits requests so the next question is loaded before
 * the following call. The controller is kept in a field so a test can recreate the activity
 * partway through.
 */
package com.sydarel.chinesebon.tailor;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.custom.CustomActivity;
import com.sydarel.chinesebon.login.AccountStandIn;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TailorActivityTest {

    /**
     * Kept so that a test can recreate the activity; tailor must then be reassigned to the new
     * instance.
     */
    private ActivityController<TailorActivity> controller;
    private TailorActivity tailor;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        AccountStandIn.startSignedInAs(AccountStandIn.newAccount("tailor12"));
        controller = Robolectric.buildActivity(TailorActivity.class).setup();
        tailor = controller.get();
        // Waits for the first question's request so that answer finds its tiles.
        StandIn.awaitRequests();
    }

    /** Taps the answers of the question on top, then its continue / done button. */
    private void answer(String... answers) throws Exception {
        // The last fragment in the list is taken as the question on screen, since earlier
        // questions can still be in the list.
        List<Fragment> fragments = tailor.getSupportFragmentManager().getFragments();
        View question = fragments.get(fragments.size() - 1).getView();
        ViewGroup tiles = (ViewGroup) question.findViewById(R.id.content_tailor_flow);
        for (String answer : answers) {
            for (int i = 0; i < tiles.getChildCount(); i++) {
                // contentEquals compares the tile's CharSequence text directly; every tile with
                // equal text is clicked, and an answer that matches no tile is quietly skipped.
                if (answer.contentEquals(((TextView) tiles.getChildAt(i)).getText())) {
                    tiles.getChildAt(i).performClick();
                }
            }
        }
        question.findViewById(R.id.content_tailor_next).performClick();
        // the next question's fragment is added first, then it asks for its question
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitRequests();
    }

    @Test
    public void answersAreSavedAndMatchingCoursesShown() throws Exception {
        answer("For work");
        answer("Business Chinese");
        CustomActivity custom = StandIn.next(tailor, CustomActivity.class);
        StandIn.awaitRequests();
        // The final answer is saved as the user's profile.
        assertEquals("Business Chinese", ChineseBon.currentUser.getProfile());
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) custom.findViewById(R.id.recycler);
        // the header with the answers, then the seven one-to-one business courses
        assertEquals(8, list.getRefreshableView().getAdapter().getItemCount());

        // The button in the list reopens TailorActivity, so the questions can be answered again.
        custom.findViewById(R.id.list_item_custom_btn).performClick();
        StandIn.next(custom, TailorActivity.class);
    }

    @Test
    public void aRecreatedScreenGoesOnFromTheQuestionItShowed() throws Exception {
        answer("For work");
        // e.g. the screen turned: the system restores both questions
        tailor = controller.recreate().get();
        // The restored questions may load their content again; idling and awaiting lets that
        // finish before answer reads the tiles.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitRequests();
        answer("Business Chinese");
        StandIn.next(tailor, CustomActivity.class);
    }

    @Test
    public void noMatchingCourseAsksWhatTheUserLooksFor() throws Exception {
        // These answers match no course, so CustomActivity goes on to NoMatcherActivity once its
        // request returns.
        answer("For travel and fun");
        answer("Calligraphy");
        CustomActivity custom = StandIn.next(tailor, CustomActivity.class);
        StandIn.awaitRequests();
        StandIn.next(custom, NoMatcherActivity.class);
    }

    @Test
    public void leavingBeforeTheQuestionComesDoesNotCrash() throws Exception {
        // The screen is stopped and destroyed before awaitRequests answers the first question's
        // request, so the answer arrives for a destroyed activity; the test passes if nothing is
        // thrown.
        Robolectric.buildActivity(TailorActivity.class).create().start().stop().destroy();
        StandIn.awaitRequests();
    }
}
