/*
 * Opens the app's SQLite database read-write from a file under the given directory. When that file
 * doesn't exist yet, it first copies the asset there. query then runs raw SQL on it.
 */
package common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled database from the assets on first use, then opens the copy.
 */
public class DatabaseHelper {
    public final AppLogger logger;
    public final SQLiteDatabase database;

    public DatabaseHelper(Context context, AppLogger logger, String directory, String name, String assetName) {
        this.logger = logger;
        File file = new File(directory, name);
        // The copy happens only when the file is absent, so a later change to the asset isn't
        // picked up once a copy exists.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } catch (IOException e) {
                // A failed copy is rethrown unchecked, so constructing the helper fails instead of
                // opening a database that was never copied.
                throw new IllegalStateException("Cannot copy " + assetName, e);
            }
            logger.log("Database", "Copied " + assetName + " to " + file);
        }
        this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor query(String sql, String... args) {
        return this.database.rawQuery(sql, args);
    }
}
