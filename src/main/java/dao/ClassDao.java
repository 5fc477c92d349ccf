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

    // The class-session booking reads the kept classes.
    /** The kept class of the key, read from its record; null when none is kept under it. */
    public com.braledor.library.jdo.ClassJDO findByKey(String classKey) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT record FROM classes WHERE class_key = ?", new String[]{String.valueOf(classKey)})) {
            return cursor.moveToFirst() ? toClass(cursor.getString(0)) : null;
        }
    }

    /** Every kept class, by title. */
    public java.util.List<com.braledor.library.jdo.ClassJDO> getAll() {
        java.util.List<com.braledor.library.jdo.ClassJDO> classes = new java.util.ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT record FROM classes ORDER BY title", null)) {
            while (cursor.moveToNext()) {
                classes.add(toClass(cursor.getString(0)));
            }
        }
        return classes;
    }

    private static com.braledor.library.jdo.ClassJDO toClass(String record) {
        try {
            return new com.fasterxml.jackson.databind.ObjectMapper().readValue(record, com.braledor.library.jdo.ClassJDO.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("A kept class record is not valid JSON", e);
        }
    }

    // The class description screen keeps the class the server sent back.

    /** Keeps the class (its key, title and record), replacing one kept under its key. */
    public void saveClass(com.braledor.library.jdo.ClassJDO classJdo) throws java.io.IOException {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("class_key", classJdo.getKey());
        values.put("title", classJdo.getTitle());
        values.put("record", new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(classJdo));
        getWritableDatabase().insertWithOnConflict("classes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets the kept class's teleport flag ("true"/"false") in its record. */
    public void updateTeleportEnabled(String classKey, String enabled) throws java.io.IOException {
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        String record;
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT record FROM classes WHERE class_key = ?", new String[]{String.valueOf(classKey)})) {
            if (!cursor.moveToFirst())
                return;
            record = cursor.getString(0);
        }
        com.braledor.library.jdo.ClassJDO classJdo = mapper.readValue(record, com.braledor.library.jdo.ClassJDO.class);
        classJdo.setIsTeleportEnabled(enabled);
        saveClass(classJdo);
    }
}
