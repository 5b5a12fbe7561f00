package com.sydarel.chinesebon.chat.api;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time with MediaRecorder (AMR) into a new file on external
 * storage. While it records, the handler gets the microphone level, 0 to 13, as msg.what every
 * 100 ms.
 */
public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
                handler.postDelayed(this, 100);
            }
        }
    };

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public void start() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "ChineseBon/voice");
        dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(levelTask);
    }

    /**
     * Returns the length in whole seconds; 0 means too short (the file is deleted) and -1 that no
     * sound reached the recorder, as when the microphone is not allowed.
     */
    public int stop() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            file.delete();
            return -1;
        }
        release();
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds < 1) {
            file.delete();
        }
        return seconds;
    }

    public void cancel() {
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            release();
            file.delete();
        }
    }

    private void release() {
        recorder.release();
        recorder = null;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFileName() {
        return file == null ? null : file.getName();
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
