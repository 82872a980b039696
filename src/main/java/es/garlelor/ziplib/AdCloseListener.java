/*
 * Click handler that closes an ad panel by emptying its container, hiding it and then notifying an
 * optional dismiss listener.
 */
package es.garlelor.ziplib;

import android.view.View;
import android.widget.RelativeLayout;

public class AdCloseListener implements View.OnClickListener {

    public final RelativeLayout adContainer;
    public final ActivityMain.PromoListener dismissListener;

    public AdCloseListener(ActivityMain mainActivity, RelativeLayout adContainer, ActivityMain.PromoListener dismissListener) {
        this.adContainer = adContainer;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        // The views are removed before hiding, and the listener runs last, once the panel is
        // already gone.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        if (dismissListener != null) dismissListener.promoDismissed();
    }
}
