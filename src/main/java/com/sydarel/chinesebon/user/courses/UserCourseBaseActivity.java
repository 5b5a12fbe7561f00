/*
 * Shows the signed-in user's courses as two pull-to-refresh lists, current and past, with one list
 * expanded at a time. onCreate inflates the layout and calls initViews, which binds views, wires
 * pull and click listeners and hides both lists; onResume then calls loadFirstPage on every return
 * to the foreground. loadCourses sends one paged request. Its callback either replaces both lists
 * and their title counts (full load and pull-down) or appends to one list (pull-up), and it shares
 * the page and pastPage counters with the request it builds. Header clicks flip between
 * showCurrentList and showPastList using the expanded flag.
 */
package com.sydarel.chinesebon.user.courses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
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
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.bean.MyCourseList;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.List;

public class UserCourseBaseActivity extends RightOutBaseAppCompatActivity implements View.OnClickListener {

	/**
	 * showEmptyState sets these to English text outside a Chinese locale; goCoursesLabel and
	 * goCoursesLink are bound to the same view id.
	 */
	TextView hintText;
	TextView goCoursesLabel;

	public PullToRefreshRecyclerView currentListView;
	public PullToRefreshRecyclerView completeListView;
	/**
	 * The first full load adopts the response's lists as they are, and later loads clear and
	 * refill these same list objects, which were handed to the adapters when those were built.
	 */
	public List<MyCourse> currentCourses;
	public List<MyCourse> pastCourses;
	RelativeLayout currentLayout;
	RelativeLayout completeLayout;
	RelativeLayout completeLayoutAlt;
	RelativeLayout courseContainer;
	LinearLayout topLayout;
	LinearLayout trueBottomLayout;
	LinearLayout falseBottomLayout;
	LinearLayout emptyContainer;
	RelativeLayout courseListContainer;

	/**
	 * True while the current list is shown (set by showCurrentList) and false after showPastList;
	 * onClick reads it to decide which list to show next.
	 */
	boolean expanded;
	TextView goCoursesLink;
	public TextView currentTitle;
	public TextView pastTitle;
	public TextView pastTitleSecondary;
	public ImageView currentArrow;
	public ImageView completeArrow;

	MyCourseAdapter currentAdapter;

	MyCourseAdapter pastAdapter;
	/**
	 * Next page to request on pull-up of the current list (pastPage for the past list); full loads
	 * and refreshes always ask for page 1 and then set both to 2.
	 */
	int page = 1;
	int pastPage = 1;
	/**
	 * Sent as the page size with every request, for both lists.
	 */
	int pageSize = 15;

	/**
	 * Passed to loadCourses: 0 to 2 replace both lists and request page 1, 3 appends to the
	 * current list using page, and 4 appends to the past list using pastPage.
	 */
	public int TYPE_LOAD_ALL = 0;
	public int TYPE_REFRESH_CURRENT = 1;
	public int TYPE_REFRESH_PAST = 2;
	public int TYPE_MORE_CURRENT = 3;
	public int TYPE_MORE_PAST = 4;

	/**
	 * Static, so the values outlive this activity instance. lastScrollY holds the first visible
	 * item position of the current list, not a pixel offset, and the next full load scrolls back
	 * to it.
	 */
	public static int lastScrollX = 0;
	public static int lastScrollY = 0;
	public static int STATUS_ALL = 0, STATUS_CURRENT = 1, STATUS_COMPLETE = 2, STATUS_PENDING = 3;

