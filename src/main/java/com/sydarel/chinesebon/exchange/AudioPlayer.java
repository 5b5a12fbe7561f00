/*
 * Plays one audio URL with MediaPlayer and drives a container view, an animated icon and an
 * optional listener from the playback state. play() toggles: if playback is running it stops;
 * otherwise it creates a fresh player and prepares it asynchronously, and onPrepared then starts
 * the sound and the icon animation. stop() is the one teardown path, used by a second play(), by
 * completion, by errors and by a failed setup; it tells the listener, hides the container,
 * releases the player and clears the playing flag. The flag only turns true in onPrepared, so a
 * play() during preparation starts a new player instead of stopping.
 */
package com.sydarel.chinesebon.exchange;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.sydarel.chinesebon.R;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private String url;

    private MediaPlayer player;
    /**
     * True only between onPrepared and the next stop(); startPlaying reads it to choose between
     * stopping and starting.
     */
    private boolean playing;

    /**
     * Set from the icon's drawable in showPlayingState and null until the first successful
     * preparation, so stop() checks it.
     */
    private AnimationDrawable animation = null;
    private AudioPlayerListener listener;

    private ImageView icon;
    private View container;

    public AudioPlayer(String url, View container, ImageView imageView, AudioPlayerListener listener) {
        this.url = url;
        this.icon = imageView;

        this.container = container;
        this.listener = listener;
    }

    private void startPlaying(String url) {

        if (playing) {
            stop();
        } else {

            if (listener != null)
                listener.onPlaybackStarted();

            // Releases a player left from an earlier call that was still preparing, since playing
            // was false then.
            if (player != null)
                player.release();

            player = new MediaPlayer();
            try {
                // Routes the sound through the ringer stream, so the ring volume controls it.
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setDataSource(url);
                player.setOnErrorListener(this);
                player.setOnPreparedListener(this);
                // Returns at once; playback begins in onPrepared, and a failure during preparation
                // arrives in onError.
                player.prepareAsync();

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A setup failure, such as an unusable URL, goes through the same teardown as a
                // normal stop.
                stop();
                playing = false;
            }
        }
    }


    private void showPlayingState() {
        this.container.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.voice_play);
        // The voice_play resource is cast to AnimationDrawable, so it must be an animation list;
        // any other drawable type throws here.
        this.animation = (AnimationDrawable) icon.getDrawable();
        animation.start();
    }


    public void play() {
        startPlaying(url);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {


        if (listener != null)
            listener.onPlaybackStopped();

        if (player != null) {
            // The container is hidden only when a player existed, so a stop() before any play()
            // leaves it as it is.
            container.setVisibility(View.GONE);

            player.stop();
            player.release();
            player = null;
        }


        if (animation != null)
            animation.stop();

        playing = false;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ends the listener's loading state begun in startPlaying; the icon shows playback.
        if (listener != null)
            listener.onPlaybackStopped();

        // Starts the sound, then shows the animated icon, then marks playing, so the next play()
        // stops instead of restarting.
        player.start();
        showPlayingState();
        playing = true;
    }

    /**
     * onPlaybackStarted fires when a new player begins preparing; onPlaybackStopped fires both
     * when preparation ends and on every stop().
     */
    public interface AudioPlayerListener {

        void onPlaybackStarted();

        void onPlaybackStopped();
    }
}
