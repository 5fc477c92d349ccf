/*
 * Defines the module's Room database, which holds the ScheduleType table and reads and writes the
 * Availability, SchedulingPolicy, ScheduleColours and Buffer fields through the listed JSON
 * converters. Callers use SchedulingCommonsDatabase(context), and the companion's invoke returns
 * one shared instance.
 */
package com.nordevio.schedulingcommons.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification
import androidx.room.TypeConverters
import com.nordevio.schedulingcommons.api.jdo.ScheduleType

@Database(
    entities = [ScheduleType::class],
    version = 8
)
@SkipQueryVerification
@TypeConverters(
    AvailabilityConverter::class,
    SchedulingPolicyConverter::class,
    ScheduleColourConverter::class,
    BufferConverter::class,
)
abstract class SchedulingCommonsDatabase : RoomDatabase() {
    abstract val scheduleTypeDao: ScheduleTypeDAO

    companion object {
        @Volatile
        private var instance: SchedulingCommonsDatabase? = null
        private val LOCK = Any()

        operator fun invoke(
            context: Context
        ) = instance ?: synchronized(LOCK) {
            // Checked again inside the lock so that two threads that both saw null only build one
            // database.
            instance ?: createSchedulingCommonsDatabase(context).also { instance = it }
        }

        /**
         * Passes the application context so the singleton does not hold on to the caller's
         * context. If the stored schema version differs from 8 and there is no migration, the
         * tables are dropped and rebuilt, and their rows are lost.
         */
        private fun createSchedulingCommonsDatabase(
            context: Context
        ) = Room.databaseBuilder(
            context.applicationContext,
            SchedulingCommonsDatabase::class.java,
            "scheduling_common.db"
        ).fallbackToDestructiveMigration().build()
    }
}
