// Stand-in for the view accessors that the Kotlin Android Extensions plugin (no longer served)
// generated from res/layout/activity_stream_settings.xml: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_stream_settings

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.obmelin.setmore.R

val Activity.latoBoldTextview3: TextView get() = findViewById(R.id.latoBoldTextview3)
val Activity.learn_more: TextView get() = findViewById(R.id.learn_more)
val Activity.close: ImageView get() = findViewById(R.id.close)
