/*
 * Stores the chosen distance unit in MEASUREMENT_UNITS, 0 for the km item and 1 for the mi item,
 * and refreshes the static city adapter when the current position label names a county or
 * favorites list.
 */
package app.zipcode;

import android.view.MenuItem;
import android.widget.PopupMenu;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMain;

public class UnitsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainNavigationListener navigationHolder;

    public UnitsMenuListener(MainNavigationListener navigationHolder) {
        this.navigationHolder = navigationHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_km) {
            navigationHolder.mainActivity.prefs.putInt("MEASUREMENT_UNITS", 0);
            // currentPosition is matched by substring, so a label such as favorites; set by
            // MainNavigationListener triggers the refresh.
            if (navigationHolder.mainActivity.currentPosition.contains("county")
                    || navigationHolder.mainActivity.currentPosition.contains("favorites")) {
                ActivityMain.cityAdapter.notifyDataSetChanged();
            }
        }
        if (item.getItemId() == R.id.menu_mi) {
            navigationHolder.mainActivity.prefs.putInt("MEASUREMENT_UNITS", 1);
            if (navigationHolder.mainActivity.currentPosition.contains("county")
                    || navigationHolder.mainActivity.currentPosition.contains("favorites")) {
                ActivityMain.cityAdapter.notifyDataSetChanged();
            }
        }
        // Returns true for every item, even ids matching neither unit.
        return true;
    }
}
