package com.mm.progressbar.timebar;

/**
 * One recorded span on a time bar, in seconds from the bar's start date.
 */
public class TimeSegment {
    /**
     * Both ends are offsets in seconds, not absolute times.
     */
    public long start;
    public long end;

    public TimeSegment(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
