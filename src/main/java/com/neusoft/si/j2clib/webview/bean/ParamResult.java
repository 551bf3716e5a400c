package com.neusoft.si.j2clib.webview.bean;

/**
 * A page's call that carries one text, {"param": "..."}.
 */
public class ParamResult {

    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
