/*
 * Holds a list of schedule category names and an optional list of schedule type names.
 */
package com.nordevio.schedulingcommons.jdo

data class Data(
  val ScheduleCategory: List<String>,
  val ScheduleType: List<String>?
)
