/*
 * Maps a Contact to an unselected WidgetStaff, using the display helper's first value as the name
 * and empty text for a null photo ID.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper

internal fun Contact.toSelectedStaff(): WidgetStaff = WidgetStaff(
    id = id,
    name = DisplayNameHelper.getContactDisplayName(this).first,
    photoURL = photoID.orEmpty(),
)
