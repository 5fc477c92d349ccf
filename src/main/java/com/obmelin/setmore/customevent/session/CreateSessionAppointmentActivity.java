/*
 * Runs a step-by-step flow for creating or editing a class session by attaching five fragments to
 * one container once and then toggling them rather than replacing them. The string currentStep and
 * the static overviewMode flag decide where each SessionFlowListener callback and each back key
 * press leads. A new session moves forward through class, staff, details, slot and overview. Once
 * the overview has been reached, an edit jumps to one step and then returns straight to the
 * overview. onCreate must run first: it attaches the fragments, picks the starting step from
 * intent extras and, for a class-view start, copies values from the stored class into the intent.
 * Every exit goes through finishOrReturn, sometimes after a confirmation dialog.
 */
package com.obmelin.setmore.CustomEvent.session;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmelin.setmore.R;
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivity;
import com.obmelin.setmore.ui.SessionDetailFragment;
import com.obmelin.setmore.ui.ClassSelectFragment;
import com.obmelin.setmore.ui.StaffSelectFragment;
import com.obmelin.setmore.ui.SlotSelectFragment;
import dialogs.DialogHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ClassJDO;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.util.DeviceInfo;
import com.braledor.library.util.FormatUtil;

import app.booking.session.listener.SessionFlowListener;
import data.local.db.dao.ClassDao;

/**
 * Each step value has its own fragment: selectclass uses classFragment, selectsessionstaff uses
 * staffFragment, sessiondetailview uses detailFragment, selectslot uses slotFragment and
 * sessionoverview uses overviewFragment. Every transition passes the fragment of the step being
 * entered to hideFragment and the fragment of the step being left to showFragment, then sets
 * currentStep to match.
 */
public class CreateSessionAppointmentActivity extends AppCompatActivity implements SessionFlowListener {
    /**
     * Leaves the flow. After a widget launch it opens BottomNavigationFragmentActivity with a
     * custom exit animation and finishes this activity. Otherwise DialogHelper handles the close,
     * with one call for a new session and another for an edit, chosen by isEditing.
     */
    private void finishOrReturn() {
        if (fromWidget) {
            Intent intent = new Intent(CreateSessionAppointmentActivity.this, BottomNavigationFragmentActivity.class);
            startActivity(intent);
            overridePendingTransition(0, R.anim.slide_in_right);
            finish();
        } else {
            if (!isEditing) {
                DialogHelper d = new DialogHelper();
                d.closeNewSession(this);
            } else {
                DialogHelper d = new DialogHelper();
                d.closeEditedSession(this);
            }
        }
    }

