/*
 * Runs a four-screen service editor in one container, with fragments tagged basicinfo,
 * selectstaff, selectcategory and servicedetailview that are shown or hidden, never replaced.
 * navigate steps basicinfo, selectstaff, selectcategory and servicedetailview in that order. In
 * the sign-up flow (the "signup" extra) the category step is skipped in both directions. A
 * "serviceDetail" extra turns on edit mode, which opens on the detail view. Callbacks that jump
 * from the detail view set isTransitioning, so the next swipe returns there. Both static flags are
 * shared by every instance of this activity.
 */
package com.obmelin.setmore.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmelin.setmore.R;
import com.braledor.library.jdo.ServiceJDO;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import dialogs.DialogHelper;
import fragments.ServiceBasicInfoFragment;
import fragments.ServiceCategoryFragment;
import listeners.ServiceListener;

public class CreateServiceActivity extends BaseActivity implements ServiceListener {
    /**
     * Static and shared across instances; onDestroy clears it, and onCreate sets it only in edit
     * mode or from a saved Bundle.
     */
    public static boolean isTransitioning = false;
    /**
     * Static, but overwritten from the intent on every onCreate, including after recreation,
     * before the restore branch runs.
     */
    public static boolean isSignUp = false;
    FragmentManager fragmentManager;
    Boolean isEditMode = false;
    ServiceBasicInfoFragment basicInfoFragment = new ServiceBasicInfoFragment();
    StaffSelectionFragment staffSelectionFragment = new StaffSelectionFragment();
    ServiceCategoryFragment categorySelectionFragment = new ServiceCategoryFragment();
    ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
    String currentScreen = "basicinfo";

