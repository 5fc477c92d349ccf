/*
 * Runs a multi-step flow for creating or editing a session appointment. It keeps five fragments in
 * one container and changes only which of them is visible. The field currentStep names the visible
 * step. Fragment callbacks (step chosen, item or detail selected, page changed, flow finished) and
 * the back key read currentStep and the static inSessionMode flag to choose the next fragment.
 * Each move is a show commit followed by a hide commit. Intent extras choose the entry path in
 * onCreate (edit, from class view, from widget) and carry flow state such as dataNotSaved, which
 * decides whether leaving asks first through the quit dialog.
 */
package com.obmelin.setmore.customevent.session.ui;

import dao.ClassDao;


import util.NetworkUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obmelin.setmore.ui.SessionDetailFragment;
import com.obmelin.setmore.ui.ClassSelectFragment;
import com.obmelin.setmore.ui.StaffSelectFragment;
import com.obmelin.setmore.ui.SlotSelectFragment;

import base.BaseActivity;
import callbacks.SessionStepListener;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivity;
import com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape;
import com.braledor.library.jdo.ClassJDO;
import com.braledor.library.jdo.CustomEventJDO;

/**
 * Acts as the SessionStepListener for the step fragments, so every step change they report comes
 * back through the callback methods below.
 */
public class CreateSessionAppointmentActivity extends BaseActivity implements SessionStepListener {
    CreateSessionAppointmentActivity activity;
    ClassSelectFragment classFragment;
    StaffSelectFragment staffFragment;
    SlotSelectFragment slotFragment;
    SessionDetailFragment detailFragment;
    SessionOverviewFragment overviewFragment;
    /**
     * These flags are set once from intent extras in onCreate and decide the starting fragment and
     * how exitToHome leaves.
     */
    boolean editMode = false, fromClassView = false, fromWidget = false;
    /**
     * This flag is static, so it is shared by every instance. Once true, the back key and several
     * callbacks return to the overview instead of stepping back one step. onCreate sets it in edit
     * mode, onFlowFinished can set it either way, and onDestroy clears it.
     */
    public static boolean inSessionMode = false;
    CustomEventJDO appointment;
    /**
     * Holds one of "selectclass", "selectsessionstaff", "selectslot", "sessiondetailview" or
     * "sessionoverview". Every navigation method compares against these exact strings, so a new
     * step must be added to each of them.
     */
    String currentStep = "selectclass";
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    FragmentManager fragmentManager;

    /**
     * The fragments are created before onCreate so the fields are never null. After a restore,
     * onCreate swaps in the instances the FragmentManager kept.
     */
    public CreateSessionAppointmentActivity() {
        this.classFragment = new ClassSelectFragment();
        this.staffFragment = new StaffSelectFragment();
        this.slotFragment = new SlotSelectFragment();
        this.detailFragment = new SessionDetailFragment();
        this.overviewFragment = new SessionOverviewFragment();
    }

    /**
     * A widget launch starts the bottom-navigation home activity (the landscape variant when
     * isTabletLayout is true) and then finishes. Other launches close through DialogHelper, using
     * closeScreenBack in edit mode and closeScreen otherwise.
     */
    private void exitToHome() {
        if (this.fromWidget) {
            startActivity((new Intent(this, isTabletLayout() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class)));
            overridePendingTransition(0, 2130772046);
            finish();
        } else if (!this.editMode) {
            new DialogHelper().closeScreen(this);
        } else {
            new DialogHelper().closeScreenBack(this);
        }
    }

