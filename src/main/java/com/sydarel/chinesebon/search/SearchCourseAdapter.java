/*
 * Binds a caller-owned list of SearchCourse entries into search result rows, each with a rounded
 * cover image, a title, and a line made from a default teacher-speak string plus the course
 * language. addItems appends to that same list, so the owner must call notifyDataSetChanged
 * afterwards for the list to redraw. getView builds a fresh row and holder on every call and
 * starts a Volley image load through the shared NetworkManager. Clicking a row opens
 * CourseActivity for that row's course id.
 */
package com.sydarel.chinesebon.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SearchCourse;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.widget.RoundImageView;

import java.util.List;

public class SearchCourseAdapter extends BaseAdapter {
    private Activity activity;
    private List<SearchCourse> courses;
    /**
     * The list is stored by reference, so changes made by the caller or by addItems show up in
     * getCount and getView.
     */
    public SearchCourseAdapter(Activity activity,List<SearchCourse> courses){
        this.activity=activity;
        this.courses=courses;
    }

    public void addItems(List<SearchCourse> items) {
        courses.addAll(items);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes when items are inserted ahead of it.
        return position;
    }

    class CourseViewHolder{
       public RoundImageView courseImage;
       public TextView titleView;
       public TextView speakView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchCourse course = courses.get(position);
        // 每次都重新创建条目视图
        convertView = View.inflate(activity, R.layout.list_item_search_result_course, null);
        final CourseViewHolder holder=new CourseViewHolder();
        holder.courseImage = (RoundImageView) convertView.findViewById(R.id.list_item_search_course_image);
        holder.titleView = (TextView) convertView.findViewById(R.id.list_item_search_course_title);
        holder.speakView = (TextView) convertView.findViewById(R.id.list_item_search_course_speak);
        if (!TextUtils.isEmpty(course.getCourseName())) {
            // The title view's current text size from the layout is passed to
            // ChineseBon.setTextViewText along with the name.
            float titleLength = holder.titleView.getTextSize();
            ChineseBon.setTextViewText(activity, holder.titleView, course.getCourseName(), false, titleLength);
        } else {
            holder.titleView.setText("");
        }
        String language = course.getLanguage();
        // An empty or null language leaves only the default resource text, with nothing after it.
        holder.speakView.setText(activity.getResources().getString(R.string.default_teacher_speak) + (TextUtils.isEmpty(language)?"":language));
        String imgUrl = course.getImgUrl();
        String fullImgUrl = ApiRequests.storageBaseUrl + imgUrl;
        Log.e("TAG", "postion= " + position + " imgUrl= " + fullImgUrl);
        // The holder is final so both callbacks can reach its image view. Because each call builds
        // a new view, a request started earlier targets an older view, never this one.
        NetworkManager.getInstance().getImageLoader().get(fullImgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load shows the default course image.
                holder.courseImage.setImageResource(R.mipmap.default_course_search);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this first with a null bitmap when the image is not cached. That
                // leaves the view empty until a later call delivers the loaded bitmap.
                Bitmap bitmap = response.getBitmap();
                holder.courseImage.setImageBitmap(bitmap);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course captured for this position is used, so the click opens the row's own
                // course.
                CourseActivity.start(activity, course.getCourseId());
            }
        });
    return convertView;
    }



}
