/*
 * Builds the home screen: a 16:9 image carousel that advances itself every seven seconds, above
 * one horizontal card row per course section. onViewCreated hides the scroll view behind a loading
 * layout, fires one request with this fragment as both listeners, and sizes the pager. onResponse
 * then hands the carousel list to setupCarousel and the section lists to addCourseSections. The
 * pager adapter, the indicator dots, onPageSelected and autoScrollHandler share currentPage, so
 * automatic and manual paging stay in step. Each section's CourseSectionAdapter places its courses
 * between a header card and a trailing card, and both cards open the section's full list.
 */
package com.sydarel.chinesebon.courses;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Carousel;
import com.sydarel.chinesebon.bean.CarouselAndCourseList;
import com.sydarel.chinesebon.bean.HomeCourse;
import com.sydarel.chinesebon.courses.free.FreeCourseActivity;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.info.LinkUrlActivity;
import com.sydarel.chinesebon.courses.items.TypeCourseListActivity;
import com.sydarel.chinesebon.home.BaseHomeFragment;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.LinearDecoration;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

public class HomeCoursesFragment extends BaseHomeFragment implements
    ViewPager.OnPageChangeListener, Response.ErrorListener, Response.Listener<CarouselAndCourseList> {

  public static List<String> titles = new ArrayList<>();
  public static List<String> titlesEn = new ArrayList<>();

  /**
   * Card background colours, picked by section index modulo the array length, so a ninth section
   * (index 8) reuses the first colour.
   */
  public static final int[] itemColors = {
      R.color.course_item_1, R.color.course_item_2, R.color.course_item_3, R.color.course_item_4,
      R.color.course_item_5, R.color.course_item_6, R.color.course_item_7, R.color.course_item_8
  };

  /**
   * Gap between course cards in dp; it is converted to pixels before it reaches LinearDecoration.
   */
  private final int spacing = 8;

  private ViewPager viewPager;
  private LinearLayout courseContainer;
  private LinearLayout indicatorLayout;
  private CarouselPagerAdapter pagerAdapter;
  /**
   * Index of the carousel page on screen. Both onPageSelected and the auto-scroll step write it,
   * so the timer advances from wherever the user left the pager.
   */
  private int currentPage;
  private RelativeLayout pagerContainer;
  public  ScrollView mainView;

  public  RelativeLayout loadingLayout;
  private int screenWidth;
  private View rootView;
  CardView videoCourseCard, liveCourseCard;
  /**
   * True from the start of a drag until the pager starts settling; onPageScrollStateChanged reads
   * it to tell a drag that ended at an edge from other idle states.
   */
  boolean userScrolling = false;

  /**
   * Drives auto-scrolling with message 1: each handled message advances one page, then posts
   * itself again after 7000 ms. Removing queued 1 messages first drops any other pending tick
   * before the next one is scheduled.
   */
  private Handler autoScrollHandler = new Handler(){
    @Override public void handleMessage(Message msg) {
      removeMessages(1);
      if (msg.what == 1){
        int pageCount = pagerAdapter.getCount();
        // With no pages nothing moves, but the timer is still re-armed below.
        if (pageCount > 0){
          currentPage++;
          // Wraps past the last page: with 3 pages, currentPage 2 becomes 3 % 3 = 0.
          currentPage = currentPage % pageCount;
          viewPager.setCurrentItem(currentPage, true);
        }
        sendEmptyMessageDelayed(1, 7000);
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Screen width in pixels, kept so setupPagerLayout can derive the carousel height.
    screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    rootView = inflater.inflate(R.layout.fragment_home_courses, null);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the pending auto-scroll tick so it cannot reach the pager after the fragment is
    // destroyed, and drops the handler reference.
    if (autoScrollHandler != null) {
      autoScrollHandler.removeMessages(1);
      autoScrollHandler = null;
    }
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
  }

  private boolean coursesLoaded;

  /**
   * Records the screen view, binds the views and starts loading. The main content stays invisible
   * and the loading layout stays shown until onResponse or onErrorResponse runs.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Get a Tracker instance
    Tracker tracker = ((PiwikApplication) getContext().getApplicationContext()).getTracker();
    TrackHelper.track().screen("/HomeCourseFragment").title("HomePage").with(tracker);
    ChineseBon.uploadTrail("首页");
    courseContainer = (LinearLayout) view.findViewById(R.id.frag_home_courses_container);
    pagerContainer = (RelativeLayout) view.findViewById(R.id.frag_home_courses_pager_out);
    viewPager = (ViewPager) view.findViewById(R.id.activity_course_sc_ll_rl_viewpager);
    indicatorLayout = (LinearLayout) view.findViewById(R.id.activity_courses_sc_ll_rl_indicator);
    liveCourseCard = (CardView) view.findViewById(R.id.live_course_cd);
    videoCourseCard = (CardView) view.findViewById(R.id.video_course_cd);

    // Both cards open the same all-courses screen.
    liveCourseCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AllCoursesActivity.start(getActivity());
      }
    });
    videoCourseCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AllCoursesActivity.start(getActivity());
      }
    });
    mainView = (ScrollView) view.findViewById(R.id.home_main_view);
    loadingLayout = (RelativeLayout)view.findViewById(R.id.view_loading_layout);
    mainView.setVisibility(View.INVISIBLE);
    loadingLayout.setVisibility(View.VISIBLE);
    // Passes this fragment as both the success and the error listener, so the result arrives in
    // onResponse or onErrorResponse.
    ApiRequests.loadCourseCarousel(this , this);
    setupPagerLayout();
  }



  @Override
  public void onResume() {
    super.onResume();
    Analytics.getInstance().onPageStart("Home Course Screen");
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.getInstance().onPageEnd("Home Course Screen");
  }

  /**
   * Gives the carousel container full width and a 16:9 height; a 1080-pixel screen gives 1080 * 9
   * / 16 = 607 after integer division. Existing params are reused, so only width and height
   * change. The cast requires the container's parent to be a LinearLayout. The page listener is
   * attached here.
   */
  private void setupPagerLayout() {
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) pagerContainer.getLayoutParams();
    if (params == null) {
      params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 9) / 16);
    } else {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = (screenWidth * 9) / 16;
    }
    pagerContainer.setLayoutParams(params);
    pagerContainer.setPadding(0,0,0, ChineseBon.dpToPx(getContext(), 8));
    viewPager.addOnPageChangeListener(this);
  }

  /**
   * A normal swipe goes dragging, settling, idle, so userScrolling is false again by the time the
   * pager is idle. Only a drag that returns to idle without settling, as when pulling against
   * either end, causes the jump to the opposite end.
   */
  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
      case ViewPager.SCROLL_STATE_DRAGGING:
        userScrolling = true;
        break;
      case ViewPager.SCROLL_STATE_SETTLING:
        userScrolling = false;
        break;

      case ViewPager.SCROLL_STATE_IDLE:
        // Wrap around when the user drags past either end
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && userScrolling) {
          viewPager.setCurrentItem(0);

        } else if (viewPager.getCurrentItem() == 0 && userScrolling) {
          viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        }
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Marks only the dot at position as selected. With one page no dots exist, so the loop does
   * nothing.
   */
  @Override
  public void onPageSelected(int position) {
    currentPage = position;
    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
      View view = indicatorLayout.getChildAt(i);
      if (position == i) {
        view.setSelected(true);
      } else {
        view.setSelected(false);
      }
    }
  }

  /**
   * On failure only the loading layout is hidden; mainView keeps the INVISIBLE state set in
   * onViewCreated.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    loadingLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * A null response only hides the loading layout. Otherwise the carousel and the sections are
   * shown independently, and each is skipped when its list is null.
   */
  @Override
  public void onResponse(CarouselAndCourseList response) {
    loadingLayout.setVisibility(View.INVISIBLE);
    if (response != null){
      List<Carousel> carouselList = response.getCarouselList();
      showCarousel(carouselList);
      List<List<HomeCourse>> homeCourseListList  = response.getHomeCourseListList();
      showCourses(homeCourseListList);
    }
  }

  /**
   * Adapter for one section's horizontal row. Position 0 is a header card with the section's type
   * name, the last position is an "all" card, and the positions between hold the courses. Both
   * cards take the type names and the type id from the first course.
   */
  class CourseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeCourse> courses;
    private int sectionIndex;

    public CourseSectionAdapter(List<HomeCourse> courses, int sectionIndex) {
      this.courses = courses;
      this.sectionIndex = sectionIndex;
    }

    /**
     * An empty or null list yields no items at all, not even the two cards; three courses give 3 +
     * 2 = 5 positions.
     */
    @Override
    public int getItemCount() {
      //返回所有item个数，以及加上两个卡片
      return courses == null || courses.isEmpty() ? 0 : courses.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      //根据item title位置
      int type = getItemViewType(i);
      if (type == 1){
        // Shifted by one because position 0 is the header: positions 1..3 map to courses 0..2.
        final HomeCourse course = courses.get(i - 1);
        CourseItemViewHolder holder = (CourseItemViewHolder) viewHolder;
        float width;
        if (courses!=null && courses.size()>0) {
          String tempStr = course.getCourseName();
          width = holder.titleView.getTextSize();
        } else {
          width = holder.titleView.getTextSize();
        }
        ChineseBon.setTextViewText(getActivity(), holder.titleView, course.getCourseName(), true,width);
        //课程内容
        holder.speaksView.setText(course.getLanguage());
        //课程title颜色
        holder.titleView.setTextColor(getResources().getColor(R.color.home_text_title));
        //课程内容颜色
        holder.speaksView.setTextColor(getResources().getColor(R.color.home_text_content));
        //课程价格
        holder.priceView.setText(ChineseBon.formatPrice(course.getPrice()));
        //课程时长
        if(ChineseBon.checkChineseLocale(getActivity())){
          // Chinese locales get the count inside a Chinese phrase; other locales get the count
          // followed by the localized classes string.
          holder.numView.setText("共"+course.getClassNum()+"节课");
        }else{
          holder.numView.setText(course.getClassNum()+" "+getString(R.string.classes));
        }
          //课程详细页面
        holder.container.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            CourseActivity.start(getActivity(), course.getCourseId());
          }
        });
        //使用FrescoURL展示图片
          String url = ApiRequests.storageBaseUrl + course.getImgUrl();
        // The relative image path is always prefixed with the storage base URL here, while the
        // carousel keeps URLs that already start with http.
        holder.imageView.setImageURI(url);
        holder.shadowView.setVisibility(View.VISIBLE);
      }else if(type == 0){
        // Header card: shows the type name in the device language and opens the type list for this
        // section.
        String tempStr;
        boolean isZh = ChineseBon.checkChineseLocale(getActivity());
        if (isZh){
          tempStr = courses.get(0).getTypeNameZH();
        }else{
          tempStr = courses.get(0).getTypeNameUS();
        }
        final String titleZh = courses.get(0).getTypeNameZH();
        final String titleUs = courses.get(0).getTypeNameUS();
        final int type_id = courses.get(0).getType();
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        //Data for card
        cardViewHolder.titleView.setText(tempStr);
        //toNext
        cardViewHolder.container.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            TypeCourseListActivity.start(getActivity(), titleZh, titleUs, type_id);
          }
        });
      }else{
        // Trailing card: shows the "all" label but opens the same type list as the header.
        String tempStr = "";
        boolean isZh = ChineseBon.checkChineseLocale(getActivity());
        if (isZh){
          tempStr = courses.get(0).getTypeNameZH();
        }else{
          tempStr = courses.get(0).getTypeNameUS();
        }
        final String titleZh = courses.get(0).getTypeNameZH();
        final String titleUs = courses.get(0).getTypeNameUS();
        final int type_id = courses.get(0).getType();

        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        cardViewHolder.titleView.setText(R.string.all);
        //toNext
        cardViewHolder.container.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            TypeCourseListActivity.start(getActivity(),titleZh,titleUs,type_id);
          }
        });
      }

    }

    /**
     * Position 0 maps to 0 (header), the last position to 2 (all card) and everything else to 1
     * (course). With one course, positions 0, 1 and 2 get types 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
      //类型为标题卡片
      if (position == 0) {
        return 0;
      } else if (position == getItemCount() - 1) {
        return 2;
      } else {
        return 1;
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;
      // Types 0 and 2 share the card layout and CardViewHolder; only type 1 uses the course item
      // layout.
      if (viewType == 1) {
        View courseItemView = LayoutInflater.from(getContext())
            .inflate(R.layout.list_item_card_item, parent, false);
        viewHolder = new CourseItemViewHolder(courseItemView);
      } else {
        View headerView =
            LayoutInflater.from(getContext()).inflate(R.layout.list_item_card, parent, false);
        viewHolder = new CardViewHolder(headerView);
      }
      return viewHolder;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

      final CardView card;
      public final LinearLayout container;
      final TextView titleView;

      public CardViewHolder(View itemView) {
        super(itemView);
        card = (CardView) itemView;
        // The colour comes from the owning adapter's sectionIndex and is set once, when the holder
        // is created.
        card.setCardBackgroundColor(
            getResources().getColor(itemColors[sectionIndex % itemColors.length]));
        container = (LinearLayout) itemView.findViewById(R.id.list_item_card_home);
        titleView = (TextView) itemView.findViewById(R.id.list_item_card_title);
      }
    }

    class CourseItemViewHolder extends RecyclerView.ViewHolder {

      final CardView card;
      public final LinearLayout container;
      final TextView titleView;
      final TextView speaksView;
      final TextView priceView;
      final TextView numView;
      final SimpleDraweeView imageView;
      final View shadowView;

      public CourseItemViewHolder(View itemView) {
        super(itemView);
        card = (CardView) itemView;
        container = (LinearLayout) itemView.findViewById(R.id.list_item_card_home);
        titleView = (TextView) itemView.findViewById(R.id.list_item_card_item_title);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.list_item_card_item_image);
        speaksView = (TextView) itemView.findViewById(R.id.list_item_card_item_speaks);
        priceView = (TextView) itemView.findViewById(R.id.list_item_card_item_price);
        numView = (TextView) itemView.findViewById(R.id.list_item_card_item_num);
        shadowView = itemView.findViewById(R.id.list_item_card_item_shadow_bg);
      }
    }
  }

  /**
   * Pager adapter whose page object is the SimpleDraweeView itself. This is why isViewFromObject
   * compares identity and destroyItem removes the object as a view.
   */
  class CarouselPagerAdapter extends PagerAdapter {

    private List<Carousel> carousels;

    public CarouselPagerAdapter(List<Carousel> carousels) {
      this.carousels = carousels;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      // A null list still reports one page, so instantiateItem can show the placeholder image.
      return carousels == null ? 1 : carousels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      final SimpleDraweeView imageView =
          new SimpleDraweeView(getContext());
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setAdjustViewBounds(true);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // A non-empty URL loads through Fresco, and paths not starting with http get the storage
      // base URL. An empty URL shows the default banner; a null list shows the placeholder.
      if (carousels != null){
        String imgUrl = carousels.get(position).getPicUrl();
        if (!TextUtils.isEmpty(imgUrl)){
          if (!imgUrl.startsWith("http")){
            imgUrl = ApiRequests.storageBaseUrl + imgUrl;
          }
          imageView.setImageURI(imgUrl);
        }else{
          imageView.setImageDrawable(getResources().getDrawable(R.mipmap.default_banner));
        }

      }else{
        //默认图片
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.drawable_custom_bg));
      }

      container.addView(imageView);
      //添加点击监听
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The first slide opens FreeCourseActivity with its link URL; every other slide opens
          // LinkUrlActivity with its URL and title.
          if (position == 0) {
            ChineseBon.isLoggedIn();
            Carousel carousel = carousels.get(position);
            String url = carousel.getLinkUrl();
            String title = carousel.getTitle();
            FreeCourseActivity.open(getActivity(), url);
          } else {
            Carousel carousel = carousels.get(position);
            String url = carousel.getLinkUrl();
            String title = carousel.getTitle();
            LinkUrlActivity.open(getActivity(), url, title);
          }
        }
      });
      return imageView;
    }

  }

  /**
   * Replaces the adapter, rebuilds the indicator dots and returns to page 0. Dots appear only when
   * there is more than one page, and the first dot is selected to match page 0. isCreate decides
   * whether the auto-scroll timer starts; showCarousel passes true.
   */
  private void setupCarousel(List<Carousel> carouselList,boolean isCreate) {
    pagerAdapter = new CarouselPagerAdapter(carouselList);
    viewPager.setAdapter(pagerAdapter);
    indicatorLayout.removeAllViews();
    if (pagerAdapter.getCount() > 1) {
      for (int i = 0; i < pagerAdapter.getCount(); i++) {
        ImageView pointIv = new ImageView(getContext());
        pointIv.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator));
        pointIv.setPadding(10, 5, 10, 5);
        indicatorLayout.addView(pointIv);
        if (i == 0) pointIv.setSelected(true);
      }
    }
    viewPager.setCurrentItem(0);
    if (isCreate){
      autoScrollHandler.sendEmptyMessageDelayed(1, 7000);
    }
  }

  /**
   * Adds one horizontal RecyclerView per inner list to courseContainer, in list order. The outer
   * index becomes the section index that picks the card colour.
   */
  private void addCourseSections(List<List<HomeCourse>> homeCourseListList){
    for (int i = 0; i < homeCourseListList.size(); i++){
      List<HomeCourse> homeCourseList = homeCourseListList.get(i);
      RecyclerView recyclerView =
          (RecyclerView) View.inflate(getContext(), R.layout.list_item_courses_home_body, null);
      courseContainer.addView(recyclerView);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(getContext(), spacing)));
      // 创建adapter
      recyclerView.setAdapter(new CourseSectionAdapter(homeCourseList, i));
    }
    coursesLoaded = true;
  }

  /**
   * A null outer list leaves the main view hidden; otherwise the main view is shown before the
   * sections are added.
   */
  private void showCourses(List<List<HomeCourse>> homeCourseListList) {
    if (homeCourseListList != null) {
      mainView.setVisibility(View.VISIBLE);
      loadingLayout.setVisibility(View.INVISIBLE);
      addCourseSections(homeCourseListList);
    }
  }

  /**
   * A null carousel list leaves the pager without an adapter and the timer unstarted.
   */
  private void showCarousel(List<Carousel> carouselList){
    if (carouselList != null){
      setupCarousel(carouselList,true);
    }
  }

}
