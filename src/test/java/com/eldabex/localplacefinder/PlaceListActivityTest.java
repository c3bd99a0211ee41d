/*
 * Runs PlaceListActivity, Placedetail and OnplaceActivity under Robolectric against a PlacesServer
 * that each test starts on a free local port, fed from stubs/places/places.tsv. setUp points
 * "places_url" at it, fixes the origin at 52.52, 13.405 and clears the place list. open() sets the
 * type, builds the list and idles the main looper, so the download, parse and list fill are done
 * before any assertion. Expected names, counts and distances all follow from that data file.
 */
package com.eldabex.localplacefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldabex.localplacefinder.utility.DatabaseHandler;
import com.eldabex.localplacefinder.utility.MapUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import placesstub.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {
    /**
     * One server per test, stopped in tearDown so its port and thread are freed.
     */
    private PlacesServer server;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs.
        server = new PlacesServer("stubs/places/places.tsv");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("places_url", server.url()).commit();
        // Each AsyncTask runs its background part at once, so idle() finishes the whole chain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set directly, as MainActivity would after a fix; list distances are measured from this
        // origin.
        MapUtils.getInstance().setmLatitude(52.52);
        MapUtils.getInstance().setmLogitude(13.405);
        // Cleared so that places from an earlier test cannot reach OnplaceActivity.
        MapUtils.getInstance().setPlaceList(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PlaceListActivity open(String type) {
        // The type must be in MapUtils before the activity is built, since the Intent Robolectric
        // creates here carries no extras.
        MapUtils.getInstance().setSelectedType(type);
        PlaceListActivity activity = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNearbyPlacesOfTheTypeWithIconNameVicinityAndDistance() {
        ListView list = open("bank").findViewById(R.id.listView1_listp1);

        // Two bank entries of the data file fall within the radius the first search uses.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Riverside Bank", text(row, R.id.title));
        assertEquals("12 River Road", text(row, R.id.textView1));
        // 801 is the rounded distance in metres to Riverside Bank at 52.5272, 13.405: 0.0072
        // degrees of latitude at about 111 km a degree.
        assertEquals("801", text(row, R.id.textView2));
        // getCreatedFromResId tells which drawable was set, here the one for the "bank" type.
        assertEquals(R.drawable.bank,
                shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void spinnerRadiusRerunsTheSearchInMetres() {
        PlaceListActivity activity = open("bank");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The radius spinner is the action view of a toolbar menu item, not a view in the layout.
        Spinner spinner = (Spinner) toolbar.getMenu().findItem(R.id.spinner).getActionView();
        assertEquals(4, spinner.getCount());

        // Choosing the second radius starts a new search; idling lets it finish, and a third bank
        // is then in range.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listView1_listp1);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void hintShowsUntilALongPressStoresAFavourite() {
        ListView list = open("bank").findViewById(R.id.listView1_listp1);
        // The hint is a toast with a custom view, so its text is read from that view's R.id.text
        // rather than through getTextOfLatestToast.
        assertEquals(" Add places to favourite list ! Long press on items",
                text(ShadowToast.getLatestToast().getView(), R.id.text));

        // The long-press listener is called directly at position 0; the tap after it is expected
        // only to toast, and the next tap to open details.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 0, 0);

        assertEquals("Added to favourite list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Favourites are read straight from the database, keyed "Place" and "Image", with the
        // image stored as the drawable id in decimal.
        List<HashMap<String, String>> favourites =
                new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllFavLocations();
        assertEquals(1, favourites.size());
        assertEquals("Riverside Bank", favourites.get(0).get("Place"));
        assertEquals(String.valueOf(R.drawable.bank), favourites.get(0).get("Image"));

        // reset() clears the toast count, so only toasts from the second open are counted; with a
        // favourite stored, it must show no hint.
        ShadowToast.reset();
        open("bank");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tapOpensDetailsOfThePlace() {
        ListView list = open("bank").findViewById(R.id.listView1_listp1);
        // Position 1 is Market Square Bank, the second of the two results.
        list.performItemClick(null, 1, 1);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Placedetail.class.getName(), intent.getComponent().getClassName());
        // The captured Intent is used to build Placedetail, so its "reference" extra reaches the
        // details request.
        View detail = Robolectric.buildActivity(Placedetail.class, intent).setup().get()
                .getWindow().getDecorView();
        // Idling runs the details download and onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Market Square Bank", text(detail, R.id.name));
        assertEquals("3 Market Square, 10117 Sampletown", text(detail, R.id.address));
        assertEquals("+49 30 1000002", text(detail, R.id.phone));
    }

    @Test
    public void unknownReferenceShowsNoDetails() {
        // No entry has this reference, so the server answers NOT_FOUND with no "result" and
        // Placedetail shows its failure toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Placedetail.class)
                .putExtra("reference", "no-such-place");
        Robolectric.buildActivity(Placedetail.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No details found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapButtonShowsAMarkerForEachListedPlace() {
        // Robolectric does not open the Intent the button starts; map() builds OnplaceActivity
        // from it.
        open("bank").findViewById(R.id.button_map).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<Marker> markers = map(intent).getMarkers();
        assertEquals(2, markers.size());
        assertEquals("Riverside Bank", markers.get(0).getTitle());
        assertEquals("12 River Road", markers.get(0).getSnippet());
        // Marker coordinates are the parser's "lat" and "lng" strings parsed back to doubles.
        assertEquals(52.5272, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(13.405, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void mapBeforeAnySearchShowsTheOriginAlone() {
        // No search has run and setUp cleared the place list, so only the camera is set, on the
        // origin.
        GoogleMap map = map(new Intent(RuntimeEnvironment.getApplication(), OnplaceActivity.class));

        assertTrue(map.getMarkers().isEmpty());
        assertEquals(52.52, map.getCameraTarget().latitude, 1e-9);
        assertEquals(13.405, map.getCameraTarget().longitude, 1e-9);
    }

    /**
     * The fragment here hands over its GoogleMap at once and always the same instance, so once
     * getMapAsync returns the array holds the map on which OnplaceActivity placed its markers.
     */
    private static GoogleMap map(Intent intent) {
        OnplaceActivity activity = Robolectric.buildActivity(OnplaceActivity.class, intent).setup().get();
        // A one-element array, because a lambda cannot assign to a local variable but can write
        // into a captured array.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    @Test
    public void noResultsAndNoNetworkShowTheirToasts() {
        // No entry has the type "zoo", so the server answers ZERO_RESULTS with an empty list.
        open("zoo");
        assertEquals("No places found", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the server stopped the download fails, and the same toast is expected.
        server.stop();
        open("bank");
        assertEquals("No places found", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports false, and the list is expected to
        // show the no-Internet toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open("bank");
        assertEquals("No Internet Connection. You don't have internet connection.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowClosesTheList() {
        PlaceListActivity activity = open("bank");
        // android.R.id.home is the item id of the toolbar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
