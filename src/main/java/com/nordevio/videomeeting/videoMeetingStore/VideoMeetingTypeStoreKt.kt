package com.nordevio.videomeeting.videoMeetingStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * The active video meeting integrations, kept on the device so the event screens can offer them
 * offline.
 */
val Context.dataStore: DataStore<VideoMeetingTypeStore> by dataStore(
    fileName = "video_meeting_type_store.json",
    serializer = VideoMeetingTypeSerializer
)
