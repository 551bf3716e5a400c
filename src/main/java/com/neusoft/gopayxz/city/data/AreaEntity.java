package com.neusoft.gopayxz.city.data;

/**
 * A city or region: its administrative division code and its name.
 */
public class AreaEntity {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
