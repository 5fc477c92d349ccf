/*
 * Declares a class with no properties or behavior.
 */
package com.nordevio.androidcommons.socket.jdo

class ChangedProperties()
