package app.zipcode;

import android.content.Context;

import common.AdsManager;

/**
 * Wraps a Context for AdsManager; it holds nothing else.
 */
public class InterstitialContextProvider implements AdsManager.ContextProvider {
    public final Context context;
    public InterstitialContextProvider(Context context) {
        this.context = context;
    }
}
