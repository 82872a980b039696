/*
 * Reuses the library About screen and, once the base setup is done, overwrites the version label
 * with this app's formatted version, 28.
 */
package es.garlelor.unitedstateszipcodes;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityAbout extends es.garlelor.ziplib.ActivityAbout {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView versionLabel = findViewById(R.id.tv_version);
        versionLabel.setText(String.format(getString(R.string.version), 28));
    }

}
