// Stand-in for EaseUI's EaseAddressDto (chat kit, not served in this form): one address that the
// location picker lists, with its coordinates as text and whether it is picked.
package com.hyphenate.easeui.model;

public class EaseAddressDto {
    private String lat;
    private String lng;
    private String address;
    private boolean check;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
