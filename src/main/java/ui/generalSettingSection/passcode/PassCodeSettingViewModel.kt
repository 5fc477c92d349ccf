/*
 * Keeps the on/off state of an app lock setting for a Compose screen, seeded from a Boolean handed
 * in through the nested factory. A single action, enableLock, flips the persisted preference,
 * copies the stored value back into observable state, logs an analytics event with the new status
 * and raises a change flag the screen reacts to.
 */
package ui.generalSettingSection.passcode

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.more.common.firebase.MoreFirebaseAnalyticsEventLabel

class PassCodeSettingViewModel(preferencesIsAppLockEnabled: Boolean) : ViewModel() {

    private val _isAppLockEnable: MutableState<Boolean> = mutableStateOf(preferencesIsAppLockEnabled)
    val isAppLockEnable: State<Boolean> = _isAppLockEnable

    private val _isChanged: MutableState<Boolean> = mutableStateOf(false)
    val isChanged: State<Boolean> = _isChanged

    fun enableLock() {
        // The new value is the inverse of the UI state, not of the preference, and the state is
        // then read back from the preference so both hold the stored value.
        AndroidCommonPreference.isAppLockEnabled = !isAppLockEnable.value
        _isAppLockEnable.value = AndroidCommonPreference.isAppLockEnabled
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "general_settings",
                event = MoreFirebaseAnalyticsEventLabel.getPasscodeSwitchStatus(AndroidCommonPreference.isAppLockEnabled)
            )
        )
        // Nothing in this class resets the flag, so once any toggle happens it stays true for the
        // view model's lifetime.
        _isChanged.value = true
    }


    /**
     * Ignores modelClass and always builds this view model from the Boolean captured at
     * construction; the unchecked cast relies on callers only requesting this type.
     */
    class ViewModelFactory(private val isLockEnabled: Boolean) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PassCodeSettingViewModel(isLockEnabled) as T
        }
    }

}
