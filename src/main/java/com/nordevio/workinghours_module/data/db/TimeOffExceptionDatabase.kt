package com.nordevio.workinghours_module.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification
import androidx.room.TypeConverters

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

/**
 * No migrations are registered, so any version change wipes stored exceptions through
 * fallbackToDestructiveMigration.
 */
@Database(entities = [ExceptionResponse::class], version = 1)
@SkipQueryVerification
@TypeConverters
abstract class TimeOffExceptionDatabase : RoomDatabase() {
    abstract fun timeOffExceptionDao(): TimeOffExceptionDao

    companion object {
        private const val DATABASE_NAME = "timeOffException.db"

        @Volatile
        private var INSTANCE: TimeOffExceptionDatabase? = null

        fun getDatabase(context: Context): TimeOffExceptionDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            if(INSTANCE == null) {
                synchronized(this) {
                    if(INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        TimeOffExceptionDatabase::class.java,
                        DATABASE_NAME
                    ).fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE!!
        }

        /**
         * Clears all tables by getting
         * the instance for the TimeOffExceptionDatabase
         * and clearing the table for the app db
         * */
        fun clearAllTables(context: Context) {
            // Opens the database first if it is not open yet, then empties every table. Room does
            // not allow clearAllTables on the main thread.
            getDatabase(context).clearAllTables();
        }
    }
}
