/*
 * Robolectric test of a course's reviews screen, reached through the read-more link on the video
 * course detail for row 0. It checks that the header shows the total count and that one pull-up
 * loads the remaining reviews. It waits on the server after each step and lays the screen out so
 * rows can be read.
 */
package com.sydarel.chinesebon.courses.info;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.courses.Catalogue;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A course's reviews, with their count, page by page. */
@RunWith(RobolectricTestRunner.class)
public class StudentReviewsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    @Test
    public void reviewsShowTheirCountAndPageOnPullUp() throws Exception {
        VideoDetailAct detail = Catalogue.videoDetail(StandIn.startSignedIn(), 0);
        detail.findViewById(R.id.activity_course_ll_reviews_readmore).performClick();
        StudentReviewsActivity reviews = Catalogue.next(detail, StudentReviewsActivity.class);
        StandIn.awaitRequests();
        Catalogue.layout(reviews);
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) reviews.findViewById(R.id.activity_studentreviews_ptr_recyclerview);
        RecyclerView rows = list.getRefreshableView();
        // the header, then the first page of 20
        assertEquals(21, rows.getAdapter().getItemCount());
        TextView header = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_studentreviews_tv_reviews);
        // The header shows the total, 23, though only 20 are loaded so far.
        assertEquals("Reviews (23)", header.getText().toString());
        Catalogue.pullUp(reviews, list);
        // 24 rows: the header plus all 23 reviews, after a second page of 3.
        assertEquals(24, rows.getAdapter().getItemCount());
    }
}