    @Override
    public final void onStepChosen(String step) {
        String cStep = "";
        if (this.editMode) {
            boolean canProceed;
            // In edit mode, TIME reopens the slot picker only when the stored appointment no
            // longer fits. For example, a "changedDuration" of "45" against a stored duration of
            // 30 gives "45" vs "30", so the slot fragment is shown. With no "appointmentinfo"
            // extra it goes straight to the overview.
            if (step.equals("TIME")) {
                if (this.getIntent().hasExtra("appointmentinfo")) {
                    this.appointment = (CustomEventJDO) this.getIntent().getSerializableExtra("appointmentinfo");
                } else {
                    this.appointment = null;
                }

                if (this.appointment != null) {
                    // The comparison uses the duration's string form, so "30" and "30.0" count as
                    // different.
                    if (!this.getIntent().getStringExtra("changedDuration").equals(this.appointment.getDuration().toString())) {
                        canProceed = false;
                    } else {
                        // cStep is reused here to hold the chosen staff name. It prefers
                        // "SelectedStaffName" and falls back to "staffName".
                        cStep = this.getIntent().getStringExtra("SelectedStaffName");
                        if (cStep == null) {
                            cStep = this.getIntent().getStringExtra("staffName");
                        }

                        // Even with the same duration, a different provider first name sends the
                        // user back to pick a slot.
                        canProceed = cStep.equals(this.appointment.getProviderInfo().getFirstName());
                    }
                } else {
                    canProceed = true;
                }

                if (!canProceed) {
                    this.showFragment(2130772040, 2130772042, this.slotFragment);
                    this.hideFragment(2130772040, 2130772042, this.detailFragment);
                    this.currentStep = "selectslot";
                } else {
                    this.switchToOverview(this.detailFragment);
                    this.currentStep = "sessionoverview";
                }
            } else if (step.equals("STAFF")) {
                this.showFragment(2130772039, 2130772041, this.staffFragment);
                this.hideFragment(2130772041, 2130772041, this.detailFragment);
                this.currentStep = "selectsessionstaff";
            } else if (step.equals("BACK")) {
                this.switchToOverview(this.detailFragment);
                this.currentStep = "sessionoverview";
            }
        } else if (step.equals("STAFF")) {
            this.showFragment(2130772039, 2130772041, this.staffFragment);
            this.hideFragment(2130772041, 2130772041, this.detailFragment);
            this.currentStep = "selectsessionstaff";
        } else if (step.equals("CLASS")) {
            this.showFragment(2130772039, 2130772041, this.classFragment);
            this.hideFragment(2130772041, 2130772041, this.detailFragment);
            this.currentStep = "selectclass";
        } else if (step.equals("TIME")) {
            this.showFragment(2130772040, 2130772042, this.slotFragment);
            this.hideFragment(2130772040, 2130772042, this.detailFragment);
            this.currentStep = "selectslot";
        } else if (step.equals("BACK")) {
            if (inSessionMode) {
                this.switchToOverview(this.detailFragment);
                this.currentStep = "sessionoverview";
            } else {
                this.showFragment(2130772039, 2130772041, this.staffFragment);
                this.hideFragment(2130772041, 2130772041, this.detailFragment);
                this.currentStep = "selectsessionstaff";
            }
        }

    }

    @Override
    public final void onItemSelected(String direction) {
        // Before session mode, a selection moves one step in the given direction. In session mode
        // it replaces the slot picker with the overview.
        if (!inSessionMode) {
            this.navigateByDirection(direction);
        } else {
            this.showFragment(2130772039, 2130772041, this.overviewFragment);
            this.hideFragment(2130772041, 2130772041, this.slotFragment);
            this.currentStep = "sessionoverview";
            inSessionMode = true;
        }

    }

    @Override
    public final void onDetailSelected(String direction) {
        // In session mode, a detail selection shows the detail fragment over the class picker
        // instead of stepping.
        if (!inSessionMode) {
            this.navigateByDirection(direction);
        } else {
            this.showFragment(2130772040, 2130772042, this.detailFragment);
            this.hideFragment(2130772040, 2130772042, this.classFragment);
            this.currentStep = "sessiondetailview";
        }

    }

