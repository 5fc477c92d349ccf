/*
 * Runs the premium upgrade screen. It binds the views, pins a non-hideable bottom sheet holding
 * the monthly and annual plan buttons, and acts as the PremiumUpgradeView callback for a
 * BillingHelper that fetches subscription details and runs purchases. checkCurrentPlan reads the
 * stored plan type. A free plan shows the upgrade section and requests product details, and any
 * other value hides it. The same check runs at the end of onCreate and again whenever
 * planChangeReceiver fires. Other rows open the feature list, billing history, terms and support
 * pages. Scrolling swaps the close icon style.
 */
package com.obmelin.setmore.premiumupgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import config.RemoteConfigHolder;
import com.obmelin.setmore.ui.BillingHistoryPremiumActivity;
import com.obmelin.setmore.ui.TermsAndConditions;
import com.obmelin.setmore.util.AnalyticsHelper;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoBoldTextView;
import com.obmelin.setmore.viewhelper.LatoRegularTextview;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.util.DimensionHelper;
import com.braledor.library.util.LibraryFlags;
import com.braledor.library.util.PreferenceHelper;

import app.feature.premium.upgrade.presenter.BillingHelper;
import app.feature.premium.upgrade.view.PremiumUpgradeView;

public class PremiumUpgradeActivity extends Activity implements PremiumUpgradeView {
    public static String SCREEN_NAME = "PremiumUpgrade";
    private static String TAG = PremiumUpgradeActivity.class.getSimpleName();

    AppCompatImageView closeButton;

    CoordinatorLayout coordinatorLayout;

    NestedScrollView nestedScrollView;

    RelativeLayout upgradeButtonLayout;

    AppCompatImageView toolbarCloseButton;

    RelativeLayout premiumFeatureListLayout;

    RelativeLayout billingHistoryLayout;

    RelativeLayout supportArticleLayout;

    LatoRegularTextview termsAndConditionText;

    LatoRegularTextview termsAndConditionPage2Text;

    LatoRegularTextview premiumHeaderText;

    LatoRegularTextview premiumDescText;

    LatoBoldTextView premiumSubHeaderText;

    /**
     * Created in onCreate with this activity as its view. It serves both plan buttons and the
     * detail fetch in updateUpgradeOptions.
     */
    BillingHelper billingHelper;

    LatoRegularTextview monthlyPlanText;

    LatoRegularTextview annualPlanText;

    AnalyticsHelper analyticsHelper = new AnalyticsHelper();

    /**
     * Wraps upgradeButtonLayout, which holds the plan buttons and is hidden entirely when the user
     * already has premium.
     */
    BottomSheetBehavior bottomSheetBehavior;

    SharedPreferences preferences;

    /**
     * Passed unchanged to launchPurchaseFlow by the annual and monthly buttons.
     */
    ProductDetails annualProductDetails, monthlyProductDetails;

    /**
     * Kept so that dismissUpgradingDialog can close the dialog opened by showUpgradingDialog.
     */
    Dialog progressDialog;

    Context context;

    FirebaseRemoteConfig remoteConfig;

    private boolean isStaffUpgrade = false;

