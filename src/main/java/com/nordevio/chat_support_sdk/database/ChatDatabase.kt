/*
 * Defines the Room database holding the message and agent tables and hands out one shared instance
 * of it.
 */
package com.nordevio.chat_support_sdk.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification

import com.nordevio.chat_support_sdk.jdos.AgentJDO
import com.nordevio.chat_support_sdk.jdos.MessageJDO

/**
 * SkipQueryVerification turns off Room's compile-time SQL checks, so query mistakes in the DAOs
 * surface only at run time.
 */
@Database(entities = [(MessageJDO::class), (AgentJDO::class)], version = 1, exportSchema = false)
@SkipQueryVerification
abstract class ChatDatabase : RoomDatabase() {
    abstract val agentDAO: AgentDAO
    abstract val messageDAO: MessageDAO

    companion object {
        private var instance: ChatDatabase? = null

        /**
         * Synchronized so concurrent first calls build only one database; the application context
         * keeps the instance from holding an activity.
         */
        @Synchronized
        fun getInstance(context: Context): ChatDatabase {
            if (instance == null) {
                // Destructive fallback means a version change without a migration drops and
                // recreates the tables, losing stored messages and agents.
                instance =
                    Room.databaseBuilder(context.applicationContext, ChatDatabase::class.java, "chat_data_database")
                        .fallbackToDestructiveMigration().build()
            }

            return instance!!
        }
    }
}
