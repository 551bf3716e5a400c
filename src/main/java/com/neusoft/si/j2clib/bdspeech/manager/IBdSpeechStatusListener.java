package com.neusoft.si.j2clib.bdspeech.manager;

/**
 * Hears the course of one recognition of {@link BdSpeechManager}.
 */
public interface IBdSpeechStatusListener {

    void onError(String info);

    void onVolumeChange(int current);

    void onTempResult(String result);

    void onOver(String result);

    void onReady();
}
