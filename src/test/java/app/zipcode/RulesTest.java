/*
 * Robolectric tests for state-name lookup, reuse of the copied database, and a server request sent
 * with no server configured. setUp clears AppHelper's cached objects, so each test builds its own
 * helpers.
 */
package app.zipcode;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.DatabaseHelper;
import common.ServerRequest;
import es.garlelor.unitedstateszipcodes.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void localizerNamesStateCodesAndKeepsOtherKeys() {
        // State codes become names in the chosen language, while a key that is not a state code,
        // such as the county Travis, comes back unchanged.
        assertEquals("Nueva York", new Localizer("es").getLocalizedName("NY"));
        assertEquals("Texas", new Localizer("es").getLocalizedName("TX"));
        assertEquals("New York", new Localizer("en").getLocalizedName("NY"));
        assertEquals("Travis", new Localizer("en").getLocalizedName("Travis"));
        assertNull(AppHelper.getLocalizer(context).findState("ZZ"));
    }

    @Test
    public void databaseIsCopiedOnlyOnce() {
        AppHelper.getDatabase(context).database.execSQL("DELETE FROM codes WHERE State = 'DC'");
        // A second helper on the same path must open the existing copy rather than copy the master
        // again, which keeps the deleted DC rows gone.
        DatabaseHelper again = new DatabaseHelper(context, AppHelper.getStoreConfig(),
                context.getFilesDir().getParent() + "/databases/", "uszip.db", "uszip_master.db");
        assertEquals(0, again.query("SELECT * FROM codes WHERE State = ?", "DC").getCount());
        // setUp cleared the cached localizer, so this call creates a new one after the deletion.
        assertEquals(4, AppHelper.getLocalizer(context).stateList.size());
    }

    @Test
    public void withoutAServerSettingNothingIsSent() {
        ServerRequest request = new ServerRequest();
        request.command = "register";
        // One-element array, because the lambda can only write through a captured, effectively
        // final reference.
        String[] reply = new String[1];
        assertFalse(request.send(body -> reply[0] = body));
        assertNull(reply[0]);
    }
}
