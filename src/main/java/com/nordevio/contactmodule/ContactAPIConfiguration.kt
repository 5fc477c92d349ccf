/*
 * Groups the contact module's base URLs; every field is a var, so all holders of one instance see
 * any change.
 */
package com.nordevio.contactmodule

data class ContactAPIConfiguration(var schedulingBaseUrl: String,
                                   var fullContactsBaseUrl: FullContactsBaseUrl,
                                   var selteDorBaseUrl: SeltedorBaseUrl,
                                   var fullHistoryBaseUrl: FullHistoryBaseUrl,
                                   var eventBaseUrl: String)
