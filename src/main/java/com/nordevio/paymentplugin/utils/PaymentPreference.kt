/*
 * Keeps the payment plugin's settings in one app-private SharedPreferences file. These settings
 * cover which payment providers are activated, Stripe tap-to-pay and account details, the Square
 * location, per-provider brand ids and support contact details. Each property pairs a private
 * key-and-default Pair with a getter that reads preferences using that default, and a setter that
 * writes that one key through edit. The object caches nothing itself, so every read goes to the
 * stored file. The properties work through preferences, which initPreferences binds to the file
 * named by name.
 */
package com.nordevio.paymentplugin.utils

import android.content.Context
import com.nordevio.androidcommons.preference.BaseAppPreferences

object PaymentPreference : BaseAppPreferences() {

    /**
     * SharedPreferences file name used by initPreferences; changing it points every property at a
     * different, empty file, so all getters would return their defaults.
     */
    override val name = "com.nordevio.payment-plugin"

    /**
     * Each key Pair holds the stored key in first and the default for an absent key in second;
     * activation flags default to false, so a provider counts as off until its setter stores true.
     */
    private val LawPayActivated = Pair("LawPayActivated", false)
    var isLawPayActivated: Boolean
        get() = preferences.getBoolean(LawPayActivated.first, LawPayActivated.second)
        set(value) {
            edit { putBoolean(LawPayActivated.first, value) }
        }
    private val PayPalActivated = Pair("PayPalActivated", false)
    var isPayPalActivated: Boolean
        get() = preferences.getBoolean(PayPalActivated.first, PayPalActivated.second)
        set(value) {
            edit { putBoolean(PayPalActivated.first, value) }
        }
    private val SquareActivated = Pair("SquareActivated", false)
    var isSquareActivated: Boolean
        get() = preferences.getBoolean(SquareActivated.first, SquareActivated.second)
        set(value) {
            edit { putBoolean(SquareActivated.first, value) }
        }

    private val StripeActivated = Pair("StripeActivated", false)
    var isStripeActivated: Boolean
        get() = preferences.getBoolean(StripeActivated.first, StripeActivated.second)
        set(value) {
            edit { putBoolean(StripeActivated.first, value) }
        }

    /**
     * The stored key text differs from the property name here and for the country below; renaming
     * the key string would make existing installs read the null default instead of their saved
     * value.
     */
    private val StripeAccountCurrency = Pair("StripeTapToPayCurrency", null)
    var stripeAccountCurrency: String?
        get() = preferences.getString(StripeAccountCurrency.first, StripeAccountCurrency.second)
        set(value) {
            edit { putString(StripeAccountCurrency.first, value) }
        }
    private val StripeAccountCountry = Pair("StripeTapToPayCountry", null)
    var stripeAccountCountryCode: String?
        get() = preferences.getString(StripeAccountCountry.first, StripeAccountCountry.second)
        set(value) {
            edit { putString(StripeAccountCountry.first, value) }
        }
    /**
     * getStringSet can return null, so the getter falls back to an empty set; the default is
     * already empty, so a missing key yields an empty set either way.
     */
    private val StripeTapToPaySupportedCountries = Pair("StripeTapToPaySupportedCountries", emptySet<String>())
    var tapToPaySupportedCountries: Set<String>
        get() = preferences.getStringSet(StripeTapToPaySupportedCountries.first, StripeTapToPaySupportedCountries.second) ?: emptySet()
        set(value) {
            edit { putStringSet(StripeTapToPaySupportedCountries.first, value) }
        }

    private val StripeSelectedLocationId = Pair("StripeSelectedLocationId", null)
    var tapToPaySelectedLocationId: String?
        get() = preferences.getString(StripeSelectedLocationId.first, StripeSelectedLocationId.second)
        set(value) {
            edit { putString(StripeSelectedLocationId.first, value) }
        }
    /**
     * Unlike the activation flags this defaults to true: on a fresh install isTapToPayEnabled
     * reads true while isStripeActivated reads false, so tap to pay counts as enabled until false
     * is written.
     */
    private val StripeTapToPayEnabled = Pair("StripeTapToPayEnabled", true)
    var isTapToPayEnabled: Boolean
        get() = preferences.getBoolean(StripeTapToPayEnabled.first, StripeTapToPayEnabled.second)
        set(value) {
            edit { putBoolean(StripeTapToPayEnabled.first, value) }
        }

