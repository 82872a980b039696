// Stand-in for the ad service's full-screen ad activity: runs the app's interstitial overlay.
package ads;

import android.app.Activity;
import android.os.Bundle;

import interstitial.BaseOverlayActivity;
import interstitial.ExpandedOverlayActivity;
import interstitial.InvalidOverlayActivity;
import interstitial.OverlayActivity;
import interstitial.OverlayDismissListener;

public class AdHostActivity extends Activity {

    public static final String EXTRA_OVERLAY_TYPE = "overlay_type";
    public static final int TYPE_INTERSTITIAL = 1;
    public static final int TYPE_EXPANDED = 2;

    static OverlayDismissListener pendingListener;

    public BaseOverlayActivity overlay;
    OverlayDismissListener dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissListener = pendingListener;
        pendingListener = null;
        int type = getIntent().getIntExtra(EXTRA_OVERLAY_TYPE, 0);
        if (type == TYPE_INTERSTITIAL) {
            overlay = new OverlayActivity(this);
        } else if (type == TYPE_EXPANDED) {
            overlay = new ExpandedOverlayActivity(this);
        } else {
            overlay = new InvalidOverlayActivity(this);
        }
        overlay.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        setResult(overlay.resultCode);
        super.finish();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
