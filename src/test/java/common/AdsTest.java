/*
 * Robolectric tests for ads on the main screen. They cover a banner in the ads bar, an
 * interstitial shown by starting AdHostActivity, the two-minute gap between interstitials, and the
 * close button that finishes the host and loads the next ad. With ads_free set, no ads appear at
 * all.
 */
package common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import ads.AdHostActivity;
import app.zipcode.AppHelper;
import es.garlelor.unitedstateszipcodes.ActivityMain;
import es.garlelor.unitedstateszipcodes.R;
import interstitial.AdOverlayView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        es.garlelor.unitedstateszipcodes.TestSupport.reset();
    }

    @Test
    public void mainScreenShowsBannerAndInterstitial() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.ads_bar);
        assertEquals(1, bar.getChildCount());
        assertEquals("Ad", ((TextView) bar.getChildAt(0)).getText().toString());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdHostActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adsFreeShowsNoAds() {
        // Set before the activity is built, so the screen reads it on creation.
        AppHelper.getPrefs(RuntimeEnvironment.getApplication()).putInt("ads_free", 1);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ads_bar)).getChildCount());
        assertFalse(main.adManager.loaded);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void interstitialAtMostOncePerTwoMinutes() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // Resuming straight away starts nothing, because the last interstitial was shown less than
        // two minutes ago.
        controller.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
        // 121000 ms moves the last showing 121 seconds back, just past the two-minute gap, so the
        // next resume starts the host again.
        main.adManager.lastShown = new Date(new Date().getTime() - 121000L);
        controller.pause().resume();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closeButtonFinishesHostAndNextAdLoads() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Cleared first, so the true checked after the close can only come from a new load
        // triggered by closing.
        main.adManager.loaded = false;
        Intent shown = shadowOf(main).getNextStartedActivity();
        // The host is started with the intent the main screen sent, so it sees the same extras.
        AdHostActivity host = Robolectric.buildActivity(AdHostActivity.class, shown).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        ((AdOverlayView) content.getChildAt(0)).closeButton.performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(main.adManager.loaded);
    }

    @Test
    public void overlayWithoutValidTypeFinishesWithResult4() {
        // Built with no intent, so the overlay has no type to show and the host finishes at once
        // with result code 4.
        AdHostActivity host = Robolectric.buildActivity(AdHostActivity.class).setup().get();
        assertTrue(host.isFinishing());
        assertEquals(4, shadowOf(host).getResultCode());
    }
}
