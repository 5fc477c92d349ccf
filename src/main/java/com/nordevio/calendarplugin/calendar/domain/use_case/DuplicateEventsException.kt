/*
 * An exception whose message is the fixed text itemDuplicating.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

class DuplicateEventsException : Exception("itemDuplicating")
