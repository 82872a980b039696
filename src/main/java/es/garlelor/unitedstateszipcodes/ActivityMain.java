/*
 * Starts the library's main screen with this app's platform ad configuration. If a push token is
 * already stored, it then sends the app id, version 28 and that token as a report to the store
 * endpoint, on a separate thread.
 */
package es.garlelor.unitedstateszipcodes;

import android.os.Bundle;

import common.HttpRequests;
import common.UploadTask;

import platform.PlatformImpl;

import app.zipcode.AppHelper;

public class ActivityMain extends es.garlelor.ziplib.ActivityMain {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base setup reads from
        // AppHelper.adsConfig already sees this app's configuration.
        AppHelper.adsConfig = new PlatformImpl();

        super.onCreate(savedInstanceState);

        String token = AppHelper.loadToken(this);
        if (token.length() > 0) {

            HttpRequests.ReportBuilder builder = new HttpRequests.ReportBuilder(AppHelper.getStoreConfig(), false);
            builder.request.params.put("app", "es.garlelor.unitedstateszipcodes");
            builder.request.params.put("version", "28");
            builder.request.params.put("token", token);

            UploadTask task = new UploadTask(builder);
            Thread thread = new Thread(task);
            thread.start();
        }
    }

}
