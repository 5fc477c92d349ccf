package com.nordevio.contactmodule

/**
 * What a real-time message did to a contact; RealTimeSync passes it on to its RTMListeners.
 */
enum class RtmActionsTypes {
    CREATE,
    UPDATE,
    DELETE
}
