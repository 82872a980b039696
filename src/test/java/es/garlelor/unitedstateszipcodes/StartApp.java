/*
 * Launches whatever activity the package's launch intent names and optionally types a search term
 * taken from the search system property. It then prints the position label and each list row as
 * its visible texts. MainScreenTest also uses texts to turn a list row into one comparable string.
 */
package es.garlelor.unitedstateszipcodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what the main screen shows.
 * Not part of the test run: mvn -q test -Dtest=StartApp [-Dsearch=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // AsyncTask work runs at once on the calling thread, so the list is filled before it is
        // read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String search = System.getProperty("search", "");
        if (search.length() > 0) {
            ((TextView) activity.findViewById(R.id.input_search)).setText(search);
            // Runs the work that the text change posted to the main looper, so the list shows the
            // search results.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + ((TextView) activity.findViewById(R.id.text_current_position)).getText());
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println(texts(list.getAdapter().getView(i, null, list)));
    }

    /**
     * A visible TextView gives its text plus " | ", a hidden one gives nothing, a group joins its
     * children in order, and any other view gives nothing. A row with TextViews Austin and 78701
     * becomes "Austin | 78701 | ". A group's own visibility is not checked.
     */
    public static String texts(View view) {
        if (view instanceof TextView)
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        StringBuilder row = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                row.append(texts(((ViewGroup) view).getChildAt(i)));
        return row.toString();
    }
}
