/*
 * Drives MainActivity under Robolectric: each test builds the activity, taps the "bank" row and
 * checks the started activity and the values left in the MapUtils singleton. setUp grants the
 * location permission so that taps get past the permission check. It also clears the selected
 * type, so the no-fix test can prove that its tap wrote nothing.
 */
package com.eldabex.localplacefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldabex.localplacefinder.utility.MapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapUtils.getInstance().setSelectedType(null);
    }

    /** Taps the row of "bank" on the launcher's list. */
    private static void tapBank() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity sets a bare ListView as its content, so it is the content frame's first
        // child.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Guards the position: if mPlaceType changes order, the test fails here instead of tapping
        // another type.
        assertEquals("bank", list.getAdapter().getItem(3));
        // The listener gets a null view, which onItemClick does not use.
        list.performItemClick(null, 3, 3);
    }

    @Test
    public void tappingATypeOpensTheListWithTypeAndOrigin() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix goes on the GPS provider because that is the only one MainActivity reads.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        tapBank();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bank", MapUtils.getInstance().getSelectedType());
        assertEquals(52.52, MapUtils.getInstance().getmLatitude(), 1e-9);
        assertEquals(13.405, MapUtils.getInstance().getmLogitude(), 1e-9);
    }

    @Test
    public void noLocationFixShowsAToastAndStays() {
        // No last known location is set in this test, so the lookup gives null and the tap stops
        // at the toast.
        tapBank();

        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Still null as setUp left it, so the failed tap wrote nothing into MapUtils.
        assertNull(MapUtils.getInstance().getSelectedType());
    }
}
