/*
 * Shows the place types of PlaceListActivity.mPlaceType in a plain ListView built in code, with no
 * layout file. A tap passes a fine-location permission check and reads the GPS provider's last
 * known fix. It then writes that origin and the tapped type into the MapUtils singleton and starts
 * PlaceListActivity with an Intent that carries no extras, so both values are left only in
 * MapUtils. Without permission or a fix the tap ends early and MapUtils keeps its earlier values.
 */
package com.eldabex.localplacefinder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.eldabex.localplacefinder.utility.MapUtils;

/**
 * Lists the place types; a tap searches the chosen type around the device's last known location.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // The rows follow mPlaceType one to one, so a row's position is also its index into that
        // array.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                PlaceListActivity.mPlaceType));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String permission = android.Manifest.permission.ACCESS_FINE_LOCATION;
                if (ActivityCompat.checkSelfPermission(MainActivity.this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Asks for the permission and drops this tap; this class handles no permission
                    // result, so the user must tap again once it is granted.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 0);
                    return;
                }
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Only the GPS provider's cached fix is read and no new fix is requested, so this
                // is null whenever that provider holds none.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    Toast.makeText(MainActivity.this, "Location not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                MapUtils util = MapUtils.getInstance();
                // All three MapUtils writes happen only on this path, so a tap that stops above
                // leaves the previous search's origin and type in place.
                util.setmLatitude(location.getLatitude());
                util.setmLogitude(location.getLongitude());
                util.setSelectedType(PlaceListActivity.mPlaceType[position]);
                startActivity(new Intent(MainActivity.this, PlaceListActivity.class));
            }
        });
    }
}
