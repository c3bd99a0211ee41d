/*
 * Builds a details/json request from a stored base URL and the "reference" extra, then downloads
 * it on an AsyncTask through PlaceListActivity.downloadUrl. It fills the name, address and phone
 * TextViews on the main thread in onPostExecute. Every failure, from the download to a missing
 * name, ends in the same toast.
 */
package com.eldabex.localplacefinder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows the name, address and phone number of the place whose "reference" it is given.
 */
public class Placedetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placedetail);

        // The base comes from "places_url" in "MyPref" when set, which is how the tests point it
        // at a local server, and otherwise from the public Places endpoint. The reference is
        // appended as given, with no URL encoding.
        String url = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE)
                .getString("places_url", "https://maps.googleapis.com/maps/api/place/")
                + "details/json?reference=" + getIntent().getStringExtra("reference")
                + "&sensor=true&key=" + "YOUR_API_KEY";

        new DetailTask().execute(url);
    }

    private class DetailTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... url) {
            try {
                // Errors are logged and turned into an empty body, so onPostExecute takes the same
                // failure path as for a bad answer.
                return PlaceListActivity.downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return "";
            }
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                // An answer without a "result", or no answer at all, throws here.
                JSONObject result = new JSONObject(data).getJSONObject("result");
                ((TextView) findViewById(R.id.name)).setText(result.getString("name"));
                ((TextView) findViewById(R.id.address)).setText(result.optString("formatted_address"));
                ((TextView) findViewById(R.id.phone)).setText(result.optString("formatted_phone_number"));
            } catch (Exception e) {
                // Name is read with getString, so a result without it lands here too, while a
                // missing address or phone just shows as empty text through optString.
                Toast.makeText(Placedetail.this, "No details found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
