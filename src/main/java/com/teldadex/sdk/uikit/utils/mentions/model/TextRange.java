/*
 * Start and end offsets of a span of text, with tests against other offsets, shifting, and
 * ordering by start.
 */
package com.teldadex.sdk.uikit.utils.mentions.model;

import androidx.annotation.NonNull;

public class TextRange implements Comparable {

    private int start;
    private int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart(){
        return start;
    }

    public int getEnd(){
        return end;
    }

    public boolean overlapsPartially(int start, int end) {
        // True if either given endpoint lies strictly inside this range: for 2..6, (4,8) is true
        // but (2,6) is false.
        return start > this.start && start < this.end || end > this.start && end < this.end;
    }

    public boolean containsRange(int start, int end) {
        // The given start must lie strictly after this start, while the ends may match.
        return this.start < start && this.end >= end;
    }

    public boolean isWithin(int start, int end) {
        return this.start >= start && this.end <= end;
    }

    public int nearestEdge(int index) {
        // A tie goes to the end: for 2..6, index 4 returns 6 and index 3 returns 2.
        if ((index - start) - (end - index) >= 0) {
            return end;
        }
        return start;
    }

    public void shift(int newOffsetStart) {
        this.start += newOffsetStart;
        this.end += newOffsetStart;
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // Orders ranges by start alone.
        return this.start - ((TextRange) obj).start;
    }
}
