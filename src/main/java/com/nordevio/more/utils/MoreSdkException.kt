/*
 * Exception carrying only a message; no constructor accepts a cause.
 */
package com.nordevio.more.utils

class MoreSdkException(message: String): Exception(message)