    /**
     * Steps along the linear order class, staff, detail, slot, overview. "left" moves one step
     * back and "right" moves one step forward. The step name is first mapped to a byte index and
     * the index then picks the move. For example, "right" from "selectsessionstaff" gives index 2,
     * which shows the detail fragment.
     */
    public final void navigateByDirection(String direction) {
        // -1 matches no case. Any other direction string, "left" from "sessiondetailview" and
        // "right" from "sessionoverview" therefore do nothing.
        byte i = -1;
        if (direction.equals("left")) {
            switch (this.currentStep) {
                case "selectslot":
                    i = 0;
                    break;
                case "sessionoverview":
                    i = 1;
                    break;
                case "selectsessionstaff":
                    i = 2;
                    break;
                case "selectclass":
                    i = 3;
                    break;
            }

            switch (i) {
                case 0:
                    this.showFragment(2130772039, 2130772041, this.detailFragment);
                    this.hideFragment(2130772041, 2130772041, this.slotFragment);
                    this.currentStep = "sessiondetailview";
                    break;
                case 1:
                    this.showFragment(2130772039, 2130772041, this.slotFragment);
                    this.hideFragment(2130772041, 2130772041, this.overviewFragment);
                    this.currentStep = "selectslot";
                    break;
                case 2:
                    this.showFragment(2130772039, 2130772041, this.classFragment);
                    this.hideFragment(2130772041, 2130772041, this.staffFragment);
                    this.currentStep = "selectclass";
                    break;
                case 3:
                    // "left" from the first step has nowhere to go, so it leaves the screen.
                    this.exitToHome();
            }
        } else if (direction.equals("right")) {
            switch (this.currentStep) {
                case "selectslot":
                    i = 0;
                    break;
                case "sessiondetailview":
                    i = 1;
                    break;
                case "selectsessionstaff":
                    i = 2;
                    break;
                case "selectclass":
                    i = 3;
                    break;
            }

            switch (i) {
                case 0:
                    this.showFragment(2130772040, 2130772042, this.overviewFragment);
                    this.hideFragment(2130772040, 2130772042, this.slotFragment);
                    this.currentStep = "sessionoverview";
                    break;
                case 1:
                    this.showFragment(2130772040, 2130772042, this.slotFragment);
                    this.hideFragment(2130772040, 2130772042, this.detailFragment);
                    this.currentStep = "selectslot";
                    break;
                case 2:
                    this.showFragment(2130772040, 2130772042, this.detailFragment);
                    this.hideFragment(2130772040, 2130772042, this.staffFragment);
                    this.currentStep = "sessiondetailview";
                    break;
                case 3:
                    this.showFragment(2130772040, 2130772042, this.staffFragment);
                    this.hideFragment(2130772040, 2130772042, this.classFragment);
                    this.currentStep = "selectsessionstaff";
            }
        }

    }

    @Override
    public final void onPageChanged(String direction, boolean lastPage) {
        if (inSessionMode) {
            if (direction.equals("left")) {
                this.showFragment(2130772040, 2130772042, this.detailFragment);
                this.hideFragment(2130772040, 2130772042, this.staffFragment);
                this.currentStep = "sessiondetailview";
            } else {
                this.navigateByDirection(direction);
            }
        } else if (this.fromClassView && lastPage) {
            this.exitToHome();
        } else {
            this.navigateByDirection(direction);
        }

    }

