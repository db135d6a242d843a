package com.ixtero.android.sdk.media.record;

import java.io.File;

/**
 * Events of an AudioRecorder, delivered on the main thread.
 */
public interface IAudioRecordCallback {

    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /**
     * @param audioLength recorded length in milliseconds
     */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /**
     * The maximum length was reached; the recorder keeps recording until handleEndRecord.
     */
    void onRecordReachedMaxTime(int maxTime);
}
