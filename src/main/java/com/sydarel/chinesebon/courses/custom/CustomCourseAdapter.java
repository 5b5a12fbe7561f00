/*
 * Feeds the custom-course list. Position 0 is a header that shows the chosen tags as coloured
 * cards, with a button that opens the tailoring screen, and every later position shows one
 * product. Item positions are offset by one against the product list, so getItemCount adds one and
 * binding reads the product at position minus one. The product list is shared by reference and
 * grows only through addProducts; the tags are read when a header holder is built.
 */
package com.sydarel.chinesebon.courses.custom;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Product;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.tailor.TailorActivity;
import com.sydarel.chinesebon.widget.FlowLayout;
import com.sydarel.chinesebon.widget.RatingBar;

import java.util.List;

public class CustomCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Background colours cycled over the tag cards by index.
     */
    private static final int[] cardColors = {
            R.color.course_item_1,
            R.color.course_item_2,
            R.color.course_item_3,
            R.color.course_item_4,
            R.color.course_item_5,
            R.color.course_item_6,
            R.color.course_item_7,
            R.color.course_item_8
    };
    private List<String> tags;
    private List<Product> products;

    private Activity activity;

    public CustomCourseAdapter(Activity activity, List<String> tags, List<Product> products) {
        this.activity = activity;
        this.tags = tags;
        this.products = products;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other position is a product row.
        return position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_item_course_custom_header, parent, false);
            holder = new CustomHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_item_course_item, parent, false);
            holder = new CourseItemHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseItemHolder) {
            // Position 1 maps to the first product, since position 0 is the header.
            Product product = products.get(position - 1);
            ((CourseItemHolder) holder).bind(product);
        } else if (holder instanceof CustomHeaderHolder) {
            CustomHeaderHolder headerHolder = (CustomHeaderHolder) holder;

        }
    }

    @Override
    public int getItemCount() {
        // An empty product list still yields one row, the header.
        return products.size() + 1;
    }

    public void addProducts(List<Product> newProducts) {
        // Appends to the list passed to the constructor; the caller must notify afterwards, as
        // CustomActivity does with notifyDataSetChanged.
        products.addAll(newProducts);
    }

    class CourseItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView speakText;
        private TextView priceText;
        private RatingBar ratingBar;

        public CourseItemHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_course_item_image);
            titleText = (TextView) itemView.findViewById(R.id.list_item_course_item_title);
            speakText = (TextView) itemView.findViewById(R.id.list_item_course_item_speak);
            priceText = (TextView) itemView.findViewById(R.id.list_item_course_item_price);

            ratingBar = (RatingBar) itemView.findViewById(R.id.list_item_ratingbar);
        }

        public void bind(final Product product) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseActivity.start(activity, product.getServiceId());
                }
            });

            // Only a flag value of exactly 1 is passed to the title helper as true.
            boolean isChinesebon = product.getIsChinesebon() == 1;
            float size = titleText.getTextSize();
            ChineseBon.setTextViewText(activity, titleText, product.getProductName(), isChinesebon, size);
            String language = product.getLanguage();
            // A null or empty language leaves only the default prefix text.
            speakText.setText(activity.getResources().getString(R.string.default_teacher_speak) + ((TextUtils.isEmpty(language)) ? "" : language));

            ratingBar.setStar(product.getScore());
            priceText.setText(ChineseBon.formatPrice(product.getPrice()));
            String imgUrl = product.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // A non-empty path always gets the storage base URL in front; an empty one skips
                // setting the image.
                imgUrl = ApiRequests.storageBaseUrl + imgUrl;

                coverImage.setImageURI(imgUrl);
            }
        }
    }

    class CustomHeaderHolder extends RecyclerView.ViewHolder {

        FlowLayout flowLayout;
        public CustomHeaderHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.list_item_custom_flow);

            // Cards are built only when the holder is created, from the tag list this adapter was
            // given.
            for (int i = 0; i != tags.size(); i++) {
                // The card is inflated with no parent, so its flow layout params are set by hand
                // before it is added.
                View view = View.inflate(activity, R.layout.list_item_custom_header_card, null);
                CardView cardView = (CardView)view;
                TextView textView = (TextView) cardView.findViewById(R.id.list_item_custom_header_card_text);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, 20 on each side.
                layoutParams.rightMargin = 20;
                layoutParams.leftMargin = 20;
                layoutParams.topMargin = 20;
                layoutParams.bottomMargin = 20;
                cardView.setLayoutParams(layoutParams);
                flowLayout.addView(cardView);

                String tag = tags.get(i);
                textView.setText(tag);
                textView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                // The index modulo 8 cycles the colours: the ninth tag, i = 8, reuses the first
                // colour.
                cardView.setCardBackgroundColor(activity.getResources().getColor(cardColors[i % cardColors.length]));
            }

            View customBtn = itemView.findViewById(R.id.list_item_custom_btn);
            customBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TailorActivity.start(activity);
                }
            });
        }
    }
}
