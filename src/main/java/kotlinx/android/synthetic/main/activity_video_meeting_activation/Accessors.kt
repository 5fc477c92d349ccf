// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/activity_video_meeting_activation.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_video_meeting_activation

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obmelin.setmore.R

val Activity.back_button: ImageView get() = findViewById(R.id.back_button)
val Activity.ll_zoom: LinearLayout get() = findViewById(R.id.ll_zoom)
val Activity.ll_googlemeet: LinearLayout get() = findViewById(R.id.ll_googlemeet)
val Activity.rl_error_to_activate: RelativeLayout get() = findViewById(R.id.rl_error_to_activate)
val Activity.tv_activate: TextView get() = findViewById(R.id.tv_activate)
val Activity.btn_cancel: TextView get() = findViewById(R.id.btn_cancel)
