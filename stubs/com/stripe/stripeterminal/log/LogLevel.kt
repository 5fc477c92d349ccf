/* Stand-in part of the Stripe Terminal SDK (see com.stripe.stripeterminal.Terminal). */
package com.stripe.stripeterminal.log

enum class LogLevel { NONE, VERBOSE }
