/*
 * Shows a premium subscription screen with monthly and yearly plans, takes prices from Google Play
 * Billing SKU details, launches purchases and reports them to a backend. onCreate binds the views,
 * fills their texts from the remote-config localizer, and builds a BillingClient that reports
 * results to this activity. Unless the session marks the subscription as external, it also starts
 * the store connection. setSkuDetailsAndRefresh stores the loaded SKU list and redraws prices,
 * which also fills monthlyProduct and yearlyProduct; tapping a price then starts a billing flow
 * for one of them. onPurchasesUpdated hands a successful purchase to PurchaseVerifyTask, which
 * posts it to the server, saves the plan type, acknowledges it and leaves the screen, while
 * billing errors go to PurchaseErrorReportTask. A local plan-update broadcast also closes the
 * screen once the stored plan type is no longer the free plan.
 */
package com.obmelin.setmore.premiumupgrade.ui;

import util.NetworkUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.InAppPurchaseDetailActivity;
import com.obmelin.setmore.ui.TermsAndConditions;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import helpers.ActivityNavigator;
import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsTracker;

/**
 * Implements PurchasesUpdatedListener so the BillingClient built in onCreate, which registers this
 * instance with setListener, delivers every purchase result to onPurchasesUpdated.
 */
public class AccountUpgradePremiumActivity extends Activity implements com.android.billingclient.api.PurchasesUpdatedListener {

	TextView yearlyTab;
	/**
	 * Assigned from PurchaseConsumeListener.INSTANCE in onCreate and passed as the callback to
	 * acknowledgePurchase in PurchaseVerifyTask.
	 */
	callbacks.PurchaseConsumeListener consumeListener;

	TextView monthlyTab;

	View monthlyIndicator;

	View yearlyIndicator;

	AppCompatImageView planBadgeIcon;

	AppCompatImageView platformIcon;

	AppCompatImageView soloIcon;

	RelativeLayout discountBanner;

	RelativeLayout platformSection;

	TextView platformTitle;

	TextView platformDescription;

	/**
	 * Formatted prices from SkuDetails.getPrice, filled by the loop in updatePlanViews and
	 * embedded in the solo-plan description; they stay null until a matching SKU has been seen.
	 */
	String monthlyPriceText, yearlyPriceText;

	/**
	 * Hidden on every price refresh in updatePlanViews; onCreate gives them a strike-through paint
	 * flag.
	 */
	TextView originalMonthlyPrice, originalYearlyPrice;

	TextView monthlyPriceView, yearlyPriceView;

	TextView monthlyBadge;

	TextView yearlySavingText;

	/**
	 * SKU of the most recently launched billing flow, set by purchaseMonthlyPlan and
	 * purchaseYearlyPlan; PurchaseErrorReportTask sends it as productId, so it is null if an error
	 * arrives before any launch.
	 */
	String lastProductId;

	/**
	 * Set to this at the start of onCreate and used as the Context by listeners and the inner
	 * tasks, so it is null before onCreate runs.
	 */
	AccountUpgradePremiumActivity activity;

	/**
	 * launchBillingFlow reads only the first entry; while the list is empty, a plain purchase is
	 * launched rather than a subscription replacement.
	 */
	List<Purchase> purchases = new ArrayList<>();

	/**
	 * Null until setSkuDetailsAndRefresh supplies it; while null, updatePlanViews only hides the
	 * upgrade button.
	 */
	List<com.android.billingclient.api.SkuDetails> skuDetailsList;

	/**
	 * Created in PurchaseVerifyTask.onPreExecute and dismissed in its onPostExecute.
	 */
	Dialog progressDialog;

	TextView termsLink;

	TextView headerTitle;

	TextView planDescription;

	TextView upgradeButton;

	TextView reminderText;

	TextView reminderContent;

	TextView twoWayTitle;

	TextView twoWayContent;

	TextView onlineMsg;

	TextView onlinePayContent;

	TextView recurringTitle;

	TextView recurringContent;

	TextView customBrandingTitle;

	TextView customBrandContent;

	TextView renewNoticeText;

	TextView paymentChargeText, paymentChargeText2;

	TextView manageSubscriptionText;

	TextView learnMoreLink;

	/**
	 * Passed as the screen argument to each analytics event this class logs.
	 */
	public String screenName = "PremiumUpgrade";

	/**
	 * Set from the staff_upgrade intent extra in onCreate; it picks the staff variants of the
	 * texts shown for external subscriptions or for an account without premium.
	 */
	private boolean isStaffUpgrade = false;
	/**
	 * Set from the signup_process intent extra; it changes the purchase analytics event name and
	 * the flag sent to sendPurchase, and it makes a successful verification return RESULT_OK
	 * instead of opening the purchase detail screen.
	 */
	private boolean isSignupFlow = false;
	BottomSheetBehavior sheetBehavior;

