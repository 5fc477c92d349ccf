package com.obmelin.setmore.accountdeletion.view

import common.AppHelper
import base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.mvp.view.CreateAccountSelectLoginTypeActivity
import com.obmelin.setmore.ui.LoginActivity

/**
 * Confirmation screen after the account is deleted. Continue opens the account-type selection
 * screen and back opens the login screen.
 */
class AccountDeletedConfirmation : BaseActivity() {

    /**
     * Lateinit var holds the activity context.
     */
    lateinit var context: Context

    /**
     * Called when the activity is first created.
     * This is where you should do all of your normal static set up.
     * It will be called every time the activity is created.
     *
     * @param savedInstanceState Bundle containing the activity's previous state, if any.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.account_successfully_deleted)

        // Must be set before any click can reach onContinueClicked, which reads this lateinit
        // field. Reading it earlier throws UninitializedPropertyAccessException.
        context = this

        findViewById<TextView>(R.id.want_to_de).setOnClickListener { onContinueClicked() }
    }

    /**
     * Handles the event when the user clicks continue button.
     * Hides the keyboard and navigates to the sign-up screen.
     */
    fun onContinueClicked() {
        AppHelper(context).hideKeyboard()
        navigateTo("signup")
    }

    /**
     * Navigates to the login screen or to the sign-up screen.
     */
    private fun navigateTo(login: String) {
        AppHelper(context).hideKeyboard()
        // Only the exact string "LoginActivity" opens login. Any other value, such as "signup",
        // opens account-type selection.
        if (login == "LoginActivity") {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            startActivity(Intent(this, CreateAccountSelectLoginTypeActivity::class.java))
        }
        // Called after startActivity so the slide animation applies to that start.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
    /**
     * Handles the back button press event.
     * Calls the superclass's onBackPressed method and navigates to the login screen.
     */
    override fun onBackPressed() {
        // The superclass back handling runs first, and then the login screen is started.
        super.onBackPressed()
        navigateTo("LoginActivity")
    }
}
