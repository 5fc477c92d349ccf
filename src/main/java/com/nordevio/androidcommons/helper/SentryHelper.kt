package com.nordevio.androidcommons.helper

import android.content.Context
import android.util.Log
import com.nordevio.androidcommons.extension.isNetworkRelated
import com.nordevio.androidcommons.preference.BaseAppPreferences
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User
import java.util.concurrent.CancellationException

/**
 * Helper utility class that helps to initialize Sentry, log messages, breadcrumbs and errors
 * Always call initialize Sentry function with BuildConfig.DEBUG to verify logs during Debug
 * Helps to capture the error and crash even while app is in development and in Production
 */
object SentryHelper {
    @Deprecated(
        message = "This method is deprecated instead of this use captureExceptionAsPerModule",
        replaceWith = ReplaceWith("captureExceptionAsPerModule(exception, moduleTag,featureTag,customTags)")
    )
    fun captureException(pException: Exception) {
        // Unlike captureExceptionAsPerModule, this does not filter out cancellations.
        Sentry.captureException(pException)
    }

    fun captureError(pException: Error) {
        Sentry.captureException(pException)
    }

    fun captureEvent(
        message: String,
        sentryLevel: SentryLevel,
        tag: List<Pair<String, String>> = emptyList()
    ) {
        val sentryEvent = SentryEvent()
        sentryEvent.level = sentryLevel
        val sentryMessage = Message()
        sentryMessage.message = message
        sentryEvent.message = sentryMessage
        // Tags are set on this event only, not on the shared scope, so later events do not inherit
        // them.
        tag.forEach {
            sentryEvent.setTag(it.first, it.second)
        }
        Sentry.captureEvent(sentryEvent)
    }

    /**
     * Log the exception with module and feature name
     * @param exception: Pass the exception to be logged
     * @param moduleTag: Pass the module name
     * @param featureTag: Pass the Feature name initialted for use-case
     * @param customTags: Pass the custom tags to be mapped to the log
     */
    fun captureExceptionAsPerModule(
        exception: Exception,
        moduleTag: String = "",
        featureTag: String = "",
        customTags: List<Pair<String, String>> = emptyList()
    ) {
        // Only the exception and its direct cause are checked; a cancellation nested deeper in the
        // chain is still captured.
        if (exception !is CancellationException && exception.cause !is CancellationException) {
            Sentry.captureException(exception) { scope ->
                if (moduleTag.isNotEmpty()) scope.setTag(module, moduleTag)
                if (featureTag.isNotEmpty()) scope.setTag(feature, featureTag)
                customTags.forEach {
                    scope.setTag(it.first, it.second)
                }
            }
        }
    }

    /**
     * Log the message with module and feature name
     * @param title: Message need to be logged
     * @param moduleTag: Pass the module name
     * @param featureTag: Pass the Feature name initiate for use-case
     * @param customTags: Pass the custom tags to be mapped to the log
     * @param additionInfo: Pass the additional data mapped to log
     * @param exception: If the Message is Error type and need to log exception
     */
    fun captureMessage(
        title: String,
        moduleTag: String = "",
        featureTag: String = "",
        exception: Exception? = null,
        customTags: Map<String, String> = emptyMap(),
        additionInfo: Map<String, String> = emptyMap(),
        sentryLevel: SentryLevel = SentryLevel.INFO,
    ) {
        val messageTitle = StringBuilder()
        // Module "Auth" with title "failed" gives "[Auth]:failed".
        if (moduleTag.isNotEmpty()) messageTitle.append("[$moduleTag]:")
        messageTitle.append(title)
        captureMessage(
            messageTitle = messageTitle.toString(),
            sentryLevel = sentryLevel,
            moduleTag = moduleTag,
            featureTag = featureTag,
            customTags = customTags,
            additionalInfo = additionInfo,
            exception = exception
        )
    }

    @Deprecated(
        message = "To handle different category and Emoticons for better visibility",
        replaceWith = ReplaceWith("captureMessageAsPerModule(message: String, trailingIcon: IconEnum? = null,moduleTag: String = \"\", featureTag: String = \"\", customTags : List<Pair<String, String>> = emptyList())")
    )
    fun captureMessage(message: String, trailingIcon: IconEnum? = null) {
        val icon = trailingIcon?.icon ?: ""
        Sentry.captureMessage("$icon $message $icon")
    }


