/*
 * Social-insurance type with a code and a name; it is Serializable, so it can travel in an Intent
 * or Bundle.
 */
package com.neusoft.gopayxz.function.account.data;

import java.io.Serializable;

/**
 * A social-insurance type (参保类型) of a city: code and name.
 */
public class SITypeEntity implements Serializable {

    /**
     * A fixed serial version keeps serialized copies readable across builds.
     */
    private static final long serialVersionUID = -5143930473392616022L;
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
