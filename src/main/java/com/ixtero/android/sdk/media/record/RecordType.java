package com.ixtero.android.sdk.media.record;

import android.media.MediaRecorder;

/**
 * Audio recording formats: the MediaRecorder output format and encoder, and the file extension.
 */
public enum RecordType {
    AMR(MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB, ".amr"),
    AAC(MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.AudioEncoder.AAC, ".aac");

    final int outputFormat;
    final int audioEncoder;
    final String fileSuffix;

    RecordType(int outputFormat, int audioEncoder, String fileSuffix) {
        this.outputFormat = outputFormat;
        this.audioEncoder = audioEncoder;
        this.fileSuffix = fileSuffix;
    }
}
