package contract

import com.braledor.library.jdo.ContactJDO

/**
 * What the event editor asks of its presenter. json is the request body the screen builds.
 */
interface EventPresenter {
    fun createEvent(json: String)

    fun updateEvent(json: String, id: String)

    fun deleteEvent(key: String)

    /** The staff member with the key, as the device keeps it. */
    fun getStaff(key: String?): ContactJDO
}
