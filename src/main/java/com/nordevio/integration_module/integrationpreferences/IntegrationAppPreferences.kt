/*
 * Declares a singleton BaseAppPreferences subclass whose only override is the name it uses.
 */
package com.nordevio.integration_module.integrationpreferences

import com.nordevio.androidcommons.preference.BaseAppPreferences

object IntegrationAppPreferences : BaseAppPreferences() {
    override val name = "com.nordevio.integration"
}
