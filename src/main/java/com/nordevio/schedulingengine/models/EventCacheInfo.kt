package com.nordevio.schedulingengine.models

/**
 * Equality and hash use both fields; changing either while it is a hash key loses the entry.
 */
data class EventCacheInfo(var date: String, var providerKey: String)
