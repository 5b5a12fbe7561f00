package com.sydarel.chinesebon.login;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the sign-in and sign-up screens: the Up arrow in their toolbar closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
