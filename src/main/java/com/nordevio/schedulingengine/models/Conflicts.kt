/*
 * Wraps a list of conflict strings; a default instance holds an empty list.
 */
package com.nordevio.schedulingengine.models

data class Conflicts(
    val conflicts:List<String> = emptyList()
)
