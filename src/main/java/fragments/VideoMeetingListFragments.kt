/*
 * Three list fragments of the video meeting settings screen report selections two ways. baseline
 * hands the selected and unselected keys and a count to the activity when it is a SettingsView.
 * changed passes picks to the constructor's SelectionListener or, without one, to an activity
 * implementing it; with neither, the call goes nowhere. The staff list builds its own rows from
 * the "Resources" records and the stored chosen keys. It also remembers each e-mail so changed can
 * send key-to-e-mail pairs.
 */
package fragments

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.ui.ClassSelectionFragment
import com.obmelin.setmore.ui.ServiceSelectionFragment
import com.obmelin.setmore.ui.TeleportChoiceFragment
import contracts.SettingsView
import data.ContactRepository
import listeners.SelectionListener

// The lists of the video meeting settings screen (ManageSettingsForVideoMeetingActivity), whose
// "type" extra ("zoom" or "teleport") names the meeting type the choice is kept for.

private fun TeleportChoiceFragment.meetingTypeOfScreen() =
    if (activity?.intent?.getStringExtra("type") == "zoom") "zoom" else "teleport"

/** The kept services, chosen as kept for the screen's meeting type. */
class ServiceListFragment(private val listener: SelectionListener? = null) : ServiceSelectionFragment() {
    /**
     * This is read on each access; any "type" other than "zoom", including none, gives "teleport".
     */
    override val meetingType: String get() = meetingTypeOfScreen()

    override fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (activity as? SettingsView)?.apply {
            setOriginalServiceKeys(selected, unselected)
            // For example, 3 selected of 10 gives updateServiceCount(3, 10).
            updateServiceCount(selected.size, total)
        }
    }

    override fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (listener ?: activity as? SelectionListener)?.updateServiceSelection(selected, unselected, total)
    }
}

/** The kept classes, with their teleport flag. */
class ClassListFragment(private val listener: SelectionListener? = null) : ClassSelectionFragment() {
    override fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (activity as? SettingsView)?.apply {
            setClassKeysBaseline(selected, unselected)
            updateClassCount(selected.size, total)
        }
    }

    override fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (listener ?: activity as? SelectionListener)?.updateClassSelection(selected, unselected, total)
    }
}

/** The staff, chosen as kept in "zoomStaffKeys"; each chosen one is known to Zoom by e-mail. */
class StaffListFragment(private val listener: SelectionListener? = null) : TeleportChoiceFragment() {
    private val emails = HashMap<String, String>()

    override fun loadItems(): List<Triple<String, String, Boolean>> {
        // For example, the key is "zoomStaffKeys" or "teleportStaffKeys"; with no set stored, no
        // row starts chosen.
        val chosen = requireContext().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
            .getStringSet(meetingTypeOfScreen() + "StaffKeys", emptySet())!!
        return ContactRepository.getInstance(requireContext()).getRecords("Resources").map {
            val key = it["resourceKey"].toString()
            // A record without "resourceEmail" stores "", and changed sends that.
            emails[key] = it["resourceEmail"]?.toString() ?: ""
            // A missing name shows as the text "null".
            Triple(key, it["resourceName"].toString(), key in chosen)
        }
    }

    override fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        val repository = ContactRepository.getInstance(requireContext())
        (activity as? SettingsView)?.apply {
            setStaffKeys(selected)
            // This holds selected then unselected staff, dropping keys getContact gives null for,
            // so it can be shorter than total.
            setStaffList(ArrayList<ContactJDO>((selected + unselected).mapNotNull { repository.getContact(it) }))
            updateStaffCount(selected.size, total)
        }
    }

    override fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        val idMap = HashMap<String, String>()
        selected.forEach { idMap[it] = emails[it] ?: "" }
        (listener ?: activity as? SelectionListener)?.updateStaffSelection(idMap, total)
    }
}
