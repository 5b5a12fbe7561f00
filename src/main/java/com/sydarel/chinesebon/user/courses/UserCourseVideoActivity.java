/*
 * Loads the signed-in user's courses of the type held in courseType and fills the current and past
 * lists, titles and two refreshable list views kept by UserCourseBaseActivity. loadCourses picks a
 * page number from the load kind and sends the request. The success callback does one of two
 * things: it rebuilds both lists for a first load or a refresh, or it appends one page to a single
 * list. Only a successful TYPE_LOAD_ALL creates the two VideoCourseAdapter instances; refreshes
 * and appends only notify them. page and pastPage are reset to 2 after a rebuild and advance by
 * one after each appended page, and both list views have their refresh completed on every success
 * and error path.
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
import com.sydarel.chinesebon.user.courses.adapter.VideoCourseAdapter;

import java.util.List;

/**
 * Course screen that requests courses of type courseType. It fills the current and past lists,
 * titles, adapters and page counters held by UserCourseBaseActivity.
 */
public class UserCourseVideoActivity extends UserCourseBaseActivity{

    /**
     * Static, so every instance shares it; it is passed as the course-type argument of each
     * request made by loadCourses.
     */
    private static String courseType="5";
    /**
     * Both adapters stay null until a TYPE_LOAD_ALL response builds them. Refreshes check for null
     * before notifying them.
     */
    private VideoCourseAdapter videoCurrentAdapter;
    private VideoCourseAdapter videoPastAdapter;

