package com.neusoft.si.j2clib.base.util;

import com.iflytek.cloud.SpeechError;

/**
 * Hears the course of one dictation of {@link XunFeiManager}.
 */
public interface OnXunFeiListener {

    void onError(SpeechError error);

    void onVolumeChange(int volume);

    void onTempResult(String result);

    void onOver(String result);
}
