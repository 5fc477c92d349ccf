/*
 * Holds navigation behind an AccessChecker authentication step: opening the screen commits
 * loggedIn and loginSuccess as false, and navigateAfterLogin commits both as true before moving
 * on. Which of three panels is visible follows AccessChecker's device-security check, redone on
 * every resume, and the start button hands the activity to AccessChecker.authenticate with an
 * AccessCallback. The onLogin, actionType and key extras read in onCreate then decide in
 * navigateAfterLogin whether to open the home screen or forward a copy of the launching intent to
 * a screen picked by action or type. A sign-out dialog and a route to RemoveAccountPassCode are
 * the other exits.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.obmelin.setmore.customer.ui.CreateCustomer
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew
import com.obmelin.setmore.customevent.appointment.ui.Appointment
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity
import com.obmelin.setmore.widget.WidgetSettingActivity
import com.synorix.api.exception.TokenResponseException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppHelper
import config.RemoteConfigHolder
import utils.AccessChecker
import util.NetworkUtils
import utils.LoginService

class PasscodeForHealthAccount : BaseActivity() {

    lateinit var mContext: Context
    lateinit var mPreference: SharedPreferences
    /**
     * Set only from the onLogin extra; when true, navigateAfterLogin opens home and ignores action
     * and type.
     */
    private var fromLogin = false
    /**
     * Read from the actionType extra and left null when it is absent.
     */
    private var action: String? = null
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    /**
     * Passed on as the key extra only for the staff and customer actions.
     */
    private var key: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passcode_for_health_account)

        mContext = this
        // Same private preferences file that navigateAfterLogin writes through mPreference.
        mPreference = mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        // commit writes synchronously, so both flags are false on disk before the user can
        // authenticate; they return to true only in navigateAfterLogin.
        mPreference.edit().putBoolean("loggedIn", false).commit()
        mPreference.edit().putBoolean("loginSuccess", false).commit()

        // Only a true extra changes fromLogin, so it stays false when onLogin is missing or false.
        if (intent.getBooleanExtra("onLogin", false)) {
            fromLogin = intent.getBooleanExtra("onLogin", false)
        }

        if (intent.getStringExtra("actionType") != null) {
            action = intent.extras?.getString("actionType")
        }

        if (intent.getStringExtra("key") != null) {
            key = intent.getStringExtra("key")
        }
        findViewById<TextView>(R.id.txt_signout).setOnClickListener { showLogoutDialog(this) }
        findViewById<TextView>(R.id.btn_start).setOnClickListener { verifyAccess(this) }

        // The back icon finishes without touching the flags, so they stay false.
        findViewById<AppCompatImageView>(R.id.bac_set).setOnClickListener { finish() }

        // Opens RemoveAccountPassCode with onLogin set to true; this activity is not finished
        // here.
        findViewById<TextView>(R.id.txt_removeaccount).setOnClickListener {
            val intent = Intent(mContext, RemoveAccountPassCode::class.java)
            intent.putExtra("onLogin", true)
            startActivity(intent)
        }
    }

    /**
     * Rechecking on each resume updates the panels when the user returns after changing device
     * security.
     */
    override fun onResume() {
        super.onResume()
        if (AccessChecker().isDeviceSecure(mContext)) {
            updateVisibility("disabled")
        } else {
            updateVisibility("not_active")
        }
    }

    /**
     * Each known state shows exactly one of the three layouts and hides the other two; any other
     * string changes nothing. A secure device maps to "disabled", which shows the header layout;
     * otherwise "not_active" shows raysetpassharray.
     */
    fun updateVisibility(state: String) {
        when (state) {
            "not_active" -> {
                findViewById<RelativeLayout>(R.id.rel_layout_header).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.raysetpassharray).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.relsetpassharray).visibility = View.GONE
            }
            "enabled" -> {
                findViewById<RelativeLayout>(R.id.rel_layout_header).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.raysetpassharray).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relsetpassharray).visibility = View.VISIBLE
            }
            "disabled" -> {
                findViewById<RelativeLayout>(R.id.rel_layout_header).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.raysetpassharray).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relsetpassharray).visibility = View.GONE
            }
        }
    }

    /**
     * Revokes the token given as the first argument on a background thread, so at least one
     * argument is required; nothing is attempted without a network, and a TokenResponseException
     * is printed rather than thrown.
     */
    inner class RevokeTokenTask : AsyncTask<String, Any?, Any?>() {
        private var tokenRevoked = false

        override fun doInBackground(vararg token: String): Any? {
            try {
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    // The result is kept in tokenRevoked; doInBackground itself always returns
                    // null.
                    tokenRevoked = LoginService().revokeToken(mContext, token[0])
                }
            } catch (e: TokenResponseException) {
                e.printStackTrace()
            }
            return null
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Creates a new AccessChecker and AccessCallback on each call.
         */
        @JvmStatic
        fun verifyAccess(activity: PasscodeForHealthAccount) {
            val preference = AccessChecker()
            preference.authenticate(activity, AccessCallback(activity))
        }

        /**
         * Builds the shared pause_dialog as a non-cancelable prompt whose ids do not match their
         * roles: dialog_ok shows no, while dialog_third_cancel and dialog_first_close both show
         * logout. The pause tab signs out through SignoutClass and closes the dialog; the resume
         * tab only closes it. An exception while building it is printed and no dialog appears.
         */
        @JvmStatic
        fun showLogoutDialog(activity: PasscodeForHealthAccount) {

            val bodyText =activity.remoteConfig.getString("confirm_logout")
            val cancelText =activity.remoteConfig.getString("no")
            val okText =activity.remoteConfig.getString("logout")
            try {
                val dialog = Dialog(activity.mContext, R.style.PauseDialog)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.pause_dialog)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                val window = dialog.window
                window!!.setGravity(Gravity.CENTER)
                // Width is 85% of the decor view, e.g. 1080px gives 918px; height wraps the
                // content.
                window.setLayout(
                    (activity.window.peekDecorView().width * 0.85).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val body = dialog.findViewById<TextView>(R.id.dialog_second_title)
                val cancel = dialog.findViewById<TextView>(R.id.dialog_ok)
                val ok = dialog.findViewById<TextView>(R.id.dialog_third_cancel)
                val txtlogout = dialog.findViewById<TextView>(R.id.dialog_first_close)
                val logout = dialog.findViewById<LinearLayout>(R.id.pause_tab)
                val resume = dialog.findViewById<LinearLayout>(R.id.resume_tab)

                body.text = bodyText
                cancel.text = cancelText
                ok.text = okText
                txtlogout.text =activity.remoteConfig.getString("logout")

                logout.setOnClickListener {
                    SignoutClass(activity).signOut()
                    dialog.dismiss()
                }
                resume.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }catch (e: Exception){
                e.printStackTrace()
            }

        }

        /**
         * Both flags are committed as true before any navigation, and each branch finishes this
         * activity after starting the next one so this screen leaves the back stack.
         */
        @JvmStatic
        fun navigateAfterLogin(account: PasscodeForHealthAccount) {
            val HOME_ACTIVITY = BottomNavigationFragmentActivity::class.java
            account.mPreference.edit().putBoolean("loggedIn", true).commit()
            account.mPreference.edit().putBoolean("loginSuccess", true).commit()
            if (account.fromLogin) {
                val string = account.intent
                val newIntent = AppHelper().copyIntent(string)

                // The home target depends on orientation, using the landscape variant when
                // isLandscapeMode is true; every branch below that falls back to home repeats this
                // check.
                if (account.isLandscapeMode()) {
                    newIntent.setClass(account, BottomNavigationFragmentActivityLandscape::class.java)
                } else {
                    newIntent.setClass(account, HOME_ACTIVITY)
                }
                account.startActivity(newIntent)

                account.overridePendingTransition(R.anim.blow_in, R.anim.fade_out)
                account.finish()
            } else {
                // Unlike the fromLogin path, this copy is retargeted to a screen picked from
                // action, then type, then home.
                val intent = AppHelper().copyIntent(account.intent)
                // Actions are matched in this order. Some are compared exactly with ==, others
                // ignoring case. A null action matches none of them, because == and the nullable
                // equals both return false. Home is opened when nothing matches and there is
                // no "type" extra.
                if (account.action == "launchAppt") {
                    if (account.isLandscapeMode()) {
                        intent.setClass(account, BottomNavigationFragmentActivityLandscape::class.java)
                    } else {
                        intent.setClass(account, HOME_ACTIVITY)
                    }
                    // Rewrites any case variant of the sentFrom value, e.g. notification, to
                    // exactly Notification; other values are not rewritten.
                    if (account.intent.getStringExtra("sentFrom") != null &&
                        account.intent.getStringExtra("sentFrom").equals("Notification", true)
                    ) {
                        intent.putExtra("sentFrom", "Notification")
                    }
                } else if (account.action == "launchSetting") {
                    intent.setClass(account, PasscodeSetting::class.java)
                } else if (account.action.equals("launchSlotBlocker", true)) {
                    intent.setClass(account, EventActivity::class.java)
                } else if (account.action.equals("launchCustomevent", true)) {
                    intent.setClass(account, EventActivity::class.java)
                } else if (account.action == "launchCreateAppt") {
                    intent.setClass(account, Appointment::class.java)
                } else if (account.action == "launchWidgetSetting") {
                    intent.setClass(account, WidgetSettingActivity::class.java)
                } else if (account.action == "launchCreateSession") {
                    intent.setClass(account, CreateSessionAppointmentActivity::class.java)
                } else if (account.action.equals("staff", true)) {
                    // The key extra may be null if the launching intent had none.
                    intent.setClass(account, StaffDetailAcitivityNew::class.java)
                    intent.putExtra("key", account.key)
                } else if (account.action == "launchCreateCustomer") {
                    intent.setClass(account, CreateCustomer::class.java)
                } else if (account.action == "launchExternalEvent") {
                    intent.setClass(account, ExternalEventActivity::class.java)
                } else if (account.action == "launchEvent") {
                    intent.setClass(account, EventActivity::class.java)
                } else if (account.action.equals("customer", true)) {
                    intent.setClass(account, CustomerDetailActivtiyNew::class.java)
                    intent.putExtra("key", account.key)
                } else if (account.intent.hasExtra("type")) {
                    when (account.intent.getStringExtra("type")) {
                        "appt" -> intent.setClass(account, Appointment::class.java)
                        "customer" -> intent.setClass(account, CustomerDetailActivtiyNew::class.java)
                        "staff" -> intent.setClass(account, StaffDetailAcitivityNew::class.java)
                        else -> {
                            if (account.isLandscapeMode()) {
                                intent.setClass(account, BottomNavigationFragmentActivityLandscape::class.java)
                            } else {
                                intent.setClass(account, HOME_ACTIVITY)
                            }
                        }
                    }
                } else {
                    if (account.isLandscapeMode()) {
                        intent.setClass(account, BottomNavigationFragmentActivityLandscape::class.java)
                    } else {
                        intent.setClass(account, HOME_ACTIVITY)
                    }
                }
                account.startActivity(intent)
                account.finish()
            }
        }
    }
}
