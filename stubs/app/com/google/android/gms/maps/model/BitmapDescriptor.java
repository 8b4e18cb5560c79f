// Plain stand-in for the Google Maps BitmapDescriptor, for running here: it keeps the
// resource id.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
