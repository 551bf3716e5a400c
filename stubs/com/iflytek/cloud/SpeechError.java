// Stand-in for the error class of the iFlytek speech SDK (not served by any registry).
package com.iflytek.cloud;

/**
 * A speech recognition error with its description.
 */
public class SpeechError {

    private final String errorDescription;

    public SpeechError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