	/**
	 * Stamps the pull header with the current date and time in abbreviated form; each pull handler
	 * calls it before starting its request.
	 */
	private void updateLastUpdatedLabel(PullToRefreshBase<RecyclerView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * setContentView must have run first, since every lookup goes through findViewById on the
	 * inflated layout.
	 */
	private void initViews() {
		hintText = (TextView) findViewById(R.id.user_mycourse_tx2);
		goCoursesLabel = (TextView) findViewById(R.id.fragment_user_mycourse_go_courses_tx);
		completeArrow = (ImageView) findViewById(R.id.user_mycourse_complete_arrow_img);
		currentArrow = (ImageView) findViewById(R.id.user_mycourse_current_status_arrow_img);
		currentTitle = (TextView) findViewById(R.id.fragment_user_mycourse_current_tv);
		pastTitleSecondary = (TextView) findViewById(R.id.fragment_user_mycourse_complete_tv2);
		pastTitle = (TextView) findViewById(R.id.fragment_user_mycourse_complete_tv);
		goCoursesLink = (TextView) findViewById(R.id.fragment_user_mycourse_go_courses_tx);
		goCoursesLink.setTextColor(getResources().getColor(R.color.colorAccent));
		goCoursesLink.setOnClickListener(this);
		emptyContainer = (LinearLayout) findViewById(R.id.fragment_my_course_container_null);

		// Both fields look up the same container id, so they refer to one view, which loadCourses
		// swaps against emptyContainer.
		courseListContainer = (RelativeLayout) findViewById(R.id.fragment_user_mycourse_container);
		courseContainer = (RelativeLayout) findViewById(R.id.fragment_user_mycourse_container);
		topLayout = (LinearLayout) findViewById(R.id.fragment_user_mycourse_top_layout);
		trueBottomLayout = (LinearLayout) findViewById(R.id.fragment_user_mycourse_true_bottom);
		// trueBottomLayout and the current header start hidden; loadCourses shows the header once
		// a response arrives, and showPastList shows trueBottomLayout.
		trueBottomLayout.setVisibility(View.GONE);
		currentLayout = (RelativeLayout) findViewById(R.id.fragment_user_mycourse_cur_layout);
		currentLayout.setVisibility(View.GONE);
		falseBottomLayout = (LinearLayout) findViewById(R.id.fragment_user_mycourse_false_bottom);
		completeLayout = (RelativeLayout) findViewById(R.id.fragment_user_mycourse_com_layout);
		completeLayout.setOnClickListener(this);
		completeLayoutAlt = (RelativeLayout) findViewById(R.id.fragment_user_mycourse_com_layout2);
		completeLayoutAlt.setOnClickListener(this);
		currentLayout.setOnClickListener(this);
		currentListView = (PullToRefreshRecyclerView) findViewById(R.id.frag_user_mycourse_current_list);
		completeListView = (PullToRefreshRecyclerView) findViewById(R.id.frag_user_mycourse_complete_list);
		int spaceDrawer = getResources().getDimensionPixelSize(R.dimen.dp_10);
		// A one-column grid, so each course takes a full row.
		currentListView.getRefreshableView().setLayoutManager(new GridLayoutManager(UserCourseBaseActivity.this, 1));
		currentListView.getRefreshableView().addItemDecoration(new GridDecoration(spaceDrawer));

		completeListView.getRefreshableView().setLayoutManager(new GridLayoutManager(UserCourseBaseActivity.this, 1));
		completeListView.getRefreshableView().addItemDecoration(new GridDecoration(spaceDrawer));

		// BOTH enables pull-down (refresh, page 1) and pull-up (next page) on each list.
		currentListView.setMode(PullToRefreshBase.Mode.BOTH);
		completeListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Past list: pull-down reloads both lists, and pull-up fetches the next past page.
		completeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// Do work to refresh the list here.
				updateLastUpdatedLabel(refreshView);
				loadCourses(TYPE_REFRESH_PAST);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
				updateLastUpdatedLabel(recyclerViewPullToRefreshBase);
				loadCourses(TYPE_MORE_PAST);

			}
		});

		// Current list: pull-down reloads both lists, and pull-up fetches the next current page.
		currentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				updateLastUpdatedLabel(refreshView);
				loadCourses(TYPE_REFRESH_CURRENT);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
				updateLastUpdatedLabel(recyclerViewPullToRefreshBase);
				loadCourses(TYPE_MORE_CURRENT);
			}
		});

		currentListView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 滚动停止时记录当前滚动位置
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					lastScrollX = currentListView.getRefreshableView().getScrollX();
					// The cast holds because initViews set a GridLayoutManager; a stored position
					// such as 7 is passed to scrollToPosition on the next full load.
					lastScrollY = ((GridLayoutManager) currentListView.getRefreshableView().getLayoutManager()).findFirstVisibleItemPosition();
					ChineseBon.logInfo("scroll----" + lastScrollX + "--" + lastScrollY + "---" + currentListView.getRefreshableView());
				} else {
					ChineseBon.logInfo("scroll--****--" + currentListView.getRefreshableView().getScrollX() + "-****-" + currentListView.getRefreshableView().getScrollY());
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// Both lists stay hidden until the first full load calls showCurrentList.
		hideAllLists();
	}


	/**
	 * 获取我的课程
	 */
	public void loadCourses(final int type) {
		// The page argument is fixed when the request is built: types 0 to 2 ask for page 1, type
		// 4 for pastPage and type 3 for page. Example: after a full load both counters are 2, so a
		// pull-up on the current list requests page 2, and if the response carries a current list,
		// page becomes 3.
		ApiRequests.loadMyCourses(new Response.Listener<MyCourseList>() {
			@Override
			public void onResponse(MyCourseList response) {
				// A full load and both refresh types replace both lists from the one response,
				// whichever list was pulled.
				if (type == TYPE_LOAD_ALL || type == TYPE_REFRESH_PAST || type == TYPE_REFRESH_CURRENT) {
					//当数据为空时，显示空状态
					if (response == null || (response.getPastCourseList() == null && response.getCurrentCourseList() == null)) {
						// The empty state shows when there is no response or both lists are null.
						emptyContainer.setVisibility(View.VISIBLE);
						courseListContainer.setVisibility(View.GONE);
						showEmptyState();
					} else {
						//以下是逻辑是，当前课程和以往课程是同时显示
						currentLayout.setVisibility(View.VISIBLE);
						// If both lists exist, the state is empty only when both are empty; if
						// only one exists, its size decides. Example: current [] with past null
						// shows the empty state. The final else is reached only with current null
						// and past non-null, since both null was handled above.
						if (response.getCurrentCourseList() != null && response.getPastCourseList() != null) {
							if (response.getCurrentCourseList().size() <= 0 && response.getPastCourseList().size() <= 0) {
								emptyContainer.setVisibility(View.VISIBLE);
								courseListContainer.setVisibility(View.GONE);
								showEmptyState();
								return;
							}
						} else if (response.getCurrentCourseList() != null) {
							if (response.getCurrentCourseList().size() <= 0) {
								emptyContainer.setVisibility(View.VISIBLE);
								courseListContainer.setVisibility(View.GONE);
								showEmptyState();
								return;
							}
						} else {
							if (response.getPastCourseList().size() <= 0) {
								emptyContainer.setVisibility(View.VISIBLE);
								courseListContainer.setVisibility(View.GONE);
								showEmptyState();
								return;
							}
						}


						emptyContainer.setVisibility(View.GONE);
						courseListContainer.setVisibility(View.VISIBLE);
						//判断是否已经有当前课程数据，如果有则先移除掉当前所有课程数据
						if (currentCourses != null) {
							// Clearing and refilling keeps the same list object the adapter was
							// given; a null current list in the response leaves it empty, so the
							// title shows (0).
							currentCourses.clear();
							if (response.getCurrentCourseList() != null) {
								currentCourses.addAll(response.getCurrentCourseList());
							}
						} else {
							// Reached while no current list is held yet, so the response's list
							// itself becomes the one later cleared and refilled.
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

						if (currentCourses != null) {
							// The title shows the label plus the count, e.g. 3 courses give the
							// label followed by (3).
							currentTitle.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
						} else {
							currentTitle.setText(getString(R.string.user_home_page_course_current) + "(0)");
						}

						if (pastCourses != null) {
							// The past count goes to both past titles so they show the same text.
							pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
							pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
						} else {
							pastTitle.setText(getString(R.string.user_home_page_course_past) + "(0)");
							pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(0)");
						}

						// Only the full load builds new adapters and scrolls the current list to
						// lastScrollY; refreshes just notify the existing adapters of the refilled
						// lists.
						if (type == TYPE_LOAD_ALL) {
							currentAdapter = new MyCourseAdapter(UserCourseBaseActivity.this, currentCourses, false);
							currentListView.getRefreshableView().setAdapter(currentAdapter);
							currentListView.getRefreshableView().scrollToPosition(lastScrollY);
							ChineseBon.logInfo("scroll----" + lastScrollX + "--" + lastScrollY + "---" + currentListView.getRefreshableView());

							pastAdapter = new MyCourseAdapter(UserCourseBaseActivity.this, pastCourses, true);
							completeListView.getRefreshableView().setAdapter(pastAdapter);
							// Each full load ends with the current list expanded.
							showCurrentList();
						} else {
							if (currentAdapter != null) {
								currentAdapter.notifyDataSetChanged();
							}
							if (pastAdapter != null) {
								pastAdapter.notifyDataSetChanged();
							}

						}
						// Page 1 was just loaded, so the next pull-up on either list asks for page
						// 2.
						page = 2;
						pastPage = 2;
					}
					// Finishes both indicators, since either list may have started this request.
					currentListView.onRefreshComplete();
					completeListView.onRefreshComplete();
				}
				// 当是MORE_CURRENT 和 MORE_PAST 的时候不清理数据添加到List 后面继续显示
				else {
					// Pull-up appends the matching list from the response; a null list is logged
					// as no more data and leaves the page counter unchanged.
					List<MyCourse> tempList;
					if (response != null) {
						if (type == TYPE_MORE_CURRENT) {
							tempList = response.getCurrentCourseList();

							if (tempList != null) {
								// Appends only once a full load has set currentCourses; otherwise
								// the fetched page is dropped and page stays as it was.
								if (currentCourses != null) {
									currentCourses.addAll(tempList);
									currentAdapter.notifyDataSetChanged();
									currentTitle.setText(getString(R.string.user_home_page_course_current) + "(" + currentCourses.size() + ")");
									// Advances after a successful append, e.g. 2 becomes 3 for the
									// next pull-up.
									page++;
								}
							} else {
								// 数据加载完成
								ChineseBon.logDebug("no more data!!!!");
							}
						} else if (type == TYPE_MORE_PAST) {
							tempList = response.getPastCourseList();
							if (tempList != null) {
								if (pastCourses != null) {
									pastCourses.addAll(tempList);
									pastAdapter.notifyDataSetChanged();
									ChineseBon.logDebug("tempList not null" + tempList.size() + "-----pageSize=" + pastPage);
									pastPage++;
									pastTitle.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
									pastTitleSecondary.setText(getString(R.string.user_home_page_course_past) + "(" + pastCourses.size() + ")");
								}
							} else {
								// 数据加载完成
								ChineseBon.logDebug("no more data!!!!");
							}
						}

						currentListView.onRefreshComplete();
						completeListView.onRefreshComplete();

					} else {
						// 数据加载完成
						ChineseBon.logDebug("no more data!!!!");
						currentListView.onRefreshComplete();
						completeListView.onRefreshComplete();
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the indicators stop; lists and page counters keep their
				// values, so a new pull asks for the same page.
				ChineseBon.logDebug("Error----------" + error.getMessage());
				currentListView.onRefreshComplete();
				completeListView.onRefreshComplete();
			}
		}, ChineseBon.currentUser.getUserId() + "", (type == TYPE_REFRESH_CURRENT || type == TYPE_REFRESH_PAST || type == TYPE_LOAD_ALL) ? 1 : (type == TYPE_MORE_PAST ? pastPage : page), pageSize);
	}

	/**
	 * loadCourses asks for page 1 for TYPE_LOAD_ALL whatever page holds, and a successful load
	 * then sets page and pastPage to 2.
	 */
	public void loadFirstPage() {
		page = 1;
		loadCourses(TYPE_LOAD_ALL);
	}

	/**
	 * Collapses the top area to a 50dp header, hides the current list and shows the past list with
	 * trueBottomLayout in place of falseBottomLayout.
	 */
	public void showPastList() {
		currentArrow.setBackgroundResource(R.mipmap.setting_into);
		completeArrow.setBackgroundResource(R.mipmap.laqi);
		currentListView.setVisibility(View.GONE);

		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ChineseBon.dpToPx(UserCourseBaseActivity.this, 50)));

		trueBottomLayout.setVisibility(View.VISIBLE);
		completeListView.setVisibility(View.VISIBLE);
		falseBottomLayout.setVisibility(View.GONE);
		expanded = false;
	}

	/**
	 * Switches the empty-state texts to English outside a Chinese locale and otherwise leaves them
	 * as they are.
	 */
	public void showEmptyState() {
		//非中文环境时设置英文提示文本
		if (!ChineseBon.checkChineseLocale(this)) {
			hintText.setText("Start your first Chinese course from ");
			goCoursesLabel.setText("Course");
		}
	}

	/**
	 * Reverse of showPastList: the top area fills its parent with the current list visible, and
	 * the two arrow images swap.
	 */
	public void showCurrentList() {
		currentArrow.setBackgroundResource(R.mipmap.laqi);
		completeArrow.setBackgroundResource(R.mipmap.setting_into);
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		topLayout.setVisibility(View.VISIBLE);
		currentListView.setVisibility(View.VISIBLE);
		completeListView.setVisibility(View.GONE);
		falseBottomLayout.setVisibility(View.VISIBLE);
		trueBottomLayout.setVisibility(View.GONE);
		expanded = true;
	}

	/**
	 * Hides both lists and both bottom bars; the header layouts are not touched.
	 */
	public void hideAllLists() {
		currentListView.setVisibility(View.GONE);
		trueBottomLayout.setVisibility(View.GONE);
		completeListView.setVisibility(View.GONE);
		falseBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The three header layouts share one toggle based on expanded, and the go-courses text
		// opens HomeActivity on its course tab.
		switch (v.getId()) {
			case R.id.fragment_user_mycourse_com_layout2:
				if (expanded) {
					showPastList();
				} else {
					showCurrentList();
				}
				break;
			case R.id.fragment_user_mycourse_go_courses_tx:
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra(HomeActivity.courseTabExtra, HomeActivity.courseTabIndex);
				HomeActivity.startWithIntent(this, intent);
				break;

			case R.id.fragment_user_mycourse_com_layout:
				if (expanded) {
					showPastList();
				} else {
					showCurrentList();
				}
				break;
			case R.id.fragment_user_mycourse_cur_layout:
				if (expanded) {
					showPastList();
				} else {
					showCurrentList();
				}
				break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_user_course_base);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.title_activity_payment);
		}
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, rebuilding the adapters and restoring the
		// current list's scroll position.
		loadFirstPage();
	}
}
