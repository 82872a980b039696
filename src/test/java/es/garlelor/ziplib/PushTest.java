/*
 * Checks the app's push messages, token registration and purchase upload against a local
 * AppServer. A new server is started for each test and made known to the app through the
 * uszip.server system property. Messages and tokens go through deliver(), which builds the
 * manifest's messaging service and calls handleIntent, as the Firebase SDK would. The app reaches
 * the server asynchronously, so request() polls until the expected number of requests has arrived,
 * and requests() picks them out by command. setUp must start the server before any delivery, and
 * tearDown stops it and clears the property.
 */
package es.garlelor.ziplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.zipcode.AppHelper;
import app.zipcode.PurchaseListener;
import common.BillingCatalogItem;
import es.garlelor.unitedstateszipcodes.TestSupport;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A local server started fresh for each test. Its requests list holds one map of parameters
     * per request received, and the tests read it after the app has sent.
     */
    AppServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new AppServer();
        // This makes the app's requests go to this test's server; it must be set before any code
        // under test sends.
        System.setProperty("uszip.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps a later test from sending to this stopped server.
        System.clearProperty("uszip.server");
    }

    /** Waits (at most five seconds) for the server to have count requests and returns the last. */
    Map<String, String> request(int count) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, which is the five seconds. The exact assert after
        // the loop also fails if more than count requests have come, so each call checks that
        // nothing extra was sent.
        for (int i = 0; i < 100 && server.requests.size() < count; i++)
            Thread.sleep(50);
        assertEquals(count, server.requests.size());
        return server.requests.get(count - 1);
    }

    /** The requests so far with this command. */
    List<Map<String, String>> requests(String command) {
        List<Map<String, String>> found = new ArrayList<>();
        // Iterates over a copy so that requests added meanwhile by the server cannot disturb the
        // loop.
        for (Map<String, String> request : new ArrayList<>(server.requests))
            if (command.equals(request.get("command"))) found.add(request);
        return found;
    }

    /** Hands the intent to the one service that the manifest resolves for messaging events, as the Firebase SDK does. */
    void deliver(Intent intent) throws Exception {
        // Resolves the service by the MESSAGING_EVENT action within this package. The test thus
        // runs whatever service the manifest declares instead of naming a class.
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        // Builds a fresh service for each delivery and runs its onCreate before handleIntent.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class))
                .create().get().handleIntent(intent);
    }

    void newToken(String token) throws Exception {
        // The refreshed token arrives as the "token" extra of a NEW_TOKEN intent.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    void push(String action, String destination, String message) throws Exception {
        // A RECEIVE intent carries the data payload as extras: the app's own action,
        // action_destination, title and message keys. The title is always "Sale" here.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("action", action);
        intent.putExtra("action_destination", destination);
        intent.putExtra("title", "Sale");
        intent.putExtra("message", message);
        deliver(intent);
    }

    @Test
    public void messageIsNotifiedUnlessThePromotedSkuIsOwned() throws Exception {
        String message = "Remove all the ads from the app today for half the price";
        push("promo", "ads_free", message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts its message notification under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        // Messages longer than 50 characters are cut to their first 50 plus "...". The full text
        // still travels in the tap intent, as checked below.
        assertEquals(message.substring(0, 50) + "...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("promo", tap.getStringExtra("action"));
        assertEquals("ads_free", tap.getStringExtra("action_destination"));
        assertEquals(message, tap.getStringExtra("message"));
        // Posting the notification also creates the CHANNEL_MESSAGES channel.
        assertNotNull(manager.getNotificationChannel("CHANNEL_MESSAGES"));
        manager.cancelAll();
        // With a null action and null text, a notification with the title is still posted.
        push(null, null, null); // no action and no text
        assertEquals("Sale", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        manager.cancelAll();
        // Storing ads_free as 1 marks that sku as owned, so a promo for it is dropped and no
        // notification is posted.
        AppHelper.getPrefs(context).putInt("ads_free", 1);
        push("promo", "ads_free", "Short");
        assertEquals(0, shadowOf(manager).size());
        // An openActivity push is not a promo for an owned sku, so it is notified. "Short" is
        // under 50 characters and is shown uncut.
        push("openActivity", "About", "Short");
        notification = shadowOf(manager).getNotification(1);
        assertEquals("Short", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap, in a new process: the package manager resolves the screen the intent names.
        tap = shadowOf(notification.contentIntent).getSavedIntent();
        // When the manifest entry is an activity-alias, targetActivity names the real class;
        // otherwise name does.
        ActivityInfo screen = context.getPackageManager().resolveActivity(tap, 0).activityInfo;
        String target = screen.targetActivity != null ? screen.targetActivity : screen.name;
        assertEquals(es.garlelor.unitedstateszipcodes.ActivityMain.class.getName(), target);
        // Clears stored state so the tap is handled as if by a freshly started app.
        TestSupport.reset();
        Activity main = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), tap).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Ad screens that the main screen starts first are skipped. The next real start must be
        // About, as chosen by action_destination.
        while ("ads.AdHostActivity".equals(started.getComponent().getClassName()))
            started = shadowOf(main).getNextStartedActivity();
        assertEquals(es.garlelor.unitedstateszipcodes.ActivityAbout.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredReportedAndRegisteredOnce() throws Exception {
        newToken("token-1");
        assertEquals("token-1", AppHelper.loadToken(context));
        // Two requests arrive, register and report, so the test looks them up by command and not
        // by position.
        request(2);
        Map<String, String> register = requests("register").get(0);
        assertEquals("en", register.get("lang"));
        assertEquals("token-1", register.get("token"));
        Map<String, String> report = requests("report").get(0);
        assertEquals("token-1", report.get("token"));
        assertEquals("28", report.get("version"));
        // REGISTRATION_ID 1 records that registration was done, so a later token is not registered
        // again.
        assertEquals(1, AppHelper.getPrefs(context).getInt("REGISTRATION_ID"));
        newToken("token-2");
        // The second token sends exactly one more request, three in all, and register still
        // appears only once.
        request(3);
        assertEquals(1, requests("register").size());
        // Opening the main screen sends one more request, and it carries the latest token,
        // token-2.
        Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMain.class).setup();
        assertEquals("token-2", request(4).get("token"));
    }

    @Test
    public void successfulPurchaseIsUploaded() throws Exception {
        // A Success result is fed straight to the listener, without going through
        // StoreBillingClient's purchase flow.
        new PurchaseListener(AppHelper.getPurchaseManager(context), context)
                .onResult(BillingCatalogItem.PurchaseResult.Success, new BillingCatalogItem.Purchase("ads_free"));
        Map<String, String> upload = request(1);
        assertEquals("new_purchase", upload.get("command"));
        assertEquals("ads_free", upload.get("product"));
        // The purchase is uploaded and also unlocks ads_free locally.
        assertTrue(AppHelper.isAdsFree(context));
    }

    @Test
    public void serverDownLeavesStoredValuesUnchanged() throws Exception {
        // With the server stopped, every request fails: REGISTRATION_ID stays 0 and nothing is
        // recorded.
        server.stop();
        newToken("token-1");
        assertEquals(0, AppHelper.getPrefs(context).getInt("REGISTRATION_ID"));
        assertTrue(server.requests.isEmpty());
    }
}
