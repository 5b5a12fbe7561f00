/*
 * Plays one video full screen from a URL passed in the launching intent. Playback is tied to the
 * surface: surfaceCreated resets the player and prepares it asynchronously, and onPrepared starts
 * it and seeks to any saved position. surfaceDestroyed saves the position and stops, so when the
 * surface comes back, preparation restarts and playback resumes where it left off. A player error
 * or a failed data source shows a toast and closes the screen, and onDestroy releases the player.
 */
package com.sydarel.chinesebon.courses.info;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.MediaControlView;

import java.io.IOException;

public class VideoActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    private View progressView;
    private TextView bufferPercentView;
    private MediaControlView mediaControl;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    /**
     * Milliseconds saved in surfaceDestroyed; 0 means start from the beginning, and 42000 resumes
     * 42 seconds in.
     */
    private int seekPosition;

    private void startPlayback(SurfaceHolder surfaceHolder) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        bufferPercentView.setText(R.string.video_loading);
        progressView.setVisibility(View.VISIBLE);
        // reset returns a reused, stopped player to its idle state so a new display and data
        // source can be set.
        mediaPlayer.reset();
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            // With an empty URL nothing is prepared and the loading view stays visible.
            if (!TextUtils.isEmpty(videoUrl)) {
                // Both http and https URLs pass unchanged, and other paths get the storage base
                // URL prefix. videoUrl is overwritten, so a second call does not prefix it twice.
                if (!videoUrl.startsWith("http")) {
                    videoUrl = ApiRequests.storageBaseUrl + videoUrl;
                }
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        progressView.setVisibility(View.GONE);
                        mediaPlayer.start();
                        if (seekPosition > 0) {
                            mediaPlayer.seekTo(seekPosition);
                        }
                        // Marks the surface as having loaded a video; initViews sets it false.
                        surfaceView.setTag(R.id.surface_video, true);
                        if (mediaControl != null) {
                            mediaControl.setLoadUrlState(false);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    }
                });
                // mediaControl is bound in initViews, and it receives the player before
                // preparation completes.
                mediaControl.setMediaPlayer(this, mediaPlayer);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // A partial wake lock keeps the CPU running during playback, which needs the
                // WAKE_LOCK permission.
                mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // A failed setDataSource is logged, an error toast appears and the screen closes.
            e.printStackTrace();
            Toast.makeText(this, R.string.video_loading_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViews() {
        mediaControl = (MediaControlView) findViewById(R.id.media_control);
        mediaControl.setLoadUrlState(true);
        bufferPercentView = (TextView) findViewById(R.id.buffer_percent);
        progressView = findViewById(R.id.progress);
        surfaceView = (SurfaceView) findViewById(R.id.surface_video);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setTag(R.id.surface_video, false);

        mediaControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl.isControlShow()) {
                    mediaControl.hide();
                } else {
                    mediaControl.show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        // Reads the key "viderUrl". A missing extra leaves videoUrl null, and startPlayback then
        // prepares nothing.
        videoUrl = getIntent().getStringExtra("viderUrl");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaControl != null) {
            mediaControl.release();
        }
        if (mediaPlayer != null) {
            // Nulled after release so startPlayback creates a new player and surfaceDestroyed
            // skips it.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any error the player reports shows a toast and closes the screen.
        Toast.makeText(this, R.string.video_loading_error, Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this,"Video Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this,"Video Screen");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startPlayback(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mediaControl != null) {
            mediaControl.release();
        }
        if (mediaPlayer != null) {
            // The position is saved before stop, and startPlayback seeks back to it after the next
            // prepare.
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
    }
}
