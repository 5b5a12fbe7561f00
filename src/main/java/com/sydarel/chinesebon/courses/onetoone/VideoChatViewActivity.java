/*
 * Runs a one-to-one video call screen in one of two modes, chosen by the isTest intent extra. Test
 * mode uses a channel name passed in by the caller. Lesson mode uses an MD5 of the product, course
 * and exe ids as the channel name, and also loads a whiteboard web page for that channel. In both
 * modes onCreate builds a nine-digit uid and asks the server for a channel key; once the key
 * arrives and audio then camera permissions are granted, startCall creates the engine, configures
 * it, attaches local video and joins. The engine event handler posts every view change through
 * runOnUiThread, and only remote users whose uid ends in 1 are shown in the single remote
 * container.
 */
package com.sydarel.chinesebon.courses.onetoone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class VideoChatViewActivity extends AppCompatActivity {

    private static final String TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * This is static, so it outlives one screen. It holds the exeId of the last successful status
     * report, so reopening the same lesson does not report again.
     */
    public static String lastExeId;
    ImageView pptView;
    private RtcEngine rtcEngine;
	private WebView whiteboardView;
	// 是否是试音，true表示是，false则为正常教学课
	private boolean isTest = false;
	// Token，频道名，可选信息，Uid
	String token,channelName, optionalInfo;
	/**
	 * This is set from randomUid when the key arrives, and onUserJoined compares against it to
	 * skip the local user.
	 */
	int uid;
	private String productId;
	private String courseId;
	private String exeId;
	private String channelCode;
	// 两条请求用同一个uid
	private String randomUid;
	private String testChannel;
	private String testRoom;

	// 远程视频窗口建立监听
	private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

		// Only remote uids whose decimal form ends in 1 get a view. For example, 4051 is shown and
		// 4052 is ignored. Uids from generateRandomUid end in 23, so this screen's own uid never
		// matches.
		@Override
		public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
			String uidStr = "" + uid;
			String lastDigit = uidStr.substring(uidStr.length() - 1, uidStr.length());
			if ("1".equals(lastDigit)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setupRemoteView(uid);
					}
				});
			}
		}

		@Override
		public void onUserJoined(final int uid, int elapsed) {
			Log.e("TAG", "uid--onUserJoined-->" + uid);
			String uidStr = "" + uid;
			String lastDigit = uidStr.substring(uidStr.length() - 1, uidStr.length());
			Log.e("TAG", "uid--string-->" + lastDigit);
			// This own-uid check runs before the digit test and also skips the super call.
			if (uid == VideoChatViewActivity.this.uid) {
				return;
			}
			if("1".equals(lastDigit)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setupRemoteView(uid);
					}
				});
			}
			super.onUserJoined(uid, elapsed);
		}

		@Override
		public void onUserMuteVideo(final int uid, final boolean muted) {
			// The mute state is applied only if the surface in the remote container carries this
			// uid as its tag.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					muteRemoteView(uid, muted);
				}
			});
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			// This clears the whole remote container whichever uid left, and shows the tip view
			// again.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					removeRemoteVideo();
				}
			});
		}
	};

	/**
	 * 远程视频建立
	 * @param uid
     */
	private void setupRemoteView(final int uid) {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);

        // The container holds at most one remote view. A second matching user is ignored until
        // removeRemoteVideo empties it.
        if (container.getChildCount() >= 1) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, uid));
        // The tag is read back by muteRemoteView to match mute events to this surface.
        surface.setTag(uid); //for mute

        View tipMsg = findViewById(R.id.quick_tips_when_use_agora_sdk); // optional UI
        tipMsg.setVisibility(View.GONE);
    }

	/**
	 * 静声
	 * @param uid
	 * @param muted
     */
	private void muteRemoteView(int uid, boolean muted) {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);

        // getChildAt returns null when no remote view has been added yet, which the next check
        // handles.
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        if (surface == null) {
            return;
        }
        Object tag = surface.getTag();
        // The tag was stored as a boxed Integer, so the cast unboxes it for the comparison.
        if (tag != null && ((Integer) tag) == uid) {
            surface.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

	/**
	 * The caller builds the intent itself. For lesson mode it must carry productId, courseId and
	 * exeId extras, which onCreate reads.
	 */
	public static void launchWithIntent(Activity activity, Intent i) {
		activity.startActivity(i);
		ChineseBon.enterFromRight(activity);
	}

	/**
	 * 试音入口
	 * @param activity
	 * @param channel
	 * @param room
     */
	public static void launchTest(Activity activity, String channel, String room) {
		// The room extra is read in onCreate but is only logged there.
		Intent intent = new Intent(activity, VideoChatViewActivity.class);
		intent.putExtra("isTest", true);
		intent.putExtra("channel", channel);
		intent.putExtra("room", room);
		activity.startActivity(intent);
		ChineseBon.enterFromRight(activity);
	}

	/**
	 *
	 * @return 随机数
	 */
	private String generateRandomUid() {
		// Appends seven random digits from 0 to 9, then "23", so the result always has nine
		// characters. For example, digits 0,4,8,2,1,3,7 give "048213723", which parseInt later
		// turns into 48213723. The largest result, 999999923, still fits in an int.
		String uid = "";
		for (int i = 0; i < 7; i++) {
			String num = (int) (Math.random() * 10) + "";
			uid += num;
		}
		uid += "23";
		return uid;
	}

	/**
	 * SD启动进入
	 */
	private void startCall() {
        // The order matters: the engine must exist before it is configured, and the local surface
        // is attached before joining.
        createEngine();
        configureEngine();
        setupLocalVideo();
        joinChannel();
    }

	/**
	 * 创建引擎
	 */
	private void createEngine() {
        rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), eventHandler);
    }

	/**
	 * 引擎配置
	 */
	private void configureEngine() {
        rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(30, false);
    }

	/**
	 * 本地视频流自己的窗口设置
	 */
	private void setupLocalVideo() {
        /*
        Display local video stream on the local surface view
         */
        // Create render view by RtcEngine
        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        // Media-overlay Z order draws the local surface above the remote one.
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        container.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 3, 0));
    }

	/**
	 * channel 加入
	 */
	private void joinChannel() {
		// Test mode passes "test" as the optional info and shows the ppt image. Lesson mode passes
		// optionalInfo, which onCreate sets to an empty string.
		if (isTest) {
			rtcEngine.joinChannel(token, channelName, "test", uid);
			pptView.setVisibility(View.VISIBLE);
		} else {
			rtcEngine.joinChannel(token, channelName, optionalInfo, uid);
		}
    }

	/**
	 * 离开
	 */
	private void leaveChannel() {
		// rtcEngine is null if the call never started.
		if (rtcEngine != null) {
			rtcEngine.leaveChannel();
		}
    }

	/**
	 * 删除客户端视频流
	 */
	private void removeRemoteVideo() {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
		container.removeAllViews();
        View tipMsg = findViewById(R.id.quick_tips_when_use_agora_sdk); // optional UI
        tipMsg.setVisibility(View.VISIBLE);
    }

	/**
	 * 录制时权限确认
	 * @param permission
	 * @param requestCode
	 * @return
     */
	public boolean ensurePermission(String permission, int requestCode) {
		// Returns true only if the permission is already granted. Otherwise it starts an
		// asynchronous request and returns false, and the answer comes to
		// onRequestPermissionsResult with the same request code.
		boolean needRequest = false;
		Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
		if (ContextCompat.checkSelfPermission(this,
				permission)
				!= PackageManager.PERMISSION_GRANTED) {
			needRequest = true;
		}
		if (needRequest) {
			ActivityCompat.requestPermissions(VideoChatViewActivity.this,
					new String[]{permission},
					requestCode);
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        whiteboardView = (WebView) findViewById(R.id.view_webview);
		pptView = (ImageView) findViewById(R.id.img_ppt);
		// Defaults to lesson mode when the extra is missing.
		isTest = getIntent().getBooleanExtra("isTest", false);
		Log.e("TAG", "isTest= " + isTest);
		testChannel = getIntent().getStringExtra("channel");
		testRoom = getIntent().getStringExtra("room");
		Log.e("TAG", "mChannel= " + testChannel + "room =  " + testRoom);
		if (isTest) {
			// 试音音频参数获取
			randomUid = generateRandomUid();
			ApiRequests.loadChannelKey(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Closed before the key came: no call is started for a screen that is gone.
					if (isDestroyed()) {
						return;
					}
					token = response;
					channelName = testChannel;
					optionalInfo = "";
					// randomUid always has nine digits, so it fits in an int.
					uid = Integer.parseInt(randomUid);
					// Because && short-circuits, the camera is only asked for once audio is
					// already granted. A pending request resumes in onRequestPermissionsResult.
					if (ensurePermission(Manifest.permission.RECORD_AUDIO, 22) && ensurePermission(Manifest.permission.CAMERA, 23)) {
						startCall();
					}
				}
			}, new Response.ErrorListener() {
				// Nothing happens on failure, so no call starts and the screen stays open.
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}, testChannel, randomUid);
		}
		// 课程音频参数获取
		if (!isTest) {   // 正式课的视频流
			Log.e("TAG", "走这里11= " + isTest);
			productId = getIntent().getStringExtra("productId");
			courseId = getIntent().getStringExtra("courseId");
			exeId = getIntent().getStringExtra("exeId");
			// The three ids are concatenated, then hashed. Any client with the same ids computes
			// the same channel name, and this name is used for both the call and the whiteboard.
			channelCode = com.sydarel.chinesebon.crypto.Md5Util.md5(productId + courseId + exeId);
			// 请求的音频参数
			randomUid = generateRandomUid();
			// lastExeId only changes when a report succeeds, so a failed report is tried again the
			// next time this lesson opens.
			if (!exeId.equals(lastExeId)) {
				ApiRequests.reportVideoStatus(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						lastExeId = exeId;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}, exeId);
			}
			// The request carries the same randomUid that later becomes the join uid.
			ApiRequests.loadChannelKey(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Closed before the key came: no call is started for a screen that is gone.
					if (isDestroyed()) {
						return;
					}
					token = response;
					channelName = channelCode;
					optionalInfo = "";
					uid = Integer.parseInt(randomUid);
					if (ensurePermission(Manifest.permission.RECORD_AUDIO, 22) && ensurePermission(Manifest.permission.CAMERA, 23)) {
						startCall();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}, channelCode, randomUid);

			// 白板chat聊天功能
			whiteboardView.getSettings().setJavaScriptEnabled(true);
			// These settings make the fixed-size whiteboard page zoomable and fit it to the view's
			// width.
			whiteboardView.getSettings().setSupportZoom(true);
			whiteboardView.getSettings().setBuiltInZoomControls(true);
			whiteboardView.getSettings().setUseWideViewPort(true);
			whiteboardView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			whiteboardView.getSettings().setLoadWithOverviewMode(true);
			whiteboardView.setWebChromeClient(new WebChromeClient() {});
			// Overriding URL loading keeps every navigated link inside this WebView. Returning
			// true tells WebView the load was already handled here.
			whiteboardView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 链接在当前WebView中打开
					view.loadUrl(url);
					return true;
				}
			});
			// The whiteboard page is addressed by the app id and the channel code, so everyone in
			// the same lesson shares one board.
			String whiteBoardUrl = "https://wb.agora.io/html/agora-wb.html?key=" + getString(R.string.agora_app_id) + "&cname=" + channelCode + "&role=guest&width=1024&height=768";
			Log.e("TAG", "白板url-->" + whiteBoardUrl);
			whiteboardView.loadUrl(whiteBoardUrl);
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The channel is left before the engine is destroyed. Clearing the field afterwards makes
		// the button handlers return early.
		leaveChannel();
		RtcEngine.destroy();
		rtcEngine = null;
	}

	public void onEncCallClicked(View view) {
        // Cleanup of the call happens in onDestroy, which finish leads to.
        finish();
    }

	/**
	 * 本地音频静音
	 * @param view
     */
	public void onLocalAudioMuteClicked(View view) {
		// rtcEngine is null until startCall runs, so a tap before the call has started does nothing.
		if (rtcEngine == null) {
			return;
		}
		// The button's selected state is the mute state: a tap flips it, tints the button while
		// muted, and passes the new state to the engine.
		ImageView iv = (ImageView) view;
		if (iv.isSelected()) {
			iv.setSelected(false);
			iv.clearColorFilter();
		} else {
			iv.setSelected(true);
			iv.setColorFilter(getResources().getColor(R.color.color21), android.graphics.PorterDuff.Mode.MULTIPLY);
		}
		rtcEngine.muteLocalAudioStream(iv.isSelected());
	}

	/**
	 *
	 * 本地视频静音
	 * @param view
	 */
	public void onLocalVideoMuteClicked(View view) {
		// Returns early when the engine is null, for the same reason as the audio mute button.
		if (rtcEngine == null) {
			return;
		}
		ImageView iv = (ImageView) view;
		if (iv.isSelected()) {
			iv.setSelected(false);
			iv.clearColorFilter();
		} else {
			iv.setSelected(true);
			iv.setColorFilter(getResources().getColor(R.color.color21), android.graphics.PorterDuff.Mode.MULTIPLY);
		}
		rtcEngine.muteLocalVideoStream(iv.isSelected());

		FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
		// A surface is present here because the engine and the local surface are set up together
		// in startCall.
		SurfaceView surface = (SurfaceView) container.getChildAt(0);
		// While muted, the local surface is hidden and its overlay Z order is dropped.
		surface.setZOrderMediaOverlay(!iv.isSelected());
		surface.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 切换摄像头
	 * @param view
     */
	public void onSwitchCameraClicked(View view) {
		if (rtcEngine == null) {
			return;
		}
		// Switches the camera only when an engine exists.
		rtcEngine.switchCamera();
	}

	/**
	 * 双录权限
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 22 is the audio request and leads to the camera request, or to the call when the
		// camera is already allowed. Code 23 is the camera request and starts the call. Refusing
		// either one closes the screen.
		switch (requestCode) {
			case 22:
				// An empty results array means the request was interrupted, and that is treated
				// like a refusal.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ensurePermission(Manifest.permission.CAMERA, 23)) {
						startCall();
					}
				} else {
					finish();
				}
				break;
			case 23:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startCall();
				} else {
					finish();
				}
				break;
		}
	}
}