    /**
     * All five fragments are added to the same container (after a restore the restored ones are
     * reused and shown), then all but one are hidden. Later moves
     * only toggle visibility, so each fragment keeps its state. Each add and hide is its own
     * commit, applied in order.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558442);
        this.activity = this;
        this.fragmentManager = this.getSupportFragmentManager();
        // Edit mode depends only on whether a "key" extra is present, not on its value.
        // PaymentListActivity relies on this when it returns here with "key".
        this.editMode = this.getIntent().hasExtra("key");
        this.fromClassView = this.getIntent().getBooleanExtra("fromClassView", false);
        this.fromWidget = this.getIntent().getBooleanExtra("lByWidget", false);
        this.strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        if (savedInstanceState == null) {
            this.fragmentManager.beginTransaction().add(R.id.frag, this.classFragment).commit();
            this.fragmentManager.beginTransaction().add(R.id.frag, this.staffFragment).commit();
            this.fragmentManager.beginTransaction().add(R.id.frag, this.slotFragment).commit();
            this.fragmentManager.beginTransaction().add(R.id.frag, this.overviewFragment).commit();
            this.fragmentManager.beginTransaction().add(R.id.frag, this.detailFragment).commit();
        } else {
            // Restored fragments are matched by type. Fragments of any other type reach continue,
            // so they are neither captured nor shown.
            for (Fragment f : this.fragmentManager.getFragments()) {
                if (f instanceof ClassSelectFragment) {
                    this.classFragment = (ClassSelectFragment) f;
                } else if (f instanceof StaffSelectFragment) {
                    this.staffFragment = (StaffSelectFragment) f;
                } else if (f instanceof SlotSelectFragment) {
                    this.slotFragment = (SlotSelectFragment) f;
                } else if (f instanceof SessionOverviewFragment) {
                    this.overviewFragment = (SessionOverviewFragment) f;
                } else if (f instanceof SessionDetailFragment) {
                    this.detailFragment = (SessionDetailFragment) f;
                } else {
                    continue;
                }
                this.fragmentManager.beginTransaction().show(f).commit();
            }
        }
        // Exactly one fragment is left visible. Edit mode keeps the overview, a class-view launch
        // keeps the staff picker, and any other launch keeps the class picker, which matches the
        // default currentStep.
        if (this.editMode) {
            this.fragmentManager.beginTransaction().hide(this.classFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.staffFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.slotFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.detailFragment).commit();
            // Edit mode starts in session mode, so every later back press returns to the overview.
            inSessionMode = true;
            this.currentStep = "sessionoverview";
        } else if (this.fromClassView) {
            this.fragmentManager.beginTransaction().hide(this.classFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.slotFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.overviewFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.detailFragment).commit();
            this.currentStep = "selectsessionstaff";
        } else {
            this.fragmentManager.beginTransaction().hide(this.staffFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.slotFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.overviewFragment).commit();
            this.fragmentManager.beginTransaction().hide(this.detailFragment).commit();
        }

        // For a class-view launch, the class named by the "classKey" extra is loaded and its
        // values are written into this activity's own intent extras, where later getIntent() reads
        // can find them.
        if (this.fromClassView) {
            ClassDao classDao = new ClassDao(this.activity);
            ClassJDO classObj = classDao.findByKey(this.getIntent().getStringExtra("classKey"));
            String durationForSession = "";
            // A stored duration of "0" becomes "30". For example, "0" leads to formatDuration(30),
            // while "45" is kept as it is.
            if (classObj.getDuration().equals("0")) {
                durationForSession = "30";
            } else {
                durationForSession = classObj.getDuration();
            }

            this.getIntent().putExtra("classDuration", durationForSession);
            this.getIntent().putExtra("classKey", classObj.getKey());
            // An empty cost string is stored as 0.0F. Otherwise the string is parsed as a float,
            // so "12.5" becomes 12.5f.
            if (!classObj.getCost().equals("")) {
                this.getIntent().putExtra("cost", Float.parseFloat(classObj.getCost()));
            } else {
                this.getIntent().putExtra("cost", 0.0F);
            }

            // Slots and duration are parsed with Integer.parseInt. A non-numeric value throws
            // NumberFormatException out of onCreate.
            this.getIntent().putExtra("slot", Integer.parseInt(classObj.getSlots()));
            this.getIntent().putExtra("title", classObj.getTitle());
            this.getIntent().putExtra("classDurationString", NetworkUtils.formatDuration(Integer.parseInt(durationForSession)));
        }

    }

    @Override
    protected final void onDestroy() {
        // The flag is cleared here because, being static, it would otherwise carry over into the
        // next instance of this activity.
        inSessionMode = false;
        super.onDestroy();
    }

    /**
     * Before session mode each step goes back one step. In session
     * mode each step returns to the overview. From the overview, a "dataNotSaved" extra set to
     * true asks before leaving. The result is always false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.currentStep.equals("sessiondetailview")) {
                if (inSessionMode) {
                    this.switchToOverview(this.detailFragment);
                    this.currentStep = "sessionoverview";
                } else {
                    this.showFragment(2130772039, 2130772041, this.staffFragment);
                    this.hideFragment(2130772041, 2130772041, this.detailFragment);
                    this.currentStep = "selectsessionstaff";
                }
            } else if (this.currentStep.equals("sessionoverview")) {
                // With unsaved data, leaving from the overview asks first. The quit dialog's yes
                // button is what actually exits.
                if (this.getIntent().getBooleanExtra("dataNotSaved", false)) {
                    this.showQuitDialog(this.strings.getString("quit_withou_saving_sesion"), this.strings.getString("no"), this.strings.getString("yes"));
                } else {
                    this.exitToHome();
                }
            } else if (this.currentStep.equals("selectslot")) {
                if (inSessionMode) {
                    this.switchToOverview(this.slotFragment);
                    this.currentStep = "sessionoverview";
                } else {
                    this.showFragment(2130772039, 2130772041, this.detailFragment);
                    this.hideFragment(2130772041, 2130772041, this.slotFragment);
                    this.currentStep = "sessiondetailview";
                }
            } else if (this.currentStep.equals("selectsessionstaff")) {
                if (inSessionMode) {
                    this.switchToOverview(this.staffFragment);
                    this.currentStep = "sessionoverview";
                } else if (this.fromClassView) {
                    this.exitToHome();
                } else {
                    this.showFragment(2130772039, 2130772041, this.classFragment);
                    this.hideFragment(2130772041, 2130772041, this.staffFragment);
                    this.currentStep = "selectclass";
                }
            } else if (this.currentStep.equals("selectclass")) {
                if (!inSessionMode) {
                    this.exitToHome();
                } else {
                    this.switchToOverview(this.classFragment);
                    this.currentStep = "sessionoverview";
                }
            }
        }

        return false;
    }

    /**
     * Shows the overview and hides the given fragment as two separate commits, using the same
     * animation pair for both.
     */
    private void switchToOverview(Fragment fragment) {
        this.showFragment(2130772039, 2130772041, this.overviewFragment);
        this.hideFragment(2130772041, 2130772041, fragment);
    }

