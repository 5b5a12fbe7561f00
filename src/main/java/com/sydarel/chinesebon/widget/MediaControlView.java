/*
 * Player controls built in code over a MediaPlayer that setMediaPlayer() hands in. The bar holds a
 * text play/pause button, a seek bar that takes the spare width, and a time label. The bar starts
 * hidden. show() makes it visible and starts a main-thread loop that refreshes the bar once a
 * second for as long as a player is set and the bar stays visible. hide() and release() stop the
 * loop. While setLoadUrlState(true) holds, the controls are disabled and both taps and refreshes
 * are ignored. Ending loading restarts the loop if the bar is showing. release() only drops the
 * reference; the player is not stopped or released here.
 */
package com.sydarel.chinesebon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Player controls over a video: play/pause, a seek bar and the time played. The bar shows on
 * show() and hides on hide(); while the URL still loads (setLoadUrlState(true)) it stays disabled.
 */
public class MediaControlView extends LinearLayout {

    private final TextView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final LinearLayout bar;
    /**
     * Bound to the main looper, so the loop runs on the UI thread and can touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean loadingUrl;

    /**
     * Posts itself again only while a player is set and the bar is visible, so hide() or release()
     * ends the chain.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mediaPlayer != null && isControlShow()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaControlView(Context context) {
        this(context, null);
    }

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(24, 16, 24, 16);
        // The label stays "Pause" until the first refresh sets it from the player's state.
        playButton.setText("Pause");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The refresh's own setProgress calls arrive with fromUser false, so they do not
                // seek. Only a user drag does.
                if (fromUser && mediaPlayer != null && !loadingUrl) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setPadding(16, 16, 24, 16);
        bar.addView(playButton);
        // A width of 0 with weight 1 lets the seek bar fill the space between the button and the
        // time.
        bar.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(timeView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setVisibility(GONE);
    }

    public void setLoadUrlState(boolean loading) {
        loadingUrl = loading;
        playButton.setEnabled(!loading);
        seekBar.setEnabled(!loading);
        if (!loading && isControlShow()) {
            // Any pending run is removed before posting, so only one refresh chain runs at a time.
            handler.removeCallbacks(updater);
            handler.post(updater);
        }
    }

    public void setMediaPlayer(Activity activity, MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isControlShow() {
        return bar.getVisibility() == VISIBLE;
    }

    public void show() {
        bar.setVisibility(VISIBLE);
        // As in setLoadUrlState, removing first keeps repeated show() calls from starting extra
        // chains.
        handler.removeCallbacks(updater);
        handler.post(updater);
    }

    public void hide() {
        bar.setVisibility(GONE);
        handler.removeCallbacks(updater);
    }

    /** Stops the updates and lets go of the player. */
    public void release() {
        handler.removeCallbacks(updater);
        mediaPlayer = null;
    }

    private void togglePlay() {
        // Does nothing until a player is set and while a URL is loading.
        if (mediaPlayer == null || loadingUrl) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // Refreshes at once, so the button label flips without waiting for the next tick.
        updateProgress();
    }

    private void updateProgress() {
        if (mediaPlayer == null || loadingUrl) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // A negative duration becomes a maximum of 0; positions and durations are in milliseconds.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        playButton.setText(mediaPlayer.isPlaying() ? "Pause" : "Play");
        timeView.setText(format(position) + " / " + format(duration));
    }

    /**
     * Example: 125000 ms → 125 s → "2:05". A negative value becomes "0:00". Minutes are not capped
     * at 59.
     */
    private static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
