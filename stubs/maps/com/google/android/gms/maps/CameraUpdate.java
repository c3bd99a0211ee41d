// Stand-in for the Google Maps Android API, which needs Google Play services on a device and
// can't run here: only the members that this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move to a target; the stand-in keeps no zoom. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
