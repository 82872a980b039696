/*
 * Replaces the host activity's content with the ad overlay. Its close button sets resultCode and
 * finishes the host.
 */
package interstitial;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs inside the ad host activity: shows the close frame, and a close records RESULT_OK and
 * finishes the host, which hands resultCode on as its result.
 */
public class BaseOverlayActivity {

    public final Activity activity;

    /**
     * Stays 0, which equals Activity.RESULT_CANCELED, until the close button sets RESULT_OK.
     */
    public int resultCode;

    public BaseOverlayActivity(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        activity.setContentView(new AdOverlayView(activity, new AdOverlayConfig(32, 6, 6, 6),
                new OverlayCloseListener() {
                    @Override
                    public void onClose() {
                        resultCode = Activity.RESULT_OK;
                        activity.finish();
                    }
                }));
    }
}
