package com.neusoft.gopayxz.insurance.data;

import android.content.Intent;

/**
 * An activity result sent over the Otto bus (BusProvider) where a screen is started without
 * startActivityForResult.
 */
public class AgentEvent {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public AgentEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
