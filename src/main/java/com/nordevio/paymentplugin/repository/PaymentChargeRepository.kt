/*
 * Calls the payment back end to switch the Cash, Square and Stripe gateways on or off, load which
 * providers are active, and read or change the Square location, storing results in
 * PaymentPreference and reporting failures to Sentry. Each request needs account, brand and user
 * or email values from PaymentPreference or SessionAppPreferences; if one is null, no request is
 * sent and the method falls through to a failure report. The Boolean methods read a "status" key
 * from an untyped response map, while the Stripe onboarding and deactivate pair return a Result
 * instead. fetchPaymentProviders starts a chain: it stores per-provider flags and Stripe details,
 * and when Square is active it loads the customer record, stores its location ID, then calls
 * getSquareLocation, which resolves that location's name.
 */
package com.nordevio.paymentplugin.repository

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.api.PaymentStripeActivationApi
import com.nordevio.paymentplugin.api.model.PaymentProviders
import com.nordevio.paymentplugin.api.model.SquareCustomerInfo
import com.nordevio.paymentplugin.api.model.Stripe
import com.nordevio.paymentplugin.api.model.StripeOnboardingRequest
import com.nordevio.paymentplugin.compose.jdo.SquareLocationModel
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.google.gson.internal.LinkedTreeMap
import io.sentry.SentryLevel

/**
 * Keeps no mutable state of its own; everything it learns is written to PaymentPreference or to
 * the shared datastore, so callers read results from there as well as from return values.
 */
