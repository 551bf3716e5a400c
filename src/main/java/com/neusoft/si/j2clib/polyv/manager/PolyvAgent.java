package com.neusoft.si.j2clib.polyv.manager;

/**
 * Hears a video playing in {@link PolyvPlayerActivity}.
 */
public interface PolyvAgent {

    void onReported(ReportBean bean);

    void onFinished();
}
