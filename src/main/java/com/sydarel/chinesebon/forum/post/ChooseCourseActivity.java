/*
 * Lets the current user check any number of their courses and returns the checked course ids to
 * the caller. start opens it for a result. onCreate loads the courses for ChineseBon.currentUser
 * and installs CourseAdapter and the tap handler only when the list is non-empty. A tap flips the
 * checked flag on that ForumPostCourse, and the adapter shows the check icon from the flag. The OK
 * menu action joins the checked ids with commas into the "coursesId" extra with RESULT_OK, while
 * the up button finishes without a result.
 */
package com.sydarel.chinesebon.forum.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.ForumPostCourse;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.http.bean.ForumPostCourseListResponse;
import com.sydarel.chinesebon.widget.RoundImageView;

import java.util.List;

public class ChooseCourseActivity extends RightOutBaseAppCompatActivity {
    /**
     * Null until the response arrives; the checked state lives on these objects, so it is the
     * selection itself.
     */
    private List<ForumPostCourse> courses;
    private ListView courseList;


    /**
     * Reads courses directly rather than holding its own copy.
     */
    private CourseAdapter adapter;

    /**
     * 1028 is the request code the caller's onActivityResult receives with this result.
     */
    public static void start(Activity from) {
        from.startActivityForResult(new Intent(from, ChooseCourseActivity.class),
                1028);
        ChineseBon.enterFromRight(from);
    }

    /**
     * Installed only after the adapter exists, so the handler can always notify it.
     */
    private void setItemClickListener() {
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag, so a second tap unchecks the row.
                if (courses.get(position).isChecked()) {
                    courses.get(position).setIsChecked(false);
                } else {
                    courses.get(position).setIsChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Example: courses with ids 3, 5 and 8, of which 3 and 8 are checked, give "3,8"; nothing
     * checked gives an empty string, still with RESULT_OK. With no course list, it finishes
     * without setting a result, so the caller gets RESULT_CANCELED.
     */
    private void submitSelection() {
        StringBuilder coursesId=new StringBuilder();
        if(courses!=null&&courses.size()>0){
            for(int i=0;i<courses.size();i++){
                if(courses.get(i).isChecked()){
                    // 第一个选中的课程前不加逗号
                    if (coursesId.length()==0){
                        coursesId.append(courses.get(i).getCourseId());
                    } else {
                        coursesId.append(","+ courses.get(i).getCourseId());
                    }
                }
            }
            String coursesIdResult=coursesId.toString();
            Intent intent = new Intent();
            intent.putExtra("coursesId", coursesIdResult);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            finish();
        }
        ChineseBon.exitToRight(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lanmu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        courseList=(ListView)findViewById(R.id.lanmu_lv);

        // Assumes a logged-in user; a null currentUser would throw here.
        int userId= ChineseBon.currentUser.getUcuserid();

        ApiRequests.loadCoursesByUcUserId(
                new Response.Listener<ForumPostCourseListResponse>() {
                    @Override
                    public void onResponse(ForumPostCourseListResponse response) {
                        // A null response or an empty list leaves the list without an adapter or
                        // tap handler.
                        if(response!=null){
                            courses=response.getData();
                            if(courses!=null&&courses.size()>0) {
                                adapter = new CourseAdapter();
                                courseList.setAdapter(adapter);
                                setItemClickListener();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    // Errors are ignored and the list stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },userId
        );



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_course, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
        } else if(id==R.id.action_choose_course_ok){
            submitSelection();
            ChineseBon.exitToRight(this);
        }


        // Returns true for every item, so each selection counts as handled here.
        return true;
    }

    class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe to read courses here because the adapter is only created once courses is
            // non-empty.
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseViewHolder holder = null;
            ForumPostCourse course=courses.get(position);
            if (convertView == null) {
                convertView = View.inflate(ChooseCourseActivity.this, R.layout.list_item_forum_course, null);
                holder = new CourseViewHolder();
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.list_item_forum_course_check);
                holder.courseImage = (RoundImageView) convertView.findViewById(R.id.list_item_search_course_image);

                holder.titleView = (TextView) convertView.findViewById(R.id.list_item_search_course_title);
                holder.speakView = (TextView) convertView.findViewById(R.id.list_item_search_course_speak);
                convertView.setTag(holder);
            } else {
                holder = (CourseViewHolder) convertView.getTag();
            }

            holder.titleView.setText(course.getCourseName());
            String language=course.getLanguage();
            // The default label is followed by the course language, or by nothing when it is
            // missing.
            holder.speakView.setText(getResources().getString(R.string.default_teacher_speak)+
                    (TextUtils.isEmpty(language)?"":language));
            String imgUrl=course.getImgUrl();
            // Cancels the request started for the row's previous course, so a late image cannot
            // land in a recycled row.
            if (holder.imageRequest != null) {
                holder.imageRequest.cancelRequest();
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                String imageUrl = ApiRequests.storageBaseUrl + imgUrl;
                // Volley's ImageLoader shows the default image while loading and on error, and
                // scales the image to at most 250 by 250.
                holder.imageRequest = NetworkManager.getInstance().getImageLoader().get(
                        imageUrl,
                        ImageLoader.getImageListener(holder.courseImage, R.mipmap.default_course_search, R.mipmap.default_course_search),
                        250, 250);
            } else {
                holder.courseImage.setImageResource(R.mipmap.default_course_search);
            }

            // INVISIBLE keeps the icon's space, so rows do not shift when checked.
            if (course.isChecked()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }

        class CourseViewHolder {

            public ImageView checkIcon;
            public RoundImageView courseImage;
            public TextView titleView;
            public TextView speakView;
            /**
             * Kept so the next bind of this row can cancel the request.
             */
            public ImageLoader.ImageContainer imageRequest;
        }
    }
}
