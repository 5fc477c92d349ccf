/*
 * Room database holding events, fetch-date cache marks and shared slots, opened once per process
 * through invoke. Schema changes from version 11 onward are applied by chained single-step
 * migrations, so an install at any of those versions upgrades in order to 16.
 */
package com.nordevio.schedulingengine.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.nordevio.schedulingengine.data.models.SharedSlotEntity
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.EventCacheInfo

/**
 * Raising version needs a matching Migration added in createDatabase, or Room fails to open an
 * upgraded database.
 */
@Database(
    entities = [Event::class, EventCacheInfo::class, SharedSlotEntity::class],
    version = 16,
    exportSchema = false
)
/**
 * Room skips compile-time SQL checks for the DAO queries, so mistakes in query strings only show
 * up at runtime.
 */
@SkipQueryVerification
@TypeConverters(
    value = [
        HashSetConverters::class, ArrayListConverter::class, HashMapConverters::class,
        LocationConverters::class
    ]
)
internal abstract class EventDatabase : RoomDatabase() {

    abstract val eventDao: EventDAO
    abstract val eventCacheDao: EventCacheDao
    internal abstract val sharedSlotsDao: SharedSlotsDao


    companion object {

        @Volatile
        private var instance: EventDatabase? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the volatile read avoids the lock once the instance is built,
         * and the second check inside the lock stops two threads from both creating it.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: createDatabase(context).also { instance = it }
        }

        /**
         * The application context is used so the singleton does not hold an Activity. No
         * destructive fallback is set, so a database older than version 11 cannot be opened.
         */
        private fun createDatabase(context: Context) = Room
            .databaseBuilder(
                context.applicationContext,
                EventDatabase::class.java, "event.db"
            )
            .addMigrations(
                MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
                MIGRATION_15_16
            )
            .build()

        /**
         * Rebuilds the cache table with renamed columns and a composite key on date and provider
         * key. DISTINCT removes duplicate pairs that would break that key.
         */
        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create the new table
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `event_cache_table_temp` (" +
                        "`date` TEXT NOT NULL, " +
                        "`providerKey` TEXT NOT NULL, " +
                        "PRIMARY KEY(`date`, `providerKey`))"
                )

                // Copy distinct data from the old table to the new table
                database.execSQL(
                    "INSERT INTO `event_cache_table_temp` (`date`, `providerKey`) " +
                        "SELECT DISTINCT `fetchedDates`, `provideKeys` FROM `event_cache_table`"
                )

                // Drop the old table
                database.execSQL("DROP TABLE `event_cache_table`")

                // Rename the new table to the old table name
                database.execSQL("ALTER TABLE `event_cache_table_temp` RENAME TO `event_cache_table`")
            }
        }

        /**
         * Empties the cache marks so every date is fetched again after the upgrade.
         */
        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Truncate the table
                database.execSQL("DELETE FROM `event_cache_table`")
            }
        }

        /**
         * The column is nullable with no default, so existing event rows get a null colour.
         */
        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the new column 'eventColor'
                database.execSQL("ALTER TABLE `event_table` ADD COLUMN `eventColor` TEXT")
            }
        }

        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add new `shared_slots` table
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `shared_slots` (`id` TEXT NOT NULL, `start` INTEGER NOT " +
                        "NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            }
        }

        /**
         * A NOT NULL column added to existing rows needs a default, so existing slots get an empty
         * parentId.
         */
        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add new `parentId` column
                database.execSQL("ALTER TABLE `shared_slots` ADD COLUMN `parentId` TEXT NOT NULL DEFAULT ''")
            }
        }
    }
}
