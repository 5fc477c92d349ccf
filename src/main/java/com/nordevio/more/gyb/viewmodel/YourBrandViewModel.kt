/*
 * Backs a WebView page by supplying its URL, a language init script and two JavaScript interface
 * objects, and by turning native picker choices and page messages into JS scripts that the UI
 * collects from uiEvents and runs. The page reaches native code through MessagesInterface, whose
 * JSON is parsed by Gson into YourBrandEvent and then re-emitted, turned into a support chat or
 * sent to analytics. The session payload is built in viewModelScope as soon as the view model
 * exists. It reaches the page only after LanguageInterface reports that localisation is ready. All
 * outbound scripts share the one events flow.
 */
package com.nordevio.more.gyb.viewmodel

import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode.LIVE
import com.nordevio.androidcommons.enums.AppMode.STAGING
import com.nordevio.androidcommons.iam.data.jdo.AccessType.ADMIN
import com.nordevio.androidcommons.iam.data.jdo.AccessType.OWNER
import com.nordevio.androidcommons.iam.data.jdo.AccessType.RECEPTIONIST
import com.nordevio.androidcommons.iam.data.jdo.AccessType.STAFF
import com.nordevio.androidcommons.iam.data.jdo.AccessType.UNKNOWN
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.more.gyb.model.YourBrandCountryPickerType
import com.nordevio.more.gyb.model.YourBrandCountryPickerType.COUNTRY_NAME
import com.nordevio.more.gyb.model.YourBrandCountryPickerType.CURRENCY
import com.nordevio.more.gyb.model.YourBrandCountryPickerType.DIAL_CODE
import com.nordevio.more.gyb.model.YourBrandEvent
import com.nordevio.more.gyb.model.YourBrandEvent.OpenSupportChat
import com.nordevio.more.gyb.model.YourBrandEvent.SendAnalyticsEvent
import com.nordevio.more.gyb.model.YourBrandEvent.UiInteraction
import com.nordevio.more.gyb.model.YourBrandEvent.UiInteraction.ExecuteJsScript
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.CountrySelected
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.CurrencySelected
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.DialCodeSelected
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.IndustrySelected
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.OnNativeBackClicked
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent.TimezoneSelected
import com.nordevio.more.gyb.model.YourBrandPayload
import com.nordevio.more.utils.MoreAppPreferences
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * filePath is the page URL handed to the WebView, and gson must be able to read YourBrandEvent and
 * write YourBrandJsScriptEvent, as the factory sets up.
 */
