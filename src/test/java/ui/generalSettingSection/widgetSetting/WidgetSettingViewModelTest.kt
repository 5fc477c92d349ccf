/*
 * Checks, under Robolectric, how WidgetSettingViewModel handles edits and the team calendar
 * selection. An edit only marks the state as changed until saveChanges writes it to
 * AppWidgetPreference and clears hasChanges. Whether the selection is shown depends on the access
 * type and account id held in MoreAppPreferences.
 */
package ui.generalSettingSection.widgetSetting

import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.more.utils.MoreAppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Widget settings: edits stay pending until saved; team calendars are offered only to whom they apply. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetSettingViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppWidgetPreference.init(app)
        MoreAppPreferences.init(app)
        MoreAppPreferences.accountId = "ACC1"
        // An owner on an ordinary account id is the case in which the team calendar selection is
        // shown, as the first check of the second test confirms.
        MoreAppPreferences.accessType = AccessType.OWNER
    }

    @Test
    fun anEditIsPendingUntilSavedThenStored() {
        val viewModel = WidgetSettingViewModel()
        assertFalse(viewModel.state.hasChanges)

        viewModel.onSettingChange(
            viewModel.state.withUpdatedSettings { copy(showEvent = false, staffIds = setOf("s1")) }
        )
        assertTrue(viewModel.state.hasChanges)
        // The stored settings still equal a default WidgetSettingJDO, so the edit lives only in
        // the view model's state until it is saved.
        assertEquals(WidgetSettingJDO(), AppWidgetPreference.widgetSettings)

        viewModel.saveChanges()
        assertEquals(WidgetSettingJDO(showEvent = false, staffIds = setOf("s1")), AppWidgetPreference.widgetSettings)
        assertFalse(viewModel.state.hasChanges)
    }

    @Test
    fun teamCalendarsAreHiddenFromStaffAndFromTheSen42Account() {
        assertTrue(WidgetSettingViewModel().state.showTeamCalendarSelection)

        // Each check builds a new view model, because the access type and account id are read when
        // the state is made.
        MoreAppPreferences.accessType = AccessType.STAFF
        assertFalse(WidgetSettingViewModel().state.showTeamCalendarSelection)

        MoreAppPreferences.accessType = AccessType.ADMIN
        MoreAppPreferences.accountId = "sen42"
        // An admin is refused the selection when the account id is sen42, so the account id check
        // applies whatever the access type.
        assertFalse(WidgetSettingViewModel().state.showTeamCalendarSelection)
    }
}
