/*
 * Mutable query holder that is not a data class; strings start null and updatedTime starts at 0.
 */
package com.nordevio.schedulingcommons.jdo

class ServiceQuery(
    var brand: String ?=null,
    var merchant: String ?=null,
    var updatedTime: Long =0L,
    var providerId: String ?=null
) {

}
