/*
 * Writes every message under the one tag given at construction, prefixed by the caller's area;
 * log("Ads", "Interstitial loaded") prints "Ads: Interstitial loaded".
 */
package common;

import android.content.Context;
import android.util.Log;

/**
 * Writes the library's messages to the Android log under one application tag.
 */
public class AppLogger {
    public final String tag;
    public final Context context;

    public AppLogger(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    public void log(String tag, String message) {
        Log.d(this.tag, tag + ": " + message);
    }
}
