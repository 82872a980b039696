/*
 * Handles a refreshed push token. It stores the token in the app preferences under "TOKEN" and
 * logs only its length. It then sends the token with the app id and version to the store endpoint
 * on a separate thread, and finally passes it to the library's handler.
 */
package es.garlelor.unitedstateszipcodes;

import java.util.Locale;

import common.AppPreferences;
import common.HttpRequests;
import common.UploadTask;

import platform.PlatformImpl;

import app.zipcode.AppHelper;

import es.garlelor.ziplib.FireBaseMessaging;

public class FireBase extends FireBaseMessaging {
    @Override
    public void onNewToken(String token) {
        // Set here as well, because this callback does not pass through ActivityMain.onCreate,
        // which is where it is set otherwise.
        AppHelper.adsConfig = new PlatformImpl();

        // persist new token
        AppPreferences prefs = AppHelper.getPrefs(getApplicationContext());
        // apply writes asynchronously, so the report below does not wait for the disk write.
        prefs.sharedPreferences.edit().putString("TOKEN", token).apply();

        // only the token length is logged
        prefs.log(String.format(Locale.US, "Setting string %s to [%d chars]", "TOKEN", token.length()));

        HttpRequests.ReportBuilder builder = new HttpRequests.ReportBuilder(AppHelper.getStoreConfig(), false);
        builder.request.params.put("app", "es.garlelor.unitedstateszipcodes");
        builder.request.params.put("version", "28");
        builder.request.params.put("token", token);

        UploadTask task = new UploadTask(builder);
        Thread thread = new Thread(task);
        thread.start();

        // The library's handler registers the token with the app's server.
        super.onNewToken(token);
    }
}
