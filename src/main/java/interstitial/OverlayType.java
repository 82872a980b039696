/*
 * Holds no state; the constructor ignores its int argument.
 */
package interstitial;

public final class OverlayType {

    public OverlayType(int value) {
    }
}
