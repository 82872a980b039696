/*
 * Robolectric tests of the About screen and the screens reached from it. They cover the version
 * line, the purchase panel chosen by ads state, and the buy dialog, whose outcome depends on
 * StoreBillingClient.nextResult. They also cover the rate link with its web fallback, the debug
 * log behind repeated logo taps, and the in-app browser. Activities are built from the app's
 * classes and read through the ziplib types.
 */
package es.garlelor.ziplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.zipcode.AppHelper;
import billing.StoreBillingClient;
import common.BillingCatalogItem.PurchaseResult;
import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.unitedstateszipcodes.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds a new screen on each call, so its panels reflect preferences as they stand now; the
     * returned class is assignable to the ziplib ActivityAbout used below.
     */
    es.garlelor.unitedstateszipcodes.ActivityAbout about() {
        return Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityAbout.class).setup().get();
    }

    /**
     * Returns the id of the first visible panel in this order, or 0 when none is visible.
     */
    int shown(ActivityAbout about) {
        int[] panels = {R.id.thank_you, R.id.special_offer, R.id.purchases_not_supported};
        for (int id : panels)
            if (about.findViewById(id).getVisibility() == View.VISIBLE)
                return id;
        return 0;
    }

    @Test
    public void versionAndPanelByPurchaseState() {
        ActivityAbout about = about();
        assertEquals("Version 28", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(R.id.special_offer, shown(about));
        assertEquals("$1.99", ((TextView) about.findViewById(R.id.txt_price)).getText().toString());
        AppHelper.getPrefs(about).putInt("ads_free", 1);
        assertEquals(R.id.thank_you, shown(about()));
        AppHelper.getPrefs(about).putInt("ads_free", 0);
        // Removing the item from the static catalog and dropping the cached purchase manager
        // leaves the next screen with nothing to sell. The finally block puts the item back so
        // later tests still see it.
        StoreBillingClient.CATALOG.remove("ads_free");
        AppHelper.purchaseManager = null;
        try {
            assertEquals(R.id.purchases_not_supported, shown(about()));
        } finally {
            StoreBillingClient.CATALOG.put("ads_free", "$1.99");
        }
    }

    AlertDialog buyDialog(ActivityAbout about) {
        ((ViewGroup) about.findViewById(R.id.special_offer)).getChildAt(2).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void yes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyingIsUnpaidUnlessTheStoreSaysSuccess() {
        ActivityAbout about = about();
        AlertDialog dialog = buyDialog(about);
        assertEquals("Remove all ads for $1.99?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With no Success result queued, confirming the purchase leaves ads on.
        yes(dialog);
        assertFalse(AppHelper.isAdsFree(about));
        StoreBillingClient.nextResult = PurchaseResult.Success;
        yes(buyDialog(about));
        assertTrue(AppHelper.isAdsFree(about));
        es.garlelor.unitedstateszipcodes.ActivityMain main =
                Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMain.class).setup().get();
        // A main screen built after the purchase hides its upgrade item.
        assertFalse(main.bottomNav.getMenu().findItem(R.id.mmenu_upgrade).isVisible());
    }

    @Test
    public void rateOpensTheStoreOrTheWebPage() {
        ActivityAbout about = about();
        // Before checkActivities is turned on, the store URI is started even though nothing
        // handles it.
        about.onClickRateApp(null);
        assertEquals("market://details?id=es.garlelor.unitedstateszipcodes", shadowOf(about).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=es.garlelor.unitedstateszipcodes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, starting an intent that nothing resolves throws. The store link therefore
        // fails, and the web page, which the fake browser resolves, is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.onClickRateApp(null);
        assertEquals(web.getDataString(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void eleventhLogoTapOpensTheDebugLog() {
        ActivityAbout about = about();
        AppHelper.log("hello log");
        for (int i = 0; i < 10; i++)
            about.findViewById(R.id.about_logo_image).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.about_logo_image).performClick();
        Intent debug = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityDebug.class.getName(), debug.getComponent().getClassName());
        ActivityDebug screen = Robolectric.buildActivity(ActivityDebug.class, debug).setup().get();
        // Each log entry is shown as a date-time stamp, a space, the message and a newline; (?s)
        // lets .* cross the line breaks around it.
        assertTrue(((TextView) screen.findViewById(R.id.debug_log)).getText().toString()
                .matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d hello log\n.*"));
    }

    @Test
    public void browserShowsTheAddressWithABanner() {
        // The address travels as the Address extra and is loaded unchanged into the web view.
        Intent intent = new Intent().putExtra("Address", "https://en.m.wikipedia.org/w/index.php?curid=1883");
        es.garlelor.unitedstateszipcodes.ActivityBrowser browser =
                Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityBrowser.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.web_browser);
        assertEquals("https://en.m.wikipedia.org/w/index.php?curid=1883", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, ((LinearLayout) browser.findViewById(R.id.ads_bar_browser)).getChildCount());
    }
}
