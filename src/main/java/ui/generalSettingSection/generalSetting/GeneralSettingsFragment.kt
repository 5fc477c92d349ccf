/*
 * Shows the general settings screen as a Compose view inside a Hilt-injected fragment. It turns
 * the screen's callbacks into navigation, analytics events, a clipboard copy and a widget prompt.
 * The hosting context is cast to WidgetSettingListener when the fragment attaches, and that
 * listener is used when the widgets item is tapped before any widget exists. The injected session
 * and version values supply the composable's flags and version text. Deeplink routes open the
 * passcode, widget and language screens, while terms and privacy is reached through a destination
 * id.
 */
package ui.generalSettingSection.generalSetting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.extension.safeNavigate
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.more.MoreSDK
import com.nordevio.more.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject
import javax.inject.Named

/**
 * The generated Hilt_GeneralSettingsFragment base fills the lateinit fields below during attach,
 * so they must not be read before onAttach.
 */
@AndroidEntryPoint(Fragment::class)
class GeneralSettingsFragment : Hilt_GeneralSettingsFragment() {

    @Inject
    @field:Named("VersionName")
    lateinit var versionName: String

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Stays null until onAttach runs, which is why it is called with a safe call.
     */
    private var widgetSettingListener : WidgetSettingListener? = null

    private fun addAnalyticEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(component = "general_settings", event = event)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement WidgetSettingListener,
        // so every host of this fragment must implement it.
        widgetSettingListener = context as WidgetSettingListener
    }

    /**
     * Records the analytics event first, then puts the version text on the clipboard under an
     * empty label.
     */
    private fun longPressOnVersionNo(versionNo: String) {
        addAnalyticEvent("sett_general_versionselect")
        val clipboard: ClipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("", versionNo)
        clipboard.setPrimaryClip(clip)
        // Android 13+ shows its own confirmation when the clipboard changes
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            context?.let {
                it.showToast(getString(R.string.more_toast_message_version_copied), Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured once and reused by the back, passcode, widget and language callbacks; the terms
        // and privacy callback looks the controller up again.
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // These reads sit inside setContent, so they run again whenever this content
                // recomposes. The HIPAA result is passed to the screen as isGuest.
                val isHipaa = sessionManager.isHipaaAccount()
                val showWidget = MoreSDK.showWidgetSettings()

                GeneralSettings(
                    onBackClick = { navController.navigateUp() },
                    onPasscodeItemClicked = {
                        addAnalyticEvent("general_passcode_select")
                        navController.navigate(
                            "more-module://applocksetting".toUri(),
                            DeeplinkAnimation.navOptions
                        )
                    },
                    onWidgetsItemClicked = {
                        if (AppWidgetPreference.isAppWidgetAdded) {
                            // The analytics event fires only on this branch. Taps made while no
                            // widget exists are not tracked.
                            addAnalyticEvent("general_widgtsett_select")
                            navController.navigate(
                                "more-module://widgetsetting".toUri(),
                                DeeplinkAnimation.navOptions
                            )
                        } else {
                            // The first tap without a widget shows the host's prompt, and every
                            // later tap only shows a toast. The flag is set before the listener is
                            // called, so it is marked as shown even when the listener is null.
                            if (!AppWidgetPreference.isFreshLoginWidgetPromptShown) {
                                AppWidgetPreference.isFreshLoginWidgetPromptShown = true
                                widgetSettingListener?.showWidgetPrompt()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.more_widget_setting_app_widget_not_available),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    },
                    onLanguageItemClicked = {
                        navController.navigate(
                            "more-module://languagesetting".toUri(),
                            DeeplinkAnimation.navOptions
                        )
                    },
                    onTermsAndPrivacyClicked = {
                        addAnalyticEvent("terms_privacy_open")
                        findNavController().safeNavigate(
                            R.id.termsAndPrivacyFragment,
                            null,
                            DeeplinkAnimation.navOptions
                        )
                    },
                    isGuest = isHipaa,
                    showWidgets = showWidget,
                    versionNo = versionName,
                    onVersionLongPressed = { longPressOnVersionNo(versionName) }
                )
            }
        }
    }
}
