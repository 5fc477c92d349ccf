/*
 * Copies three datastore fields into a FeedbackDialogUIModel and turns a null account time zone
 * into an empty string.
 */
package com.nordevio.container.presentation.ui.model

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore

fun CommonsProtoDatastore.mapToFeedbackDialogUIModel() = FeedbackDialogUIModel(
    canCollectFeedback = this.collectFeedback,
    accountTimeZone = this.accountTimeZone.orEmpty(),
    expiryDate = this.nextInvoiceDate
)
