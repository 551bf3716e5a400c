/*
 * Serializable response for the signability check, holding one nullable Boolean; ECardAgent
 * chooses its next step from this flag.
 */
package com.neusoft.gopayxz.ecard.data;

import java.io.Serializable;

public class IsSignableResponse implements Serializable{
    /**
     * response返回的值
     */
    private static final long serialVersionUID = -1447941761417333692L;
    private Boolean isSignable; //是否可签

    public Boolean getSignable() {
        return isSignable;
    }

    public void setSignable(Boolean signable) {
        isSignable = signable;
    }
}
