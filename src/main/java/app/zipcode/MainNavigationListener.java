package app.zipcode;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.garlelor.ziplib.ActivityMain;

/**
 * Holds the main activity so the menu listeners can reach it.
 */
public class MainNavigationListener implements BottomNavigationView.b_2 {
    public final ActivityMain mainActivity;

    public MainNavigationListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }
}
