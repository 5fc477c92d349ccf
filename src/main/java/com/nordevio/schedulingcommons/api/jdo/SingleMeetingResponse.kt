/*
 * Reply envelope carrying one ScheduleType as its data; all fields are nullable, and the response
 * flag defaults to false.
 */
package com.nordevio.schedulingcommons.api.jdo

data class SingleMeetingResponse(  val code: String? = null,
                                   val data: ScheduleType? = null,
                                   val error: String? = null,
                                   val msg: String? = null,
                                   val response:Boolean? = false)
