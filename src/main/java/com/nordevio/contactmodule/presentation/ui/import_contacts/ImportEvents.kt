/*
 * Because the class is sealed, a when over these events can be exhaustive: a search query, a
 * selected or deleted ContactImport, and loader visibility.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

sealed class ImportEvents {
    data class SearchQueryChanged(val query: String) : ImportEvents()
    data class ContactSelected(val contact: ContactImport) : ImportEvents()
    data class LoaderVisibilityState(val isVisible: Boolean) : ImportEvents()
    data class ContactDeleted(val contact: ContactImport) : ImportEvents()
}
