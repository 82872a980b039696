// Stand-in for the ad service's banner view: a plain label that reads "Ad" once loaded.
package ads;

import android.content.Context;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
    }

    public void load(String adUnitId) {
        setText("Ad");
    }
}
