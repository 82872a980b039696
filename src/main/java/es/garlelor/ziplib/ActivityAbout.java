/*
 * Shows the About screen with a version label, the ads-free purchase offer and a rating shortcut.
 * onCreate binds the billing manager and the three offer panels. onResume shows one panel, chosen
 * by the ads-free state and by whether the catalog holds an "ads_free" product. Buying goes
 * through a confirmation dialog whose yes button is handled by RemoveAdsClickListener. Tapping the
 * logo more than ten times opens the debug log screen.
 */
package es.garlelor.ziplib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.garlelor.unitedstateszipcodes.R;

import common.BillingCatalogItem;

import app.zipcode.AppHelper;
import app.zipcode.PurchaseManager;
import app.zipcode.RemoveAdsClickListener;

public class ActivityAbout extends AppCompatActivity {

    /**
     * Counts logo taps since the last onResume, so the debug screen needs all its taps within one
     * visible session.
     */
    public int logoClicks = 0;

    public PurchaseManager billing;

    public View specialOffer, thankYou, notSupported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        billing = AppHelper.getPurchaseManager(this);

        TextView versionLabel = findViewById(R.id.tv_version);
        // Placeholder text; the app's subclass replaces it after calling this method.
        versionLabel.setText("Library version");

        specialOffer = findViewById(R.id.special_offer);
        thankYou = findViewById(R.id.thank_you);
        notSupported = findViewById(R.id.purchases_not_supported);

        // hide button
        findViewById(R.id.button_wikicache).setVisibility(View.GONE);

        ImageView logoImage = findViewById(R.id.about_logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Pre-increment: taps 1 to 10 do nothing, and the 11th and every later tap each
                // start ActivityDebug.
                if (++logoClicks > 10) {

                    Intent intent = new Intent(getApplicationContext(), ActivityDebug.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null when the catalog has no "ads_free" entry, which is shown as purchases not
        // supported.
        BillingCatalogItem.Product product = billing.products.get("ads_free");

        // Ads-free ownership is checked first, so an owner sees the thanks panel even when the
        // product is missing.
        if (AppHelper.isAdsFree(this)) {

            thankYou.setVisibility(View.VISIBLE);
            specialOffer.setVisibility(View.GONE);
            notSupported.setVisibility(View.GONE);
        }
        else if (product == null) {

            thankYou.setVisibility(View.GONE);
            specialOffer.setVisibility(View.GONE);
            notSupported.setVisibility(View.VISIBLE);
        }
        else {

            thankYou.setVisibility(View.GONE);
            specialOffer.setVisibility(View.VISIBLE);
            notSupported.setVisibility(View.GONE);

            TextView priceText = findViewById(R.id.txt_price);
            priceText.setText(product.getPrice());
        }

        logoClicks = 0;
    }

    /**
     * Looks the product up again at tap time; a null product gives a toast instead of the dialog.
     */
    public void onClickPurchaseAdsFree(View view) {

        BillingCatalogItem.Product product = billing.products.get("ads_free");
        if (product == null) {
            AppHelper.showToast(this, getString(R.string.purchases_not_available));
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.logo);
            builder.setTitle(getString(R.string.purchase_plus_title));
            builder.setMessage(String.format(getString(R.string.purchase_plus_text), product.getPrice()));
            builder.setPositiveButton(getString(R.string.yes), new RemoveAdsClickListener(this));
            builder.setNegativeButton(getString(R.string.no), null);
            builder.show();
        }
    }

    public void onClickRateApp(View view) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
