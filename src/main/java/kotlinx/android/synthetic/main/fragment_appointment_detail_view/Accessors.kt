// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/fragment_appointment_detail_view.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_appointment_detail_view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obmelin.setmore.R
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview

val Fragment.appt_service: LatoRegularMediumTextview get() = requireView().findViewById(R.id.appt_service)
val Fragment.appt_service_details: LatoRegularTextview get() = requireView().findViewById(R.id.appt_service_details)
val Fragment.add_payment_view: LinearLayout get() = requireView().findViewById(R.id.add_payment_view)
val Fragment.payment_layout: LinearLayout get() = requireView().findViewById(R.id.payment_layout)
val Fragment.add_payment_tv: TextView get() = requireView().findViewById(R.id.add_payment_tv)
