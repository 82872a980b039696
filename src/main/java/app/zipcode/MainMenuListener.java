/*
 * Handles the popup opened from the bottom navigation's menu item: About starts the intent built
 * by AppHelper.adsConfig, Share opens a plain-text chooser, and Quit asks the activity to confirm
 * exit. It reaches the activity through the MainNavigationListener that created it.
 */
package app.zipcode;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMain;

public class MainMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainNavigationListener navigationHolder;

    public MainMenuListener(MainNavigationListener navigationHolder) {
        this.navigationHolder = navigationHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.mmenu_about) {
            ActivityMain activity = navigationHolder.mainActivity;
            activity.startActivity(AppHelper.adsConfig.aboutIntent(activity));
        }
        if (item.getItemId() == R.id.mmenu_share) {
            ActivityMain activity = navigationHolder.mainActivity;
            String shareText = activity.resolveString(R.string.share_text);
            String shareTitle = navigationHolder.mainActivity.resolveString(R.string.share_title);
            String shareVia = navigationHolder.mainActivity.resolveString(R.string.share_via);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // share_text is a format pattern that receives the package name, so the shared message
            // includes this app's package.
            String message = String.format(shareText, activity.getPackageName());
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, shareVia));
        }
        if (item.getItemId() == R.id.mmenu_quit) {
            navigationHolder.mainActivity.confirmExit();
        }
        // Returns true for every item, including ids not handled above, so the click is always
        // reported as consumed.
        return true;
    }
}