    /**
     * Re-runs checkCurrentPlan on each broadcast, so the upgrade section follows plan changes
     * while the screen is open. It is unregistered through LocalBroadcastManager in onDestroy.
     */
    BroadcastReceiver planChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkCurrentPlan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_upgrade_activity);

        // Assigned first because BillingHelper, DimensionHelper and the analytics calls all
        // receive this field.
        context = this;

        // This must be set before checkCurrentPlan runs at the end of onCreate, since that method
        // reads the plan type from it.
        preferences = PreferenceHelper.getPreferences(this);

        toolbarCloseButton = findViewById(R.id.close_bt);
        coordinatorLayout = findViewById(R.id.coordinateLayout);
        nestedScrollView = findViewById(R.id.nested_layout);
        upgradeButtonLayout = findViewById(R.id.upgrade_bt_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsetoolbar_layout);
        RelativeLayout premiumHeaderLayout = findViewById(R.id.setmore_premium_header_layout);
        monthlyPlanText = findViewById(R.id.monthly_plan_text);
        annualPlanText = findViewById(R.id.annual_plan_text);
        LinearLayout upgradeButton = findViewById(R.id.upgrade_bt);
        closeButton = findViewById(R.id.close);
        billingHistoryLayout = findViewById(R.id.billing_history_layout);
        premiumFeatureListLayout = findViewById(R.id.premium_feature_list_layout);
        supportArticleLayout = findViewById(R.id.support_article_layout);
        termsAndConditionText = findViewById(R.id.term_and_condition);
        termsAndConditionPage2Text = findViewById(R.id.term_and_condition_page2);
        premiumHeaderText = findViewById(R.id.premium_header);
        premiumDescText = findViewById(R.id.premium_desc);
        premiumSubHeaderText = findViewById(R.id.premium_sub_header);


        // BottomSheetBehavior.from needs the view to be a direct child of a CoordinatorLayout with
        // this behavior set in layout; otherwise the library throws.
        bottomSheetBehavior = BottomSheetBehavior.from(upgradeButtonLayout);
        remoteConfig = RemoteConfigHolder.remoteConfig;
        billingHelper = new BillingHelper(context, this);


        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);


        // 122dp is converted to pixels so the peek is the same physical size on any screen
        // density. With hiding disabled the sheet cannot be swiped away, and SAVE_PEEK_HEIGHT
        // keeps the peek height across state save and restore.
        bottomSheetBehavior.setPeekHeight(new DimensionHelper(context).dpToPx(122));
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setSaveFlags(BottomSheetBehavior.SAVE_PEEK_HEIGHT);

        toolbarCloseButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        toolbarCloseButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;


        // The flag is set only when the extra exists and is true. A missing extra falls back to
        // false.
        if (getIntent().hasExtra("staff_upgrade") && getIntent().getBooleanExtra("staff_upgrade", false)) {
            isStaffUpgrade = true;
        }

        // Returning false leaves the touch unconsumed, so the sheet and its children still receive
        // it after focus moves to the layout.
        upgradeButtonLayout.setOnTouchListener((view, motionEvent) -> {
            upgradeButtonLayout.requestFocus();
            return false;
        });


        closeButton.setOnClickListener(view -> {
            finish();
            new DialogHelper().showExitDialog(this);
        });


        premiumFeatureListLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, PremiumFeatureListingActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        });

        supportArticleLayout.setOnClickListener(this::openSupportArticle);


        termsAndConditionText.setOnClickListener(view -> openTermsAndConditions());

        termsAndConditionPage2Text.setOnClickListener(view -> openTermsAndConditions());

        // Any scroll inside the coordinator's view tree re-evaluates the close icon against the
        // nested scroll position.
        coordinatorLayout.getViewTreeObserver().addOnScrollChangedListener(() -> updateCloseButtonStyle());


        toolbarCloseButton.setOnClickListener(view -> {
            finish();
            new DialogHelper().showExitDialog(this);
        });

        // The purchase flow is launched with the monthly product details before the analytics
        // event is logged. The annual button below does the same with its own details and event
        // name.
        monthlyPlanText.setOnClickListener(view -> {
            billingHelper.launchPurchaseFlow(this, monthlyProductDetails);
            analyticsHelper.logEvent(context,"","PremiumUpgrade","premium_monthly_triggered");
        });


        annualPlanText.setOnClickListener(view -> {
            billingHelper.launchPurchaseFlow(this, annualProductDetails);
            analyticsHelper.logEvent(context,"","PremiumUpgrade","premium_yearly_triggered");
        });


        billingHistoryLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, BillingHistoryPremiumActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        });

        // This runs last because updateUpgradeOptions may call billingHelper and touches views
        // bound above.
        checkCurrentPlan();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(planChangeReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On back the activity finishes and shows the exit dialog. The event is then still passed
        // to super rather than consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            new DialogHelper().showExitDialog(this);
        }


        return super.onKeyDown(keyCode, event);
    }

    private void checkCurrentPlan() {
        // A missing preference yields an empty string, which does not contain freePlan_v3 and so
        // counts as subscribed. For example, a stored value of freePlan_v3_monthly contains the
        // marker, so updateUpgradeOptions(false) shows the upgrade section.
        if (preferences.getString("lPlanType", "").contains("freePlan_v3")) {
            updateUpgradeOptions(false);
        } else {
            updateUpgradeOptions(true);
        }
    }

    /**
     * Toggles the same four views as a group. Only the not-subscribed branch asks BillingHelper
     * for subscription details, so products are fetched only when the plan buttons can be seen.
     */
    public void updateUpgradeOptions(boolean isPremiumSubscribed) {
        if (isPremiumSubscribed) {
            premiumHeaderText.setVisibility(View.GONE);
            premiumDescText.setVisibility(View.GONE);
            upgradeButtonLayout.setVisibility(View.GONE);
            premiumSubHeaderText.setVisibility(View.GONE);
        } else {
            premiumHeaderText.setVisibility(View.VISIBLE);
            premiumDescText.setVisibility(View.VISIBLE);
            upgradeButtonLayout.setVisibility(View.VISIBLE);
            premiumSubHeaderText.setVisibility(View.VISIBLE);
            this.billingHelper.getSubsriptionDetails();
        }
    }


    private void openTermsAndConditions(){
        // Opens the same screen as the terms page, but with the support-article URL and header.
        // Taking a View parameter lets it serve directly as the click listener method reference.
        Intent intent = new Intent(this,TermsAndConditions.class);
        intent.putExtra("contenttype","premiumSupportArticle");
        intent.putExtra("header", remoteConfig.getString("terms_and_condition", "configns:firebase"));
        intent.putExtra("url", getString(R.string.setmore_premium_terms_and_condition_url));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    //to redirect to support article
    public void openSupportArticle(View view) {
        Intent intent = new Intent(this, TermsAndConditions.class);
        intent.putExtra("contenttype", "premiumSupportArticle");
        intent.putExtra("url", getString(R.string.setmore_premium_support_article_url));
        intent.putExtra("header", remoteConfig.getString("support_article", "configns:firebase"));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * The offset comes from nestedScrollView, not the coordinator that fires the listener. Any
     * offset above zero gives the white-background cancel icon with small negative padding. At the
     * top it restores the plain close icon with 20-pixel padding, and all padding values are raw
     * pixels.
     */
    public void updateCloseButtonStyle() {
        int scrollY = nestedScrollView.getScrollY();
        boolean flag = LibraryFlags.enabled;
        if (scrollY > 0) {
            toolbarCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white_bg));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            toolbarCloseButton.setPadding(-10, -10, -5, -5);
        } else {
            toolbarCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.close_btn));
            toolbarCloseButton.setPadding(20, 20, 20, 20);
        }
    }

    /**
     * Replaces the stored reference on each call, so dismissUpgradingDialog only ever closes the
     * most recently shown dialog.
     */
    public void showUpgradingDialog() {
        DialogHelper dialog = new DialogHelper();
        progressDialog = dialog.showProgressDialog("Upgrading Account...", context);
    }

    /**
     * The null check covers a dismiss before any show, and isShowing skips a dialog that is
     * already gone.
     */
    public void dismissUpgradingDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