internal class YourBrandViewModel(
    filePath: String,
    private val sessionManager: SessionManager,
    private val contactRepository: IContactRepository,
    private val commonsDatastore: CommonsDatastore,
    private val support: SupportManager,
    private val gson: Gson
) : ViewModel() {

    /**
     * Both getters query the session on each access, so the payload reflects the session at the
     * moment createPayload runs.
     */
    private val isAdminLogin get() = sessionManager.isAdminLogin()
    private val hasMultiLocationAccess get() = sessionManager.hasMultiLocation()

    /**
     * With no replay and one extra slot, tryEmit never suspends; it fails once the slot is full,
     * and a value emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<YourBrandEvent.UiInteraction>(extraBufferCapacity = 1)

    /**
     * async starts eagerly at construction, so payload work overlaps page loading;
     * onLocalisationSetupCompleted awaits the result.
     */
    private val payload: Deferred<YourBrandPayload> = viewModelScope.async { createPayload() }

    val uiEvents: SharedFlow<YourBrandEvent.UiInteraction> = events.asSharedFlow()
    /**
     * Built once at construction, so a language change afterwards is not reflected until a new
     * view model is created.
     */
    val webViewState: YourBrandWebViewState =
        YourBrandWebViewState(
            url = filePath,
            languageInitScript = buildLanguageInitScript(),
            // JavaScript interface objects, keyed by the name the page uses for them
            jsInterfaces = mapOf(
                MESSAGES_INTERFACE_NAME to MessagesInterface(),
                LANGUAGE_INTERFACE_NAME to LanguageInterface()
            )
        )

    fun onCountrySelected(
        countryCode: String,
        currencyCode: String,
        pickerType: YourBrandCountryPickerType,
        fieldId: String?
    ) {
        // The when covers all three picker types; currencyCode is only used for CURRENCY and
        // fieldId only for DIAL_CODE.
        val event = when (pickerType) {
            COUNTRY_NAME -> CountrySelected(countryCode)
            CURRENCY -> CurrencySelected(countryCode, currencyCode)
            DIAL_CODE -> DialCodeSelected(countryCode, fieldId)
        }
        sendEventToWebView(event)
    }

    fun onIndustrySelected(industry: String) {
        sendEventToWebView(IndustrySelected(industry))
    }

    fun onTimezoneSelected(timezoneId: String) {
        sendEventToWebView(TimezoneSelected(timezoneId))
    }

    fun onBackClickedWithUnsavedChanges() = sendEventToWebView(OnNativeBackClicked)

    private fun sendEventToWebView(event: YourBrandJsScriptEvent) {
        // If serialisation fails, the Result is discarded and nothing reaches the page.
        event.asJsScript(gson).getOrNull()?.let {
            events.tryEmit(ExecuteJsScript(it))
        }
    }

    /**
     * Suspends for the first datastore value; a failed account-type lookup becomes an empty
     * string, and a missing datastore value makes isSquarePaymentServiceConnected false.
     */
    private suspend fun createPayload() = YourBrandPayload(
        accountId = MoreAppPreferences.accountId.orEmpty(),
        brandId = MoreAppPreferences.brand.orEmpty(),
        staffRole = when (MoreAppPreferences.accessType) {
            ADMIN -> "admin"
            OWNER -> "owner"
            RECEPTIONIST -> "receptionist"
            // STAFF and UNKNOWN are both reported to the page as "member".
            STAFF, UNKNOWN -> "member"
        },
        accessToken = sessionManager.getAccessToken().orEmpty(),
        schedulingProductType = contactRepository.getCompanyAccountType().getOrDefault("").orEmpty(),
        mode = when (MoreAppPreferences.appMode) {
            // appMode is compared with LIVE's ordinal, so any other value yields "staging".
            LIVE.ordinal -> LIVE.name.lowercase(Locale.ROOT)
            else -> STAGING.name.lowercase(Locale.ROOT)
        },
        elementId = "yourBrandView",
        contact = YourBrandPayload.YourBrandContact(
            id = MoreAppPreferences.userId.orEmpty(),
            firstName = SessionAppPreferences.firstName.orEmpty(),
            lastName = SessionAppPreferences.lastName.orEmpty(),
            login = MoreAppPreferences.userEmail.orEmpty()
        ),
        isFetchedAccount = isAdminLogin || hasMultiLocationAccess,
        // The owner account is only sent for admin or multi-location users
        fetchedAccount = ContactAppPreferences.takeIf { isAdminLogin || hasMultiLocationAccess }
            ?.ownerAccountId
            ?.let(YourBrandPayload::FetchedAccount),
        isSquarePaymentServiceConnected = commonsDatastore.getDatastoreInstance()
            .firstOrNull()
            ?.isSquareActivated ?: false
    )

    /**
     * For "en" (any case) this builds javascript:languageInit('en_us'), while "fr" gives
     * javascript:languageInit('fr').
     */
    private fun buildLanguageInitScript() = buildString {
        append("$LANGUAGE_INIT_METHOD('")
        val language = LanguagePreference.selectedLanguage
        val code = when {
            language.equals("en", ignoreCase = true) -> "en_us"
            else -> language
        }
        append(code)
        append("')")
    }

    /**
     * Every event is tagged with the fixed component GYB_WEBVIEW and tracked immediately.
     */
    private fun sendAnalyticsEvent(eventName: String) {
        AnalyticsEvent(
            component = "GYB_WEBVIEW",
            event = eventName
        )
            .also(AnalyticsHelper::trackEvent)
    }

    /**
     * Exposed to the page under MESSAGES_INTERFACE_NAME; WebView calls it on its JavaScript bridge
     * thread, not the main thread.
     */
    private inner class MessagesInterface {

        @JavascriptInterface
        @Suppress("UNUSED")
        fun postMessage(message: String) {
            // JSON that cannot be parsed is swallowed by runCatching, and the message is ignored.
            runCatching { gson.fromJson(message, YourBrandEvent::class.java) }
                .onSuccess { event ->
                    when (event) {
                        is UiInteraction -> events.tryEmit(event)
                        OpenSupportChat -> support.startChat("")
                        is SendAnalyticsEvent -> sendAnalyticsEvent(event.eventName)
                    }
                }
        }
    }

    /**
     * Exposed under LANGUAGE_INTERFACE_NAME; the page calls it once its translations are set up.
     */
    private inner class LanguageInterface {
        // Waits for the payload and passes it to the page once its localisation is ready
        @JavascriptInterface
        @Suppress("UNUSED")
        fun onLocalisationSetupCompleted() {
            // runBlocking holds the bridge thread until the payload coroutine finishes, so the
            // payload script is emitted only after both localisation and payload creation are
            // done.
            runBlocking {
                payload.await()
                    .asJsScript(gson)
                    .getOrNull()
                    ?.let { events.tryEmit(ExecuteJsScript(it)) }
            }
        }
    }
}

/**
 * The page reaches these objects by these names, for example Android.postMessage(json).
 */
private const val MESSAGES_INTERFACE_NAME = "Android"
private const val LANGUAGE_INTERFACE_NAME = "Language"

/**
 * The javascript: prefix lets the init script be run as a URL by the WebView.
 */
private const val LANGUAGE_INIT_METHOD = "javascript:languageInit"
