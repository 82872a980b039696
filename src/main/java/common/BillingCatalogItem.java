/*
 * Models the store catalog: each product holds a sku, a type and the store's price. The store
 * billing client is created with this object, and onProductsLoaded takes the store's prices and
 * drops any product the store lacks. ServerJob builds the request that reports a purchase to the
 * app's server, and purchaseCallback is the hook for purchase outcomes.
 */
package common;

import android.content.Context;

import java.util.Map;

import billing.StoreBillingClient;

/**
 * The products the app sells and the store client that bills them.
 */
public class BillingCatalogItem {
    public enum ProductType { Item, Subs }

    public enum PurchaseResult { Success, Cancelled, Failed }

    public interface PurchaseCallback {
        void onResult(PurchaseResult result, Purchase product);
    }

    public static class Product {
        public final String sku;
        public final ProductType type;
        /**
         * Null until onProductsLoaded fills it from the store's prices.
         */
        public String price;

        public Product(String sku, ProductType type) {
            this.sku = sku;
            this.type = type;
        }

        public String getPrice() {
            return this.price;
        }
    }

    public static class Purchase {
        public final String productId;

        public Purchase(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return this.productId;
        }
    }

    /**
     * Tells the server of a purchase: package, product, store and push token.
     */
    public static class ServerJob {
        public final ServerRequest request = new ServerRequest();

        /**
         * Params go in the order app, product, store, token; ServerRequest.send adds command after
         * them when one is set.
         */
        public ServerJob(String packageName, Purchase purchase, int store, String token, boolean debug) {
            this.request.params.put("app", packageName);
            this.request.params.put("product", purchase.getProductId());
            this.request.params.put("store", String.valueOf(store));
            this.request.params.put("token", token);
        }
    }

    public final AppLogger logger;
    public final int store;
    public final boolean production;
    /**
     * Must be filled before the store answers, since onProductsLoaded iterates it without a null
     * check.
     */
    public Map<String, Product> products;
    public PurchaseCallback purchaseCallback;
    public final StoreBillingClient billingClient;

    public BillingCatalogItem(AppLogger logger, Context context, int store, boolean production) {
        this.logger = logger;
        this.store = store;
        this.production = production;
        this.billingClient = new StoreBillingClient(context, store, this);
    }

    /**
     * The store's answer to queryProducts: prices by product id. A product the store does not
     * sell is dropped from the catalog.
     */
    public void onProductsLoaded(Map<String, String> prices) {
        // Iterates over an array copy, so removing entries from the map inside the loop can't
        // throw ConcurrentModificationException. With prices only for "a", product "a" gets its
        // price and product "b" is removed.
        for (Product product : this.products.values().toArray(new Product[0])) {
            product.price = prices.get(product.sku);
            if (product.price == null) {
                this.products.remove(product.sku);
                log("Product not sold by the store: " + product.sku);
            }
        }
    }

    public void log(String message) {
        if (this.logger != null)
            this.logger.log("BMBilling", message);
    }
}
