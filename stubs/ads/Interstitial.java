// Stand-in for the ad service's interstitial ad: loads at once, shows through AdHostActivity.
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import interstitial.OverlayDismissListener;

public class Interstitial {

    public interface LoadListener {
        void onLoaded();
    }

    public OverlayDismissListener dismissListener;

    public void load(Context context, String adUnitId, LoadListener listener) {
        listener.onLoaded();
    }

    public void show(Activity activity) {
        AdHostActivity.pendingListener = dismissListener;
        activity.startActivity(new Intent(activity, AdHostActivity.class)
                .putExtra(AdHostActivity.EXTRA_OVERLAY_TYPE, AdHostActivity.TYPE_INTERSTITIAL));
    }
}
