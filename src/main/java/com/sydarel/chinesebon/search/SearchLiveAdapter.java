/*
 * Binds a caller-owned list of SearchLive entries into rows that reuse the course search row
 * layout, showing a cover image, the name, and a formatted start time. The constructor turns
 * ChineseBon.getZoneValue into a "GMT+n" or "GMT-n" id once. formatStartTime uses that id for both
 * the time part, through MyCourseAdapter.formatTime, and the date part, through formatDate.
 * getView inflates a new row on each call and loads the image through the shared Volley
 * ImageLoader at up to 250 by 250 pixels. Clicking a row opens LiveDetailAct for the live course
 * id.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchLive;
import com.sydarel.chinesebon.courses.live.detail.LiveDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;
import com.sydarel.chinesebon.widget.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter over the caller's live course list, showing start times in the zone given by
 * ChineseBon.getZoneValue.
 */
public class SearchLiveAdapter extends BaseAdapter {
    private Activity activity;
    private List<SearchLive> lives;
    /**
     * Built once in the constructor, so an existing adapter does not pick up later changes to the
     * zone value.
     */
    String timeZoneId;
    public SearchLiveAdapter(Activity activity,List<SearchLive> lives){
        this.activity=activity;
        this.lives=lives;
        /**
         * 时区
         */
        int zoneValue = ChineseBon.getZoneValue();
        // Example: a zone value of 8 gives "GMT+8", and -5 becomes "GMT-" + 5 = "GMT-5". Zero
        // takes the first branch and gives "GMT+0".
        if (zoneValue >= 0) {
            timeZoneId = "GMT+" + zoneValue;
        } else {
            timeZoneId = "GMT-" + zoneValue * -1;
        }
    }

    /**
     * Formats only the calendar date of the millisecond time in the given zone. It uses the
     * Chinese pattern when checkChineseLocale is true, and otherwise an English month-name pattern
     * that starts with a space. A new SimpleDateFormat is made on each call.
     */
    public  String formatDate(long inputTime,Context context,String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(" MMM dd , yyyy");
        if (ChineseBon.checkChineseLocale(context)) {
            format= new SimpleDateFormat("yyyy年M月d日");
        }
        // TimeZone.getTimeZone falls back to GMT when the id cannot be understood.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        format.setTimeZone(timeZone);
        String sd = format.format(inputTime);
        return sd;
    }
    /**
     * 显示开播时间
     *
     * @param input 开播时间的字符串
     * @return 返回格式化后的开播时间
     */
    public  String formatStartTime(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // DateUtils2.parseGmtDateTime turns the string into one millisecond value, which feeds
        // both the time part and the date part.
        long startTime = DateUtils2.parseGmtDateTime(input);
        // The result is the formatted time, then " on ", then the date. Because the English date
        // pattern starts with a space, the English form has two spaces after "on".
        String date = MyCourseAdapter.formatTime(startTime, timeZoneId) + " " + "on"+" " + formatDate(startTime, activity, timeZoneId);
        return date;
    }
    public void addItems(List<SearchLive> items) {
        lives.addAll(items);
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class LiveViewHolder{
       public RoundImageView courseImage;
       public TextView titleView;
       public TextView speakView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchLive live = lives.get(position);
        convertView = View.inflate(activity, R.layout.list_item_search_result_course, null);
        final LiveViewHolder holder=new LiveViewHolder();
        holder.courseImage = (RoundImageView) convertView.findViewById(R.id.list_item_search_course_image);
        holder.titleView = (TextView) convertView.findViewById(R.id.list_item_search_course_title);
        holder.speakView = (TextView) convertView.findViewById(R.id.list_item_search_course_speak);
        if (!TextUtils.isEmpty(live.getCourseName())) {
            holder.titleView.setText(live.getCourseName());
        } else {
            holder.titleView.setText("");
        }
        // An empty or null start time leaves the second line blank.
        holder.speakView.setText(formatStartTime(live.getStartTime()));
        String imgUrl = live.getImgUrl();
        String fullImgUrl = ApiRequests.storageBaseUrl + imgUrl;

        // The default course image is used both as the placeholder while loading and as the error
        // image, and decoding is capped at 250 by 250 pixels.
        NetworkManager.getInstance().getImageLoader().get(fullImgUrl, ImageLoader.getImageListener(holder.courseImage, R.mipmap.default_course_search, R.mipmap.default_course_search), 250, 250);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailAct.start(activity, live.getCourseId());
            }
        });
        return convertView;
    }

}
