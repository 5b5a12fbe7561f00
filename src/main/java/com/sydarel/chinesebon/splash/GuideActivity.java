/*
 * Shows a full-screen, swipeable three-page introduction and then hands off to the home screen.
 * onCreate picks English or Chinese page layouts and button images by locale, builds one indicator
 * dot per page, and wires the inner adapter and page listener to the shared pages list and
 * indicatorLayout. GuidePageChangeListener keeps the dots and the start button in step with the
 * current page. Either button marks start-up as done, opens HomeActivity and finishes this
 * activity.
 */
package com.sydarel.chinesebon.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.ArrayList;

public class GuideActivity extends Activity implements OnClickListener{

	private ViewPager viewPager;
	private ImageView startButton;
	private ImageView skipButton;
	private ArrayList<View> pages;
	
	private LinearLayout indicatorLayout;
	
	public static void start(Activity activity){
		Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		PreferenceStore.markStartUpDone();
		HomeActivity.start(this);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager)this.findViewById(R.id.activity_guide_viewpager);
		startButton = (ImageView)this.findViewById(R.id.activity_guide_btn_start);
		skipButton = (ImageView)this.findViewById(R.id.activity_guide_tv_skip);
		indicatorLayout = (LinearLayout)findViewById(R.id.activity_courses_sc_ll_rl_indicator);
		
		// Only the length of this array is used. It sets the dot count to 3, one dot for each page
		// added below.
		int[] guids = new int[]{R.mipmap.first_in_1, R.mipmap.first_in_2, R.mipmap.first_in_3};
		View first, second, third;
		pages = new ArrayList<View>();
		first = View.inflate(this, R.layout.view_activity_guide_1, null);
		second =  View.inflate(this, R.layout.view_activity_guide_2, null);
		third = View.inflate(this, R.layout.view_activity_guide_3, null);
		View.inflate(this, R.layout.view_activity_guide_4, null);
		
		// In a Chinese locale the defaults above are replaced, so the Chinese layouts and images
		// win. Both sets are inflated in that case.
		if(ChineseBon.checkChineseLocale(this)){
			skipButton.setBackgroundResource(R.mipmap.guide_skip_zh);
			startButton.setImageResource(R.mipmap.guide_start_zh);
			first = View.inflate(this, R.layout.view_activity_guide_1_zh, null);
			second =  View.inflate(this, R.layout.view_activity_guide_2_zh, null);
			third = View.inflate(this, R.layout.view_activity_guide_3_zh, null);
			View.inflate(this, R.layout.view_activity_guide_4_zh, null);
		}
		pages.add(first);
		pages.add(second);
		pages.add(third);
		
		
		// The layout is cleared first so it holds exactly one dot per page, which matches the
		// indices that onPageSelected compares against.
		indicatorLayout.removeAllViews();
		for(int i = 0; i < guids.length; i++){
			ImageView img = new ImageView(this);
			img.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator));
			img.setPadding(10, 5, 10, 5);
			indicatorLayout.addView(img);
			// Page 0 is shown first (setCurrentItem(0) below), so its dot starts out selected.
			if(i == 0){
				img.setSelected(true);
			}
		}
		
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.addOnPageChangeListener(new GuidePageChangeListener());
		startButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		viewPager.setCurrentItem(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPageEnd("Guide Screen");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onPageStart("Guide Screen");
	}
	/**
	 * Serves the prebuilt views in pages directly, so each page's key is the view object itself.
	 * destroyItem detaches a view from the pager, and instantiateItem re-attaches the same
	 * instance when that page comes back into range.
	 */
	class GuidePagerAdapter extends PagerAdapter{
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return pages.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pages.get(position);
			container.addView(view);
			return view;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Comparing by identity works because instantiateItem returns the view itself as its
			// key.
			return arg0 == arg1;
		}
	}
	
	class GuidePageChangeListener implements OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int arg0) {
			// The start button is shown only on the last page, which is index 2 for three pages.
			// Every other page hides it with GONE.
			if(arg0 == pages.size() - 1){
				startButton.setVisibility(View.VISIBLE);
			}else{
				startButton.setVisibility(View.GONE);
			}
			
			// Dot i is selected exactly when i is the new page index. For example, swiping to page
			// 1 selects the second dot and clears the other two.
			for(int i = 0; i < indicatorLayout.getChildCount(); i++){
				View view = indicatorLayout.getChildAt(i);
				if(arg0 == i){
					view.setSelected(true);
				}else{
					view.setSelected(false);
				}
			}
		}
	}
}
