package com.nordevio.globalactionmodal.model

/**
 * Callers that set and read this value must share this constant, since the key is the string
 * itself.
 */
const val GLOBAL_ACTION_ARG = "global_action_sheet_closed"
