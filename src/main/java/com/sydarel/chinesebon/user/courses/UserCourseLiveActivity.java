/*
 * Lists the user's courses for the course type filter "3" as a current list and a past list, each
 * paged on its own, using the views and paging state of UserCourseBaseActivity. loadCourses sends
 * one request, and its page number depends on the load type. A full load or either refresh
 * replaces both lists, updates the counted titles and resets both page counters to 2. A "more"
 * load appends only to the list it names and advances that list's counter. Every path through the
 * response or error listener stops the indicator on both pull-to-refresh views.
 */
package com.sydarel.chinesebon.user.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.bean.MyCourseList;
import com.sydarel.chinesebon.user.courses.adapter.MyCourseAdapter;

import java.util.List;

public class UserCourseLiveActivity extends UserCourseBaseActivity {




    /**
     * Rebuilt only on TYPE_LOAD_ALL and otherwise just notified, so a "more" load depends on a
     * full load having created them first.
     */
    private MyCourseAdapter livePastAdapter;
    private MyCourseAdapter liveCurrentAdapter;

    /**
     * Course type filter sent with every request from this screen.
     */
    private static String courseType="3";

    /**
     * Opens this screen from the given activity, then applies the ChineseBon.enterFromRight
     * transition to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserCourseLiveActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    @Override
    public void loadCourses(final int type) {

        // The page argument is 1 for TYPE_LOAD_ALL and both refresh types, pastPage for
        // TYPE_MORE_PAST and page for any other type. For example, right after a full load page is
        // 2, so TYPE_MORE_CURRENT asks for page 2 with pageSize items.
        ApiRequests.loadMyCoursesByType(new Response.Listener<MyCourseList>() {
            @Override
            public void onResponse(MyCourseList response) {
                if(type== TYPE_LOAD_ALL||type==TYPE_REFRESH_PAST||type==TYPE_REFRESH_CURRENT) {
                    // At least one of the two lists must be present. A null response, or two null
                    // lists, falls through to the empty state below without touching the page
                    // counters.
                    if(response!=null&&(response.getPastCourseList()!=null||response.getCurrentCourseList()!=null)) {

                        currentLayout.setVisibility(View.VISIBLE);

                        // When both lists are present, the screen is empty only if both are empty:
                        // 0 current and 3 past still shows the lists.
                        if(response.getCurrentCourseList()!=null&&response.getPastCourseList()!=null){
                            if(response.getCurrentCourseList().size()<=0&&response.getPastCourseList().size()<=0){
                                emptyContainer.setVisibility(View.VISIBLE);
                                courseListContainer.setVisibility(View.GONE);

                                showEmptyState();
                                // Page 1 was just requested, so the next "more" load for either
                                // list starts at page 2.
                                page = pastPage = 2;
                                currentListView.onRefreshComplete();
                                completeListView.onRefreshComplete();
                                // Returning skips the shared onRefreshComplete calls further down,
                                // which is why they are repeated just before it.
                                return;
                            }

                        }else {
                            // When exactly one list is present, that list alone decides: current
                            // null and past of size 0 ends in the empty state.
                            if(response.getCurrentCourseList()!=null){
                                if(response.getCurrentCourseList().size()<=0){
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    courseListContainer.setVisibility(View.GONE);
                                    showEmptyState();
                                    page = pastPage = 2;
                                    currentListView.onRefreshComplete();
                                    completeListView.onRefreshComplete();

                                    return;
                                }
                            }
                            if(response.getPastCourseList()!=null){
                                if(response.getPastCourseList().size()<=0){
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    courseListContainer.setVisibility(View.GONE);
                                    showEmptyState();
                                    page = pastPage = 2;
                                    currentListView.onRefreshComplete();
                                    completeListView.onRefreshComplete();

                                    return;
                                }
                            }
                        }

                        emptyContainer.setVisibility(View.GONE);
                        courseListContainer.setVisibility(View.VISIBLE);

                        // Clearing and refilling keeps the same list object that the last full
                        // load gave to the adapter, because a plain refresh below only calls
                        // notifyDataSetChanged. When no list exists yet, the response's list is
                        // taken as it is and may stay null.
                        if(currentCourses!=null) {
                            currentCourses.clear();
                            if(response.getCurrentCourseList()!=null){
                                currentCourses.addAll(response.getCurrentCourseList());
                            }

                        } else {
                            currentCourses=response.getCurrentCourseList();
                        }

                        if(pastCourses!=null) {
                            pastCourses.clear();
                            if(response.getPastCourseList()!=null){

                                pastCourses.addAll(response.getPastCourseList());

                            }


                        } else {
                            pastCourses=response.getPastCourseList();
                        }

                        // Each title shows its count in brackets: 5 current courses give the
                        // current-course string followed by "(5)", and a null list shows "(0)".
                        // pastTitleSecondary always gets the same text as pastTitle.
                        if(currentCourses!=null) {
                            currentTitle.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");

                        } else {
                            currentTitle.setText(getString(R.string.user_home_page_course_current) + "(0)");
                        }

                        if(pastCourses!=null) {
                            pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                            pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");

                        } else {
                            pastTitle.setText(getString(R.string.user_home_page_course_past) + "(0)");
                            pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(0)");
                        }


                        // Only a full refresh builds new adapters, restores the saved scroll
                        // position and switches to the current list. A single-list refresh calls
                        // notifyDataSetChanged() on the existing adapters if there are any.
                        if (type == TYPE_LOAD_ALL) {
                            liveCurrentAdapter = new MyCourseAdapter(UserCourseLiveActivity.this, currentCourses, false);
                            currentListView.getRefreshableView().setAdapter(liveCurrentAdapter);
                            // lastScrollY is passed to scrollToPosition as an item position, and
                            // this happens only on a full load.
                            currentListView.getRefreshableView().scrollToPosition(lastScrollY);
                            ChineseBon.logInfo("scroll----" + lastScrollX + "--" + lastScrollY + "---" + currentListView.getRefreshableView());

                            livePastAdapter = new MyCourseAdapter(UserCourseLiveActivity.this, pastCourses, true);
                            completeListView.getRefreshableView().setAdapter(livePastAdapter);

                            showCurrentList();
                        }else{

                            if (liveCurrentAdapter != null) {
                                liveCurrentAdapter.notifyDataSetChanged();
                            }
                            if (livePastAdapter != null) {
                                livePastAdapter.notifyDataSetChanged();
                            }

                        }

                        // Both counters reset on any successful refresh, even one aimed at a
                        // single list, because the request carried page 1 for both lists.
                        page = 2;
                        pastPage = 2;

                    }else {

                        // Unlike the early returns above, this branch leaves page and pastPage
                        // unchanged.
                        emptyContainer.setVisibility(View.VISIBLE);
                        courseListContainer.setVisibility(View.GONE);
                        showEmptyState();

                    }
                    // Both views are completed whichever list started the load, so neither
                    // indicator is left spinning.
                    currentListView.onRefreshComplete();

                    completeListView.onRefreshComplete();

                } else if (response != null) {

                    // A page is appended and page advanced only when the response has a current
                    // list and currentCourses already exists. A null list just logs, so the next
                    // "more" load asks for the same page again. Example: page 2 is fetched, its
                    // items are appended, and page becomes 3.
                    if (type == TYPE_MORE_CURRENT) {
                        List<MyCourse> tempCurrent = response.getCurrentCourseList();
                        if (tempCurrent != null) {

                            if (currentCourses!=null) {

                                currentCourses.addAll(tempCurrent);

                                liveCurrentAdapter.notifyDataSetChanged();

                                currentTitle.setText(getString(R.string.user_home_page_course_current)+"("+currentCourses.size()+")");


                                page++;
                            }
                        } else {
                            ChineseBon.logDebug("no more data!!!!");

                        }

                    } else if (type == TYPE_MORE_PAST) {
                        // The same rule applies to the past list, which advances its own counter,
                        // pastPage, and updates both past titles.
                        List<MyCourse> tempPast = response.getPastCourseList();
                        if (tempPast != null) {
                            if (pastCourses!=null) {

                                pastCourses.addAll(tempPast);

                                livePastAdapter.notifyDataSetChanged();

                                ChineseBon.logDebug("tempList not null" + tempPast.size() + "-----pageSize=" + pastPage);

                                pastPage++;

                                pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                            }

                        } else {
                            ChineseBon.logDebug("no more data!!!!");

                        }
                    }
                    currentListView.onRefreshComplete();

                    completeListView.onRefreshComplete();
                }else {
                    // A null response to a "more" load changes no data and no counters.
                    ChineseBon.logDebug("no more data!!!!");
                    currentListView.onRefreshComplete();

                    completeListView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            // Errors only stop the indicators. Lists and counters stay as they were, so a retried
            // "more" load asks for the same page.
            @Override
            public void onErrorResponse(VolleyError error) {
                currentListView.onRefreshComplete();
                completeListView.onRefreshComplete();
            }
            // refreshes always load the first page, "more" requests load the next one
        }, ChineseBon.currentUser.getUserId() + "",courseType, (type != TYPE_REFRESH_CURRENT && type != TYPE_REFRESH_PAST&&type != TYPE_LOAD_ALL)?(type == TYPE_MORE_PAST ? pastPage : page):1, pageSize);

    }

    /**
     * After the base onCreate has run, adds an up button and the live-courses title to the action
     * bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar calls run only when getSupportActionBar() returns non-null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_my_live_courses);
        }
    }
}
