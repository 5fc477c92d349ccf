/*
 * Returns the host activity's ViewModelStore, so view models obtained through it live at activity
 * scope rather than fragment scope.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class ActivityViewModelStoreSupplier(private val fragment: Fragment) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
