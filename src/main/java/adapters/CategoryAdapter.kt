package adapters

import android.content.Context
import com.braledor.library.jdo.CategoryJDO
import com.obmelin.setmore.R

/** Service category rows: name and how many services it holds. */
class CategoryAdapter(context: Context, categories: List<CategoryJDO>) : TwoLineAdapter<CategoryJDO>(
    context, categories, R.layout.select_category_row, R.id.Select_Service_Name, R.id.Select_Service_Hour
) {
    override fun title(item: CategoryJDO) = item.categoryName ?: ""
    override fun detail(item: CategoryJDO) = item.categoryCount.toString()
}
