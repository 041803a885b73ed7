/*
 * Stand-in for the Hyphenate chat SDK's EMLocationMessageBody: an address with its coordinates. Its
 * text form "location:<address>,lat:<latitude>,lng:<longitude>" is what the app's chat fragment
 * parses when a location is tapped.
 */
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {

    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "location:" + address + ",lat:" + latitude + ",lng:" + longitude;
    }
}
