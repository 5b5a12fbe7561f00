/*
 * Settings screen with two rows, each opening an editor for the signed-in user. Tapping the basic
 * row opens UserEditActivity. Tapping the introduction row opens EditIntroductionAct with the
 * current introduction. The rows are not filled from a returned result. onResume reads the
 * nickname and introduction from ChineseBon.currentUser every time the screen shows, so it shows
 * whatever the editors stored there.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.exchange.UserEditActivity;

/**
 * Edit profile, from the settings list: the basic details (nickname, sex, country, birthday) open
 * UserEditActivity, the introduction opens EditIntroductionAct. Both rows show the signed-in user.
 */
public class EditProfileActivity extends RightOutBaseAppCompatActivity implements View.OnClickListener {

    /**
     * Passed to EditIntroductionAct.start; this class does not read a result for it, since
     * onResume refreshes the row.
     */
    private static final int REQUEST_INTRODUCTION = 164;

    private TextView nameView;
    private TextView introductionView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditProfileActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // the theme's action bar (no toolbar of its own)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameView = (TextView) findViewById(R.id.edit_profile_name);
        introductionView = (TextView) findViewById(R.id.edit_profile_introduction);
        findViewById(R.id.edit_profile_basic_layout).setOnClickListener(this);
        findViewById(R.id.edit_profile_introduction_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows what the edit screens saved into the current user.
        nameView.setText(ChineseBon.currentUser.getNickname());
        String brief = ChineseBon.currentUser.getBrief();
        // A null or empty introduction shows the placeholder text instead.
        introductionView.setText(TextUtils.isEmpty(brief) ? getString(R.string.edit_profile_no_introduction) : brief);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows have this listener, so any other id here is the introduction row.
        if (v.getId() == R.id.edit_profile_basic_layout) {
            UserEditActivity.start(this);
        } else {
            // The current introduction is passed so the editor opens with it.
            EditIntroductionAct.start(this, REQUEST_INTRODUCTION, ChineseBon.currentUser.getBrief());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes with the slide-out transition used across these screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
