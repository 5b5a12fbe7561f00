/*
 * Builds a screen of course rows. It asks the server for course data and, when the data arrives,
 * turns each inner list into its own horizontal RecyclerView inside a vertical container. Each
 * row's adapter shows a colored type card first, then one card per course, then an "all" card. The
 * type and "all" cards open the course list for that type, and course cards open the course's
 * detail screen. Two fixed cards open the live and video course lists whether or not the data has
 * loaded.
 */
package com.sydarel.chinesebon.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.CarouselAndCourseList;
import com.sydarel.chinesebon.bean.HomeCourse;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.items.TypeCourseListActivity;
import com.sydarel.chinesebon.courses.live.LiveCourseListAct;
import com.sydarel.chinesebon.courses.video.VideoCourseListAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.widget.LinearDecoration;

import java.util.List;

public class AllCoursesActivity extends RightOutBaseAppCompatActivity {

    private LinearLayout indicatorContainer;
    private LinearLayout coursesContainer;
    /**
     * Gap between cards in dp; each row converts it to pixels with dpToPx before handing it to its
     * decoration.
     */
    private final int spacing = 8;
    CardView liveCourseCard;
    CardView videoCourseCard;
    public ScrollView homeScrollView;


    /**
     * Starts this screen from the given activity and then calls ChineseBon.enterFromRight on the
     * caller, after startActivity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AllCoursesActivity.class);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * A null list leaves the container as it is; the response handler has already dropped a null
     * response, so this check covers only the inner list.
     */
    private void showCourses(List<List<HomeCourse>> courses) {
        if (courses != null) {
            addCourseRows(courses);
        }
    }

    /**
     * Background colors for the type and "all" cards, chosen by row index: row 0 gets
     * course_color_1, row 10 gets course_item_8, and row 11 starts again at course_color_1.
     */
    public static final int[] courseColors = new int[]{
            R.color.course_color_1, R.color.course_color_2, R.color.course_color_3,
            R.color.course_item_1, R.color.course_item_2, R.color.course_item_3,
            R.color.course_item_4, R.color.course_item_5, R.color.course_item_6,
            R.color.course_item_7, R.color.course_item_8};

