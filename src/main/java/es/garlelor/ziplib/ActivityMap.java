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

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import es.garlelor.unitedstateszipcodes.R;

import g.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n6.AdsManager;
import n6.AppPreferences;

import o1.FlagImageCache;

import app.zipcode.AppHelper;
import app.zipcode.City;
import app.zipcode.CityHolder;

import u3.f_2;
import u3.i_2;

/**
 * Map screen with one marker per id in the "CityID" extra, optionally focused on the "FocusID"
 * place. The activity is its own map-ready callback, so googleMap is only set once e() runs, and
 * nothing in onCreate may use it.
 */
public class ActivityMap extends h_2 implements u3.c_2 {
    public FlagImageCache placeStore;
    public List<CityHolder> markers = new ArrayList<>(); //Available markers
    public u3.b_2 googleMap;
    public AppPreferences settings;
    public City selectedPlace;
    public List<Integer> cityIds;
    @Override
    public void onBackPressed() {
        s.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        settings = AppHelper.getPrefs(this);
        // Menu item id to the value stored under MAP_TYPE. Hybrid is 4 and terrain 3, not in menu
        // order. The dots menu checks items against these same numbers, so both must change
        // together.
        Map<Integer, Integer> MapTypeMap = new HashMap<>();
        MapTypeMap.put(R.id.maptype_standard, 1); MapTypeMap.put(R.id.maptype_satellite, 2);
        MapTypeMap.put(R.id.maptype_hybrid, 4); MapTypeMap.put(R.id.maptype_terrain, 3);

        new AdsManager.AdBanner(this, AppHelper.buildAdRequest(this))
                .attach(R.id.ads_bar_map);

        // Load map and get bundled data
        Intent intent = getIntent();
        // Every id in this list gets a marker in refreshMarkers.
        cityIds = intent.getIntegerArrayListExtra("CityID");
        // -1 means no focused place. Any id of 0 or above is looked up in placeStore.
        int focusId = intent.getIntExtra("FocusID",-1);

        // Find Texts and FavoriteButton
        final View placeContainer = findViewById(R.id.map_place_container);
        TextView txtBrowse = findViewById(R.id.txt_browse), txtCity = findViewById(R.id.txt_place), txtZip = findViewById(R.id.txt_zip_dist_state);
        final ImageView imgfavorite = findViewById(R.id.img_favorite);

        // Set text visibility and values
        placeStore = new FlagImageCache(this);
        // Focused mode shows the place card and hides the browse caption. Without a focus, the
        // caption appears only when a "Browsing" extra is present.
        if (focusId > -1) { // Place selected
            selectedPlace = placeStore.getPlace(focusId);
            txtCity.setText(selectedPlace.getLocalizedCity());
            txtZip.setText(String.format("%s, %s, %s", selectedPlace.zipCode, selectedPlace.district, selectedPlace.getState()));
            imgfavorite.setImageDrawable(placeStore.isFavorite(selectedPlace) ? getResources().getDrawable(R.drawable.favorite_on) : getResources().getDrawable(R.drawable.favorite_off));
            placeContainer.setVisibility(View.VISIBLE);
            txtBrowse.setVisibility(View.GONE);
        }
        else {
            placeContainer.setVisibility(View.GONE);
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
                // The themed wrapper makes the popup use the PopupMenu style instead of the
                // application context's default theme.
                Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.PopupMenu);
                PopupMenu dotsMenu = new PopupMenu(wrapper, view);
                dotsMenu.inflate(R.menu.map_menu);
                // 1 means icon markers. refreshMarkers draws zip labels only for 0.
                if (settings.getInt("MAP_MARKER_TYPE") == 1) {
                    dotsMenu.getMenu().findItem(R.id.mapmenu_icon).setChecked(true);
                }
                else {
                    dotsMenu.getMenu().findItem(R.id.mapmenu_zip).setChecked(true);
                }
                dotsMenu.getMenu().findItem(R.id.maptype_standard).setChecked(settings.getInt("MAP_TYPE") == 1);
                dotsMenu.getMenu().findItem(R.id.maptype_satellite).setChecked(settings.getInt("MAP_TYPE") == 2);
                dotsMenu.getMenu().findItem(R.id.maptype_hybrid).setChecked(settings.getInt("MAP_TYPE") == 4);
                dotsMenu.getMenu().findItem(R.id.maptype_terrain).setChecked(settings.getInt("MAP_TYPE") == 3);
                dotsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Marker-type choices fall through to refreshMarkers so markers are
                        // redrawn in the new style. Map-type choices return false without
                        // redrawing, and ids missing from MapTypeMap are ignored.
                        if (menuItem.getItemId() == R.id.mapmenu_icon)
                        {
                            settings.setInt("MAP_MARKER_TYPE", 1);
                        }
                        else if (menuItem.getItemId() == R.id.mapmenu_zip)
                        {
                            settings.setInt("MAP_MARKER_TYPE", 0);
                        }
                        else {
                            Integer mapType = MapTypeMap.get(menuItem.getItemId());
                            if (mapType != null) {
                                try {
                                    googleMap.a.l0(mapType);
                                } catch (RemoteException e) {
                                    throw new w3.e_2(e);
                                }
                                // Persisted so that e() reads it back when the map becomes ready,
                                // and the choice survives recreating the activity.
                                settings.setInt("MAP_TYPE", mapType);
                            }
                            return false;
                        }
                        refreshMarkers();
                        return true;
                    }
                });
                dotsMenu.show();
            }
        });

        // Initialize map
        SupportMapFragment mapFragment = (SupportMapFragment) o().H(R.id.map_view);
        // The messages state the preconditions: this must run on the main thread, with this
        // activity as a non-null callback.
        com.google.android.gms.common.internal.c_2.d("getMapAsync must be called on the main thread.");
        com.google.android.gms.common.internal.c_2.i(this, "callback must not be null.");
        u3.h_2 fragmentDelegate = mapFragment.f0;
        j3.c_2 mapDelegate = fragmentDelegate.a;
        if (mapDelegate != null) {
            // Map already created: request it right away
            try {
                ((u3.g_2) mapDelegate).b.y0(new f_2(this));
            } catch (RemoteException e) {
                throw new w3.e_2(e);
            }
        } else {
            // Map not created yet: queue the callback
            fragmentDelegate.h.add(this);
        }
    }

    /**
     * Clears the map and rebuilds markers from cityIds, reading MAP_MARKER_TYPE on every call. The
     * default icon is poi_city, and a rendered zip label is used when the type is 0. The focused
     * place gets selected_poi, which overrides both.
     */
    public void refreshMarkers() {
        try {
            googleMap.a.clear();
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        for (Integer id : cityIds) {
            City place = placeStore.getPlace(id);
            w3.a_2 markerIcon = w3.b_2.a(R.drawable.poi_city);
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
                paint.setTypeface(d0.e_2.a(this, R.font.cuprum));
                // ascent() is negative, so baseline is the distance from the bitmap top to the
                // text baseline. With ascent -30 and descent 8, baseline is 30 and the height is
                // (int)(8 + 30 + 1) = 39.
                float baseline = -paint.ascent();
                // Adding 1 before truncating to int keeps fractional pixels from being cut. A
                // measured width of 52.6 becomes 53.
                Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(zipText) + 1.0F),
                        (int) (paint.descent() + baseline + 1.0F), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // An opaque fill keeps the label readable over map tiles.
                canvas.drawColor(backgroundColor);
                canvas.drawText(zipText, 0.0F, baseline, paint);
                com.google.android.gms.common.internal.c_2.i(bitmap, "image must not be null");
                try {
                    r3.f_2 descriptorFactory = w3.b_2.a;
                    com.google.android.gms.common.internal.c_2.i(descriptorFactory, "IBitmapDescriptorFactory is not initialized");
                    j3.b_2 descriptor = descriptorFactory.T3(bitmap);
                    markerIcon = new w3.a_2(descriptor);
                } catch (RemoteException e) {
                    throw new w3.e_2(e);
                }
            }
            // The focused place keeps selected_poi even in zip-label mode.
            if (selectedPlace != null && selectedPlace.id == place.id)
                markerIcon = w3.b_2.a(R.drawable.selected_poi);
            w3.d_2 markerOptions = new w3.d_2();
            markerOptions.n = place.getLatLng();
            markerOptions.o = String.format("%s, %s", place.getLocalizedCity(), place.region.name);
            markerOptions.p = "Zip Code: " + place.zipCode;
            markerOptions.q = markerIcon;
            markerOptions.u = true;
            w3.c_2 marker;
            try {
                r3.i_2 markerDelegate = googleMap.a.Z2(markerOptions);
                if (markerDelegate != null) {
                    marker = new w3.c_2(markerDelegate);
                } else {
                    marker = null;
                }
            } catch (RemoteException e) {
                throw new w3.e_2(e);
            }
            CityHolder holder = new CityHolder(place, marker);
            Integer placeId = place.id;
            // Tag the marker with the place id
            try {
                marker.a.D1(new j3.d_2<>(placeId));
            } catch (RemoteException e) {
                throw new w3.e_2(e);
            }
            // centerMap falls back to the first entry here when no place is focused.
            markers.add(holder);
        }
    }

    /**
     * Zoom 11 on the focused place, otherwise zoom 7 on the first marker. With neither, the camera
     * is left where it is.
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
            // Tilt and bearing 0 give a flat, north-up view.
            CameraPosition position = new CameraPosition(target, zoom, 0.0F, 0.0F);
            j3.b_2 origin;
            try {
                v3.a_2 cameraFactory = u3.a_2.a;
                com.google.android.gms.common.internal.c_2.i(cameraFactory, "CameraUpdateFactory is not initialized");
                origin = cameraFactory.i1(position);
                if (origin == null) {
                    throw new NullPointerException("null reference");
                }
            } catch (RemoteException e) {
                throw new w3.e_2(e);
            }
            try {
                googleMap.a.E2(origin);
            } catch (RemoteException e) {
                throw new w3.e_2(e);
            }
        }
    }

    /**
     * Map-ready callback. Map type and clearing come before refreshMarkers. centerMap runs last
     * because it reads markers, which refreshMarkers fills.
     */
    @Override
    public void e(u3.b_2 map) {
        googleMap = map;
        e6.d_2 uiSettings = googleMap.a(); //Set GUI controls
        try {
            ((v3.d_2) uiSettings.o).D3(true);
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        e6.d_2 uiSettings2 = googleMap.a();
        try {
            ((v3.d_2) uiSettings2.o).f1(true);
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        int mapType = settings.getInt("MAP_TYPE");
        try {
            googleMap.a.l0(mapType);
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        try {
            googleMap.a.clear();
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        u3.b_2.a_2 infoAdapter = new u3.b_2.a_2() {
            @Override
            public void a(TextView t, String sText) {
                // A null or empty text hides the view instead of leaving a blank line.
                if (sText != null && sText.length() >= 1)
                    t.setText(sText);
                else
                    t.setVisibility(View.GONE);
            }
        };
        try {
            googleMap.a.z1(new i_2(infoAdapter));
        } catch (RemoteException e) {
            throw new w3.e_2(e);
        }
        refreshMarkers();
        centerMap();
    }
    /**
     * Does nothing when no place is focused. The heart icon re-reads isFavorite after the toggle
     * instead of assuming the new state.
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
        // This is ActivityMain's static adapter, so the list there reflects the change.
        ActivityMain.cityAdapter.notifyDataSetChanged();
        ImageView heart = findViewById(R.id.img_favorite);
        heart.setImageDrawable(placeStore.isFavorite(selectedPlace) ? getResources().getDrawable(R.drawable.favorite_on) : getResources().getDrawable(R.drawable.favorite_off));
    }
}
