/*
 * Runs as one Robolectric test whose output is the printed text of each screen. It prepares the
 * server URL, permission and a GPS fix at 52.52, 13.405 before MainActivity is built, so a tap can
 * reach the search. A started Intent is built into PlaceListActivity by hand, and the run polls
 * the main looper until the progress dialog closes. Printing walks the view tree depth-first and
 * prints each TextView's text, then the latest toast.
 */
package com.eldabex.localplacefinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import placesstub.PlacesServer;

/**
 * Not a test: the README's start command. Robolectric hosts the app here; this does the host's
 * part (the Places stand-in, the location permission and fix, "places_url"), launches
 * MainActivity and prints its screen; with -Dtype=T it taps that type and prints the list screen
 * once the search has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // The path is relative to the working directory, so the run must start from the folder
        // that holds stubs.
        PlacesServer server = new PlacesServer("stubs/places/places.tsv");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("places_url", server.url()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        // Without this fix MainActivity's tap would stop at its no-location toast.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(main);
        // With no type property, only the launcher list is printed.
        String type = System.getProperty("type");
        if (type != null) {
            ListView types = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            // Types are matched as exact strings, and the row position equals the index in
            // mPlaceType.
            int position = Arrays.asList(PlaceListActivity.mPlaceType).indexOf(type);
            if (position < 0) {
                // Fails the run and names the unknown value instead of tapping nothing.
                throw new IllegalArgumentException("No such type: " + type);
            }
            types.performItemClick(null, position, position);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Null when the tap stopped early, for example with no fix; MainActivity is printed
            // again to show its toast.
            if (next == null) {
                print(main);
            } else {
                // Robolectric does not run the started Intent by itself, so the activity is built
                // from it here.
                Activity list = Robolectric.buildActivity(PlaceListActivity.class, next).setup().get();
                // The latest dialog is taken to be the search's progress dialog; if none is
                // showing, the loop below ends at once.
                Dialog progress = ShadowDialog.getLatestDialog();
                // At most 1000 rounds 10 ms apart, about 10 s; no executor is overridden here, so
                // the search runs on a real background thread, and each idle runs what it has
                // posted back to the main looper.
                for (int i = 0; i < 1000 && progress != null && progress.isShowing(); i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                print(list);
            }
        }
        server.stop();
    }

    private static void print(Activity activity) {
        // Idles first so pending main-thread work, such as a toast, is done before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
        print(activity.getWindow().getDecorView());
        // The latest toast is printed even when an earlier screen already showed it.
        if (ShadowToast.getLatestToast() != null) {
            System.out.print("toast: ");
            View toast = ShadowToast.getLatestToast().getView();
            // Without a view, the text is read through ShadowToast; with one, the view tree is
            // printed like a screen.
            if (toast == null) {
                System.out.println(ShadowToast.getTextOfLatestToast());
            } else {
                print(toast);
            }
        }
    }

    /**
     * Only TextViews print, and their subclasses such as Button and EditText count too; images and
     * other leaf views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
