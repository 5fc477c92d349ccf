/*
 * Adds an Integrations entry to the profile section of the settings menu that opens the
 * integration deep link, shown only for ADMIN and OWNER access types.
 */
package com.nordevio.integration_module.settings_item

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.integration_module.R
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.more.api.SettingsMenuItem
import javax.inject.Inject

private const val INTEGRATION = "integrations"

private const val settingsIntegration = "sett_integrate_open"

internal class IntegrationsSettingsMenuItem @Inject constructor(
    private val sessionManager: SessionManager
) : SettingsMenuItem {

    override val index = 5
    override val section = SettingsMenuItem.Section.PROFILE
    override val testTag = INTEGRATION
    override val analyticsTag = settingsIntegration
    override val titleRes = R.string.integration_common_integrations_text
    override val iconRes = R.drawable.ic_integration
    override val navigationPath: Uri = IntegrationDeeplink.getIntegrationUri()

    override suspend fun isVisible(): Boolean {
        // A null or any other access type falls outside the list, so the entry stays hidden; for
        // example, UNKNOWN returns false.
        return sessionManager.accessType() in listOf(AccessType.ADMIN, AccessType.OWNER)
    }
}
