/*
 * Shows the signed-in user's bought courses grouped by type, or an empty panel whose link text
 * opens the home screen on its course tab. onViewCreated binds the views, picks the link text by
 * locale and sets up a one-column RecyclerView with spacing. onResume then requests the per-type
 * counts for the current user each time the fragment resumes. The response either installs a
 * CourseTypeAdapter over the whole count object or reveals the empty panel, so the views bound in
 * onViewCreated must exist before the first response arrives.
 */
package com.sydarel.chinesebon.user.courses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.courses.adapter.CourseTypeAdapter;
import com.sydarel.chinesebon.user.courses.bean.MyCourseTypeList;
import com.sydarel.chinesebon.user.courses.bean.UserCourses;
import com.sydarel.chinesebon.user.fragment.BaseFragment;
import com.sydarel.chinesebon.widget.GridDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserCourseFragment extends BaseFragment {

    /**
     * Read from the "param1" and "param2" arguments in onCreate; both stay null when the fragment
     * has no arguments bundle.
     */
    private String firstParam;
    private String secondParam;
    /**
     * Bound in onViewCreated; showCourseList sets a new adapter on it for each response that
     * reports at least one bought course.
     */
    RecyclerView courseList;
    private List<UserCourses> courses;
    private CourseTypeAdapter typeAdapter;

    /**
     * Made visible when the response is null or all three order counts are below 1, and hidden
     * again by showCourseList.
     */
    private LinearLayout emptyContainer;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;

    /**
     * Requests the type counts for ChineseBon.currentUser, turning the user id into a String by
     * concatenation. On failure the error listener does nothing, so the list or the empty panel
     * keeps whatever state it already had.
     */
    private void loadCourseTypes() {
        courses = new ArrayList<>();
        ApiRequests.loadMyCourseTypes(new Response.Listener<MyCourseTypeList>() {
            @Override
            public void onResponse(MyCourseTypeList response) {
                // Show the list only if at least one course of any type was bought
                if (response != null) {
                    // One order in any of the three totals is enough: totals of 0, 2 and 0 show
                    // the list, while 0, 0 and 0 show the empty panel.
                    if (response.getOneCount().getBuyOrderNum() >= 1 || response.getLiveCount().getBuyOrderNum() >= 1
                            || response.getVideoCount().getBuyOrderNum() >= 1) {
                        showCourseList(response);
                    } else {
                        emptyContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyContainer.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, ChineseBon.currentUser.getUserId() + "");
    }

    /**
     * A new CourseTypeAdapter is built on each call, so every resume that finds bought courses
     * replaces the previous adapter with one over the latest response.
     */
    private void showCourseList(MyCourseTypeList courses) {
        typeAdapter = new CourseTypeAdapter(getActivity(), courses);
        courseList.setAdapter(typeAdapter);
        emptyContainer.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_course, container, false);
    }

    @Override
    public void onResume() {
        // Loading here means the counts are fetched again whenever the user comes back to this
        // screen.
        loadCourseTypes();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyContainer = (LinearLayout) view.findViewById(R.id.fragment_my_course_container_null);
        firstText = (TextView) view.findViewById(R.id.text1);
        secondText = (TextView) view.findViewById(R.id.text2);
        thirdText = (TextView) view.findViewById(R.id.text3);
        fourthText = (TextView) view.findViewById(R.id.text4);
        // With a Chinese locale, secondText is the visible link and fourthText is hidden.
        // Otherwise the roles swap and thirdText gets a trailing space. Both links start
        // HomeActivity with courseTabIndex in courseTabExtra.
        if (ChineseBon.checkChineseLocale(getActivity())) {
            secondText.setVisibility(View.VISIBLE);
            fourthText.setVisibility(View.GONE);
            secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra(HomeActivity.courseTabExtra, HomeActivity.courseTabIndex);
                    HomeActivity.startWithIntent(getActivity(), intent);
                }
            });
        } else {
            secondText.setVisibility(View.GONE);
            fourthText.setVisibility(View.VISIBLE);
            thirdText.setText(getString(R.string.my_course_null_txt2) + " ");
            fourthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra(HomeActivity.courseTabExtra, HomeActivity.courseTabIndex);
                    HomeActivity.startWithIntent(getActivity(), intent);
                }
            });
        }


        courseList = (RecyclerView) view.findViewById(R.id.frag_user_courses_list);
        int spacingInPixel = getResources().getDimensionPixelSize(R.dimen.dp_10);
        // A span count of 1 gives a single column, and GridDecoration spaces the items by the
        // dp_10 dimension converted to pixels.
        courseList.setLayoutManager(new GridLayoutManager(getActivity(),1));
        courseList.addItemDecoration(new GridDecoration(spacingInPixel));

    }


}
