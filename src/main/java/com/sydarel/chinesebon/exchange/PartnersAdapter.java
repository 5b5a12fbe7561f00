/*
 * Backs a list of exchange partner cards from a caller-supplied, mutable List of
 * ExchangeMatchPartner. getView reuses card views through a ViewHolder cached in the view tag. It
 * fills in the nickname, age, country, sex icon and audio title, counts the partner's photo and
 * video resources, and loads the first resource's image (a photo URL or a video cover) into the
 * avatar through Volley's ImageLoader. addPartners appends to that same list and notifies the list
 * view, so the adapter and its caller share the list.
 */
package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ExchangeMatchPartner;
import com.sydarel.chinesebon.bean.Resource;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;

import java.util.List;

public class PartnersAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * Held by reference; addPartners appends to it directly.
     */
    private List<ExchangeMatchPartner> partners;

    public PartnersAdapter(Activity activity, List<ExchangeMatchPartner> partners) {
        this.activity = activity;
        this.partners = partners;
    }

    public void addPartners(List<ExchangeMatchPartner> teachers) {
        this.partners.addAll(teachers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return partners.size();
    }

    @Override
    public Object getItem(int position) {
        return partners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an id follows the position rather than a
        // particular partner.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeMatchPartner partner = partners.get(position);

        ViewHolder holder = null;
        // A new row is inflated only when there is nothing to reuse; otherwise the holder comes
        // from the tag. Every field below must therefore be set on each call, because a recycled
        // view still shows the previous partner's values.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.view_exchange_card, null);

            holder = new ViewHolder();
            holder.videoCountView = (TextView) convertView.findViewById(R.id.user_info_video);
            holder.photoCountView = (TextView) convertView.findViewById(R.id.user_info_photo);

            holder.nicknameView = (TextView) convertView.findViewById(R.id.user_info_nickname);
            holder.countryView = (TextView) convertView.findViewById(R.id.user_info_country);

            holder.ageView = (TextView) convertView.findViewById(R.id.user_info_age);

            holder.sexIcon = (ImageView) convertView.findViewById(R.id.user_info_sex);

            holder.summaryView = (TextView) convertView.findViewById(R.id.user_info_summary);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.user_info_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nicknameView.setText(partner.getNickname());

        // Concatenating with an empty string turns the age into text, whatever its numeric type.
        holder.ageView.setText(partner.getAge()+"");

        holder.countryView.setText(partner.getCountryName());

        // Sex 1 shows the male icon; every other value, including an unset one, shows the female
        // icon.
        holder.sexIcon.setImageResource(partner.getSex() == 1 ? R.mipmap.exchange_male : R.mipmap.exchange_female);

        String des = partner.getAudioTitle();
        // The summary is cleared explicitly when the title is empty, so a recycled row never shows
        // another partner's title.
        if (!TextUtils.isEmpty(des))
            holder.summaryView.setText(des);
        else
            holder.summaryView.setText("");

        // Resets to the placeholder before any load, so a reused row drops its old avatar both
        // while the new image arrives and when there is none.
        holder.avatarImage.setImageResource(R.mipmap.default_course_activity);

        int photoCount = 0, videoCount = 0;
        // getResources() must not return null. An empty list skips both the counting and the image
        // load, leaving both counts at 0.
        List<Resource> resources = partner.getResources();
        if (resources.size() > 0) {
            for (Resource resource : resources) {
                // Type 0 counts as a photo and type 1 as a video; any other type counts as
                // neither.
                if (resource.getType() == 0) {
                    photoCount++;
                } else if (resource.getType() == 1) {
                    videoCount++;
                }
            }

            // Only the first resource supplies the avatar: its url for a photo, its cover for a
            // video. For example, a first resource that is a video with cover a.jpg loads
            // storageBaseUrl + a.jpg.
            Resource resource = resources.get(0);

            String url = "";
            if (resource.getType() == 0) { //照片类型
                if (!TextUtils.isEmpty(resources.get(0).getUrl()))
                    url =  resources.get(0).getUrl() ;
            } else if (resource.getType() == 1) { //视频类型
                if(!TextUtils.isEmpty(resources.get(0).getCover()))
                    url = resources.get(0).getCover() ;
            }

            if (!TextUtils.isEmpty(url)) {
                url = ApiRequests.storageBaseUrl + url;
                ImageLoader loader = NetworkManager.getInstance().getImageLoader();
                // Requests the image at up to 400 by 400 pixels; the listener shows the
                // placeholder both while loading and on error.
                loader.get(url,
                        ImageLoader.getImageListener(holder.avatarImage, R.mipmap.default_course_activity, R.mipmap.default_course_activity)
                        , 400, 400);
            }
        }

        // The counts are written even when there are no resources, so a reused row shows 0 rather
        // than stale numbers.
        holder.photoCountView.setText(photoCount + "");
        holder.videoCountView.setText(videoCount + "");

        holder.countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView videoCountView;
        public TextView photoCountView;

        public TextView nicknameView;
        public TextView countryView;

        public TextView ageView;

        public ImageView sexIcon;

        public TextView summaryView;

        public ImageView avatarImage;
    }
}
