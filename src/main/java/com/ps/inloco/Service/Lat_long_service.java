package com.ps.inloco.Service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.ps.inloco.MainApplication;

import java.io.IOException;
import java.util.List;

/**
 * While it runs, keeps MainApplication's latitude, longitude, address and city at the device's
 * location. It listens to the GPS and network providers that exist, as far as the granted
 * location permission allows.
 */
public class Lat_long_service extends Service implements LocationListener {

    LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        List<String> providers = locationManager.getAllProviders();
        // The network fix is applied first, so a GPS fix, when there is one, is the one kept.
        if ((fine || coarse) && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            listen(LocationManager.NETWORK_PROVIDER);
        }
        if (fine && providers.contains(LocationManager.GPS_PROVIDER)) {
            listen(LocationManager.GPS_PROVIDER);
        }
    }

    private void listen(String provider) {
        locationManager.requestLocationUpdates(provider, 5000, 10, this);
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationChanged(last);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        MainApplication.setLatitude(location.getLatitude());
        MainApplication.setLongitude(location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                MainApplication.setAddress(addresses.get(0).getAddressLine(0));
                MainApplication.setCity(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            // No geocoder service or network: the address keeps its previous value.
            e.printStackTrace();
        }
    }

    // The platform calls these too; on older versions the interface gives them no default body.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}