    /**
     * Starts this screen from the given activity, then calls ChineseBon.enterFromRight on that
     * activity after startActivity.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, UserCourseVideoActivity.class);
        from.startActivity(intent);
        ChineseBon.enterFromRight(from);
    }

    /**
     * Handles every load kind. TYPE_LOAD_ALL, TYPE_REFRESH_CURRENT and TYPE_REFRESH_PAST replace
     * both lists and request page 1. TYPE_MORE_CURRENT and TYPE_MORE_PAST append one page to a
     * single list and request the page held in page (pastPage for the past list).
     */
    @Override
    public void loadCourses(final int type){
        // Arguments in order: success listener, error listener, user id as a string, courseType,
        // page number, pageSize.
        ApiRequests.loadMyCoursesByType(new Response.Listener<MyCourseList>() {
                                            @Override
                                            public void onResponse(MyCourseList userLessonList) {

                                                // The three rebuild kinds replace both lists; any
                                                // other kind is treated as an append to one list in
                                                // the else branch.
                                                boolean init = (type == TYPE_LOAD_ALL || type==TYPE_REFRESH_PAST || type==TYPE_REFRESH_CURRENT);
                                                if (init) {
                                                    // A null response, or one with both lists null,
                                                    // shows the empty state. It then falls through to
                                                    // the refresh completion below, and page and
                                                    // pastPage are left unchanged.
                                                    if (userLessonList == null || (userLessonList.getPastCourseList() == null && userLessonList.getCurrentCourseList() == null)) {
                                                        emptyContainer.setVisibility(View.VISIBLE);
                                                        courseListContainer.setVisibility(View.GONE);
                                                        showEmptyState();
                                                    } else {
                                                        // Made visible before the emptiness checks, so it
                                                        // stays visible even when one of the branches below
                                                        // returns early.
                                                        currentLayout.setVisibility(View.VISIBLE);

                                                        // With both lists present, the empty state is used
                                                        // only when both are empty. For example, 0 current
                                                        // and 3 past still shows the lists.
                                                        if(userLessonList.getCurrentCourseList()!= null && userLessonList.getPastCourseList()!=null){
                                                            if(userLessonList.getCurrentCourseList().size()<=0 && userLessonList.getPastCourseList().size() <=0){
                                                                emptyContainer.setVisibility(View.VISIBLE);
                                                                courseListContainer.setVisibility(View.GONE);
                                                                showEmptyState();
                                                                currentListView.onRefreshComplete();
                                                                completeListView.onRefreshComplete();
                                                                return;
                                                            }
                                                        }else if(userLessonList.getCurrentCourseList()!= null){
                                                            if(userLessonList.getCurrentCourseList().size()<=0){
                                                                emptyContainer.setVisibility(View.VISIBLE);
                                                                courseListContainer.setVisibility(View.GONE);
                                                                showEmptyState();
                                                                currentListView.onRefreshComplete();
                                                                completeListView.onRefreshComplete();
                                                                return;
                                                            }
                                                        }else if( userLessonList.getPastCourseList().size() <=0){
                                                            emptyContainer.setVisibility(View.VISIBLE);
                                                            courseListContainer.setVisibility(View.GONE);
                                                            showEmptyState();
                                                            currentListView.onRefreshComplete();
                                                            completeListView.onRefreshComplete();
                                                            return;
                                                        }



                                                        // From here at least one list is present and not
                                                        // empty.
                                                        emptyContainer.setVisibility(View.GONE);
                                                        courseListContainer.setVisibility(View.VISIBLE);

                                                        // An existing list is cleared and refilled in place.
                                                        // Adapters built on that same list object then see
                                                        // the new rows on notifyDataSetChanged. A null list
                                                        // from the response leaves the kept list empty. If
                                                        // nothing is kept yet, the response list is adopted
                                                        // directly.
                                                        if (currentCourses != null) {
                                                            currentCourses.clear();
                                                            if (userLessonList.getCurrentCourseList() != null) {
                                                                currentCourses.addAll(userLessonList.getCurrentCourseList());
                                                            }
                                                        } else {
                                                            currentCourses = userLessonList.getCurrentCourseList();
                                                        }

                                                        if (pastCourses != null) {
                                                            pastCourses.clear();
                                                            if (userLessonList.getPastCourseList() != null) {
                                                                pastCourses.addAll(userLessonList.getPastCourseList());
                                                            }
                                                        } else {
                                                            pastCourses = userLessonList.getPastCourseList();
                                                        }
                                                        // Titles show the row count after the label. For
                                                        // example, 7 current courses give the current label
                                                        // followed by "(7)". A null list shows "(0)".
                                                        if (currentCourses != null) {
                                                            currentTitle.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
                                                        } else {
                                                            currentTitle.setText(getString(R.string.user_home_page_course_current) + "(0)");
                                                        }
                                                        if (pastCourses != null) {
                                                            pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                                            // The secondary past title always carries the same
                                                            // text as pastTitle.
                                                            pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                                        } else {
                                                            pastTitle.setText(getString(R.string.user_home_page_course_past) + "(0)");
                                                            pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(0)");
                                                        }
                                                        // Only a full load builds the adapters. The current
                                                        // adapter gets false and the past adapter gets true
                                                        // as the third argument.
                                                        if (type == TYPE_LOAD_ALL) {
                                                            videoCurrentAdapter = new VideoCourseAdapter(UserCourseVideoActivity.this, currentCourses, false);
                                                            currentListView.getRefreshableView().setAdapter(videoCurrentAdapter);

                                                            // Reapplies the saved position (lastScrollY) after
                                                            // the new adapter is set.
                                                            currentListView.getRefreshableView().scrollToPosition(lastScrollY);
                                                            ChineseBon.logInfo("scroll----" +lastScrollX+"--"+lastScrollY+"---"+ String.valueOf(currentListView.getRefreshableView()));

                                                            videoPastAdapter = new VideoCourseAdapter(UserCourseVideoActivity.this,pastCourses, true);
                                                            completeListView.getRefreshableView().setAdapter(videoPastAdapter);
                                                            // After a full load, the current list is the one
                                                            // shown.
                                                            showCurrentList();
                                                        } else {
                                                            // Either refresh refilled both lists.
                                                            if(videoCurrentAdapter!=null) {
                                                                videoCurrentAdapter.notifyDataSetChanged();
                                                            }
                                                            if(videoPastAdapter!=null) {
                                                                videoPastAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                        // Page 1 was just loaded for both lists, so the next
                                                        // append requests page 2 for either list.
                                                        page = 2;
                                                        pastPage = 2;
                                                    }
                                                    currentListView.onRefreshComplete();
                                                    completeListView.onRefreshComplete();


                                                } else {
                                                    // Append branch: only the list named by type is
                                                    // extended, and its counter advances.
                                                    if (userLessonList != null) {
                                                        if (type == TYPE_MORE_CURRENT) {
                                                            // A null page is logged as having no more data and
                                                            // page stays the same, so the next TYPE_MORE_CURRENT
                                                            // asks for the same page. An empty non-null page
                                                            // still advances page.
                                                            List<MyCourse> tempList = userLessonList.getCurrentCourseList();
                                                            if (tempList != null) {
                                                                if (currentCourses != null) {
                                                                    currentCourses.addAll(tempList);
                                                                    // Relies on videoCurrentAdapter having been built by
                                                                    // an earlier TYPE_LOAD_ALL.
                                                                    videoCurrentAdapter.notifyDataSetChanged();
                                                                    currentTitle.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
                                                                    // page advances only after rows were appended to a
                                                                    // non-null currentCourses.
                                                                    page ++;
                                                                }
                                                            } else {
                                                                ChineseBon.logDebug("no more data!!!!");
                                                            }
                                                        } else if (type == TYPE_MORE_PAST) {
                                                            // Mirrors the current-list branch, using
                                                            // pastCourses, videoPastAdapter and pastPage.
                                                            List<MyCourse> tempList = userLessonList.getPastCourseList();
                                                            if (tempList != null) {
                                                                if (pastCourses != null) {
                                                                    pastCourses.addAll(tempList);
                                                                    videoPastAdapter.notifyDataSetChanged();
                                                                    ChineseBon.logDebug("tempList not null"+tempList.size()+"-----pageSize="+pastPage);
                                                                    pastPage ++;
                                                                    pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                                                    pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                                                }
                                                            } else {
                                                                ChineseBon.logDebug("no more data!!!!");
                                                            }
                                                        }
                                                        // Both views are completed whichever list was
                                                        // appended, ending any pending refresh or load-more
                                                        // indicator.
                                                        currentListView.onRefreshComplete();
                                                        completeListView.onRefreshComplete();
                                                    } else {
                                                        // A null response changes no list or counter.
                                                        ChineseBon.logDebug("no more data!!!!");
                                                        currentListView.onRefreshComplete();
                                                        completeListView.onRefreshComplete();
                                                    }
                                                }
                                            }
                                        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, only the refresh indicators end. Lists and page counters stay
                        // as they were, so a retry requests the same page.
                        currentListView.onRefreshComplete();
                        completeListView.onRefreshComplete();
                    }
                }, ChineseBon.currentUser.getUserId()+"", courseType,
                // initial loads and refreshes start again at the first page
                (type==TYPE_REFRESH_CURRENT||type==TYPE_REFRESH_PAST||type==TYPE_LOAD_ALL)?1:(type==TYPE_MORE_PAST?pastPage:page)
                , pageSize

        );

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The action bar may be absent. When it exists, it gets the Up arrow and this screen's
        // title after super.onCreate.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_my_video_courses);

        }
    }


}
