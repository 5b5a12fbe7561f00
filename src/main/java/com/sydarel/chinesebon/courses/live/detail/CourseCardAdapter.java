/*
 * Binds a list of Course objects to card rows in a RecyclerView. Each row shows the course title,
 * its language and an image whose address is a storage base URL plus the course's image path.
 * Tapping a row opens the course screen for that course's service id. The adapter holds the list
 * reference it was given, so changes made to that list appear after a notify call.
 */
package com.sydarel.chinesebon.courses.live.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;

import java.util.List;

public class CourseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both getItemCount and onBindViewHolder read this list, so the layout manager's positions
     * index straight into it.
     */
    private List<Course> courses;
    /**
     * This must be an Activity, because the row click handler casts it to one.
     */
    Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public CourseCardAdapter(Context context, List<Course> courses) {
        this.courses = courses;
        this.context = context;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this call throws.
        return courses.size();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Course course = courses.get(position);
		CardViewHolder cardViewHolder = (CardViewHolder) holder;
		// Only a value of exactly 1 sets the flag. The title's current pixel size is read before
		// the text is set and is passed to the helper with the flag.
		boolean isChinesebon = course.getIsChinesebon() == 1 ? true : false;
		float textSize = cardViewHolder.titleView.getTextSize();
		ChineseBon.setTextViewText(context, cardViewHolder.titleView, course.getProductName(),
				isChinesebon, textSize);
        cardViewHolder.speaksView.setText(course.getLanguage());
		// Colours are set on every bind because holders are recycled between rows.
		cardViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.home_text_title));
		cardViewHolder.speaksView.setTextColor(context.getResources().getColor(R.color.home_text_content));
        // Each bind replaces the listener on the reused layout. Because course is final, the new
        // listener opens this row's own course and not a course from an earlier bind.
        cardViewHolder.homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast throws ClassCastException on tap if the adapter was built with a
				// context that is not an Activity.
				CourseActivity.start((Activity) context, course.getServiceId());
			}
		});
		// No separator is added, so the stored image path must match how the base URL ends.
		String imgUrl = ApiRequests.storageBaseUrl + course.getImgUrl();
        cardViewHolder.imageView.setImageURI(imgUrl);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_card_item, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated card so binds do not repeat the findViewById
     * calls.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {

        final CardView cardView;
		public final LinearLayout homeLayout;
        final TextView titleView;
        final SimpleDraweeView imageView;
        final TextView speaksView;

		public CardViewHolder(View itemView) {
            super(itemView);
            // The root of list_item_card_item must be a CardView, or this cast throws.
            cardView = (CardView) itemView;
			this.homeLayout = (LinearLayout) itemView.findViewById(R.id.list_item_card_home);
            titleView = (TextView) itemView.findViewById(R.id.list_item_card_item_title);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.list_item_card_item_image);
            speaksView = (TextView) itemView.findViewById(R.id.list_item_card_item_speaks);
        }
    }

}
