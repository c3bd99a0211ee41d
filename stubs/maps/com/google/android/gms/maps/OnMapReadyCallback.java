// Stand-in for the Google Maps Android API, which needs Google Play services on a device and
// can't run here: only the members that this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
