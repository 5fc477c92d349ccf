package com.nordevio.contactmodule.data.api.model

/**
 * Single Response object we receive from Server holding one Staff Order
 */
data class StaffOrderResponse(val staffOrder: StaffOrder)
