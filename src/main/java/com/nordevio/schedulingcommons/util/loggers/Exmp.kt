/*
 * Declares a lazy Unit property whose initializer prints once, on first read.
 */
package com.nordevio.schedulingcommons.util.loggers

class Exmp {
    val x : Unit by lazy {
        println("xx")
    }
}
