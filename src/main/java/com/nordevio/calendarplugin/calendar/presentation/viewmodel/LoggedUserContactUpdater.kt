/*
 * Maps a possibly null contact with the model's mapping and posts it as the model's logged-in
 * user.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.contactmodule.domain.model.contact.Contact

internal class LoggedUserContactUpdater(private val model: CalendarViewModel) {
    operator fun invoke(contact: Contact?){
        model.loggedUser.postValue(
            with(model) { contact.mapContact() }
        )
    }
}