    /**
     * Chooses the dialog by mode: discard for a new service, discard-changes for an edit.
     */
    private void showDiscardPrompt() {
        if (!isEditMode) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showDiscardDialog(this);
        } else {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showDiscardChangesDialog(this);
        }
    }

    /**
     * Jumps from the detail view to staff selection and flags it, so handleDetailSwipe later
     * returns to the detail view.
     */
    @Override public final void onStaffRequested() {
        showFragment(2130772040, 2130772042, staffSelectionFragment);
        hideFragment(2130772040, 2130772042, serviceDetailFragment);
        currentScreen = "selectstaff";
        isTransitioning = true;
    }

    /**
     * Handles swipes on the staff screen. With a jump pending, either direction hides staff
     * selection and shows the detail view. The flag is kept in edit mode and cleared otherwise.
     */
    @Override public final void handleDetailSwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }
        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, staffSelectionFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, staffSelectionFragment);
        }
        currentScreen = "servicedetailview";

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    /**
     * The detail and staff fragments must be attached, because both read the activity intent. Each
     * fragment re-reads "serviceDetail"; the detail fragment then reloads through LoadServiceTask.
     * The staff fragment's staffData is cleared before LoadStaffTask starts, and its current
     * staffList and staffKeyList are written to "stafflist" and "stafflistkey".
     */
    @Override public final void saveService() {
        serviceDetailFragment.serviceDetail = serviceDetailFragment.getActivity().getIntent().getSerializableExtra("serviceDetail") != null
                ? (ServiceJDO) serviceDetailFragment.getActivity().getIntent().getSerializableExtra("serviceDetail") : null;
        serviceDetailFragment.new LoadServiceTask().execute(new Void[0]);
        staffSelectionFragment.serviceDetail = staffSelectionFragment.getActivity().getIntent().getSerializableExtra("serviceDetail") != null
                ? (ServiceJDO) staffSelectionFragment.getActivity().getIntent().getSerializableExtra("serviceDetail") : null;
        staffSelectionFragment.staffData = null;
        staffSelectionFragment.new LoadStaffTask().execute(new Void[0]);
        staffSelectionFragment.getActivity().getIntent().putExtra("stafflist", staffSelectionFragment.staffList);
        staffSelectionFragment.getActivity().getIntent().putExtra("stafflistkey", staffSelectionFragment.staffKeyList);
        isTransitioning = true;
    }

    /**
     * For example, with isSignUp false, three right moves go basicinfo, selectstaff,
     * selectcategory, servicedetailview. With isSignUp true, two right moves go basicinfo,
     * selectstaff, servicedetailview, and a left move from the detail view returns to selectstaff.
     */
    public final void navigate(String direction) {

        boolean isLeftTransition = direction.equals("left");
        if (isLeftTransition) {
            switch (currentScreen) {
                case "servicedetailview":
                    if (!isSignUp) {
                        showFragment(2130772039, 2130772041, categorySelectionFragment);
                        hideFragment(2130772041, 2130772041, serviceDetailFragment);
                        currentScreen = "selectcategory";
                    } else {
                        showFragment(2130772039, 2130772041, staffSelectionFragment);
                        hideFragment(2130772041, 2130772041, serviceDetailFragment);
                        currentScreen = "selectstaff";
                    }
                    break;
                case "basicinfo":
                    showDiscardPrompt();
                    break;
                case "selectstaff":
                    showFragment(2130772039, 2130772041, basicInfoFragment);
                    hideFragment(2130772041, 2130772041, staffSelectionFragment);
                    currentScreen = "basicinfo";
                    break;
                case "selectcategory":
                    showFragment(2130772039, 2130772041, staffSelectionFragment);
                    hideFragment(2130772041, 2130772041, categorySelectionFragment);
                    // Leaving the category screen backwards clears its selection; moving forwards
                    // keeps it.
                    categorySelectionFragment.resetSelection();
                    currentScreen = "selectstaff";
                    break;
            }
        } else if (direction.equals("right")) {
            switch (currentScreen) {
                case "basicinfo":
                    showFragment(2130772040, 2130772042, staffSelectionFragment);
                    hideFragment(2130772040, 2130772042, basicInfoFragment);
                    currentScreen = "selectstaff";
                    break;
                case "selectstaff":
                    if (!isSignUp) {
                        showFragment(2130772040, 2130772042, categorySelectionFragment);
                        hideFragment(2130772040, 2130772042, staffSelectionFragment);
                        currentScreen = "selectcategory";
                    } else {
                        showFragment(2130772040, 2130772042, serviceDetailFragment);
                        hideFragment(2130772040, 2130772042, staffSelectionFragment);
                        currentScreen = "servicedetailview";
                    }
                    break;
                case "selectcategory":
                    showFragment(2130772040, 2130772042, serviceDetailFragment);
                    hideFragment(2130772040, 2130772042, categorySelectionFragment);
                    currentScreen = "servicedetailview";
                    break;
            }
        }
    }

    /**
     * With a jump pending, either direction hides basic info and shows the detail view.
     */
    @Override public final void handleBasicSwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, basicInfoFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, basicInfoFragment);
        }
        currentScreen = "servicedetailview";

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    /**
     * With a jump pending, both directions return to the detail view, but only a left swipe also
     * calls resetSelection on the category fragment.
     */
    @Override public final void handleCategorySwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, categorySelectionFragment);
            categorySelectionFragment.resetSelection();
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, serviceDetailFragment);
            hideFragment(2130772039, 2130772041, categorySelectionFragment);
        }
        currentScreen = "servicedetailview";

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);

        fragmentManager = getSupportFragmentManager();
        // The mere presence of the "serviceDetail" extra sets edit mode.
        isEditMode = getIntent().getSerializableExtra("serviceDetail") != null;
        isSignUp = getIntent().getBooleanExtra("signup", false);
        // After recreation the fragments are looked up by the tags given when they were first
        // added. The method returns early, so nothing is added or hidden again and the screen and
        // flag come from the Bundle.
        if (savedInstanceState != null) {
            basicInfoFragment = (ServiceBasicInfoFragment) fragmentManager.findFragmentByTag("basicinfo");
            staffSelectionFragment = (StaffSelectionFragment) fragmentManager.findFragmentByTag("selectstaff");
            categorySelectionFragment = (ServiceCategoryFragment) fragmentManager.findFragmentByTag("selectcategory");
            serviceDetailFragment = (ServiceDetailFragment) fragmentManager.findFragmentByTag("servicedetailview");
            currentScreen = savedInstanceState.getString("currentScreen", currentScreen);
            isTransitioning = savedInstanceState.getBoolean("isTransitioning", isTransitioning);
            return;
        }
        fragmentManager.beginTransaction().add(R.id.create_class_container, basicInfoFragment, "basicinfo").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, staffSelectionFragment, "selectstaff").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, categorySelectionFragment, "selectcategory").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, serviceDetailFragment, "servicedetailview").commit();
        // Edit mode leaves only the detail view visible and sets the jump flag. Create mode leaves
        // only basic info visible.
        if (isEditMode) {
            fragmentManager.beginTransaction().hide(staffSelectionFragment).commit();
            fragmentManager.beginTransaction().hide(categorySelectionFragment).commit();
            fragmentManager.beginTransaction().hide(basicInfoFragment).commit();
            isTransitioning = true;
            ServiceJDO serviceObject = (ServiceJDO) getIntent().getSerializableExtra(
                    "serviceDetail");
            currentScreen = "servicedetailview";
        } else {
            fragmentManager.beginTransaction().hide(staffSelectionFragment).commit();
            fragmentManager.beginTransaction().hide(categorySelectionFragment).commit();
            fragmentManager.beginTransaction().hide(serviceDetailFragment).commit();
        }
    }

    @Override protected final void onDestroy() {
        isTransitioning = false;
        super.onDestroy();
    }

    @Override protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentScreen", currentScreen);
        outState.putBoolean("isTransitioning", isTransitioning);
    }

    /**
     * Back is always consumed. On the detail view it goes through onConfirmExit: in create mode
     * that is a left navigate to the category screen, or to staff selection in sign-up. On the
     * staff screen a pending jump returns to the detail view; otherwise it steps back to basic
     * info.
     */
    @Override public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentScreen) {
                case "basicinfo":
                    basicInfoFragment.handleBack();
                    break;
                case "servicedetailview":
                    onConfirmExit(false);
                    break;
                case "selectstaff":
                    handleDetailSwipe("left");
                    break;
                case "selectcategory":
                    handleCategorySwipe("left");
                    break;
            }

            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override protected final void onStop() {
        super.onStop();
    }

    @Override public final void onStart() {
        super.onStart();
        new AnalyticsTracker().logScreen(this, "", "CreateService", "Create_Service_Screen");
    }

    /**
     * Delegates entirely to the detail fragment.
     */
    @Override public final boolean canNavigateBack() {

        return serviceDetailFragment.isNavigationAllowed();
    }

    /**
     * Only the activity's mode decides: an edit shows the discard-changes prompt, and a new
     * service steps one screen left.
     */
    @Override public final void onConfirmExit(boolean isInEditMode) {
        if (isEditMode) {
            showDiscardPrompt();
        } else {
            navigate("left");
        }
    }

    /**
     * Jumps from the detail view to basic info and flags it, so handleBasicSwipe returns to the
     * detail view.
     */
    @Override public final void onShowBasicInfo() {
        showFragment(2130772040, 2130772042, basicInfoFragment);
        hideFragment(2130772040, 2130772042, serviceDetailFragment);
        currentScreen = "basicinfo";
        isTransitioning = true;
    }

    @Override
    public final void onShowCategories() {
        showFragment(2130772040, 2130772042, categorySelectionFragment);
        hideFragment(2130772040, 2130772042, serviceDetailFragment);
        currentScreen = "selectcategory";
        isTransitioning = true;
    }

    /**
     * One transaction per call, committed immediately, so paired show and hide calls apply in call
     * order.
     */
    private void hideFragment(int inAnim, int outAnim, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(inAnim, outAnim);
        ft.hide(fragment).commit();
    }

    private void showFragment(int inAnim, int outAnim, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(inAnim, outAnim);
        ft.show(fragment).commit();
    }
}
