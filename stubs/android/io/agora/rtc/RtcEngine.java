// Stand-in for the Agora video call SDK's engine: no camera, microphone or network. Every call
// returns 0 (success); joining a channel reports onJoinChannelSuccess to the handler on the main
// looper. No other party ever joins, so no remote events are reported.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The channel joined, null when in none.
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.channel = null;
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /** Joins at once; uid 0 asks the engine to pick one. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        channel = channelName;
        final int joinedUid = uid != 0 ? uid : 1000;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Left or destroyed before this ran: nothing to report.
                if (channelName != null && channelName.equals(channel) && handler != null) {
                    handler.onJoinChannelSuccess(channelName, joinedUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}
