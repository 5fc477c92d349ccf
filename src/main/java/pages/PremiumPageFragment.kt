package pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obmelin.setmore.R
import config.RemoteConfigHolder

/**
 * One feature page of the premium upgrade screen's pager: page 0 to 6 shows text reminders,
 * two-way calendar sync, online payments, recurring appointments, recurring classes, hidden
 * branding or video meetings (the screen's "loadFrom" order), its title from the remote strings.
 */
class PremiumPageFragment(page: Int = 0) : Fragment() {

    init {
        arguments = Bundle().apply { putInt("page", page) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.premium_showcase_layout, container, false)
        val key = FEATURES.getOrElse(requireArguments().getInt("page")) { FEATURES[0] }
        view.findViewById<TextView>(R.id.title).text = RemoteConfigHolder.remoteStrings.getString(key)
        view.findViewById<View>(R.id.description).visibility = View.GONE
        view.findViewById<View>(R.id.image).visibility = View.GONE
        return view
    }

    private companion object {
        val FEATURES = listOf(
            "text_reminders", "google_2way_sync", "online_payments", "recurring_appts",
            "recurring_classes", "hide_setmore_branding_text", "zoom_video_meetings",
        )
    }
}
