/*
 * Runs a three-screen category editor inside one container: a title screen, a service-selection
 * screen and a detail screen. All three fragments are added once and are then shown or hidden,
 * never replaced. The string currentScreen ("title", "selectservice" or "detail") records which
 * screen is visible. navigate steps through title, selectservice and detail in that order.
 * showTitle and showServiceSelection jump away from the detail screen and set isTransitioning, and
 * while that flag is set the swipe handlers return straight to detail instead of stepping. A
 * "categoryObject" intent extra switches on edit mode, which opens on the detail screen, and both
 * flags are carried across recreation in the saved-instance Bundle.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmelin.setmore.R;

import java.util.HashMap;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import fragments.CategoryDetailFragment;
import fragments.CategoryTitleFragment;
import listeners.CategoryListener;

public class CreateCategoryActivity extends BaseActivity implements CategoryListener {
    FragmentManager fragmentManager;
    CategoryTitleFragment titleFragment;
    SelectServiceFragment selectServiceFragment;
    CategoryDetailFragment detailFragment;
    /**
     * Map read from the "categoryObject" intent extra; it stays null when a new category is being
     * created, and isEditMode is derived from it.
     */
    HashMap<String, Object> categoryObject;
    InputMethodManager inputMethodManager;
    boolean isEditMode = false;
    /**
     * Set after a jump out of the detail screen; it makes the next title or service swipe go back
     * to detail rather than through navigate.
     */
    boolean isTransitioning = false;
    /**
     * Holds one of "title", "selectservice" or "detail"; onKeyDown and navigate branch on these
     * exact strings.
     */
    String currentScreen = "title";

    /**
     * Needs the focused view's window token, so with nothing focused it does nothing;
     * inputMethodManager must already be set in onCreate.
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Without a pending jump, the swipe becomes an ordinary one-step move. With one pending, a
     * "left" or "right" swipe hides the title screen and returns to detail using the
     * 2130772039/2130772041 animation pair.
     */
    @Override public final void handleTitleSwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, detailFragment);
            hideFragment(2130772039, 2130772041, titleFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, detailFragment);
            hideFragment(2130772039, 2130772041, titleFragment);
        }

        currentScreen = "detail";
        hideKeyboard();

        // In edit mode the flag stays set, so every later title swipe keeps returning to detail.
        // In create mode it is cleared, so a second swipe steps normally: after showTitle and one
        // swipe back to detail, a left swipe goes to selectservice.
        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    @Override public final void onCancelled() {
    }

    /**
     * Opened from the detail screen, so it hides detail and sets the flag that handleServiceSwipe
     * uses to return there.
     */
    @Override public final void showServiceSelection() {
        showFragment(2130772040, 2130772042, selectServiceFragment);
        hideFragment(2130772040, 2130772042, detailFragment);
        currentScreen = "selectservice";
        isTransitioning = true;
    }

    /**
     * Allows leaving only when the detail fragment reports no unsaved changes.
     */
    @Override public final boolean canNavigateBack() {

        if (!detailFragment.hasUnsavedChanges()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A left move passes the 2130772039/2130772041 pair for the fragment being shown, and a right
     * move passes 2130772040/2130772042. Each step hides both other fragments, so the previous
     * screen is hidden whichever it was. Any other direction string, and a right swipe on the
     * detail screen, change nothing.
     */
    public final void navigate(String direction) {

        boolean isLeftTransition = direction.equals("left");
        if (isLeftTransition) {
            switch (currentScreen) {
                case "detail":
                    showFragment(2130772039, 2130772041, selectServiceFragment);
                    hideFragment(2130772041, 2130772041, detailFragment);
                    hideFragment(2130772041, 2130772041, titleFragment);
                    currentScreen = "selectservice";
                    break;
                case "selectservice":
                    showFragment(2130772039, 2130772041, titleFragment);
                    hideFragment(2130772041, 2130772041, selectServiceFragment);
                    hideFragment(2130772041, 2130772041, detailFragment);
                    currentScreen = "title";
                    break;
                // Leaving left from the first screen asks before discarding: a new category gets
                // the discard dialog, and an edit gets the discard-changes dialog.
                case "title":
                    if (!isEditMode) {
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.showDiscardDialog(this);
                    } else {
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.showDiscardChangesDialog(this);
                    }
                    break;
            }
        } else if (direction.equals("right")) {
            // Only forward moves close the soft keyboard before switching screens.
            hideKeyboard();
            switch (currentScreen) {
                case "title":
                    showFragment(2130772040, 2130772042, selectServiceFragment);
                    hideFragment(2130772040, 2130772042, titleFragment);
                    hideFragment(2130772040, 2130772042, detailFragment);
                    currentScreen = "selectservice";
                    break;
                case "selectservice":
                    showFragment(2130772040, 2130772042, detailFragment);
                    hideFragment(2130772040, 2130772042, selectServiceFragment);
                    hideFragment(2130772040, 2130772042, titleFragment);
                    currentScreen = "detail";
                    break;
            }
        }
    }

    /**
     * Mirrors handleTitleSwipe for the service-selection screen. With a jump pending, either
     * direction hides service selection and shows detail, and the flag is cleared only outside
     * edit mode.
     */
    @Override public final void handleServiceSwipe(String direction) {
        if (!isTransitioning) {
            navigate(direction);
            return;
        }

        if (direction.equals("left")) {
            showFragment(2130772039, 2130772041, detailFragment);
            hideFragment(2130772039, 2130772041, selectServiceFragment);
        } else if (direction.equals("right")) {
            showFragment(2130772039, 2130772041, detailFragment);
            hideFragment(2130772039, 2130772041, selectServiceFragment);
        }
        currentScreen = "detail";
        hideKeyboard();

        if (!isEditMode) {
            isTransitioning = false;
        }
    }

    @Override
    protected final void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.create_category);

        // The result is OK from the start, so the caller receives RESULT_OK when this screen
        // finishes unless it is changed later.
        setResult(RESULT_OK);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-attached the fragments, so they are
        // picked up by type instead of adding duplicates.
        if (bundle != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof CategoryTitleFragment) {
                    titleFragment = (CategoryTitleFragment) fragment;
                } else if (fragment instanceof SelectServiceFragment) {
                    selectServiceFragment = (SelectServiceFragment) fragment;
                } else if (fragment instanceof CategoryDetailFragment) {
                    detailFragment = (CategoryDetailFragment) fragment;
                }
            }
        }
        // Only a complete set of three counts as restored; if any one is missing, all three are
        // recreated and added again.
        boolean restored = titleFragment != null && selectServiceFragment != null && detailFragment != null;
        if (!restored) {
            titleFragment = new CategoryTitleFragment();
            selectServiceFragment = new SelectServiceFragment();
            detailFragment = new CategoryDetailFragment();
        }

        if (getIntent().getSerializableExtra("categoryObject") != null) {
            categoryObject =
                    (HashMap) getIntent().getSerializableExtra("categoryObject");
        } else {
            categoryObject = null;
        }

        isEditMode = categoryObject != null;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;

        // Each add is a separate transaction, committed in the order title, service, detail.
        if (!restored) {
            fragmentManager.beginTransaction().add(R.id.create_category_container, titleFragment).commit();
            fragmentManager.beginTransaction().add(R.id.create_category_container, selectServiceFragment).commit();
            fragmentManager.beginTransaction().add(R.id.create_category_container, detailFragment).commit();
        }
        // Edit mode opens on detail with the jump flag set. The map must contain "categoryKey" and
        // "categoryName", whose toString() values are copied into the intent as string extras.
        if (isEditMode) {
            isTransitioning = true;
            currentScreen = "detail";
            getIntent().putExtra("categoryKey", categoryObject.get("categoryKey").toString());
            getIntent().putExtra("categoryName", categoryObject.get("categoryName").toString());
            if (!restored) {
                fragmentManager.beginTransaction().hide(selectServiceFragment).commit();
                fragmentManager.beginTransaction().hide(titleFragment).commit();
            }
        } else if (!restored) {
            fragmentManager.beginTransaction().hide(selectServiceFragment).commit();
            fragmentManager.beginTransaction().hide(detailFragment).commit();
        }
        // Saved values override the defaults chosen above, including the edit-mode ones, so the
        // visible screen after rotation matches the one before.
        if (restored) {
            currentScreen = bundle.getString("currentScreen", currentScreen);
            isTransitioning = bundle.getBoolean("isTransitioning", isTransitioning);
        }
    }

    @Override protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentScreen", currentScreen);
        outState.putBoolean("isTransitioning", isTransitioning);
    }

    @Override protected final void onDestroy() {
        super.onDestroy();
        isTransitioning = false;
    }

    /**
     * Back is always consumed. On title and selectservice it acts like a left swipe, which can
     * open the discard dialog on title; on detail the fragment handles it.
     */
    @Override public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentScreen.equals("title")) {
                handleTitleSwipe("left");
            } else if (currentScreen.equalsIgnoreCase("selectservice")) {
                handleServiceSwipe("left");
            } else if (currentScreen.equals("detail")) {
                detailFragment.handleBack();
            }

            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Runs on every start, so the screen is logged again after returning from the background.
     */
    @Override protected final void onStart() {
        super.onStart();
        new AnalyticsTracker().logScreen(this, "", "CreateServiceCatetory", "Create_Category_Screen");
    }

    @Override public final void showTitle() {

        showFragment(2130772040, 2130772042, titleFragment);
        hideFragment(2130772040, 2130772042, detailFragment);
        currentScreen = "title";
        isTransitioning = true;
    }

    /**
     * Each call commits its own transaction, so a show followed by a hide are two commits applied
     * in call order.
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
