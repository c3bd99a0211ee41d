/*
 * Holds search state shared across the app in one lazily created instance: the current place list,
 * the selected place type and a latitude/longitude pair.
 */
package com.eldabex.localplacefinder.utility;

import java.util.HashMap;
import java.util.List;

public class MapUtils {

    private static MapUtils instance = null;


    List<HashMap<String,String>> list;

    double mLatitude;

    private String selectedType;

    double mLogitude;


    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public List<HashMap<String, String>> getPlaceList() {
        return list;
    }

    public void setPlaceList(List<HashMap<String, String>> list) {
        this.list = list;
    }

    /**
     * The first call creates the instance and later calls return it, so values set by one caller
     * are read by all; coordinates read 0.0 and the list null until set.
     */
    public static MapUtils getInstance() {
        if(instance == null) {
            instance = new MapUtils();
        }
        return instance;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLogitude() {
        return mLogitude;
    }

    public void setmLogitude(double mLogitude) {
        this.mLogitude = mLogitude;
    }
}
