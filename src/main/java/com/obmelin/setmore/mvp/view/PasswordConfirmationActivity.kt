/*
 * Asks a returning user to confirm their identity. The title is built from remote config strings
 * and the user name passed in the intent. The "isSocialLogin" extra decides which layout appears.
 * Social login shows the Facebook and Google buttons. Otherwise the manual layout appears, with
 * the email filled in and an empty password field. A text watcher keeps the password property
 * equal to the trimmed field text and shows the clear icon whenever the field has content. Clicks
 * go to listener classes that receive this activity, and the presenter calls back through the
 * progress, error and change-password methods. The back key opens an exit dialog instead of
 * closing the screen.
 */
package com.obmelin.setmore.mvp.view

import activation.ActivationStepListener

import config.RemoteConfigHolder

import base.BaseActivity

import contracts.PasswordConfirmationPresenter
import contracts.PasswordConfirmationView

import presenters.PasswordConfirmationPresenterImpl

import listeners.ActivityClickListener

import listeners.BackButtonListener
import listeners.SaveClickListener

import util.BroadcastHelper

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.obmelin.setmore.R
import com.obmelin.setmore.ui.PassCode

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import utils.ViewUtils

import clicks.BackClickListener
import clicks.ClickActionListener

class PasswordConfirmationActivity : BaseActivity(), PasswordConfirmationView {
    lateinit var mContext: Context
    lateinit var mPresenter:PasswordConfirmationPresenter
    lateinit var lProgressDialog:Dialog
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var mPasswordTransformationMethod: PasswordTransformationMethod
    /**
     * Must arrive in the "userName" extra. onCreate always reads it when building the title, and
     * an unset lateinit property throws. mUserEmailId is read only in the manual branch.
     */
    lateinit var mUserName:String
    lateinit var mUserEmailId:String
    /**
     * Holds the trimmed password text. It is "" whenever the field is empty.
     */
    lateinit var password:String
    /**
     * This stays false unless the intent explicitly carries "isSocialLogin".
     */
    private var socialLogin:Boolean = false
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    companion object {
        const val DEFAULT_CODE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_password_confirmation)
        mContext = this@PasswordConfirmationActivity
        val preferences: SharedPreferences = mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        mPresenter = PasswordConfirmationPresenterImpl(mContext,this)
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        mPasswordTransformationMethod  = PasswordTransformationMethod();
        if(intent.hasExtra("isSocialLogin")){
            socialLogin = intent.getBooleanExtra("isSocialLogin",false)
        }

        if(intent.hasExtra("userName")){
            // The !! throws if the extra key is present but its value is null.
            mUserName = intent.getStringExtra("userName")!!
        }
        if(intent.hasExtra("userEmailId")){
            mUserEmailId = intent.getStringExtra("userEmailId")!!
        }
        // For example, remote strings "A" and "B" and the name "N" give the title "A N? B".
        val title = mFirebaseRemoteConfig.getString("is_that_you_text") + " " +
                mUserName + "? " +
                mFirebaseRemoteConfig.getString("verification_note")
        // Set here so the property has a value on both branches, including the social one.
        password = ""
        (getCachedView(R.id.user_email_id) as TextView).text = title
        (getCachedView(R.id.verify_your_identity) as TextView).text = mFirebaseRemoteConfig.getString("verify_your_identity")
        (getCachedView(R.id.fb_login_text) as TextView).text = mFirebaseRemoteConfig.getString("continue_with_facebook")
        (getCachedView(R.id.google_login_text) as TextView).text = mFirebaseRemoteConfig.getString("continue_with_google")
            // Exactly one of the two layouts ends up visible.
            if(socialLogin){
                (getCachedView(R.id.manual_auth_layout) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.social_auth_layout) as LinearLayout).visibility = View.VISIBLE
            }else{
                (getCachedView(R.id.social_auth_layout) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.manual_auth_layout) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.pc_email) as EditText).setText(mUserEmailId)
            (getCachedView(R.id.pc_password) as EditText).setText("")
            password = ""
        }
        (getCachedView(R.id.pc_password) as EditText).addTextChangedListener(textWatcher)
        (getCachedView(R.id.pc_password) as EditText).setTransformationMethod(mPasswordTransformationMethod)
        (getCachedView(R.id.forgot_password) as TextView).setOnClickListener(ActivationStepListener(this, 4))
        (getCachedView(R.id.pc_login_button) as TextView).setOnClickListener(ActivityClickListener(this, 7))
        (getCachedView(R.id.fblayout) as RelativeLayout).setOnClickListener(BackClickListener(this, 6))
        (getCachedView(R.id.gpluslayout) as RelativeLayout).setOnClickListener(ClickActionListener(this, 5))
        (getCachedView(R.id.pc_image_close) as AppCompatImageView).setOnClickListener { (getCachedView(R.id.pc_password) as EditText).setText("") }
        (getCachedView(R.id.pc_toggle_password) as AppCompatImageView).setOnClickListener(BackButtonListener(this, 5))
        (getCachedView(R.id.icon_back) as AppCompatImageView).setOnClickListener(SaveClickListener(this, 5))

    }
    /**
     * Opens PassCode with actionType "changePassword" and finishes this screen, so pressing back
     * does not return to it.
     */
    override fun openChangePassword(){
        val intent = Intent(this, PassCode::class.java)
        intent.putExtra("actionType", "changePassword")
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }
    override fun showProgressDialog() {
        // The dialog is kept for dismissProgressDialog, which must only run after this method has
        // assigned it.
        lProgressDialog = ViewUtils().displayProgressDialog(mFirebaseRemoteConfig.getString("please_wait"), mContext)

    }

    override fun dismissProgressDialog() {
        if (lProgressDialog != null && lProgressDialog.isShowing) {
            lProgressDialog.dismiss()
        }

    }

    override fun showErrorMessage(message: String?) {
        ViewUtils().showDialog(message,"failure", this, "")
    }
    /**
     * This is initialised when the activity is constructed, before onCreate registers it on the
     * password field.
     */
    private val  textWatcher:TextWatcher  = object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // For example, "  abc " stores "abc". A field holding only spaces still counts as
            // non-empty, so the clear icon shows even though password becomes "".
            if (BroadcastHelper.textLength(getCachedView(R.id.pc_password) as EditText) > 0) {
                password = (getCachedView(R.id.pc_password) as EditText).getText().toString().trim()
                (getCachedView(R.id.pc_image_close) as AppCompatImageView).setVisibility(View.VISIBLE)
            }else{
                password = ""
                (getCachedView(R.id.pc_image_close) as AppCompatImageView).setVisibility(View.GONE)
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Views that are not found are never stored, so those ids are searched again on each call.
     */
    private fun getCachedView(id:Int):View?{
        return viewCache[id] ?: findViewById<View>(id)?.also{viewCache[id] = it}
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default close never happens. Every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().showExitDialog(this@PasswordConfirmationActivity)
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
