/*
 * Displays the profile of one teacher or student, identified by the "userId" intent extra.
 * onCreate sets up the toolbar and bindViews caches every view. loadUser then fetches the user
 * through ApiRequests.loadUserInfo, and on success bindUser fills each view from the returned
 * User. An error response or a null user changes nothing, so the views keep their layout defaults.
 */
package com.sydarel.chinesebon.courses.info;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Country;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.http.ApiRequests;

//老师与学生的个人信息
public class PersonalInfoActivity extends RightOutBaseAppCompatActivity {
    private SimpleDraweeView headView;
    private TextView nameView;
    private TextView ageView;
    private ImageView sexView;
    private TextView introView;
    private TextView languageView;
    private TextView birthdayView;
    private TextView nationalityView;
    private TextView timezoneView;
    /**
     * Read from the "userId" extra; this class has no open helper, so the caller must put that
     * extra itself.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the shadow under the toolbar.
            actionBar.setElevation(0.0f);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        userId = getIntent().getStringExtra("userId");
        // bindViews must run before loadUser, because bindUser writes to the view fields that
        // bindViews assigns.
        bindViews();
        loadUser();
    }
    private void bindViews() {
        headView = (SimpleDraweeView) findViewById(R.id.activity_personal_info_headview);
        nameView = (TextView) findViewById(R.id.activity_personal_info_name);
        ageView = (TextView) findViewById(R.id.activity_personal_info_age);
        sexView = (ImageView) findViewById(R.id.activity_personal_info_sex);
        introView = (TextView) findViewById(R.id.activity_personal_info_introduction);
        languageView = (TextView) findViewById(R.id.activity_personal_info_language);
        birthdayView = (TextView) findViewById(R.id.activity_personal_info_birthday);
        nationalityView = (TextView) findViewById(R.id.activity_personal_info_nationality);
        timezoneView = (TextView) findViewById(R.id.activity_personal_info_timezone);
    }

    private void loadUser() {
        ApiRequests.loadUserInfo(new Response.Listener<User>() {
            @Override
            public void onResponse(User user) {
                if(user != null) {
                    bindUser(user);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, userId);
    }

    private void bindUser(final User user) {

        String imageUrl = user.getImageUrl();
        // Relative image paths get storageBaseUrl prepended. For example, "avatar/1.png" becomes
        // storageBaseUrl + "avatar/1.png", while a value starting with "http" or an empty value is
        // passed on unchanged.
        if(!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = ApiRequests.storageBaseUrl + imageUrl;
        }
        headView.setImageURI(imageUrl);
        // Name, age, language and time zone are set only when a value is present. Otherwise the
        // layout's own text stays, whereas brief, birthday and nationality fall back to "--".
        if(!TextUtils.isEmpty(user.getNickname())) {
            nameView.setText(user.getNickname());
        }

        // An age of 0 or below counts as unknown and is not shown.
        if(user.getAge() > 0) {
            ageView.setText(user.getAge()+"");
        }

        // Only a sex value of 1 shows the male icon. Null, 2 or any other value shows the female
        // icon.
        if(user.getSex() == null || user.getSex() != 1) {
            sexView.setImageDrawable(getResources().getDrawable(R.mipmap.female));
        } else {
            sexView.setImageDrawable(getResources().getDrawable(R.mipmap.male));
        }
        introView.setText(TextUtils.isEmpty(user.getBrief())?"--":user.getBrief());

        if(!TextUtils.isEmpty(user.getLanguage())) {
            languageView.setText(user.getLanguage());
        }
        Long birthday = user.getBirthday();
        // A null birthday shows "--"; otherwise DateUtils2 formats the stored Long value.
        birthdayView.setText(birthday == null?"--":DateUtils2.formatDate(birthday));

        Country countryDic = user.getCountryDic();
        // Nationality defaults to "--" when no country is attached. Otherwise it uses the Chinese
        // name under a Chinese locale and the English name in every other case.
        String nationality = "--";
        if(countryDic != null) {
            if(ChineseBon.checkChineseLocale(this)) {
                nationality = countryDic.getNameZh();
            } else {
                nationality = countryDic.getNameEn();
            }
        }
        nationalityView.setText(nationality);
        String zoneName = user.getZoneName();
        if(!TextUtils.isEmpty(zoneName)) {
            timezoneView.setText(zoneName);
        }
    }
}
