/*
 * Public marker Throwable with no message, cause or extra data.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

class NoBrowserError : Throwable()
