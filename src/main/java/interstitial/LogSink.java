/*
 * Static debug logging for the ad overlay classes.
 */
package interstitial;

import android.util.Log;

/**
 * Log output of the ad overlay, under the tag "Ads".
 */
public final class LogSink {

    public static void log(String message) {
        Log.d("Ads", message);
    }
}
