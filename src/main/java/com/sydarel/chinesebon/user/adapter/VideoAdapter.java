/*
 * Binds a list of video entries to rows that show a duration label and a cover image. getView
 * reuses recycled rows through a ViewHolder and formats the duration. It loads the cover through
 * the shared Volley ImageLoader from NetworkManager and keeps the pending load on the holder, so a
 * recycled row can drop its old request.
 */
package com.sydarel.chinesebon.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.UrlBean;
import com.sydarel.chinesebon.widget.RoundImageView;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    List<UrlBean> videos;
    Context context;

    public VideoAdapter(Context context, List<UrlBean> videos) {

        this.videos = videos;
        this.context = context;
    }


    @Override
    public int getCount() {

        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {

        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_video, null);

            holder.durationTx = (TextView) convertView.findViewById(R.id.item_video_time_tv);
            // The colour is the same for every row, so it is set once when the row is inflated.
            holder.durationTx.setTextColor(Color.WHITE);
            holder.cover = (RoundImageView) convertView.findViewById(R.id.item_video_bg_iv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        UrlBean video = videos.get(position);

        // There is no zero padding: a duration of 125 gives 2:5, and 60 gives 1:0.
        holder.durationTx.setText(video.getDuration() / 60 + ":" + video.getDuration() % 60);

        ImageLoader loader = NetworkManager.getInstance().getImageLoader();

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.cover,
                R.mipmap.default_course_activity, R.mipmap.default_course_activity);

        // Cancelling the request this recycled row started earlier keeps a late response for the
        // previous video from overwriting this row's cover.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        if (!TextUtils.isEmpty(video.getCover())) {
            if (video.getCover().startsWith("http")) {
                holder.imageRequest = loader.get(video.getCover(), listener);
            } else {
                holder.imageRequest = loader.get(ApiRequests.storageBaseUrl + video.getCover(), listener);
            }
        } else {
            // With no cover, the default image is set directly. The listener above shows the same
            // default while a load is pending or after it fails.
            holder.cover.setImageResource(R.mipmap.default_course_activity);
        }

        return convertView;
    }

    public class ViewHolder {

        RoundImageView cover;
        TextView durationTx;
        /**
         * The in-flight cover load for this row, kept so it can be cancelled when the row is
         * rebound.
         */
        ImageLoader.ImageContainer imageRequest;

    }
}
