/*
 * Displays a static course info layout; onCreate only inflates activity_user_course_one_info and
 * attaches no data, listeners or other behavior.
 */
package com.sydarel.chinesebon.user.courses.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydarel.chinesebon.R;

public class UserCourseOneInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_course_one_info);
    }
}
