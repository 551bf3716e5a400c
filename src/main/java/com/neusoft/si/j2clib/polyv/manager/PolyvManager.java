package com.neusoft.si.j2clib.polyv.manager;

import android.content.Context;
import android.content.Intent;

/**
 * Plays a video for a page and tells the page where it is.
 */
public class PolyvManager {

    static PolyvAgent agent;

    /**
     * Opens the player on vid (its address).
     *
     * @param lastPos      where the person stopped last time, in seconds
     * @param title        the title shown
     * @param autoContinue start at lastPos
     * @param isSpeedShow  kept for callers; the player has no speed control
     * @param callbackGap  seconds between two reports
     */
    public static void run(Context context, PolyvAgent agent, int lastPos, String title, String vid,
                           boolean autoContinue, boolean isSpeedShow, int callbackGap) {
        PolyvManager.agent = agent;
        Intent intent = new Intent(context, PolyvPlayerActivity.class);
        intent.putExtra(PolyvPlayerActivity.EXTRA_TITLE, title);
        intent.putExtra(PolyvPlayerActivity.EXTRA_VID, vid);
        intent.putExtra(PolyvPlayerActivity.EXTRA_START_POS, autoContinue ? lastPos : 0);
        intent.putExtra(PolyvPlayerActivity.EXTRA_GAP, callbackGap);
        context.startActivity(intent);
    }
}
