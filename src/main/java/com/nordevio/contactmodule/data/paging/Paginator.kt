/*
 * Contract for a pager: request the next batch of items, or reset.
 */
package com.nordevio.contactmodule.data.paging

internal interface Paginator<Key, Item> {
    suspend fun loadNextItems()
    fun reset()
}
