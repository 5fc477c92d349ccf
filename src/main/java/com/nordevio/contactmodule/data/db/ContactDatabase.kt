/*
 * Holds the Room database for contacts, accounts, field info, meetings, company links and schedule
 * types, and exposes one DAO per area. getDatabase lazily builds one shared instance per process
 * from the application context, and callers obtain every DAO through that instance.
 */
package com.nordevio.contactmodule.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.nordevio.contactmodule.data.api.entity.FieldInfo
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactWithCompany
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType

/**
 * Upgrades with no complete migration path to version 48 fall to destructive migration, which
 * drops and recreates all tables and loses cached rows.
 */
@Database(
    entities = [Contact::class, LinkedContactMethod::class, MeetingResponse::class, Account::class, FieldInfo::class, ContactWithCompany::class, ScheduleType::class],
    version = 48,
    exportSchema = false
)

abstract class ContactDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun accountDao() : AccountDao
    abstract fun segmentDao() : SegmentDao

    companion object {
        private const val DATABASE_NAME = "contact.db"

        @Volatile
        private var INSTANCE: ContactDatabase? = null

        /**
         * Double-checked locking: the unlocked read returns a built instance cheaply, and the
         * second read inside synchronized stops two threads that both saw null from each building
         * a database.
         */
        fun getDatabase(context: Context): ContactDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // Using applicationContext keeps the long-lived singleton from holding an
                    // Activity.
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        ContactDatabase::class.java,
                        DATABASE_NAME
                    )
                        .addMigrations(MIGRATION_24_25)
                        .fallbackToDestructiveMigration()
                        .build()

                    // Assigned inside the lock, so later callers skip building.
                    INSTANCE = instance
                    instance
                }
            }
        }

        /**
         * ALTER TABLE ADD COLUMN leaves existing account rows with NULL in both new columns.
         */
        val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `account` ADD COLUMN `verificationStatus` TEXT")
                database.execSQL("ALTER TABLE `account` ADD COLUMN `gracePeriodEndDate` INTEGER")
            }
        }
    }
}
