/*
 * Callback that PurchaseManager installs for billing results. A non-success result is only logged.
 * A successful purchase is reported to the server on a background thread, then recorded locally by
 * setting the product id to 1 in the manager's preferences.
 */
package app.zipcode;

import android.content.Context;

import common.BillingCatalogItem.Purchase;
import common.BillingCatalogItem.PurchaseCallback;
import common.BillingCatalogItem.PurchaseResult;
import common.BillingCatalogItem.ServerJob;
import common.UploadTask;

public class PurchaseListener implements PurchaseCallback {
    public final PurchaseManager manager;
    public final Context context;

    @Override
    public void onResult(PurchaseResult result, Purchase product) {
        if (result != PurchaseResult.Success) {
            this.manager.log("Unsuccessful purchase: " + result);
            return;
        }

        // The job carries the manager's package name and store code, the purchased product and the
        // token saved under TOKEN; the command parameter tells the server it is a new purchase.
        ServerJob job = new ServerJob(this.manager.packageName, product, this.manager.store,
                AppHelper.loadToken(this.context), false);
        job.request.params.put("command", "new_purchase");
        // The upload runs on its own thread, so the preference below is written without waiting
        // for the server.
        new Thread(new UploadTask(job)).start();
        this.manager.log("New purchase enabled: " + product.getProductId());
        this.manager.prefs.putInt(product.getProductId(), 1);
    }

    public PurchaseListener(PurchaseManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