    /**
     * Log the defined message with moduleTag, featureTag with given sentry levels and emoticons
     * @param message: please pass the message
     * @param trailingIcon: Pass handler defined by sentry level
     * @param moduleTag: Pass the module name
     * @param featureTag: Pass the Feature name initiate for use-case
     * @param customTags: Pass the custom tags to be mapped to the log
     */
    fun captureMessageAsPerModule(
        message: String,
        trailingIcon: IconEnum? = null,
        moduleTag: String = "",
        featureTag: String = "",
        customTags: List<Pair<String, String>> = emptyList(),
        additionalData: List<Pair<String, String>> = emptyList(),
        sentryLevel: SentryLevel = SentryLevel.INFO
    ) {
        // The icon wraps both ends. With no icon the text keeps a leading and trailing space, e.g.
        // " low ".
        val icon = trailingIcon?.icon ?: ""
        captureMessage(
            messageTitle = "$icon $message $icon",
            sentryLevel = sentryLevel,
            moduleTag = moduleTag,
            featureTag = featureTag,
            customTags = customTags.toMap(),
            additionalInfo = additionalData.toMap(),

            )
    }

    /**
     * Log the defined message with string prefix, moduleTag, featureTag with given sentry levels
     * @param message: please pass the message
     * @param moduleTag: Pass the module name
     * @param featureTag: Pass the Feature name initiate for use-case
     * @param customTags: Pass the custom tags to be mapped to the log
     */
    fun captureMessageForModule(
        prefix: String = "",
        message: String,
        moduleTag: String = "",
        featureTag: String = "",
        customTags: List<Pair<String, String>> = emptyList(),
        additionalData: List<Pair<String, String>> = emptyList(),
        sentryLevel: SentryLevel = SentryLevel.INFO
    ) {
        // Prefix "[PAY]" with "failed" gives "[PAY] failed". No exception is passed, so this
        // always reaches Sentry.captureMessage and never becomes a breadcrumb.
        captureMessage(
            messageTitle = if (prefix.isNotEmpty()) "$prefix $message" else message,
            sentryLevel = sentryLevel,
            moduleTag = moduleTag,
            featureTag = featureTag,
            customTags = customTags.toMap(),
            additionalInfo = additionalData.toMap()
        )
    }

    private fun captureMessage(
        messageTitle: String,
        sentryLevel: SentryLevel = SentryLevel.ERROR,
        moduleTag: String,
        featureTag: String,
        customTags: Map<String, String>,
        additionalInfo: Map<String, String>,
        exception: Exception? = null
    ) {
        // Always built, even from empty parts. "Auth" and "Login" give "Auth::Login", and two
        // empty tags give "::".
        val categoryName = "$moduleTag::$featureTag"
        val exceptionType = exception?.let { it::class.java.simpleName } ?: ""
        // Coroutine cancellation is not reported as an event. When the exception, or its direct
        // cause, is a CancellationException, only a WARNING breadcrumb is added. A null exception
        // passes this check and is sent as a message.
        if (exception !is CancellationException && exception?.cause !is CancellationException) {
            // The caller's sentryLevel is ignored on this path; the breadcrumb is always ERROR.
            // "Cause" uses the exception's message, then its cause's message, then "".
            if (exception?.isNetworkRelated() == true) {
                // Network failures are recorded as breadcrumbs instead of separate events
                addBreadcrumbWithCategoryAndAdditionalData(
                    message = "$messageTitle due to $exceptionType",
                    sentryLevel = SentryLevel.ERROR,
                    data = mapOf(
                        "Category" to categoryName,
                        "Exception Type" to exceptionType,
                        "Cause" to (exception?.message
                            ?: (exception.cause?.message ?: "")),
                    )
                )
            } else {
                Sentry.captureMessage(messageTitle, sentryLevel) { scope ->
                    scope.level = sentryLevel
                    exception?.let {
                        scope.setTag("exception", it::class.java.simpleName)
                        // A message event carries no exception object, so the stack trace is kept
                        // only as this text extra.
                        scope.setExtra("stacktrace", it.stackTraceToString())
                    }
                    // Extras are applied after "stacktrace", so an additionalInfo entry keyed
                    // "stacktrace" replaces the captured trace.
                    additionalInfo.forEach { (key, value) ->
                        scope.setExtra(key, value)
                    }
                    if (moduleTag.isNotEmpty()) {
                        scope.setTag("module", moduleTag)
                    }
                    if (featureTag.isNotEmpty()) {
                        scope.setTag("feature", featureTag)
                    }
                    // Custom tags are applied after "module", "feature" and "exception", so a
                    // custom tag with one of those keys replaces the earlier value.
                    customTags.forEach { (key, value) ->
                        scope.setTag(key, value)
                    }
                }
            }

        } else {
            // This branch is reached only with a non-null exception, so exceptionType is never
            // empty here.
            addBreadcrumbWithCategory(
                "$messageTitle due to $exceptionType",
                SentryLevel.WARNING,
                category = categoryName
            )
        }

    }

