/*
 * Exception subtype that carries only a message, with no cause attached.
 */
package com.nordevio.billingSDK.exception

class BillingException(message: String): Exception(message)
