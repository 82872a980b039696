package es.garlelor.unitedstateszipcodes;

import f2.SendTask;

import java.util.Locale;

import n6.AppPreferences;
import n6.HttpRequests;
import n6.MessagingService;

import o6.PlatformImpl;

import app.zipcode.AppHelper;

public class FireBase extends MessagingService {
    @Override
    public void onNewToken(String token) {
        // Set first, since this callback can run in a process where no activity has set it yet.
        AppHelper.adsConfig = new PlatformImpl();

        // persist new token
        AppPreferences prefs = AppHelper.getPrefs(getApplicationContext());
        prefs.preferences.edit().putString("TOKEN", token).apply();

        // only the token length is logged
        prefs.log(String.format(Locale.US, "Setting string %s to [%d chars]", "TOKEN", token.length()));

        HttpRequests.TokenReportBuilder builder = new HttpRequests.TokenReportBuilder(AppHelper.getStoreConfig(), false);
        // Uses the same app, version and token fields as the report sent from ActivityMain.
        builder.request.params.put("app", "es.garlelor.unitedstateszipcodes");
        builder.request.params.put("version", "28");
        builder.request.params.put("token", token);

        // Sent on a new thread so the callback returns without waiting for the request.
        SendTask task = new SendTask(builder);
        Thread thread = new Thread(task);
        thread.start();
    }
}
