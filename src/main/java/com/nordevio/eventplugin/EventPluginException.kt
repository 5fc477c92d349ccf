/*
 * An Exception subclass that carries only a message, passed straight to its parent.
 */
package com.nordevio.eventplugin

class EventPluginException(message: String) : Exception(message)
