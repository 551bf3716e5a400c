// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry).
package com.baidu.location;

/**
 * Options of a LocationClient: whether the address is wanted.
 */
public class LocationClientOption {

    private boolean isNeedAddress;
    private String addrType;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    boolean isNeedAddress() {
        return isNeedAddress || "all".equals(addrType);
    }
}
