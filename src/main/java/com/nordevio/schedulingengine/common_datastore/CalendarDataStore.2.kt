package com.nordevio.schedulingengine.common_datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * Changing fileName switches to a different file, so previously saved calendar data would no
 * longer be read.
 */
val Context.calendarDataStore: DataStore<CalendarDataStore> by dataStore(
    fileName = "calender.json",
    serializer = CalendarSerializer)
