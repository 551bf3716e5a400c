package com.neusoft.si.j2clib.bdspeech.core.exception;

/**
 * A speech request that cannot be carried out, with a description for the page.
 */
public class BdspeechException extends Exception {

    private final String des;

    public BdspeechException(String des) {
        super(des);
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
