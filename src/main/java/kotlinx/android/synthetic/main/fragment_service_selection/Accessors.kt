// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/fragment_service_selection.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_service_selection

import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.R

val Fragment.edt_cus_search: EditText get() = requireView().findViewById(R.id.edt_cus_search)
val Fragment.img_cus_clear: ImageView get() = requireView().findViewById(R.id.img_cus_clear)
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
val Fragment.rv_service: RecyclerView get() = requireView().findViewById(R.id.rv_service)
val Fragment.txt_no_service: TextView get() = requireView().findViewById(R.id.txt_no_service)
