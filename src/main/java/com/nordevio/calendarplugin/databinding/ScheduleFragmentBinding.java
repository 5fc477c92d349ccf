/*
 * Binds the schedule_fragment tree and nests a SectionHeaderBinding for the included section
 * header. bind looks up each required child in a fixed order; for the header it finds the view by
 * id and hands it to SectionHeaderBinding.bind. The outer holder then carries the inner binding,
 * so header views are reached through sectionHeader. A missing child fails with a
 * NullPointerException naming its id. A header lacking its own children fails inside the nested
 * bind instead.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class ScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView confirmedIncome;

  @NonNull
  public final ImageView incomeStatsIcon;

  /**
   * Not looked up: it is the root FrameLayout itself, the same view that getRoot returns.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout scheduleViewLayout;

  /**
   * A nested binding rather than a view. Its root is the view with id section_header in this tree.
   */
  @NonNull
  public final SectionHeaderBinding sectionHeader;

  @NonNull
  public final RelativeLayout stickyIncomeStatsLayout;

  private ScheduleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView confirmedIncome, @NonNull ImageView incomeStatsIcon,
      @NonNull FrameLayout parentLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout scheduleViewLayout,
      @NonNull SectionHeaderBinding sectionHeader,
      @NonNull RelativeLayout stickyIncomeStatsLayout) {
    this.rootView = rootView;
    this.confirmedIncome = confirmedIncome;
    this.incomeStatsIcon = incomeStatsIcon;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scheduleViewLayout = scheduleViewLayout;
    this.sectionHeader = sectionHeader;
    this.stickyIncomeStatsLayout = stickyIncomeStatsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attachToRoot is false. A requested attach then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirmedIncome;
      TextView confirmedIncome = ViewBindings.findChildViewById(rootView, id);
      if (confirmedIncome == null) {
        break missingId;
      }

      id = R.id.incomeStatsIcon;
      ImageView incomeStatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (incomeStatsIcon == null) {
        break missingId;
      }

      // A cast that leaves id alone. A root that is not a FrameLayout throws ClassCastException
      // once the two earlier lookups have passed.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scheduleViewLayout;
      FrameLayout scheduleViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleViewLayout == null) {
        break missingId;
      }

      id = R.id.section_header;
      // Found as a plain View, because its concrete type is checked by SectionHeaderBinding.bind.
      View sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }
      // This call can throw on its own. If the header lacks tvScheduleHeaderTitle, the message
      // names that id rather than section_header, and the lookups after it never run.
      SectionHeaderBinding binding_sectionHeader = SectionHeaderBinding.bind(sectionHeader);

      id = R.id.stickyIncomeStatsLayout;
      RelativeLayout stickyIncomeStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyIncomeStatsLayout == null) {
        break missingId;
      }

      return new ScheduleFragmentBinding((FrameLayout) rootView, confirmedIncome, incomeStatsIcon,
          parentLayout, progressBar, recyclerView, scheduleViewLayout, binding_sectionHeader,
          stickyIncomeStatsLayout);
    }
    // Reports only the first outer id that was absent. For example, with recycler_view missing,
    // the lookups for the two income views and progress_bar pass and the message names
    // recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
