/*
 * Shows ads only while the app isn't ads-free. AdBanner adds a banner view to a container on
 * demand, and AdManager keeps one interstitial loaded and loads the next after each dismissal.
 * Both take an AdRequest that carries the ad unit id and the logger for their messages. The
 * ads-free check runs again on every load or attach, so going ads-free stops later loads but
 * doesn't unload an interstitial already loaded.
 */
package common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Date;

import ads.BannerView;
import ads.Interstitial;
import app.zipcode.AppHelper;
import interstitial.OverlayDismissListener;

/**
 * Banners and the interstitial, all through the ad service; none of them once ads-free.
 */
public class AdsManager {

    /** Marker for what hands the ads their context. */
    public interface ContextProvider {
    }

    /**
     * Groups what every ad needs. The logger must be non-null, because AdManager.log calls it
     * without a check.
     */
    public static class AdRequest {
        public final AppLogger logger;
        public final ContextProvider provider;
        public final String adUnitId;

        public AdRequest(AppLogger logger, ContextProvider provider, String adUnitId) {
            this.logger = logger;
            this.provider = provider;
            this.adUnitId = adUnitId;
        }
    }

    /**
     * Keeps one interstitial loaded while ads are allowed; the caller decides when to show it.
     * Once it is dismissed the next one is loaded.
     */
    public static class AdManager {
        public final Activity activity;
        public final AdRequest request;
        public final Interstitial interstitial = new Interstitial();
        /**
         * Set by the load callback and cleared on dismissal, so callers can read it to know
         * whether an interstitial is ready to show.
         */
        public boolean loaded;
        public Date lastShown;

        public AdManager(Activity activity, AdRequest request) {
            this.activity = activity;
            this.request = request;
            // The listener is set before the first load, so dismissing any later interstitial also
            // starts the next load.
            interstitial.dismissListener = new OverlayDismissListener() {
                @Override
                public void onDismiss() {
                    log("Interstitial closed");
                    loaded = false;
                    load();
                }
            };
            load();
        }

        void load() {
            // Skips loading once ads-free, which also ends the cycle of reloading after each
            // dismissal.
            if (!isAllowed()) {
                return;
            }
            interstitial.load(activity, request.adUnitId, new Interstitial.LoadListener() {
                @Override
                public void onLoaded() {
                    log("Interstitial loaded");
                    loaded = true;
                }
            });
        }

        public boolean isAllowed() {
            return !AppHelper.isAdsFree(activity);
        }

        public void log(String message) {
            request.logger.log("Ads", message);
        }
    }

    public static class AdBanner {
        public final Activity activity;
        public final AdRequest request;

        public AdBanner(Activity activity, AdRequest request) {
            this.activity = activity;
            this.request = request;
        }

        /** Puts a loaded banner in the container with that id, unless ads-free. */
        public void attachTo(int containerId) {
            if (AppHelper.isAdsFree(activity)) {
                return;
            }
            BannerView banner = new BannerView(activity);
            ((ViewGroup) activity.findViewById(containerId)).addView(banner);
            banner.load(request.adUnitId);
        }
    }
}
