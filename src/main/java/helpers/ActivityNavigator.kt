package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.util.GlobalVariables

/**
 * The plan of the signed-in account, as the login stored it, and the way to the premium upgrade
 * screen of the legacy app.
 */
object ActivityNavigator {

    private const val UPGRADE_SCREEN =
        "com.obmelin.setmore.premiumupgrade.ui.AccountUpgradePremiumActivityNewDesign"

    private fun prefs() = ApplicationContext.getContext()
        .getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    /**
     * How many staff the account's plan allows: the plan staff limit the login stored, or one
     * when none is stored.
     */
    @JvmStatic
    fun getAllowedStaffCount(): Int =
        prefs().getString(GlobalVariables.SM_PLAN_STAFF_LIMIT, "")?.trim()?.toIntOrNull() ?: 1

    /**
     * Opens the premium upgrade screen on the feature page loadFrom, naming the view it is opened
     * from.
     */
    @JvmStatic
    fun navigate(activity: Activity, loadFrom: Int, launchFromView: String) {
        val intent = Intent().setClassName(activity, UPGRADE_SCREEN)
        intent.putExtra("loadFrom", loadFrom)
        intent.putExtra("launchFromView", launchFromView)
        activity.startActivity(intent)
    }

    fun openSubscription(activity: Activity, loadFrom: Int, launchFromView: String) =
        navigate(activity, loadFrom, launchFromView)

    @JvmStatic
    fun openSubscriptionPage(activity: Activity, launchFromView: String) =
        navigate(activity, 0, launchFromView)

    // The settings screen's calendar-sync rows need a paid plan.

    /** Whether the account has a paid plan: one is stored and it is not a free one. */
    @JvmStatic
    fun isSubscribed(): Boolean = isPaidPlan()

    @JvmStatic
    fun openSubscriptionPage(activity: Activity, loadFrom: Int, launchFromView: String) =
        navigate(activity, loadFrom, launchFromView)

    // The payments screen's plan check and way to the upgrade.

    /** Whether the account is on a paid plan (UserSession.isPaidUser). */
    @JvmStatic
    fun isPaidPlan(): Boolean = session.UserSession.getInstance(ApplicationContext.getContext()).isPaidUser()

    @JvmStatic
    fun openUpgrade(activity: Activity, loadFrom: Int, launchFromView: String) =
        navigate(activity, loadFrom, launchFromView)

    // Teleport video meetings for classes are an add-on bought apart from the plan.

    /** Whether the teleport add-on is bought ("teleportUnlocked"); nothing here sets it, so it stays locked. */
    @JvmStatic
    fun isTeleportUnlocked(): Boolean = prefs().getBoolean("teleportUnlocked", false)

    // The plan details screen's header and access row.

    /** The plan's name as the login stored it ("freePlan_v3", a premium plan's id ...). */
    @JvmStatic
    fun planTitle(): String = prefs().getString(GlobalVariables.SM_PLAN_TYPE, "") ?: ""

    /** The plan's staff allowance, as the header shows it. */
    @JvmStatic
    fun planDetail(): String = getAllowedStaffCount().toString()

    /** Whether the staff-access row's icon shows: only a paid plan has staff access. */
    @JvmStatic
    fun isAccessShown(): Boolean = isSubscribed()

    // The upgrade screen's default plan tab.

    /** Whether the stored plan is a Pro plan (its id names "pro"). */
    @JvmStatic
    fun isProUser(): Boolean = planTitle().contains("pro", ignoreCase = true)

    // The upgrade screen's staff limit (the staff limit screen is the remove staff screen).

    private const val STAFF_LIMIT_SCREEN = "com.obmelin.setmore.ui.RemoveStaffActivity"

    /**
     * Whether the account keeps more staff than its plan allows (its default staff member not
     * counted), as the remove staff screen counts them.
     */
    @JvmStatic
    fun isStaffLimitReached(): Boolean {
        var staff = data.ContactRepository.getInstance(ApplicationContext.getContext()).staffCount
        if (session.UserSession.getInstance(ApplicationContext.getContext()).isDefaultStaffAccount) staff -= 1
        return staff > getAllowedStaffCount()
    }

    /**
     * Opens the staff limit screen when the account keeps more staff than its plan allows, and
     * tells whether it did; launchFromView goes with it as "purchase_source", and the screen can
     * be closed (the purchase was only being chosen).
     */
    @JvmStatic
    fun launchIfNeeded(activity: Activity, launchFromView: String): Boolean {
        if (!isStaffLimitReached()) return false
        val intent = Intent().setClassName(activity, STAFF_LIMIT_SCREEN)
        intent.putExtra("purchase_source", launchFromView)
        intent.putExtra("show_close_button", true)
        activity.startActivity(intent)
        return true
    }
    // The home screen's upgrade prompt.

    /**
     * Whether the plan went down to the free plan: the last sync's plan ("PlanName") is a free one
     * while the plan the login stored is still a paid one.
     */
    @JvmStatic
    fun isPlanDowngraded(): Boolean =
        (prefs().getString("PlanName", "") ?: "").contains("free", ignoreCase = true) && isPaidPlan()

    /** Whether the account is on the solo plan (its plan type names it). */
    @JvmStatic
    fun isSoloPlan(): Boolean = planTitle().contains("solo", ignoreCase = true)

    // The phone-book import's staff limit message.

    /** Whether the plan allows a single staff member. */
    @JvmStatic
    fun hasStaffLimitOfOne(): Boolean = getAllowedStaffCount() == 1
}
