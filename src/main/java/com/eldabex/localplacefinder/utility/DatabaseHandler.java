/*
 * Saves favourite places in a local SQLite table and reads them back as string maps.
 * addFav_Location_List reads a map keyed by place_name, vicinity, reference, distance and Image.
 * getAllFavLocations returns maps keyed Place, Vicinity, Refrence, Distance and Image, so callers
 * must use each method's own key set.
 */
package com.eldabex.localplacefinder.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "favouriteList";

    // Favourite locations table name
    private static final String TABLE_FAVOURITES = "favouriteLocationList";

    // Favourite locations table column names
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_VICINITY = "VICINITY";
    private static final String KEY_REFRENCE = "REFERENCE";
    private static final String KEY_DISTANCE = "DISTANCE";
    private static final String KEY_IMAGE = "IMAGE";

    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION above the version stored on the device makes the framework call
        // onUpgrade on the next open, which drops the table and every saved favourite before
        // recreating it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns the INTEGER PRIMARY KEY id on insert, and DISTANCE has integer affinity
        // even though callers pass it as text.
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE " + TABLE_FAVOURITES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT,"
                + KEY_VICINITY + " TEXT,"
                + KEY_REFRENCE + " TEXT,"
                + KEY_DISTANCE + " INTEGER,"
                + KEY_IMAGE + " TEXT"
                + ");";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);

        // Create tables again
        onCreate(db);
    }

    // Adding new favourite location
    public void addFav_Location_List(HashMap<String, String> fav_list) {
        SQLiteDatabase db = this.getWritableDatabase();

         // A missing key yields null, which ContentValues stores as a NULL column value.
         String title=   fav_list.get("place_name");
       String vicinity=fav_list.get("vicinity");
        String reference=fav_list.get("reference");
        String distance=fav_list.get("distance");
        String image_str=fav_list.get("Image");


        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_VICINITY, vicinity);
        values.put(KEY_REFRENCE, reference);
        // The distance string goes into the integer-affinity column, so numeric text such as "12"
        // is stored as the number 12.
        values.put(KEY_DISTANCE, distance);
        values.put(KEY_IMAGE, image_str);

        // Inserting Row
        db.insert(TABLE_FAVOURITES, null, values);
    }

    // Getting all favourite locations
    public List<HashMap<String,String>> getAllFavLocations() {
        // The query selects every column except id with DISTINCT, so a place saved more than once
        // with identical values comes back only once.
        List<HashMap<String,String>> favouriteList = new ArrayList<>();
        // Select All Query
        String selectQuery = "select DISTINCT " + KEY_TITLE + "," + KEY_VICINITY + "," + KEY_REFRENCE + ","                + KEY_DISTANCE +","+ KEY_IMAGE+ " from " + TABLE_FAVOURITES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            // An empty table makes moveToFirst false, skipping this loop and returning an empty
            // list.
            do {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Place", cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                hashMap.put("Vicinity", cursor.getString(cursor.getColumnIndex(KEY_VICINITY)));
                hashMap.put("Refrence", cursor.getString(cursor.getColumnIndex(KEY_REFRENCE)));
                // Distance is read as a float and turned back into text, so a stored 12 comes out
                // as "12.0".
                hashMap.put("Distance", String.valueOf(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_DISTANCE))));
                hashMap.put("Image", cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));

                favouriteList.add(hashMap);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into the list.
        cursor.close();

        // return favourite location list
        return favouriteList;
    }

}
