/*
 * Tests the repeat options activity, which is started with a RecurringInfoJDO rule and a start
 * time in milliseconds and hosts its screens in recurring_nav_host. A preset is checked through
 * the rule passed as an argument to the detailedRepeatFragment destination. The custom editor is
 * checked through the rule put in the activity's result. The no-repeat choice is checked by
 * reopening the screen with the rule it returned. The main looper is idled after each navigating
 * click so queued fragment work runs before the destination is read.
 */
package com.obmelin.setmore.customevent.custom_recurring

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.navigation.fragment.NavHostFragment
import com.braledor.library.jdo.RecurringInfoJDO
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The repeat flow: a preset on the repeat list sets the rule from the start date, then asks for its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecurringCustomOptionsActivityTest {

    @Test
    fun weeklyPresetRepeatsOnTheStartDaysWeekdayAndAsksForTheEnd() {
        // The five-argument Calendar.set keeps the current seconds and milliseconds; only the days
        // list derived from this start is compared.
        val monday = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 14, 10, 0) }
        // The incoming rule carries only an end date, so frequency, interval and days are all left
        // for the preset to fill.
        val info = RecurringInfoJDO().apply { endDate = Calendar.getInstance().apply { set(2027, Calendar.MARCH, 14) }.time }
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", RecurringCustomOptionsActivity::class.java.name)
            .putExtra("recurringInfo", info)
            .putExtra("startDate", monday.timeInMillis)
        val activity = Robolectric.buildActivity(RecurringCustomOptionsActivity::class.java, intent).setup().get()
        // Idled after setup so the navigation host's start screen is in place before the click.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.weekly_on_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.recurring_nav_host) as NavHostFragment
        assertEquals(R.id.detailedRepeatFragment, host.navController.currentDestination?.id)
        // primaryNavigationFragment of the host is the fragment just navigated to, and its
        // arguments hold the rule the preset built.
        val rule = host.childFragmentManager.primaryNavigationFragment!!.requireArguments()
            .getSerializable("recurringInfo") as RecurringInfoJDO
        assertEquals("weekly", rule.frequency)
        assertEquals("1", rule.interval)
        // The weekly preset must give frequency weekly, interval "1" and a single day value "2",
        // taken from the start date because the incoming rule had no days.
        assertEquals(listOf("2"), rule.days)

        // Annually, too, hands its rule to the end screen.
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.annually_on_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.detailedRepeatFragment, host.navController.currentDestination?.id)
        assertEquals("yearly", (host.childFragmentManager.primaryNavigationFragment!!.requireArguments()
            .getSerializable("recurringInfo") as RecurringInfoJDO).frequency)
    }

    @Test
    fun customWeeklyRuleKeepsOnlyItsOwnDaysAfterMonthlyWasTried() {
        val wednesday = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 10, 0) }
        val info = RecurringInfoJDO().apply {
            // The stored rule already lists day "2", and after the unit changes below the list
            // must end exactly as stored.
            frequency = "weekly"; interval = "1"; days = arrayListOf("2")
            endDate = Calendar.getInstance().apply { set(2027, Calendar.MARCH, 14) }.time
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", RecurringCustomOptionsActivity::class.java.name)
            .putExtra("recurringInfo", info)
            .putExtra("startDate", wednesday.timeInMillis)
        val activity = Robolectric.buildActivity(RecurringCustomOptionsActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.custom_repeat_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Monthly, daily, then weekly again: the start date's Wednesday must not join Monday.
        for (unit in listOf(2, 0, 1)) {
            activity.findViewById<View>(R.id.repeat_frequency_layout).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // picker2 chooses the repeat unit by index; each pass saves the dialog so the custom
            // editor applies that unit before the next pass.
            dialog.findViewById<NumberPicker>(R.id.picker2).value = unit
            dialog.findViewById<View>(R.id.save).performClick()
        }
        // activity.findViewById finds the activity's own save view, which puts the rule into the
        // result intent read below.
        activity.findViewById<View>(R.id.save).performClick()
        val rule = shadowOf(activity).resultIntent.getSerializableExtra("recurringInfo") as RecurringInfoJDO
        assertEquals(listOf("2"), rule.days)
    }

    @Test
    fun noRepeatChosenIsShownChosenWhenTheScreenOpensAgainWithItsRule() {
        // A local helper that builds the screen from a given rule and idles the looper, so the
        // screen can be opened a second time with the first one's result.
        fun open(rule: RecurringInfoJDO) = Robolectric.buildActivity(RecurringCustomOptionsActivity::class.java, Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", RecurringCustomOptionsActivity::class.java.name)
            .putExtra("recurringInfo", rule).putExtra("startDate", System.currentTimeMillis())).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
        val first = open(RecurringInfoJDO().apply { frequency = "monthly"; interval = "1"; endDate = Calendar.getInstance().apply { add(Calendar.MONTH, 3) }.time })
        first.findViewById<View>(R.id.does_not_repeat_layout).performClick()
        // The rule returned after choosing no repeat is fed straight back in, so the check is that
        // this returned rule reads as no repeat when opened again.
        val again = open(shadowOf(first).resultIntent.getSerializableExtra("recurringInfo") as RecurringInfoJDO)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.does_not_repeat_selection).visibility)
        // Custom, too, opens from it.
        again.findViewById<View>(R.id.custom_repeat_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Custom must still navigate to customRepeatFragment when the incoming rule is the
        // no-repeat one.
        assertEquals(R.id.customRepeatFragment, (again.supportFragmentManager.findFragmentById(R.id.recurring_nav_host) as NavHostFragment).navController.currentDestination?.id)
    }
}
