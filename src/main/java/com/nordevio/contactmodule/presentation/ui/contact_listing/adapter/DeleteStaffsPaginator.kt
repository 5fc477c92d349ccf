/*
 * Declares suspendable loading of the next items and a reset.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

interface DeleteStaffsPaginator<Key, Item> {
    suspend fun loadNextItems()
    fun reset()

}