    private val CashActivated = Pair("CashActivated", false)
    var isCashActivated: Boolean
        get() = preferences.getBoolean(CashActivated.first, CashActivated.second)
        set(value) {
            edit { putBoolean(CashActivated.first, value) }
        }

    /**
     * Square's location name and id are kept under separate keys and set independently, so one can
     * be present while the other is still null.
     */
    private val SquareLocation = Pair("SquareLocation", null)
    var selectedLocation: String?
        get() = preferences.getString(SquareLocation.first, SquareLocation.second)
        set(value) {
            edit { putString(SquareLocation.first, value) }
        }

    private val SquareLocationID = Pair("SquareLocationID", null)
    var selectedLocationID: String?
        get() = preferences.getString(SquareLocationID.first, SquareLocationID.second)
        set(value) {
            edit { putString(SquareLocationID.first, value) }
        }

    /**
     * Stored under the plain key UniqueId with no provider prefix, so the key string, not the Pair
     * name, is what existing data depends on.
     */
    private val StripeUniqueID = Pair("UniqueId", null)
    var uniqueId: String?
        get() = preferences.getString(StripeUniqueID.first, StripeUniqueID.second)
        set(value) {
            edit { putString(StripeUniqueID.first, value) }
        }

    private val StripePlatformPublicKey = Pair("StripePlatformPublicKey", null)
    var stripePlatformPublicKey: String?
        get() = preferences.getString(StripePlatformPublicKey.first, StripePlatformPublicKey.second)
        set(value) {
            edit { putString(StripePlatformPublicKey.first, value) }
        }

    private val StripeConnectedAccountId = Pair("StripeConnectedAccountId", null)
    var stripeConnectedAccountId: String?
        get() = preferences.getString(StripeConnectedAccountId.first, StripeConnectedAccountId.second)
        set(value) {
            edit { putString(StripeConnectedAccountId.first, value) }
        }

    /**
     * Brand id Pairs are named only after the provider, for example Stripe maps to the key
     * StripeBrandId; each brand id reads null until set.
     */
    private val Stripe = Pair("StripeBrandId", null)
    var stripeBrandId: String?
        get() = preferences.getString(Stripe.first, Stripe.second)
        set(value) {
            edit { putString(Stripe.first, value) }
        }

    private val Square = Pair("SquareBrandId", null)
    var squareBrandId: String?
        get() = preferences.getString(Square.first, Square.second)
        set(value) {
            edit { putString(Square.first, value) }
        }

    private val Cash = Pair("CashBrandId", null)
    var cashBrandId: String?
        get() = preferences.getString(Cash.first, Cash.second)
        set(value) {
            edit { putString(Cash.first, value) }
        }

    private val PayPal = Pair("PayPalBrandId", null)
    var payPalBrandId: String?
        get() = preferences.getString(PayPal.first, PayPal.second)
        set(value) {
            edit { putString(PayPal.first, value) }
        }

    private val LawPay = Pair("LawPayBrandId", null)
    var lawPayBrandId: String?
        get() = preferences.getString(LawPay.first, LawPay.second)
        set(value) {
            edit { putString(LawPay.first, value) }
        }

    private val HelpEmail = Pair("HelpEmail", null)
    var helpEmail: String?
        get() = preferences.getString(HelpEmail.first, HelpEmail.second)
        set(value) {
            edit { putString(HelpEmail.first, value) }
        }

    private val SupportArticle = Pair("SupportArticle", null)
    var supportArticle : String?
        get() = preferences.getString(SupportArticle.first, SupportArticle.second)
        set(value) {
            edit { putString(SupportArticle.first, value) }
        }

    /**
     * The only string key with a non-null default, so brandName returns that default text until
     * another value has been saved.
     */
    private val BrandName = Pair("BrandName", "Bookwise")
    var brandName: String?
        get() = preferences.getString(BrandName.first, BrandName.second)
        set(value) {
            edit { putString(BrandName.first, value) }
        }

    /**
     * Calls the base init first, then assigns preferences to the app-private file named by name;
     * because the assignment comes after init, it is the value the properties use.
     */
    fun initPreferences(context: Context) {
        init(context)
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

}
