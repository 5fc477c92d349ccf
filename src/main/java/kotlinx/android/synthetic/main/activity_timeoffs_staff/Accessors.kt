// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/activity_timeoffs_staff.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_timeoffs_staff

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obmelin.setmore.R

val Activity.empty_view: LinearLayout get() = findViewById(R.id.empty_view)
val Activity.header: TextView get() = findViewById(R.id.header)
val Activity.icon_back: ImageView get() = findViewById(R.id.icon_back)
val Activity.ll_add_timeoff: LinearLayout get() = findViewById(R.id.ll_add_timeoff)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh)
val Activity.tv_no_timeoff_header: TextView get() = findViewById(R.id.tv_no_timeoff_header)
val Activity.tv_no_timeoff_text: TextView get() = findViewById(R.id.tv_no_timeoff_text)
val Activity.tv_staff_name: TextView get() = findViewById(R.id.tv_staff_name)
