/*
 * Drives the main browsing screen of a ZIP code lookup: one list view switches between states, a
 * state's counties, a county's cities and text-search results. Each step records a
 * semicolon-separated position string such as "state;XX" or "county;XX;Name", which the header
 * label, the map button and Back all read. Search text goes to a background task that queries the
 * codes table and swaps in a city adapter, while the county and city drill-downs query the same
 * table on the main thread. Creation also installs a crash-file writer, sets up ads, replays
 * launch extras through onNewIntent and may show a rating prompt driven by a stored counter.
 */
package es.garlelor.ziplib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.garlelor.unitedstateszipcodes.R;

import base.BaseActivity;

import common.AdsManager;
import common.AppLogger;
import common.AppPreferences;
import common.Entitlements;

import app.zipcode.AppHelper;
import app.zipcode.AdContextProvider;
import app.zipcode.CityItemClickListener;
import app.zipcode.CityListAdapter;
import app.zipcode.ClearSearchClickListener;
import app.zipcode.City;
import app.zipcode.County;
import app.zipcode.CountyListAdapter;
import app.zipcode.MainNavigationListener;
import app.zipcode.RatingCancelClickListener;
import app.zipcode.RatingFeedbackClickListener;
import app.zipcode.State;
import app.zipcode.StateAdapter;

