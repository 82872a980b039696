/*
 * Single-method listener whose onDismiss signals a dismissal.
 */
package interstitial;

public interface OverlayDismissListener {
    void onDismiss();
}