    @Deprecated(message = "This method is deprecated now, Use initSentryTracker")
    fun initSentry(
        pContext: Context,
        pPreference: BaseAppPreferences,
        pSentryDsn: String,
        isDebugMode: Boolean
    ) {
        Log.i("initSentryTracker", "initializing deprecated method")
        SentryAndroid.init(pContext) { optionsContext ->
            optionsContext.dsn = pSentryDsn
            // 1.0 samples every transaction.
            optionsContext.tracesSampleRate = 1.0
            optionsContext.environment = if (isDebugMode) "Development" else "Production"
            // User info is read from preferences for every event, so it reflects the login state
            // at send time.
            optionsContext.setBeforeSend { event, _ ->
                val userInfo = getLoggedUserInfo(pPreference)
                userInfo?.let { event.user = it }
                event;
            }
        }
    }

    fun initSentryTrackerForLogin(pContext: Context, sentryInfo: SentrySessionInfo?, isDebugMode: Boolean) {
        SentryAndroid.init(pContext) { optionsContext ->
            sentryInfo?.let {
                optionsContext.dsn = it.config.dsn
                optionsContext.isAttachStacktrace = false
                optionsContext.setBeforeSend { event, hint ->
                    if (SentryLevel.DEBUG == event.level) {
                        null;
                    } else {
                        val userInfo = it.userInfo
                        userInfo?.let { userInfo ->
                            event.user = User().apply {
                                email = userInfo.email
                                id = userInfo.id
                                // `it` here is the outer sentryInfo, not userInfo, because the
                                // inner lambda names its parameter.
                                it.appInfo?.let {
                                    data = mutableMapOf(
                                        "VERSION_ID" to "${it.versionId}",
                                        "VERSION_NAME" to "${it.versionName}",
                                    )
                                }
                            }
                        }
                        event;
                    }
                }
            }

        }
    }

    fun updateUserInfo(sentryInfo: SentrySessionInfo?) {
        sentryInfo?.let { sessionInfo ->
            sessionInfo.userInfo?.let { userInfo ->
                Sentry.setUser(User().apply {
                    id = userInfo.id
                    if (userInfo.email.isNotEmpty())
                        // These Sentry.setTag calls run while the User is being built and apply to
                        // the global scope. An empty value skips its tag and leaves any tag set
                        // earlier in place. The email goes out only as this masked tag, never on
                        // the User.
                        Sentry.setTag("email", maskEmail(userInfo.email))
                    if (userInfo.accountId.isNotEmpty())
                        Sentry.setTag("accountID", "${userInfo.accountId}")
                    if (userInfo.assetAccountId.isNotEmpty())
                        Sentry.setTag("assetID", "${userInfo.assetAccountId}")
                    sessionInfo.appInfo?.let {
                        val customData = mutableMapOf<String, String>()
                        if (it.brandId.isNotEmpty())
                            Sentry.setTag("brandID", "${it.brandId}")
                        if (it.brandName.isNotEmpty())
                            Sentry.setTag("brandName", "${it.brandName}")
                        customData["VERSION_ID"] = "${it.versionId}"
                        customData["VERSION_NAME"] = "${it.versionName}"
                        customData["isAddOnUser"] =
                            if (userInfo.isSchedulingAddOnUser) "Yes" else "No"
                        if (userInfo.isSchedulingAddOnUser)
                            customData["addOnFromBrand"] = "${it.addOnFromBrandId}"
                        // Added last, so sessionInfo.additionalInfo can replace VERSION_ID,
                        // VERSION_NAME or the add-on keys.
                        customData.putAll(sessionInfo.additionalInfo)
                        // User.data is set only when appInfo is present; otherwise the user
                        // carries just the id.
                        data = customData
                    }
                })
            }
        }
    }


    private fun maskEmail(email: String): String {
        return "***" + (email.takeIf { it.length > 3 }
            ?.takeLast(email.length - 3) ?: "")
    }

