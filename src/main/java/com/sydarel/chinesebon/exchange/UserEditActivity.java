/*
 * Edits the logged-in user's nickname, sex, country and birthday and saves them through
 * ApiRequests.editUserInfo. Each picker stores its choice in a pending field (nickname, sex,
 * countryId, birthdayTimestamp) and updates its label without touching the user object.
 * saveProfile copies only the non-null pending fields onto the shared ChineseBon.currentUser and
 * sends it, and this activity's own onResponse and onErrorResponse receive the outcome. The
 * country list is fetched on create and is needed both for the country label and for the country
 * dialog; leaving through the up arrow opens a confirm dialog whose cancel returns result -100.
 */
package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Country;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.CountryResponse;
import com.sydarel.chinesebon.login.RegisterActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserEditActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<User> {

    private TextView nicknameView;

    private TextView countryView;
    private TextView birthdayView;
    private View maleView, femaleView;

    /**
     * Pending edits as strings: null means untouched, and saveProfile skips it. sex holds 1 for
     * male and 2 for female.
     */
    private String nickname;
    private String countryId;
    private String sex;
    private String birthdayTimestamp;

    /**
     * A Country instance that saveProfile fills from countryId and the two names picked in the
     * dialog.
     */
    Country country;
    String countryNameEn;
    String countryNameZh;

    /**
     * Birthday as the year-month-day text built in the date picker, without zero padding, such as
     * 1990-5-7; it is sent separately in editUserInfo.
     */
    private String birthdayDate = null;

    /**
     * Country list from the server; it stays null until loadCountries succeeds.
     */
    private List<Country> countries;

    /**
     * The same object as ChineseBon.currentUser, so saveProfile's setters change the app-wide user
     * before the request is sent.
     */
    private User user;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserEditActivity.class);
        activity.startActivityForResult(intent, 166);
    }

    private void showCountry(String countryId) {
        // Shows -- when the id is empty or the list has not loaded. Otherwise it scans every
        // country and keeps the last name whose id equals the parsed id, in Chinese or English by
        // locale; with no match the label stays --. countryId must be numeric text, or parseInt
        // throws.
        if (TextUtils.isEmpty(countryId) || countries == null || countries.size() <= 0) {
            countryView.setText("--");
        } else {

            String countryName = "--";
            int id = Integer.parseInt(countryId);
            for (int idx = 0; idx < countries.size(); idx++) {
                Country country = countries.get(idx);
                countryName = country.getId() == id ? (ChineseBon.checkChineseLocale(this) ? country.getNameZh() : country.getNameEn()) : countryName;
            }

            countryView.setText(countryName);

        }
    }

    private void setSex(boolean male) {
        if (male) {
            maleView.setSelected(true);
            femaleView.setSelected(false);
            sex = "1";
        } else {
            maleView.setSelected(false);
            femaleView.setSelected(true);
            sex = "2";
        }
    }

    private void loadUser() {
        // Returns before reading currentUser when logged out, so the labels keep their layout
        // text.
        if (!ChineseBon.isLoggedIn()) {
            return;
        }
        user = ChineseBon.currentUser;

        Integer sex = user.getSex();
        String nickname = user.getNickname();
        String countryId = user.getCountry();
        Long birthday = user.getBirthday();

        // An unset sex (null or 0) selects neither, so it stays unset on save; any other value than
        // 1 shows as female.
        if (sex != null && sex != 0) {
            setSex(sex == 1 ? true : false);
        }
        nicknameView.setText(TextUtils.isEmpty(nickname) ? "--" : nickname);

        showCountry(countryId);

        // The birthday label is set only when a birthday exists, in yyyy/MM/dd form, unlike the
        // year-month-day text the picker shows after a change.
        if (birthday != null) {
            String birthdayText = new SimpleDateFormat("yyyy/MM/dd").format(new Date(birthday));
            birthdayView.setText(TextUtils.isEmpty(birthdayText) ? "--" : birthdayText);
        }

    }

    private void showExitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.RepleyDialogStyle).create();

        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A custom layout replaces the dialog content, so the buttons are looked up in the window.
        window.setContentView(R.layout.view_dialog_save_introduction);

        TextView cancel = (TextView) window.findViewById(R.id.view_dialog_course_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel discards every pending edit and leaves with result -100; the submit
                // button only closes the dialog, so the user stays on this screen.
                UserEditActivity.this.cancelEdit();
            }
        });
        TextView save = (TextView) window.findViewById(R.id.view_dialog_course_submit);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showNicknameDialog() {
        View view = View.inflate(this, R.layout.dialog_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.exchange_setting_input_name).setIcon(R.mipmap.app_logo)
                .setView(view).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                // Rejects empty names, a name equal to the current nickname and names that
                // RegisterActivity.containsSpecialChars flags; only an accepted name becomes the
                // pending nickname.
                if (TextUtils.isEmpty(name)) {

                    Toast.makeText(UserEditActivity.this, R.string.exchange_setting_name_empty, Toast.LENGTH_SHORT).show();
                } else if (name.equals(ChineseBon.currentUser.getNickname())) {
                    Toast.makeText(UserEditActivity.this, R.string.exchange_setting_name_repeat, Toast.LENGTH_SHORT).show();
                } else if (RegisterActivity.containsSpecialChars(name)) {
                    Toast.makeText(UserEditActivity.this, R.string.nickname_reg, Toast.LENGTH_SHORT).show();
                } else {
                    nicknameView.setText(name);
                    nickname = name;
                    dialog.dismiss();
                }
            }
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    private void showCountryDialog() {

        if (countries != null && countries.size() > 0) {

            // Preselects the user's saved country, not a pending pick; an empty id leaves no item
            // checked (-1).
            String currentCountryId = user.getCountry();

            int id = -1;
            if (!TextUtils.isEmpty(currentCountryId))
                id = Integer.parseInt(currentCountryId);

            int checkedItem = -1;
            String[] countriesStr = new String[countries.size()];

            for (int idx = 0; idx < countries.size(); idx++) {
                Country country = countries.get(idx);
                // The id >= 0 guard keeps the -1 no-country marker from matching any entry.
                if (id >= 0 && country.getId() == id)
                    checkedItem = idx;

                if (ChineseBon.checkChineseLocale(this))
                    countriesStr[idx] = country.getNameZh();
                else
                    countriesStr[idx] = country.getNameEn();
            }

            new android.support.v7.app.AlertDialog.Builder(this).setTitle(getString(R.string.exchange_setting_nationality)).setSingleChoiceItems(
                    countriesStr, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the picked id and both names as pending values for
                            // saveProfile, then redraws the label from this activity's list.
                            countryId = ChineseBon.countries.get(which).getId() + "";
                            int id = countries.get(which).getId();

                            countryNameEn = ChineseBon.countries.get(which).getNameEn();
                            countryNameZh = ChineseBon.countries.get(which).getNameZh();
                            showCountry(id + "");
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void loadCountries() {
        // Fetches only when no list is held; in onCreate that is always the case, since the list
        // starts out null.
        if (countries == null || countries.size() <= 0) {
            ApiRequests.loadCountries(new Response.Listener<CountryResponse>() {
                @Override
                public void onResponse(CountryResponse countryResponse) {

                    // Only a SUCCESS code stores the list. The label is then redrawn, because
                    // loadUser has usually shown -- already while the list was missing.
                    if ("SUCCESS".equals(countryResponse.getCode())) {
                        countries = countryResponse.getData();
                        showCountry(user.getCountry());
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("volleyError:" + error.getMessage());
                }
            });
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores this activity's edited user object, not the response object, as the current user,
     * then returns RESULT_OK (set before finishing, so that the caller gets it).
     */
    @Override
    public void onResponse(User user) {
        ChineseBon.currentUser = this.user;
        setResult(RESULT_OK);
        this.finish();
        ChineseBon.exitToRight(this);
        finish();
    }

    public void saveProfile() {

        // All pending values are applied to the shared user before the request. The country also
        // gets a Country object that holds the id and the names chosen in the dialog.
        if (countryId != null) {
            user.setCountry(countryId);
            if (country == null) {
                country = new Country();
            }
            country.setId(Integer.parseInt(countryId));
            country.setNameEn(countryNameEn);
            country.setNameZh(countryNameZh);
            user.setCountryDic(country);
        }

        if (sex != null) {
            user.setSex(Integer.parseInt(sex));
        }
        if (nickname != null) {
            user.setNickname(nickname);
        }
        // birthdayTimestamp is the string form of DateUtils2.parseDate's result, and parseLong
        // turns it back into the stored birthday.
        if (birthdayTimestamp != null) {
            user.setBirthday(Long.parseLong(birthdayTimestamp));
        }
        // This activity is both the success and the error listener. birthdayDate is passed
        // alongside the user and is null when the birthday was not changed.
        ApiRequests.editUserInfo(this, this, this.user, birthdayDate);

    }

    public void cancelEdit() {
        Intent intent = new Intent();
        // -100 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a caller can tell an
        // abandoned edit apart from both.
        setResult(-100, intent);
        finish();
        ChineseBon.exitToRight(this);
    }

    public void showBirthdayPicker() {
        int year, month, day;

        // The picker starts from a pending pick if there is one, else from the saved birthday,
        // else from now when neither exists or the value is not positive.
        Long birthday = birthdayTimestamp != null ? Long.valueOf(birthdayTimestamp) : user.getBirthday();

        birthday = (birthday == null || birthday <= 0) ? System.currentTimeMillis() : birthday;

        Date date = new Date(birthday);
        // getYear() counts from 1900, so adding 1900 gives the calendar year; getMonth() is
        // already zero-based, as DatePickerDialog expects.
        year = date.getYear() + 1900;
        month = date.getMonth();
        day = date.getDate();

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is zero-based, so 1 is added for the text; picking the fifth
                        // month and seventh day gives the form year-5-7.
                        UserEditActivity.this.birthdayDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        long timeStamp = DateUtils2.parseDate(birthdayDate);

                        // Keeping the timestamp as a string lets saveProfile's null check tell
                        // whether a date was picked.
                        UserEditActivity.this.birthdayTimestamp = timeStamp + "";
                        birthdayView.setText(TextUtils.isEmpty(birthdayDate) ? "--"
                                : birthdayDate);
                    }
                }, year, month, day);

        // Future dates cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onClick(View view) {

        // Routes clicks from the two sex views and the three row containers registered in
        // onCreate.
        switch (view.getId()) {
            case R.id.sex_male:
                setSex(true);
                break;
            case R.id.sex_female:
                setSex(false);
                break;
            case R.id.username_parent:
                showNicknameDialog();
                break;
            case R.id.country_parent:
                showCountryDialog();
                break;
            case R.id.birthday_parent:
                showBirthdayPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Read before any dialog can open; showCountryDialog, showBirthdayPicker and saveProfile
        // all use it.
        user = ChineseBon.currentUser;

        View maleLayout = this.findViewById(R.id.sex_male);
        View femaleLayout = this.findViewById(R.id.sex_female);
        maleView = maleLayout;
        femaleView = femaleLayout;
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        nicknameView = (TextView) this.findViewById(R.id.username);
        countryView = (TextView) this.findViewById(R.id.country);
        birthdayView = (TextView) this.findViewById(R.id.birthday);

        View usernameContainer = findViewById(R.id.username_parent);
        View countryContainer = findViewById(R.id.country_parent);
        View birthdayContainer = findViewById(R.id.birthday_parent);

        usernameContainer.setOnClickListener(this);
        countryContainer.setOnClickListener(this);
        birthdayContainer.setOnClickListener(this);

        // loadCountries is asynchronous, so loadUser normally runs first and shows -- for the
        // country until the response redraws it.
        loadCountries();
        loadUser();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting_edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up asks for confirmation instead of leaving, while the save item sends the profile and
        // plays the exit animation at once, before the server answers.
        if (id == android.R.id.home) {
            showExitDialog();
        } else if (id == R.id.setting_edit_head) {
            saveProfile();
            ChineseBon.exitToRight(this);
        }

        // Every item is reported as handled, so none reaches the superclass.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "UserEdit Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "UserEdit Screen");
    }
}
