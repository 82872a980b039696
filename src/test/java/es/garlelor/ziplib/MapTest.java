/*
 * Drives the app's main and map screens under Robolectric and checks what the map shows through
 * the fake renderer's recorded state. open() taps through the main list, starts the map screen
 * from the Intent the main screen sends, idles until the map is ready, and stores the activity in
 * map and the renderer state in rendered. Every test calls open first, and text, marker and
 * chooseInDotsMenu read those two fields. Actions are followed by idle() because their effects are
 * posted to the main looper, while AsyncTask work runs inline from setUp. The menu test ends by
 * rebuilding the screen without idling, to check choices made before the map exists.
 */
package es.garlelor.ziplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.renderer.MapRenderer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import app.zipcode.AppHelper;
import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.unitedstateszipcodes.TestSupport;

/** The map screen as a user reaches it: California, Los Angeles county, then a city row's menu or the map button. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The screen built by open(). Each test must call open before using it, since marker,
     * chooseInDotsMenu and the assertions all read it.
     */
    ActivityMap map;
    /**
     * What the fake map has drawn (markers, camera, map type, UI flags), taken from the map's
     * delegate binder. It must be fetched again whenever map is rebuilt, as the last steps of the
     * menu test do.
     */
    MapRenderer.RenderedMap rendered;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Runs AsyncTask work on the calling thread instead of a background executor, so it is
        // done when the call returns. Results that are posted back to the main looper still wait
        // for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // Runs everything queued on the paused main looper, such as click effects and AsyncTask
        // results. Without this, assertions made right after an action would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(ListView list, int position) {
        // Builds the row's view from the adapter and clicks it with id equal to position. The
        // list's click listener therefore gets the same arguments it would get from a real touch.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the Los Angeles county map: focused on the city row at focusRow through its menu, or unfocused (-1) by the map button. */
    void open(int focusRow) {
        ActivityMain main = Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMain.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // The same ListView is tapped twice because it is refilled after each choice: first row 0
        // of the states, then row 0 of that state's counties.
        tap(list, 0);
        tap(list, 0);
        if (focusRow < 0) {
            // The map button opens the county map with no city focused.
            main.findViewById(R.id.btn_map).performClick();
        } else {
            tap(list, focusRow);
            // Tapping a city row shows a PopupMenu. Its click listener is called directly with
            // item 0, which is the entry that opens the map.
            PopupMenu cityMenu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(cityMenu).getOnMenuItemClickListener().onMenuItemClick(cityMenu.getMenu().getItem(0));
        }
        // Robolectric only records the started Intent and does not launch the activity. The test
        // builds the map screen from that same Intent so that its extras reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMap.class.getName(), intent.getComponent().getClassName());
        map = Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMap.class, intent).setup().get();
        // Lets the queued map-ready callback run; before it does, map.googleMap is still null (see
        // the menu test).
        idle();
        // The stub map delegate hands back the renderer's state object as its binder, and that is
        // how the test reads what was drawn.
        rendered = (MapRenderer.RenderedMap) map.googleMap.delegate.asBinder();
    }

    String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null for a view that is invisible or gone, so assertNull checks that a field is
        // not shown rather than that it is empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    MapRenderer.Marker marker(String zip) {
        // Markers are found by their snippet, "Zip Code: " plus the zip. If no marker matches, the
        // test fails with the zip as its message.
        for (MapRenderer.Marker marker : rendered.markers)
            if (marker.snippet.equals("Zip Code: " + zip)) return marker;
        throw new AssertionError(zip);
    }

    void chooseInDotsMenu(int itemId) {
        map.findViewById(R.id.dots_menu_map).performClick();
        PopupMenu dots = ShadowPopupMenu.getLatestPopupMenu();
        // The item is looked up by id rather than by position. The idle that follows lets the
        // redraw posted by the menu run before anything is checked.
        shadowOf(dots).getOnMenuItemClickListener().onMenuItemClick(dots.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void focusedCityGetsCardSelectedMarkerAndZoom11() {
        open(2); // Pasadena
        assertEquals("Pasadena", text(map.getWindow().getDecorView(), R.id.txt_place));
        assertEquals("91101, Los Angeles, California", text(map.getWindow().getDecorView(), R.id.txt_zip_dist_state));
        assertNull(text(map.getWindow().getDecorView(), R.id.txt_browse));
        assertEquals(4, rendered.markers.size());
        MapRenderer.Marker pasadena = marker("91101");
        assertEquals("Pasadena, CA", pasadena.title);
        assertEquals(34.1478, pasadena.position.latitude, 1e-9);
        // The focused place gets the selected_poi drawable, which is recorded as an Integer
        // resource id. Other places get a Bitmap label by default, as 90210 shows.
        assertEquals(Integer.valueOf(R.drawable.selected_poi), pasadena.icon);
        assertEquals("Beverly Hills, CA", marker("90210").title);
        assertTrue(marker("90210").icon instanceof Bitmap); // zip labels by default
        // A focused city centres the camera on that place at zoom 11. Without focus, the camera
        // uses zoom 7 on the first row instead (next test).
        assertEquals(11, rendered.camera.zoom, 0);
        assertEquals(-118.1445, rendered.camera.target.longitude, 1e-9);
        assertTrue(rendered.compassEnabled && rendered.mapToolbarEnabled);
        assertEquals(-1, rendered.mapType);
    }

    @Test
    public void mapButtonCentersFirstMarkerAtZoom7() {
        open(-1);
        // With no focus, the place card container is gone and the browse title is shown in its
        // place.
        assertEquals(View.GONE, map.findViewById(R.id.map_place_container).getVisibility());
        assertEquals("Map of Los Angeles, CA", text(map.getWindow().getDecorView(), R.id.txt_browse));
        assertEquals(4, rendered.markers.size());
        assertEquals(7, rendered.camera.zoom, 0);
        assertEquals(34.0901, rendered.camera.target.latitude, 1e-9); // Beverly Hills, the first row
        // With no focus, no marker gets selected_poi: every marker is a Bitmap label.
        for (MapRenderer.Marker marker : rendered.markers) assertTrue(marker.icon instanceof Bitmap);
    }

    @Test
    public void dotsMenuRedrawsMarkersAndSetsMapType() {
        open(2);
        chooseInDotsMenu(R.id.mapmenu_icon);
        // The icon choice is saved as MAP_MARKER_TYPE 1, which lets a rebuilt screen apply it.
        assertEquals(1, map.settings.getInt("MAP_MARKER_TYPE"));
        assertEquals(4, rendered.markers.size());
        // In icon mode, plain places use poi_city while the focused place keeps selected_poi.
        assertEquals(Integer.valueOf(R.drawable.poi_city), marker("90210").icon);
        assertEquals(Integer.valueOf(R.drawable.selected_poi), marker("91101").icon);
        chooseInDotsMenu(R.id.maptype_hybrid);
        assertEquals(4, rendered.mapType);
        // The map type is saved in settings along with being applied to the map.
        assertEquals(4, map.settings.getInt("MAP_TYPE"));
        chooseInDotsMenu(R.id.maptype_satellite);
        assertEquals(2, rendered.mapType);
        map.findViewById(R.id.dots_menu_map).performClick();
        PopupMenu dots = ShadowPopupMenu.getLatestPopupMenu();
        // The menu is reopened to check that its check marks show the saved marker and map-type
        // choices.
        assertTrue(dots.getMenu().findItem(R.id.mapmenu_icon).isChecked());
        assertTrue(dots.getMenu().findItem(R.id.maptype_satellite).isChecked());
        chooseInDotsMenu(R.id.mapmenu_zip);
        // Choosing zip labels switches plain markers back to Bitmaps, while the focused marker
        // still keeps selected_poi.
        assertTrue(marker("90210").icon instanceof Bitmap);
        assertEquals(Integer.valueOf(R.drawable.selected_poi), marker("91101").icon);
        // Chosen before the map is ready, the choices are stored and applied once it is.
        map = Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMap.class, map.getIntent()).create().get();
        // Only create() has run and the looper has not idled, so the map-ready callback has not
        // reached the new activity yet.
        assertNull(map.googleMap);
        map.findViewById(R.id.dots_menu_map).performClick();
        dots = ShadowPopupMenu.getLatestPopupMenu();
        // Both listeners are called with no idle in between, so both choices are made while
        // googleMap is still null.
        shadowOf(dots).getOnMenuItemClickListener().onMenuItemClick(dots.getMenu().findItem(R.id.maptype_terrain));
        shadowOf(dots).getOnMenuItemClickListener().onMenuItemClick(dots.getMenu().findItem(R.id.mapmenu_icon));
        // The idle delivers the map, and the activity then applies the stored terrain type and
        // icon markers.
        idle();
        // The rebuilt activity has a new map, so rendered must be fetched again.
        rendered = (MapRenderer.RenderedMap) map.googleMap.delegate.asBinder();
        assertEquals(3, rendered.mapType);
        assertEquals(Integer.valueOf(R.drawable.poi_city), marker("90210").icon);
    }

    @Test
    public void heartTogglesFavorite() {
        open(2);
        map.findViewById(R.id.img_favorite).performClick();
        // The second click removes the favourite again: the heart toggles selectedPlace in
        // placeStore both ways.
        assertTrue(map.placeStore.isFavorite(map.selectedPlace));
        map.findViewById(R.id.img_favorite).performClick();
        assertFalse(map.placeStore.isFavorite(map.selectedPlace));
    }

    @Test
    public void infoWindowShowsPlaceAndDistanceInKmOrMi() throws Exception {
        open(2);
        // Builds the info window the app supplies for this marker, as the map does when a marker
        // is tapped.
        View window = rendered.getInfoContents(marker("90210"));
        assertEquals("90210", text(window, R.id.txt_map_zip));
        assertEquals("Beverly Hills", text(window, R.id.txt_map_city));
        assertEquals("Los Angeles, California", text(window, R.id.txt_map_county_state));
        // Gives the distance from the focused Pasadena to Beverly Hills, in km under the default
        // units.
        assertEquals("Distance from Pasadena: 25.00 km", text(window, R.id.txt_map_dist_from_selected));
        // MEASUREMENT_UNITS 1 selects miles. The unit is read each time a window is built, so the
        // next window shows miles without reopening the map.
        AppHelper.getPrefs(map).putInt("MEASUREMENT_UNITS", 1);
        window = rendered.getInfoContents(marker("90210"));
        assertEquals("Distance from Pasadena: 15.63 mi", text(window, R.id.txt_map_dist_from_selected));
    }

    @Test
    public void infoWindowWithoutFocusHasNoDistance() throws Exception {
        open(-1);
        View window = rendered.getInfoContents(marker("90401"));
        assertEquals("Santa Monica", text(window, R.id.txt_map_city));
        // There is no focused place to measure from, so the distance row is hidden.
        assertNull(text(window, R.id.txt_map_dist_from_selected));
    }
}
