/*
 * Shows a map with one marker per place id passed by the launching intent, and can focus one place
 * whose city, zip, county, state and favorite status appear above the map. onCreate reads the
 * extras, fills that header, wires the overflow menu and requests the map. When the map is ready,
 * onMapReady applies the stored UI and map-type settings, installs the info-window adapter and
 * then builds and centers the markers. Marker style and map type live in the shared AppPreferences
 * object, so menu choices persist and are read again each time the markers are rebuilt.
 */
package es.garlelor.ziplib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import es.garlelor.unitedstateszipcodes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.internal.CameraUpdateFactoryDelegate;
import app.map.internal.MapFragmentDelegate;
import binder.BitmapDescriptorFactoryDelegate;
import binder.MarkerDelegate;
import repository.ZipRepository;
import common.AdsManager;
import common.AppPreferences;

import app.zipcode.AppHelper;
import app.zipcode.City;
import app.zipcode.CityHolder;

import map.InfoWindowAdapterWrapper;
import map.MapController;
import map.MapReadyCallbackWrapper;
import maps.MapItem;
import model.MarkerSettings;
import model.RemoteCallException;
import wrapper.IObjectWrapper;
import wrapper.ObjectWrapper;

/**
 * Map screen with one marker per id in the "CityID" extra, optionally focused on the "FocusID"
 * place. The activity is its own map-ready callback, so googleMap is only set once onMapReady() runs, and
 * nothing in onCreate may use it.
 */
public class ActivityMap extends AppCompatActivity implements MapController.MapReadyCallback {
    /**
     * Place lookup and favorites store, created in onCreate before any place is read and used
     * later by refreshMarkers and FavoriteToggle.
     */
    public ZipRepository placeStore;
    /**
     * Rebuilt from scratch by refreshMarkers in cityIds order, so index 0 holds the first id's
     * place, which centerMap targets when no place is focused.
     */
    public List<CityHolder> markers = new ArrayList<>(); //Available markers
    /**
     * The menu handlers test this for null before using it, because the menu can be opened before
     * the map arrives.
     */
    public MapController googleMap;
    public AppPreferences settings;
    /**
     * Stays null unless FocusID is 0 or more; when set, its marker gets the selected icon, the
     * camera zooms to it and FavoriteToggle acts on it.
     */
    public City selectedPlace;
    /**
     * Ids from the CityID extra, read again on every marker rebuild.
     */
    public List<Integer> cityIds;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        settings = AppHelper.getPrefs(this);
        // Maps each map-type menu item id to the integer stored under MAP_TYPE and passed to
        // setMapType; the same numbers are tested when checking menu items, so both places must
        // change together. For example, choosing the terrain item stores 3.
        Map<Integer, Integer> MapTypeMap = new HashMap<>();
        MapTypeMap.put(R.id.maptype_standard, 1); MapTypeMap.put(R.id.maptype_satellite, 2);
        MapTypeMap.put(R.id.maptype_hybrid, 4); MapTypeMap.put(R.id.maptype_terrain, 3);

        new AdsManager.AdBanner(this, AppHelper.buildAdRequest(this))
                .attachTo(R.id.ads_bar_map);

        // Load map and get bundled data
        Intent intent = getIntent();
        cityIds = intent.getIntegerArrayListExtra("CityID");
        // FocusID defaults to -1, meaning no focused place; any id of 0 or more is looked up in
        // the store.
        int focusId = intent.getIntExtra("FocusID",-1);

        // Find Texts and FavoriteButton
        final View placeContainer = findViewById(R.id.map_place_container);
        TextView txtBrowse = findViewById(R.id.txt_browse), txtCity = findViewById(R.id.txt_place), txtZip = findViewById(R.id.txt_zip_dist_state);
        final ImageView imgfavorite = findViewById(R.id.img_favorite);