    @Override
    public final void onFlowFinished(boolean showSlots, boolean showDetail) {
        if (showSlots) {
            inSessionMode = showSlots;
        } else {
            inSessionMode = showDetail;
        }

        if (showSlots) {
            this.showFragment(2130772039, 2130772041, this.slotFragment);
            this.hideFragment(2130772041, 2130772041, this.overviewFragment);
            this.currentStep = "selectslot";
        } else if (showDetail) {
            this.showFragment(2130772040, 2130772042, this.detailFragment);
            this.hideFragment(2130772040, 2130772042, this.overviewFragment);
            this.currentStep = "sessiondetailview";
        } else if (!this.getIntent().getBooleanExtra("dataNotSaved", false)) {
            this.exitToHome();
        } else {
            this.showQuitDialog(this.strings.getString("quit_withou_saving_sesion"), this.strings.getString("no"), this.strings.getString("yes"));
        }

    }

    /**
     * Gives static, package-level access to the private exitToHome.
     */
    static void leave(CreateSessionAppointmentActivity activity) {
        activity.exitToHome();
    }

    /**
     * Each call is its own transaction, so the custom animations apply only to this one show or
     * hide.
     */
    private void showFragment(int animIn, int animOut, Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().setCustomAnimations(animIn, animOut).show(fragment).commit();
    }

    private void hideFragment(int animIn, int animOut, Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().setCustomAnimations(animIn, animOut).hide(fragment).commit();
    }

    @Override
    public final boolean isDataSaved() {
        return !this.getIntent().getBooleanExtra("dataNotSaved", false);
    }

    /**
     * The dialog cannot be dismissed by the back key or by touching outside it, so only its two
     * buttons close it. Yes hands this activity and the dialog to ExitClickListener, and cancel
     * goes to DismissClickListener. Any exception while building the dialog is caught, in which
     * case no dialog appears and the screen stays as it was.
     */
    private void showQuitDialog(String alertMsg, String cnlTxt, String yesTxt) {
        try {
            Dialog dialog = new Dialog(this, 2131951944);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131558496);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView alertMessage = dialog.findViewById(R.id.txt_dia);
            TextView cancelBtnTxt = dialog.findViewById(R.id.txt_can);
            TextView yesBtnTxt = dialog.findViewById(R.id.txt_ok);
            ((TextView) dialog.findViewById(R.id.txt_header)).setText(this.strings.getString("exit"));
            alertMessage.setText(NetworkUtils.formatMessage(alertMsg));
            cancelBtnTxt.setText(cnlTxt);
            yesBtnTxt.setText(yesTxt);
            LinearLayout yesBtn = dialog.findViewById(R.id.btn_ok);
            LinearLayout cancelBtn = dialog.findViewById(R.id.btn_cancel);
            yesBtn.setOnClickListener((new ExitClickListener(this, dialog)));
            cancelBtn.setOnClickListener((new DismissClickListener(dialog)));
            dialog.show();
        } catch (Exception e) {

        }

    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
