// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/fragment_select_customer.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_select_customer

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.R

/**
 * Each getter calls requireView(), so it throws IllegalStateException when the fragment has no
 * view: before onCreateView returns, or after onDestroyView. Each read also runs a fresh
 * findViewById with nothing cached.
 */
val Fragment.blanket: View get() = requireView().findViewById(R.id.blanket)
/**
 * The service selection accessors declare the same names edt_cus_search, img_cus_clear and
 * progress, so the import decides which layout's lookup a fragment gets.
 */
val Fragment.edt_cus_search: EditText get() = requireView().findViewById(R.id.edt_cus_search)
val Fragment.img_cus_clear: ImageView get() = requireView().findViewById(R.id.img_cus_clear)
val Fragment.img_no_search: ImageView get() = requireView().findViewById(R.id.img_no_search)
val Fragment.ll_loading: LinearLayout get() = requireView().findViewById(R.id.ll_loading)
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
val Fragment.rel_no_search: RelativeLayout get() = requireView().findViewById(R.id.rel_no_search)
val Fragment.rv_customer: RecyclerView get() = requireView().findViewById(R.id.rv_customer)
val Fragment.txt_cus_header: TextView get() = requireView().findViewById(R.id.txt_cus_header)
val Fragment.txt_first_customer_msg: TextView get() = requireView().findViewById(R.id.txt_first_customer_msg)
val Fragment.txt_get_party: TextView get() = requireView().findViewById(R.id.txt_get_party)
/**
 * A view kept from any getter here keeps pointing at the old view once the fragment's view is
 * destroyed and recreated.
 */
val Fragment.txt_no_result_found: TextView get() = requireView().findViewById(R.id.txt_no_result_found)
