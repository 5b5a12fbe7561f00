package com.sydarel.chinesebon.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;


import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the account tests: the signed-out start, a fresh account of the test's own, and
 * clicking or filling the views a user would.
 */
public final class AccountStandIn {

    private AccountStandIn() {
    }

    /**
     * Starts the app with no account stored, then the sign-in prompt (sign in, sign up, social
     * sign-in) that home shows to nobody signed in.
     */
    public static LoginRegisterActivity startSignedOut() throws Exception {
        PreferenceStore.markStartUpDone();
        HomeActivity home = StandIn.next(StandIn.startSplash(), HomeActivity.class);
        return StandIn.next(home, LoginRegisterActivity.class);
    }

    /** Registers a new account of the test's own (password typed as given) on the server. */
    public static User newAccount(String password) throws Exception {
        final AtomicReference<User> user = new AtomicReference<User>();
        ApiRequests.registerUser(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                user.set(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error.getMessage());
            }
        }, "Pat", "pat" + System.nanoTime() + "@lessons.org", Md5Util.md5(password), "8");
        StandIn.awaitRequests();
        assertNotNull(user.get());
        return user.get();
    }

    /** Starts the app as a returning user with this account stored: home signed in. */
    public static HomeActivity startSignedInAs(User user) throws Exception {
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail(user.getEmail());
        PreferenceStore.savePassword(user.getPassword());
        return StandIn.next(StandIn.startSplash(), HomeActivity.class);
    }

    /** Clicks the view that shows this text. */
    public static void click(Activity activity, int textId) {
        View view = withText(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull("no view shows " + activity.getString(textId), view);
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
