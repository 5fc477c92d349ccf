/*
 * Runs a four-screen class editor in one container: basic info, a class-info screen tagged
 * "selectcategory", a category screen tagged "detail", and an overview. The fragments are added
 * once, with tags equal to the currentScreen values, and are then shown or hidden. navigate steps
 * through basicinfo, selectcategory and detail. The listener callbacks jump from the overview or
 * the detail screen to a single screen and set isTransitioning, so the next swipe there returns to
 * detail. A "classDetail" intent extra turns on edit mode, which opens on the overview.
 * isTransitioning is static, so it is shared by every CreateClass instance and is reset in
 * onDestroy.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmelin.setmore.R;
import com.braledor.library.jdo.ClassJDO;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import classes.ClassOverviewFragment;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import fragments.BasicInfoFragment;
import listeners.ClassListener;
import listeners.ConfirmClickListener;

public class CreateClass extends BaseActivity implements ClassListener {
    /**
     * Static, so it outlives a single activity; onCreate only sets it in edit mode or from a saved
     * Bundle, and onDestroy clears it.
     */
    public static boolean isTransitioning = false;
    FragmentManager fragmentManager;
    Boolean isEditMode = false;
    /**
     * These instances are used only on a first start; after recreation, onCreate replaces them
     * with the fragments the FragmentManager restored by tag.
     */
    BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
    ClassInfoFragment classInfoFragment = new ClassInfoFragment();
    ClassCategoryFragment categorySelectionFragment = new ClassCategoryFragment();
    ClassOverviewFragment overviewFragment = new ClassOverviewFragment();
    /**
     * Holds the remote-config values that supply the confirm dialog's texts in onConfirmExit.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteStrings;
    String currentScreen = "basicinfo";

    /**
     * Chooses the dialog by mode: discard for a new class, discard-changes for an edit.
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
     * Builds a centred dialog that can be neither cancelled nor closed by an outside tap, so it
     * goes away only through the yes or no handler. Yes is handled by ConfirmClickListener with
     * this activity, and no by ClosePromptClickListener. Any exception during setup is caught and
     * nothing is shown.
     */
    private void showConfirmDialog(String headerText, String negativeText, String positiveText) {

        try {
            final Dialog dialog = new Dialog(this, 2131951944);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131558496);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);

            /** Label's Dynamic Text Setting **/
            TextView headerLabel =
                    dialog.findViewById(R.id.is_product_used_for_other_service_label);
            TextView noLabel = dialog.findViewById(R.id.no_label);
            TextView yesLabel = dialog.findViewById(R.id.yes_label);

            headerLabel.setText(headerText);
            noLabel.setText(negativeText);
            yesLabel.setText(positiveText);

            LinearLayout yesLayout, noLayout;
            yesLayout = dialog.findViewById(R.id.yes_layout);
            noLayout = dialog.findViewById(R.id.no_layout);

            yesLayout.setOnClickListener(new ConfirmClickListener(this, dialog));

            noLayout.setOnClickListener(new ClosePromptClickListener(dialog));

            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves from the overview to the fragment tagged "detail" and flags the jump, so the next
     * basic-info or category swipe returns there.
     */
    @Override public final void onDetailCompleted() {
        showFragment(2130772040, 2130772042, categorySelectionFragment);
        hideFragment(2130772040, 2130772042, overviewFragment);
        currentScreen = "detail";
        isTransitioning = true;
    }

    @Override public final boolean canNavigateBack() {

        if (isEditMode && !(Boolean) categorySelectionFragment.editStateView.getTag() || isEditMode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The class-info and category fragments must be attached, because both read the activity
     * intent through getActivity(). The class-info fragment re-reads "classDetail", clears
     * categoryData, starts LoadCategoriesTask and copies its current category lists into
     * "categorylist" and "categorykeylist". The category fragment then overwrites "categorylist"
     * with "assignedCategoryList" before populateDetails runs.
     */
    public final void saveClass() {
        classInfoFragment.classDetail = classInfoFragment.getActivity().getIntent().getSerializableExtra("classDetail") != null
                ? (ClassJDO) classInfoFragment.getActivity().getIntent().getSerializableExtra("classDetail") : null;
        classInfoFragment.categoryData = null;
        classInfoFragment.new LoadCategoriesTask().execute(new Void[0]);
        classInfoFragment.getActivity().getIntent().putExtra("categorylist", new ArrayList(classInfoFragment.categoryList));
        classInfoFragment.getActivity().getIntent().putExtra("categorykeylist", new ArrayList(classInfoFragment.categoryKeyList));
        basicInfoFragment.refresh();
        overviewFragment.refresh();
        categorySelectionFragment.classDetail = categorySelectionFragment.getActivity().getIntent().getSerializableExtra("classDetail") != null
                ? (ClassJDO) categorySelectionFragment.getActivity().getIntent().getSerializableExtra("classDetail") : null;
        categorySelectionFragment.getActivity().getIntent()
                .putExtra("categorylist", categorySelectionFragment.getActivity().getIntent().getSerializableExtra("assignedCategoryList"));
        categorySelectionFragment.populateDetails();
        isTransitioning = true;
    }

    /**
     * Steps basicinfo, selectcategory, detail and back, hiding only the previously visible
     * fragment. The overview cannot be reached this way, and a left move from basicinfo prompts to
     * discard.
     */
    public final void navigate(String direction) {

        boolean isLeftTransition = direction.equals("left");
        if (isLeftTransition) {
            switch (currentScreen) {
                case "detail":
                    showFragment(2130772039, 2130772041, classInfoFragment);
                    hideFragment(2130772041, 2130772041, categorySelectionFragment);
                    currentScreen = "selectcategory";
                    break;
                case "basicinfo":
                    showDiscardPrompt();
                    break;
                case "selectcategory":
                    showFragment(2130772039, 2130772041, basicInfoFragment);
                    hideFragment(2130772041, 2130772041, classInfoFragment);
                    currentScreen = "basicinfo";
                    break;
            }
        } else if (direction.equals("right")) {
            switch (currentScreen) {
                case "basicinfo":
                    showFragment(2130772040, 2130772042, classInfoFragment);
                    hideFragment(2130772040, 2130772042, basicInfoFragment);
                    currentScreen = "selectcategory";
                    break;
                case "selectcategory":
                    showFragment(2130772040, 2130772042, categorySelectionFragment);
                    hideFragment(2130772040, 2130772042, classInfoFragment);
                    currentScreen = "detail";
                    break;
            }
        }
    }

    /**
     * Jumps from the overview to basic info and flags it, so handleBasicSwipe later returns to the
     * "detail" screen instead of stepping.
     */
    @Override public final void onBasicInfoRequested() {
        showFragment(2130772040, 2130772042, basicInfoFragment);
        hideFragment(2130772040, 2130772042, overviewFragment);
        currentScreen = "basicinfo";
        isTransitioning = true;
    }

    /**
     * With a jump pending, either direction hides basic info and shows the category fragment. The
     * flag is cleared only outside edit mode, so in edit mode every basic-info swipe keeps
     * returning to detail.
     */
    @Override public final void handleBasicSwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, categorySelectionFragment);
            hideFragment(2130772039, 2130772041, basicInfoFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, categorySelectionFragment);
            hideFragment(2130772039, 2130772041, basicInfoFragment);
        }
        currentScreen = "detail";

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    /**
     * The same rule for the class-info screen: with a jump pending, both directions lead to the
     * "detail" fragment instead of stepping.
     */
    @Override public final void handleCategorySwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, categorySelectionFragment);
            hideFragment(2130772039, 2130772041, classInfoFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, categorySelectionFragment);
            hideFragment(2130772039, 2130772041, classInfoFragment);
        }
        currentScreen = "detail";

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);

        fragmentManager = getSupportFragmentManager();
        // The mere presence of the "classDetail" extra sets edit mode.
        isEditMode = getIntent().getSerializableExtra("classDetail") != null;
        getIntent().getBooleanExtra("signup", false);
        if (getIntent().getSerializableExtra("SuggestedName") != null) {
            String suggestedName = (String) getIntent().getSerializableExtra("SuggestedName");
        }

        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;
        // After recreation the fragments are found by the tags given when they were first added.
        // The method returns early, so nothing is added or hidden twice and the screen and flag
        // come from the Bundle.
        if (savedInstanceState != null) {
            basicInfoFragment = (BasicInfoFragment) fragmentManager.findFragmentByTag("basicinfo");
            classInfoFragment = (ClassInfoFragment) fragmentManager.findFragmentByTag("selectcategory");
            categorySelectionFragment = (ClassCategoryFragment) fragmentManager.findFragmentByTag("detail");
            overviewFragment = (ClassOverviewFragment) fragmentManager.findFragmentByTag("overview");
            currentScreen = savedInstanceState.getString("currentScreen", currentScreen);
            isTransitioning = savedInstanceState.getBoolean("isTransitioning", isTransitioning);
            return;
        }
        // These tags are what the restore branch above looks up, so a changed tag here must change
        // there too.
        fragmentManager.beginTransaction().add(R.id.create_class_container, basicInfoFragment, "basicinfo").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, classInfoFragment, "selectcategory").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, categorySelectionFragment, "detail").commit();
        fragmentManager.beginTransaction().add(R.id.create_class_container, overviewFragment, "overview").commit();

        // Edit mode leaves only the overview visible and sets the jump flag. Create mode leaves
        // only basic info visible.
        if (isEditMode) {
            fragmentManager.beginTransaction().hide(classInfoFragment).commit();
            fragmentManager.beginTransaction().hide(basicInfoFragment).commit();
            fragmentManager.beginTransaction().hide(categorySelectionFragment).commit();
            isTransitioning = true;
            ClassJDO classObject = (ClassJDO) getIntent().getSerializableExtra("classDetail");
            currentScreen = "overview";
        } else {
            fragmentManager.beginTransaction().hide(classInfoFragment).commit();
            fragmentManager.beginTransaction().hide(categorySelectionFragment).commit();
            fragmentManager.beginTransaction().hide(overviewFragment).commit();
        }
    }

    /**
     * Clearing the static flag keeps a later instance from starting with a jump still pending.
     */
    @Override protected final void onDestroy() {
        isTransitioning = false;
        super.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentScreen", currentScreen);
        outState.putBoolean("isTransitioning", isTransitioning);
    }

    /**
     * Back is always consumed, and a screen value with no case does nothing. On "detail" the
     * category fragment's editStateView tag, read as a Boolean, is passed to its listener's
     * onConfirmExit.
     */
    @Override public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentScreen) {
                case "basicinfo":
                    handleBasicSwipe("left");
                    break;
                case "detail":
                    ClassCategoryFragment detailFragment = categorySelectionFragment;
                    detailFragment.listener.onConfirmExit((Boolean) detailFragment.editStateView.getTag());
                    break;
                case "overview":
                    showDiscardPrompt();
                    currentScreen = "overview";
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
        new AnalyticsTracker().logScreen(this, "", "Class", "Class_Create_Screen");
    }

    /**
     * The decision uses the activity's mode and the fragment's edit state. An edit with changes
     * asks through the "class_not_udpated" text, and an edit without changes returns straight to
     * the overview. A new class always asks through the "class_detail_not_saved" text.
     */
    @Override public final void onConfirmExit(boolean isInEditMode) {
        if (isEditMode) {
            if (isInEditMode) {
                showConfirmDialog(remoteStrings.getString("class_not_udpated"),
                        remoteStrings.getString("no"), remoteStrings.getString("yes"));
            } else {
                showFragment(2130772039, 2130772041, overviewFragment);
                hideFragment(2130772039, 2130772041, categorySelectionFragment);
                currentScreen = "overview";
            }
        } else {
            showConfirmDialog(remoteStrings.getString("class_detail_not_saved"),
                    remoteStrings.getString("no"), remoteStrings.getString("yes"));
        }
    }

    /**
     * Jumps from the category screen to basic info and flags it for a return swipe.
     */
    @Override public final void onShowBasicInfo() {
        showFragment(2130772040, 2130772042, basicInfoFragment);
        hideFragment(2130772040, 2130772042, categorySelectionFragment);
        currentScreen = "basicinfo";
        isTransitioning = true;
    }

    /**
     * Jumps from the category screen to the class-info screen and flags it for a return swipe.
     */
    @Override public final void onShowCategories() {
        showFragment(2130772040, 2130772042, classInfoFragment);
        hideFragment(2130772040, 2130772042, categorySelectionFragment);
        currentScreen = "selectcategory";
        isTransitioning = true;
    }

    /**
     * One transaction per call; show and hide calls are committed in the order they are made.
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
