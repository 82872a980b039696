/*
 * AdOverlayView calls onClose when its frame or button is clicked.
 */
package interstitial;

public interface OverlayCloseListener {
    void onClose();
}
