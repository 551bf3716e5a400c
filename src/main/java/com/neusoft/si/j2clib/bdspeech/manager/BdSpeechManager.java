/*
 * Keeps one recognizer for Chinese speech at a time and forwards its course to an
 * IBdSpeechStatusListener. start destroys any running recognizer and begins a new one with partial
 * results. stop asks the recognizer to finish, and the final text then arrives through onOver.
 * Each result or error destroys the recognizer, so a stop after that throws BdspeechException.
 */
package com.neusoft.si.j2clib.bdspeech.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.bdspeech.core.exception.BdspeechException;

import java.util.ArrayList;

/**
 * Speech recognition in Chinese for pages over android.speech.SpeechRecognizer.
 */
public class BdSpeechManager {

    private static BdSpeechManager instance;

    private final Context context;
    private SpeechRecognizer recognizer;
    private IBdSpeechStatusListener listener;

    private BdSpeechManager(Context context) {
        // Holds the application context, so the static instance keeps no activity.
        this.context = context.getApplicationContext();
    }

    public static BdSpeechManager getInstance(Context context) {
        if (instance == null) {
            instance = new BdSpeechManager(context);
        }
        return instance;
    }

    public void start(IBdSpeechStatusListener listener) {
        // Ends any earlier recognition first, so the recognizer field names only the one now
        // running.
        release();
        this.listener = listener;
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new Listener());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    /**
     * Ends listening; the result follows through onOver.
     *
     * @throws BdspeechException when no recognition is running
     */
    public void stop() throws BdspeechException {
        // The recognizer is null before the first start and after a result or an error has
        // destroyed it.
        if (recognizer == null) {
            throw new BdspeechException(context.getString(R.string.j2clib_speech_not_started));
        }
        recognizer.stopListening();
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static String firstResult(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Here null means no text, so onOver may receive null and partial results without text are
        // skipped.
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private class Listener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onReady();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Rounded and clamped at 0, so −1.6 gives 0 and 4.4 gives 4.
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
            release();
            String[] texts = context.getResources().getStringArray(R.array.j2clib_speech_errors);
            // Codes from 1 to the array's length take entry code−1, so code 2 reads the second
            // text. Others get the generic text.
            listener.onError(error >= 1 && error <= texts.length ? texts[error - 1] : context.getString(R.string.j2clib_speech_error_other));
        }

        @Override
        public void onResults(Bundle results) {
            // Destroyed before onOver, so a stop called afterwards throws instead of reaching a
            // finished recognizer.
            release();
            listener.onOver(firstResult(results));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            String text = firstResult(partialResults);
            if (text != null) {
                listener.onTempResult(text);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
