/*
 * Keys each cache row by the pair of date and providerKey, so a table holds at most one row per
 * date per provider.
 */
package com.nordevio.schedulingengine.models

import androidx.room.Entity

@Entity(tableName = "event_cache_table", primaryKeys = ["date", "providerKey"])
data class EventCacheInfo(var date: String, var providerKey: String)
