package adapters

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.R

/** Staff rows of the booking flow's staff picker: name and email. */
class StaffAdapter(context: Context, staff: List<ContactJDO>) : TwoLineAdapter<ContactJDO>(
    context, staff, R.layout.select_resource_row, R.id.SelectStaff_Name, R.id.SelectStaff_Email
) {
    override fun title(item: ContactJDO) = "${item.firstName ?: ""} ${item.lastName ?: ""}".trim()
    override fun detail(item: ContactJDO) = item.loginId ?: ""
}
