/*
 * Reads the "results" array in order and copies each entry's name, vicinity, reference and
 * coordinates into a HashMap of strings, adding its distance from the MapUtils origin. The origin
 * must therefore be set before parse is called, or distances are measured from whatever MapUtils
 * holds.
 */
package com.eldabex.localplacefinder.utility;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a nearby search answer into one string map per place, with its distance in whole metres
 * from the origin held by MapUtils.
 */
public class PlaceJSONParser {

    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        JSONArray jPlaces = jObject.getJSONArray("results");
        MapUtils util = MapUtils.getInstance();
        List<HashMap<String, String>> places = new ArrayList<>();
        for (int i = 0; i < jPlaces.length(); i++) {
            JSONObject jPlace = jPlaces.getJSONObject(i);
            JSONObject jLocation = jPlace.getJSONObject("geometry").getJSONObject("location");
            double lat = jLocation.getDouble("lat");
            double lng = jLocation.getDouble("lng");
            float[] distance = new float[1];
            // distanceBetween writes metres into distance[0]; from origin 52.52, 13.405 to
            // 52.5272, 13.405 that is about 801 m, the value the list test expects.
            Location.distanceBetween(util.getmLatitude(), util.getmLogitude(), lat, lng, distance);

            HashMap<String, String> place = new HashMap<>();
            place.put("place_name", jPlace.getString("name"));
            // Name and reference are required, so a missing one throws JSONException and fails the
            // whole parse; vicinity is optional and becomes an empty string.
            place.put("vicinity", jPlace.optString("vicinity"));
            place.put("reference", jPlace.getString("reference"));
            place.put("lat", String.valueOf(lat));
            place.put("lng", String.valueOf(lng));
            place.put("distance", String.valueOf(Math.round(distance[0])));
            places.add(place);
        }
        return places;
    }
}
