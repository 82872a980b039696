/*
 * Lets each platform build supply its own about-screen intent.
 */
package config;

import android.content.Context;
import android.content.Intent;

/**
 * Platform-specific settings of the app.
 */
public interface AppConfig {
    Intent aboutIntent(Context context);
}
