/*
 * Shows a popup menu for a tapped city row and carries out the chosen action: open the map, add or
 * remove a favorite, copy, share, or open the Wikipedia address in ActivityBrowser. The city is
 * read from the static ActivityMain.cityAdapter list by row position, and favorite changes go
 * through mainActivity.db before that same adapter is refreshed. Each menu click is dispatched by
 * comparing the item's title with resolved string resources, so a title set before the popup is
 * shown decides which branch runs.
 */
package app.zipcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityBrowser;
import es.garlelor.ziplib.ActivityMain;

public class CityItemClickListener implements AdapterView.OnItemClickListener {

    public final ActivityMain mainActivity;

    public CityItemClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Read through the static ActivityMain.cityAdapter, so this follows whichever adapter was
        // last assigned there, for example the favorites adapter set by MainNavigationListener.
        final City selectedCity = ActivityMain.cityAdapter.cities.get(position);
        // Anchors the popup on the row's dots view and wraps the activity in R.style.PopupMenu so
        // the menu takes that style.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(mainActivity, R.style.PopupMenu), view.findViewById(R.id.dots));
        popup.inflate(R.menu.city_menu);
        String url = selectedCity.getWikiUrl();
        // The item at index 2 gets either the remove or the add title, and the click handler
        // dispatches on that title, so this choice decides whether tapping it adds or removes.
        if (mainActivity.db.isFavorite(selectedCity)) {
            popup.getMenu().getItem(2).setTitle(R.string.del_favorite);
        } else {
            popup.getMenu().getItem(2).setTitle(R.string.add_favorite);
        }

        // Hides the item at index 4 when getWikiUrl returns null.
        if (url == null) {
            popup.getMenu().getItem(4).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals(mainActivity.resolveString(R.string.open_map))) { // OPEN MAP
                    // Re-reads the city at position from the static list at click time instead of
                    // using selectedCity, then passes the whole current list and that city's id to
                    // openMap.
                    int cityId = ActivityMain.cityAdapter.cities.get(position).cityId;
                    mainActivity.openMap(ActivityMain.cityAdapter.cities, cityId, null, true);
                    return true;
                } else if (item.getTitle().equals(mainActivity.resolveString(R.string.add_favorite))) {
                    AppHelper.log("Has plus: " + AppHelper.isAdsFree(mainActivity));
                    // Adding is allowed when the favorites count is at most 10 or shouldShowAds
                    // returns true; with 10 favorites the add goes through and makes 11, while at
                    // 11 the max_favorites_reached toast is shown unless shouldShowAds is true.
                    if (mainActivity.db.getFavorites().size() <= 10 || AppHelper.shouldShowAds(mainActivity)) {
                        mainActivity.db.addFavorite(selectedCity);
                        AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.added_to_favorites));
                        // Redraws the list rows, whose favorite icon is recomputed in getView.
                        ActivityMain.cityAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.max_favorites_reached));
                        AppHelper.log("Max favorites reached and does not have PLUS.");
                        return true;
                    }
                } else if (item.getTitle().equals(mainActivity.resolveString(R.string.del_favorite))) {
                    mainActivity.db.removeFavorite(selectedCity);
                    AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.removed_from_favorites));
                    ActivityMain.cityAdapter.notifyDataSetChanged();
                    return true;
                } else if (item.getTitle().equals(mainActivity.resolveString(R.string.copy_to_clipboard))) {
                    // Copy, share and Wikipedia each run only when shouldShowAds returns true;
                    // otherwise they show the upgrade_to_plus toast and return false instead of
                    // true.
                    if (AppHelper.shouldShowAds(mainActivity)) {
                        if (mainActivity.isReady() && selectedCity != null) {
                            // Copy and share build the same four-line text: name, localized city,
                            // county and state name.
                            String text = String.format("%s\n%s\n%s\n%s", selectedCity.name,
                                    selectedCity.getLocalizedCity(), selectedCity.county, selectedCity.getStateName());
                            ((ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText("CP", text));
                            AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.copied_to_clipboard));
                        }
                    } else {
                        AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.upgrade_to_plus));
                        return false;
                    }
                    return true;
                } else if (item.getTitle().equals(mainActivity.resolveString(R.string.share_city))) {
                    if (AppHelper.shouldShowAds(mainActivity)) {
                        if (mainActivity.isReady()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s\n%s\n%s", selectedCity.name,
                                    selectedCity.getLocalizedCity(), selectedCity.county, selectedCity.getStateName()));
                            mainActivity.startActivity(Intent.createChooser(intent,
                                    mainActivity.resolveString(R.string.share_city)));
                        }
                    } else {
                        AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.upgrade_to_plus));
                        return false;
                    }
                    return true;
                } else if (item.getTitle().equals(mainActivity.resolveString(R.string.menu_wikipedia))) {
                    if (AppHelper.shouldShowAds(mainActivity)) {
                        // When isReady is false the action is skipped without a message, but true
                        // is still returned.
                        if (mainActivity.isReady()) {
                            Intent intent = new Intent(mainActivity, ActivityBrowser.class);
                            intent.putExtra("Address", selectedCity.getWikiUrl());
                            mainActivity.startActivity(intent);
                        }
                    } else {
                        AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.upgrade_to_plus));
                        return false;
                    }
                    return true;
                }
                // Reached only when the title matches none of the strings above.
                return false;
            }
        });
        popup.show();
    }
}
