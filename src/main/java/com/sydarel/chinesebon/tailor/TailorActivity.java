/*
 * Hosts a questionnaire as a stack of TailorFragment pages in one container. When a page reports a
 * next question id, a new page is pushed on top. When a page reports joined choice ids, they are
 * posted to the server, and a non-null User reply updates the current user's profile and replaces
 * this screen with CustomActivity. fragmentStack mirrors the pages added to the container, and the
 * Up arrow, shown only when more than one page is stacked, pops the top page. The Back key and the
 * finish menu item both close the whole flow with a bottom-exit transition instead of popping.
 */
package com.sydarel.chinesebon.tailor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.courses.custom.CustomActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.LinkedList;
import java.util.List;

public class TailorActivity extends AppCompatActivity implements Response.ErrorListener,Response.Listener<User>, 
        TailorFragment.OnTailorInteractionListener {
    /**
     * Pages in the order they were added, with the last one on screen. Pages are added over each
     * other and not put on the fragment back stack, so this list is the only record of which page
     * to remove on Up.
     */
    private LinkedList<Fragment> fragmentStack;


    /**
     * Opens with the enter-from-bottom transition, matching the exit-to-bottom used when the flow
     * closes.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity,TailorActivity.class);
        activity.startActivity(intent);
        ChineseBon.enterFromBottom(activity);
    }

    private void setHomeUpEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * The first page is added without animation because the size is 1. Later pages slide in from
     * the right over the earlier ones, which stay in the container underneath.
     */
    private void pushFragment(String questionId) {
        if (fragmentStack == null) {
            fragmentStack = new LinkedList<>();
        }
        Fragment fragment=TailorFragment.newInstance(questionId);
        fragmentStack.add(fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentStack.size() > 1) {
            transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        }
        transaction.add(R.id.activity_tailor_container, fragment);
        transaction.commit();
        setHomeUpEnabled(fragmentStack.size() > 1);
    }

    private void submitAnswers(String choiceIds) {
        // The reply comes back to this activity's onResponse or onErrorResponse.
        // ChineseBon.currentUser must already be set.
        ApiRequests.saveQuestionChoices(this,this,ChineseBon.currentUser.getUserId(),choiceIds);
    }

    /**
     * Does nothing on an empty stack. Up is hidden once a single page remains, so the first
     * question is not normally popped this way.
     */
    private void popFragment(){
        if(fragmentStack==null || fragmentStack.size()<=0){
            return;
        }
        Fragment fragment=fragmentStack.removeLast();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations( R.anim.translate_left_out, R.anim.translate_right_out);
        transaction.remove(fragment);
        transaction.commit();
        setHomeUpEnabled(fragmentStack.size()>1);
    }

    /**
     * Finishes after starting CustomActivity so that Back from there does not return to the
     * questionnaire.
     */
    private void openCustomActivity(){
        CustomActivity.start(this);
        finish();
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this,volleyError.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(User user) {
        // A null user leaves the questionnaire on screen with no message.
        if(user!=null){
            ChineseBon.currentUser.setProfile(user.getProfile());
            openCustomActivity();
        }
    }

    @Override
    public void onNextQuestion(String questionId) {
        pushFragment(questionId);
    }

    @Override
    public void onSubmit(String choiceIds) {
        submitAnswers(choiceIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailor);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A fresh start always begins at question "0". After recreation the system has already
        // re-added the pages, so pushing again would duplicate them.
        if (savedInstanceState == null) {
            pushFragment("0");
        } else {
            // Rebuild the stack from the fragments the system restored.
            fragmentStack = new LinkedList<>();
            // The result may be null, and other fragments may be listed, so only non-null pages in
            // the tailor container are kept, in the manager's list order.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment restoredFragment : restored) {
                    if (restoredFragment != null && restoredFragment.getId() == R.id.activity_tailor_container) {
                        fragmentStack.add(restoredFragment);
                    }
                }
            }
            setHomeUpEnabled(fragmentStack.size() > 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole flow rather than stepping back a question. Stepping back is done
        // only through the Up arrow.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            ChineseBon.exitToBottom(this);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After either branch the item is still passed to the superclass, and its result is
        // returned.
        if(id==android.R.id.home){
            popFragment();
        }else if (id == R.id.action_finish) {
            finish();
            ChineseBon.exitToBottom(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume under the same page name.
        Analytics.getInstance().onPause(this, "Tailor Screen");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Tailor Screen");
    }
}
