/*
 * Holds the scheduling base URL; being a var, it can be replaced after construction.
 */
package com.nordevio.schedulingengine.utils

data class SchedulingEngineAPIConfiguration (
    var schedulingBaseUrl : String
)