	/**
	 * Assigned in updatePlanViews only when the SKU list contains setmore_monthly_premium;
	 * purchaseMonthlyPlan reads it, so a tap works only after prices are loaded.
	 */
	SkuDetails monthlyProduct;

	/**
	 * Assigned in updatePlanViews only when the SKU list contains setmore_yearly_premium;
	 * purchaseYearlyPlan reads it.
	 */
	SkuDetails yearlyProduct;

	com.google.firebase.remoteconfig.FirebaseRemoteConfig localizer;

	SharedPreferences prefs;

	public static final int DEFAULT_STATUS = 0;

	AppCompatImageView upgradeBackButton;

	com.android.billingclient.api.BillingClient billingClient;

	/**
	 * Selected tab, true for monthly; the tab listeners flip it, and updateToggleColors and the
	 * branch in updatePlanViews read it.
	 */
	boolean isMonthlyPlan = true;

	AnalyticsTracker analytics = new AnalyticsTracker();
	CoordinatorLayout coordinatorLayout;
	NestedScrollView scrollView;
	RelativeLayout bottomSheet;

	/**
	 * Registered in onCreate for the com.obmelin.setmore.planUpdate action and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver planUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing lPlanType key yields an empty string, which does not contain freePlan_v3,
			// so it too opens the detail screen and finishes.
			if (!prefs.getString("lPlanType", "").contains("freePlan_v3")) {
				startActivity(new Intent(activity, InAppPurchaseDetailActivity.class));
				overridePendingTransition(R.anim.stay, R.anim.left_to_right);
				activity.finish();
			}
		}
	};

	/**
	 * Stores the list on the given activity and redraws at once; updatePlanViews changes views,
	 * which Android allows only on the UI thread.
	 */
	public static void setSkuDetailsAndRefresh(AccountUpgradePremiumActivity activity,
										List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
		activity.skuDetailsList = skuDetailsList;
		activity.updatePlanViews();
	}

	/**
	 * Opens TermsAndConditions with the premium support content type, the localized header and the
	 * URL from the privacy string resource, sliding in with the same transition as the other
	 * screens.
	 */
	public static void openTermsAndConditions(AccountUpgradePremiumActivity activity) {
		Intent termsActivity = new Intent(activity, TermsAndConditions.class);
		termsActivity.putExtra("contenttype", "premiumSupportArticle");
		termsActivity.putExtra("header", activity.localizer.getString("terms_and_condition"));
		termsActivity.putExtra("url", activity.getString(R.string.privacy));
		activity.startActivity(termsActivity);
		activity.overridePendingTransition(R.anim.stay, R.anim.left_to_right);
	}

	/**
	 * This method is for buying the plan with product id setmore_monthly_premium.
	 */
	public static void purchaseMonthlyPlan(AccountUpgradePremiumActivity activity) {
		// The flow is launched first, and the logged event is then chosen by the SKU:
		// setmore_monthly_premium logs premium_monthly_triggered, setmore_monthly_premium_intro
		// logs the solo variant, and any other SKU logs nothing.
		activity.launchBillingFlow(activity, activity.monthlyProduct);
		if (activity.monthlyProduct.getSku().equalsIgnoreCase("setmore_monthly_premium"))
			activity.analytics.logEvent(activity.activity, "",
					activity.screenName, "premium_monthly_triggered");
		else if (activity.monthlyProduct.getSku().equalsIgnoreCase("setmore_monthly_premium_intro"))
			activity.analytics.logEvent(activity.activity, "",
					activity.screenName, "premium_monthly_solo_triggered");
		// launchBillingFlow only opens the Play purchase UI and its result arrives later through
		// onPurchasesUpdated, so the id is recorded before any error report can read it.
		activity.lastProductId = activity.monthlyProduct.getSku();
	}

	/**
	 * This method is for buying the plan with product id setmore_yearly_premium.
	 */
	public static void purchaseYearlyPlan(AccountUpgradePremiumActivity activity) {
		// Same order as the monthly case: launch, log by SKU (setmore_yearly_premium or
		// setmore_premium_yearly_intro), then record the SKU in lastProductId.
		activity.launchBillingFlow(activity, activity.yearlyProduct);
		if (activity.yearlyProduct.getSku().equalsIgnoreCase("setmore_yearly_premium"))
			activity.analytics.logEvent(activity.activity, "",
					activity.screenName, "premium_yearly_triggered");
		else if (activity.yearlyProduct.getSku().equalsIgnoreCase("setmore_premium_yearly_intro"))
			activity.analytics.logEvent(activity.activity, "",
					activity.screenName, "premium_yearly_solo_triggered");
		activity.lastProductId = activity.yearlyProduct.getSku();
	}

