/*
 * Holds one lazily created Room database for BreaksResponse rows, shared across the process
 * through getDatabase, and exposes its DAO. Stored dates and week-day settings pass through the
 * listed type converters.
 */
package com.nordevio.workinghours_module.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.nordevio.workinghours_module.data.db.converters.CreatedAtConverter
import com.nordevio.workinghours_module.data.db.converters.UpdatedAtConverter
import com.nordevio.workinghours_module.data.db.converters.WeekDayConfigConverters

import com.nordevio.workinghours_module.data.jdo.breaks.BreaksResponse

/**
 * The Database class which will be used to persist/fetch the breaks/
 * time off
 */
@Database(entities = [BreaksResponse::class], version = 1)
@TypeConverters(CreatedAtConverter::class, WeekDayConfigConverters::class, UpdatedAtConverter::class)
abstract class BreaksDatabase : RoomDatabase() {
    abstract fun breaksDao(): BreaksDao

    companion object {

        private const val DATABASE_NAME = "breaks.db"

        @Volatile
        private var INSTANCE: BreaksDatabase? = null

        /**
         * Double-checked locking: the unlocked read skips the lock once the database exists, and
         * the second check inside synchronized keeps racing threads from each building one. Using
         * the application context avoids holding a caller's context.
         */
        fun getDatabase(context: Context): BreaksDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            if(INSTANCE == null) {
                synchronized(this) {
                    // A schema version change wipes and recreates the tables instead of failing.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        BreaksDatabase::class.java,
                        DATABASE_NAME
                    ).fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE!!

        }
    }
}
