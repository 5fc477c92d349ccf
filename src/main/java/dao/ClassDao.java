package dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The classes (group sessions) kept on the device, one row a class: its key, title and record as
 * the server sent it (JSON).
 */
public class ClassDao extends SQLiteOpenHelper {

    public ClassDao(Context context) {
        super(context, "classes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE classes (class_key TEXT PRIMARY KEY, title TEXT, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The kept class's title, or null when none is kept under the key. */
    public String getClassName(String classKey) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT title FROM classes WHERE class_key = ?", new String[]{String.valueOf(classKey)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
