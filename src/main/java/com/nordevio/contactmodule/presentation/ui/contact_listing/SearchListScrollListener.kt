/*
 * Watches the contact list's scrolling and calls the fragment's updateListOnSync whenever the
 * first row is visible after a scroll event.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class SearchListScrollListener(
    private val linearLayoutManager: LinearLayoutManager,
    private val fragment: SearchContactFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 on an empty list, so nothing is called then;
        // while row 0 stays visible, every scroll event calls again.
        if (firstVisible == 0) {
            fragment.updateListOnSync()
        }
    }
}
