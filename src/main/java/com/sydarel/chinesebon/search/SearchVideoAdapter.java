/*
 * Binds a caller-owned list of SearchVideo entries into rows of the course search layout, showing
 * a cover, a title, and a lessons-and-enrolled line. Rows are reused through a holder kept in the
 * view tag. The holder keeps the Volley request it started, so a reused row cancels the earlier
 * load before starting a new one. Clicking a row opens VideoDetailAct for the video's course id.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchVideo;
import com.sydarel.chinesebon.courses.video.detail.VideoDetailAct;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.widget.RoundImageView;

import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {
    private Activity activity;
    private List<SearchVideo> videos;
    public SearchVideoAdapter(Activity activity,List<SearchVideo> videos){
        this.activity=activity;
        this.videos=videos;
    }

    public void addItems(List<SearchVideo> items) {
        videos.addAll(items);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

     class VideoViewHolder{
       public RoundImageView courseImage;
       public TextView titleView;
       public TextView speakView;
       /**
        * The request started for the item this row last showed, cancelled when the row is rebound.
        */
       public ImageLoader.ImageContainer imageRequest;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchVideo video= videos.get(position);
        VideoViewHolder holder;
        // With no recycled row, the row and holder are built and the holder is stored as the tag.
        // Otherwise the earlier holder is read back from it.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_item_search_result_course, null);
            holder = new VideoViewHolder();
            holder.courseImage = (RoundImageView) convertView.findViewById(R.id.list_item_search_course_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.list_item_search_course_title);
            holder.speakView = (TextView) convertView.findViewById(R.id.list_item_search_course_speak);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(video.getCourseName())) {
            holder.titleView.setText(video.getCourseName());
        }
        String lessons= activity.getResources().getString(R.string.course_info_lessons);
        String enrolled=activity.getResources().getString(R.string.enrolled);
        // Example: 12 lessons and 340 orders show 12, the lessons string, a space, 340, then the
        // enrolled string, with no space between each number and its label.
        holder.speakView.setText(video.getClassNum()+lessons+" "+video.getOrderNum()+ enrolled);
        String title = video.getCourseName();
        // This sets the title in every case, showing "--" when the name is null or empty, so a
        // recycled row never keeps an old title.
        holder.titleView.setText(TextUtils.isEmpty(title)?"--":title);
        String imgeUrl = video.getImgUrl();
        // Stops an older load for a different item from ending up in this reused image view.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        // The default course image serves as both placeholder and error image, and decoding is
        // capped at 250 by 250 pixels.
        if (!TextUtils.isEmpty(imgeUrl)) {
            imgeUrl = ApiRequests.storageBaseUrl + imgeUrl;
            holder.imageRequest = NetworkManager.getInstance().getImageLoader().get(imgeUrl, ImageLoader.getImageListener(holder.courseImage, R.mipmap.default_course_search, R.mipmap.default_course_search), 250, 250);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailAct.start(activity, video.getCourseId());
            }
        });

        return convertView;
    }


}
