package com.eldabex.localplacefinder;

public final class Manifest {
    /**
     * Each constant holds the full permission string it names.
     */
    public static final class permission {
        /**
         * A permission used to control access to receive map data.
         */
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
