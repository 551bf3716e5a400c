// Stand-in for the Baidu location SDK's BDLocation (not served by any registry).
package com.baidu.location;

/**
 * One location with its address parts; a part the device could not resolve is null.
 */
public class BDLocation {

    private String province;
    private String city;
    private String district;
    private String addrStr;

    BDLocation(String province, String city, String district, String addrStr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
