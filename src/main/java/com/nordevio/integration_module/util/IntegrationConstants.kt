package com.nordevio.integration_module.util

/**
 * Const values are inlined into callers, so changing one needs those callers recompiled.
 */
object IntegrationConstants {

    /**
     * Source identifier for integration related feature events
    */
    const val INTEGRATIONS_SOURCE = "integrations"

    /**
     * Socket message identifier for integration-related updates.
     */
    const val SOCKET_INTEGRATION_UPDATE_MESSAGE = "integration_update"

}
