package es.garlelor.ziplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.zipcode.AppHelper;
import app.zipcode.PurchaseListener;
import common.BillingCatalogItem;
import es.garlelor.unitedstateszipcodes.FireBase;
import es.garlelor.unitedstateszipcodes.TestSupport;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    AppServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new AppServer();
        System.setProperty("uszip.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("uszip.server");
    }

    /** Waits (at most five seconds) for the server to have count requests and returns the last. */
    Map<String, String> request(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests.size() < count; i++)
            Thread.sleep(50);
        assertEquals(count, server.requests.size());
        return server.requests.get(count - 1);
    }

    void push(String action, String destination, String message) {
        Bundle data = new Bundle();
        data.putString("action", action);
        data.putString("action_destination", destination);
        data.putString("title", "Sale");
        data.putString("message", message);
        Robolectric.buildService(FireBaseMessaging.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void messageIsNotifiedUnlessThePromotedSkuIsOwned() {
        String message = "Remove all the ads from the app today for half the price";
        push("promo", "ads_free", message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(message.substring(0, 50) + "...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        assertEquals("promo", tap.getStringExtra("action"));
        assertEquals("ads_free", tap.getStringExtra("action_destination"));
        assertEquals(message, tap.getStringExtra("message"));
        assertNotNull(manager.getNotificationChannel("CHANNEL_MESSAGES"));
        manager.cancelAll();
        AppHelper.getPrefs(context).putInt("ads_free", 1);
        push("promo", "ads_free", "Short");
        assertEquals(0, shadowOf(manager).size());
        push("openActivity", "About", "Short");
        assertEquals("Short", shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void newTokenRegistersOnceAndStoresTheId() throws Exception {
        FireBaseMessaging service = Robolectric.buildService(FireBaseMessaging.class).create().get();
        service.onNewToken("token-1");
        Map<String, String> register = request(1);
        assertEquals("register", register.get("command"));
        assertEquals("en", register.get("lang"));
        assertEquals("token-1", register.get("token"));
        assertEquals(1, AppHelper.getPrefs(context).getInt("REGISTRATION_ID"));
        service.onNewToken("token-2");
        assertEquals(1, server.requests.size());
    }

    @Test
    public void tokenIsStoredAndReportedAndReportedAgainAtStart() throws Exception {
        Robolectric.buildService(FireBase.class).create().get().onNewToken("abc");
        assertEquals("abc", AppHelper.loadToken(context));
        Map<String, String> report = request(1);
        assertEquals("report", report.get("command"));
        assertEquals("abc", report.get("token"));
        assertEquals("28", report.get("version"));
        Robolectric.buildActivity(es.garlelor.unitedstateszipcodes.ActivityMain.class).setup();
        assertEquals("abc", request(2).get("token"));
    }

    @Test
    public void successfulPurchaseIsUploaded() throws Exception {
        new PurchaseListener(AppHelper.getPurchaseManager(context), context)
                .onResult(BillingCatalogItem.PurchaseResult.Success, new BillingCatalogItem.Purchase("ads_free"));
        Map<String, String> upload = request(1);
        assertEquals("new_purchase", upload.get("command"));
        assertEquals("ads_free", upload.get("product"));
        assertTrue(AppHelper.isAdsFree(context));
    }

    @Test
    public void serverDownLeavesStoredValuesUnchanged() {
        server.stop();
        Robolectric.buildService(FireBaseMessaging.class).create().get().onNewToken("token-1");
        assertEquals(0, AppHelper.getPrefs(context).getInt("REGISTRATION_ID"));
        assertTrue(server.requests.isEmpty());
    }
}
