// Stand-in for the Google Maps SDK's BitmapDescriptor: the image of a marker, by resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
