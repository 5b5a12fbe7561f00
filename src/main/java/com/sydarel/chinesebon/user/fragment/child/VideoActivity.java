/*
 * Plays a list of video URLs one after another in full screen, then closes. onCreate reads the
 * URLs and makes this activity the VideoView's prepared, completion and error listener. It then
 * starts the first item. onPrepared hides the spinner, sets the orientation and starts playback;
 * onCompletion moves index on until the list runs out. A background thread waits eight seconds and
 * closes the screen with a toast if the first video has not been prepared, and any playback error
 * also closes it.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class VideoActivity extends AppCompatActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	private int index;
	private String[] videoUrls;
	private VideoView videoView;
	/**
	 * Written on the UI thread and read by the timeout thread, hence volatile; it becomes true
	 * once the current video is prepared.
	 */
	private volatile boolean loaded;
	private View progressView;

	/**
	 * The varargs are stored as a String array extra, which onCreate reads back under the same
	 * key.
	 */
	public static void start(Activity act, String... videoUrls) {
		Intent i = new Intent(act, VideoActivity.class);
		i.putExtra("videoUrls", videoUrls);
		act.startActivity(i);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setLoading(final boolean loading){
		// From API 13 the spinner fades in or out over the system's short animation time.
		// Visibility is set both before and in the end callback, so a fade-out finishes as GONE;
		// older versions switch visibility at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int animTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
			progressView.animate().setDuration(animTime)
					.alpha(loading ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							progressView.setVisibility(loading ? View.VISIBLE
									: View.GONE);
						}
					});
		} else {
			progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Resets loaded, then shows the spinner on the UI thread before loading the item at index. Any
	 * URL that does not start with http gets mediaBaseUrl put in front of it.
	 */
	private void playCurrent() {
		loaded = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setLoading(true);
			}
		});
		String url = videoUrls[index];
		if (!url.startsWith("http")) {
			if (url.startsWith("/")) {
				url = ApiRequests.mediaBaseUrl + url;
			} else {
				url = ApiRequests.mediaBaseUrl + url;
			}
		}
		videoView.setVideoURI(Uri.parse(url));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Moves to the next URL; once index reaches the list length, such as 3 for three URLs, the
		// activity finishes.
		index++;
		if (index < videoUrls.length) {
			playCurrent();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_full);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0F);
			actionBar.setTitle("");
		}
		videoUrls = getIntent().getStringArrayExtra("videoUrls");
		// A missing or empty list closes the screen before any view is set up.
		if (videoUrls == null || videoUrls.length <= 0) {
			finish();
			return;
		}
		index = 0;
		progressView = findViewById(R.id.progress);
		videoView = (VideoView) findViewById(R.id.video);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);

		playCurrent();
		// Give up if the video has not been prepared within eight seconds
		new Thread() {
			public void run() {
				SystemClock.sleep(8000);
				if (!loaded) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checks again on the UI thread: only the first video is covered, and
							// a prepare that landed during the hop cancels the close.
							if (loaded || index != 0) {
								return;
							}
							Toast.makeText(VideoActivity.this, "视频加载失败",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		}.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		setLoading(false);
		Toast.makeText(this, "视频加载失败", Toast.LENGTH_SHORT).show();
		this.finish();
		// Returning true marks the error as handled, so the VideoView neither shows its own error
		// dialog nor calls onCompletion.
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(this, VideoActivity.class.getSimpleName() + " Screen");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loaded = true;
		setLoading(false);
		// Picks portrait only when the frame is taller than it is wide, such as 720 by 1280. A
		// square or wider frame, such as 1920 by 1080, gets landscape.
		int mh = mp.getVideoHeight();
		int mw = mp.getVideoWidth();
		if (mh > mw) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onResume(this, VideoActivity.class.getSimpleName() + " Screen");
	}
}