class PaymentChargeRepository(
    private val paymentApi: PaymentApi,
    private val paymentStripeActivationApi: PaymentStripeActivationApi
    ) {
    private val TAG = javaClass.simpleName
    /**
     * Read once when the repository is built and used only through a safe call, so while it is
     * null the gateway update in updatePaymentProvidersActivationStatus is skipped without error.
     */
    private val commonsDatastore = PaymentSdk.commonsDatastoreInstance

    /**
     * These Sentry titles are combined with suffixes such as " - Cash" or " square location" at
     * each report site, so one title value covers several gateways.
     */
    private val sentryModuleTag = PaymentsSentry.Payment.baseValue
    private val sentryTitleFailedToActivate = PaymentsSentry.FailedToActivate.baseValue
    private val sentryTitleFailedToFetch = PaymentsSentry.FailedToFetch.baseValue
    private val sentryTitleFailedToDeactivate = PaymentsSentry.FailedToDeActivate.baseValue

    private val sentryTitleErrorOnSavingLocation = PaymentsSentry.ErrorSavingSquareLocation.baseValue
    private val sentryTitleErrorOnUpdateLocation = PaymentsSentry.ErrorUpdatingSquareLocation.baseValue

    /**
     * Returns true only when the request is sent, succeeds, has a non-null body, and that body's
     * "status" is true. Missing preferences, an HTTP error, a null body or any exception all give
     * false, each with a Sentry report.
     */
    suspend fun cashActivation(): Boolean {
        try {
            val accountId = PaymentPreference.accountId
            val brandId = PaymentPreference.cashBrandId
            val userId = PaymentPreference.userId
            // All three IDs are required; if any is null, response stays null and control drops to
            // the report after the outer if.
            val response = if (accountId != null && brandId != null && userId != null) {
                paymentApi.cashActivation(
                    brandId,
                    accountId,
                    userId
                )
            } else {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    // Unchecked cast of the untyped body; if the body is some other type the
                    // ClassCastException is caught below and the method returns false.
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        // Logged through errorLog even on success, so successful responses appear
                        // in the error log.
                        PaymentLog.errorLog("CASH_ACTIVATION -", map.toString())
                        // A missing "status" gives false. A present value must really be a
                        // Boolean: {"status": true} returns true, while {"status": "true"} fails
                        // the cast, is caught, and returns false.
                        return if (map["status"] != null) {
                            map["status"] as Boolean
                        } else
                            false
                    }
                } else {
                    // Only this branch adds the HTTP ResponseCode, because only here a response
                    // with a code exists.
                    SentryHelper.captureMessage(
                        title = "$sentryTitleFailedToActivate - Cash",
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "Gateway" to "Cash",
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
            }

            // Reached in two cases: a preference was null (response is null, so the trace header
            // becomes "") or the call succeeded with a null body.
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToActivate - Cash",
                moduleTag = sentryModuleTag,
                additionInfo = mapOf(
                    "x-cloud-trace-context" to (response?.headers()?.get(
                        "x-cloud-trace-context"
                    ) ?: ""),
                    "Gateway" to "Cash"
                ),
                sentryLevel = SentryLevel.ERROR
            )
            return false
        } catch (e: Exception) {
            // e.message may be null, in which case toString() logs the text "null".
            PaymentLog.errorLog("CASH_ACTIVATION", e.message.toString())

            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToActivate - Cash",
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }
    }

    /**
     * Same flow and failure handling as cashActivation, but the third argument is the signed-in
     * user's email from SessionAppPreferences instead of the stored userId.
     */
    suspend fun cashDeactivation(): Boolean {
        try {
            val accountId = PaymentPreference.accountId
            val brandId = PaymentPreference.cashBrandId
            val adminEmail = SessionAppPreferences.userEmail
            // If the session email is null, no request is sent and the method reports and returns
            // false.
            val response = if (accountId != null && brandId != null && adminEmail != null) {
                paymentApi.cashDeactivation(
                    brandId,
                    accountId,
                    adminEmail
                )
            } else {
                null
            }

            if (response != null) {
                if (response.isSuccessful) {
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        PaymentLog.errorLog("CASH_DEACTIVATION -", map.toString())
                        return if (map["status"] != null) {
                            map["status"] as Boolean
                        } else
                            false
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = "$sentryTitleFailedToDeactivate - Cash",
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "Gateway" to "Cash",
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
            }

            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Cash",
                moduleTag = sentryModuleTag,
                additionInfo = mapOf(
                    "x-cloud-trace-context" to (response?.headers()?.get(
                        "x-cloud-trace-context"
                    ) ?: ""),
                    "Gateway" to "Cash"
                ),
                sentryLevel = SentryLevel.ERROR
            )
            return false
        } catch (e: Exception) {
            PaymentLog.errorLog("CASH_DEACTIVATION", e.message.toString())

            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Cash",
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }
    }

    /**
     * Same flow as cashDeactivation, using squareBrandId and the Square endpoint; a true "status"
     * is the only way to get true.
     */
    suspend fun squareDeactivation(): Boolean {
        try {
            val accountID = PaymentPreference.accountId
            val brandId = PaymentPreference.squareBrandId
            val adminEmail = SessionAppPreferences.userEmail
            val response = if (accountID != null && brandId != null && adminEmail != null) {
                paymentApi.squareDeactivation(
                    brandId,
                    accountID,
                    adminEmail
                )
            } else {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        // Even a successful deactivation does not change
                        // PaymentPreference.isSquareActivated here; the flag is only rewritten by
                        // fetchPaymentProviders.
                        PaymentLog.errorLog("SquareDeActivation -", map.toString())
                        return if (map["status"] != null) {
                            map["status"] as Boolean
                        } else
                            false
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = "$sentryTitleFailedToDeactivate - Square",
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "Gateway" to "Square",
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
            }
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Square",
                moduleTag = sentryModuleTag,
                additionInfo = mapOf(
                    "x-cloud-trace-context" to (response?.headers()?.get(
                        "x-cloud-trace-context"
                    ) ?: ""),
                    "Gateway" to "Square"
                ),
                sentryLevel = SentryLevel.ERROR
            )
            return false
        } catch (e: Exception) {
            PaymentLog.errorLog("SQUARE_DEACTIVATION", e.message.toString())
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Square",
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }
    }

    /**
     * Returns a Result holding onboardingUrl; any exception, including a missing account ID,
     * becomes a failed Result rather than being thrown or reported to Sentry.
     */
    suspend fun fetchStripeOnboarding(countryCode: String) = runCatching {
        val accountID = PaymentPreference.accountId
            ?: throw IllegalStateException("Account ID must not be null")

        // The caller's country code goes into the request; the return URL is a fixed value.
        val model = StripeOnboardingRequest(
            country = countryCode,
            returnUrl = "https://success.example"
        )
        val res = paymentStripeActivationApi.fetchStripeOnboardingUrl(
            accountID,
            model
        )

        res.onboardingUrl
    }

    /**
     * Unlike stripeDeactivation, this needs only the account ID and yields Result<Unit>; success
     * means the call did not throw, with no status check on a body.
     */
    suspend fun deactivateStripe(): Result<Unit> = runCatching {
        val accountID = PaymentPreference.accountId
            ?: throw IllegalStateException("Account ID must not be null")

        paymentStripeActivationApi.deactivateStripe(
            accountID
        )
    }

    /**
     * Same pattern as the Cash and Square deactivations, but the request goes through
     * paymentStripeActivationApi with stripeBrandId and the session email.
     */
    suspend fun stripeDeactivation(): Boolean {
        try {
            val accountID = PaymentPreference.accountId
            val brandId = PaymentPreference.stripeBrandId
            val adminEmail = SessionAppPreferences.userEmail
            val response = if (accountID != null && brandId != null && adminEmail != null) {
                paymentStripeActivationApi.stripeDeactivation(
                    brandId,
                    accountID,
                    adminEmail
                )
            } else {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        // A successful Stripe deactivation does not clear the Stripe details
                        // stored by updateStripeDetails; those change only on the next
                        // fetchPaymentProviders.
                        PaymentLog.errorLog("StripeDeActivation -", map.toString())
                        return if (map["status"] != null) {
                            map["status"] as Boolean
                        } else false
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = "$sentryTitleFailedToDeactivate - Stripe",
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "Gateway" to "Stripe",
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
            }
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Stripe",
                moduleTag = sentryModuleTag,
                additionInfo = mapOf(
                    "x-cloud-trace-context" to (response?.headers()?.get(
                        "x-cloud-trace-context"
                    ) ?: ""),
                    "Gateway" to "Stripe"
                ),
                sentryLevel = SentryLevel.ERROR
            )
            return false
        } catch (e: Exception) {
            PaymentLog.errorLog("STRIPE_DEACTIVATION", e.message.toString())
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToDeactivate - Stripe",
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }

    }

    /**
     * On success, rewrites every provider flag and the Stripe details; on any failure, including a
     * null account ID, nothing is written, earlier values stay, and one FailedToFetchActiveGateway
     * report is sent.
     */
    suspend fun fetchPaymentProviders() {
        try {
            PaymentLog.debugLog(TAG, "Trying to fetch payment providers")

            val accountID = PaymentPreference.accountId
                ?: throw IllegalStateException("Account ID must not be null")
            val paymentProviders = paymentApi.fetchPaymentProviders(
                accountID
            ).paymentProviders

            // Runs before updateStripeDetails. Square lookups started from here catch their own
            // exceptions, so a Square failure does not stop the Stripe details from being written.
            updatePaymentProvidersActivationStatus(paymentProviders)
            updateStripeDetails(paymentProviders.stripe)
        } catch (e: Exception) {
            PaymentLog.errorLog(TAG, "Failed to fetch payment providers: $e")
            SentryHelper.captureMessage(
                moduleTag = sentryModuleTag,
                title = PaymentsSentry.FailedToFetchActiveGateway.baseValue,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
        }
    }

    /**
     * A null stripe writes null to all four Stripe preferences, so a deactivated Stripe account
     * leaves no stale currency, country, key or account ID behind.
     */
    private fun updateStripeDetails(stripe: Stripe?) {
        PaymentPreference.stripeAccountCurrency = stripe?.currency
        PaymentPreference.stripeAccountCountryCode = stripe?.country
        PaymentPreference.stripePlatformPublicKey = stripe?.platformPublicKey
        PaymentPreference.stripeConnectedAccountId = stripe?.connectedAccountId

        PaymentLog.debugLog(
            TAG,
            "Stripe currency: ${stripe?.currency}, countryCode: ${stripe?.country}"
        )
    }

    /**
     * Each flag is true exactly when the provider object in the response is non-null; the
     * provider's contents are not checked.
     */
    private suspend fun updatePaymentProvidersActivationStatus(paymentProviders: PaymentProviders) {
        PaymentPreference.isCashActivated = (paymentProviders.cash != null)
        PaymentPreference.isStripeActivated = (paymentProviders.stripe != null)
        PaymentPreference.isSquareActivated = (paymentProviders.square != null)
        PaymentPreference.isLawPayActivated = (paymentProviders.lawpay != null)
        PaymentPreference.isPayPalActivated = (paymentProviders.paypal != null)

        // The datastore takes the same five flags in a different order (stripe, square, cash,
        // lawpay, paypal) than the preferences above, so argument order matters if this call is
        // edited.
        commonsDatastore?.updateActiveGateWays(
            (paymentProviders.stripe != null),
            (paymentProviders.square != null),
            (paymentProviders.cash != null),
            (paymentProviders.lawpay != null),
            (paymentProviders.paypal != null)
        )

        // Reads back the flag just written, so the Square customer and location lookups run only
        // when the response included a square entry.
        if (!PaymentPreference.isSquareActivated) return

        getCustomerInfo()
    }

    /**
     * Loads the Square customer record and, if it exists and is not deleted, stores its location
     * ID and calls getSquareLocation so that selectedLocation gets the matching name; the returned
     * list is discarded here.
     */
    private suspend fun getCustomerInfo() {
        try {
            val accountId = PaymentPreference.accountId
            val brandId = PaymentPreference.squareBrandId
            val response = if (accountId != null && brandId != null) {
                paymentApi.getCustomerInfo(
                    brandId,
                    accountId
                )
            } else {
                null
            }
            // This if has no braces; the else further down pairs with the null check, not with
            // isSuccessful.
            if (response != null)
                if (response.isSuccessful) {
                    val result = response.body() as SquareCustomerInfo?
                    if (result != null) {
                        val customerInfo = result.customerInfo
                        // A null customerInfo or a deleted customer ends the method silently:
                        // nothing is stored and nothing is reported.
                        if (customerInfo != null) {
                            if (!customerInfo.deleted) {
                                // Must be written before getSquareLocation runs, because that
                                // method compares each location's id against this stored value.
                                PaymentPreference.selectedLocationID =
                                    customerInfo.locationId.toString()
                                getSquareLocation()
                            }
                        }
                    } else {
                        // Reports a successful response with a null body; returns without touching
                        // the stored location.
                        SentryHelper.captureMessage(
                            title = sentryTitleErrorOnSavingLocation,
                            moduleTag = sentryModuleTag,
                            additionInfo = mapOf(
                                "x-cloud-trace-context" to (response.headers().get(
                                    "x-cloud-trace-context"
                                ) ?: "")
                            ),
                            sentryLevel = SentryLevel.ERROR
                        )
                        return
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = sentryTitleErrorOnSavingLocation,
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return
                }

            else {
                // Reached only when the account or Square brand ID is missing, so no request was
                // made and the trace header is always "".
                SentryHelper.captureMessage(
                    title = sentryTitleErrorOnSavingLocation,
                    moduleTag = sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to (response?.headers()?.get(
                            "x-cloud-trace-context"
                        ) ?: "")
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
                return
            }
        } catch (e: Exception) {
            PaymentLog.errorLog("GET_CUSTOMER_INFO", e.message.toString())
            SentryHelper.captureMessage(
                title = sentryTitleErrorOnSavingLocation,
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return
        }
    }

    /**
     * Returns every Square location as an id and name pair, in response order, and as a side
     * effect sets selectedLocation to the name of the entry whose id equals selectedLocationID.
     * Any failure is reported and yields an empty list, never an exception.
     */
    suspend fun getSquareLocation(): ArrayList<SquareLocationModel> {
        val locationList = ArrayList<SquareLocationModel>()
        try {
            val accountId = PaymentPreference.accountId
            val brandId = PaymentPreference.squareBrandId
            val response = if (accountId != null && brandId != null) {
                paymentApi.getLocations(
                    brandId,
                    accountId
                )
            } else {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        PaymentLog.errorLog("SquareLocation -", map.toString())
                        // A missing or null "locations" key yields an empty list with no Sentry
                        // report, unlike a null body.
                        val list = map["locations"] as List<LinkedTreeMap<String, Any>>?
                        if (list != null) {
                            for (item: LinkedTreeMap<String, Any> in list) {
                                // The id from the parsed map is compared as an object with the
                                // stored string, so it matches only when it is a string with the
                                // same text. If no entry matches, selectedLocation keeps its
                                // earlier value; if several match, the last one wins.
                                if (item["id"] == PaymentPreference.selectedLocationID) {
                                    PaymentPreference.selectedLocation = item["name"].toString()
                                }
                                // A missing id or name becomes the text "null" through toString(),
                                // so such entries are still added rather than skipped.
                                val locationItem = SquareLocationModel(
                                    item["id"].toString(),
                                    item["name"].toString()
                                )
                                locationList.add(locationItem)
                            }
                        }
                    } else {
                        // Reports a successful response with a null body; the list stays empty.
                        SentryHelper.captureMessage(
                            title = "$sentryTitleFailedToFetch square location",
                            moduleTag = sentryModuleTag,
                            additionInfo = mapOf(
                                "x-cloud-trace-context" to (response.headers().get(
                                    "x-cloud-trace-context"
                                ) ?: "")
                            ),
                            sentryLevel = SentryLevel.ERROR
                        )
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = "$sentryTitleFailedToFetch square location",
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                }
            } else {
                // Reached only when the account or Square brand ID is missing, so no request was
                // made.
                SentryHelper.captureMessage(
                    title = "$sentryTitleFailedToFetch square location",
                    moduleTag = sentryModuleTag,
                    additionInfo = mapOf(
                        "x-cloud-trace-context" to (response?.headers()?.get(
                            "x-cloud-trace-context"
                        ) ?: "")
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
            }
        } catch (e: Exception) {
            PaymentLog.errorLog("GET_SQUARE_LOCATION", e.message.toString())
            SentryHelper.captureMessage(
                title = "$sentryTitleFailedToFetch square location",
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
        }
        return locationList
    }

    /**
     * Asks the back end to use locationID for Square and returns true only when the reply's
     * "status" is true. It does not write selectedLocationID or selectedLocation itself.
     */
    suspend fun updateSquareLocation(locationID: String): Boolean {
        try {
            val accountId = PaymentPreference.accountId
            val brandId = PaymentPreference.squareBrandId
            val response = if (accountId != null && brandId != null) {
                paymentApi.updateLocations(
                    brandId,
                    accountId,
                    locationID
                )
            } else {
                null
            }
            if (response != null) {
                if (response.isSuccessful) {
                    val map = response.body() as HashMap<String, Any>?
                    if (map != null) {
                        PaymentLog.errorLog("SquareUpdateLocation -", map.toString())
                        // As in the other Boolean methods, a non-Boolean "status" fails the cast
                        // and is caught, giving false.
                        return if (map["status"] != null) {
                            map["status"] as Boolean
                        } else {
                            false
                        }
                    }
                } else {
                    SentryHelper.captureMessage(
                        title = sentryTitleErrorOnUpdateLocation,
                        moduleTag = sentryModuleTag,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to (response.headers().get(
                                "x-cloud-trace-context"
                            ) ?: ""),
                            "ResponseCode" to response.code().toString()
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
            }
            // Reached when an ID was missing (no request, empty trace header) or when the call
            // succeeded with a null body.
            SentryHelper.captureMessage(
                title = sentryTitleErrorOnUpdateLocation,
                moduleTag = sentryModuleTag,
                additionInfo = mapOf(
                    "x-cloud-trace-context" to (response?.headers()?.get(
                        "x-cloud-trace-context"
                    ) ?: "")
                ),
                sentryLevel = SentryLevel.ERROR
            )
            return false
        } catch (e: Exception) {
            PaymentLog.errorLog("UPDATE_SQUARE_LOCATION", e.message.toString())
            SentryHelper.captureMessage(
                title = sentryTitleErrorOnUpdateLocation,
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }
    }
}
