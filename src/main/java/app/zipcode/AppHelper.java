/*
 * Static hub that lazily builds and caches the app's shared services (logger, preferences,
 * database, localizer and purchase manager) and offers small store, toast and ad helpers. Each
 * getter creates its object on the first call and returns that same object afterwards, ignoring
 * the context passed on later calls. The AppLogger from getStoreConfig is handed to the
 * preferences, database, ad request and purchase manager, so any of them builds it first if it
 * does not exist yet.
 */
package app.zipcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.AdsManager;
import common.AppLogger;
import common.AppPreferences;
import common.DatabaseHelper;
import common.Entitlements;
import config.AppConfig;
import enums.EnumOrdinals;

import es.garlelor.unitedstateszipcodes.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppHelper {
	public static AppConfig adsConfig;
	public static DatabaseHelper database;
	public static PurchaseManager purchaseManager;
	public static AppLogger storeConfig;
	public static AppPreferences prefs;
	public static Localizer localizer;
    public static Entitlements entitlements;

    /**
     * In-memory copy of every message passed to log, kept alongside the logcat output.
     */
    public static List<LogEntry> logEntries = new ArrayList<LogEntry>();

    /**
     * A new AdContextProvider wraps the caller's context for each request; the logger comes from
     * the shared getStoreConfig instance.
     */
    public static AdsManager.AdRequest buildAdRequest(Context context) {
        return new AdsManager.AdRequest(
            getStoreConfig(),
            new AdContextProvider(context),
            "ca-app-pub-0000000000000000/0000000000");
    }

	/**
	 * Picks the store code from the installer package name: names containing samsungapps give 2,
	 * android.vending gives 1, anything else gives 3. A null installer name throws inside the try
	 * and also ends at 3. The switch then runs on EnumOrdinals.ordinal(store), not on store
	 * itself: case 0 builds a manager with store 1, case 1 with store 2, any other result with 3.
	 */
	public static PurchaseManager getPurchaseManager(Context context) {
		if (purchaseManager == null) {
            int store;
            try {
                PackageManager pm = context.getPackageManager();
                String pkg = pm.getInstallerPackageName(
                        pm.getApplicationInfo(context.getPackageName(), 0).packageName);
                if(pkg.contains("samsungapps")) {
                    store = 2;
                } else if(pkg.contains("android.vending")) {
                    store = 1;
                } else {
                    store = 3;
                }
            } catch (Exception final_exception) {
            	store = 3;
            }

            switch (EnumOrdinals.ordinal(store)) {
                case 0: {
                    // Google Play
                    purchaseManager = new PurchaseManager(1,
                            context, "es.garlelor.unitedstateszipcodes", false);
                    break;
                }
                case 1: {
                    // Samsung
                    purchaseManager = new PurchaseManager(2,
                            context, "es.garlelor.unitedstateszipcodes", false);
                    break;
                }
                default: {
                    // Any other installer
                    purchaseManager = new PurchaseManager(3,
                            context, "es.garlelor.unitedstateszipcodes", false);
                    break;
                }
            }
		}
		return purchaseManager;
	}

    /**
     * Value resolution runs in order: the stored preference, else the string default registered
     * under TOKEN, else "". Only the token's length is logged, never its text.
     */
    public static String loadToken(Context context) {
        final AppPreferences prf = getPrefs(context);
        final String keyName = "TOKEN";
        final String stored = prf.defaults.strings.get(keyName);
        final String defValue = stored == null ? "" : stored;
        final String token = prf.sharedPreferences.getString(keyName, defValue);
        prf.log(String.format("Loaded %s = [%s chars]", keyName, token.length()));
        return token;
    }

	/**
	 * Each message goes both to logEntries with the current time and to logcat under the tag
	 * USZip.
	 */
	public static void log(String message) {
        logEntries.add(new LogEntry(new Date(), message));
		Log.d("USZip", message);
	}

    public static AppPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Double-brace initialisation fills the anonymous subclass's values map, so
            // RATING_COUNTER defaults to 10 and MAP_TYPE to -1 when nothing is stored.
            final AppPreferences.IntDefaults intDefaults = new AppPreferences.IntDefaults() {
                {
                    values.put("RATING_COUNTER", 10);
                    values.put("MAP_TYPE", -1);
                }
            };
            prefs = new AppPreferences(context, "es.garlelor.unitedstateszipcodes", getStoreConfig(), intDefaults);
        }
        return prefs;
    }

    public static DatabaseHelper getDatabase(Context context) {
        if (database == null) {
            // The database directory is the parent of the files directory plus /databases/, with
            // uszip.db and uszip_master.db as the two file names.
            database = new DatabaseHelper(context, getStoreConfig(),
                    context.getFilesDir().getParent() + "/databases/",
                    "uszip.db", "uszip_master.db");
        }
        return database;
    }

    public static AppLogger getStoreConfig() {
        if (storeConfig == null) {
            storeConfig = new AppLogger("USZipCodes", null);
        }
        return storeConfig;
    }

    public static Localizer getLocalizer(Context context) {
        if (localizer == null) {
            localizer = new Localizer(context);
        }
        return localizer;
    }

	public static void rateApp(Activity activity) {
		log("Rating package name is " + activity.getPackageName());

		// Opens the market: scheme first; when no activity handles it, the catch retries with the
		// web store page for the same package.
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ activity.getPackageName())));
		}
	}

	public static void showToast(Activity activity, String message) {
		LayoutInflater inflater = activity.getLayoutInflater();

		// Inflates the custom toast layout and sets its text view, so the message shows in the
		// app's own styling for the long duration.
		View layout = inflater.inflate(R.layout.toast,
				activity.findViewById(R.id.toast_layout_root));

		TextView text = layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Returns true when isAdsFree does; otherwise true while EVALUATION_COUNTER is at most 20, so
	 * 20 gives true and 21 gives false.
	 */
	public static boolean shouldShowAds(Context context) {
		if (isAdsFree(context))
			return true;

		return getPrefs(context).getInt("EVALUATION_COUNTER") <= 20;
	}

	/**
	 * PurchaseListener writes 1 under the bought product's id, and PurchaseManager registers a
	 * product named ads_free.
	 */
	public static boolean isAdsFree(Context context) {
		return (getPrefs(context).getInt("ads_free") == 1);
	}

	public static String getString(Context context, int res_id) {
		return context.getResources().getString(res_id);
	}
}