	/**
	 * Updates the plan screen with the prices of the loaded subscriptions.
	 */
	private void updatePlanViews() {
		// Hidden on every refresh, including the one after a staff upgrade made it visible in
		// onCreate.
		upgradeButton.setVisibility(View.GONE);
		if (skuDetailsList != null) {
			String period = "", subDescription = "", subPriceTxt = "";

			// The session is reloaded so hasPremiumPlan below reflects the latest stored plan.
			session.UserSession.getInstance(activity).reload();
			// Prices are shown for a solo plan, for the yearly tab, or for an account without
			// premium. The remaining case is the monthly tab on a non-solo premium account, where
			// the else-if below holds and the screen hands over to the purchase detail screen.
			if (ActivityNavigator.isSoloPlan() || !isMonthlyPlan ||
					!session.UserSession.getInstance(activity).hasPremiumPlan()) {
				originalMonthlyPrice.setVisibility(View.GONE);
				originalYearlyPrice.setVisibility(View.GONE);
				// Only the two exact, case-sensitive SKU ids are matched; any other SKU in the
				// list, including the intro ones, leaves the views untouched.
				for (SkuDetails sku : skuDetailsList) {
                    if (sku.getSku().equals("setmore_monthly_premium")) {
                        subPriceTxt = sku.getPrice();
                        monthlyPriceText = subPriceTxt;
                        monthlyProduct = sku;
                        // The localized word is lowercased, so a price of $9.99 with a localized
                        // "Month" is shown as $9.99/month.
                        period = localizer.getString("month").toLowerCase();

                        monthlyPriceView.setText(subPriceTxt + "/" + period);

                        monthlyBadge.setVisibility(View.GONE);
                    } else if (sku.getSku().equals("setmore_yearly_premium")) {
                        subPriceTxt = sku.getPrice();
                        yearlyPriceText = subPriceTxt;
                        yearlyPriceView.setText(subPriceTxt + "/" + (localizer.getString("year").toLowerCase()));
                        yearlyProduct = sku;
                        // Integer division drops any remainder, so 119990000 / 2000000 gives 59.
                        // The result is prefixed with the symbol CurrencyDao returns for sku.getPriceCurrencyCode(),
                        // and Html.fromHtml turns any HTML entity in that symbol into its
                        // character.
                        subDescription = Html.fromHtml(new dao.CurrencyDao(activity).getCurrencySymbol(sku.getPriceCurrencyCode())) + String.valueOf(sku.getPriceAmountMicros() / 2000000);
                        // With the example above and a dollar symbol, the label reads Save $59.
                        yearlySavingText.setText("Save " + subDescription);
                    }
                }

				// Header and description are reset on each refresh, overwriting the texts onCreate
				// set.
				headerTitle.setText("Setmore " +
						localizer.getString("premium_text"));
				planDescription.setText(localizer.getString("entrepreneur_plan_desc"));
				planDescription.setMinLines(5);
				// For a solo plan, the header and description are replaced; the description joins
				// two localized parts around both prices and is parsed as HTML, so the localized
				// strings may carry markup.
				if (ActivityNavigator.isSoloPlan()) {
					soloIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.circel));
					headerTitle.setText(localizer.getString("solo_plan_limit_reached"));
					planDescription.setText(Html.fromHtml(localizer.getString("solo_to_regular_desc_part1") +
							monthlyPriceText + "/mo or " + this.yearlyPriceText + "/yr " + localizer.getString("solo_to_regular_desc_part2")));
				}
				planBadgeIcon.setVisibility(View.GONE);

				session.UserSession.getInstance(activity).reload();

				discountBanner.setVisibility(View.GONE);
			} else if (session.UserSession.getInstance(activity).hasPremiumPlan()) {
				// Reached only when the first condition is false; the detail screen opens and this
				// one finishes without a custom transition.
				startActivity(new Intent(this, InAppPurchaseDetailActivity.class));
				finish();
			}
		}
	}

	/**
	 * The selected tab gets colorPrimary text and indicator, while the other gets brownish_grey
	 * text and a transparent indicator.
	 */
	private void updateToggleColors() {
		if (isMonthlyPlan) {
			monthlyTab.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            yearlyTab.setTextColor(ContextCompat.getColor(activity, R.color.brownish_grey));
			monthlyIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
			yearlyIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.transperrent_color));
		} else {
			yearlyTab.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            monthlyTab.setTextColor(ContextCompat.getColor(activity, R.color.brownish_grey));
			monthlyIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.transperrent_color));
			yearlyIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
		}
	}

	@Override
	public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, @Nullable List<Purchase> purchases) {
		// Throws NullPointerException on a null result before any branch runs.
		Objects.requireNonNull(result);

		// Codes follow BillingClient.BillingResponseCode: 0 is OK, 1 user cancelled, 6 error and 7
		// item already owned. Any other code, or OK with a null list, does nothing here.
		if (result.getResponseCode() == 0 && purchases != null) {
			// Verification gets the whole list but checks only its first purchase.
			new PurchaseVerifyTask()
					.execute(purchases);

			// The logging reads the first SKU of the first purchase; if that lookup throws, the
			// catch skips only the remaining events, and verification has already started.
			try {
				this.analytics.logEvent(activity,
						"", this.screenName, "in_app_purchase");
				if (isSignupFlow)
					this.analytics.logEvent(activity,
							"", this.screenName, "Subscription_purchased_PathToPremium" +
									"_" + purchases.get(0).getSkus().get(0));
				else
					this.analytics.logEvent(activity,
							"", this.screenName,
							"Subscription_purchased_" + purchases.get(0).getSkus().get(0));

			} catch (Exception e) {
				//ignore
			}

		} else if (result.getResponseCode() == 7) { // item already owned
			// Already-owned is reported through the failure dialog and an analytics event, with no
			// server call.
			showMessage("Subscription Already owned with your Play Store Account", "failure", "");
			analytics.logEvent(
					activity,
					"", screenName,
					"Subscription_purchased_already_owned");
		} else if (result.getResponseCode() == 1) { // user cancelled
			// Cancellation uses a Snackbar on the coordinator layout rather than the dialog the
			// other failures use.
			Snackbar.make(coordinatorLayout,
					"Oops! looks like you cancelled your purchase",
					Snackbar.LENGTH_LONG).show();
					analytics.logEvent(
					activity,
					"", screenName,
					"Subscription_purchased_cancelled");

		} else if (result.getResponseCode() == 6) { // billing error
			showMessage("Subscription purchase is cancelled ", "failure", "");
			analytics.logEvent(
					activity,
					"", screenName,
					"Subscription_purchased_error");
			// Only the error code, 6, reports to the backend; the report carries lastProductId and
			// the response code.
			new PurchaseErrorReportTask().execute(result);
		}
	}

	/**
	 * The parameter named activity shadows the field: the flow is launched on the parameter, while
	 * the not-ready Toast uses the field. Example: if the first known purchase has SKU
	 * setmore_monthly_premium and the target is setmore_yearly_premium, the first branch passes
	 * the old purchase token so Play treats it as a change of the existing subscription; a
	 * case-insensitive SKU match takes the plain purchase branch.
	 */
	public void launchBillingFlow(Activity activity,
								  com.android.billingclient.api.SkuDetails price) {
		// If the store connection is not ready, nothing is launched and only a Toast is shown.
		if (billingClient.isReady()) {

			if (purchases != null && purchases.size() != 0 && purchases.get(0).getSkus().size() > 0
					&& !purchases.get(0).getSkus().get(0).equalsIgnoreCase(price.getSku())) {
				com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.Builder replaceParamsBuilder = com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.newBuilder();
				replaceParamsBuilder.setOldSkuPurchaseToken(purchases.get(0).getPurchaseToken());
				com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams replaceParams = replaceParamsBuilder.build();
				com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
				builder.setSkuDetails(price);
				builder.setSubscriptionUpdateParams(replaceParams);
				com.android.billingclient.api.BillingFlowParams flowParams = builder.build();
				billingClient.launchBillingFlow(activity, flowParams);
			} else {
				com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
				builder.setSkuDetails(price);
				com.android.billingclient.api.BillingFlowParams flowParams = builder.build();
				billingClient.launchBillingFlow(activity, flowParams);
			}
		} else {
			Toast.makeText(this.activity, "Client is not ready", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered at the end of onCreate, so broadcasts stop reaching
		// a destroyed activity.
		super.onDestroy();
		LocalBroadcastManager.getInstance(activity)
				.unregisterReceiver(planUpdateReceiver);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium_upgrade);
		// Must come before any use of the activity field below, which serves as the Context for
		// resources, session and dialogs.
		activity = this;
		// This private preferences file is read by the receiver (lPlanType) and by the platform
		// section (PlanSource).
		prefs = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
		upgradeBackButton = findViewById(R.id.upgradeBackButton);
		coordinatorLayout = findViewById(R.id.coordinatorLayout);
		scrollView = findViewById(R.id.scrollView);
		bottomSheet = findViewById(R.id.layout_detail);
		CollapsingToolbarLayout ctl = findViewById(R.id.toolbar_layout);
		RelativeLayout planLayout = findViewById(R.id.planLayout);
		LinearLayout year_price_layout_1 = findViewById(R.id.year_price_layout_1);
		LinearLayout price_layout1 = findViewById(R.id.price_layout1);

		monthlyBadge = findViewById(R.id.monthlyBadge);
		yearlySavingText = findViewById(R.id.discount_text);
		monthlyPriceView = findViewById(R.id.priceText);
		originalMonthlyPrice = findViewById(R.id.originalMonthlyPrice);
		originalYearlyPrice = findViewById(R.id.originalYearlyPrice);
		yearlyPriceView = findViewById(R.id.year_priceText);
		LinearLayout year_price_layout = findViewById(R.id.year_price_layout);

		termsLink = findViewById(R.id.t_and_c_);
		headerTitle = findViewById(R.id.description_premium);
		planDescription = findViewById(R.id.content_premium);
		upgradeButton = findViewById(R.id.btnPay);
		reminderText = findViewById(R.id.reminder_premium);
		reminderContent = findViewById(R.id.reminders_content);

		twoWayTitle = findViewById(R.id.sms_text);
		twoWayContent = findViewById(R.id.sms_content);
		onlineMsg = findViewById(R.id.onlinemsg_text1);
		onlinePayContent = findViewById(R.id.onlinemsgcontent);
		recurringTitle = findViewById(R.id.recurrapp_text);
		recurringContent = findViewById(R.id.recurrappcontent);
		customBrandingTitle = findViewById(R.id.customBranding);
		customBrandContent = findViewById(R.id.customBrandContent);
		renewNoticeText = findViewById(2131364857);

		paymentChargeText = findViewById(R.id.prC);
		paymentChargeText2 = findViewById(R.id.prC_);
		monthlyTab = findViewById(R.id.monthlyTab);
		yearlyTab = findViewById(R.id.yearTab);
		monthlyIndicator = findViewById(R.id.indicatorMonthly);
		yearlyIndicator = findViewById(R.id.indicatorYear);
		discountBanner = findViewById(R.id.planOriginalLayout);
		planBadgeIcon = findViewById(R.id.plan_icon);
		manageSubscriptionText = findViewById(R.id.manage);

		platformSection = findViewById(R.id.selected_platform_layout);
		// BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
		// carry a BottomSheetBehavior inside a CoordinatorLayout, so the layout must provide one.
		sheetBehavior = BottomSheetBehavior.from(bottomSheet);

		// Every localizer.getString call below depends on this static holder already being filled.
		localizer = config.RemoteConfigHolder.remoteStrings;
		platformIcon = findViewById(R.id.platform_icon);
		platformDescription = findViewById(R.id.selected_platform_subdescription);
		learnMoreLink = findViewById(R.id.link);
		platformTitle = findViewById(R.id.selected_platform_description);
		soloIcon = findViewById(R.id.solo_plan_icon);

		Point windowDimension = new Point();
		getWindowManager().getDefaultDisplay().getSize(windowDimension);

		// Peek height is 240 dp converted to pixels, after which the sheet starts fully expanded.
		sheetBehavior.setPeekHeight(new utils.DeviceHelper(activity).dpToPx(240));
		sheetBehavior.getPeekHeight();
		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		Window window = getWindow();
		// The status bar color set next takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
		// added.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(activity, R.color.setmore_blue));

		// An extra that is present but false leaves the flag false, as does a missing extra.
		if (getIntent().hasExtra("staff_upgrade") &&
				getIntent().getBooleanExtra("staff_upgrade", false))
			isStaffUpgrade = true;

		if (getIntent().hasExtra("signup_process") &&
				getIntent().getBooleanExtra("signup_process", false))
			isSignupFlow = true;

		com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(activity);
		// Pending purchases are enabled, so PurchaseVerifyTask can receive purchases in the
		// pending state, which it tells apart by purchase state 2.
		builder.enablePendingPurchases();
		builder.setListener(this);
		billingClient = builder.build();

		//Setmore Plan
		headerTitle.setText("Setmore " + localizer.getString("premium_text"));
		// These texts are defaults; updatePlanViews later replaces the header and description once
		// prices load.
		planDescription.setText(localizer.getString("premium_contents"));
		reminderText.setText(localizer.getString("text_reminders"));
		reminderContent.setText(localizer.getString("premium_text_reminder_content"));

		twoWayTitle.setText(localizer.getString("premium_2_way_text"));
		twoWayContent.setText(localizer.getString("two_way_content"));

		onlineMsg.setText(localizer.getString("online_payments"));
		onlinePayContent.setText(localizer.getString("online_pay_contents"));

		recurringTitle.setText(NetworkUtils.formatText(localizer.getString("recurring_Appointments")));
		recurringContent.setText(localizer.getString("recurring_contents"));
		customBrandingTitle.setText(localizer.getString("custom_branding_text"));
		customBrandContent.setText(localizer.getString("custom_brand_content"));

		renewNoticeText.setText(localizer.getString("renew_automatically_cancel_anytime"));
		termsLink.setText(localizer.getString("terms_and_condition"));
		paymentChargeText.setText(localizer.getString("payment_charge_desc"));
		paymentChargeText2.setText(localizer.getString("payment_charge_desc2"));
		upgradeButton.setText(localizer.getString("upgrade_to_setmore_premium"));
		manageSubscriptionText.setText(localizer.getString("manage_subscription"));
		learnMoreLink.setText(localizer.getString("learnmore"));

		// Placeholder texts that the platform section logic below replaces for external
		// subscriptions.
		platformTitle.setText(localizer.getString("manage_subscription"));
		platformDescription.setText(localizer.getString("manage_subscription"));


		originalMonthlyPrice.setPaintFlags(originalMonthlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		originalYearlyPrice.setPaintFlags(originalMonthlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		bottomSheet.setOnTouchListener(new BottomSheetTouchListener(this));

		// Each tab sets the plan flag before recoloring and redrawing; the redraw does nothing
		// while no SKU list has arrived.
		monthlyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMonthlyPlan = true;

				updateToggleColors();
				updatePlanViews();
			}
		});

		yearlyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMonthlyPlan = false;

				updateToggleColors();
				updatePlanViews();
			}
		});

		termsLink.setOnClickListener(v -> openTermsAndConditions(this));

		coordinatorLayout.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this));
		// Finishes first and then applies the exit transition, the same sequence onKeyDown uses
		// for the back key.
		upgradeBackButton.setOnClickListener(v -> {
			finish();
			new DialogHelper().applyExitTransition(this);
		});

		// Tapping a price starts the purchase, so it relies on the matching product having been
		// loaded by updatePlanViews.
		monthlyPriceView.setOnClickListener(
				v -> purchaseMonthlyPlan(this));

		yearlyPriceView.setOnClickListener(
				v -> purchaseYearlyPlan(this));

		consumeListener = callbacks.PurchaseConsumeListener.INSTANCE;

		// Opens the premium support article in TermsAndConditions with a localized header.
		learnMoreLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TermsAndConditions.class);
				intent.putExtra("contenttype", "premiumSupportArticle");
				intent.putExtra("url", activity.getString(R.string.premium_support_article));
				intent.putExtra("header", localizer.getString("support_article"));
				activity.startActivity(intent);
				overridePendingTransition(R.anim.stay, R.anim.left_to_right);
			}
		});

		// billingClient.h with StoreConnectionListener is called only when the subscription is not
		// external. External plans instead get the platform section below.
		if (!session.UserSession.getInstance(activity).isExternalSubscription())
			billingClient.startConnection(new StoreConnectionListener(this));

		// For a premium account with an external subscription, the platform section is shown with
		// iOS texts when PlanSource equals ios ignoring case; any other value, including a missing
		// key, gets the web texts. Staff upgrades use the add-more-staff variants in both cases.
		if (session.UserSession.getInstance(activity).hasPremiumPlan()) {
			if (session.UserSession.getInstance(activity).isExternalSubscription()) {
				platformSection.setVisibility(View.VISIBLE);
				if (prefs.getString("PlanSource", "").equalsIgnoreCase("ios")) {
					if (!isStaffUpgrade) {
						platformTitle.setText(localizer.getString("platform_ios_title"));
						platformDescription.setText(localizer.getString("platform_ios_desc"));
					} else {
						platformTitle.setText(localizer.getString("add_more_staff_from_ios_title"));
						platformDescription.setText(localizer.getString("add_more_staff_from_ios"));
					}
					platformIcon.setImageResource(R.drawable.platform_tile_apple_icon);
				} else {
					if (!isStaffUpgrade) {
						platformTitle.setText(localizer.getString("platform_web_title"));
						platformDescription.setText(localizer.getString("platform_web_desc"));
					} else {
						platformTitle.setText(localizer.getString("add_more_staff_from_web_title"));
						platformDescription.setText(localizer.getString("add_more_staff_from_web"));
					}
					platformIcon.setImageResource(R.drawable.upgrade_world_icon);
				}
			} else {
				platformSection.setVisibility(View.GONE);
			}
		} else if (isStaffUpgrade) {
			headerTitle.setText(localizer.getString("staff_limit_reached"));
			upgradeButton.setVisibility(View.VISIBLE);
			planDescription.setText(localizer.getString("upgrade_staff_premium_desc"));

		} else {

			platformSection.setVisibility(View.GONE);

		}
		// Registered last, after all views and the billing client exist, because the receiver may
		// start another activity as soon as a broadcast arrives.
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(
						planUpdateReceiver,
						new IntentFilter(
								"com.obmelin.setmore.planUpdate"));

		analytics.logEvent(activity,
				"", this.screenName,
				"premium_view_loaded");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the exit transition and still returns the result of the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			new DialogHelper().applyExitTransition(AccountUpgradePremiumActivity.this);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static accessor that lets the inner tasks read the signup flag of the given activity.
	 */
	static boolean isSignupProcess(
			AccountUpgradePremiumActivity activity) {
		return activity.isSignupFlow;
	}

	/**
	 * Runs the server check off the main thread. It returns TRUE only when the response body
	 * parses, its response field is true and data.status is true; any other outcome, including an
	 * exception, gives FALSE.
	 */
	private class PurchaseVerifyTask extends AsyncTask<List<com.android.billingclient.api.Purchase>, Void, Boolean> {

		@Override
		protected Boolean doInBackground(List<com.android.billingclient.api.Purchase> ... params) {

			Purchase purchase;
			network.ApiRequest request;

			try {
				// Only the first purchase of the list passed to execute is verified; an empty list
				// throws and ends in FALSE.
				purchase = params[0].get(0);
				Map<String, String> postReq;

				postReq = new HashMap<>();
				postReq.put("orderId", purchase.getOrderId());
				postReq.put("packageName", activity.getApplicationContext().getPackageName());
				postReq.put("productId", purchase.getSkus().get(0));
				postReq.put("purchaseToken", purchase.getPurchaseToken());

				Map<String, String> statusData = new HashMap<>();
				statusData.put("companyKey", session.UserSession.getInstance(activity).getCompanyKey());
				try {
					statusData.put("companyKey", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				statusData.put("device", Build.DEVICE);
				// A statusCode of 0 marks a successful purchase; PurchaseErrorReportTask sends the
				// actual billing code instead.
				statusData.put("statusCode", "0");

				// The status map is serialized to a JSON string and stored as one field, so it is
				// nested as a string inside the outer JSON body.
				postReq.put("statusResponse", new NetworkUtils().toJson(statusData));

				request = new network.ApiRequest();
				request.setBody(new NetworkUtils().toJson(postReq));
				network.ApiRequest response = new api.ApiClient(
						activity).sendPurchase(request, isSignupProcess(activity));

				Objects.requireNonNull(response);
				ObjectMapper responseObjectMapper = new ObjectMapper();
				@SuppressWarnings("unchecked") Map<String, Object> map;
				// A null or empty body skips parsing and ends in FALSE.
				if (response.getResponseBody() != null &&
						!response.getResponseBody().equals("")) {
					map = responseObjectMapper.readValue(
							response.getResponseBody(), HashMap.class);
					// A response value that is not a Boolean throws ClassCastException, which the
					// outer catch turns into FALSE.
					if (map.containsKey("response") &&
							(Boolean)map.get("response"))
					{
						@SuppressWarnings("unchecked") Map<String, Object> dataMap = (HashMap<String, Object>) map.get("data");

						if (dataMap != null && dataMap.containsKey("status") &&
								(Boolean) dataMap.get("status"))
						{
							// Both yearly SKUs save yearlyPremiumAndroid and any other SKU saves
							// monthlyPremiumAndroid. For example, setmore_premium_yearly_intro
							// saves yearly and logs premium_yearly_solo_purchased.
							if (purchase.getSkus().get(0).equals(
									"setmore_yearly_premium") ||
									purchase.getSkus().get(0).equals(
											"setmore_premium_yearly_intro")) {
                                new common.AppHelper(activity).saveSubscription("yearlyPremiumAndroid");
								if (purchase.getSkus().get(0).equals(
										"setmore_yearly_premium"))
									analytics.logEvent(activity,
											"", screenName,
											"premium_yearly_purchased");
								else
									analytics.logEvent(activity,
											"", screenName,
											"premium_yearly_solo_purchased");
							} else {
                                new common.AppHelper(activity).saveSubscription("monthlyPremiumAndroid");
								if (purchase.getSkus().get(0).equals(
										"setmore_monthly_premium"))
									analytics.logEvent(activity,
											"", screenName,
											"premium_monthly_purchased");
								else
									analytics.logEvent(activity,
											"", screenName,
											"premium_monthly_solo_purchased");
							}

							// Acknowledgement runs only after the server has accepted the
							// purchase, and only when purchase.isAcknowledged() is false. A pending purchase
							// still returns true below.
							if (purchase.getPurchaseState() == 1) { // purchased

								// Acknowledge purchase
								if (!purchase.isAcknowledged()) {

									com.android.billingclient.api.AcknowledgePurchaseParams.Builder
											consumeParams =
											com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
									consumeParams.setPurchaseToken(purchase.getPurchaseToken());

									// The acknowledgement runs asynchronously and its result goes
									// to consumeListener, so this task returns TRUE without
									// waiting for it.
									billingClient.acknowledgePurchase(
											consumeParams.build(),
											consumeListener);
								}
							} else if (purchase.getPurchaseState() == 2) { // pending
								// Here you can confirm to the user that they've started the pending
								// purchase, and to complete it, they should follow instructions that
								// are given to them. You can also choose to remind the user in the
								// future to complete the purchase if you detect that it is still
								// pending.
							}

							return Boolean.TRUE;
						} else {
							// A false or missing status logs the API failure and then falls
							// through to FALSE.
							analytics.logEvent(activity,
									"", screenName,
									"Subscription_upgrade_api_failed");
						}
					}
				}
			} catch (Exception e) {
				return Boolean.FALSE;
			}

			return Boolean.FALSE;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the main thread before doInBackground, so the progress dialog is up while
			// the request is in flight.
			progressDialog = new DialogHelper().showProgress("Upgrading Account...", activity);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);

			// Dismissed before branching, so it closes on both success and failure.
			if (progressDialog != null &&
					progressDialog.isShowing())
				progressDialog.dismiss();

			// On success in signup flow the caller receives RESULT_OK with an empty intent;
			// otherwise the detail screen opens. This screen finishes in both cases.
			if (aBoolean) {
				Intent intent;
				if (isSignupProcess(activity)) {
					intent = new Intent();
					setResult(RESULT_OK, intent);
				} else {
					startActivity(new Intent(activity, InAppPurchaseDetailActivity.class));
				}
				activity.finish();
			} else {
				showMessage("Upgrading your Account failed!", "failure", "");
			}
		}
	}

	/**
	 * Reports a failed billing result to the same endpoint. doInBackground returns FALSE on every
	 * path and there is no onPostExecute, so the outcome never reaches the UI.
	 */
	private class PurchaseErrorReportTask extends AsyncTask<com.android.billingclient.api.BillingResult, Void, Boolean> {

		@Override
		protected Boolean doInBackground(com.android.billingclient.api.BillingResult ... params) {

			network.ApiRequest request;

			try {
				Map<String, String> postReq;

				postReq = new HashMap<>();

				// No order exists for a failed flow, so orderId and purchaseToken are put as null,
				// while productId comes from lastProductId.
				postReq.put("orderId", null);
				postReq.put("packageName", activity.getApplicationContext().getPackageName());
				postReq.put("productId", lastProductId);
				postReq.put("purchaseToken", null);

				Map<String, String> statusData = new HashMap<>();
				statusData.put("companyKey", session.UserSession.getInstance(activity).getCompanyKey());
				try {
					statusData.put("companyKey", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				statusData.put("device", Build.DEVICE);
				// The billing response code is sent as text, for example 6 for the error case that
				// triggers this task.
				statusData.put("statusCode", String.valueOf(params[0].getResponseCode()));

				postReq.put("statusResponse", new NetworkUtils().toJson(statusData));

				request = new network.ApiRequest();
				request.setBody(new NetworkUtils().toJson(postReq));
				// The signup flag is passed as false here, whatever isSignupFlow holds.
				network.ApiRequest response = new api.ApiClient(
						activity).sendPurchase(request, false);

				Objects.requireNonNull(response);
			} catch (Exception e) {
				return Boolean.FALSE;
			}

			return Boolean.FALSE;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Delegates to DialogHelper with the type fixed to failure and an empty mask; every call in
	 * this class passes failure as well.
	 */
	public void showMessage(String displayText, String messageType, String masking) {
		new DialogHelper().showMessage(displayText, "failure", this, "");
	}
}
