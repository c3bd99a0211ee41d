/*
 * Callbacks fired when a place search starts and when its result list is ready.
 */
package com.eldabex.localplacefinder.interfaces;

import java.util.HashMap;
import java.util.List;

public interface onPlaceFindReadyListener {
    void onStartPlaceFinderProcess();
    void onPlaceFinderComplete(List<HashMap<String, String>> list);
}
