/*
 * Shows the signed-in user's saved items in three paged lists (one-on-one wishes, video wishes and
 * favourite forum posts), switched through a spinner. Pull-down on a list resets its page counter
 * and reloads; pull-up advances the counter and appends. Success callbacks build a new adapter for
 * a first page or append to the existing one, and error callbacks step the counter back. The
 * refresh listeners, tab switches and callbacks all read and write the page counters, the item
 * lists and one shared noMoreData flag. The views looked up in initViews must exist before any
 * load, since every callback toggles them.
 */
package com.sydarel.chinesebon.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ForumListResponse;
import com.sydarel.chinesebon.http.bean.ListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.ForumAdapter;
import com.sydarel.chinesebon.user.adapter.WishListAdapter;
import com.sydarel.chinesebon.user.bean.WishBean;
import com.sydarel.chinesebon.widget.GridDecoration;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WishListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Pull-to-refresh wrappers around the three RecyclerViews; the load callbacks switch their
	 * visibility together with emptyContainer and emptyText.
	 */
	PullToRefreshRecyclerView oneOnOneList;
	PullToRefreshRecyclerView videoList;
	PullToRefreshRecyclerView postList;
	LinearLayout emptyContainer;
	/**
	 * Filled by initData from PreferenceStore.getUserId(); the requests below read the user from
	 * ChineseBon.currentUser instead.
	 */
	String token;

	/**
	 * Each holds the latest page from the server, not the whole list: every response replaces the
	 * field and the page is passed to the adapter.
	 */
	List<WishBean> oneOnOneWishes = new ArrayList<WishBean>();
	List<WishBean> videoWishes = new ArrayList<WishBean>();

	/**
	 * The two wish lists count pages from 1 and the post list from 0; each first-page check and
	 * each error step-back uses the matching base.
	 */
	public int oneOnOnePage = 1;
	public int videoPage = 1;
	public int postPage = 0;

	/**
	 * Only the two wish sizes are sent with requests; the end-of-list checks compare with 10 for
	 * video and 15 for posts.
	 */
	public int oneOnOnePageSize = 10;
	public int videoPageSize = 10;
	public int defaultPageSize = 15;

	/**
	 * These values match the spinner positions and selectedTab, though the switch statements use
	 * the literals 0, 1 and 2.
	 */
	public int tabOneOnOne = 0;
	public int tabVideo = 1;
	public int tabPost = 2;

	private Spinner categorySpinner;
	private String[] tabLabels;

	private ForumAdapter forumAdapter;
	public WishListAdapter oneOnOneAdapter;
	public WishListAdapter videoAdapter;
	/**
	 * One flag for all three lists, set after every first page with items and every appended page,
	 * whichever tab that load belonged to; every pull-up handler reads it.
	 */
	private boolean noMoreData;
	/**
	 * Lets onResume reload the tab last chosen in the spinner; it starts at the one-on-one tab.
	 */
	private int selectedTab = 0;
	private List<ForumItem> forumPosts = new ArrayList<>();
	private TextView emptyText;
	private TextView headerText;
	private TextView browseTextLoggedIn;
	private TextView hintText;
	private TextView browseTextLoggedOut;

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container; the views are looked up and wired afterwards in
		// onViewCreated.
		View view = inflater.inflate(R.layout.fragment_use_wish_list, null);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page spans the time the fragment
		// is resumed.
		Analytics.getInstance().onPageEnd("WishListFragment Screen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// On each resume the selected tab reloads from its first page (1 for wishes, 0 for posts),
		// so a non-empty reply replaces that list's adapter.
		switch (selectedTab) {
			case 0:
				oneOnOnePage = 1;
				loadOneOnOneWishes();
				break;
			case 1:
				videoPage = 1;
				loadVideoWishes();
				break;
			case 2:
				postPage = 0;
				loadForumPosts();
				break;
			default:
				break;
		}
		Analytics.getInstance().onPageStart("WishListFragment Screen");
	}

	/**
	 * Resets the shared end-of-list flag and the one-on-one page; onViewCreated calls it after
	 * initViews.
	 */
	public void initData() {
		noMoreData = false;
		oneOnOnePage = 1;
		token = PreferenceStore.getUserId();
	}

	public void initViews(View view) {

		// The order sets the spinner positions: 0 one-on-one, 1 video, 2 posts, as the switch in
		// onItemSelected expects.
		tabLabels = new String[]{getString(R.string.one_on_one), getString(R.string.video_courses), getString(R.string.favorite_posts)};
		categorySpinner = (Spinner) view.findViewById(R.id.fragment_user_wishlist_spinner);
		emptyContainer = (LinearLayout) view.findViewById(R.id.fragment_my_course_container_null);
		emptyText = (TextView) view.findViewById(R.id.fragment_my_post_null);
		headerText = (TextView) view.findViewById(R.id.text1);
		browseTextLoggedIn = (TextView) view.findViewById(R.id.text2);
		hintText = (TextView) view.findViewById(R.id.text3);
		browseTextLoggedOut = (TextView) view.findViewById(R.id.text4);
		// The locale picks which of the two browse links is shown; both send the host to tab 0,
		// which needs the fragment to sit inside HomeActivity for the cast to succeed.
		if (ChineseBon.checkChineseLocale(getActivity())) {
			browseTextLoggedIn.setVisibility(View.VISIBLE);
			browseTextLoggedOut.setVisibility(View.GONE);
			browseTextLoggedIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((HomeActivity) getActivity()).selectTab(0);
				}
			});
		} else {
			browseTextLoggedIn.setVisibility(View.GONE);
			browseTextLoggedOut.setVisibility(View.VISIBLE);
			hintText.setText(getString(R.string.my_wish_null_txt2) + " ");
			browseTextLoggedOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((HomeActivity) getActivity()).selectTab(0);
				}
			});
		}
		oneOnOneList = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_user_wishlist_ptr_recyclerview_one);
		videoList = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_user_wishlist_ptr_recyclerview_video);
		postList = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_user_wishlist_ptr_recyclerview_tiezi);

		RecyclerView oneOnOneRecycler = oneOnOneList.getRefreshableView();
		// A one-column grid lays items out as a vertical list, spaced by GridDecoration with the
		// dp_10 pixel size.
		oneOnOneRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
		int dp_10 = getResources().getDimensionPixelSize(R.dimen.dp_10);
		oneOnOneRecycler.addItemDecoration(new GridDecoration(dp_10));
		// BOTH turns on pull-down, which restarts from the first page, and pull-up, which fetches
		// the next page.
		oneOnOneList.setMode(PullToRefreshBase.Mode.BOTH);
		oneOnOneList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				oneOnOnePage = 1;
				updateRefreshTime(pullToRefreshBase);
				loadOneOnOneWishes();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				// noMoreData may come from another tab's last load, since all three lists share
				// it.
				if (!noMoreData) {
					// The page advances before the request is sent; on failure the error listener
					// steps it back, e.g. 2 returns to 1.
					oneOnOnePage++;
					updateRefreshTime(pullToRefreshBase);
					loadOneOnOneWishes();
				} else {
					Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
					// No request is made on this path, so the indicator is stopped here or it
					// would keep spinning.
					oneOnOneList.onRefreshComplete();
				}
			}
		});

		RecyclerView videoRecycler = videoList.getRefreshableView();
		videoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
		videoRecycler.addItemDecoration(new GridDecoration(dp_10));
		videoList.setMode(PullToRefreshBase.Mode.BOTH);
		videoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				videoPage = 1;
				updateRefreshTime(pullToRefreshBase);
				loadVideoWishes();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				if (!noMoreData) {
					videoPage++;
					updateRefreshTime(pullToRefreshBase);
					loadVideoWishes();
				} else {
					Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
					videoList.onRefreshComplete();
				}
			}
		});

		RecyclerView postRecycler = postList.getRefreshableView();
		postRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
		postRecycler.addItemDecoration(new GridDecoration(dp_10));
		postList.setMode(PullToRefreshBase.Mode.BOTH);
		postList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				// Posts restart at page 0, unlike the wish lists.
				postPage = 0;
				updateRefreshTime(pullToRefreshBase);
				loadForumPosts();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
				if (!noMoreData) {
					postPage++;
					updateRefreshTime(pullToRefreshBase);
					loadForumPosts();
				} else {
					Toast.makeText(getActivity(), R.string.empty_more_content, Toast.LENGTH_SHORT).show();
					postList.onRefreshComplete();
				}
			}
		});

		// The closed spinner uses fragment_user_order_spinner_text; each drop-down row is inflated
		// anew from spinner_order_item and shows the label at the same index.
		ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.fragment_user_order_spinner_text, tabLabels) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View row = inflater.inflate(R.layout.spinner_order_item, null);
				TextView textView = (TextView) row.findViewById(R.id.spinner_item_tx);
				textView.setText(tabLabels[position]);
				return row;
			}
		};
		categorySpinner.setAdapter(adapter);

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Choosing a tab discards every page counter and item list and loads the chosen
				// tab from its first page.
				switch (position) {
					case 0:
						showOneOnOneTab();
						selectedTab = 0;
						break;
					case 1:
						showVideoTab();
						selectedTab = 1;
						break;
					case 2:
						showPostTab();
						selectedTab = 2;
						break;
					default:
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Shows only the post list, resets all three counters to their first page and replaces the
	 * three item lists, then loads posts; the wish adapters stay set until a later first-page load
	 * replaces them.
	 */
	private void showPostTab() {
		oneOnOneList.setVisibility(View.GONE);
		videoList.setVisibility(View.GONE);
		postList.setVisibility(View.VISIBLE);

		oneOnOnePage = 1;
		videoPage = 1;
		postPage = 0;
		oneOnOneWishes = new ArrayList<WishBean>();
		videoWishes = new ArrayList<WishBean>();
		forumPosts = new ArrayList<>();
		loadForumPosts();
	}

	/**
	 * Same reset as showPostTab, then shows and loads the one-on-one list.
	 */
	private void showOneOnOneTab() {
		videoList.setVisibility(View.GONE);
		oneOnOneList.setVisibility(View.VISIBLE);
		postList.setVisibility(View.GONE);

		oneOnOnePage = 1;
		videoPage = 1;
		postPage = 0;
		oneOnOneWishes = new ArrayList<WishBean>();
		videoWishes = new ArrayList<WishBean>();
		forumPosts = new ArrayList<>();
		loadOneOnOneWishes();
	}

	/**
	 * Same reset as showPostTab, then shows and loads the video list.
	 */
	private void showVideoTab() {
		oneOnOneList.setVisibility(View.GONE);
		videoList.setVisibility(View.VISIBLE);
		postList.setVisibility(View.GONE);

		oneOnOnePage = 1;
		videoPage = 1;
		postPage = 0;
		oneOnOneWishes = new ArrayList<WishBean>();
		videoWishes = new ArrayList<WishBean>();
		forumPosts = new ArrayList<>();
		loadVideoWishes();
	}

	/**
	 * Stamps the pull-to-refresh header with the current date and time, abbreviated and formatted
	 * for the device locale.
	 */
	private void updateRefreshTime(PullToRefreshBase<RecyclerView> mPullRefreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
		                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 更新下拉刷新/上拉加载的label
		mPullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * Loads one page of one-on-one wishes at oneOnOnePage. The trail event is sent before the
	 * login check, so it goes out even when no user is signed in and no request follows.
	 */
	private void loadOneOnOneWishes() {
		ChineseBon.uploadTrail("收藏一对一");
		if (ChineseBon.currentUser == null) {
			return;
		}
		// The request sends the user id as text, "1", oneOnOnePage and oneOnOnePageSize. The
		// adapter below is built with the same "1" type.
		ApiRequests.loadWishList(new Response.Listener<String>() {
			                         @Override
			                         public void onResponse(String response) {
				                         // Stopped first so the indicator clears on every success
				                         // path, including the early return below.
				                         oneOnOneList.onRefreshComplete();
				                         if (response != null) {
					                         // The body is parsed here with Gson into
					                         // ListResponse<WishBean>; Gson throws
					                         // JsonSyntaxException if the text does not fit that
					                         // type.
					                         ListResponse<WishBean> listResponse = new Gson()
							                         .fromJson(response, new TypeToken<ListResponse<WishBean>>() {
							                         }.getType());
					                         if (listResponse != null) {
						                         oneOnOneWishes = listResponse.getData();
						                         if (oneOnOneWishes != null) {
							                         // A page counts as first when no adapter exists yet
							                         // or the counter is back at 1; a non-empty first
							                         // page gets a new adapter, dropping the rows shown
							                         // before.
							                         if (oneOnOneAdapter == null || oneOnOnePage == 1) {
								                         if (oneOnOneWishes.size() > 0) {
									                         emptyContainer.setVisibility(View.GONE);
									                         emptyText.setVisibility(View.GONE);
									                         oneOnOneList.setVisibility(View.VISIBLE);
									                         videoList.setVisibility(View.GONE);
									                         oneOnOneAdapter = new WishListAdapter(getContext(), oneOnOneWishes, 1);
									                         oneOnOneList.getRefreshableView().setAdapter(oneOnOneAdapter);
								                         } else {
									                         // An empty first page shows emptyContainer and
									                         // returns before noMoreData is updated, so the flag
									                         // keeps its previous value.
									                         emptyContainer.setVisibility(View.VISIBLE);
									                         emptyText.setVisibility(View.GONE);
									                         oneOnOneList.setVisibility(View.GONE);
									                         videoList.setVisibility(View.GONE);
									                         return;
								                         }
							                         } else {
								                         // Later pages are appended; an empty later page adds
								                         // nothing and sets noMoreData, since 0 <
								                         // oneOnOnePageSize.
								                         oneOnOneAdapter.addWishes(oneOnOneWishes);
								                         oneOnOneAdapter.notifyDataSetChanged();
							                         }
							                         // A page with fewer than oneOnOnePageSize items marks
							                         // the end of the one-on-one list.
							                         noMoreData = oneOnOneWishes.size() < oneOnOnePageSize;
						                         } else {
							                         // A reply with no data list shows the empty state,
							                         // on a later page as well as the first.
							                         emptyContainer.setVisibility(View.VISIBLE);
							                         emptyText.setVisibility(View.GONE);
							                         oneOnOneList.setVisibility(View.GONE);
							                         videoList.setVisibility(View.GONE);
						                         }
					                         }
				                         }
			                         }
		                         }, new Response.ErrorListener() {
			                         @Override
			                         public void onErrorResponse(VolleyError error) {
				                         // Errors stop the indicator and step the page back. The
				                         // list shown is left as it is.
				                         oneOnOneList.onRefreshComplete();
				                         // Floored at 1, so a failed first-page load cannot push
				                         // the counter to 0.
				                         if (oneOnOnePage > 1) {
					                         oneOnOnePage--;
				                         }
			                         }
		                         }, ChineseBon.currentUser.getUserId() + "", "1", oneOnOnePage,
		                         oneOnOnePageSize);
	}

	/**
	 * Follows loadOneOnOneWishes for the video list, with type "5" in both the request and the
	 * adapter; the trail event is likewise sent before the login check.
	 */
	private void loadVideoWishes() {
		ChineseBon.uploadTrail("收藏点播课");
		if (ChineseBon.currentUser == null) {
			return;
		}
		ApiRequests.loadWishList(new Response.Listener<String>() {
			                         @Override
			                         public void onResponse(String response) {
				                         videoList.onRefreshComplete();
				                         if (response != null) {
					                         ListResponse<WishBean> listResponse = new Gson()
							                         .fromJson(response, new TypeToken<ListResponse<WishBean>>() {
							                         }.getType());
					                         if (listResponse != null) {
						                         videoWishes = listResponse.getData();
						                         if (videoWishes != null) {
							                         // First page here means videoPage 1 or no video
							                         // adapter yet.
							                         if (videoAdapter == null || videoPage == 1) {
								                         if (videoWishes.size() > 0) {
									                         emptyContainer.setVisibility(View.GONE);
									                         emptyText.setVisibility(View.GONE);
									                         oneOnOneList.setVisibility(View.GONE);
									                         videoList.setVisibility(View.VISIBLE);
									                         videoAdapter = new WishListAdapter(getContext(), videoWishes, 5);
									                         videoList.getRefreshableView().setAdapter(videoAdapter);
								                         } else {
									                         emptyContainer.setVisibility(View.VISIBLE);
									                         emptyText.setVisibility(View.GONE);
									                         oneOnOneList.setVisibility(View.GONE);
									                         videoList.setVisibility(View.GONE);
									                         return;
								                         }
							                         } else {
								                         videoAdapter.addWishes(videoWishes);
								                         videoAdapter.notifyDataSetChanged();
							                         }
							                         // Ten equals videoPageSize: a page of 7 sets
							                         // noMoreData, a full page of 10 leaves it false.
							                         noMoreData = videoWishes.size() < 10;
						                         } else {
							                         emptyContainer.setVisibility(View.VISIBLE);
							                         emptyText.setVisibility(View.GONE);
							                         oneOnOneList.setVisibility(View.GONE);
							                         videoList.setVisibility(View.GONE);
						                         }
					                         }
				                         }
			                         }
		                         }, new Response.ErrorListener() {
			                         @Override
			                         public void onErrorResponse(VolleyError error) {
				                         videoList.onRefreshComplete();
				                         // Floored at 1, the video list's first page.
				                         if (videoPage > 1) {
					                         videoPage--;
				                         }
			                         }
		                         }, ChineseBon.currentUser.getUserId() + "", "5", videoPage,
		                         videoPageSize);
	}

	/**
	 * Loads favourite posts for postPage through loadFavoriteThreads, which hands back a parsed
	 * ForumListResponse; it is given ucuserid and userId as strings and no page size.
	 */
	private void loadForumPosts() {
		ChineseBon.uploadTrail("收藏帖子");
		if (ChineseBon.currentUser == null) {
			return;
		}
		ApiRequests.loadFavoriteThreads(new Response.Listener<ForumListResponse>() {
			                                @Override
			                                public void onResponse(ForumListResponse listResponse) {
				                                postList.onRefreshComplete();
				                                if (listResponse != null) {
					                                forumPosts = listResponse.getData();
					                                if (forumPosts != null) {
						                                // First page here means postPage 0 or no forum
						                                // adapter yet.
						                                if (forumAdapter == null || postPage == 0) {
							                                if (forumPosts.size() > 0) {
								                                emptyContainer.setVisibility(View.GONE);
								                                emptyText.setVisibility(View.GONE);
								                                oneOnOneList.setVisibility(View.GONE);
								                                videoList.setVisibility(View.GONE);
								                                postList.setVisibility(View.VISIBLE);
								                                forumAdapter = new ForumAdapter(getActivity(), forumPosts, true);
								                                postList.getRefreshableView().setAdapter(forumAdapter);
							                                } else {
								                                // An empty first page of posts shows emptyText
								                                // rather than emptyContainer, unlike the wish tabs,
								                                // and returns before noMoreData changes.
								                                emptyContainer.setVisibility(View.GONE);
								                                emptyText.setVisibility(View.VISIBLE);
								                                oneOnOneList.setVisibility(View.GONE);
								                                videoList.setVisibility(View.GONE);
								                                return;
							                                }
						                                } else {
							                                forumAdapter.addItems(forumPosts);
							                                forumAdapter.notifyDataSetChanged();
						                                }
						                                // Fewer than 15 posts, the value of defaultPageSize,
						                                // ends paging: 15 keeps it open, 14 closes it.
						                                noMoreData = forumPosts.size() < 15;
					                                } else {
						                                // A reply with no data list hides all three lists
						                                // and shows emptyText.
						                                emptyContainer.setVisibility(View.GONE);
						                                emptyText.setVisibility(View.VISIBLE);
						                                oneOnOneList.setVisibility(View.GONE);
						                                postList.setVisibility(View.GONE);
						                                videoList.setVisibility(View.GONE);
					                                }
				                                }
			                                }
		                                }, new Response.ErrorListener() {
			                                @Override
			                                public void onErrorResponse(VolleyError volleyError) {
				                                postList.onRefreshComplete();
				                                // Floored at 0, the post list's first page.
				                                if (postPage > 0) {
					                                postPage--;
				                                }
			                                }
		                                }, ChineseBon.currentUser.getUcuserid() + "", ChineseBon.currentUser.getUserId() + "",
		                                postPage);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews runs before initData, and both run before onResume, whose first load needs the
		// views and listeners set up here.
		initViews(view);
		initData();
	}

}
