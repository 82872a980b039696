/*
 * Starts the ads_free purchase when a dialog item is clicked, whichever item it is. The product is
 * looked up in the About activity's billing catalog; if it is missing, a message is logged when a
 * logger exists, otherwise billingClient.purchase runs with a new PurchaseListener.
 */
package app.zipcode;

import android.content.DialogInterface;

import es.garlelor.ziplib.ActivityAbout;
import common.AppLogger;
import common.BillingCatalogItem;

public final class RemoveAdsClickListener implements DialogInterface.OnClickListener {

    public final ActivityAbout activity;

    public RemoveAdsClickListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        PurchaseManager billing = activity.billing;

        BillingCatalogItem.Product product = billing.products.get("ads_free");

        if (product == null) {
            AppLogger logger = billing.logger;
            if (logger != null) {
                logger.log("BMBilling", "Item not found in catalog");
            }

        } else {
            PurchaseListener listener = new PurchaseListener(billing, activity);
            billing.billingClient.purchase(activity, product.sku, listener);
        }
    }
}
