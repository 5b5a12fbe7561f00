/*
 * Full-screen video player with two modes. startForBean passes a VideoBean and expects a result:
 * the single video resumes from the bean's saved second, and on completion, Back or Up the
 * activity returns progress figures through finishWithResult. startWithUrls passes URLs that play
 * one after another, and the activity simply finishes after the last. playCurrent sets the URI,
 * onPrepared starts playback, and onCompletion advances or returns. onError, or an 8-second
 * watchdog on the first clip, closes the screen with a toast.
 */
package com.sydarel.chinesebon.courses.info;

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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.courses.bean.VideoBean;
import com.sydarel.chinesebon.widget.CosVideoView;

public class VideoViewActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private CosVideoView videoView;
    private View loadingView;
    private String[] videoUrls;

    private boolean isPlaylist = false;
    /**
     * volatile because the watchdog thread reads these fields off the UI thread.
     */
    private volatile int urlIndex;
    private VideoBean videoBean;
    private boolean isCompleted;
    private int progress;
    private int videoTime;
    private int videoProgressTime;
    private int orderId;
    /**
     * The caller's index, echoed back in the result and also used as the request code.
     */
    private int position;
    private boolean hasVideoBean;
    private volatile boolean isPrepared;
    private int duration;

    public static void startForBean(Activity activity, VideoBean videoBean, int orderId, int position){
        Intent intent = new Intent(activity, VideoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoBean", videoBean);
        intent.putExtras(bundle);
        intent.putExtra("orderId", orderId);
        intent.putExtra("position", position);

        // position doubles as the request code, and Android delivers no result for a negative
        // code.
        activity.startActivityForResult(intent, position);
    }

    public static void startWithUrls(Activity activity, String... videoUrls){
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("videoUrls", videoUrls);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0f);
            actionBar.setTitle("");
        }

        Intent intent = getIntent();
        videoUrls = intent.getStringArrayExtra("videoUrls");
        videoBean = (VideoBean) intent.getSerializableExtra("videoBean");

        if(videoBean != null){
            hasVideoBean = true;
            position = intent.getIntExtra("position", 0);
            videoProgressTime = videoBean.getVideoProgress();
            videoTime = videoBean.getVideoTime();
        }
        // Defaults to -1 when absent and is only echoed back in the result.
        orderId = intent.getIntExtra("orderId", -1);
        // With nothing to play the screen closes at once. When both URLs and a bean arrive, the
        // URL list is what plays.
        if((videoUrls == null || videoUrls.length <= 0) && videoBean == null){
            finish();
            return;
        }
        else if(videoUrls != null && videoUrls.length > 0)
            isPlaylist = true;

        urlIndex = 0;
        loadingView = findViewById(R.id.progress);
        videoView = (CosVideoView) findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        playCurrent();

        // Watchdog: if the first clip has not prepared within 8 seconds, the screen shows a
        // failure toast and closes.
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(8 * 1000); // 8 seconds
                // Fires only while the first clip is still unprepared. Once any clip has prepared,
                // or the playlist has moved past index 0, it does nothing.
                if(!isPrepared && urlIndex == 0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoViewActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showLoading(final boolean show) {
        // The fade uses ViewPropertyAnimator, which needs API 12 or later. Older devices just
        // switch visibility.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            loadingView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void playCurrent(){
        // Cleared before each load, so the watchdog and saveProgress treat the new clip as not
        // ready.
        isPrepared = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
            }
        });

        String url = isPlaylist ? videoUrls[urlIndex] : videoBean.getUrl();
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        showLoading(false);
        // Equal width and height count as landscape.
        if (mp.getVideoHeight() > mp.getVideoWidth()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        videoView.start();

        //视频预读取时长
        if(!isPlaylist && videoBean.getVideoProgress() > 0 && videoBean.getVideoTime() > 0){
            // Saved progress is in seconds and seekTo takes milliseconds, so 45 becomes 45000. The
            // seek happens only in bean mode and only when both the saved progress and the length
            // are positive.
            videoView.seekTo(videoBean.getVideoProgress() * 1000);
            Log.e("TAG","getVideoProgress*-> "+videoBean.getVideoProgress());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showLoading(false);
        Toast.makeText(VideoViewActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
        finish();
        // Returning true stops MediaPlayer from also calling onCompletion after this.
        return true;
    }

    /* 视频播放完成 */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set first so that saveProgress reports the video as fully watched.
        isCompleted = true;
        if (isPlaylist) {
            // Advances to the next URL, and finishes once the index passes the last one, e.g.
            // after the third of three.
            urlIndex++;
            if (urlIndex < videoUrls.length) {
                playCurrent();
            } else {
                finish();
            }
        } else {
            //完成一个视频
            saveProgress();
            finishWithResult();
        }
    }

    /**
     * Percent is derived from positions in milliseconds, e.g. 45000 of 180000 gives 25. Lengths
     * are stored in seconds, e.g. 180000 ms gives 180. Before the video is ready, the bean's saved
     * length and progress are kept.
     */
    private void saveProgress(){
        if(videoView != null && isPrepared && videoView.getDuration() > 0){
            int currentPosition = videoView.getCurrentPosition();
            duration = videoView.getDuration();
            progress = currentPosition * 100 / duration;
            videoTime = videoView.getDuration() / 1000;
            videoProgressTime = videoView.getCurrentPosition() / 1000;
        }
        // A finished video overrides measured values: progress becomes 100 and progress time
        // equals the length, e.g. 180.
        if(isCompleted){
            progress = 100;
            videoProgressTime = videoTime;
        }
    }

    private void finishWithResult(){
        // The exercise id and status are passed back from the bean. duration stays 0 unless
        // saveProgress measured a prepared video.
        int exeId = videoBean.getExeId();
        Intent intent = new Intent();
        intent.putExtra("exeId", exeId);
        intent.putExtra("exeStatus", videoBean.getExeStatus());
        intent.putExtra("duration", duration);
        intent.putExtra("progress", progress);
        intent.putExtra("videoTime", videoTime);
        intent.putExtra("videoProgressTime", videoProgressTime);
        intent.putExtra("orderId", orderId);
        intent.putExtra("position", position);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In bean mode, Back records progress and returns a result instead of the default finish.
        if(hasVideoBean){
            saveProgress();
            finishWithResult();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen views are reported under a fixed name, paired with onPause.
        Analytics.getInstance().onResume(this, "VideoView Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.getInstance().onPause(this, "VideoView Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back: bean mode returns a result, and URL mode simply closes.
            if(hasVideoBean){
                saveProgress();
                finishWithResult();
            }
            else{
                finish();
            }
        }
        // Still delegates after finishing, so the base class also sees the item.
        return super.onOptionsItemSelected(item);
    }
}
