/*
 * Builds the settings screen: a fixed list of entries whose tap position picks a child screen, a
 * customer-chat window or a test classroom, plus a sign-out button. On creation it wires the list
 * and asks the server for the current user's email state, stores it on the shared current user and
 * redraws the list. Signing out clears the shared user, saved credentials and chat session, then
 * returns a result code to the screen that started this one. The list is also redrawn on every
 * resume.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.TestInterClassRoom;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.login.TermsActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.SettingAdapter;
import com.sydarel.chinesebon.widget.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting interface entrance.
 */
public class SettingActivity extends RightOutBaseAppCompatActivity {

    Toolbar toolbar;

    ScrollListView listView;

    Button signOutButton;

    /**
     * Created in initViews and read by the state reply and by onResume, which both skip it while
     * it is null.
     */
    SettingAdapter settingAdapter;

    // 0 marks an entry without a title.
    int[] menuItems = {
            R.string.setting_edit_profile,
            R.string.setting_email,
            R.string.setting_change_password,
            0,
            R.string.setting_consult_course_advisor,
            R.string.classroom_test,
            R.string.setting_send_feed_back,
            R.string.setting_about_chinese_bon,
            R.string.setting_terms_of_service
    };

    /**
     *
     * @param activity start activity.
     * @param resultCode request code used for startActivityForResult.
     */
    public static void start(Activity activity, int resultCode){
        Intent intent = new Intent(activity, SettingActivity.class);
        // The value passed as resultCode is used as the request code; after sign-out the caller's
        // onActivityResult receives it together with HomeActivity.loginResultCode.
        activity.startActivityForResult(intent, resultCode);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * open VideoChat view.
     */
    private void openTestClassRoom() {
        // Asks the server for a test classroom keyed by the signed-in user's id, so currentUser
        // must be non-null here; a null reply or any error leaves the screen as it is.
        ApiRequests.checkInterClassRoom(new Response.Listener<TestInterClassRoom>() {
            @Override
            public void onResponse(TestInterClassRoom response) {
                if (response != null) {
                    String channel = response.getChannel();
                    String room = response.getRoom();
                    VideoChatViewActivity.launchTest(SettingActivity.this, channel, room);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, ChineseBon.currentUser.getUserId());
    }

    /**
     * open customer chat view.
     */
    private void openCustomerChat() {
        ChatParamsBody chatParamsBody = new ChatParamsBody();
        chatParamsBody.startPageTitle = "设置页";
        chatParamsBody.startPageUrl = "http://www.app.example";

        chatParamsBody.itemparams.appgoodsinfo_type = 0;
        chatParamsBody.itemparams.clientgoodsinfo_type = 0;
        chatParamsBody.itemparams.clicktoshow_type = 0;

        // The outcome is known only from the return code of startChat.
        int startChat = Ntalker.getInstance().startChat(this.getApplicationContext(),
                "YOUR_NTALKER_SETTING_ID", "", null, null, chatParamsBody);
        // A return of 0 is treated as success; any other value is logged as the error code.
        if( startChat == 0){
            Log.e("TAG", "打开聊窗成功");
        }else{
            Log.e("TAG", "打开聊窗失败，错误码:" + startChat);
        }
    }

    /**
     * help function to init views.
     */
    public void initViews(){
        listView = (ScrollListView) findViewById(R.id.setting_items_list_view);
        signOutButton = (Button)findViewById(R.id.setting_sign_out_btn);
        signOutButton.setTextColor(Color.WHITE);

        // The adapter gets the same array that the click handler below indexes, so a row's
        // position is its index in menuItems.
        settingAdapter = new SettingAdapter(this, menuItems);
        listView.setAdapter(settingAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow the menuItems order: inserting, removing or moving an entry shifts
                // every later position, so this switch must change with the array. Position 3, the
                // untitled entry, has no case and its tap does nothing.
                switch (position){
                    case 0:
                        EditProfileActivity.start(SettingActivity.this);
                        break;
                    case 1:
                        VerificationEmailAct.start(SettingActivity.this);
                        break;
                    case 2:
                        ResetPasswordSettingAct.start(SettingActivity.this);
                        break;
                    case 4:
                        openCustomerChat();
                        break;
                    case 5:
                        openTestClassRoom();
                        break;
                    case 6:
                        FeedBackAct.start(SettingActivity.this);
                        break;
                    case 7:
                        AboutUsAct.start(SettingActivity.this);
                        break;
                    case 8:
                        TermsActivity.start(SettingActivity.this);
                        break;
                }
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the shared user cleared, a state reply still in flight from
                // refreshUserState sees null and skips its update.
                ChineseBon.currentUser = null;
                PreferenceStore.savePassword("");
                PreferenceStore.saveEmail("");
                ChatManager.getInstance().logout();
                ChatManager.getInstance().unregisterListeners();
                // The result must be set before finish so the starting screen receives
                // loginResultCode.
                SettingActivity.this.setResult(HomeActivity.loginResultCode);
                SettingActivity.this.finish();
                ChineseBon.exitToRight(SettingActivity.this);
            }
        });
    }

    /**
     * update user state.
     */
    public void refreshUserState(){
        // Runs only with a signed-in user, since the request is keyed by that user's id.
        if(ChineseBon.currentUser != null){
            ApiRequests.loadEmailState(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The user is checked again because sign-out can clear it while the
                        // request runs; a reply without SUCCESS changes nothing.
                        if(jsonObject.optString("code").equals("SUCCESS") && ChineseBon.currentUser != null){
                            // getJSONObject throws when data is missing, which lands in the catch
                            // below; optInt gives 0 when state is absent, so such a reply stores
                            // 0.
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            int userStateNumber = jsonObjectData.optInt("state");//1: email verified
                            ChineseBon.currentUser.setState(userStateNumber);
                            ChineseBon.logInfo(response + userStateNumber);
                            // Redraws the rows after the state changes; a reply with state 1 marks
                            // the email as verified, which VerificationEmailAct also reads.
                            if(settingAdapter != null){
                                settingAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors are ignored and the stored state is left as it was.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, ChineseBon.currentUser.getUserId() + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // initViews creates the adapter that the state reply redraws; the reply also tolerates a
        // null adapter.
        initViews();

        refreshUserState();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled, closing the screen with the slide-out
        // animation; returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same screen name as onResume.
        Analytics.getInstance().onPause(this, "Setting Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Setting Screen");

        // Redraws rows on every return, so they reflect any change to the shared user made while
        // another screen was on top.
        if(settingAdapter != null){
            settingAdapter.notifyDataSetChanged();
        }
    }
}
