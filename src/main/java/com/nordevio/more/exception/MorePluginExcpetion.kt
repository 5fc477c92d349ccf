/*
 * Exception type that carries only a message, passed straight to Exception.
 */
package com.nordevio.more.exception

class MorePluginExcpetion(message:String): Exception(message) {
}
