/*
 * Hosts a Compose screen that edits widget settings held in a view model tied to this fragment,
 * loading the stored settings each time the view is built. Saving can start from the screen or
 * from the discard dialog's positive button. Either way it saves through the view model, hands the
 * settings to the hosting activity's WidgetSettingListener, shows a toast and navigates up. When
 * the state reports changes, back presses open that same dialog, and the screen can also ask for
 * it. navController is set in onCreateView, and every navigation callback depends on it.
 */
package ui.generalSettingSection.widgetSetting

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.extension.safeNavigate
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.more.R

class WidgetSettingsFragment : Fragment() {

    internal val viewModel by viewModels<WidgetSettingViewModel> { WidgetSettingViewModelFactory() }
    private var widgetSettingListener: WidgetSettingListener? = null
    private var saveChangesDialog: AlertDialog? = null

    lateinit var navController: NavController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting activity does not implement
        // WidgetSettingListener, so this fragment can only be attached to such activities.
        widgetSettingListener = context as WidgetSettingListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // It must be set before the composable content or any callback can use this lateinit
        // property, or those callbacks would throw UninitializedPropertyAccessException.
        navController = findNavController()
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle, so returning from staff
            // selection builds a fresh composition and the LaunchedEffect below runs again.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Load the stored widget settings into the view model once
                LaunchedEffect(Unit) {
                    // Unit runs this once per composition, which means again each time the view is
                    // recreated, such as after returning from staff selection. Unsaved toggles in
                    // the retained view model are kept; the staff that staff selection stored are taken.
                    val stored = AppWidgetPreference.widgetSettings
                    viewModel.onUpdateWidgetSettingState(
                        if (viewModel.state.hasChanges) viewModel.state.widgetSettings.copy(staffIds = stored.staffIds) else stored
                    )
                }
                WidgetSettingsView(
                    state = viewModel.state,
                    onNavigateUp = remember(navController) { { navController.navigateUp() } },
                    onSettingChanged = remember(viewModel) { viewModel::onSettingChange },
                    onShowPopup = ::showDiscardChangesPopup,
                    onChangesSaved = ::saveChanges,
                    widgetStaffSelectionClick = ::navigateToWidgetStaffSelection
                )
            }
        }
    }

    internal fun navigateToWidgetStaffSelection() {
        addAnalyticEvent("widgtsett_teamcal_select")
        navController.safeNavigate(
            R.id.widgetStaffSelectionFragment,
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view does not stack a second one. Passing true enables it at once, so it
        // handles back presses while the view is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Ask before leaving when there are unsaved changes
                    if (viewModel.state.hasChanges) {
                        showDiscardChangesPopup()
                    } else {
                        navController.navigateUp()
                    }
                }
            }
        )
    }

    internal fun showDiscardChangesPopup() {
        // This stops a second dialog from stacking when the popup is requested again, for example
        // by two quick back presses.
        if (saveChangesDialog?.isShowing == true) return
        // With no context, saveChangesDialog becomes null and nothing is shown. The negative
        // button leaves without saving.
        saveChangesDialog = context?.let { ctx ->
            ctx.createNativeDialog(
                DialogConfig(
                    title = getString(R.string.more_widget_save_changes_dialog_title),
                    description = getString(R.string.more_widget_save_changes_dialog_msg),
                    positiveButtonTitle = getString(R.string.more_widget_save_changes_dialog_positive_btn),
                    negativeButtonTitle = getString(R.string.more_widget_save_changes_dialog_negative_btn),
                    onPositiveClick = { saveChanges() },
                    onNegativeClick = { navController.navigateUp() }
                )
            )
        }
        saveChangesDialog?.show()
    }

    internal fun saveChanges() {
        // The listener receives viewModel.state.widgetSettings as read after viewModel.saveChanges
        // returns.
        viewModel.saveChanges()
        addAnalyticEvent("widgtsett_save_button")
        widgetSettingListener?.updateWidgetSettings(viewModel.state.widgetSettings)
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // saving.
        Toast.makeText(
            requireContext(),
            getString(R.string.more_widget_setting_save_button_result),
            Toast.LENGTH_SHORT
        ).show()
        navController.navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any open dialog is dismissed so it does not outlive the view whose navigation its
        // buttons drive. Clearing the field lets the next view create a fresh dialog.
        saveChangesDialog?.dismiss()
        saveChangesDialog = null
    }

    private fun addAnalyticEvent(eventValue: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "WIDGET_SETTINGS_SCREEN",
                event = eventValue
            )
        )
    }
}
