package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.utils.Constants

/** The app key that the customer search endpoint takes with each query. */
const val STATIC_APP_KEY = Constants.apiKey

/** The page size and query type of a customer search made from the app. */
object SearchContactBO {
    const val SEARCH_LIMIT = 30
    const val APP = "app"
}
