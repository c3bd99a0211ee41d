/*
 * Shows a map fragment and, when the fragment hands over its map, adds one marker per place of the
 * last search held in MapUtils. It then centres the camera on MapUtils' origin at zoom 13. It
 * keeps no state of its own, so it shows whatever the last search or tap left in the singleton.
 */
package com.eldabex.localplacefinder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eldabex.localplacefinder.utility.MapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the places of the last search as markers, with the camera on the origin.
 */
public class OnplaceActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onplace);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapUtils util = MapUtils.getInstance();
        // Null until a search has finished: then the map shows the origin alone.
        List<HashMap<String, String>> list = util.getPlaceList();
        if (list != null) {
            for (HashMap<String, String> place : list) {
                // Each place map must hold "lat" and "lng" as decimal strings, as PlaceJSONParser
                // writes them; a missing or malformed one makes parseDouble throw inside this
                // callback. "place_name" becomes the marker title and "vicinity" its snippet.
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(place.get("lat")),
                                Double.parseDouble(place.get("lng"))))
                        .title(place.get("place_name"))
                        .snippet(place.get("vicinity")));
            }
        }
        // The camera is centred on the search origin rather than fitted to the markers, so places
        // far from it may lie outside the view at zoom 13.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(util.getmLatitude(), util.getmLogitude()), 13));
    }
}
