package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.R
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.utilities.Helper
import io.sentry.SentryLevel

@Composable
private fun getTodayWorkingHours(workingDay: WeekDay?): String {
    if (workingDay == null) {
        return stringResource(R.string.contact_common_closed_text)
    }
    return if (workingDay.hours == null) {
        stringResource(R.string.contact_common_closed_text)
    } else {
        // Requires start and end to be set whenever hours is non-null; otherwise this throws.
        val dayStart = Helper.getLocalTimeStringFromMinutes(workingDay.start!!)
        val dayEnd = Helper.getLocalTimeStringFromMinutes(workingDay.end!!)
        "$dayStart - $dayEnd"
    }
}

// Tries Google Maps first; a null package lets any app that handles geo URIs open it.
private fun showAddressInMap(
    newAddressBuilder: StringBuilder,
    launchNavigation: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    val APPS_PACKAGES = setOf("com.google.android.apps.maps", null)
    // Encoding keeps spaces and commas inside the single q parameter.
    val location = Uri.parse("geo:0,0?q=" + Uri.encode(newAddressBuilder.trim().toString()))
    val mapIntent = Intent(Intent.ACTION_VIEW, location)
    // setOf keeps insertion order, so the Maps package is always tried before the unrestricted
    // intent.
    for (pak in APPS_PACKAGES) {
        try {
            mapIntent.setPackage(pak)
            launchNavigation.launch(mapIntent)
            break
        } catch (e: ActivityNotFoundException) {
            SentryHelper.addBreadcrumbWithCategory(
                "Activity for package $pak not found",
                SentryLevel.INFO
            )
            // Only a failure of the final, unrestricted attempt means no app can open the address,
            // so just that case is reported.
            if (pak == null) {
                SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            }
        }
    }
}