    /**
     * Builds a confirmation dialog from alert_popup. The title comes from the remote config key
     * "exit", and the message argument passes through FormatUtil.toDisplayText. Any exception
     * while building it, such as a missing view id, is printed and swallowed, so the user stays on
     * the current step and sees no dialog.
     */
    private void showExitDialog(String context, String cancelText, String confirmText) {
        try {
            final Dialog dialog;
            TextView mAlertMessageTextView;
            TextView mCancelTextView;
            TextView mConfirmTextView;
            dialog = new Dialog(this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_popup);
            // Neither an outside touch nor the back key closes this dialog; only its two buttons
            // do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The width is 85% of the activity's decor view width, truncated to an int: a
            // 1080-pixel decor gives 918.
            window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView mAlertTitle = (TextView) dialog.findViewById(R.id.Alert_Title);
            mAlertMessageTextView = (TextView) dialog.findViewById(R.id.Alert_Message);
            mCancelTextView = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
            mConfirmTextView = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);

            mAlertTitle.setText(remoteConfig.getString("exit", "configns:firebase"));
            mAlertMessageTextView.setText(FormatUtil.toDisplayText(context));
            mCancelTextView.setText(cancelText);
            mConfirmTextView.setText(confirmText);

            LinearLayout confirmLinearLayout = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
            LinearLayout cancelLinearLayout = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

            // Confirm dismisses the dialog first and then leaves the flow through finishOrReturn.
            confirmLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    finishOrReturn();
                }
            });
            // Cancel only dismisses the dialog, so the step and the fragments stay as they were.
            cancelLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    FragmentManager fragmentManager;
    FirebaseRemoteConfig remoteConfig;
    Context context;
    /**
     * Set once in onCreate from the intent. isEditing is true whenever a "key" extra exists; the
     * other two flags read boolean extras that default to false.
     */
    boolean isEditing = false, fromClassView = false, fromWidget = false;
    /**
     * Starts at selectclass. navigate, onKeyDown and the listener callbacks all branch on this
     * value, so it must always name the step whose fragment was last passed to hideFragment.
     */
    String currentStep = "selectclass";
    CustomEventJDO appointment;
    /**
     * Created along with the activity and attached only once, in onCreate. Later steps only toggle
     * them, so each fragment keeps its own state while the user moves between steps.
     */
    Fragment classFragment = new ClassSelectFragment(),
            staffFragment = new StaffSelectFragment(),
            slotFragment = new SlotSelectFragment(),
            detailFragment = new SessionDetailFragment(),
            overviewFragment = new SessionOverviewFragment();
    /**
     * Static, so every instance of this activity shares it and it outlives any one instance;
     * onDestroy resets it to false. While it is true, finishing a step leads back to the overview
     * instead of onward.
     */
    public static boolean overviewMode = false;

    @Override
    public void onClassSelected(boolean isLoaded, String from) {
        // In overview mode a class choice moves to details (sessiondetailview) instead of going
        // through navigate.
        if (!overviewMode)
            navigate(from);
        else {
            hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
            showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, classFragment);
            currentStep = "sessiondetailview";
        }
    }

    @Override
    public void onStaffSelected(boolean isLoaded, String from, boolean staffNull) {
        if (overviewMode) {
            // In overview mode a left move goes to details, while any other direction falls
            // through to navigate.
            if (from.equals("left")) {
                hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
                showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, staffFragment);
                currentStep = "sessiondetailview";
            } else {
                navigate(from);
            }
        } else {
            // When opened from a class view, the staff step is the first step, so a null staff
            // choice leaves the flow instead of stepping back.
            if (fromClassView && staffNull)
                finishOrReturn();
            else
                navigate(from);
        }
    }

    @Override
    public void onDetailAction(String type, String from) {
        if (isEditing) {
            // While editing, TIME reloads the saved appointment from the "appointmentinfo" extra.
            // It opens slot selection only when the duration or the staff differs from that
            // appointment; otherwise it returns to the overview.
            if (type.equals("TIME")) {
                if (getIntent().hasExtra("appointmentinfo"))
                    appointment = (CustomEventJDO) getIntent().getSerializableExtra("appointmentinfo");
                else
                    appointment = null;

                // Compares the "changedDuration" extra with the saved duration, and the chosen
                // staff name (SelectedStaffName if present, else staffName) with the saved
                // provider's first name. For example, "45" against a saved duration of 30 opens
                // slots, while equal duration and equal name go back to the overview.
                if (appointment != null && (!getIntent().getStringExtra("changedDuration").equals(appointment.getDuration().toString()) ||
                        !(getIntent().getStringExtra("SelectedStaffName") != null ? getIntent().getStringExtra("SelectedStaffName") : getIntent().getStringExtra("staffName")).equals(appointment.getProviderInfo().getFirstName()))) {
                    hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, slotFragment);
                    showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
                    currentStep = "selectslot";
                } else {
                    switchToFragment(detailFragment);
                    currentStep = "sessionoverview";
                }
            } else if (type.equals("STAFF")) {
                // STAFF while editing opens staff selection from the details step.
                hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, staffFragment);
                showFragment(R.anim.slide_back_right, R.anim.slide_back_right, detailFragment);
                currentStep = "selectsessionstaff";

            } else if (type.equals("BACK")) {
                // BACK while editing always returns from details to the overview.
                switchToFragment(detailFragment);
                currentStep = "sessionoverview";
            }
        } else {
            // For a new session, STAFF opens staff, CLASS opens class and TIME opens slots, each
            // leaving the details step.
            if (type.equals("STAFF")) {
                hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, staffFragment);
                showFragment(R.anim.slide_back_right, R.anim.slide_back_right, detailFragment);
                currentStep = "selectsessionstaff";
            } else if (type.equals("CLASS")) {
                hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, classFragment);
                showFragment(R.anim.slide_back_right, R.anim.slide_back_right, detailFragment);
                currentStep = "selectclass";
            } else if (type.equals("TIME")) {
                hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, slotFragment);
                showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
                currentStep = "selectslot";
            } else if (type.equals("BACK")) {
                // BACK from details returns to the overview only once the overview has been
                // reached; before that it steps back to staff.
                if (overviewMode) {
                    switchToFragment(detailFragment);
                    currentStep = "sessionoverview";
                } else {
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, staffFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, detailFragment);
                    currentStep = "selectsessionstaff";
                }
            }
        }
    }

    @Override
    public void onSlotSelected(boolean isLoaded, String from) {
        // Outside overview mode a slot choice moves on through navigate. In overview mode it goes
        // back to the overview instead.
        if (!overviewMode)
            navigate(from);
        else {
            hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, overviewFragment);
            showFragment(R.anim.slide_back_right, R.anim.slide_back_right, slotFragment);
            currentStep = "sessionoverview";
            overviewMode = true;
        }
    }

    /**
     * Moves one step. "left" goes back one and "right" goes forward one, in the order class,
     * staff, details, slot, overview. Going left from selectclass leaves the flow. Going right
     * from sessionoverview, or any other from value, changes nothing.
     */
    public void navigate(String from) {
        if (from.equals("left")) {
            switch (currentStep) {

                case "selectclass":
                    finishOrReturn();
                    break;

                case "selectsessionstaff":
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, classFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, staffFragment);
                    currentStep = "selectclass";
                    break;
                case "selectslot":
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, detailFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, slotFragment);
                    currentStep = "sessiondetailview";
                    break;
                case "sessionoverview":
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, slotFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, overviewFragment);
                    currentStep = "selectslot";
                    break;
            }
        } else if (from.equals("right")) {

            switch (currentStep) {

                case "selectclass":
                    hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, staffFragment);
                    showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, classFragment);
                    currentStep = "selectsessionstaff";
                    break;

                case "selectsessionstaff":
                    hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
                    showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, staffFragment);
                    currentStep = "sessiondetailview";
                    break;
                case "selectslot":
                    hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, overviewFragment);
                    showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, slotFragment);
                    currentStep = "sessionoverview";
                    break;
                case "sessiondetailview":
                    hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, slotFragment);
                    showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
                    currentStep = "selectslot";
                    break;
            }
        }
    }

    @Override
    public void onOverviewAction(boolean editSlot, boolean editDetails, String from) {
        // True if either flag is true: a true editSlot gives true, otherwise editDetails decides.
        overviewMode = editSlot ? editSlot : editDetails;
        if (editSlot) {
            hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, slotFragment);
            showFragment(R.anim.slide_back_right, R.anim.slide_back_right, overviewFragment);
            currentStep = "selectslot";
        } else if (editDetails) {
            hideFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, detailFragment);
            showFragment(R.anim.slide_back_left, R.anim.slide_forwrd_left, overviewFragment);
            currentStep = "sessiondetailview";
        } else {
            if (getIntent().getBooleanExtra("dataNotSaved", false)) {
                showExitDialog(remoteConfig.getString("quit_withou_saving_sesion", "configns:firebase"), remoteConfig.getString("no", "configns:firebase"), remoteConfig.getString("yes", "configns:firebase"));
            } else {
                finishOrReturn();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_class_appointment);
        context = this;
        fragmentManager = getSupportFragmentManager();
        isEditing = getIntent().hasExtra("key");
        fromClassView = getIntent().getBooleanExtra("fromClassView", false);
        fromWidget = getIntent().getBooleanExtra("lByWidget", false);

        remoteConfig = FirebaseRemoteConfigHelper.mFirebaseRemoteConfig;

        // Each fragment gets its own transaction on the same container, in the order class, staff,
        // slot, overview, detail. The branches below then call m on every fragment except the one
        // the flow starts on.
        FragmentTransaction classFragmentTransaction = fragmentManager.h();
        classFragmentTransaction.b(R.id.container, classFragment);
        classFragmentTransaction.h();

        FragmentTransaction staffFragmentTransaction = fragmentManager.h();
        staffFragmentTransaction.b(R.id.container, staffFragment);
        staffFragmentTransaction.h();

        FragmentTransaction dateFragmentTransaction = fragmentManager.h();
        dateFragmentTransaction.b(R.id.container, slotFragment);
        dateFragmentTransaction.h();

        FragmentTransaction overviewFragmentTransaction = fragmentManager.h();
        overviewFragmentTransaction.b(R.id.container, overviewFragment);
        overviewFragmentTransaction.h();

        FragmentTransaction detailFragmentTransaction = fragmentManager.h();
        detailFragmentTransaction.b(R.id.container, detailFragment);
        detailFragmentTransaction.h();

        // Editing starts at the overview with overviewMode on. A class-view start begins at staff.
        // Otherwise the flow keeps classFragment and the initial selectclass step.
        if (isEditing) {

            FragmentTransaction classFragmentTransaction1 = fragmentManager.h();
            classFragmentTransaction1.m(classFragment);
            classFragmentTransaction1.h();

            FragmentTransaction staffFragmentTransaction1 = fragmentManager.h();
            staffFragmentTransaction1.m(staffFragment);
            staffFragmentTransaction1.h();

            FragmentTransaction dateFragmentTransaction1 = fragmentManager.h();
            dateFragmentTransaction1.m(slotFragment);
            dateFragmentTransaction1.h();

            FragmentTransaction detailFragmentTransaction1 = fragmentManager.h();
            detailFragmentTransaction1.m(detailFragment);
            detailFragmentTransaction1.h();
            overviewMode = true;
            currentStep = "sessionoverview";
        } else if (fromClassView) {

            FragmentTransaction classFragmentTransaction1 = fragmentManager.h();
            classFragmentTransaction1.m(classFragment);
            classFragmentTransaction1.h();

            FragmentTransaction dateFragmentTransaction1 = fragmentManager.h();
            dateFragmentTransaction1.m(slotFragment);
            dateFragmentTransaction1.h();

            FragmentTransaction overviewFragmentTransaction1 = fragmentManager.h();
            overviewFragmentTransaction1.m(overviewFragment);
            overviewFragmentTransaction1.h();

            FragmentTransaction detailFragmentTransaction1 = fragmentManager.h();
            detailFragmentTransaction1.m(detailFragment);
            detailFragmentTransaction1.h();

            currentStep = "selectsessionstaff";
        } else {

            FragmentTransaction staffFragmentTransaction1 = fragmentManager.h();
            staffFragmentTransaction1.m(staffFragment);
            staffFragmentTransaction1.h();

            FragmentTransaction dateFragmentTransaction1 = fragmentManager.h();
            dateFragmentTransaction1.m(slotFragment);
            dateFragmentTransaction1.h();

            FragmentTransaction overviewFragmentTransaction1 = fragmentManager.h();
            overviewFragmentTransaction1.m(overviewFragment);
            overviewFragmentTransaction1.h();

            FragmentTransaction detailFragmentTransaction1 = fragmentManager.h();
            detailFragmentTransaction1.m(detailFragment);
            detailFragmentTransaction1.h();
        }

        // Loads the class named by the "classKey" extra and writes its values back into this
        // activity's intent, where later getIntent() reads in this activity see them.
        if (fromClassView) {
            ClassJDO classJDO = (ClassJDO) new ClassDao(context).getByKey(getIntent().getStringExtra("classKey"));
            // A stored duration of "0" becomes "30"; any other value passes through unchanged.
            String classDuration = classJDO.getDuration().equals("0") ? "30" : classJDO.getDuration();
            getIntent().putExtra("classDuration", classDuration);
            getIntent().putExtra("classKey", classJDO.getKey());
            // An empty cost is stored as 0.0f; any other cost is parsed, so "12.5" gives 12.5f. A
            // non-numeric cost or slot count makes parseFloat or parseInt throw.
            if (!classJDO.getCost().equals(""))
                getIntent().putExtra("cost", Float.parseFloat(classJDO.getCost()));
            else
                getIntent().putExtra("cost", 0.0f);
            getIntent().putExtra("slot", Integer.parseInt(classJDO.getSlots()));
            getIntent().putExtra("title", classJDO.getTitle());
            // The label uses the adjusted value, so a stored "0" is formatted as
            // formatDuration(30).
            getIntent().putExtra("classDurationString", FormatUtil.formatDuration(Integer.parseInt(classDuration)));
        }
    }


    /**
     * Sets the custom animations with p, then calls m on the fragment, all in one transaction from
     * the support fragment manager. Every caller passes the fragment of the step being left.
     */
    private void showFragment(int in, int out, Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().h();
        ft.p(in, out);
        ft.m(f);
        ft.h();
    }

    /**
     * Goes from f's step to the overview; every caller then sets currentStep to sessionoverview.
     */
    private void switchToFragment(Fragment f) {
        hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, overviewFragment);
        showFragment(R.anim.slide_back_right, R.anim.slide_back_right, f);
    }

    /**
     * Works like showFragment but calls u instead of m. Every caller passes the fragment of the
     * step being entered; for example, going right from selectclass passes staffFragment and sets
     * selectsessionstaff.
     */
    private void hideFragment(int in, int out, Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().h();
        ft.p(in, out);
        ft.u(f);
        ft.h();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {

        // Clears the shared flag, so the next instance starts outside overview mode unless its
        // onCreate turns the flag on.
        overviewMode = false;
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isTiramisu = DeviceInfo.isTiramisu;

        // Back works like navigate "left", except that in overview mode every step returns to the
        // overview. At the overview itself, back exits, asking first when "dataNotSaved" is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentStep.equals("sessiondetailview")) {
                if (overviewMode) {
                    switchToFragment(detailFragment);
                    currentStep = "sessionoverview";
                } else {
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, staffFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, detailFragment);
                    currentStep = "selectsessionstaff";
                }
            } else if (currentStep.equals("sessionoverview")) {
                if (getIntent().getBooleanExtra("dataNotSaved", false)) {
                    showExitDialog(remoteConfig.getString("quit_withou_saving_sesion", "configns:firebase"), remoteConfig.getString("no", "configns:firebase"), remoteConfig.getString("yes", "configns:firebase"));
                } else {

                    finishOrReturn();

                }
            } else if (currentStep.equals("selectslot")) {
                if (overviewMode) {
                    switchToFragment(slotFragment);
                    currentStep = "sessionoverview";
                } else {
                    hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, detailFragment);
                    showFragment(R.anim.slide_back_right, R.anim.slide_back_right, slotFragment);
                    currentStep = "sessiondetailview";
                }
            } else if (currentStep.equals("selectsessionstaff")) {
                if (overviewMode) {
                    switchToFragment(staffFragment);
                    currentStep = "sessionoverview";
                } else {
                    // A class-view start has no class step to return to, so back from staff leaves
                    // the flow.
                    if (fromClassView) {
                        finishOrReturn();
                    } else {
                        hideFragment(R.anim.slide_back_backward, R.anim.slide_back_right, classFragment);
                        showFragment(R.anim.slide_back_right, R.anim.slide_back_right, staffFragment);
                        currentStep = "selectclass";
                    }
                }
            } else if (currentStep.equals("selectclass")) {
                if (!overviewMode) {
                    finishOrReturn();
                } else {
                    switchToFragment(classFragment);
                    currentStep = "sessionoverview";
                }
            }
        }
        // Returns false for every key, back included, and never calls the superclass method.
        return false;
    }

}
