/*
 * Shows a Compose language settings screen and confirms a language switch before applying it. The
 * stored language code goes to LanguageSettingsContent together with two callbacks: one opens a
 * confirmation dialog when a different code is tapped, the other navigates up. Confirming saves
 * the new code through the activity-scoped shared view model, then relaunches the app after a
 * short delay. The dialog lives in a field so that only one is visible at a time and so that it is
 * dismissed when the view is destroyed.
 */
package ui.generalSettingSection.languageSetting

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.more.R
import com.nordevio.schedulingEvents.AppSharedViewModel

class LanguageSettingsFragment : Fragment() {
    /**
     * Holds the dialog currently built for this fragment, or null when there is no context or
     * after the view is destroyed.
     */
    private var confirmLanguageDialog: AlertDialog? = null
    /**
     * Scoped to the activity, so the language update reaches the view model instance shared with
     * the rest of the activity.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured once per view, so the remembered back callback below is keyed on a stable
        // controller.
        val controller = findNavController()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The click lambda is remembered with this value as a key, so it is rebuilt
                // whenever the stored code differs from the previous composition.
                val selectedLanguage = LanguagePreference.selectedLanguage
                LanguageSettingsContent(
                    selectedLanguage,
                    remember(selectedLanguage, this@LanguageSettingsFragment) {
                        { language: String ->
                            if (selectedLanguage != language) {
                                // Tapping the language already in use does nothing, for example
                                // current "en" and tapped "en" skip the dialog.
                                showLanguageConfirmationDialog(selectedLanguage, language)
                            }
                        }
                    },
                    remember(controller) { { controller.navigateUp() } }
                )
            }
        }
    }

    private fun showLanguageConfirmationDialog(currentLanguage: String, selectedLanguage: String) {
        // Repeated taps while the dialog is visible return here instead of stacking a second
        // dialog.
        if (confirmLanguageDialog?.isShowing == true) return

        val currentLanguageName = getLanguageStringResource(currentLanguage)
        val selectedLanguageName = getLanguageStringResource(selectedLanguage)
        // This local copy of the fragment's nullable context decides the branch below; without it
        // no dialog is built and show is skipped.
        val context = context
        confirmLanguageDialog = if (context != null) {
            // On confirm the choice is saved first, then the app restarts 500 ms later
            // through the application context, which stays valid after the fragment detaches.
            context.createNativeDialog(
                dialogConfig = DialogConfig(
                    title = getString(R.string.more_select_language_dialog_title),
                    description = getString(
                        R.string.more_select_language_dialog_content,
                        currentLanguageName,
                        selectedLanguageName,
                    ),
                    positiveButtonTitle = getString(R.string.more_select_language_dialog_confirm_button),
                    negativeButtonTitle = getString(R.string.more_select_language_dialog_cancel_button),
                    onPositiveClick = {
                        appSharedViewModel.updateLanguage(selectedLanguage)
                        val appContext = context.applicationContext
                        Handler(Looper.getMainLooper()).postDelayed({ triggerRebirth(appContext) }, 500)
                    },
                    onNegativeClick = { },
                )
            )
        } else {
            null
        }
        confirmLanguageDialog?.show()
    }

    private fun getLanguageStringResource(language: String): String {
        // Any unrecognised code falls back to the English label, so "fr" would appear as English
        // in the dialog text.
        return when (language) {
            Language.English.language -> getString(R.string.more_language_english)
            Language.Spanish.language -> getString(R.string.more_language_spanish)
            Language.Portuguese.language -> getString(R.string.more_language_portuguese)
            else -> getString(R.string.more_language_english)
        }
    }

    // Relaunches the app's launch activity in a fresh task and ends the current process.
    private fun triggerRebirth(context: Context) {
        val packageManager = context.packageManager
        // Without a launch intent the restart is skipped, although the new language has already
        // been saved by then.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // makeRestartActivityTask clears the existing task and starts the launch component as its
        // new root.
        context.startActivity(Intent.makeRestartActivityTask(intent.component))
        // Ends the current process so that nothing from it carries over into the relaunched
        // activity.
        Runtime.getRuntime().exit(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving its view, and clearing the field lets
        // the next view build a fresh dialog.
        confirmLanguageDialog?.dismiss()
        confirmLanguageDialog = null
    }
}
