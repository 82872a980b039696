/*
 * Wraps an Activity in BaseOverlayActivity with no added behavior.
 */
package interstitial;

import android.app.Activity;

public final class OverlayActivity extends BaseOverlayActivity {

    public OverlayActivity(Activity activity) {
        super(activity);
    }
}
