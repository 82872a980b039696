/*
 * Overlay variant adding nothing beyond BaseOverlayActivity's activity constructor.
 */
package interstitial;

import android.app.Activity;

public final class ExpandedOverlayActivity extends BaseOverlayActivity {

    public ExpandedOverlayActivity(Activity activity) {
        super(activity);
    }
}
