package com.neusoft.si.j2clib.base.http2.entity;

/**
 * The answer to a download: the HTTP code and the local path of the saved file (resourceId), or
 * the error.
 */
public class DownloadGetResponseEntity {

    private final boolean error;
    private final int code;
    private final String errorMsg;
    private final String resourceId;

    public DownloadGetResponseEntity(boolean error, int code, String errorMsg, String resourceId) {
        this.error = error;
        this.code = code;
        this.errorMsg = errorMsg;
        this.resourceId = resourceId;
    }

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResourceId() {
        return resourceId;
    }
}
