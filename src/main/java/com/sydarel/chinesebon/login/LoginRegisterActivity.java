/*
 * Shows the entry screen that leads to email sign-in, sign-up, guest browsing or the same ShareSDK
 * social logins as LoginActivity, each started by a public method that takes the tapped View.
 * Social logins use a ThirdPartyLoginListener built in onCreate with messageHandler, which handles
 * the MESSAGE_* codes. onCreate also writes a Base64 digest of each signing certificate to the
 * log. The back key and the action bar home item both close the screen with the bottom exit
 * animation.
 */
package com.sydarel.chinesebon.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.login.thirdparty.ThirdPartyLoginListener;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginRegisterActivity extends AppCompatActivity {
    public static String whiteColorHex = "#ffffff";
    public static String hintColor = "#d5d2d2";
    public static String blueColorHex = "#0f95d7";
    public static int MESSAGE_HOME = 0;
    public static int MESSAGE_BIND_ACCOUNT = 3;
    public static int MESSAGE_ERROR = 1;
    public static int MESSAGE_CANCEL = 2;
    TextView browseTextView;
    ThirdPartyLoginListener loginPresenter;
    /**
     * Handles the same codes as LoginActivity's handler: home, bind account then finish, or an
     * error or cancel toast.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LoginRegisterActivity.MESSAGE_HOME) {
                HomeActivity.start(LoginRegisterActivity.this);
            }
            if (msg.what == LoginRegisterActivity.MESSAGE_BIND_ACCOUNT) {
                BindAccountActivity.start(LoginRegisterActivity.this);
                LoginRegisterActivity.this.finish();
            }
            if (msg.what == LoginRegisterActivity.MESSAGE_ERROR) {
                Toast.makeText(LoginRegisterActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
            if (msg.what == LoginRegisterActivity.MESSAGE_CANCEL) {
                Toast.makeText(LoginRegisterActivity.this, "Cancel", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Returns true only if READ_PHONE_STATE had to be requested on Android M or later; the caller
     * then stops.
     */
    private boolean requestPhoneStatePermission(int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionList = new String[]{Manifest.permission.READ_PHONE_STATE};
            for (String permission : permissionList) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissionList, code);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears any existing authorization, routes the result to loginPresenter and asks for the
     * user's own profile; a null platform does nothing.
     */
    public void loginWithPlatform(Platform platform) {
        if (platform != null) {
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(this.loginPresenter);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    public void initViews() {
        this.browseTextView = (TextView) findViewById(R.id.login_register_browse_tv);
        this.browseTextView.setTextColor(Color.parseColor(hintColor));
    }

    public void goBrowse(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(HomeActivity.noLoginFlag);
        HomeActivity.startWithIntent(this, intent);
        finish();
        ChineseBon.exitToBottom(this);
    }

    /**
     * Leaves with a leftward exit animation, unlike the bottom exit used for browsing and back.
     */
    public void login(View view) {
        LoginActivity.startFromContext(this);
        finish();
        ChineseBon.exitToLeft(this);
    }

    public void loginUseFacebook(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Facebook.NAME));
    }

    public void loginUseGoogle(View view) {
        // The tapped view's id is used as the permission request code.
        if (requestPhoneStatePermission(view.getId())) {
            Log.e("TAG", "checkCameraPermission-if");
            return;
        }
        Log.e("TAG", "checkCameraPermission-else");
        loginWithPlatform(ShareSDK.getPlatform(GooglePlus.NAME));
    }

    public void loginUseQQ(View view) {
        loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
    }

    public void loginUseTwitter(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Twitter.NAME));
    }

    public void loginUseWechat(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
    }

    public void loginUseWeibo(View view) {
        loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // Created before initViews, and before any social login button can be tapped.
        this.loginPresenter = new ThirdPartyLoginListener(this.messageHandler, this);
        initViews();
        // Logs the SHA hash of the app's signing certificates
        try {
            // GET_SIGNATURES returns the certificates the package is signed with. Each is hashed
            // with a fresh digest, so hashes do not mix.
            for (Signature signature : getPackageManager().getPackageInfo("com.sydarel.chinesebon", PackageManager.GET_SIGNATURES).signatures) {
                // "SHA" names the SHA-1 algorithm in the Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break to the encoded text.
                String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("test:", hash);
                System.out.print(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the screen closes with the bottom animation instead of
        // the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ChineseBon.exitToBottom(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            ChineseBon.exitToBottom(this);
        }
        // Returns true for every item, so no menu item is passed on to the superclass.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "LoginRegister Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "LoginRegister Screen");
    }

    /**
     * Finishes without an exit animation call.
     */
    public void signup(View view) {
        RegisterActivity.start(this);
        finish();
    }
}
