package com.ixtero.android.sdk.search.model;

/**
 * Holds a start and end int pair in public mutable fields.
 */
public class RecordHitInfo {

    public int start;

    public int end;

    public RecordHitInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
