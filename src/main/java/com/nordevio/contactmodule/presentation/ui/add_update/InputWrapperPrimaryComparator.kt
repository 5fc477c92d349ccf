/*
 * Orders indexed input wrappers so that primary entries come before non-primary ones.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper

import kotlin.collections.IndexedValue

class InputWrapperPrimaryComparator<T> : Comparator<IndexedValue<InputWrapper>> {

    /**
     * The arguments are swapped so true sorts before false, and equal flags return 0, so a stable
     * sort keeps index order among them.
     */
    override fun compare(a: IndexedValue<InputWrapper>, b: IndexedValue<InputWrapper>): Int =
        compareValues(b.value.isPrimary, a.value.isPrimary)
}
