/*
 * Gates entry behind AccessChecker authentication, then forwards the launching intent to a
 * destination screen. onCreate records the actionType and key extras and starts authentication;
 * only onAuthenticated moves on, while errors and cancellation leave this screen in place.
 * openTargetActivity copies the original intent, so every extra carries over, picks the
 * destination class from the action and then from a "type" extra, starts it and finishes. Pressing
 * back, or a second gain of window focus, runs DialogHelper.exitScreen instead.
 */
package com.obmelin.setmore.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.obmelin.setmore.R
import com.obmelin.setmore.customer.ui.CreateCustomer
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew
import com.obmelin.setmore.customevent.appointment.ui.Appointment
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity
import com.obmelin.setmore.widget.WidgetSettingActivity
import dialogs.DialogHelper
import common.AppHelper
import utils.AccessChecker

class HealthAccountAuthenticationActivity : AppCompatActivity() {

  /**
   * Null when the actionType extra is absent; every == and equals(..., true) test below is then
   * false, so routing falls to the type extra or the default.
   */
  private var action : String? = null
  /**
   * Forwarded only to the staff and customer destinations.
   */
  private var extraKey : String? = null

  override fun onBackPressed() {
    super.onBackPressed()
    exitActivity()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.enable_activity_layout)

    if (intent.hasExtra("onLogin")){
      intent.getBooleanExtra("onLogin",false)
    }
    if (intent.hasExtra("actionType")){
      val bundle = intent.extras
      action = bundle?.getString("actionType")
    }
    if (intent.hasExtra("key")){
      extraKey = intent.getStringExtra("key")
    }

    // openTargetActivity runs only after a successful authentication; the empty error and cancel
    // callbacks leave the screen open.
    AccessChecker().authenticate(this, object : AccessChecker.Callback {
      override fun onAuthenticated() {
        openTargetActivity()
      }
      override fun onError(errorCode: Int, errorMsg : String) {
      }
      override fun onCancelled() {
      }
    })
  }

  /**
   * Some actions match with case ignored and others exactly: actionType "STAFF" opens
   * StaffDetailAcitivityNew with the key, but "LaunchAppt" matches no branch and falls through to
   * the type or default route.
   */
  fun openTargetActivity(){
    val intent = AppHelper().copyIntent(getIntent())
    if (action == "launchAppt"){
      intent.setClass(this, BottomNavigationFragmentActivity::class.java)
      // The sentFrom extra is put again as "Notification" only when it already equals that value
      // with case ignored, which normalises its casing.
      if (getIntent().getStringExtra("sentFrom") != null &&
        getIntent().getStringExtra("sentFrom").equals("Notification", true)){
        intent.putExtra("sentFrom", "Notification")
      }
    }
    else if (action == "launchSetting"){
      intent.setClass(this, PasscodeSetting::class.java)
    }
    else if (action.equals("launchSlotBlocker",true)){
      intent.setClass(this, EventActivity::class.java)
    }
    else if (action.equals("launchCustomevent",true)){
      intent.setClass(this, EventActivity::class.java)
    }
    else if (action == "launchCreateAppt"){
      intent.setClass(this, Appointment::class.java)
    }
    else if (action == "launchWidgetSetting"){
      intent.setClass(this, WidgetSettingActivity::class.java)
    }
    else if (action == "launchCreateSession"){
      intent.setClass(this, CreateSessionAppointmentActivity::class.java)
    }
    else if (action.equals("staff",true)){
      intent.setClass(this, StaffDetailAcitivityNew::class.java)
      intent.putExtra("key",extraKey)
    }
    else if (action == "launchCreateCustomer"){
      intent.setClass(this, CreateCustomer::class.java)
    }
    else if(action == "launchExternalEvent"){
      intent.setClass(this, ExternalEventActivity::class.java)
    }
    else if(action == "launchEvent"){
      intent.setClass(this, EventActivity::class.java)
    }else if (action.equals("customer",true)){
      intent.setClass(this, CustomerDetailActivtiyNew::class.java)
      intent.putExtra("key",extraKey)
    }
    else if (getIntent().hasExtra("type")){
      when (getIntent().getStringExtra("type")) {
        "appt" -> {
          intent.setClass(this, Appointment::class.java)
        }
        "staff" -> {
          intent.setClass(this, StaffDetailAcitivityNew::class.java)
        }
        "customer" -> {

          intent.setClass(this, CustomerDetailActivtiyNew::class.java)
        }
        else -> {
          intent.setClass(this, BottomNavigationFragmentActivity::class.java)
        }
      }


    }
    else {
      intent.setClass(this, BottomNavigationFragmentActivity::class.java)
    }

    // Finishing after the start removes this gate from the back stack.
    startActivity(intent)
    finish()
  }

  /**
   * Counts focus gains: the first is the initial display, and every later gain calls exitActivity.
   */
  private var resumeCount = 0
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (hasFocus) {
      resumeCount++
      if (resumeCount > 1) {
        exitActivity();
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Resets the counter when the activity is destroyed.
    resumeCount = 0
  }

   /**
    * The back key is consumed here and only calls exitActivity; this path makes no finish call.
    */
   override fun onKeyDown(keyCode :Int, event : KeyEvent?) : Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitActivity()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  private fun exitActivity() {
    DialogHelper().exitScreen(this)
  }

}
