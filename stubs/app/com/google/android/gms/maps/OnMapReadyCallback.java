// Plain stand-in for the Google Maps OnMapReadyCallback, for running here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
