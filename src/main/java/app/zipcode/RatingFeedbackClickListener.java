/*
 * Empties and hides the rating prompt, then branches on mainActivity.starRating: 4 or more calls
 * AppHelper.rateApp and sets RATING_COUNTER to -1; anything lower shows a thank-you toast and sets
 * the counter to 30.
 */
package app.zipcode;

import android.view.View;
import android.widget.RelativeLayout;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMain;

public class RatingFeedbackClickListener implements View.OnClickListener {
    public final ActivityMain mainActivity;
    public final RelativeLayout ratingLayout;

    public RatingFeedbackClickListener(ActivityMain mainActivity, RelativeLayout ratingLayout) {
        this.mainActivity = mainActivity;
        this.ratingLayout = ratingLayout;
    }

    @Override
    public void onClick(View v) {
        ratingLayout.removeAllViews();
        ratingLayout.setVisibility(View.GONE);

        // A rating of 4 or 5 takes the rateApp path; a 3 falls through to the thank-you toast.
        if (mainActivity.starRating >= 4) { // Go to store
            AppHelper.rateApp(mainActivity);
            mainActivity.prefs.putInt("RATING_COUNTER", -1);

        } else { // Less than 4 stars, ask again later
            AppHelper.showToast(mainActivity, mainActivity.resolveString(R.string.rate_thanks));
            AppHelper.log("Low rating, we'll ask again.");
            mainActivity.prefs.putInt("RATING_COUNTER", 30);
        }
    }
}
