/*
 * Keeps an in-memory copy of the service categories that loadCategories reads, and shows it
 * narrowed by the picker's search text; filter works only on that copy, so it shows nothing until
 * loadCategories has run.
 */
package com.obmelin.setmore.customevent.appointment.presenter

import com.obmelin.setmore.customevent.appointment.contract.CategorySelectionView
import android.content.Context
import com.braledor.library.jdo.CategoryJDO
import com.obmelin.setmore.database.ServiceCategoryTable

/** Reads the service categories from the local database and filters them by name. */
class CategoryPresenter(private val context: Context, private val view: CategorySelectionView) {

    private val categories = ArrayList<CategoryJDO>()

    fun loadCategories() {
        // Cleared first so a repeated load does not duplicate categories.
        categories.clear()
        for (row in ServiceCategoryTable(context).getAllServiceCategory()) {
            val category = CategoryJDO()
            category.key = row["categoryKey"]?.toString() ?: ""
            category.categoryName = row["categoryName"]?.toString() ?: ""
            // A missing or non-numeric count becomes 0.
            category.categoryCount = row["categoryCount"]?.toString()?.toIntOrNull() ?: 0
            categories.add(category)
        }
        filter(view.getSearchText())
    }

    fun filter(text: String) {
        // A blank query shows a copy of all categories; otherwise the name must hold the trimmed
        // text ignoring case, e.g. "hair" matches "Haircut".
        val query = text.trim()
        view.showCategories(
            if (query.isEmpty()) ArrayList(categories)
            else categories.filter { (it.categoryName ?: "").contains(query, true) }
        )
    }
}
