/*
 * A plain pair of a code and an error message, whose toString serializes it with fastjson.
 */
package com.neusoft.si.j2clib.webview.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * The status of a request as pages read it; toString gives {"code":..,"errormsg":..}.
 */
public class StatusObjDTO {

    private int code;
    private String errormsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    @Override
    public String toString() {
        // WriteMapNullValue keeps errormsg in the output as null when it is unset, so pages always
        // see both keys.
        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue);
    }
}
