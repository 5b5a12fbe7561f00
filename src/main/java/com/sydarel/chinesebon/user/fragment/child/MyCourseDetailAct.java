/*
 * Shows one bought course: a header and a lesson list fetched by order id. onCreate reads the
 * extras and fills the header from them. It then starts one of two requests. If the screen came
 * from a past-list row and the state is normal, it fetches the finished lessons, which
 * OrderExeAdapter shows. Otherwise it fetches every lesson, which CourseListAdapter shows. That
 * adapter also gets the course id and the course state. A failed request shows a toast. A reply
 * with no list leaves the list empty.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.bean.mycourse.CourseDetailBaseBean;
import com.sydarel.chinesebon.user.bean.mycourse.CourseDetailBaseBean1;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;

/**
 * Lessons of one purchased one-to-one course. The header comes from the list row's extras. A
 * completed course (past list, normal state) lists its finished lessons; any other course lists
 * every lesson with its state, where a lesson is booked, rescheduled, entered or reviewed.
 */
public class MyCourseDetailAct extends RightOutBaseAppCompatActivity {

    /**
     * Extra keys the caller fills before launch(); the header and both requests read them in
     * onCreate.
     */
    public static final String EXTRA_PRODUCT_NAME = "productName";
    public static final String EXTRA_IMG_URL = "imgUrl";
    public static final String EXTRA_CLASS_NUM = "classNum";
    public static final String EXTRA_LESSON_PROGRESS = "lessonProgress";
    public static final String EXTRA_SINGLE_HOUR = "singleHour";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_EXE_ID = "exeId";
    /** true for a row of the past list (completed or refunded courses). */
    public static final String EXTRA_SHOW_STATUS = "showStatus";
    /**
     * An int holding one of the STATE_ values; if it is missing, STATE_NORMAL is used.
     */
    public static final String EXTRA_COURSE_STATE = "courseState";

    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFUNDING = 1;
    public static final int STATE_REFUNDED = 2;

    /** CourseListAdapter's list types; each equals the course state it is made for. */
    public static final int typeRefunding = STATE_REFUNDING;
    public static final int typeRefunded = STATE_REFUNDED;

    private ListView lessonList;
    /**
     * Sent as the key of whichever lesson request onCreate picks.
     */
    private String orderId;
    /**
     * Read under SpareTimeActivity.courseIdKey, not under a key of this class.
     */
    private String courseId;
    private int courseState;

    /**
     * The caller builds the intent with its extras. The slide-in transition is applied after the
     * start.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    private void bindHeader(Intent intent) {
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.my_course_detail_image);
        String url = intent.getStringExtra(EXTRA_IMG_URL);
        if (!TextUtils.isEmpty(url)) {
            // A relative path gets the storage base in front, e.g. "course/a.png" becomes
            // storageBaseUrl + "course/a.png". The test also matches "https". A null or empty URL
            // leaves the image unset.
            if (!url.startsWith("http")) {
                url = ApiRequests.storageBaseUrl + url;
            }
            image.setImageURI(url);
        }
        ((TextView) findViewById(R.id.my_course_detail_name)).setText(intent.getStringExtra(EXTRA_PRODUCT_NAME));
        ((TextView) findViewById(R.id.my_course_detail_progress)).setText(getString(R.string.lesson_progress) + " "
                + intent.getStringExtra(EXTRA_LESSON_PROGRESS) + "/" + intent.getStringExtra(EXTRA_CLASS_NUM));
    }

    /** Every lesson of the order, with the state CourseListAdapter shows for it. */
    private void loadLessons() {
        ApiRequests.loadMyCourseDetail(new Response.Listener<CourseDetailBaseBean>() {
            @Override
            public void onResponse(CourseDetailBaseBean response) {
                // A null reply or list sets no adapter, so the list stays empty with no message.
                if (response != null && response.getMyCourseInfoList() != null) {
                    // The adapter's third argument is the course id, which it hands on to the
                    // booking screen.
                    lessonList.setAdapter(new CourseListAdapter(MyCourseDetailAct.this,
                            response.getMyCourseInfoList(), courseId, courseState));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is left as it was; only a short toast reports the failure.
                Toast.makeText(MyCourseDetailAct.this, "Failed to load lessons", Toast.LENGTH_SHORT).show();
            }
        }, orderId);
    }

    /** The finished lessons of the order, with their reviews and recordings. */
    private void loadFinishedLessons() {
        ApiRequests.loadOrderExeList(new Response.Listener<CourseDetailBaseBean1>() {
            @Override
            public void onResponse(CourseDetailBaseBean1 response) {
                // Same null rule as in loadLessons: nothing is shown without a list.
                if (response != null && response.getMyCourseInfoList() != null) {
                    lessonList.setAdapter(new OrderExeAdapter(MyCourseDetailAct.this, response.getMyCourseInfoList()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyCourseDetailAct.this, "Failed to load lessons", Toast.LENGTH_SHORT).show();
            }
        }, orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        courseId = intent.getStringExtra(SpareTimeActivity.courseIdKey);
        courseState = intent.getIntExtra(EXTRA_COURSE_STATE, STATE_NORMAL);
        lessonList = (ListView) findViewById(R.id.my_course_detail_lessons);
        bindHeader(intent);
        // Example: a past row with state STATE_REFUNDED (2) takes the else branch.
        // CourseListAdapter then gets state 2, which equals typeRefunded. A past row with
        // STATE_NORMAL gets the finished-lesson list.
        if (intent.getBooleanExtra(EXTRA_SHOW_STATUS, false) && courseState == STATE_NORMAL) {
            loadFinishedLessons();
        } else {
            loadLessons();
        }
    }
}
