/*
 * Holds one API reply envelope whose payload is a Data object; every field is nullable, and the
 * response flag defaults to false.
 */
package com.nordevio.schedulingcommons.api.jdo

import com.nordevio.schedulingcommons.api.assigned_service_jdo.Data

data class ScheduleTypeResponse(val code: String? = null,
                                  val data: Data? = null,
                                  val error: String? = null,
                                  val msg: String? = null,
                                  val response:Boolean? = false)
