package com.nordevio.contactmodule.data.api.model

import kotlinx.serialization.Serializable

/**
 * Staff Order specific Message that we get from RTM
 */
@Serializable
data class StaffOrderRTMMessage(val staffOrder: StaffOrder)
