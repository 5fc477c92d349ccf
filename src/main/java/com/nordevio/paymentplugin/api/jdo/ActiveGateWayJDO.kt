/*
 * Pairs a nullable list of gateway strings with a status flag that defaults to false.
 */
package com.nordevio.paymentplugin.api.jdo

data class ActiveGateWayJDO(
    val activeGateway: List<String>? = null,
    val status: Boolean = false
)
