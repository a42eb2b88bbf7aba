package io.rong.imkit.plugin.location;

/**
 * Stand-in for the RongCloud IM SDK's AMapLocationInfo: a located place (province and city).
 */
public class AMapLocationInfo {
    private final String province;
    private final String city;

    public AMapLocationInfo(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
