/*
 * Empties and hides the rating prompt when the user cancels, then stores RATING_COUNTER as 5 in
 * mainActivity.prefs.
 */
package app.zipcode;

import android.view.View;
import android.widget.RelativeLayout;

import es.garlelor.ziplib.ActivityMain;

public class RatingCancelClickListener implements View.OnClickListener {
    public final ActivityMain mainActivity;
    public final RelativeLayout ratingLayout;

    public RatingCancelClickListener(ActivityMain mainActivity, RelativeLayout ratingLayout) {
        this.mainActivity = mainActivity;
        this.ratingLayout = ratingLayout;
    }

    @Override
    public void onClick(View v) {
        ratingLayout.removeAllViews();
        ratingLayout.setVisibility(View.GONE);
        AppHelper.log("User cancelled, we'll clear the counter.");
        // RatingFeedbackClickListener stores 30 for a low rating and -1 after rateApp, so
        // cancelling sets a different value from either.
        mainActivity.prefs.putInt("RATING_COUNTER", 5);
    }
}
