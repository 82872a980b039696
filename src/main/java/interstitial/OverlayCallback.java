/*
 * Callback for a favorite-state change and an integer result code.
 */
package interstitial;

public interface OverlayCallback {

    void onFavoriteChanged(boolean isFavorite);

    void onResult(int resultCode);
}