    fun initSentryTracker(pContext: Context, sentryInfo: SentrySessionInfo?, isDebugMode: Boolean) {
        SentryAndroid.init(pContext) { optionsContext ->
            sentryInfo?.let {
                optionsContext.dsn = it.config.dsn
                optionsContext.isAttachStacktrace = false
                optionsContext.environment = if (isDebugMode) "Development" else "Production"
            }
        }
    }

    @Deprecated(message = "We can ")
    fun getLoggedUserInfo(pPreference: BaseAppPreferences): User? {
        pPreference.isRegistered
        return when (pPreference.isRegistered) {
            true -> {
                User().apply {
                    email = pPreference.userEmail
                    id = pPreference.userId
                    username = pPreference.name
                    others = getLoggedInUserOtherInfo(pPreference)
                }
            }

            else -> null
        }
    }

    private fun getLoggedInUserOtherInfo(pPreference: BaseAppPreferences): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("BRAND_ID", "${pPreference.brand}")
            put("AW_ACCOUNT_ID", "${pPreference.accountId}")
            put("ASSET_ACCOUNT_ID", "${pPreference.accountId}")
            put("VERSION_ID", "${pPreference.appVersionCode}")
            put("VERSION_NAME", "${pPreference.appVersionCode}")
        }

    }

    @Deprecated(
        message = "To handle different Emoticons for better visibility",
        replaceWith = ReplaceWith("addBreadcrumb(message: String, icon: IconEnum? = null)")
    )
    fun addBreadcrumb(message: String) {
        Sentry.addBreadcrumb(message)
    }

    @Deprecated(
        message = "To handle different category and Emoticons for better visibility",
        replaceWith = ReplaceWith("addBreadcrumbWithCategory(message: String,sentryLevel: SentryLevel ,icon: IconEnum? = null, category :String)")
    )
    fun addBreadcrumb(message: String, icon: IconEnum? = null) {
        val icon = icon?.icon ?: ""
        Sentry.addBreadcrumb("$icon $message")

    }

    /**
     * Add the defined message with sentry levels and emoticons
     * @param message: please pass the message
     * @param icon: Pass handler defined by sentry level
     * @param sentryLevel: pass enums levels defined
     * @param category : Pass the module name and category for the logs
     */
    fun addBreadcrumbWithCategory(
        message: String,
        sentryLevel: SentryLevel? = SentryLevel.INFO,
        icon: IconEnum? = null, category: String = ""
    ) {
        Sentry.addBreadcrumb(
            createBreadcrumb(
                message, sentryLevel ?: SentryLevel.INFO,
                icon, category
            )
        )
    }

    /**
     * Add the defined message with sentry levels and additional data
     * @param message: please pass the message
     * @param icon: Pass handler defined by sentry level
     * @param sentryLevel: pass enums levels defined
     * @param category : Pass the module name and category for the logs
     * @param data : Pass mapped data to log
     */
    fun addBreadcrumbWithCategoryAndAdditionalData(
        message: String,
        sentryLevel: SentryLevel = SentryLevel.INFO,
        icon: IconEnum? = null, category: String = "",
        data: Map<String, String> = emptyMap()
    ) {
        Sentry.addBreadcrumb(
            createBreadcrumb(
                message, sentryLevel,
                icon, category, data
            )
        )
    }

    private fun createBreadcrumb(
        message: String,
        sentryLevel: SentryLevel,
        icon: IconEnum?,
        category: String,
        data: Map<String, String> = emptyMap()
    ): Breadcrumb {
        val icon = icon?.icon ?: ""
        val breadcrumb = Breadcrumb()
        // An empty category is left unset rather than stored as "".
        if (category.isNotEmpty()) {
            breadcrumb.category = category
        }
        // With no icon the message starts with a space.
        breadcrumb.message = "$icon $message"
        breadcrumb.level = sentryLevel
        data.forEach {
            breadcrumb.setData(it.key, it.value)
        }
        return breadcrumb
    }

    /**
     * Tag keys used by captureExceptionAsPerModule. The private captureMessage writes the same
     * keys as literals.
     */
    const val module = "module"
    const val feature = "feature"
    /**
     * Set the enums defining level values for handling
     */
    enum class IconEnum(val icon: String) {
        INFO("\uD83D\uDC9A"),
        DEBUG("\uD83E\uDDE1"),
        WARNING("⚠\uFE0F"),
        ERROR("❌"),
    }

}
