/*
 * Supplies this build's about screen as an explicit intent for ActivityAbout in the given context.
 */
package platform;

import android.content.Context;
import android.content.Intent;

import config.AppConfig;
import es.garlelor.unitedstateszipcodes.ActivityAbout;

public class PlatformImpl implements AppConfig {
    @Override
    public Intent aboutIntent(Context context) {
        return new Intent(context, ActivityAbout.class);
    }
}
