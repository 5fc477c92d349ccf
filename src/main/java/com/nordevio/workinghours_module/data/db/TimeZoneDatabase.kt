package com.nordevio.workinghours_module.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.nordevio.workinghours_module.data.model.TimeZone

/**
 * No TypeConverters are attached, so TimeZone columns must be types Room stores natively.
 */
@Database(entities = [TimeZone::class], version= 5)
abstract class TimeZoneDatabase: RoomDatabase() {

    abstract fun timeZoneDao(): TimeZoneDao

    companion object {

        private const val DATABASE_NAME = "timeZone.db"

        @Volatile
        private var INSTANCE: TimeZoneDatabase? = null

        fun getDatabase(context: Context): TimeZoneDatabase {
            if(INSTANCE == null) {
                synchronized(this) {
                    // The registered upgrade paths are 2→3 and 4→5. Any other start version, for
                    // example 3, has no path to 5, and fallbackToDestructiveMigration recreates
                    // the table empty.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        TimeZoneDatabase::class.java,
                        DATABASE_NAME
                    ).addMigrations(migration_2_3).addMigrations(migration_4_5).fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE!!
        }

        /**
         * Migration to migrate the database from version 2 to version 3
         * so that the new column can be added to the new db
         * */
        val migration_2_3: androidx.room.migration.Migration = object : Migration(2, 3){
            // Existing rows get an empty shortName.
            override fun migrate(database: SupportSQLiteDatabase) {
                // add the new field
                database.execSQL(
                    "ALTER TABLE time_zone ADD COLUMN shortName TEXT DEFAULT ''"
                )
            }
        }

        val migration_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE time_zone ADD COLUMN shortName TEXT DEFAULT ''")
            }
        }


        /**
         * Clears all tables by getting
         * the instance for the TimeZoneDatabase
         * and clearing the table for the app db
         * */
        fun clearAllTables() {
            // Reads INSTANCE without creating it, so nothing is cleared if the database was never
            // opened.
            val database = INSTANCE
            database?.clearAllTables()
        }
    }
}