import repository.ZipRepository;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityMain extends BaseActivity {
	/**
	 * Repository used by showCities; the county queries in showCounties and updatePositionLabel
	 * use zipRepository instead.
	 */
	public ZipRepository db;
	public TextView searchInput;
	/**
	 * Position of the list; the first token names the view and later tokens carry the state and
	 * county. It is written through updatePositionLabel and split again by onBackPressed.
	 */
	public String currentPosition = "";
	public ListView listView;
	/**
	 * Static, so it holds the most recent search across instances; each edit cancels it if it is
	 * still running before replacing it.
	 */
	public static SearchTask searchTask;
	public AdapterView.OnItemClickListener itemClickListener;
	/**
	 * First visible rows remembered when leaving the state list and the county list, and restored
	 * with setSelection when those lists are rebuilt.
	 */
	public int statesScrollPos = 0;
	public int countyScrollPos = 1;
	/**
	 * Adapter of the city list last shown, from search or from a county. The map buttons read its
	 * cities at tap time, so it must be set before they are tapped.
	 */
	public static CityListAdapter cityAdapter;
	public AdsManager.AdManager adManager;
	/**
	 * Handler that was in place before this screen first installed its own. It is static so a
	 * recreated screen chains to it rather than to a previous screen's handler.
	 */
	public static Thread.UncaughtExceptionHandler defaultHandler;
	public AppPreferences prefs;
	public BottomNavigationView bottomNav;
	/**
	 * Stars chosen in the rating prompt; OnStarTap sets it.
	 */
	public int starRating = 0;
	public View searchBox;
	public ZipRepository zipRepository;

	/**
	 * Callback for closing the promo popup; onNewIntent passes one that only logs.
	 */
	public interface PromoListener
	{
		void promoDismissed();
	}

	// region Text Variable Substitution

	@NonNull
	public final String resolveString(int stringId)
	{
		return this.getResources().getString(stringId);
	}

	// endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// Application initialization
		this.prefs = AppHelper.getPrefs(this);
		this.searchInput = this.findViewById(R.id.input_search);

		// Intercept and handle search input changes
		this.searchInput.addTextChangedListener(new TextWatcher() {
			// Runs after every edit. It cancels a running search so its late results cannot
			// overwrite newer ones, then either restores the state list or starts a new search.
			public void afterTextChanged(Editable s) {

				// Cancel async task
				if(searchTask!=null && searchTask.getStatus() == AsyncTask.Status.RUNNING)
					searchTask.cancel(true);

				// Empty text, including after the clear icon, returns to the state list instead of
				// searching for an empty prefix.
				if (s.length() < 1) {
					showStates();
					return;
				}

				// A new task is created for each edit because an AsyncTask can be executed only
				// once.
				searchTask = new SearchTask(ActivityMain.this, listView, itemClickListener);
				searchTask.execute(s.toString());
				// The position is set before the results arrive, so Back and the header act in
				// search mode while the query runs.
				updatePositionLabel("search;");
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		this.searchInput.clearFocus();

		// One listener is shared by search results and county city lists, since both show the same
		// city rows.
		this.itemClickListener = new CityItemClickListener(this);
		this.listView = this.findViewById(R.id.listview);
		AdsManager.AdRequest cfg = new AdsManager.AdRequest(AppHelper.getStoreConfig(), new AdContextProvider(this),
				"YOUR_ADMOB_AD_UNIT_ID");
		this.adManager = new AdsManager.AdManager(this, cfg);

		// Passed as the first Entitlements argument; the crash handler below builds its file path
		// from the entitlements' cacheDir.
		String dir = this.getExternalCacheDir().toString();
		String appId = AppHelper.loadToken(this);
		String packageName = "com.example.unitedstateszipcodes";
		int versionCode = 28;
		AppLogger config = new AppLogger("Codes", null);
		AppHelper.entitlements = new Entitlements(dir, packageName, appId, "release", versionCode, config);

		// set up exception handler; a recreated screen replaces the previous screen's handler and
		// chains to the handler that was there before the first one.
		if (defaultHandler == null)
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Writes the exception message and stack trace to a timestamped file, then hands the crash
		// to the saved earlier handler. Write failures are swallowed so they cannot stop that
		// hand-off.
		Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// Write the stack trace to a crash file in the cache directory
				Entitlements crashConfig = AppHelper.entitlements;
				// "HH" is the 24-hour field; with append=false, a second crash in the same second
				// replaces the file rather than extending it.
				DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
				format.setTimeZone(TimeZone.getDefault());
				// For example, a crash at 14:05:09 produces a file name ending in -140509.txt.
				String path = crashConfig.cacheDir + String.format("/crash-%s.txt", format.format(new Date()));
				try {
					FileWriter writer = new FileWriter(path, false);
					StringWriter trace = new StringWriter();
					e.printStackTrace(new PrintWriter(trace));
					// String concatenation writes the text null when the exception has no message.
					writer.write(e.getLocalizedMessage() + "\n\n" + trace.toString());
					writer.flush();
					writer.close();
				} catch (Exception ignored) {
				}
				ActivityMain.defaultHandler.uncaughtException(t, e);
			}
		};
		// Installed process-wide, so it also sees crashes on worker threads such as the search
		// task's.
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

		// Process the extras the activity was started with
		Intent i = this.getIntent();
		// Launch extras get the same handling as later intents. It relies on prefs and the content
		// layout, both of which are already set above.
		if (i.getExtras() != null) {
			AppHelper.log("New intent received in onCreate -- processing");
			this.onNewIntent(i);
		}

		AppHelper.getPurchaseManager(this);
		this.db = new ZipRepository(this);
		AppHelper.getLocalizer(this);
		this.zipRepository = new ZipRepository(this);

		// :: Initialize UI

		// Clear Search Input
		ImageView imgClearSearch = this.findViewById(R.id.img_clear_search_text);
		imgClearSearch.setOnClickListener(new ClearSearchClickListener(this));
		this.searchBox = this.findViewById(R.id.search_box_container);

		BottomNavigationView navView = this.findViewById(R.id.bottom_nav);
		this.bottomNav = navView;
		navView.setOnNavigationItemSelectedListener(new MainNavigationListener(this));

		// Builds the initial state list, which also sets the position to states.
		this.showStates();
		AppHelper.log("SKU_ADS_FREE is " + this.prefs.getInt("ads_free"));
		AdsManager.AdRequest adCfg = AppHelper.buildAdRequest(this);
		AdsManager.AdBanner adView = new AdsManager.AdBanner(this, adCfg);
		adView.attachTo(R.id.ads_bar);
		// Counts down once per creation and shows the prompt when the counter is exactly 0;
		// negative values show nothing. For example, a stored 3 goes to 2, 1 and 0 over three
		// creations, and the fourth creation prompts.
		int ratingCount = this.prefs.getInt("RATING_COUNTER");
		if (ratingCount > 0) {
			this.prefs.putInt("RATING_COUNTER", ratingCount - 1);
			AppHelper.log("Decreasing rating counter by one");
		} else if (ratingCount == 0) {
			RelativeLayout alert = this.findViewById(R.id.alert);
			LayoutInflater inf = LayoutInflater.from(this);
			View view = inf.inflate(R.layout.rate, null);
			Button btnCancel = view.findViewById(R.id.button_cancel);
			Button btnRate = view.findViewById(R.id.button_rate);
			btnRate.setOnClickListener(new RatingFeedbackClickListener(this, alert));
			btnCancel.setOnClickListener(new RatingCancelClickListener(this, alert));
			// The alert container is shared with the promo popup, so it is emptied before the new
			// view is added.
			alert.removeAllViews();
			alert.addView(view);
			alert.setVisibility(View.VISIBLE);
			AppHelper.log("Asking for rating");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		String title;
		String message;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			title = bundle.getString("title");
			message = bundle.getString("message");
			String action = bundle.getString("action");

			if (action != null && action.equals("openActivity")) {
				String activityName = bundle.getString("action_destination");
				switch (activityName) {
					case "RateApp": AppHelper.rateApp(this); break;
					case "About": this.startActivity(AppHelper.adsConfig.aboutIntent(this)); break;
					// Unknown destinations are logged and return without reaching
					// super.onNewIntent.
					default: AppHelper.log("We've got unknown activity: " + activityName); return;
				}
			}
			else if(action != null && action.equals("promo")) {

				String sku = bundle.getString("action_destination");
				if(this.prefs.getInt(sku)==1)
				{
					AppHelper.log("Sku " + sku + " is already enabled -- not showing promo popup.");
					super.onNewIntent(intent);
					return;
				}

				PromoListener promoListener = new PromoListener()
				{
					public void promoDismissed() { AppHelper.log("Promo closed"); }
				};

				RelativeLayout alert = this.findViewById(R.id.alert);
				LayoutInflater inf = LayoutInflater.from(this);
				View view = inf.inflate(R.layout.alert, null);
				Button btnClose = view.findViewById(R.id.alert_close);
				TextView txtTitle = view.findViewById(R.id.alert_title);
				TextView txtText = view.findViewById(R.id.alert_text);

				// A null title hides the title view, while the message is set as given.
				if(title == null)
					txtTitle.setVisibility(View.GONE);
				else
					txtTitle.setText(title);

				txtText.setText(message);
				btnClose.setOnClickListener(new AdCloseListener(this, alert, promoListener));
				alert.removeAllViews();
				alert.addView(view);
				alert.setVisibility(View.VISIBLE);
			}
		}

		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		// ALWAYS call the superclass implementation
		super.onResume();

		// Interstitial gating is done inline against the manager's fields. An ad is skipped when
		// ads are disallowed, when one was shown too recently or when none is loaded.
		AdsManager.AdManager ads = this.adManager;
		if (!ads.isAllowed()) {
			ads.log("Show prohibited by setting");
		} else {
			// Interstitials are shown at most once every two minutes
			boolean elapsed = true;
			Date lastShown = ads.lastShown;
			if (lastShown != null) {
				// 120000 ms is two minutes. For example, resuming 45 s after the last ad logs 75
				// secs remaining and skips it.
				long nextAllowed = lastShown.getTime() + 120000L;
				long now = new Date().getTime();
				// A resume at exactly the limit still counts as too soon.
				if (now <= nextAllowed) {
					ads.log(String.format(Locale.US, "Interbanner will not be shown for next %d secs",
							Long.valueOf((nextAllowed - now) / 1000L)));
					elapsed = false;
				}
			}

			if (!elapsed) {
				ads.log("Won't show ad because the other one was too recent");
			} else if (ads.loaded) {
				ads.log("Showing AdMob");
				ads.interstitial.show(ads.activity);
				// The timestamp changes only when an ad is shown, so skipped resumes do not extend
				// the wait.
				ads.lastShown = new Date();
			} else {
				ads.log("Appears like we have nothing to show");
			}
		}

		// Re-evaluated on every resume, so a change in ad-free status shows when the screen
		// returns.
		if (this.bottomNav != null) {
			MenuItem mi_upgrade = this.bottomNav.getMenu().findItem(R.id.mmenu_upgrade);
			mi_upgrade.setVisible(!AppHelper.isAdsFree(this));
		}

		AppHelper.log("MainActivity has got the focus back");
	}

	/**
	 * Queries the distinct non-null counties of one state sorted by name, builds a County for each
	 * row and shows them. Tapping a row splits its tag on ";" and passes the first part as the
	 * state and the second as the county to showCities.
	 */
	public void showCounties(@NonNull String stateAbbreviation)
	{
		// Prepare ListView
		final ListView listView = this.findViewById(R.id.listview);

		ZipRepository repository = this.zipRepository;
		List<County> counties = new ArrayList<County>();
		// Single quotes are doubled so a name like O'Brien stays inside the SQL literal.
		String escapedState = stateAbbreviation == null ? null : stateAbbreviation.replace("'", "''");
		Cursor cursor = repository.database.query("SELECT DISTINCT County, State FROM codes WHERE State = '"
				+ escapedState + "' AND County IS NOT NULL ORDER BY County ASC");
		// moveToFirst is false for an empty result, which leaves the list empty.
		if (cursor.moveToFirst()) do {
			Context context = repository.context;
			String countyName = cursor.getString(cursor.getColumnIndex("County"));
			String stateName = cursor.getString(cursor.getColumnIndex("State"));
			String countyLabel = cursor.getString(cursor.getColumnIndex("County"));
			counties.add(new County(context, countyName, stateName, countyLabel));
		} while (cursor.moveToNext());
		cursor.close();

		// Load County View
		CountyListAdapter adapter = new CountyListAdapter(this, counties);
		listView.setAdapter(adapter);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (view.getTag() == null)
					return;

				String[] tagContent = view.getTag().toString().split("\\;");
				// Saved before leaving, so Back from the cities restores this scroll position.
				ActivityMain.this.countyScrollPos = listView.getFirstVisiblePosition();
				ActivityMain.this.showCities(tagContent[0], tagContent[1]);
			}
		};

		listView.setOnItemClickListener(listener);
		listView.setSelection(this.countyScrollPos);
		this.updatePositionLabel("state;" + stateAbbreviation);
	}

	/**
	 * Ad-free users always pass. Otherwise each allowed use increments and saves a stored counter,
	 * and once the new value would exceed 20 a toast shows and nothing is saved. From 0 that
	 * allows 20 uses, and a stored 20 refuses every later call.
	 */
	public final boolean canEvaluate()
	{
		if(AppHelper.isAdsFree(this))
			return true;

		int evalCounter = this.prefs.getInt("EVALUATION_COUNTER");
		evalCounter++;

		if(evalCounter > 20 )
		{
			AppHelper.showToast(this, this.resolveString(R.string.max_evaluation_reached));
			return false;
		}

		this.prefs.putInt("EVALUATION_COUNTER", evalCounter);
		return true;
	}

	/**
	 * Reached from Back on the state list or an unknown position; only Yes finishes the activity.
	 */
	public void confirmExit()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(this.getResources().getDrawable(R.drawable.logo));
		builder.setTitle(this.getString(R.string.confirm));
		builder.setMessage(this.resolveString(R.string.confirm_exit));

		// Add the buttons
		builder.setPositiveButton(this.resolveString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ActivityMain.this.finish();
			}
		});
		builder.setNegativeButton(this.resolveString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});

		builder.show();
	}

	/**
	 * Stores the position and rebuilds the header from it. The flag and map button are hidden
	 * first and each case shows again what it needs, so an unmatched first token leaves the
	 * previous text.
	 */
	public void updatePositionLabel(String data)
	{
		this.currentPosition = data;
		LinearLayout currentPositionPane = this.findViewById(R.id.current_position);
		View mapButton = findViewById(R.id.btn_map);
		TextView txtCurrentLocation = this.findViewById(R.id.text_current_position);
		ImageView imgCurrentLocation = this.findViewById(R.id.img_current_position);
		imgCurrentLocation.setVisibility(View.GONE);
		mapButton.setVisibility(View.GONE);
		currentPositionPane.setVisibility(View.VISIBLE);

		// split drops trailing empty strings, so "states;" gives one element, "state;XX" two and
		// "county;XX;Name" three.
		String[] params = data.split("\\;");
		switch (params[0])
		{
			case "states" :
				txtCurrentLocation.setText(this.resolveString(R.string.browsing_states));
				break;

			case "state" :

				State state = AppHelper.getLocalizer(this).findState(params[1]);
				String msgLabel = String.format(this.resolveString(R.string.browsing_regions), state.getName());
				txtCurrentLocation.setText(msgLabel);
				Drawable flag = state.flag;

				if (flag != null)
				{
					imgCurrentLocation.setImageDrawable(flag);
					imgCurrentLocation.setVisibility(View.VISIBLE);
				}

				break;

			case "search" :
				txtCurrentLocation.setText(this.resolveString(R.string.search_results));
				mapButton.setVisibility(View.VISIBLE);
				mapButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses whatever cityAdapter holds at tap time, with no focus city (-1).
						// force is false, so the evaluation limit applies.
						ActivityMain.this.openMap(ActivityMain.cityAdapter.cities, -1, String.format(ActivityMain.this.resolveString(R.string.map_browsing), ActivityMain.this.resolveString(R.string.browsing_search_result)), false);
					}
				});
				break;

			case "county" :

				ZipRepository repository = this.zipRepository;
				String stateAbbreviation = params[1];
				String countyName = params[2];
				// Both names have their quotes doubled before being embedded in the query.
				Cursor cursor = repository.database.query("SELECT DISTINCT County, State FROM codes WHERE County = '"
						+ countyName.replace("'", "''") + "' AND State = '" + stateAbbreviation.replace("'", "''") + "'");
				County county = null;
				// A County is built only when exactly one row matches.
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					county = new County(repository.context, cursor.getString(cursor.getColumnIndex("County")),
							cursor.getString(cursor.getColumnIndex("State")),
							cursor.getString(cursor.getColumnIndex("County")));
				}
				cursor.close();
				// The same label becomes the map title below; it is effectively final, which lets
				// the listener capture it.
				String msg = String.format(this.resolveString(R.string.browsing_cities), county.sortKey, county.state.abbreviation);
				txtCurrentLocation.setText(msg);
				Drawable countyFlag = county.state.flag;

				if (countyFlag != null)
				{
					imgCurrentLocation.setImageDrawable(countyFlag);
					imgCurrentLocation.setVisibility(View.VISIBLE);
				}

				mapButton.setVisibility(View.VISIBLE);
				mapButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityMain.this.openMap(ActivityMain.cityAdapter.cities, -1, String.format(ActivityMain.this.resolveString(R.string.map_browsing), msg ), false);
					}
				});
				break;

			case "favorites" :
				txtCurrentLocation.setText(this.resolveString(R.string.browsing_favorites));
				mapButton.setVisibility(View.VISIBLE);
				mapButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityMain.this.openMap(ActivityMain.cityAdapter.cities, -1, String.format(ActivityMain.this.resolveString(R.string.map_browsing), ActivityMain.this.resolveString(R.string.browsing_list_of_favorites)), false);
					}
				});
				break;
		}
	}

	/**
	 * Unless force is set, each map open uses one evaluation through canEvaluate. City ids go as
	 * CityID in list order, FocusID is added only when 0 or more, and Browsing is added only when
	 * non-null.
	 */
	public void openMap(List<City> cities, int focusId, String browsing, boolean force)
	{
		if(!force && !this.canEvaluate())
			return;

		ArrayList<Integer> cityIds = new ArrayList<Integer>();

		for(City city : cities)
		{
			cityIds.add(city.cityId);
		}

		// Open Location Map

		Intent mapIntent = new Intent(this, ActivityMap.class);

		mapIntent.putIntegerArrayListExtra("CityID", cityIds);

		if(focusId > -1)
			mapIntent.putExtra("FocusID", focusId);

		if(browsing != null)
			mapIntent.putExtra("Browsing", browsing);

		this.startActivity(mapIntent);
	}

	/**
	 * Star views carry tags like star_3, and substring(5) removes the five-character star_ prefix
	 * to get the count. Stars 1 to 5 in the alert are then filled up to that count, so tapping
	 * star_3 fills 1 to 3 and empties 4 and 5.
	 */
	public void OnStarTap(View view)
	{
		final int stars = 5;
		try
		{
			String tag = view.getTag().toString();
			String property = tag.substring(5);
			this.starRating = Integer.parseInt(property);
		}
		catch(Exception ex)
		{
			// A missing or unparsable tag returns before the assignment, leaving starRating and
			// the stars unchanged.
			AppHelper.log("Couldn't parse the tag");
			return;
		}

		RelativeLayout alert = this.findViewById(R.id.alert);

		for(int i = 1; i < (stars + 1); i++)
		{
			String imageTag = String.format("star_%s", i);
			// Searched inside the alert container, so only the shown prompt's stars change; stars
			// it cannot find are logged and skipped.
			ImageView image = (ImageView)alert.findViewWithTag(imageTag);

			if(image == null)
			{
				AppHelper.log("Star with tag " + i + " is null");
				continue;
			}

			image.setImageResource(i<= this.starRating ? R.drawable.start_filled: R.drawable.star);
		}
	}

	/**
	 * Prefix search: doInBackground queries on a worker thread, and onPostExecute runs on the UI
	 * thread and installs the results unless the task was cancelled. Each task opens its own
	 * repository.
	 */
	public class SearchTask extends AsyncTask {
		public ZipRepository helper;
		public AdapterView.OnItemClickListener itemClickListener;
		public ListView listView;

		@Override
		public List<City> doInBackground(Object[] params) {
		    String filter = (String)params[0];
			String searchTerm = filter.replace("'", "''");

			// The trailing % makes this a prefix match on either column, so typing 9021 finds
			// codes and city names starting with 9021. rowid is aliased as ID for toCities.
			String query = "SELECT rowid AS ID, * FROM codes WHERE (City LIKE '" + searchTerm + "%' OR Code LIKE '" + searchTerm + "%') ORDER BY City ASC";
		    return this.helper.toCities(this.helper.database.query(query));
		}

		public SearchTask(Context context, ListView listView, AdapterView.OnItemClickListener listvewHandler) {
			helper = new ZipRepository(context);
			itemClickListener = listvewHandler;
			this.listView = listView;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Cancelled tasks skip the UI update, so a superseded search cannot replace newer
			// results.
			if(this.isCancelled())
				return;

			// Load City View
			CityListAdapter adapter = ActivityMain.cityAdapter = new CityListAdapter(ActivityMain.this, (List<City>)result);
			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(this.itemClickListener);
		}
	}

	@Override
	public void onBackPressed() {

		// Steps back one level. Search clears the text and shows states; state and favorites go to
		// states; county returns to that state's counties via the second token. Anything else,
		// including the state list, asks to confirm exit.
		String[] params = this.currentPosition.split("\\;");

		if(params[0].equals("search"))
		{
			TextView searchInput = this.findViewById(R.id.input_search);
			searchInput.setText("");
			this.showStates();
		}
		else if(params[0].equals("state") || params[0].equals("favorites"))
			this.showStates();
		else if(params[0].equals("county"))
			this.showCounties(params[1]);
		else
			this.confirmExit();
	}

	public void onClickClearSearchText(View view)
	{
		TextView searchInput = this.findViewById(R.id.input_search);
		// Emptying the box makes the text watcher show the state list.
		searchInput.setText("");
	}

	// Shows the list of states
	public void showStates()
	{
		AppHelper.log("BrowseStates() called");

		final ListView listView = this.findViewById(R.id.listview);

		// The adapter is built over the localizer's state list.
		StateAdapter adapter = new StateAdapter(this, AppHelper.getLocalizer(this).stateList);
		listView.setAdapter(adapter);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows without a tag are ignored; the tag is the state abbreviation passed on to
				// showCounties.
				if(view.getTag() == null)
					return;

				String tagContent = view.getTag().toString();
				ActivityMain.this.statesScrollPos = listView.getFirstVisiblePosition();
				// The county scroll is reset so a newly chosen state opens at the top.
				ActivityMain.this.countyScrollPos = 0;

				ActivityMain.this.showCounties(tagContent);
			}
		};

		listView.setOnItemClickListener(listener);
		listView.setSelection(this.statesScrollPos);
		this.updatePositionLabel("states;");
	}

	/**
	 * Lists the cities of a state and county sorted by city. Each filter is added only for a
	 * non-empty value, and LIKE without wildcards matches the whole value. The position keeps the
	 * names as given, so Back and the header can query with them again.
	 */
	public void showCities(@NonNull String stateAbbreviation, @NonNull String countyName)
	{
		final ListView listView = this.findViewById(R.id.listview);

		ZipRepository db = this.db;
		String countyNameResolved = null, stateAbbreviationResolved = null;

		// Names that already contain escaped quotes are not used as filters
		if (countyName != null && !countyName.contains("''"))
			countyNameResolved = countyName.replace("'", "''");
		if (stateAbbreviation != null && !stateAbbreviation.contains("''"))
			stateAbbreviationResolved = stateAbbreviation.replace("'", "''");

		// (0 = 0) is always true, so each filter can simply be appended with AND.
		String query = "SELECT rowid AS ID, * FROM codes WHERE (0 = 0)";
		if (stateAbbreviationResolved != null && stateAbbreviationResolved.length() > 0)
			query = query + String.format(" AND (State LIKE '%s')", stateAbbreviationResolved);
		if (countyNameResolved != null && countyNameResolved.length() > 0)
			query = query + String.format(" AND (County LIKE '%s')", countyNameResolved);
		query = query + " ORDER BY City ASC";
        Cursor cityTable = db.database.query(query);
        List<City> rows = db.toCities(cityTable);

        // Load City View
		cityAdapter = new CityListAdapter(this, rows);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(this.itemClickListener);
		this.updatePositionLabel("county;" + stateAbbreviation + ";" + countyName );
	}
}
