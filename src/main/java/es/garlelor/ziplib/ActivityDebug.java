/*
 * Lists AppHelper's in-memory log entries as timestamped lines. The view is bound in onCreate and
 * refilled on every resume.
 */
package es.garlelor.ziplib;

import android.os.Bundle;
import android.widget.TextView;

import es.garlelor.unitedstateszipcodes.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;

import app.zipcode.AppHelper;
import app.zipcode.LogEntry;

public class ActivityDebug extends AppCompatActivity {

    public TextView logView;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so each resume rebuilds the text from the current entries instead of
        // appending duplicates.
        logView.setText("");

        // Timestamps use a 24-hour clock in the device's default time zone.
        for (LogEntry entry : AppHelper.logEntries)
            logView.append(String.format("%s %s",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entry.time), entry.message) + "\n");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        logView = findViewById(R.id.debug_log);
    }

}
