/*
 * Checks, under Robolectric, that each enableLock call on a PassCodeSettingViewModel flips the
 * app-lock flag stored in AndroidCommonPreference. The view model's own isAppLockEnable follows
 * the same flip, and its isChanged is set.
 */
package ui.generalSettingSection.passcode

import com.nordevio.androidcommons.preference.AndroidCommonPreference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** App passcode: the switch stores the lock flag the app reads at start, and flags the change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PassCodeSettingViewModelTest {

    @Before
    fun setUp() {
        AndroidCommonPreference.init(RuntimeEnvironment.getApplication())
        // Sets the stored flag to false so that the factory below starts from a known value,
        // whatever an earlier test left there.
        AndroidCommonPreference.isAppLockEnabled = false
    }

    @Test
    fun eachToggleFlipsTheStoredLockAndMarksTheScreenChanged() {
        val viewModel = PassCodeSettingViewModel.ViewModelFactory(AndroidCommonPreference.isAppLockEnabled)
            .create(PassCodeSettingViewModel::class.java)
        assertFalse(viewModel.isChanged.value)

        viewModel.enableLock()
        assertTrue(AndroidCommonPreference.isAppLockEnabled)
        assertTrue(viewModel.isAppLockEnable.value)
        assertTrue(viewModel.isChanged.value)

        // A second call turns the lock back off, so enableLock toggles the flag rather than only
        // setting it.
        viewModel.enableLock()
        assertFalse(AndroidCommonPreference.isAppLockEnabled)
        assertFalse(viewModel.isAppLockEnable.value)
    }
}
