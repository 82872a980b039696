/*
 * Handles an overlay launch without a usable parcel or overlay type by logging, setting resultCode
 * to 4 and finishing the host activity.
 */
package interstitial;

import android.app.Activity;
import android.os.Bundle;

public final class InvalidOverlayActivity extends BaseOverlayActivity {

    public InvalidOverlayActivity(Activity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LogSink.log("AdOverlayParcel is null or does not contain valid overlay type.");
        resultCode = 4;
        activity.finish();
    }
}