        // Set text visibility and values
        placeStore = new ZipRepository(this);
        if (focusId > -1) { // Place selected
            selectedPlace = placeStore.getPlace(focusId);
            txtCity.setText(selectedPlace.getLocalizedCity());
            txtZip.setText(String.format("%s, %s, %s", selectedPlace.zipCode, selectedPlace.county, selectedPlace.getStateName()));
            // The heart shows the favorite status at open time; FavoriteToggle updates it after
            // that.
            imgfavorite.setImageDrawable(placeStore.isFavorite(selectedPlace) ? getResources().getDrawable(R.drawable.favorite_on) : getResources().getDrawable(R.drawable.favorite_off));
            placeContainer.setVisibility(View.VISIBLE);
            txtBrowse.setVisibility(View.GONE);
        }
        else {
            placeContainer.setVisibility(View.GONE);
            // Without a focused place, an optional Browsing extra fills the header instead; if it
            // is absent, the browse text keeps whatever visibility the layout gives it.
            String browseStr = intent.getStringExtra("Browsing");
            if (browseStr != null) {
                txtBrowse.setText(browseStr);
                txtBrowse.setVisibility(View.VISIBLE);
            }
        }

        // Assign dots menu onclick event, update checkbox status
        final View dots_menu = findViewById(R.id.dots_menu_map);
        dots_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup takes its look from the PopupMenu style applied over the application
                // context, not from the activity's theme.
                Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.PopupMenu);
                PopupMenu dotsMenu = new PopupMenu(wrapper, view);
                dotsMenu.inflate(R.menu.map_menu);
                // Only the value 1 checks the icon item; any other stored value checks the zip
                // item, while refreshMarkers draws zip labels only for exactly 0.
                if (settings.getInt("MAP_MARKER_TYPE") == 1) {
                    dotsMenu.getMenu().findItem(R.id.mapmenu_icon).setChecked(true);
                }
                else {
                    dotsMenu.getMenu().findItem(R.id.mapmenu_zip).setChecked(true);
                }
                // At most one map-type item ends up checked, and none is if MAP_TYPE holds a value
                // outside 1 to 4.
                dotsMenu.getMenu().findItem(R.id.maptype_standard).setChecked(settings.getInt("MAP_TYPE") == 1);
                dotsMenu.getMenu().findItem(R.id.maptype_satellite).setChecked(settings.getInt("MAP_TYPE") == 2);
                dotsMenu.getMenu().findItem(R.id.maptype_hybrid).setChecked(settings.getInt("MAP_TYPE") == 4);
                dotsMenu.getMenu().findItem(R.id.maptype_terrain).setChecked(settings.getInt("MAP_TYPE") == 3);
                dotsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Marker-type choices fall through to refreshMarkers so markers are
                        // redrawn in the new style. Map-type choices return false without
                        // redrawing, and ids missing from MapTypeMap are ignored. Before the map is
                        // ready only the setting is stored; onMapReady applies it.
                        if (menuItem.getItemId() == R.id.mapmenu_icon)
                        {
                            settings.putInt("MAP_MARKER_TYPE", 1);
                        }
                        else if (menuItem.getItemId() == R.id.mapmenu_zip)
                        {
                            settings.putInt("MAP_MARKER_TYPE", 0);
                        }
                        else {
                            Integer mapType = MapTypeMap.get(menuItem.getItemId());
                            if (mapType != null) {
                                try {
                                    if (googleMap != null) googleMap.delegate.setMapType(mapType);
                                } catch (RemoteException e) {
                                    throw new RemoteCallException(e);
                                }
                                // Persisted so that onMapReady() reads it back when the map becomes ready,
                                // and the choice survives recreating the activity.
                                settings.putInt("MAP_TYPE", mapType);
                            }
                            return false;
                        }
                        if (googleMap != null) refreshMarkers();
                        return true;
                    }
                });
                dotsMenu.show();
            }
        });

        // Initialize map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view);
        // Requires the main thread, which onCreate runs on, because the map request below is made
        // directly through the fragment's lifecycle helper.
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        Preconditions.checkNotNull(this, "callback must not be null.");
        // Which branch runs depends on whether the fragment has already created its map delegate;
        // both register this activity as the map-ready callback.
        SupportMapFragment.LifecycleHelper fragmentDelegate = mapFragment.lifecycleHelper;
        MapFragmentDelegate mapDelegate = fragmentDelegate.createdDelegate;
        if (mapDelegate != null) {
            // Map already created: request it right away
            try {
                mapDelegate.getMapAsync(new MapReadyCallbackWrapper(this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            // Map not created yet: queue the callback
            fragmentDelegate.pendingCallbacks.add(this);
        }
    }

    /**
     * Removes every object from the map and adds one marker per id in cityIds, in order, refilling
     * markers with a CityHolder per place. Each marker uses the city icon, or a bitmap of the zip
     * code text when MAP_MARKER_TYPE is 0; the focused place gets the selected icon in either
     * style. Needs googleMap to be set, so callers test it for null or run from onMapReady. Remote
     * failures are rethrown as RemoteCallException.
     */
    public void refreshMarkers() {
        try {
            // Clearing the map first keeps repeated calls from stacking duplicate markers, and
            // markers is cleared alongside so the list matches what is drawn.
            googleMap.delegate.clear();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        markers.clear();
        for (Integer id : cityIds) {
            City place = placeStore.getPlace(id);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.poi_city);
            if (settings.getInt("MAP_MARKER_TYPE") == 0) {
                // Draw the zip code as the marker icon
                String zipText = place.zipCode;
                float textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
                int textColor = getResources().getColor(R.color.text);
                int backgroundColor = getResources().getColor(R.color.colorBackground);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTypeface(ResourcesCompat.getFont(this, R.font.cuprum));
                // ascent() is negative above the baseline, so negating it gives the distance from
                // the top of the bitmap to the baseline, and text drawn at that y starts at row 0.
                float baseline = -paint.ascent();
                // The width is the measured text width plus one and the height is ascent plus
                // descent plus one, both truncated to int; for example, a text width of 40.6 and a
                // height of 18.2 give a 41 by 19 bitmap.
                Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(zipText) + 1.0F),
                        (int) (paint.descent() + baseline + 1.0F), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Filling the whole bitmap first puts a solid background color behind the zip
                // text.
                canvas.drawColor(backgroundColor);
                canvas.drawText(zipText, 0.0F, baseline, paint);
                Preconditions.checkNotNull(bitmap, "image must not be null");
                try {
                    // The descriptor is built through the factory's delegate directly, so that
                    // delegate must already be initialized or the check throws.
                    BitmapDescriptorFactoryDelegate descriptorFactory = BitmapDescriptorFactory.delegate;
                    Preconditions.checkNotNull(descriptorFactory, "IBitmapDescriptorFactory is not initialized");
                    IObjectWrapper descriptor = descriptorFactory.fromBitmap(bitmap);
                    markerIcon = new BitmapDescriptor(descriptor);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
            }
            // Places are compared by cityId because each place is fetched fresh from placeStore on
            // every rebuild.
            if (selectedPlace != null && selectedPlace.cityId == place.cityId)
                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.selected_poi);
            MarkerSettings markerOptions = new MarkerSettings();
            markerOptions.position = place.getLatLng();
            // The title reads city then state name, for example "Springfield, Illinois"; the
            // snippet adds the zip code after a fixed label.
            markerOptions.title = String.format("%s, %s", place.getLocalizedCity(), place.state.name);
            markerOptions.snippet = "Zip Code: " + place.zipCode;
            markerOptions.icon = markerIcon;
            markerOptions.visible = true;
            MapItem marker;
            try {
                MarkerDelegate markerDelegate = googleMap.delegate.addMarker(markerOptions);
                if (markerDelegate != null) {
                    marker = new MapItem(markerDelegate);
                } else {
                    marker = null;
                }
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            CityHolder holder = new CityHolder(place, marker);
            Integer placeId = place.cityId;
            // Tag the marker with the place id
            try {
                marker.delegate.setTag(new ObjectWrapper<>(placeId));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            markers.add(holder);
        }
    }

    /**
     * Moves the camera at once, without animation: to the focused place at zoom 11, otherwise to
     * the first marker's place at zoom 7. It does nothing when there is neither. Tilt and bearing
     * are reset to 0.
     */
    private void centerMap()
    {
        LatLng target = null;
        int zoom = 7;
        if (selectedPlace != null) {
            target = selectedPlace.getLatLng();
            zoom = 11;
        }
        else if (markers.size() > 0) {
            target = markers.get(0).city.getLatLng();
        }
        if (target != null) {
            CameraPosition position = new CameraPosition(target, zoom, 0.0F, 0.0F);
            IObjectWrapper origin;
            try {
                CameraUpdateFactoryDelegate cameraFactory = CameraUpdateFactory.delegate;
                Preconditions.checkNotNull(cameraFactory, "CameraUpdateFactory is not initialized");
                origin = cameraFactory.newCameraPosition(position);
                // A null camera update from the factory becomes a NullPointerException before
                // moveCamera is reached.
                if (origin == null) {
                    throw new NullPointerException("null reference");
                }
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            try {
                googleMap.delegate.moveCamera(origin);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    /**
     * Each setting below is a separate remote call with its own rethrow as RemoteCallException.
     * The map type is read from MAP_TYPE, so a type chosen in the menu before the map was ready
     * takes effect here.
     */
    @Override
    public void onMapReady(MapController map) {
        googleMap = map;
        UiSettings uiSettings = googleMap.getUiSettings(); //Set GUI controls
        try {
            uiSettings.delegate.setCompassEnabled(true);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        UiSettings uiSettings2 = googleMap.getUiSettings();
        try {
            uiSettings2.delegate.setMapToolbarEnabled(true);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        int mapType = settings.getInt("MAP_TYPE");
        try {
            googleMap.delegate.setMapType(mapType);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        try {
            googleMap.delegate.clear();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        // Info windows are filled by a MarkerInfoAdapter that holds this activity.
        MapController.InfoWindowProvider infoAdapter = new MarkerInfoAdapter(this);
        try {
            googleMap.delegate.setInfoWindowAdapter(new InfoWindowAdapterWrapper(infoAdapter));
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        // Markers must be built before centerMap, which falls back to the first entry of markers.
        refreshMarkers();
        centerMap();
    }
    /**
     * Flips the focused place's favorite status in placeStore, tells the main screen's shared list
     * adapter to redraw, and then resets the heart icon. Returns early when no place is focused.
     */
    public void FavoriteToggle(View view)
    {
        if (selectedPlace == null) return;
        if (placeStore.isFavorite(selectedPlace)) {
            placeStore.removeFavorite(selectedPlace);
        }
        else {
            placeStore.addFavorite(selectedPlace);
        }
        ActivityMain.cityAdapter.notifyDataSetChanged();
        ImageView heart = findViewById(R.id.img_favorite);
        // isFavorite is read again rather than inverting the old value, so the icon shows what the
        // store holds after the change.
        heart.setImageDrawable(placeStore.isFavorite(selectedPlace) ? getResources().getDrawable(R.drawable.favorite_on) : getResources().getDrawable(R.drawable.favorite_off));
    }

    /**
     * Fills marker info windows for InfoWindowAdapterStub, which reads the places through activity.
     */
    public static class MarkerInfoAdapter implements MapController.InfoWindowProvider {
        public final ActivityMap activity;

        public MarkerInfoAdapter(ActivityMap activity) {
            this.activity = activity;
        }

        /**
         * Sets the text only when it is non-null and at least one character long; otherwise it
         * hides the view with GONE so it takes no space. It never makes the view visible again, so
         * a view hidden once stays hidden if reused.
         */
        @Override
        public void setOptionalText(TextView t, String sText) {
            if (sText != null && sText.length() >= 1)
                t.setText(sText);
            else
                t.setVisibility(View.GONE);
        }
    }
}
