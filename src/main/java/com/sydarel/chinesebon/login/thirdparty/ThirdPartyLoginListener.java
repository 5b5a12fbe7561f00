/*
 * Bridges ShareSDK's platform login callbacks to the login screen's Handler. On success it sends
 * the platform to the app's third-party login API through Volley. A reply with a "data" object
 * becomes the current User: it is saved to preferences, logged into chat, and the handler gets
 * MESSAGE_HOME. A reply without "data" sends MESSAGE_BIND_ACCOUNT instead, carrying the platform
 * name. Cancel and error callbacks post MESSAGE_CANCEL and MESSAGE_ERROR; a Volley failure only
 * shows a toast.
 */
package com.sydarel.chinesebon.login.thirdparty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.login.LoginActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginListener implements PlatformActionListener {
	/**
	 * Receives every outcome except a Volley failure as a message whose what is one of the
	 * LoginActivity MESSAGE_ constants.
	 */
	Handler handler;
	/**
	 * Used only as the Context for the toast shown on a Volley error.
	 */
	Activity activity;
    public ThirdPartyLoginListener(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

	@Override
	public void onCancel(Platform platform, int action) {
        ChineseBon.logInfo("Cancel");
		handler.sendEmptyMessage(LoginActivity.MESSAGE_CANCEL);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		platform.getDb().getUserName();
		platform.getDb().getUserId();
		platform.getDb().getUserGender();
		platform.getDb().getUserIcon();
        // Copied into a final local so the anonymous listener can put it in the bind-account
        // Bundle.
        final String platformName = platform.getName();
        ApiRequests.loginWithThirdParty(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not valid JSON throws here and ends in MESSAGE_ERROR through
                    // the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    String json = jsonObject.toString();
                    Log.e("TAG","json-> received");
                    // a bound account comes as a "data" object; without one the reply has none
                    if (jsonObject.optJSONObject("data") != null) {

                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson fills User from the "data" object's fields by name; fields missing
                        // from the reply keep their defaults.
                        User user = gson.fromJson(dataJsonObj.toString(), User.class);
                        ChineseBon.currentUser = user;
                        PreferenceStore.saveEmail(user.getEmail());
                        PreferenceStore.savePassword(user.getPassword());
                        // The id is stored as its decimal text, so an id of 42 is saved as "42".
                        PreferenceStore.saveUserId(user.getUserId() + "");
                        ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), null);
                        // Sent only after currentUser and the preferences are set, so the handler
                        // sees the logged-in state when it runs.
                        handler.sendEmptyMessage(LoginActivity.MESSAGE_HOME);
                        Log.e("TAG","if-> ");
                    } else {
                        // no account bound to this platform yet
                        Message message = Message.obtain();
                        message.what = LoginActivity.MESSAGE_BIND_ACCOUNT;
                        Bundle bundle = new Bundle();
                        bundle.putString("pn", platformName);
                        message.setData(bundle);
                        // Only the name goes in the Bundle; the Platform object itself is left in
                        // this static for whoever handles MESSAGE_BIND_ACCOUNT.
                        ChineseBon.sharePlatform = platform;
                        Log.e("TAG","else-> ");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(LoginActivity.MESSAGE_ERROR);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG","error-failed-> "+error.getMessage());
                // No handler message is sent on this path, so the login screen gets no cancel or
                // error signal; Volley delivers this on the main thread.
                Toast.makeText(activity,"failed",Toast.LENGTH_SHORT).show();
            }
        },platform);
	}
	
	/**
	 * Set only in onError, to the most recent throwable passed there.
	 */
	Throwable lastError;
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
        // If the throwable has no message, the concatenation logs the text "Errornull".
        ChineseBon.logInfo("Error" +throwable.getLocalizedMessage());
        throwable.printStackTrace();
		lastError = throwable;
		handler.sendEmptyMessage(LoginActivity.MESSAGE_ERROR);
	}
}
