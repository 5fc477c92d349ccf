package com.obmelin.setmore.customevent.appointment.contract

import com.braledor.library.jdo.CategoryJDO

/** The service category picker of the booking flow. */
interface CategorySelectionView {
    fun showCategories(categories: List<CategoryJDO>)
    fun getSearchText(): String
}
