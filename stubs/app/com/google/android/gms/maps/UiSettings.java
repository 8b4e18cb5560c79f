// Plain stand-in for the Google Maps UiSettings, for running here.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
