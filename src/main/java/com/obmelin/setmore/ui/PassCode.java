/*
 * Shows a four-digit keypad that either sets a new passcode or checks the stored one before
 * opening another screen. The launching intent's actionType picks the mode. "changePassword" asks
 * for the code twice and, when both entries match, stores it under "passcode" in shared
 * preferences and returns "true" in the passwordChanged extra. Any other value compares the entry
 * with the stored code and, on a match, starts the screen named by actionType or a "type" extra.
 * onDigitPressed drives both modes, sharing enteredDigits, awaitingConfirmation and savedPasscode
 * between presses, while updateDots and updateBackspaceVisibility redraw the keypad after each
 * change.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import base.BaseActivity;
import com.obmelin.setmore.R;
import com.obmelin.setmore.customer.ui.CreateCustomer;
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.obmelin.setmore.widget.WidgetSettingActivity;
import common.AppHelper;
import common.FingerprintSupport;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import fingerprint.FingerprintDialog;

public class PassCode extends BaseActivity {
    SharedPreferences preferences;
    TextView digit0Button, digit1Button, digit2Button, digit3Button, digit4Button,
            digit5Button, digit6Button, digit7Button, digit8Button, digit9Button;
    TextView dot1, dot2, dot3, dot4, titleText;

    ImageView backspaceButton;
    TextView cancelButton;
    String actionType;
    /**
     * Digits typed so far in the current entry, never more than four; finishing or rejecting an
     * entry replaces it with a new builder.
     */
    StringBuilder enteredDigits = new StringBuilder();

    PassCode context;
    /**
     * First of the two changePassword entries, kept until the confirming entry is compared against
     * it.
     */
    String savedPasscode;
    LinearLayout dotsContainer;
    /**
     * Text of enteredDigits after the latest press, or empty after an "auth" press; this string,
     * not enteredDigits, is what gets compared.
     */
    String currentInput;
    Vibrator vibrator;
    /**
     * Record key forwarded as the "key" extra when actionType is "staff" or "customer"; it stays
     * empty when the intent carries no key.
     */
    String customerOrStaffKey="";
    FingerprintDialog fingerprintDialog;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    /**
     * False while the first changePassword entry is typed and true while the confirming one is; a
     * mismatch sets it back to false, so the user starts over.
     */
    Boolean awaitingConfirmation = false;
    String logTag = "PassCode.java";

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);

        new AppHelper().setStatusBarColor(this, "#ffffff");
        context = this;
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);


        backspaceButton = findViewById(R.id.backspace_button);
        cancelButton = findViewById(R.id.cancel_button);
        digit0Button = findViewById(R.id.digit_0);
        digit1Button = findViewById(R.id.digit_1);
        digit2Button = findViewById(R.id.digit_2);
        digit3Button = findViewById(R.id.digit_3);
        digit4Button = findViewById(R.id.digit_4);
        digit5Button = findViewById(R.id.digit_5);
        digit6Button = findViewById(R.id.digit_6);
        digit7Button = findViewById(R.id.digit_7);
        digit8Button = findViewById(R.id.digit_8);
        digit9Button = findViewById(R.id.digit_9);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);

        titleText = findViewById(R.id.passcode_title_text);

        dotsContainer = findViewById(R.id.dot_container);


        // The launching intent must carry an actionType extra, because this line and every later
        // comparison read it without a null check.
        actionType = getIntent().getExtras().getString("actionType");
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        strings = RemoteConfigHolder.remoteConfig;
        fingerprintDialog = new FingerprintDialog(); // fingerprint dialog


        String newDarkBlue = "#27333d";
        new AppHelper().setStatusBarColor(this, newDarkBlue);

        if(getIntent().getStringExtra("key")!=null){
            customerOrStaffKey=getIntent().getStringExtra("key");
        }


        // Only changePassword, in any letter case here, gets the new-password prompt; every other
        // action asks for the existing passcode.
        if (actionType.equalsIgnoreCase("changePassword")) {
            titleText.setText(strings.getString("enter_new_password"));
        } else {
            titleText.setText(strings.getString("enter_your_password"));
        }

        cancelButton.setText(strings.getString("cancel"));

        // Backspace removes the last digit and redraws the dots; on an empty entry it only
        // refreshes its own visibility.
        backspaceButton.setOnClickListener(v -> {
            if (enteredDigits.length() != 0) {
                enteredDigits.deleteCharAt(enteredDigits.length() - 1);
                updateDots(enteredDigits.length());
            }
            updateBackspaceVisibility();
        });

        cancelButton.setOnClickListener(v -> {
            if (titleText.getText().toString().equals("changePassword")) {
                finishWithResult("false");
            } else {
                finish();
            }
        });

        // A view keeps only its last click listener, so this one replaces the listener above, and
        // cancel just closes the screen without setting a result.
        cancelButton.setOnClickListener(v -> finish());

        digit0Button.setOnClickListener(v -> onDigitPressed("0"));
        digit1Button.setOnClickListener(v -> onDigitPressed("1"));
        digit2Button.setOnClickListener(v -> onDigitPressed("2"));
        digit3Button.setOnClickListener(v -> onDigitPressed("3"));
        digit4Button.setOnClickListener(v -> onDigitPressed("4"));
        digit5Button.setOnClickListener(v -> onDigitPressed("5"));
        digit6Button.setOnClickListener(v -> onDigitPressed("6"));
        digit7Button.setOnClickListener(v -> onDigitPressed("7"));
        digit8Button.setOnClickListener(v -> onDigitPressed("8"));
        digit9Button.setOnClickListener(v -> onDigitPressed("9"));

        // The fingerprint dialog opens only when the device supports it, fingerprint unlock is on
        // in PasscodeSetting, and the screen is not setting a new code.
        if ((FingerprintSupport.isAvailable(context)) && preferences.getBoolean("passcodeFingerEnabled", false)) {
            if (!actionType.equals("changePassword")) {
                fingerprintDialog.show(getSupportFragmentManager(), "fingerprint_dialog");
            }
        }
        // Backspace starts hidden because no digit has been typed yet.
        updateBackspaceVisibility();


    }

    // Handle keypad button press
    public final void onDigitPressed(String digit) {
        // Any exception thrown while handling a press is caught and ignored, so the press stops
        // wherever it failed.
        try {
            // Presses are ignored while four digits are already held, which lasts from a completed
            // entry until it is reset or the screen finishes.
            if (enteredDigits.length() < 4) {
                // An "auth" press adds no digit and clears currentInput; in unlock mode it is
                // accepted in place of a typed code only while passcodeFingerEnabled is true.
                if (digit.equalsIgnoreCase("auth")) {

                    currentInput = "";

                } else {
                    enteredDigits.append(digit);
                    updateDots(enteredDigits.length());
                    currentInput = enteredDigits.toString();
                }

                // Matching action with the password
                if (actionType.equals("changePassword")) {

                    if (!awaitingConfirmation) {
                        titleText.setText(strings.getString("enter_new_password"));
                    }

                    // Nothing is checked until the fourth digit; for example, after typing 1, 2
                    // and 3 the first three dots are green and the method just returns.
                    if (enteredDigits.length() == 4) {

                        // First stage: keep the four digits as savedPasscode and start a fresh
                        // builder for the confirming entry.
                        if (!awaitingConfirmation) {

                            // Save the first password
                            savedPasscode = currentInput;

                            // Clear entered digits for the second input
                            enteredDigits = new StringBuilder();

                            // Small delay before asking for confirmation
                            new Handler().postDelayed(() -> {
                                // The dots are cleared 100 ms later, so the fourth green dot stays
                                // visible briefly; until this runs, awaitingConfirmation is still
                                // false.
                                updateDots(0);   // RESET DOTS HERE

                                awaitingConfirmation = true;
                                titleText.setText(strings.getString("confirm_password"));
                            }, 100);

                        } else {
                            // Compare second entered passcode with the saved one
                            if (savedPasscode.equals(currentInput)) {

                                // Example: a first entry of 1234 and a confirmation of 1234 match,
                                // so 1234 is committed under "passcode" and the caller gets
                                // "true"; a confirmation of 1235 goes to the mismatch branch
                                // instead.
                                titleText.setText(strings.getString("password_changed"));
                                // Save the new password to SharedPreferences
                                preferences.edit().putString("passcode", savedPasscode).commit();
                                // Send result 'true' back to the caller activity
                                finishWithResult("true");
                            } else {
                                // If the passcodes do not match, notify the user
                                titleText.setText(strings.getString("password_mismatch"));
                                // Resetting this flag sends the next four digits back to the first
                                // stage, so both entries must be typed again.
                                awaitingConfirmation = false;

                                // Animation to shake the dots on mismatch
                                Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                                // The entry is cleared and the dots are reset at once, while the
                                // shake and a 300 ms vibration signal the mismatch.
                                dotsContainer.startAnimation(shakeAnim);
                                updateDots(0);
                                enteredDigits = new StringBuilder();
                                vibrator.vibrate(300);

                                shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // After the shake animation ends, reset the title text to prepare for a new attempt
                                        new Handler().postDelayed(() -> {
                                            // The first-stage prompt comes back 700 ms after the
                                            // shake ends, so the mismatch message stays readable
                                            // until then.
                                            titleText.setText(strings.getString("enter_new_password"));
                                        }, 700);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Authentication logic: if the entered passcode matches the saved one
                    if (enteredDigits.length() == 4 || digit.equalsIgnoreCase("auth")) {

                        // Compare the entered passcode to the stored passcode
                        // 'auth' is accepted only while fingerprint unlock is enabled
                        if (currentInput.equals(preferences.getString("passcode", "")) || ((preferences.getBoolean("passcodeFingerEnabled", false)) && (digit.equalsIgnoreCase("auth")))) {

                            // This branch runs when the four digits equal the stored passcode or
                            // on an accepted "auth" press; an unset passcode reads as empty and so
                            // never matches four digits. The destination intent starts from
                            // copyIntent of the launching intent, and only its target class and,
                            // for some actions, a sentFrom or key extra are set below.
                            Intent intent = new AppHelper().copyIntent(getIntent());
                            // Check for specific action types and assign the appropriate target activity
                            if (actionType.equals("launchAppt")) {
                                // isTabletLayout picks the landscape variant of the main screen,
                                // and sentFrom is set to "Notification" only when the launching
                                // intent carried that value in any letter case.
                                intent.setClass(PassCode.this, isTabletLayout() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class);
                                if (getIntent().getStringExtra("sentFrom") != null
                                        && getIntent().getStringExtra("sentFrom").equalsIgnoreCase("Notification")) {
                                    intent.putExtra("sentFrom", "Notification");
                                }
                            } else if (actionType.equals("launchSetting")) {
                                intent.setClass(PassCode.this, PasscodeSetting.class);
                            } else if (actionType.equalsIgnoreCase("launchSlotBlocker")) {
                                intent.setClass(PassCode.this, EventActivity.class);
                            } else if (actionType.equalsIgnoreCase("launchCustomevent")) {
                                intent.setClass(PassCode.this, EventActivity.class);
                            } else if (actionType.equals("launchCreateAppt")) {
                                intent.setClass(PassCode.this, Appointment.class);
                            } else if (actionType.equals("launchWidgetSetting")) {
                                intent.setClass(PassCode.this, WidgetSettingActivity.class);
                            } else if (actionType.equals("launchCreateSession")) {
                                intent.setClass(PassCode.this, CreateSessionAppointmentActivity.class);
                            } else if (actionType.equalsIgnoreCase("staff")) {
                                intent.setClass(PassCode.this, StaffDetailAcitivityNew.class);
                                // The staff and customer screens receive the key read in onCreate,
                                // which is empty when none was passed.
                                intent.putExtra("key", customerOrStaffKey);
                            } else if (actionType.equals("launchCreateCustomer")) {
                                intent.setClass(PassCode.this, CreateCustomer.class);
                            } else if (actionType.equals("launchExternalEvent")) {
                                intent.setClass(PassCode.this, ExternalEventActivity.class);
                            } else if (actionType.equals("launchEvent")) {
                                intent.setClass(PassCode.this, EventActivity.class);
                            } else if (actionType.equalsIgnoreCase("customer")) {
                                intent.setClass(PassCode.this, CustomerDetailActivtiyNew.class);
                                intent.putExtra("key", customerOrStaffKey);
                            } else if (getIntent().hasExtra("type")) {
                                // Handle based on type if action type is not matched directly
                                switch (getIntent().getStringExtra("type")) {
                                    // Fallback for actions with no match: the type extra picks the
                                    // staff, customer or appointment screen, and any other type
                                    // opens the main screen. With no type extra either, no target
                                    // class is set here.
                                    case "staff":
                                        intent.setClass(PassCode.this, StaffDetailAcitivityNew.class);
                                        break;
                                    case "customer":
                                        intent.setClass(PassCode.this, CustomerDetailActivtiyNew.class);
                                        break;
                                    case "appt":
                                        intent.setClass(PassCode.this, Appointment.class);
                                        break;
                                    default:
                                        intent.setClass(PassCode.this, isTabletLayout() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class);
                                        break;
                                }
                            }
                            // The passcode screen finishes after starting the destination, so
                            // going back from there does not return to the keypad.
                            startActivity(intent);
                            finish();
                        } else {

                            // If passcode doesn't match, animate the dots and vibrate
                            Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                            // A wrong code shakes the dots, vibrates for 300 ms and clears the
                            // entry, so the next four digits form a new attempt.
                            dotsContainer.startAnimation(shakeAnim); //  Shake dots
                            vibrator.vibrate(300);
                            enteredDigits = new StringBuilder();
                            updateDots(0); // ← shake , reset  number of dots
                        }

                    }
                }
            }

            // This runs after every handled press and hides backspace whenever the entry was just
            // reset to empty.
            updateBackspaceVisibility();
        } catch (Exception ee) {
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }


    /**
     * Colours the dots green up to length and yellow after it; for length 2, dots 1 and 2 are
     * green and dots 3 and 4 yellow. Lengths outside 0 to 4 leave the dots unchanged.
     */
    private void updateDots(int length) {
        Log.e(logTag, "length - " + length);
        switch (length) {
            case 0:
                dot1.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot2.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot3.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot4.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                break;
            case 1:
                dot1.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot2.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot3.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot4.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                break;
            case 2:
                dot1.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot2.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot3.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                dot4.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                break;
            case 3:
                dot1.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot2.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot3.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot4.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
                break;
            case 4:
                dot1.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot2.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot3.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                dot4.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_green));
                break;
        }
    }

    /**
     * Backspace becomes INVISIBLE rather than GONE when the entry is empty, so it keeps its space
     * in the keypad layout.
     */
    private void updateBackspaceVisibility() {
        if (enteredDigits.length() > 0) {
            backspaceButton.setVisibility(View.VISIBLE);
        } else {
            backspaceButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns "false", which PasscodeSetting treats as no change, so its passcode switch
        // stays as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult("false");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * The result code is always RESULT_OK, so callers must read the passwordChanged extra ("true"
     * or "false") to learn the outcome; the dismiss transition is applied before finishing.
     */
    private void finishWithResult(String result) {


        Intent resultIntent = new Intent();
        resultIntent.putExtra("passwordChanged", result);
        setResult(RESULT_OK, resultIntent);
        new DialogHelper().applyDismissTransition(this);


        finish();
    }






}
