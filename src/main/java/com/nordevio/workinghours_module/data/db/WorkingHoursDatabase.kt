/*
 * Provides one lazily built Room database per process for AwHours records, with a DAO accessor and
 * a helper that empties its tables.
 */
package com.nordevio.workinghours_module.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.nordevio.workinghours_module.data.jdo.AwHours

@Database(entities = [AwHours::class], version = 2)
abstract class WorkingHoursDatabase: RoomDatabase() {
    abstract fun workingHoursDao(): WorkingHoursDao

    companion object {
        private const val DATABASE_NAME = "workingHours.db"

        @Volatile
        private var INSTANCE: WorkingHoursDatabase? = null


        fun getDatabase(context: Context): WorkingHoursDatabase {
           // The fast path returns the cached instance without locking; only a first call or
           // threads racing with it take the lock, and the re-check below ensures just one
           // database is built.
           return INSTANCE ?: synchronized(this) {
               // another thread may have created the database meanwhile
               val existing = INSTANCE
               if (existing != null) {
                   existing
               } else {
                   // Destructive fallback drops and recreates tables when the schema version
                   // changes and no migration applies, so stored hours are lost.
                   val instance =
                        Room.databaseBuilder(
                            context.applicationContext,
                            WorkingHoursDatabase::class.java,
                            DATABASE_NAME
                        ).fallbackToDestructiveMigration().build()
                    INSTANCE = instance
                    instance
               }
            }
        }

        /**
         * Clears all tables by getting
         * the instance for the WorkingHoursDatabase
         * and clearing the table for the app db
         * */
        fun clearAllTables(context: Context) {
            getDatabase(context).clearAllTables();
        }
    }
}
