/*
 * Runs dictation over android.speech.SpeechRecognizer and forwards its course to an
 * OnXunFeiListener. build reads the language, replaces the shared instance and destroys the
 * previous instance's recognizer. startListening then creates a recognizer and listens with
 * partial results. The inner Listener appends each final text to resultSentence and reports it
 * through onOver, while partial texts are shown after resultSentence without being kept. After a
 * result, an error or a cancel the recognizer is destroyed, and stopListening and cancelListening
 * then do nothing.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechError;
import com.neusoft.si.j2clib.R;

import java.util.ArrayList;

/**
 * Dictation for pages over android.speech.SpeechRecognizer. The page's params may name a
 * "language" (e.g. "zh_cn"); Chinese is the default.
 */
public class XunFeiManager {

    private static XunFeiManager singleton;

    private final Context context;
    private final String language;
    private SpeechRecognizer recognizer;
    private OnXunFeiListener listener;
    private String resultSentence = "";
    /**
     * Set by setOVER_FLAG when the person ends the dictation, cleared by startListening, and read
     * in onError.
     */
    private boolean OVER_FLAG;

    private XunFeiManager(Context context, String language) {
        this.context = context.getApplicationContext();
        this.language = language;
    }

    public static XunFeiManager build(Context context, String paramsJson) {
        String language = "zh-CN";
        try {
            JSONObject params = JSON.parseObject(paramsJson);
            if (params != null && params.getString("language") != null) {
                // Underscores become hyphens, so "zh_cn" becomes "zh-cn". A missing key or params
                // that are not JSON keep "zh-CN".
                language = params.getString("language").replace('_', '-');
            }
        } catch (Exception e) {
            // params that are not JSON leave the default language
        }
        if (singleton != null) {
            // Only one instance is shared, so the old instance's recognizer is destroyed before it
            // is replaced.
            singleton.release();
        }
        singleton = new XunFeiManager(context, language);
        return singleton;
    }

    /**
     * @return the manager of the last dictation, or null before the first
     */
    public static XunFeiManager getSingleton(Context context) {
        return singleton;
    }

    public void startListening(OnXunFeiListener listener) {
        this.listener = listener;
        OVER_FLAG = false;
        resultSentence = "";
        // Each call builds a new recognizer after clearing the flag and resultSentence, so text
        // from an earlier dictation does not carry over.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new Listener());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        // Partial results let onTempResult show text while the person is still speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public String getResultSentence() {
        return resultSentence;
    }

    public void resetResultSentence() {
        resultSentence = "";
    }

    /**
     * Marks that the person ended the dictation.
     */
    public void setOVER_FLAG(boolean overFlag) {
        OVER_FLAG = overFlag;
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancelListening() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        release();
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static String firstResult(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Returns "" rather than null, so the concatenations in Listener never add the word null.
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    private static String describeError(Context context, int error) {
        String[] texts = context.getResources().getStringArray(R.array.j2clib_speech_errors);
        // Codes from 1 to the array's length take entry code−1, so code 3 reads the third text.
        // Any other code gets the generic text.
        return error >= 1 && error <= texts.length ? texts[error - 1] : context.getString(R.string.j2clib_speech_error_other);
    }

    private class Listener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // rmsdB can be negative. It is rounded and clamped at 0, so −2.3 gives 0 and 6.6 gives
            // 7.
            listener.onVolumeChange(Math.max(0, Math.round(rmsdB)));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // Destroyed before the listener is told, so stopListening or cancelListening called
            // from the callback finds no recognizer and does nothing.
            release();
            // ending early often leaves nothing to match: then what was heard is the result
            if (OVER_FLAG && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
                listener.onOver(resultSentence);
            } else {
                listener.onError(new SpeechError(describeError(context, error)));
            }
        }

        @Override
        public void onResults(Bundle results) {
            // Appended rather than replaced: with resultSentence "hello " and a result "world",
            // the page gets "hello world".
            resultSentence = resultSentence + firstResult(results);
            release();
            listener.onOver(resultSentence);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // Not stored, so the next partial text replaces this one on the page.
            listener.onTempResult(resultSentence + firstResult(partialResults));
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
