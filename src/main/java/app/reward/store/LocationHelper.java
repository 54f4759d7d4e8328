/*
 * Keeps the device's latest location, and the first geocoded address for it, in a process-wide
 * singleton. requestLocation subscribes for updates and seeds the location from the last known
 * fix. Each new fix replaces the location and resolves an address. The getters read these cached
 * values and fall back to zero or an empty string.
 */
package app.reward.store;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import sdk.core.ActivityStack;

public class LocationHelper {

    /**
     * Both fields are written by the listener and by requestLocation. An address stays when a
     * later lookup finds nothing, so it can describe an earlier fix.
     */
    private Location location;
    private Address address;

    public static LocationHelper getInstance() {
        return LocationHolder.INSTANCE;
    }

    private static class LocationHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    private LocationHelper() {
    }

    /**
     * Each fix overwrites location before it is geocoded.
     */
    public LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location loc) {
            location = loc;
            resolveAddress(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider,
                                    int status, Bundle extras) {
        }

    };

    public void requestLocation() {
        LocationManager locationManager
                = (LocationManager) ActivityStack.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Prefers the network provider when it is enabled; otherwise uses GPS without checking
        // whether GPS is enabled.
        String provider = locationManager.getProviders(true)
                .contains(LocationManager.NETWORK_PROVIDER) ?
                LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // From M on, updates start only when both fine and coarse permission are granted;
        // otherwise the call does nothing. Before M, permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates come at most every 3000 ms and only after at least 1 metre of movement.
                // The last known fix, which may be null, gives an immediate value.
                locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
                location = locationManager.getLastKnownLocation(provider);
                resolveAddress(location);
            }
        } else {
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
            location = locationManager.getLastKnownLocation(provider);
            resolveAddress(location);
        }
    }

    public String getAddressLine() {
        return (address != null) ? address.getAddressLine(0) : "";
    }

    /**
     * Before any fix this returns 0.0: the int 0 in the conditional is widened to double and then
     * boxed.
     */
    public Double getLongitude() {
        return (location != null) ? location.getLongitude() : 0;
    }

    public Double getLatitude() {
        return (location != null) ? location.getLatitude() : 0;
    }

    public String getLocality() {
        return (address != null) ? address.getLocality() : "";
    }

    public String getAdminArea() {
        return (address != null) ? address.getAdminArea() : "";
    }

    /**
     * A null location does nothing. The Geocoder lookup blocks the calling thread, and errors or
     * empty results leave the previous address in place.
     */
    private void resolveAddress(Location location) {
        List<Address> addresses = null;
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(ActivityStack.getApplication(), Locale.getDefault());
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addresses != null && !addresses.isEmpty()) {
            this.address = addresses.get(0);
        }
    }
}
