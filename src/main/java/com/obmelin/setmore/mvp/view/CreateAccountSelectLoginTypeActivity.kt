/*
 * Lets a new user choose how to sign up. The Facebook and Google entries both open
 * CreateUserIntroHoriActivity, and they differ only in which provider flag they set. The email
 * entry opens CreateAccountActivity with "signInPage" set. Each choice starts the next screen,
 * plays a slide animation and finishes this screen, so pressing back does not return here. Session
 * recording is started when the screen opens, and the back button's behaviour comes from
 * AccessSelectorClickListener.
 */
package com.obmelin.setmore.mvp.view

import base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obmelin.setmore.R

import com.smartlook.sdk.smartlook.Smartlook

import com.obmelin.setmore.ui.CreateAccountActivity
import listeners.AccessSelectorClickListener

class CreateAccountSelectLoginTypeActivity : BaseActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var context: Context
    lateinit var mFacebookSignUp: RelativeLayout
    lateinit var mGoogleSignUp: RelativeLayout
    lateinit var mEmailSignUp: TextView
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * The layout must provide every id looked up below. findViewById assigns them to lateinit
     * fields, and the casts fail if a view is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_selectlogintype)
        context = this@CreateAccountSelectLoginTypeActivity
        mFacebookSignUp = findViewById(R.id.fblayout)
        mGoogleSignUp = findViewById(R.id.gpluslayout)
        mEmailSignUp = findViewById(R.id.signup)
        // The check prevents recording from being started again when it is already running.
        if (!Smartlook.isRecording()) {
            Smartlook.startRecording()
        }

        // Sets "isFBLogin" along with the same intro, referral and deeplink extras that the Google
        // handler sends.
        mFacebookSignUp.setOnClickListener {
            val intentSignup =
                Intent(this@CreateAccountSelectLoginTypeActivity, CreateUserIntroHoriActivity::class.java)
            intentSignup.putExtra("isFBLogin", true)
            intentSignup.putExtra("signUPIntro", true)
            intentSignup.putExtra("fromRefferal", "FROM_LOGIN")
            intentSignup.putExtra("isDeeplink", false)
            startActivity(intentSignup)
            // This must come right after startActivity so the slide animation applies to that
            // transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
        mGoogleSignUp.setOnClickListener {
            val intentSignup =
                Intent(this@CreateAccountSelectLoginTypeActivity, CreateUserIntroHoriActivity::class.java)
            intentSignup.putExtra("isGoogleLogin", true)
            intentSignup.putExtra("signUPIntro", true)
            intentSignup.putExtra("fromRefferal", "FROM_LOGIN")
            intentSignup.putExtra("isDeeplink", false)
            startActivity(intentSignup)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
        // The email path opens a different screen and sets only "signInPage" and "isDeeplink".
        mEmailSignUp.setOnClickListener {
            val intent =
                Intent(this@CreateAccountSelectLoginTypeActivity, CreateAccountActivity::class.java)
            intent.putExtra("signInPage", true)
            intent.putExtra("isDeeplink", false)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }

        (getCachedView(R.id.createAccount_backbutton) as ImageView).isClickable =
            true
        (getCachedView(R.id.createAccount_backbutton) as ImageView).setOnClickListener(
            AccessSelectorClickListener(
                this, 6
            )
        )

    }

    /**
     * Stores only views that were found. The caller casts the result, which throws if the id is
     * absent.
     */
    private fun getCachedView(id:Int):View?{
        return viewCache[id] ?: findViewById<View>(id)?.also{
            viewCache[id] = it
        }
    }
}
