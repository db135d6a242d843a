/*
 * Recording runs as a start and complete pair. startRecord makes a uniquely named file, starts
 * MediaRecorder and arms a main-thread timer. completeRecord stops and releases the recorder, then
 * reports cancel, fail or success with the elapsed milliseconds. A non-null recorder is the only
 * recording state. release both clears it and disarms the timer, so a second start is refused
 * until the recording is completed.
 */
package com.ixtero.android.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixtero.android.util.IdGenerator;
import com.ixtero.android.util.storage.StoragePathHelper;
import com.ixtero.android.util.storage.StorageType;

import java.io.File;

/**
 * Records one voice message at a time with MediaRecorder into the SDK's audio folder and reports
 * its outcome to the callback.
 */
public class AudioRecorder {

    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs once, maxDuration seconds after a successful start. It only notifies and leaves the
     * recording running, and it does nothing if the recording has already ended.
     */
    private final Runnable maxTimeTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording()) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;

    /**
     * @param maxDuration longest recording in seconds
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    /**
     * False when a recording is already running or the recorder cannot start.
     */
    public boolean startRecord() {
        if (isRecording()) {
            return false;
        }
        // Fired before any setup, so a start that throws gives onRecordReady followed by
        // onRecordFail.
        callback.onRecordReady();
        audioFile = new File(StoragePathHelper.getFilePath(IdGenerator.nextId() + recordType.fileSuffix, StorageType.TYPE_AUDIO));
        // Creates the audio folder if it is absent, so the recorder can open the output path.
        audioFile.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(recordType.outputFormat);
            recorder.setAudioEncoder(recordType.audioEncoder);
            recorder.setOutputFile(audioFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Resets the recorder to null, so isRecording reports false and a later startRecord
            // can try again.
            release();
            callback.onRecordFail();
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        // maxDuration is in seconds; a value of 60 arms the timer at 60000 ms.
        handler.postDelayed(maxTimeTask, maxDuration * 1000L);
        callback.onRecordStart(audioFile, recordType);
        return true;
    }

    /**
     * Ends the recording: cancel drops the file, otherwise it is handed to onRecordSuccess.
     */
    public void completeRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        // Measured before stopping, in milliseconds of elapsed realtime. A start at 10000 and a
        // completion at 13500 give 3500.
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        // MediaRecorder.stop throws a RuntimeException when no valid audio has been captured, as
        // in a stop right after start. For an ending that is not a cancel, this turns the result
        // into onRecordFail.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        if (cancel) {
            audioFile.delete();
            callback.onRecordCancel();
        } else if (!stopped || !audioFile.exists()) {
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(audioFile, length, recordType);
        }
    }

    /**
     * Ends a recording that reached its maximum length; with isSuccess false it is dropped.
     */
    public void handleEndRecord(boolean isSuccess, int duration) {
        // isSuccess false becomes a cancel, which deletes the file; isSuccess true hands it to
        // onRecordSuccess.
        completeRecord(!isSuccess);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    private void release() {
        handler.removeCallbacks(maxTimeTask);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
