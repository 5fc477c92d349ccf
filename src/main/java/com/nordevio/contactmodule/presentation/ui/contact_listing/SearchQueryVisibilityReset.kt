/*
 * Sets isVisible to false when the shared query cell holds non-empty text; an empty query leaves
 * the flag unchanged.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SearchQueryVisibilityReset(
    private val searchQuery: Ref.ObjectRef<String>,
    private val isVisible: MutableState<Boolean>
) {

    fun run() {
        // element is read at call time, so later writes to the shared Ref are seen.
        if (searchQuery.element.isNotEmpty()) {
            isVisible.value = false
        }
    }
}
