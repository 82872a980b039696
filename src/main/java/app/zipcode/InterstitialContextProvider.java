package app.zipcode;

import android.content.Context;

import common.InterstitialManager;

/**
 * Wraps a Context for InterstitialManager; it holds nothing else.
 */
public class InterstitialContextProvider implements InterstitialManager.ContextProvider {
    public final Context context;
    public InterstitialContextProvider(Context context) {
        this.context = context;
    }
}
