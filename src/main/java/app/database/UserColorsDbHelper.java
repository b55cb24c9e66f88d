/*
 * Provides one shared SQLiteOpenHelper for a database file holding a single user_colors table of
 * property, date and color rows; callers get it through getInstance, which creates it lazily from
 * the application context.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserColorsDbHelper extends SQLiteOpenHelper {

    public static UserColorsDbHelper instance;

    /**
     * Builds the shared instance under the class lock on first call. It passes the application
     * context so the helper does not hold on to an Activity.
     */
    public static synchronized UserColorsDbHelper getInstance(Context context) {
        synchronized (UserColorsDbHelper.class) {
            if (instance == null) {
                instance = new UserColorsDbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    public UserColorsDbHelper(Context context) {
        super(context, "moviemaker_examplesoft.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs when the database file is first created, at schema version 1 as set in the
        // constructor.
        database.execSQL("CREATE TABLE user_colors (_id INTEGER PRIMARY KEY,property TEXT,date INTEGER,color INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("CREATE TABLE user_colors (_id INTEGER PRIMARY KEY,property TEXT,date INTEGER,color INTEGER )");
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("CREATE TABLE user_colors (_id INTEGER PRIMARY KEY,property TEXT,date INTEGER,color INTEGER )");
    }
}
