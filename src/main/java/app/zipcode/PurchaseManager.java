/*
 * Billing catalogue for this app: it passes the shared logger and store code to
 * BillingCatalogItem, keeps its own preferences and installs a PurchaseListener. It then registers
 * the product ids and asks the billing client to query them. The only product registered is the
 * in-app item ads_free; the subscription list stays empty.
 */
package app.zipcode;

import android.content.Context;

import common.AppPreferences;
import common.BillingCatalogItem;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseManager extends BillingCatalogItem {
    public PurchaseManager(int store, Context context, String packageName, boolean isTest) {
        // The last argument is the inverse of isTest, so a test manager passes false here.
        super(AppHelper.getStoreConfig(), context, store, !isTest);
        this.packageName = packageName;
        this.prefs = new AppPreferences(context, packageName, null);
        this.purchaseCallback = new PurchaseListener(this, context);

        // Subscriptions by productId
        ArrayList<String> subscriptions = new ArrayList<>();

        // In-app items by productId
        ArrayList<String> items = new ArrayList<>();
        items.add("ads_free");

        // Load available products
        this.products = new HashMap<>();
        for (String item : items) {
            // Products are keyed by their id, with one-time items marked Item and subscriptions
            // marked Subs.
            this.products.put(item, new Product(item, ProductType.Item));
        }
        for (String subscription : subscriptions) {
            this.products.put(
                    subscription, new Product(subscription, ProductType.Subs));
        }

        // Queries the billing client with the same two id lists, so its results line up with the
        // products map.
        this.billingClient.queryProducts(items, subscriptions);
    }

    public String getLocalizedString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public String packageName;
    public AppPreferences prefs;
}
