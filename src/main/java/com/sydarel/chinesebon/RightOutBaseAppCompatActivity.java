package com.sydarel.chinesebon;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that slides out to the right when the user goes back.
 */
public class RightOutBaseAppCompatActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ChineseBon.exitToRight(this);
    }
}
