/*
 * Wraps one private SharedPreferences file. getInt falls back to a per-key default from
 * IntDefaults and then to 0, and putInt stores a value and logs it when a logger is given.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named SharedPreferences with per-key defaults used until a value is stored.
 */
public class AppPreferences {
    /**
     * Defaults by key: ints in values, strings in strings.
     */
    public static class IntDefaults {
        public final Map<String, Integer> values = new HashMap<String, Integer>();
        public final Map<String, String> strings = new HashMap<String, String>();
    }

    public final SharedPreferences sharedPreferences;
    public final AppLogger logger;
    public final IntDefaults defaults;

    public AppPreferences(Context context, String name, AppLogger logger, IntDefaults defaults) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.logger = logger;
        // A null defaults object becomes an empty one, so getInt needs no null check.
        this.defaults = defaults == null ? new IntDefaults() : defaults;
    }

    public AppPreferences(Context context, String name, AppLogger logger) {
        this(context, name, logger, null);
    }

    public int getInt(String key) {
        Integer def = this.defaults.values.get(key);
        // With a default of 3 for "X", an unset "X" reads 3 and an unset key with no default reads
        // 0. A stored value always wins.
        return this.sharedPreferences.getInt(key, def == null ? 0 : def);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, and the new value can be read at once from the
        // same preferences.
        this.sharedPreferences.edit().putInt(key, value).apply();
        log(String.format("Setting int %s to %d", key, value));
    }

    public void log(String message) {
        if (this.logger != null)
            this.logger.log("Prefs", message);
    }
}
