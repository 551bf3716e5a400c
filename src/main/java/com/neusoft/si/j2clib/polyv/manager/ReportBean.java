/*
 * Holds one immutable playback report, a video id with the current position and total duration,
 * set once in the constructor and read back only through getters.
 */
package com.neusoft.si.j2clib.polyv.manager;

/**
 * Where a video is: position and length in seconds.
 */
public class ReportBean {

    private final int curPos;
    private final String vid;
    private final int duration;

    public ReportBean(int curPos, String vid, int duration) {
        this.curPos = curPos;
        this.vid = vid;
        this.duration = duration;
    }

    public int getCurPos() {
        return curPos;
    }

    public String getVid() {
        return vid;
    }

    public int getDuration() {
        return duration;
    }
}
