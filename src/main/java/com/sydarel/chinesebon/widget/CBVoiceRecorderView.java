/*
 * Turns a text view into a hold-to-talk button for voice messages. Pressing starts a
 * VoiceRecorder, and dragging changes the hint depending on whether the finger is above the view.
 * Releasing either discards the take or stops it and reports the file path and length. A
 * screen-dim wake lock is held while recording. Recorder progress arrives through a Handler and,
 * like each hint change, is forwarded to the optional CBVoiceRecorderCallback.
 */
package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.chat.api.VoicePlayer;
import com.sydarel.chinesebon.chat.api.VoiceRecorder;

public class CBVoiceRecorderView extends TextView {

    protected Context context;
    protected LayoutInflater inflater;
    protected Drawable[] micImages;
    protected VoiceRecorder voiceRecorder;

    /**
     * Taken only while recording so the screen stays on; every release path checks isHeld first.
     */
    protected PowerManager.WakeLock wakeLock;

    private CBVoiceRecorderCallback recorderCallback;

    public CBVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public CBVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CBVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // micImageHandler is a field initializer, so it already exists here, because instance
        // initializers run before the constructor body that calls init.
        voiceRecorder = new VoiceRecorder(micImageHandler);

        this.micImages = new Drawable[0];

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; each
     * message's what value is passed unchanged to onVoiceRecording.
     */
    protected Handler micImageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (recorderCallback != null){
                recorderCallback.onVoiceRecording(msg.what);
            }
        }
    };

    /**
     * Releases the wake lock, then cancels only an active recording and resets the hint;
     * exceptions from cancel are ignored.
     */
    public void discardRecording() {
        if (wakeLock.isHeld()){
            wakeLock.release();
        }

        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.cancel();
                showMoveDownToStartHint();
            }
        } catch (Exception e) {
        }
    }

    public String getVoiceFileName() {
        return voiceRecorder.getFileName();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getFilePath();
    }

    public boolean isRecording() {
        return this.voiceRecorder.isRecording();
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Any action other than the three cases below, including ACTION_CANCEL, discards the
        // recording and returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    if (VoicePlayer.isPlaying) {
                        VoicePlayer.current.stopPlaying();
                    }
                    setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting throws, the pressed state is cleared so the button does not stay
                    // highlighted.
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view's top, so a negative value means the finger has slid
                // above the button; each move event sets the hint again and fires the matching
                // callback again.
                if (event.getY() < 0.0F)
                    showReleaseToCancelHint();
                else
                    showMoveUpToCancelHint();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                float y = event.getY();
                // Releasing above the button cancels. Otherwise stop's return value decides: a
                // positive value is the length sent to onVoiceRecordComplete, -1 means recording
                // was not permitted, and anything else, such as 0, counts as too short.
                if (y < 0.0F)
                    discardRecording();
                else
                    try {
                        int length = stopRecoding();
                        if (length > 0) {
                            if(recorderCallback != null)
                                recorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
                        } else if (length == -1)
                            Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
                    }
                break;
            default:
                discardRecording();
                result = false;
        }
        return result;
    }

    public void setCBVoiceRecorderCallback(CBVoiceRecorderCallback callback){
        recorderCallback = callback;
    }

    /**
     * Also serves as the idle state, so it reports onVoiceRecordCancel even when stopRecoding ends
     * a successful take.
     */
    public void showMoveDownToStartHint() {
        setText(context.getString(R.string.move_down_to_start));
        if(recorderCallback != null)
            recorderCallback.onVoiceRecordCancel();
    }

    public void showMoveUpToCancelHint() {
        setText(context.getString(R.string.move_up_to_cancel));
        if(recorderCallback != null)
            recorderCallback.onVoiceRecordStart();
    }

    public void showReleaseToCancelHint() {
        setText(context.getString(R.string.release_to_cancel));
        if(recorderCallback != null)
            recorderCallback.onVoiceRecordCancel();
    }

    /**
     * Without mounted external storage nothing starts and no wake lock is taken. On failure the
     * lock, the recorder and the hint are rolled back to idle.
     */
    public void startRecording() {
        if (!ChineseBon.isExternalStorageMounted())
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
        else
            try {
                this.wakeLock.acquire();
                showMoveUpToCancelHint();
                this.voiceRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (this.wakeLock.isHeld())
                    this.wakeLock.release();
                if (this.voiceRecorder != null)
                    this.voiceRecorder.cancel();
                showMoveDownToStartHint();
            }
    }

    /**
     * The hint is reset first, so the callback sees onVoiceRecordCancel before onTouchEvent
     * reports completion; the recorder's result is returned unchanged.
     */
    public int stopRecoding() {
        showMoveDownToStartHint();
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stop();
    }

    /**
     * onVoiceRecordStart and onVoiceRecordCancel follow the hint text, so they can fire many times
     * during one gesture.
     */
    public interface CBVoiceRecorderCallback {
        public void onVoiceRecordStart();

        public void onVoiceRecordCancel();

        public void onVoiceRecording(int idx);

        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