    /**
     * Each inner list becomes one row, added in list order, so the first list is the top row. Rows
     * are only appended here; nothing removes rows added earlier.
     */
    private void addCourseRows(List<List<HomeCourse>> courses) {
        for (int i = 0; i < courses.size(); i++) {
            List<HomeCourse> list = courses.get(i);
            // Inflated without a parent, so the layout's root must itself be a RecyclerView for
            // this cast to succeed.
            RecyclerView v = (RecyclerView) View.inflate(this,
                    R.layout.list_item_courses_home_body, null);
            coursesContainer.addView(v);


            // Each row needs its own layout manager, because a RecyclerView cannot share one with
            // another RecyclerView.
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            v.setLayoutManager(llm);
            v.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(this, spacing)));
            // The row index i is passed so the header and "all" cards can pick their color from
            // courseColors.
            AllCoursesActivity.CourseListAdapter adapter = new AllCoursesActivity.CourseListAdapter(list, i);
            v.setAdapter(adapter);
        }
    }

    /**
     * Looks up views in activity_all_courses, so it must run after setContentView. It must also
     * finish before the course response arrives, since addCourseRows adds rows to
     * coursesContainer.
     */
    private void initViews() {
        coursesContainer = (LinearLayout) findViewById(R.id.frag_home_courses_container);
        indicatorContainer = (LinearLayout) findViewById(R.id.activity_courses_sc_ll_rl_indicator);
        liveCourseCard = (CardView) findViewById(R.id.live_course_cd);
        videoCourseCard = (CardView) findViewById(R.id.video_course_cd);

        liveCourseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveCourseListAct.start(AllCoursesActivity.this);
            }
        });

        videoCourseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCourseListAct.start(AllCoursesActivity.this);
            }
        });
        homeScrollView = (ScrollView) findViewById(R.id.home_main_view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar set on the line above, which is what allows the
        // up arrow to be enabled here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        // The request is sent on every onCreate. Its success listener fills the rows, and a null
        // response leaves only the live and video cards on screen.
        ApiRequests.loadCourseCarousel(new Response.Listener<CarouselAndCourseList>() {
            @Override
            public void onResponse(CarouselAndCourseList carouselAndCourseList) {
                if (carouselAndCourseList != null) {
                    showCourses(carouselAndCourseList.getHomeCourseListList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }


    /**
     * Adapter for one row. It keeps the row's list and its row index, and the index picks the
     * color of the row's type and "all" cards.
     */
    class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomeCourse> courses;
        private int rowIndex;

        public CourseListAdapter(List<HomeCourse> courses, int row) {
            super();
            this.courses = courses;
            this.rowIndex = row;
        }

        @Override
        public int getItemCount() {
            // One header card before the courses and one "all" card after them. For example, 3
            // courses give 5 items: position 0 is the header, 1 to 3 are courses, and 4 is the
            // "all" card. A null or empty list reports no items.
            return courses == null || courses.isEmpty() ? 0 :
                    courses.size() + 2;
        }

        /**
         * View type 1 inflates the course card layout. Types 0 and 2 share the type-card layout
         * and holder, and differ only in what onBindViewHolder puts into them.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == 1) {
                View v = LayoutInflater.from(AllCoursesActivity.this)
                        .inflate(R.layout.list_item_card_item, viewGroup, false);
                vh = new CourseCardHolder(v);
            } else {
                View v = LayoutInflater.from(AllCoursesActivity.this)
                        .inflate(R.layout.list_item_card, viewGroup, false);
                vh = new TypeCardHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder u, int position) {
            // Course positions are shifted by one because position 0 is the header. With 3
            // courses, position 3 maps to courses.get(2).
            int type = getItemViewType(position);
            if (type == 1) {
                final HomeCourse course = courses.get(position - 1);
                CourseCardHolder courseCardHolder = (CourseCardHolder) u;
                String nameZH;
                if (courses != null && courses.size() > 0) {
                    nameZH = course.getCourseName();
                }
                float textSize = courseCardHolder.titleView.getTextSize();
                ChineseBon.setTextViewText(AllCoursesActivity.this, courseCardHolder.titleView, course.getCourseName(),
                        true, textSize);
                courseCardHolder.speaksView.setText(course.getLanguage());
                courseCardHolder.titleView.setTextColor(getResources().getColor(R.color.home_text_title));
                courseCardHolder.speaksView.setTextColor(getResources().getColor(R.color.home_text_content));
                courseCardHolder.priceView.setText(
                        ChineseBon.formatPriceOneDecimal(course.getUnitPrice()) + getString(R.string.jieke));
                // In a Chinese locale the class count is placed inside a Chinese phrase. Otherwise
                // it is the number followed by the classes string, so 12 becomes "12" plus a space
                // and that string.
                if (ChineseBon.checkChineseLocale(AllCoursesActivity.this)) {
                    courseCardHolder.numView.setText("共" + course.getClassNum() + "节课");
                } else {
                    courseCardHolder.numView.setText(course.getClassNum() + " " + getString(R.string.classes));
                }

                // course is final, so the listener keeps this position's course. When a recycled
                // holder is bound again, its listener is replaced.
                courseCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseActivity.start(AllCoursesActivity.this, course.getCourseId());
                    }
                });


                // The course's image path is appended to the storage base URL, and the drawee view
                // loads the result.
                String url = ApiRequests.storageBaseUrl + course.getImgUrl();
                courseCardHolder.imageView.setImageURI(url);
                courseCardHolder.shadowView.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                String typeName;
                if (ChineseBon.checkChineseLocale(AllCoursesActivity.this)) {
                    typeName = courses.get(0).getTypeNameZH();
                } else {
                    typeName = courses.get(0).getTypeNameUS();
                }
                TypeCardHolder typeCardHolder = (TypeCardHolder) u;

                typeCardHolder.titleView.setText(typeName);
                final String titleZh = courses.get(0).getTypeNameZH();
                final String titleUs = courses.get(0).getTypeNameUS();
                final int courseType = courses.get(0).getType();
                // Both localized names and the type id are passed on, so the type list screen can
                // choose its own title.
                typeCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TypeCourseListActivity.start(AllCoursesActivity.this, titleZh, titleUs, courseType);
                    }
                });
            } else {
                // The last position shows the "all" label in place of the type name but opens the
                // same type list as the header card.
                String typeName;
                if (ChineseBon.checkChineseLocale(AllCoursesActivity.this)) {
                    typeName = courses.get(0).getTypeNameZH();
                } else {
                    typeName = courses.get(0).getTypeNameUS();
                }
                TypeCardHolder typeCardHolder = (TypeCardHolder) u;
                typeCardHolder.titleView.setText(R.string.all);
                final String titleZh = courses.get(0).getTypeNameZH();
                final String titleUs = courses.get(0).getTypeNameUS();
                final int courseType = courses.get(0).getType();
                typeCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TypeCourseListActivity.start(AllCoursesActivity.this, titleZh, titleUs, courseType);
                    }
                });
            }
        }

        // 0: type card at the start, 2: "all" card at the end, 1: course card in between
        @Override
        public int getItemViewType(int position) {
            // With 3 courses getItemCount is 5, so position 0 returns 0, position 4 returns 2, and
            // positions 1 to 3 return 1.
            if (position == 0) {
                return 0;
            } else if (position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Holds the views of one course card. They are looked up once when the holder is created,
         * so binding does not search the view tree again.
         */
        class CourseCardHolder extends RecyclerView.ViewHolder {
            final CardView cardView;
            public final LinearLayout cardLayout;
            final TextView titleView;
            final SimpleDraweeView imageView;
            final TextView speaksView;
            final TextView priceView;
            final TextView numView;
            final View shadowView;

            public CourseCardHolder(View itemView) {
                super(itemView);
                // The cast requires the root of list_item_card_item to be a CardView.
                this.cardView = (CardView) itemView;
                this.cardLayout = (LinearLayout) itemView.findViewById(R.id.list_item_card_home);
                this.titleView = (TextView) itemView.findViewById(R.id.list_item_card_item_title);
                this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.list_item_card_item_image);
                this.speaksView = (TextView) itemView.findViewById(R.id.list_item_card_item_speaks);
                this.priceView = (TextView) itemView.findViewById(R.id.list_item_card_item_price);
                this.numView = (TextView) itemView.findViewById(R.id.list_item_card_item_num);
                this.shadowView = itemView.findViewById(R.id.list_item_card_item_shadow_bg);
            }
        }

        /**
         * Holder for both the header card and the "all" card of a row, since they share one
         * layout.
         */
        class TypeCardHolder extends RecyclerView.ViewHolder {
            final CardView cardView;
            public final LinearLayout cardLayout;
            final TextView titleView;

            public TypeCardHolder(View itemView) {
                super(itemView);
                this.cardView = (CardView) itemView;
                // Each row has its own RecyclerView and adapter, so this holder keeps its row's
                // color for its whole lifetime. rowIndex wraps around courseColors, which has 11
                // entries.
                cardView.setCardBackgroundColor(getResources().getColor(courseColors[CourseListAdapter.this.rowIndex % courseColors.length]));
                this.cardLayout = (LinearLayout) itemView.findViewById(R.id.list_item_card_home);
                this.titleView = (TextView) itemView.findViewById(R.id.list_item_card_title);
            }
        }

    }
}
