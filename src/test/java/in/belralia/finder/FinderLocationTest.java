/*
 * Opens FinderCurrentLocationFetchingActivity with Geocoder look-ups replaced by a fixed address,
 * and checks both ways of choosing a place: a tap on the map and a GPS fix fed through the
 * LocationManager shadow. Either way the place is shown first. It is saved to PreferenceStore, and
 * the dashboard opened, only when the confirm button is clicked. The static field and map helpers
 * read private members by reflection and are shared with FinderDashboardTest.
 */
package in.belralia.finder;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finder picks a location by a map tap or the current fix. */
@Config(shadows = {RecordingJobScheduler.class, FinderLocationTest.AhmedabadGeocoder.class})
public class FinderLocationTest extends FinderTestBase {

    /** Answers every reverse look-up with one address in Ahmedabad, Gujarat. */
    @Implements(Geocoder.class)
    public static class AhmedabadGeocoder {
        /**
         * Ignores all three arguments, so the saved city and state are Ahmedabad and Gujarat for
         * any coordinates, including the fix at 22.3072, 73.1812.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "CG Road, Ahmedabad");
            a.setLocality("Ahmedabad");
            a.setAdminArea("Gujarat");
            return Collections.singletonList(a);
        }
    }

    // Reads by reflection a field declared on the object's own runtime class. getDeclaredField
    // doesn't search superclasses and throws NoSuchFieldException when the name is absent.
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The GoogleMap stand-in inside the activity's map fragment. */
    static GoogleMap map(FragmentActivity activity) throws Exception {
        // Finds the fragment with id R.id.map and reads its private map field.
        return (GoogleMap) field(activity.getSupportFragmentManager().findFragmentById(R.id.map), "map");
    }

    private static void assertSavedAndDashboardOpened(FinderCurrentLocationFetchingActivity activity, float lat, float lng) {
        // The preferences hold floats, so the comparison allows 1e-5.
        assertEquals(lat, PreferenceStore.getFloat("KEY_LATITUDE", 0f), 1e-5);
        assertEquals(lng, PreferenceStore.getFloat("KEY_LONGITUDE", 0f), 1e-5);
        assertEquals("Ahmedabad", PreferenceStore.getString("KEY_CURRENT_LOCATION_CITY", null));
        assertEquals("Gujarat", PreferenceStore.getString("KEY_CURRENT_LOCATION_STATE", null));
        assertEquals("India", PreferenceStore.getString("KEY_CURRENT_LOCATION_COUNTRY", null));
        assertEquals(FinderDashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapTapSavesThePlaceAndOpensTheDashboard() throws Exception {
        FinderCurrentLocationFetchingActivity activity = open(FinderCurrentLocationFetchingActivity.class);
        activity.findViewById(R.id.btn_user_location).performClick();
        // Confirming before any place is chosen shows an alert and saves nothing, so the latitude
        // stays at its 0 default.
        assertTrue("nothing picked yet: alert", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0f, PreferenceStore.getFloat("KEY_LATITUDE", 0f), 0);
        // Clears what was started so far, so the final nextStarted check sees the dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ((GoogleMap.OnMapClickListener) field(map(activity), "mapClickListener")).onMapClick(new LatLng(23.0225, 72.5714));
        // The tap fills the location text with the geocoder's first address line.
        assertEquals("CG Road, Ahmedabad", ((TextView) activity.findViewById(R.id.et_location)).getText().toString());
        activity.findViewById(R.id.btn_user_location).performClick();
        assertSavedAndDashboardOpened(activity, 23.0225f, 72.5714f);
    }

    @Test
    public void currentFixIsShownForTheUserToConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider are set before the activity opens, so it can
        // register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FinderCurrentLocationFetchingActivity activity = open(FinderCurrentLocationFetchingActivity.class);
        // The fix is sent only once a listener exists, since simulateLocation delivers only to
        // registered listeners.
        waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3072);
        fix.setLongitude(73.1812);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> ((TextView) activity.findViewById(R.id.et_location)).length() > 0);
        // The latitude field shows six decimals: 22.3072 reads as 22.307200.
        assertEquals("22.307200", ((TextView) activity.findViewById(R.id.et_latitude)).getText().toString());
        assertFalse("the fix waits for the user", activity.isFinishing());
        activity.findViewById(R.id.btn_user_location).performClick();
        assertSavedAndDashboardOpened(activity, 22.3072f, 73.1812f);
    }
}
