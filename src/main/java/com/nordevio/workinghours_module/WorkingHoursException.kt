/*
 * Exception type for working-hours errors; it carries only a message.
 */
package com.nordevio.workinghours_module

class WorkingHoursException(message:String) : Exception(message){
}
