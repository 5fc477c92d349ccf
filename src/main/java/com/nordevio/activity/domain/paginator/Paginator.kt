/*
 * Pager contract: load the next batch of items, or reset to the start.
 */
package com.nordevio.activity.domain.paginator

interface Paginator<Key, Item> {
    suspend fun loadNextItems()

    fun reset()
}
