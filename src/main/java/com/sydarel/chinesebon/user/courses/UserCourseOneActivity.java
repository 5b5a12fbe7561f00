/*
 * Shows the user's courses for the course type filter "1,4" as a current list and a past list with
 * separate page counters, using the views, adapters and paging fields of UserCourseBaseActivity.
 * Each call to loadCourses issues a single request. Its response either rebuilds the whole screen,
 * for a full load or either refresh, or appends one page to one list for the "more" types. Full
 * loads and refreshes reset both counters to 2 and rewrite the bracketed counts in the titles.
 * Every outcome, errors included, ends by completing both pull-to-refresh views.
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
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.bean.MyCourseList;

import java.util.List;

public class UserCourseOneActivity extends UserCourseBaseActivity {

    /**
     * Comma-separated type filter passed to loadMyCoursesByType on each request.
     */
    private static String courseType="1,4";

    /**
     * Launches this activity from the caller, then applies the ChineseBon.enterFromRight
     * transition to the caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserCourseOneActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    @Override
    public void loadCourses(final int type) {

        // The page sent is 1 for TYPE_LOAD_ALL, TYPE_REFRESH_CURRENT and TYPE_REFRESH_PAST,
        // pastPage for TYPE_MORE_PAST, and page for anything else. With pastPage at 3, a
        // TYPE_MORE_PAST load requests page 3.
        ApiRequests.loadMyCoursesByType(new Response.Listener<MyCourseList>() {
            @Override
            public void onResponse(MyCourseList response) {
                // The three refresh-like types share one branch that replaces the list contents.
                // Any other type with a non-null response is handled as a "more" load.
                if(type== TYPE_LOAD_ALL||type==TYPE_REFRESH_PAST||type==TYPE_REFRESH_CURRENT) {
                    // A null response, or one with neither list, skips to the empty state and
                    // leaves the counters untouched.
                    if(response!=null&&(response.getPastCourseList()!=null||response.getCurrentCourseList()!=null)) {

                        currentLayout.setVisibility(View.VISIBLE);

                        // When both lists are present, the empty state shows only if both have
                        // size 0, so 2 current and 0 past still fills the screen.
                        if(response.getCurrentCourseList()!=null&&response.getPastCourseList()!=null){
                            if(response.getCurrentCourseList().size()<=0&&response.getPastCourseList().size()<=0){
                                emptyContainer.setVisibility(View.VISIBLE);
                                courseListContainer.setVisibility(View.GONE);

                                showEmptyState();
                                // Page 1 has just been loaded, so the next page for both lists is
                                // 2.
                                page = pastPage = 2;
                                currentListView.onRefreshComplete();
                                completeListView.onRefreshComplete();
                                // The early return bypasses the onRefreshComplete calls after this
                                // block, so they run here first.
                                return;
                            }

                        }else {
                            // When exactly one list is present, that list alone decides: if it is
                            // present but empty, the empty state shows.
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

                        // Refilling the existing list keeps the object given to currentAdapter on
                        // the last full load, which matters because a refresh only notifies that
                        // adapter. A missing list is replaced by the response's list, which may be
                        // null.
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

                        // A null list is shown as "(0)", otherwise its size: 12 past courses set
                        // both past titles to the past string plus "(12)".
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


                        // Only TYPE_LOAD_ALL creates fresh MyCourseAdapter instances and
                        // restores the saved scroll position. The other refresh types call
                        // notifyDataSetChanged() on the existing adapters if there are any.
                        if (type == TYPE_LOAD_ALL) {
                            // In this class currentAdapter and pastAdapter are assigned only here,
                            // while the "more" branches call notifyDataSetChanged on them, so a
                            // "more" load relies on a full load having run first.
                            currentAdapter = new MyCourseAdapter(UserCourseOneActivity.this, currentCourses, false);
                            currentListView.getRefreshableView().setAdapter(currentAdapter);
                            // The saved lastScrollY is applied as an item position in the current
                            // list.
                            currentListView.getRefreshableView().scrollToPosition(lastScrollY);
                            ChineseBon.logInfo("scroll----" + lastScrollX + "--" + lastScrollY + "---" + currentListView.getRefreshableView());

                            pastAdapter = new MyCourseAdapter(UserCourseOneActivity.this, pastCourses, true);
                            completeListView.getRefreshableView().setAdapter(pastAdapter);

                            showCurrentList();
                        }else{

                            if (currentAdapter != null) {
                                currentAdapter.notifyDataSetChanged();
                            }
                            if (pastAdapter != null) {
                                pastAdapter.notifyDataSetChanged();
                            }

                        }

                        // Both counters reset on every successful refresh, including one aimed at
                        // a single list, because the response carried page 1 of both lists.
                        page = 2;
                        pastPage = 2;

                    }else {

                        // This fallback does not reset page or pastPage.
                        emptyContainer.setVisibility(View.VISIBLE);
                        courseListContainer.setVisibility(View.GONE);
                        showEmptyState();

                    }
                    // Completing both views ends whichever pull-to-refresh started the load.
                    currentListView.onRefreshComplete();

                    completeListView.onRefreshComplete();

                } else if (response != null) {

                    // New items are appended and page is incremented only if the response holds a
                    // current list and currentCourses is non-null. Otherwise page stays the same
                    // and that page is requested again next time. Example: with page at 3, the
                    // returned items are appended and page becomes 4.
                    if (type == TYPE_MORE_CURRENT) {
                        List<MyCourse> tempCurrent = response.getCurrentCourseList();
                        if (tempCurrent != null) {

                            if (currentCourses!=null) {

                                currentCourses.addAll(tempCurrent);

                                currentAdapter.notifyDataSetChanged();

                                currentTitle.setText(getString(R.string.user_home_page_course_current)+"("+currentCourses.size()+")");


                                page++;
                            }
                        } else {
                            ChineseBon.logDebug("no more data!!!!");

                        }

                    } else if (type == TYPE_MORE_PAST) {
                        // The past branch follows the same rule with pastPage and updates both
                        // past titles with the new total.
                        List<MyCourse> tempPast = response.getPastCourseList();
                        if (tempPast != null) {
                            if (pastCourses!=null) {

                                pastCourses.addAll(tempPast);

                                pastAdapter.notifyDataSetChanged();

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
                    // For a null response to a "more" load, this only logs and stops the
                    // indicators.
                    ChineseBon.logDebug("no more data!!!!");
                    currentListView.onRefreshComplete();

                    completeListView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            // On failure only the indicators change, so the counters and lists are ready for a
            // retry of the same page.
            @Override
            public void onErrorResponse(VolleyError error) {
                currentListView.onRefreshComplete();
                completeListView.onRefreshComplete();
            }
            // refreshes always load the first page, "more" requests load the next one
        }, ChineseBon.currentUser.getUserId() + "",courseType, (type != TYPE_REFRESH_CURRENT && type != TYPE_REFRESH_PAST&&type != TYPE_LOAD_ALL)?(type == TYPE_MORE_PAST ? pastPage : page):1, pageSize);

    }

    /**
     * After the base onCreate has run, adds an up button and the title_activity_my_one_courses
     * title to the action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and other action bar setup apply only when getSupportActionBar() returns non-null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_my_one_courses);
        }
    }


}
