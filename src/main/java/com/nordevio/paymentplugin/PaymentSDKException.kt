/*
 * Exception subclass carrying only a message string, with no cause.
 */
package com.nordevio.paymentplugin

class PaymentSDKException(message: String) : Exception(message)
