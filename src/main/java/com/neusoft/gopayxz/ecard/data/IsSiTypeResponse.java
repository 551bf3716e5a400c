/*
 * Serializable response for the insured-type check, holding one nullable Boolean flag that is read
 * and written through getSiType and setSiType.
 */
package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

public class IsSiTypeResponse implements Serializable {

    private static final long serialVersionUID = 3145254797692514260L;
    private Boolean isSiType;

    public Boolean getSiType() {
        return isSiType;
    }

    public void setSiType(Boolean siType) {
        isSiType = siType;
    }
}
