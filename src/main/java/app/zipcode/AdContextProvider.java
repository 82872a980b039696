package app.zipcode;

import android.content.Context;

import common.AdsManager;

/**
 * AdsManager.ContextProvider implementation that holds the app Context.
 */
public class AdContextProvider implements AdsManager.ContextProvider {
    /**
     * The context is stored as given and only exposed to AdsManager through this provider.
     */
    public final Context context;

    public AdContextProvider(Context context) {
        this.context = context;
    }

}
