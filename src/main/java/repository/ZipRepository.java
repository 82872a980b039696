/*
 * Builds City objects from rows of the codes table and keeps favorites as a set of key strings in
 * shared preferences. Both the rowid lookup and getFavorites go through toCities, which turns a
 * cursor into cities and closes it. getFavorites turns each stored key back into rows by matching
 * Code, County and State.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.zipcode.AppHelper;
import app.zipcode.City;
import common.DatabaseHelper;

/**
 * Reads places from the database and keeps the favorites, stored by City.toKey().
 */
public class ZipRepository {
    public final Context context;
    /**
     * Fetched once in the constructor, so this instance does not see a later change to what
     * AppHelper.getDatabase returns.
     */
    public final DatabaseHelper database;

    public ZipRepository(Context context) {
        this.context = context;
        this.database = AppHelper.getDatabase(context);
    }

    /**
     * Turns rows of "SELECT rowid AS ID, * FROM codes" into cities and closes the cursor.
     */
    public List<City> toCities(Cursor cursor) {
        List<City> cities = new ArrayList<City>();
        while (cursor.moveToNext()) {
            String code = cursor.getString(cursor.getColumnIndex("Code"));
            String state = cursor.getString(cursor.getColumnIndex("State"));
            // The Code column fills two constructor arguments and State fills two. Columns are
            // found by name, so the query must select ID, Code, State, City, County, Latitude and
            // Longitude.
            cities.add(new City(this.context, cursor.getInt(cursor.getColumnIndex("ID")), code,
                    cursor.getString(cursor.getColumnIndex("City")), cursor.getString(cursor.getColumnIndex("County")),
                    code, state, state, cursor.getDouble(cursor.getColumnIndex("Latitude")),
                    cursor.getDouble(cursor.getColumnIndex("Longitude"))));
        }
        cursor.close();
        return cities;
    }

    public City getPlace(int id) {
        List<City> cities = toCities(this.database.query("SELECT rowid AS ID, * FROM codes WHERE rowid = ?", String.valueOf(id)));
        // Rowid is unique, so at most one row comes back; no match gives null.
        return cities.isEmpty() ? null : cities.get(0);
    }

    public Set<String> favoriteKeys() {
        // Returns a new set on every call, because the set handed out by getStringSet must not be
        // modified; add and remove change this copy and then write it back.
        return new HashSet<String>(preferences().getStringSet("FAVORITES", new HashSet<String>()));
    }

    public boolean isFavorite(City city) {
        return favoriteKeys().contains(city.toKey());
    }

    public void addFavorite(City city) {
        Set<String> keys = favoriteKeys();
        keys.add(city.toKey());
        preferences().edit().putStringSet("FAVORITES", keys).apply();
    }

    public void removeFavorite(City city) {
        Set<String> keys = favoriteKeys();
        keys.remove(city.toKey());
        preferences().edit().putStringSet("FAVORITES", keys).apply();
    }

    /**
     * The favorite cities, ordered by city name.
     */
    public List<City> getFavorites() {
        List<City> favorites = new ArrayList<City>();
        for (String key : favoriteKeys()) {
            // key is "name;county;zip;state"
            String[] parts = key.split(";", -1);
            favorites.addAll(toCities(this.database.query(
                    "SELECT rowid AS ID, * FROM codes WHERE Code = ? AND County = ? AND State = ?", parts[2], parts[1], parts[3])));
        }
        Collections.sort(favorites);
        return favorites;
    }

    public SharedPreferences preferences() {
        return AppHelper.getPrefs(this.context).sharedPreferences;
    }
}
