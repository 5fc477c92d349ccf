/*
 * Second Room database, for external and connected calendars, built lazily and shared as one
 * instance per process.
 */
package com.nordevio.schedulingengine.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification
import androidx.room.TypeConverters
import com.nordevio.schedulingengine.models.ConnectedCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar

@Database(
    entities = [ExternalCalendar::class, ConnectedCalendar::class],
    version = 1,
    exportSchema = false
)
@SkipQueryVerification
@TypeConverters(value = [CalendarConverter::class])
internal abstract class ExternalCalendarDataBase : RoomDatabase() {

    abstract fun getExternalCalendarDAO(): ExternalCalendarDAO

    companion object {

        @Volatile
        private var instance: ExternalCalendarDataBase? = null
        private val LOCK = Any()

        /**
         * Same double-checked locking as the events database: a volatile fast path, then a recheck
         * under the lock.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: createDatabase(context).also { instance = it }
        }

        /**
         * On any version change without a migration, Room drops and recreates the tables, so
         * cached calendar data is wiped instead of migrated.
         */
        private fun createDatabase(context: Context) = Room
            .databaseBuilder(
                context.applicationContext,
                ExternalCalendarDataBase::class.java, "externalCalendar.db"
            )
            .fallbackToDestructiveMigration()
            .build()
    }
}
