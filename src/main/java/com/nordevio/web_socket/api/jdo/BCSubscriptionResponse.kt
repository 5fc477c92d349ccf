/*
 * Subscription response holding a nullable ok flag, which is null when left unset.
 */
package com.nordevio.web_socket.api.jdo

data class BCSubscriptionResponse(val ok: Boolean? = null)
