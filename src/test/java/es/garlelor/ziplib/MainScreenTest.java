/*
 * Drives the app's main screen under Robolectric through browsing, search, back navigation, the
 * city popup menu and bottom navigation. It also covers the free-use limits on maps, copying,
 * sharing and favorites, plus the rating panel, launch extras and the crash handler. Helpers build
 * the screen and render list rows with StartApp.texts, and after each user action they idle the
 * main looper so posted work is done before asserting. started() reads the activities the screen
 * launched, skipping interstitial hosts, so each test sees the screen its action caused.
 */
package es.garlelor.ziplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.zipcode.AppHelper;
import common.DatabaseHelper;
import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.unitedstateszipcodes.StartApp;
import es.garlelor.unitedstateszipcodes.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The screen under test, set by start() and read by every helper.
     */
    ActivityMain main;

    @Before
    public void setUp() {
        TestSupport.reset();
        // AsyncTask work runs inline, so lists are already filled when setup or a typed search
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    ActivityMain start(Intent intent) {
        ActivityController<es.garlelor.unitedstateszipcodes.ActivityMain> c =
                Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMain.class, intent);
        // Setup runs the activity through create, start and resume; the app's ActivityMain is
        // assignable to the ziplib type this field holds.
        return main = c.setup().get();
    }

    ActivityMain start() {
        return start(null);
    }

    List<String> rows() {
        ListView list = main.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        // getView with no recycled view builds a fresh row for each position, the way the list
        // would draw it.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(StartApp.texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    String label() {
        return ((TextView) main.findViewById(R.id.text_current_position)).getText().toString();
    }

    void tap(int position) {
        ListView list = main.findViewById(R.id.listview);
        // The position doubles as the row id, and idling then runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(String text) {
        ((TextView) main.findViewById(R.id.input_search)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    PopupMenu cityMenu(int position) {
        tap(position);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    boolean choose(PopupMenu popup, int index) {
        MenuItem item = popup.getMenu().getItem(index);
        // Calls the popup's listener directly; its return value tells whether the action ran
        // (true) or was refused (false).
        boolean handled = shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    String toast() {
        // The toast uses a custom view, so its text is read from that view's text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The latest screen started, passing over the interstitial's host. */
    Intent started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Share intents are wrapped in a chooser whose component is null, hence the check. The
        // loop drains interstitial hosts and returns null once nothing else was started.
        while (intent != null && "ads.AdHostActivity".equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()))
            intent = shadowOf(main).getNextStartedActivity();
        return intent;
    }

    void nav(int id) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsStatesWithCountyCounts() {
        start();
        assertEquals("Browsing states", label());
        // Counts use singular and plural: three counties for California, one county for the
        // District of Columbia.
        assertEquals("California | 3 counties | ", rows().get(0));
        assertEquals("District of Columbia | 1 county | ", rows().get(1));
        assertEquals(5, rows().size());
    }

    @Test
    public void browseStateCountyCities() {
        // Adds a Wyoming place with no county and an Iowa place in O'Brien, whose apostrophe is
        // doubled to escape it in SQL. The two new states shift the row positions tapped below.
        AppHelper.getDatabase(RuntimeEnvironment.getApplication()).database.execSQL("INSERT INTO codes (Code, City, County, State)"
                + " VALUES ('82001', 'Cheyenne', NULL, 'WY'), ('51201', 'Primghar', 'O''Brien', 'IA')");
        start();
        tap(6); // a state whose places have no county
        assertEquals("Counties of Wyoming", label());
        // The only Wyoming place has a NULL county, so no county row is listed.
        assertEquals(0, rows().size());
        main.onBackPressed();
        // Iowa, then its single county.
        tap(3);
        tap(0);
        assertEquals("O'Brien, IA", label());
        assertEquals(1, rows().size());
        main.onBackPressed();
        main.onBackPressed();
        tap(0);
        assertEquals("Counties of California", label());
        assertEquals("Los Angeles | California | 4 places | ", rows().get(0));
        // The current-position icon is shown on a county's place list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_current_position).getVisibility());
        tap(0);
        assertEquals("Los Angeles, CA", label());
        assertEquals("Beverly Hills | 90210 | Los Angeles | California | ", rows().get(0));
        assertEquals(4, rows().size());
        List<Cursor> opened = new ArrayList<>();
        // Replaces the cached database with one that records every cursor it hands out; only code
        // that asks AppHelper for the database after this point uses it.
        AppHelper.database = new DatabaseHelper(main, AppHelper.getStoreConfig(),
                main.getFilesDir().getParent() + "/databases/", "uszip.db", "uszip_master.db") {
            @Override
            public Cursor query(String sql, String... args) {
                Cursor cursor = super.query(sql, args);
                opened.add(cursor);
                return cursor;
            }
        };
        rows();
        assertEquals(4, opened.size()); // one Wikipedia look-up a row, each closed
        for (Cursor cursor : opened) assertTrue(cursor.isClosed());
        main.findViewById(R.id.btn_map).performClick();
        Intent map = started();
        assertEquals("Map of Los Angeles, CA", map.getStringExtra("Browsing"));
        // The map receives the title and the ids of all four listed places.
        assertEquals(4, map.getIntegerArrayListExtra("CityID").size());
    }

    @Test
    public void searchByCityAndZipPrefix() {
        start();
        // Three letters already match two places, with Austin first.
        type("Aus");
        assertEquals("Search results", label());
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).startsWith("Austin | 78701 | Travis | Texas"));
        // Digits match the start of the zip code, so 9021 leaves only the 90210 row.
        type("9021");
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("Beverly Hills | 90210"));
        main.findViewById(R.id.btn_map).performClick();
        assertEquals("Map of search results", started().getStringExtra("Browsing"));
        // Clearing the search returns to the state list of five rows.
        main.findViewById(R.id.img_clear_search_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Browsing states", label());
        assertEquals(5, rows().size());
    }

    @Test
    public void backGoesUpOneLevelThenAsksToExit() {
        start();
        type("Austin");
        // While search text is present, back first clears it and returns to the states instead of
        // leaving the screen.
        main.onBackPressed();
        assertEquals("", ((TextView) main.findViewById(R.id.input_search)).getText().toString());
        assertEquals("Browsing states", label());
        // Texas, then Harris county; each back press afterwards climbs one level.
        tap(4);
        tap(1);
        assertEquals("Harris, TX", label());
        main.onBackPressed();
        assertEquals("Counties of Texas", label());
        main.onBackPressed();
        assertEquals("Browsing states", label());
        // At the top level, back asks for confirmation, and the positive button finishes the
        // screen.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cityMenuActions() {
        start();
        type("Los Angeles");
        // Tapping a city row opens its popup. Its items are 0 map, 1 copy, 2 favorite toggle, 3
        // share and 4 Wikipedia page.
        PopupMenu menu = cityMenu(0);
        // The Wikipedia item shows for Los Angeles here and is hidden for Pasadena at the end.
        assertTrue(menu.getMenu().getItem(4).isVisible());
        assertEquals("Add to favorites", menu.getMenu().getItem(2).getTitle());
        assertTrue(choose(menu, 2));
        assertTrue(main.db.isFavorite(ActivityMain.cityAdapter.cities.get(0)));
        menu = cityMenu(0);
        assertEquals("Remove from favorites", menu.getMenu().getItem(2).getTitle());
        choose(menu, 1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy writes zip, city, county and state on four lines.
        assertEquals("90001\nLos Angeles\nLos Angeles\nCalifornia", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        choose(menu, 3);
        // Share starts a chooser, and the text sits on the intent it wraps.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("90001\nLos Angeles\nLos Angeles\nCalifornia", share.getStringExtra(Intent.EXTRA_TEXT));
        choose(menu, 4);
        assertEquals("https://en.m.wikipedia.org/w/index.php?curid=18110", started().getStringExtra("Address"));
        choose(menu, 0);
        Intent map = started();
        // The map opens focused on the chosen place's id.
        assertEquals(1, map.getIntExtra("FocusID", -1));
        // The favorite item toggles, so choosing it again removes the place.
        choose(menu, 2);
        assertFalse(main.db.isFavorite(ActivityMain.cityAdapter.cities.get(0)));
        type("Pasadena");
        assertFalse(cityMenu(0).getMenu().getItem(4).isVisible());
    }

    @Test
    public void menuRefusesPastTheLimits() {
        start();
        type("Austin");
        // A counter of 21, above the 20 at which map opens stop, makes copy and share refuse with
        // the upgrade toast.
        main.prefs.putInt("EVALUATION_COUNTER", 21);
        PopupMenu menu = cityMenu(0);
        assertFalse(choose(menu, 1));
        assertEquals("Upgrade to use this feature", toast());
        assertFalse(choose(menu, 3));
        // Stores eleven favorites, ids 12 to 22, so adding Austin hits the favorites limit and is
        // refused.
        for (int id = 12; id < 23; id++)
            main.db.addFavorite(main.db.getPlace(id));
        choose(menu, 2);
        assertEquals("You have reached the maximum number of favorites", toast());
        assertFalse(main.db.isFavorite(ActivityMain.cityAdapter.cities.get(0)));
    }

    @Test
    public void bottomNavigation() {
        start();
        type("Austin");
        cityMenu(0);
        // Marks Austin as a favorite so the favorites tab has exactly one row.
        choose(ShadowPopupMenu.getLatestPopupMenu(), 2);
        nav(R.id.mmenu_favorites);
        assertEquals("Favorites", label());
        assertEquals(1, rows().size());
        main.findViewById(R.id.btn_map).performClick();
        assertEquals("Map of list of favorites", started().getStringExtra("Browsing"));
        nav(R.id.mmenu_units);
        // The units tab opens a popup whose second item stores 1 in MEASUREMENT_UNITS.
        choose(ShadowPopupMenu.getLatestPopupMenu(), 1);
        assertEquals(1, main.prefs.getInt("MEASUREMENT_UNITS"));
        nav(R.id.mmenu_upgrade);
        assertEquals(es.garlelor.unitedstateszipcodes.ActivityAbout.class.getName(), started().getComponent().getClassName());
        nav(R.id.mmenu_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu items are 0 About, 1 share the app's store link, and 2 a dialog.
        choose(menu, 0);
        assertEquals(es.garlelor.unitedstateszipcodes.ActivityAbout.class.getName(), started().getComponent().getClassName());
        choose(menu, 1);
        assertTrue(started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=es.garlelor.unitedstateszipcodes"));
        choose(menu, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        nav(R.id.mmenu_states);
        assertEquals("Browsing states", label());
        AppHelper.getPrefs(main).putInt("ads_free", 1);
        main.onResume();
        assertFalse(main.bottomNav.getMenu().findItem(R.id.mmenu_upgrade).isVisible());
    }

    @Test
    public void mapOpensAreCountedUpTo20() {
        start();
        main.prefs.putInt("EVALUATION_COUNTER", 19);
        // With the counter at 19, this open is allowed and raises it to 20. The next open is
        // refused with a toast and the counter stays at 20. Once ads_free is set, opens are no
        // longer limited.
        main.openMap(new ArrayList<>(), -1, null, false);
        assertNotNull(started());
        main.openMap(new ArrayList<>(), -1, null, false);
        assertNull(started());
        assertEquals("You have reached the maximum number of map views. Upgrade to remove the limit.", toast());
        assertEquals(20, main.prefs.getInt("EVALUATION_COUNTER"));
        AppHelper.getPrefs(main).putInt("ads_free", 1);
        main.openMap(new ArrayList<>(), -1, null, false);
        assertNotNull(started());
    }

    View ratingPanel(int counter) {
        // Written before start so the new screen reads it on creation.
        AppHelper.getPrefs(RuntimeEnvironment.getApplication()).putInt("RATING_COUNTER", counter);
        start();
        return main.findViewById(R.id.alert);
    }

    void rate(View panel, String star, int button) {
        panel.findViewWithTag(star).performClick();
        panel.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPanelCounter() {
        // A positive counter hides the panel and counts down by one on each start, so 10 becomes
        // 9.
        assertEquals(View.GONE, ratingPanel(10).getVisibility());
        assertEquals(9, main.prefs.getInt("RATING_COUNTER"));
        View panel = ratingPanel(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewWithTag("star_4").performClick();
        assertEquals(R.drawable.start_filled, shadowOf(((ImageView) panel.findViewWithTag("star_4")).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star, shadowOf(((ImageView) panel.findViewWithTag("star_5")).getDrawable()).getCreatedFromResId());
        // Four stars with rate open the store page and set the counter to -1. Three stars only
        // thank the user and set it to 30, while cancel sets 5. At -1 the panel stays hidden and
        // the counter is left alone.
        rate(panel, "star_4", R.id.button_rate);
        assertEquals("market://details?id=es.garlelor.unitedstateszipcodes", started().getDataString());
        assertEquals(-1, main.prefs.getInt("RATING_COUNTER"));
        assertEquals(View.GONE, panel.getVisibility());
        panel = ratingPanel(0);
        rate(panel, "star_3", R.id.button_rate);
        assertEquals("Thank you for your feedback!", toast());
        assertEquals(30, main.prefs.getInt("RATING_COUNTER"));
        panel = ratingPanel(0);
        rate(panel, "star_5", R.id.button_cancel);
        assertEquals(5, main.prefs.getInt("RATING_COUNTER"));
        assertEquals(View.GONE, ratingPanel(-1).getVisibility());
        assertEquals(-1, main.prefs.getInt("RATING_COUNTER"));
    }

    Intent extras(String action, String destination) {
        // Mimics a launch carrying promotion extras: an action, its destination, and the alert's
        // title and message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), es.garlelor.unitedstateszipcodes.ActivityMain.class);
        intent.putExtra("action", action);
        intent.putExtra("action_destination", destination);
        intent.putExtra("title", "Sale");
        intent.putExtra("message", "Half price");
        return intent;
    }

    @Test
    public void launchExtras() {
        View alert = start(extras("promo", "ads_free")).findViewById(R.id.alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("Sale", ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("Half price", ((TextView) alert.findViewById(R.id.alert_text)).getText().toString());
        alert.findViewById(R.id.alert_close).performClick();
        assertEquals(View.GONE, alert.getVisibility());
        AppHelper.getPrefs(main).putInt("ads_free", 1);
        // A promo for ads_free is not shown to a user who already has it.
        assertEquals(View.GONE, start(extras("promo", "ads_free")).findViewById(R.id.alert).getVisibility());
        // openActivity with About starts the About screen; with RateApp it opens the store page.
        start(extras("openActivity", "About"));
        assertEquals(es.garlelor.unitedstateszipcodes.ActivityAbout.class.getName(), started().getComponent().getClassName());
        start(extras("openActivity", "RateApp"));
        assertEquals("market://details?id=es.garlelor.unitedstateszipcodes", started().getDataString());
    }

    @Test
    public void crashWritesTraceThenChains() throws Exception {
        Throwable[] chained = new Throwable[1];
        // The runner's handler is kept so it can be restored. The recorder is installed before
        // start so that the screen's handler chains to it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained[0] = e);
        try {
            start();
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, chained[0]);
            // The trace file lands in the external cache dir as crash-*.txt. Its text is the
            // message, a blank line, then the stack trace, which names this test method.
            File[] files = main.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".txt"));
            assertEquals(1, files.length);
            String text = new String(java.nio.file.Files.readAllBytes(files[0].toPath()));
            assertTrue(text.startsWith("boom\n\njava.lang.IllegalStateException: boom"));
            assertTrue(text.contains("crashWritesTraceThenChains"));
            start(); // a new screen replaces the first one's handler: one trace a crash
            int[] traces = new int[1];
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("again") {
                // Counting calls to printStackTrace(PrintWriter) shows how many handlers wrote a
                // trace for this crash.
                @Override
                public void printStackTrace(java.io.PrintWriter writer) {
                    traces[0]++;
                    super.printStackTrace(writer);
                }
            });
            assertEquals(1, traces[0]);
        } finally {
            // Restored so later tests in the process get the runner's handler back.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
