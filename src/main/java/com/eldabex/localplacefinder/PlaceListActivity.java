/*
 * Shows nearby places of the selected type as a list, with a toolbar spinner that changes the
 * search radius. onCreate (when online) and updateList build a nearby-search URL from the MapUtils
 * singleton's coordinates and selected type plus a radius in meters. PlacesTask downloads that URL
 * off the main thread and passes the text to ParserTask, which parses it into place maps, stores
 * them in MapUtils and calls parsePlace to fill the ListView. The shared progress dialog is shown
 * before the download and dismissed only after the rows are built. Tapping a row opens Placedetail
 * with that place's reference, and long-pressing a row saves it to the favourites database.
 */
package com.eldabex.localplacefinder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.eldabex.localplacefinder.adapters.WeatherAdapter;
import com.eldabex.localplacefinder.utility.ConnectionDetector;
import com.eldabex.localplacefinder.utility.DatabaseHandler;
import com.eldabex.localplacefinder.utility.MapUtils;
import com.eldabex.localplacefinder.utility.PlaceJSONParser;
import com.eldabex.localplacefinder.utility.Weather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlaceListActivity extends AppCompatActivity {

    //Google Map
    GoogleMap googleMap;
    /**
     * Shared by both tasks: PlacesTask.onPreExecute shows it and ParserTask.onPostExecute
     * dismisses it, so it stays up for the whole download-and-parse chain.
     */
    ProgressDialog progress;
    private Toolbar toolbar;
    // Radius List and values
    Integer[] radius = {2, 5, 8, 10};
    /**
     * Parallel to radius: index i holds radius[i] kilometres in meters, so spinner position 1
     * shows 5 and sends "5000".
     */
    String[] radiusCode = {"2000", "5000", "8000", "10000"};
    ArrayList<HashMap<String, String>> mArrayList1 = new ArrayList<>();
    Context mContext;
    DatabaseHandler dbDatabaseHandler;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    // Places Type and Their respective Images Information
    public Weather[] weathers;
    Weather w;
    /**
     * Parallel to mPlaceType, and both hold 40 entries: checkForImages uses the index of the
     * matching type string to pick the icon here, so "bakery" at index 2 yields R.drawable.bread.
     * Any insertion must be made at the same index in both arrays.
     */
    public static int[] prgmImages = {R.drawable.airport, R.drawable.atm,
            R.drawable.bread, R.drawable.bank, R.drawable.busstop,
            R.drawable.casino, R.drawable.cemetery, R.drawable.church,
            R.drawable.cityhall, R.drawable.clothstore, R.drawable.doctor,
            R.drawable.electrician, R.drawable.firestation, R.drawable.food,
            R.drawable.gasstation, R.drawable.gym, R.drawable.grocery,
            R.drawable.haircare, R.drawable.temple, R.drawable.hospital,
            R.drawable.jewellerystore, R.drawable.laundry, R.drawable.lawyer,
           R.drawable. localgovernmentoffice, R.drawable.metrostation, R.drawable.mosque,
            R.drawable.museum, R.drawable.movietheater, R.drawable.nightclub,
            R.drawable.painter, R.drawable.park, R.drawable.police,
            R.drawable.postoffice, R.drawable.restaurent,
           R.drawable. railwaystation, R.drawable.school, R.drawable.stadiuam,
            R.drawable.taxistand, R.drawable.university, R.drawable.zoo};

    public static String[] mPlaceType = {"airport", "atm", "bakery", "bank",
            "bus_station", "casino", "cemetery", "church", "city_hall",
            "clothing_store", "doctor", "electrician", "fire_station", "food",
            "gas_station", "gym", "grocery_or_supermarket", "hair_care",
            "hindu_temple", "hospital", "jewellary_store", "laundry",
            "lawyer", "local_government_office", "subway_station", "mosque",
            "museum", "movie_theater", "night_club", "painter", "park",
            "police", "post_office", "restaurant", "railway_station",
            "school", "stadium", "taxi_stand", "university", "zoo",};

    String str;
    String type;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Set to 1 by a long press and read by the item click that follows it. That click then shows a
     * toast and resets the flag to 0 instead of opening the detail screen.
     */
    int click_flag;
    HashMap<String, String> hashMap;

    HashMap<String, String> list = new HashMap<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listp1);
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbDatabaseHandler = new DatabaseHandler(this);
        cd = new ConnectionDetector(getApplicationContext());
        progress = new ProgressDialog(this);

        // This preference file supplies an optional "places_url" base for the search URL and the
        // "key_name1" flag that controls the long-press hint toast.
        pref = getApplicationContext()
                .getSharedPreferences("MyPref", MODE_PRIVATE);

        // Connectivity is checked only here; the spinner listener later reads this stored value
        // and does not check again.
        isInternetPresent = cd.isConnectingToInternet();

        Button button1 = findViewById(R.id.button_map);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(PlaceListActivity.this,
                        OnplaceActivity.class);
                startActivity(i);
            }
        });

        if (isInternetPresent) {
            MapUtils util = MapUtils.getInstance();

            type = MapUtils.getInstance().getSelectedType();

            // Produces text such as "location=12.5,77.6" from the coordinates held by the
            // singleton.
            String location = "location=" + util.getmLatitude() + ","
                    + util.getmLogitude();
            // The spinner's first entry (2 km), so the first list agrees with the spinner.
            String radius = "&radius=" + radiusCode[0];
            String types = "&types=" + type;
            String sensor = "&sensor=true";
            String key = "&key=" + "YOUR_API_KEY";

            // The stored base, or the default when "places_url" is absent, is followed by the
            // nearbysearch path and the query parameters in a fixed order: location, radius,
            // types, sensor, key.
            String url = pref.getString("places_url", "https://maps.googleapis.com/maps/api/place/")
                    + "nearbysearch/json?"
                    + location + radius + types + sensor + key;

            PlacesTask placesTask = new PlacesTask();
            // Only starts the chain; the list is filled later, when ParserTask finishes.
            placesTask.execute(url);

            String msg_toast = " Add places to favourite list ! Long press on items";
            // Reads 0 until a long press first saves a favourite and writes 1. The hint toast is
            // therefore shown on every visit until the user has saved a place once.
            int push_flag = pref.getInt("key_name1", 0);
            if(push_flag==0){

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast,
                        findViewById(R.id.toast_layout_root));

                TextView text = layout.findViewById(R.id.text);
                text.setText(msg_toast);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }



        } else {
            // Offline, no task is started, so the progress dialog never appears and the list stays
            // empty.
            String msg_toast = "No Internet Connection. You don't have internet connection.";
            Toast.makeText(this, msg_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same URL as onCreate but with the caller's radius in meters. It reads the type
     * field, so callers refresh type first, as the spinner listener does.
     */
    protected void updateList(String rad) {

        MapUtils util = MapUtils.getInstance();

        String location = "location=" + util.getmLatitude() + ","
                + util.getmLogitude();
        String radius = "&radius=" + rad;
        String types = "&types=" + type;
        String sensor = "&sensor=true";
        String key = "&key=" + "YOUR_API_KEY";

        String url = pref.getString("places_url", "https://maps.googleapis.com/maps/api/place/")
                + "nearbysearch/json?"
                + location + radius + types + sensor + key;

        PlacesTask placesTask = new PlacesTask();
        placesTask.execute(url);
    }

    /**
     * A method to download json data from url
     */
    static String downloadUrl(String strUrl) throws IOException {
        // Stays "" unless the full body was read, so any failure caught below returns an empty
        // string rather than partial text.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(strUrl);
            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine drops the line terminators, so the lines are joined with nothing between
            // them. That still yields valid JSON, because JSON does not need its line breaks.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        }

        finally {
            // Runs after both success and failure. close() can throw IOException, which escapes
            // through the declared throws clause instead of being caught above.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    private class PlacesTask extends AsyncTask<String, Integer, String> {

        String data = null;

        // Invoked by execute() method of this object
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("Please Wait!");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                // downloadUrl already catches its own errors and returns "". This catch handles an
                // IOException from closing the stream, which leaves data null.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(String result) {

            // A fresh ParserTask is created for each result because an AsyncTask instance can be
            // executed only once.
            ParserTask parserTask = new ParserTask();

            // Start parsing the Google places in JSON format
            // Invokes the "doInBackground()" method of the class ParseTask
            parserTask.execute(result);

        }

    }

    /**
     * A class to parse the Google Places in JSON format
     */
    private class ParserTask extends
            AsyncTask<String, Integer, List<HashMap<String, String>>> {

        JSONObject jObject;

        // Invoked by execute() method of this object
        @Override
        protected List<HashMap<String, String>> doInBackground(
                String... jsonData) {

            // Starts empty, so an empty or null download, a JSON error or a parser exception all
            // return an empty list, and parsePlace then shows "No places found".
            List<HashMap<String, String>> places = new ArrayList<>();
            PlaceJSONParser placeJsonParser = new PlaceJSONParser();

            try {
                // An empty download makes JSONObject throw. That is caught here, and places stays
                // empty.
                jObject = new JSONObject(jsonData[0]);

                // Getting the parsed data as a List construct
                places = placeJsonParser.parse(jObject);

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return places;

        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<HashMap<String, String>> list) {

            // The list goes through the singleton because parsePlace reads it from there rather
            // than taking a parameter.
            MapUtils.getInstance().setPlaceList(list);

            parsePlace();

            // Dismissed only after parsePlace has set the adapter, so the dialog also covers
            // building the rows.
            progress.dismiss();

        }

    }

    /**
     * Builds one Weather row per stored place from its "place_name", "vicinity" and "distance"
     * values. Every row gets the same icon, because the icon comes from the single selected type,
     * not from the individual place.
     */
    public void parsePlace() {

        type = MapUtils.getInstance().getSelectedType();

        final List<HashMap<String, String>> list = MapUtils.getInstance()
                .getPlaceList();

        if (!list.isEmpty()) {

            weathers = new Weather[list.size()];
            for (int i = 0; i < list.size(); i++) {

                // A new object is written to the field w on each pass because checkForImages sets
                // the icon on whatever w currently refers to.
                w = new Weather();
                HashMap<String, String> place = list.get(i);

                w.title = place.get("place_name");

                w.textView1 = place
                        .get("vicinity");
                w.textView2 = place.get("distance");
                checkForImages();
                weathers[i] = w;

            }

            // Each reload sets a new adapter, which replaces the previous rows rather than
            // appending to them.
            ListView v = findViewById(R.id.listView1_listp1);
            v.setAdapter(new WeatherAdapter(getApplicationContext(),
                    R.layout.mylist, weathers));
            v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v,
                                        int position, long arg3) {

                    if (click_flag == 1) {

                        Toast.makeText(getApplicationContext(),
                                "Added to favourite list", Toast.LENGTH_SHORT)
                                .show();
                        click_flag = 0;

                    } else {

                        Intent intent = new Intent(getBaseContext(),
                                Placedetail.class);

                        // The row position indexes the list captured when the adapter was built,
                        // which matches weathers one for one.
                        String reference = list.get(position).get("reference");
                        intent.putExtra("reference", reference);
                        startActivity(intent);

                    }
                }
            });

            v.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View v,
                                               int position, long arg3) {

                    click_flag = 1;

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key_name1", click_flag);
                    editor.commit();

                    HashMap<String, String> hashmap_loc = list.get(position);

                    type = MapUtils.getInstance().getSelectedType();

                    // This writes into w, the last row built. Since every row shares the selected
                    // type's icon, the value is the one this place's row shows.
                    checkForImages();

                    // Stores the drawable resource id as a decimal string. It changes the place
                    // map inside the shared list in place before handing it to the database.
                    hashmap_loc.put("Image", String.valueOf(w.icon));

                    dbDatabaseHandler.addFav_Location_List(hashmap_loc);

                    // Returning false leaves the event unconsumed, so the item click listener also
                    // fires when the press is released. click_flag makes that click show the toast
                    // instead of opening details.
                    return false;
                }
            });

        } else {

            Toast.makeText(mContext, "No places found", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Finds the icon by a case-insensitive linear scan, so "ATM" matches "atm" at index 1 and
     * gives R.drawable.atm. type must be non-null. With no match, w.icon keeps whatever value it
     * already had.
     */
    public void checkForImages() {
        for (int i = 0; i < mPlaceType.length; i++) {

            if (type.equalsIgnoreCase(mPlaceType[i])) {
                w.icon = prgmImages[i];
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_place, menu);

        MenuItem mitem = menu.findItem(R.id.spinner);

        // The spinner is the menu item's action view, so it appears only after this menu is
        // inflated.
        Spinner spin = (Spinner) MenuItemCompat.getActionView(mitem);

        setupSpinner(spin);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives here as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to previous activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupSpinner(Spinner spin) {

        spin.setAdapter(new MyAdapter(this, R.layout.spinner_item, radius));

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Spinners also report their initial selection. So once the menu is set up,
                // position 0 triggers a 2000 meter search if the device was online at creation.
                if(isInternetPresent){
                    type = MapUtils.getInstance().getSelectedType();
                    updateList(radiusCode[ position]);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shows each radius as plain text in spinner_item, for both the closed spinner and its
     * dropdown.
     */
    public class MyAdapter extends ArrayAdapter<Integer> {
        public MyAdapter(Context ctx, int txtViewResourceId, Integer[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            // A new view is inflated on every call, and the label is read from the outer radius
            // array by position, which is the array this adapter was built with.
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item, parent,
                    false);
            TextView main_text = mySpinner
                    .findViewById(R.id.txt);
            main_text.setText(radius[position] + "");

            return mySpinner;
        }
    }
}
