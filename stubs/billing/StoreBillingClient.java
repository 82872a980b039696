/*
 * Stand-in for the app store's billing client (Google Play / Samsung billing services), which
 * needs a device with the store installed. It sells from its own small catalog and answers every
 * purchase as not paid (Cancelled), unless a test sets nextResult itself.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.BillingCatalogItem;

public class StoreBillingClient {
    public static final Map<String, String> CATALOG = new HashMap<String, String>();
    static {
        CATALOG.put("ads_free", "$1.99");
    }

    /** The answer to the next purchase; only a test sets it to anything else. */
    public static BillingCatalogItem.PurchaseResult nextResult = BillingCatalogItem.PurchaseResult.Cancelled;

    public final Context context;
    public final int store;
    public final BillingCatalogItem catalog;

    public StoreBillingClient(Context context, int store, BillingCatalogItem catalog) {
        this.context = context;
        this.store = store;
        this.catalog = catalog;
    }

    public void queryProducts(List<String> items, List<String> subscriptions) {
        Map<String, String> prices = new HashMap<String, String>();
        for (String id : items)
            if (CATALOG.containsKey(id))
                prices.put(id, CATALOG.get(id));
        for (String id : subscriptions)
            if (CATALOG.containsKey(id))
                prices.put(id, CATALOG.get(id));
        this.catalog.onProductsLoaded(prices);
    }

    public void purchase(Activity activity, String sku, BillingCatalogItem.PurchaseCallback callback) {
        BillingCatalogItem.PurchaseResult result = nextResult;
        nextResult = BillingCatalogItem.PurchaseResult.Cancelled;
        callback.onResult(result, result == BillingCatalogItem.PurchaseResult.Success
                ? new BillingCatalogItem.Purchase(sku) : null);
    }
}
