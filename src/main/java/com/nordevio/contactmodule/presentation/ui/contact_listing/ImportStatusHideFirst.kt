/*
 * Hides the import status card first and then clears the stored import contact info by writing
 * null; run is suspending, so it needs a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.view.View
import com.nordevio.androidcommons.datastore.CommonsDatastore

internal class ImportStatusHideFirst(
    private val fragment: SearchContactFragment,
    private val commonDataSource: CommonsDatastore
) {

    suspend fun run() {
        fragment.binding.importStatus.importStatusCardView.visibility = View.GONE
        commonDataSource.updateImportContactInfo(null)
    }
}
