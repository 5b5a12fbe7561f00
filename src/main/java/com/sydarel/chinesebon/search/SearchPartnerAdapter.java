/*
 * Binds a caller-owned list of SearchPartner entries into partner search rows with an image,
 * course name and language, recycling row views through a holder stored in the view tag. Each
 * holder remembers its pending Volley image request. Rebinding a recycled row cancels that old
 * load before starting the one for the new item. Clicking a row opens CourseActivity for the
 * partner's product id, which needs the constructor's context to be an Activity.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchPartner;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;

import java.util.List;

public class SearchPartnerAdapter extends BaseAdapter {
    private Context context;
    private List<SearchPartner>  partners;

    public SearchPartnerAdapter(Context context,List<SearchPartner> partners){
        this.context=context;
        this.partners=partners;
    }

    public void addItems(List<SearchPartner> items) {
        partners.addAll(items);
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
        return position;
    }

    class PartnerViewHolder{
       public ImageView image;
       public TextView titleView;
       public TextView speakView;
       /**
        * The request last started for this row, kept so it can be cancelled when the row is
        * rebound to another item.
        */
       public ImageLoader.ImageContainer imageRequest;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchPartner partner= partners.get(position);
        PartnerViewHolder holder;
        // A null convertView means no recycled row is offered, so a row and its holder are built
        // and the holder is stored as the tag. Otherwise the tag from that earlier build is read
        // back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_search_result_partners, null);
            holder = new PartnerViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.list_item_search_partner_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.list_item_search_partner_title);
            holder.speakView = (TextView) convertView.findViewById(R.id.list_item_search_partner_speak);
            Log.e("TAG", "result_partners_adapter_getView-没有复用的情况");
            convertView.setTag(holder);
        } else {
            Log.e("TAG", "result_partners_adapter_getView-复用");
            holder = (PartnerViewHolder) convertView.getTag();
        }
        // Each text field is set in both branches, so a recycled row never keeps the text of the
        // item it showed before.
        if (!TextUtils.isEmpty(partner.getCourse_name())) {
            holder.titleView.setText(partner.getCourse_name());
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(partner.getLanguage())) {
            holder.speakView.setText(partner.getLanguage());
        } else {
            holder.speakView.setText("");
        }
        String imgeUrl = partner.getImg_url();
        // Cancelling stops a slow earlier load for another item from landing in this reused image
        // view after the new one.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        // Without a path, the default image is set directly, which also replaces whatever a
        // recycled row last showed.
        if (!TextUtils.isEmpty(imgeUrl)) {
            imgeUrl = ApiRequests.storageBaseUrl + imgeUrl;
            holder.imageRequest = NetworkManager.getInstance().getImageLoader().get(imgeUrl, ImageLoader.getImageListener(holder.image, R.mipmap.default_course_search, R.mipmap.default_course_search), 250, 250);
        } else {
            holder.image.setImageResource(R.mipmap.default_course_search);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                CourseActivity.start((Activity) context, partner.getProduct_id());
            }
        });
        return convertView;
    }

}
