/*
 * Shows the signed-in user's current and past courses in two pull-to-refresh lists, with only one
 * list visible at a time. Android calls onCreateView to inflate the layout, then onViewCreated
 * runs initViews to bind every view and listener, and each onResume resets both page counters and
 * calls loadCourses for a full load. One response handler serves all five request codes: the
 * initial load and the two pull-down refreshes replace both lists, and each pull-up appends a page
 * to the list that was pulled. expandView and collapseView switch between the lists, and the
 * expanded flag records which one is showing.
 */
package com.sydarel.chinesebon.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.bean.MyCourseList;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.List;

public class MyCourseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so the last idle scroll offset of the current list is shared by every instance of
     * this fragment and outlives a recreated view; the initial load applies it with scrollTo.
     */
    public static int savedScrollX = 0;
    public static int savedScrollY = 0;
    public static int MODE_INITIAL = 0;
    public static int MODE_REFRESH = 1;
    public static int MODE_REFRESH_PAST = 2;
    public static int MODE_LOAD_MORE = 3;
    public TextView pastCountTopText;
    public ImageView currentArrowImg;
    public ImageView completeArrowImg;
    MyCourseAdapter currentAdapter;
    MyCourseAdapter pastAdapter;
    TextView emptyHintText;
    TextView emptyActionText;
    public PullToRefreshRecyclerView currentList;
    public PullToRefreshRecyclerView pastList;
    /**
     * Handed to MyCourseAdapter on the initial load and later refilled in place, so the adapter
     * keeps the same list object.
     */
    public List<MyCourse> currentCourses;
    public List<MyCourse> pastCourses;
    RelativeLayout currentLayout;
    RelativeLayout completeLayout;
    RelativeLayout completeLayout2;
    RelativeLayout containerLayout;
    LinearLayout topLayout;
    View rootView;
    LinearLayout expandedBottom;
    LinearLayout collapsedBottom;
    LinearLayout emptyContainer;
    RelativeLayout contentContainer;
    /**
     * True while the current list is shown and false while the past list is; onClick reads it to
     * decide which way to toggle.
     */
    boolean expanded;
    TextView goCoursesText;
    public TextView currentCountText;
    public TextView pastCountText;
    /**
     * Next page of the current list to request on pull-up. A full load sets it to 2, and each
     * appended page adds 1.
     */
    int pageIndex = 1;
    /** The past list's own page, kept the same way. */
    int pastPageIndex = 1;
    /**
     * Rows per page, sent with every request, so page n covers items (n-1)*15+1 to n*15.
     */
    int pageSize = 15;
    /**
     * Request codes passed to loadCourses. The first three request page 1 and rebuild both lists,
     * while the two load-more codes append to a single list.
     */
    public int REQUEST_INITIAL = 0;
    public int REQUEST_REFRESH_CURRENT = 1;
    public int REQUEST_REFRESH_PAST = 2;
    public int REQUEST_LOAD_MORE_CURRENT = 3;
    public int REQUEST_LOAD_MORE_PAST = 4;

    /**
     * Formats the current time as an abbreviated date and time in the device locale and shows it
     * as the pull header's last-updated label. Each listener calls it before it starts a load, so
     * the label shows when the pull began, not when the answer came.
     */
    private void updateLastUpdatedLabel(PullToRefreshBase<RecyclerView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * The listeners run on completion. The initial and refresh codes decide between the empty
     * screen and the content, refill both lists and counts, and reset the page counters. The
     * load-more codes append one list and advance its counter. Failures only stop the indicators,
     * so the lists and counters stay as they were.
     */
    private void loadCourses(final int mode) {
        // Initial load and pull-down refresh always request page 1, while load-more requests the
        // pulled list's pageIndex or pastPageIndex with pageSize rows. With pageSize 15, page 1
        // holds items 1-15, then the index becomes 2 and the next pull-up asks for items 16-30. The
        // user id is sent as a string, so ChineseBon.currentUser must be set before this runs.
        ApiRequests.loadMyCourses(new Response.Listener<MyCourseList>() {
            @Override
            public void onResponse(MyCourseList response) {
                // Left before the answer came: there is no screen to fill.
                if (!isAdded()) {
                    return;
                }
                // Any of the three full-load codes refills both lists, even when only one list was
                // pulled down.
                if (mode == REQUEST_INITIAL || mode == REQUEST_REFRESH_PAST || mode == REQUEST_REFRESH_CURRENT) {
                    // With no response, or with neither list present, the empty screen is shown.
                    // Unlike the branches below, this one has no return, so the pull indicators
                    // are still stopped at the end.
                    if (response == null || (response.getPastCourseList() == null && response.getCurrentCourseList() == null)) {
                        emptyContainer.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        showEmptyPrompt();
                    } else {
                        currentLayout.setVisibility(View.VISIBLE);
                        if (response.getCurrentCourseList() != null && response.getPastCourseList() != null) {
                            if (response.getCurrentCourseList().size() <= 0 && response.getPastCourseList().size() <= 0) {
                                emptyContainer.setVisibility(View.VISIBLE);
                                contentContainer.setVisibility(View.GONE);
                                showEmptyPrompt();
                                // These early returns leave the lists, the counts and the page
                                // counters as they were before this response.
                                return;
                            }
                        } else if (response.getCurrentCourseList() != null) {
                            if (response.getCurrentCourseList().size() <= 0) {
                                emptyContainer.setVisibility(View.VISIBLE);
                                contentContainer.setVisibility(View.GONE);
                                showEmptyPrompt();
                                return;
                            }
                        } else if (response.getPastCourseList().size() <= 0) {
                            emptyContainer.setVisibility(View.VISIBLE);
                            contentContainer.setVisibility(View.GONE);
                            showEmptyPrompt();
                            return;
                        }
                        emptyContainer.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        // Once a list exists, it is cleared and refilled rather than replaced, so
                        // an adapter built on it only needs notifyDataSetChanged.
                        if (currentCourses != null) {
                            currentCourses.clear();
                            if (response.getCurrentCourseList() != null) {
                                currentCourses.addAll(response.getCurrentCourseList());
                            }
                        } else {
                            currentCourses = response.getCurrentCourseList();
                        }
                        if (pastCourses != null) {
                            pastCourses.clear();
                            if (response.getPastCourseList() != null) {
                                pastCourses.addAll(response.getPastCourseList());
                            }
                        } else {
                            pastCourses = response.getPastCourseList();
                        }

                        // The labels show the list size, followed by the localized title and the
                        // count in parentheses. After the first page and one load-more, this reads
                        // (15), then (30).
                        if (currentCourses != null) {
                            currentCountText.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
                        } else {
                            currentCountText.setText(getString(R.string.user_home_page_course_current) + "(" + 0 + ")");
                        }
                        if (pastCourses != null) {
                            pastCountText.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                            pastCountTopText.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                        } else {
                            pastCountText.setText(getString(R.string.user_home_page_course_past) + "(" + 0 + ")");
                            pastCountTopText.setText(getString(R.string.user_home_page_course_past) + "(" + 0 + ")");
                        }

                        // Only the initial load creates the adapters, restores the scroll offset
                        // and expands the current section. Refreshes just notify the existing
                        // adapters, as both lists were refilled.
                        if (mode == REQUEST_INITIAL) {
                            // initialize and expand current list
                            currentAdapter = new MyCourseAdapter(getActivity(), currentCourses, false);
                            currentList.getRefreshableView().setAdapter(currentAdapter);
                            // Restores the offset saved by the scroll listener on an earlier
                            // visit, because the adapter here is new.
                            currentList.getRefreshableView().scrollTo(savedScrollX, savedScrollY);
                            ChineseBon.logInfo("scroll----" + savedScrollX + "--" + savedScrollY + "---" + String.valueOf(currentList.getRefreshableView()));

                            pastAdapter = new MyCourseAdapter(getActivity(), pastCourses, true);
                            pastList.getRefreshableView().setAdapter(pastAdapter);
                            // Every initial load ends in the expanded state, with the current list
                            // shown.
                            expandView();
                        } else {
                            // refresh either list
                            if (currentAdapter != null) {
                                currentAdapter.notifyDataSetChanged();
                            }
                            if (pastAdapter != null) {
                                pastAdapter.notifyDataSetChanged();
                            }
                        }

                        // reset page index for load more
                        pageIndex = 2;
                        pastPageIndex = 2;
                    }
                    // Both lists are told to finish, since either one may be the list whose
                    // refresh started this request.
                    currentList.onRefreshComplete();
                    pastList.onRefreshComplete();
                } else {
                    // Load-more path: nothing is cleared. Pages are appended after the rows
                    // already held.
                    if (response != null) {
                        if (mode == REQUEST_LOAD_MORE_CURRENT) {
                            // load more current
                            List<MyCourse> tempList = response.getCurrentCourseList();
                            if (tempList != null) {
                                if (currentCourses != null) {
                                    currentCourses.addAll(tempList);
                                    currentAdapter.notifyDataSetChanged();
                                    currentCountText.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
                                    // Advances only after a page is appended. For example, index 2
                                    // brings items 16 to 30 and then becomes 3. An empty but
                                    // non-null page still advances the index.
                                    pageIndex++;
                                }
                            } else {
                                // With no list returned, the index stays as it is, so the next
                                // pull-up asks for the same page again.
                                ChineseBon.logDebug("no more data!!!!");
                            }
                        } else if (mode == REQUEST_LOAD_MORE_PAST) {
                            // load more past
                            List<MyCourse> tempList = response.getPastCourseList();
                            if (tempList != null) {
                                if (pastCourses != null) {
                                    pastCourses.addAll(tempList);
                                    pastAdapter.notifyDataSetChanged();
                                    ChineseBon.logDebug("tempList not null" + tempList.size() + "-----pageSize=" + pastPageIndex);
                                    pastPageIndex++;
                                    pastCountText.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                    pastCountTopText.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
                                }
                            } else {
                                ChineseBon.logDebug("no more data!!!!");
                            }
                        }
                        // Both indicators are stopped, whichever list was pulled.
                        currentList.onRefreshComplete();
                        pastList.onRefreshComplete();
                    } else {
                        ChineseBon.logDebug("no more data!!!!");
                        currentList.onRefreshComplete();
                        pastList.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs and stops the indicators. The lists and page counters keep their
                // values, so a retry sends the same page.
                ChineseBon.logDebug("Error----------" + error.getMessage());
                currentList.onRefreshComplete();
                pastList.onRefreshComplete();
            }
        }, "" + ChineseBon.currentUser.getUserId(),
                (mode == REQUEST_REFRESH_CURRENT || mode == REQUEST_REFRESH_PAST || mode == REQUEST_INITIAL) ? 1 : (mode == REQUEST_LOAD_MORE_PAST ? pastPageIndex : pageIndex), pageSize);
    }

    /**
     * Shows the past list and hides the current list. The top section shrinks to 50 dp, converted
     * to pixels for this screen. The arrow icons swap, and the bottom bar changes from the
     * collapsed variant to the expanded one. expandView undoes each of these steps.
     */
    public void collapseView() {
        currentArrowImg.setBackgroundResource(R.mipmap.setting_into);
        completeArrowImg.setBackgroundResource(R.mipmap.laqi);
        currentList.setVisibility(View.GONE);

        // The new RelativeLayout params replace all earlier params on topLayout, keeping the full
        // width and a fixed height.
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ChineseBon.dpToPx(getActivity(), 50)));
        expandedBottom.setVisibility(View.VISIBLE);
        pastList.setVisibility(View.VISIBLE);
        collapsedBottom.setVisibility(View.GONE);
        expanded = false;
    }

    /**
     * Must run before any response arrives, because the response handler uses every view bound
     * here. It ends by hiding both lists, so nothing shows until the initial load either expands
     * the current list or shows the empty screen.
     */
    public void initViews(View root) {
        emptyHintText = (TextView) root.findViewById(R.id.user_mycourse_tx2);
        // Same id as goCoursesText, so both fields point to one view. The empty-state action text
        // is therefore the clickable link that switches tabs.
        emptyActionText = (TextView) root.findViewById(R.id.fragment_user_mycourse_go_courses_tx);
        completeArrowImg = (ImageView) root.findViewById(R.id.user_mycourse_complete_arrow_img);
        currentArrowImg = (ImageView) root.findViewById(R.id.user_mycourse_current_status_arrow_img);
        currentCountText = (TextView) root.findViewById(R.id.fragment_user_mycourse_current_tv);
        pastCountTopText = (TextView) root.findViewById(R.id.fragment_user_mycourse_complete_tv2);
        pastCountText = (TextView) root.findViewById(R.id.fragment_user_mycourse_complete_tv);
        goCoursesText = (TextView) root.findViewById(R.id.fragment_user_mycourse_go_courses_tx);
        goCoursesText.setTextColor(getResources().getColor(R.color.colorAccent));
        goCoursesText.setOnClickListener(this);
        emptyContainer = (LinearLayout) root.findViewById(R.id.fragment_my_course_container_null);
        // contentContainer and containerLayout are looked up by the same id and point to one view.
        contentContainer = (RelativeLayout) root.findViewById(R.id.fragment_user_mycourse_container);
        containerLayout = (RelativeLayout) root.findViewById(R.id.fragment_user_mycourse_container);
        topLayout = (LinearLayout) root.findViewById(R.id.fragment_user_mycourse_top_layout);
        expandedBottom = (LinearLayout) root.findViewById(R.id.fragment_user_mycourse_true_bottom);
        expandedBottom.setVisibility(View.GONE);
        currentLayout = (RelativeLayout) root.findViewById(R.id.fragment_user_mycourse_cur_layout);
        // The current section header stays hidden until a full load with at least one list present
        // makes it visible.
        currentLayout.setVisibility(View.GONE);
        collapsedBottom = (LinearLayout) root.findViewById(R.id.fragment_user_mycourse_false_bottom);

        completeLayout = (RelativeLayout) root.findViewById(R.id.fragment_user_mycourse_com_layout);
        completeLayout.setOnClickListener(this);
        completeLayout2 = (RelativeLayout) root.findViewById(R.id.fragment_user_mycourse_com_layout2);
        completeLayout2.setOnClickListener(this);

        currentLayout.setOnClickListener(this);
        currentList = (PullToRefreshRecyclerView) root.findViewById(R.id.frag_user_mycourse_current_list);
        pastList = (PullToRefreshRecyclerView) root.findViewById(R.id.frag_user_mycourse_complete_list);
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        // A span count of 1 makes each grid a single column, with GridDecoration adding spacing of
        // dp_10 pixels.
        currentList.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 1));
        currentList.getRefreshableView().addItemDecoration(new GridDecoration(spacing));
        pastList.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 1));
        pastList.getRefreshableView().addItemDecoration(new GridDecoration(spacing));
        // BOTH enables pull-down, which refreshes from page 1, and pull-up, which loads the next
        // page. The listeners below route each gesture to its request code.
        currentList.setMode(PullToRefreshBase.Mode.BOTH);
        pastList.setMode(PullToRefreshBase.Mode.BOTH);
        pastList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                loadCourses(REQUEST_REFRESH_PAST);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                loadCourses(REQUEST_LOAD_MORE_PAST);
            }
        });
        currentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                loadCourses(REQUEST_REFRESH_CURRENT);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                updateLastUpdatedLabel(refreshView);
                loadCourses(REQUEST_LOAD_MORE_CURRENT);
            }
        });
        // Only the idle state stores the offset, so the saved value is where the scroll settled,
        // not a point in the middle of a fling.
        currentList.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    savedScrollX = currentList.getRefreshableView().getScrollX();
                    savedScrollY = currentList.getRefreshableView().getScrollY();
                    ChineseBon.logInfo("scroll----" + savedScrollX + "--" + savedScrollY + "---" + String.valueOf(currentList.getRefreshableView()));
                } else {
                    ChineseBon.logInfo("scroll--****--" + currentList.getRefreshableView().getScrollX() + "-****-" + currentList.getRefreshableView().getScrollY());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        hideLists();
    }

    /**
     * Replaces the hint and action texts only when the locale is not Chinese. Otherwise, the texts
     * from the layout stay.
     */
    public void showEmptyPrompt() {
        if (!ChineseBon.checkChineseLocale(getContext())) {
            emptyHintText.setText("Start your first Chinese course from ");
            emptyActionText.setText("Course");
        }
    }

    /**
     * Also forces topLayout visible and fills the parent, the reverse of collapseView's 50 dp
     * height.
     */
    public void expandView() {
        currentArrowImg.setBackgroundResource(R.mipmap.laqi);
        completeArrowImg.setBackgroundResource(R.mipmap.setting_into);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topLayout.setVisibility(View.VISIBLE);
        currentList.setVisibility(View.VISIBLE);
        pastList.setVisibility(View.GONE);
        collapsedBottom.setVisibility(View.VISIBLE);
        expandedBottom.setVisibility(View.GONE);
        expanded = true;
    }

    /**
     * Hides both lists and both bottom bars. The section header was already hidden in initViews.
     */
    public void hideLists() {
        currentList.setVisibility(View.GONE);
        expandedBottom.setVisibility(View.GONE);
        pastList.setVisibility(View.GONE);
        collapsedBottom.setVisibility(View.GONE);
    }

    /**
     * All three section headers toggle the same expanded/collapsed state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_mycourse_go_courses_tx:
                ((HomeActivity) getActivity()).selectTab(0);
                break;
            case R.id.fragment_user_mycourse_cur_layout:
                if (expanded) {
                    collapseView();
                } else {
                    expandView();
                }
                break;
            case R.id.fragment_user_mycourse_com_layout2:
                if (expanded) {
                    collapseView();
                } else {
                    expandView();
                }
                break;
            case R.id.fragment_user_mycourse_com_layout:
                if (expanded) {
                    collapseView();
                } else {
                    expandView();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_use_mycourse, container, false);
        // Matches the state that the initial load sets with expandView.
        expanded = true;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        Analytics.getInstance().onPageEnd("MyCourseFragment Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("MyCourseFragment Screen");
        // Each resume starts over from page 1 and rebuilds the adapters, so a list the user
        // collapsed is shown expanded again.
        pageIndex = 1;
        pastPageIndex = 1;
        loadCourses(REQUEST_INITIAL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChineseBon.logDebug("MyCourse---------onViewCreated----");
        // Binds views only after the layout is inflated, and before onResume starts the first
        // load.
        initViews(view);
    }

}
