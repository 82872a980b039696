/*
 * A frame holding a centered, transparent close button sized from AdOverlayConfig. The frame and
 * the button both send clicks to the same onClick, so a tap anywhere on the overlay calls
 * closeListener.onClose when a listener is set.
 */
package interstitial;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public final class AdOverlayView extends FrameLayout implements View.OnClickListener {

    public final ImageButton closeButton;

    public final OverlayCloseListener closeListener;

    public AdOverlayView(Context context, AdOverlayConfig config, OverlayCloseListener closeListener) {
        super(context);

        this.closeListener = closeListener;
        setOnClickListener(this);

        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.btn_dialog);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(this);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int paddingLeft = DisplayUtils.toPixels(metrics, config.paddingLeft);
        // Top padding is always zero; only left, right and bottom come from config.
        int paddingTop = DisplayUtils.toPixels(metrics, 0);
        int paddingRight = DisplayUtils.toPixels(metrics, config.paddingRight);
        int paddingBottom = DisplayUtils.toPixels(metrics, config.paddingBottom);
        closeButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        closeButton.setContentDescription("Interstitial close button");

        // Width adds left and right padding to size and height adds only bottom padding, matching
        // the zero top padding; size 32 with paddings of 8 gives 48 by 40 units before toPixels
        // converts them with the display metrics.
        int buttonWidth = DisplayUtils.toPixels(metrics,
                config.size + config.paddingLeft + config.paddingRight);
        int buttonHeight = DisplayUtils.toPixels(metrics, config.size + config.paddingBottom);
        LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.CENTER);

        addView(closeButton, buttonLayoutParams);
    }

    @Override
    public final void onClick(View view) {
        // A null listener makes clicks do nothing.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
