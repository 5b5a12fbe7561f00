/*
 * Binds carousel entries as a vertical list of banner images, one item per entry; tapping a banner
 * opens LinkUrlActivity with its link and a title in the device language.
 */
package com.sydarel.chinesebon.courses;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Carousel;
import com.sydarel.chinesebon.courses.info.LinkUrlActivity;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<Carousel> carousels;

    /**
     * context must be an Activity because the click handler casts it, and carousels must be
     * non-null because getItemCount reads its size.
     */
    public RecommendAdapter(Context context,List<Carousel> carousels) {
        this.context = context;
        this.carousels = carousels;
    }

    @Override
    public int getItemCount() {
        return carousels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        final Carousel carousel = carousels.get(i);
        if(u instanceof RecommendViewHolder){
            RecommendViewHolder viewHolder = (RecommendViewHolder)u;
            String imgUrl = carousel.getPicUrl();
            // Paths not starting with http get the media base URL prefix, and full http URLs are
            // used as they are. An empty path leaves the image view unchanged.
            if (!TextUtils.isEmpty(imgUrl)){
                if (!imgUrl.startsWith("http")){
                    imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
                }
                viewHolder.imageView.setImageURI(imgUrl);
            }
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    String url = carousel.getLinkUrl();
                    String title;
                    // Chinese locales get the Chinese title; all others get the English one.
                    if (ChineseBon.checkChineseLocale(context)) {
                        title = carousel.getTitle();
                    }else{
                        title = carousel.getTitleEn();
                    }
                    LinkUrlActivity.open((Activity) context, url, title);
                }
            });
        }
    }

    /**
     * Every entry uses the same layout, so the view type argument is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_tuijian, viewGroup, false);
        return new RecommendViewHolder(view);
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView imageView;
        public RecommendViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_tuijian_img);
        }
    }
}
