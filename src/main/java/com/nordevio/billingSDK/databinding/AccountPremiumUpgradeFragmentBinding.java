/*
 * Holds typed references to the views of the account_premium_upgrade_fragment layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each of the twenty-one child views by id in a fixed order and
 * passes them, with the root, to the private constructor. Every reference is final and set once. A
 * missing id stops the lookups at the first absent view and raises a NullPointerException that
 * names that id.
 */
package com.nordevio.billingSDK.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.nordevio.billingSDK.R;
import com.google.android.material.tabs.TabLayout;

public final class AccountPremiumUpgradeFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot. bind casts the
   * view it receives to FrameLayout, so a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activePlanMonthly;

  @NonNull
  public final TextView activePlanYearly;

  @NonNull
  public final TextView actualMonthlyPricing;

  @NonNull
  public final TextView annualMonthlyPricing;

  @NonNull
  public final TextView annualPricing;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ComposeView composeLoader;

  @NonNull
  public final RelativeLayout detailTerms;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView discountPercentage;

  @NonNull
  public final ImageView frameImg;

  @NonNull
  public final RelativeLayout monthlyPlanBox;

  @NonNull
  public final TextView monthlyPricing;

  /**
   * A ScrollView found by the id parent inside the layout. It has nothing to do with the ViewGroup
   * parameter named parent in inflate.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final LinearLayout planBox;

  /**
   * Two separate TabLayouts are bound here, this one and tablayout, each from its own id. Because
   * their types match, a mix-up between them in the constructor call would still compile.
   */
  @NonNull
  public final TabLayout tabLayoutIndicator;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView termAndCondition;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final RelativeLayout viewpagerRelativeLayout;

  @NonNull
  public final RelativeLayout yearlyPlanBox;

  /**
   * Arguments are assigned by position and many share a type. The order here must match the call
   * in bind exactly, because a swap compiles but binds the wrong view to a field.
   */
  private AccountPremiumUpgradeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activePlanMonthly, @NonNull TextView activePlanYearly,
      @NonNull TextView actualMonthlyPricing, @NonNull TextView annualMonthlyPricing,
      @NonNull TextView annualPricing, @NonNull AppCompatImageView close,
      @NonNull ComposeView composeLoader, @NonNull RelativeLayout detailTerms,
      @NonNull TextView detailTextView, @NonNull TextView discountPercentage,
      @NonNull ImageView frameImg, @NonNull RelativeLayout monthlyPlanBox,
      @NonNull TextView monthlyPricing, @NonNull ScrollView parent, @NonNull LinearLayout planBox,
      @NonNull TabLayout tabLayoutIndicator, @NonNull TabLayout tablayout,
      @NonNull TextView termAndCondition, @NonNull ViewPager2 viewpager,
      @NonNull RelativeLayout viewpagerRelativeLayout, @NonNull RelativeLayout yearlyPlanBox) {
    this.rootView = rootView;
    this.activePlanMonthly = activePlanMonthly;
    this.activePlanYearly = activePlanYearly;
    this.actualMonthlyPricing = actualMonthlyPricing;
    this.annualMonthlyPricing = annualMonthlyPricing;
    this.annualPricing = annualPricing;
    this.close = close;
    this.composeLoader = composeLoader;
    this.detailTerms = detailTerms;
    this.detailTextView = detailTextView;
    this.discountPercentage = discountPercentage;
    this.frameImg = frameImg;
    this.monthlyPlanBox = monthlyPlanBox;
    this.monthlyPricing = monthlyPricing;
    this.parent = parent;
    this.planBox = planBox;
    this.tabLayoutIndicator = tabLayoutIndicator;
    this.tablayout = tablayout;
    this.termAndCondition = termAndCondition;
    this.viewpager = viewpager;
    this.viewpagerRelativeLayout = viewpagerRelativeLayout;
    this.yearlyPlanBox = yearlyPlanBox;
  }

  /**
   * Returns the root narrowed to FrameLayout, which the ViewBinding interface allows as a
   * covariant return over View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AccountPremiumUpgradeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPremiumUpgradeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that match the parent's
    // type, while the attachment is left to the explicit addView below. When attachToParent is
    // true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_premium_upgrade_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPremiumUpgradeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Labeled block: each failed lookup breaks past the return with id still holding the id just
    // tried, so only the first missing view in this order is reported. For example, if
    // detail_terms is absent, the seven lookups before it succeed, id ends as R.id.detail_terms,
    // and the later views are never searched.
    missingId: {
      id = R.id.active_plan_monthly;
      // findChildViewById returns null when no view with this id exists under rootView. The result
      // is cast to the type of the local, so a view of another type fails with ClassCastException
      // rather than returning null.
      TextView activePlanMonthly = ViewBindings.findChildViewById(rootView, id);
      if (activePlanMonthly == null) {
        break missingId;
      }

      id = R.id.active_plan_yearly;
      TextView activePlanYearly = ViewBindings.findChildViewById(rootView, id);
      if (activePlanYearly == null) {
        break missingId;
      }

      id = R.id.actual_monthly_pricing;
      TextView actualMonthlyPricing = ViewBindings.findChildViewById(rootView, id);
      if (actualMonthlyPricing == null) {
        break missingId;
      }

      id = R.id.annual_monthly_pricing;
      TextView annualMonthlyPricing = ViewBindings.findChildViewById(rootView, id);
      if (annualMonthlyPricing == null) {
        break missingId;
      }

      id = R.id.annual_pricing;
      TextView annualPricing = ViewBindings.findChildViewById(rootView, id);
      if (annualPricing == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.compose_loader;
      ComposeView composeLoader = ViewBindings.findChildViewById(rootView, id);
      if (composeLoader == null) {
        break missingId;
      }

      id = R.id.detail_terms;
      RelativeLayout detailTerms = ViewBindings.findChildViewById(rootView, id);
      if (detailTerms == null) {
        break missingId;
      }

      id = R.id.detail_text_view;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.discountPercentage;
      TextView discountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentage == null) {
        break missingId;
      }

      id = R.id.frameImg;
      ImageView frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.monthlyPlanBox;
      RelativeLayout monthlyPlanBox = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPlanBox == null) {
        break missingId;
      }

      id = R.id.monthly_pricing;
      TextView monthlyPricing = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPricing == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.plan_box;
      LinearLayout planBox = ViewBindings.findChildViewById(rootView, id);
      if (planBox == null) {
        break missingId;
      }

      id = R.id.tab_layout_indicator;
      TabLayout tabLayoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutIndicator == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.term_and_condition;
      TextView termAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (termAndCondition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.viewpagerRelativeLayout;
      RelativeLayout viewpagerRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerRelativeLayout == null) {
        break missingId;
      }

      id = R.id.yearlyPlanBox;
      RelativeLayout yearlyPlanBox = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPlanBox == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded, so every field of the new binding is
      // non-null.
      return new AccountPremiumUpgradeFragmentBinding((FrameLayout) rootView, activePlanMonthly,
          activePlanYearly, actualMonthlyPricing, annualMonthlyPricing, annualPricing, close,
          composeLoader, detailTerms, detailTextView, discountPercentage, frameImg, monthlyPlanBox,
          monthlyPricing, parent, planBox, tabLayoutIndicator, tablayout, termAndCondition,
          viewpager, viewpagerRelativeLayout, yearlyPlanBox);
    }
    // getResourceName gives the full name in package:type/entry form, which makes the message
    // readable where the raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
