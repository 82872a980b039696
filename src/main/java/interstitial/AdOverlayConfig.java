/*
 * Immutable close-button geometry. BaseOverlayActivity builds it with size 32 and 6 for each
 * padding, and there is no top padding.
 */
package interstitial;

/**
 * Close button size and padding, all in dp; AdOverlayView converts them to pixels.
 */
public final class AdOverlayConfig {

    public final int size;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;

    public AdOverlayConfig(int size, int paddingLeft, int paddingRight, int paddingBottom) {
        this.size = size;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
}
