/*
 * Carries either a failure (failed) or the server's answer (answered), never both. Callers should
 * check isError first and read only the fields the matching factory sets.
 */
package com.neusoft.si.j2clib.base.http2.entity;

/**
 * The answer to an upload: the server's status, body and headers as JSON texts, or the error
 * that stopped the request.
 */
public class UploadResponseEntity {

    private boolean error;
    private String errorMsg;
    private String statusStr;
    private String responseBodyStr;
    private String responseHeadersStr;

    /**
     * Only error and errorMsg are set here, so the status, body and headers getters all return
     * null.
     */
    public static UploadResponseEntity failed(String errorMsg) {
        UploadResponseEntity entity = new UploadResponseEntity();
        entity.error = true;
        entity.errorMsg = errorMsg;
        return entity;
    }

    /**
     * This leaves error false and errorMsg null. A server status such as 500 still comes through
     * here, so isError covers only failures to get an answer.
     */
    public static UploadResponseEntity answered(String statusStr, String responseBodyStr, String responseHeadersStr) {
        UploadResponseEntity entity = new UploadResponseEntity();
        entity.statusStr = statusStr;
        entity.responseBodyStr = responseBodyStr;
        entity.responseHeadersStr = responseHeadersStr;
        return entity;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getResponseBodyStr() {
        return responseBodyStr;
    }

    public String getResponseHeadersStr() {
        return responseHeadersStr;
    }
}
