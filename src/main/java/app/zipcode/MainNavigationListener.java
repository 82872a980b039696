/*
 * Reacts to bottom navigation selections in the main activity. States calls showStates; Favorites
 * swaps the static ActivityMain.cityAdapter for a new adapter over db.getFavorites(), attaches it
 * to the list view and records a favorites position label; Upgrade starts the About intent; Units
 * and Menu open themed popup menus whose listeners receive this object to reach the activity.
 */
package app.zipcode;

import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMain;

public class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final ActivityMain mainActivity;

    public MainNavigationListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * States and favorites switch the list and stay selected; the other items open a popup or
     * the About screen and leave the selection where it was.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mmenu_states) {
            mainActivity.showStates();
            return true;
        }
        if (id == R.id.mmenu_favorites) {
            ListView listView = mainActivity.findViewById(R.id.listview);
            // Replacing the static adapter matters because CityItemClickListener and
            // UnitsMenuListener read ActivityMain.cityAdapter, so both then act on the favorites
            // list.
            ActivityMain.cityAdapter = new CityListAdapter(mainActivity, mainActivity.db.getFavorites());
            listView.setAdapter(ActivityMain.cityAdapter);
            listView.setOnItemClickListener(mainActivity.itemClickListener);
            // The label contains favorites, which UnitsMenuListener tests to decide whether to
            // refresh cityAdapter.
            mainActivity.updatePositionLabel("favorites;");
            return true;
        }
        if (id == R.id.mmenu_upgrade) {
            mainActivity.startActivity(AppHelper.adsConfig.aboutIntent(mainActivity));
        } else if (id == R.id.mmenu_units || id == R.id.mmenu_menu) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(mainActivity, R.style.PopupMenu),
                    mainActivity.findViewById(id));
            if (id == R.id.mmenu_units) {
                popup.inflate(R.menu.units_menu);
                popup.setOnMenuItemClickListener(new UnitsMenuListener(this));
            } else {
                popup.inflate(R.menu.main_menu);
                popup.setOnMenuItemClickListener(new MainMenuListener(this));
            }
            popup.show();
        }
        return false;
    }
}
