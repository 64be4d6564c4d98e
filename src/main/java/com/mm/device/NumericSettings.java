/*
 * Holds a row id and five integers with plain getters and setters; setWinPosition and
 * setStreamType write the same fields as setInterval and setDuration, so in a view's cell those
 * two values replace the interval and duration rather than being stored beside them.
 */
package com.mm.device;

public class NumericSettings
{
    private int id;
    private int mode;
    private int level;
    private int interval;
    private int duration;
    private int count;

    public NumericSettings()
    {
        super();
    }

    /**
     * Leaves id at 0 until setId is called, so a freshly built object has no row identity.
     */
    public NumericSettings(int mode, int level, int interval, int duration, int count)
    {
        super();
        this.mode = mode;
        this.level = level;
        this.interval = interval;
        this.duration = duration;
        this.count = count;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Values are stored exactly as given, with no range checks on any field.
     */
    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    /** In a view's cell, interval is the window position. */
    public void setWinPosition(int winPosition)
    {
        this.interval = winPosition;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    /** In a view's cell, duration is the stream type. */
    public void setStreamType(int streamType)
    {
        this.duration = streamType;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
