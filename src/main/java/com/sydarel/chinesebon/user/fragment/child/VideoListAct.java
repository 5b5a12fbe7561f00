/*
 * Lists the videos of one lesson and plays the tapped one in VideoActivity. onCreate takes the
 * lesson number for the title from the intent's flags and the UrlBean list from the data extra. It
 * builds the adapter and then binds it in initViews, so initAdapter must run first. An intro
 * banner shows only when there is more than one video, and its close button hides it.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.VideoAdapter;
import com.sydarel.chinesebon.user.bean.UrlBean;

import java.util.List;

public class VideoListAct extends RightOutBaseAppCompatActivity implements View.OnClickListener {
    TextView tipsTv;
    ImageView closeIv;
    ListView listView;
    VideoAdapter adapter;
    List<UrlBean> urls;
    RelativeLayout introLayout;

    /**
     * The caller's intent must carry the lesson number as its flags and the video list under the
     * data extra.
     */
    public static void start(Activity act, Intent intent){
        act.startActivity(intent);
        ChineseBon.enterFromRight(act);
    }

    public void initAdapter(){
        adapter = new VideoAdapter(this, urls);
    }

    public void initViews(){
        introLayout = (RelativeLayout) findViewById(R.id.video_list_intro_layout);
        tipsTv = (TextView) findViewById(R.id.video_list_tips_tv);
        tipsTv.setTextColor(Color.WHITE);
        closeIv = (ImageView) findViewById(R.id.video_list_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introLayout.setVisibility(View.GONE);
            }
        });
        // With no list, or with a single video, the intro banner is hidden from the start.
        if(urls == null || urls.size() <= 1){
            introLayout.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.video_list_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap passes only the tapped URL, so VideoActivity finishes after that one
                // video.
                VideoActivity.start(VideoListAct.this, urls.get(position).getUrl());
            }
        });
    }
    int lessonNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The lesson number arrives as the intent's flags rather than as an extra. Flags of 3 give
        // Lesson 3, or the Chinese-locale title when that locale is active.
        lessonNo = getIntent().getFlags();
        if(ChineseBon.checkChineseLocale(this)) {
            getSupportActionBar().setTitle("第"+lessonNo+"节课");
        }else {
            getSupportActionBar().setTitle("Lesson "+lessonNo);
        }

        // Unchecked cast of the serialized extra; a missing extra leaves urls null, and initViews
        // then hides the banner.
        urls = (List<UrlBean>) getIntent().getSerializableExtra("data");
        initAdapter();
        initViews();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, VideoListAct.class.getSimpleName() + " Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, VideoListAct.class.getSimpleName() + " Screen");
    }
}
