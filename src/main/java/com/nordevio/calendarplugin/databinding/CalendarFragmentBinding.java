/*
 * Gives typed access to the main calendar screen layout, whose root is a FrameLayout. It covers
 * the toolbar, the header and weekday labels, two picker views from a separate datepicker package,
 * a fragment container, floating buttons and Compose hosts. Both inflate overloads inflate
 * detached and call bind, which looks up every child by id in a fixed sequence. bind either
 * returns an instance with all fields set or throws a NullPointerException naming the first absent
 * id. Unlike the controller layout binding, every field here, parentLayout included, is found
 * below the root, and none is a nested binding.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;
import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker;
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CalendarFragmentBinding implements ViewBinding {
  /**
   * The inflated root. bind casts the given view to FrameLayout, so binding a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so a view of any type with this id passes the lookup.
   */
  @NonNull
  public final View bottomElevation;

  @NonNull
  public final LinearLayout btnActivity;

  @NonNull
  public final TableRow calendarHeaderTableRow;

  @NonNull
  public final ImageView connectionStatus;

  @NonNull
  public final FrameLayout dateContainer;

  /**
   * A custom CompactCalendarView found under the date_picker_actions id. A view of another class
   * with that id fails with ClassCastException in bind.
   */
  @NonNull
  public final CompactCalendarView datePickerActions;

  /**
   * The seven weekday labels are separate fields. bind looks them up in alphabetical order of
   * their ids, Friday first, not in calendar order.
   */
  @NonNull
  public final TextView dayFriday;

  @NonNull
  public final TextView dayMonday;

  @NonNull
  public final TextView daySaturday;

  @NonNull
  public final TextView daySunday;

  @NonNull
  public final TextView dayThursday;

  @NonNull
  public final TextView dayTuesday;

  @NonNull
  public final TextView dayWednesday;

  /**
   * Typed as AppCompatImageView, so a plain ImageView with this id would fail the cast in bind.
   */
  @NonNull
  public final AppCompatImageView downArrow;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Found like any other child, so the container view must be inside the root, not be the root.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ComposeView getProFab;

  @NonNull
  public final ImageView iconActivity;

  @NonNull
  public final ComposeView loaderComposeView;

  @NonNull
  public final AppCompatImageView menu;

  @NonNull
  public final TextView month;

  @NonNull
  public final LinearLayout monthLayout;

  /**
   * Found by id below the root, so here it is a child view, unlike parentLayout in the controller
   * layout binding, which is the root itself.
   */
  @NonNull
  public final LinearLayoutCompat parentLayout;

  @NonNull
  public final LinearLayout profileAvatar;

  @NonNull
  public final TextView providerInitials;

  @NonNull
  public final ImageView staffImage;

  /**
   * A CardView, separate from staffImage. Both ids must be present for bind to succeed.
   */
  @NonNull
  public final CardView staffImageLayout;

  @NonNull
  public final TableLayout tableLayoutWeekdayname;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as the custom WeekDatePicker, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final WeekDatePicker weekViewDatePicker;

  /**
   * Private. Only bind calls it, and only after every lookup has returned non-null.
   */
  private CalendarFragmentBinding(@NonNull FrameLayout rootView, @NonNull View bottomElevation,
      @NonNull LinearLayout btnActivity, @NonNull TableRow calendarHeaderTableRow,
      @NonNull ImageView connectionStatus, @NonNull FrameLayout dateContainer,
      @NonNull CompactCalendarView datePickerActions, @NonNull TextView dayFriday,
      @NonNull TextView dayMonday, @NonNull TextView daySaturday, @NonNull TextView daySunday,
      @NonNull TextView dayThursday, @NonNull TextView dayTuesday, @NonNull TextView dayWednesday,
      @NonNull AppCompatImageView downArrow, @NonNull FloatingActionButton fab,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ComposeView getProFab,
      @NonNull ImageView iconActivity, @NonNull ComposeView loaderComposeView,
      @NonNull AppCompatImageView menu, @NonNull TextView month, @NonNull LinearLayout monthLayout,
      @NonNull LinearLayoutCompat parentLayout, @NonNull LinearLayout profileAvatar,
      @NonNull TextView providerInitials, @NonNull ImageView staffImage,
      @NonNull CardView staffImageLayout, @NonNull TableLayout tableLayoutWeekdayname,
      @NonNull Toolbar toolbar, @NonNull WeekDatePicker weekViewDatePicker) {
    this.rootView = rootView;
    this.bottomElevation = bottomElevation;
    this.btnActivity = btnActivity;
    this.calendarHeaderTableRow = calendarHeaderTableRow;
    this.connectionStatus = connectionStatus;
    this.dateContainer = dateContainer;
    this.datePickerActions = datePickerActions;
    this.dayFriday = dayFriday;
    this.dayMonday = dayMonday;
    this.daySaturday = daySaturday;
    this.daySunday = daySunday;
    this.dayThursday = dayThursday;
    this.dayTuesday = dayTuesday;
    this.dayWednesday = dayWednesday;
    this.downArrow = downArrow;
    this.fab = fab;
    this.fragmentContainerView = fragmentContainerView;
    this.getProFab = getProFab;
    this.iconActivity = iconActivity;
    this.loaderComposeView = loaderComposeView;
    this.menu = menu;
    this.month = month;
    this.monthLayout = monthLayout;
    this.parentLayout = parentLayout;
    this.profileAvatar = profileAvatar;
    this.providerInitials = providerInitials;
    this.staffImage = staffImage;
    this.staffImageLayout = staffImageLayout;
    this.tableLayoutWeekdayname = tableLayoutWeekdayname;
    this.toolbar = toolbar;
    this.weekViewDatePicker = weekViewDatePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means the root's own layout_width and layout_height from XML are
   * not turned into layout params.
   */
  @NonNull
  public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. A non-null parent only supplies layout params, and attaching
    // happens below through addView.
    View root = inflater.inflate(R.layout.calendar_fragment, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere, as long as it is a FrameLayout with every listed id among
   * its descendants. findChildViewById searches only the root's children and their subtrees, so
   * the root's own id never matches.
   */
  @NonNull
  public static CalendarFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports when several views are
      // missing.
      id = R.id.bottomElevation;
      View bottomElevation = ViewBindings.findChildViewById(rootView, id);
      if (bottomElevation == null) {
        break missingId;
      }

      id = R.id.btnActivity;
      LinearLayout btnActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnActivity == null) {
        break missingId;
      }

      id = R.id.calendarHeaderTableRow;
      TableRow calendarHeaderTableRow = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeaderTableRow == null) {
        break missingId;
      }

      id = R.id.connection_status;
      ImageView connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      FrameLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.date_picker_actions;
      CompactCalendarView datePickerActions = ViewBindings.findChildViewById(rootView, id);
      if (datePickerActions == null) {
        break missingId;
      }

      // If both day_monday and day_sunday are absent, the error names day_monday, because its
      // lookup comes first.
      id = R.id.day_friday;
      TextView dayFriday = ViewBindings.findChildViewById(rootView, id);
      if (dayFriday == null) {
        break missingId;
      }

      id = R.id.day_monday;
      TextView dayMonday = ViewBindings.findChildViewById(rootView, id);
      if (dayMonday == null) {
        break missingId;
      }

      id = R.id.day_saturday;
      TextView daySaturday = ViewBindings.findChildViewById(rootView, id);
      if (daySaturday == null) {
        break missingId;
      }

      id = R.id.day_sunday;
      TextView daySunday = ViewBindings.findChildViewById(rootView, id);
      if (daySunday == null) {
        break missingId;
      }

      id = R.id.day_thursday;
      TextView dayThursday = ViewBindings.findChildViewById(rootView, id);
      if (dayThursday == null) {
        break missingId;
      }

      id = R.id.day_tuesday;
      TextView dayTuesday = ViewBindings.findChildViewById(rootView, id);
      if (dayTuesday == null) {
        break missingId;
      }

      id = R.id.day_wednesday;
      TextView dayWednesday = ViewBindings.findChildViewById(rootView, id);
      if (dayWednesday == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      AppCompatImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.fab;
      // The FloatingActionButton class comes from the Material components library, so the layout's
      // fab view must be that class or a subclass.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.get_pro_fab;
      ComposeView getProFab = ViewBindings.findChildViewById(rootView, id);
      if (getProFab == null) {
        break missingId;
      }

      id = R.id.iconActivity;
      ImageView iconActivity = ViewBindings.findChildViewById(rootView, id);
      if (iconActivity == null) {
        break missingId;
      }

      id = R.id.loader_compose_view;
      ComposeView loaderComposeView = ViewBindings.findChildViewById(rootView, id);
      if (loaderComposeView == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.month_layout;
      LinearLayout monthLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthLayout == null) {
        break missingId;
      }

      // Looked up like the others, so a layout that gives parent_layout to the root would fail
      // here rather than bind the root.
      id = R.id.parent_layout;
      LinearLayoutCompat parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      LinearLayout profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.provider_initials;
      TextView providerInitials = ViewBindings.findChildViewById(rootView, id);
      if (providerInitials == null) {
        break missingId;
      }

      id = R.id.staff_image;
      ImageView staffImage = ViewBindings.findChildViewById(rootView, id);
      if (staffImage == null) {
        break missingId;
      }

      id = R.id.staff_image_layout;
      CardView staffImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffImageLayout == null) {
        break missingId;
      }

      id = R.id.table_layout_weekdayname;
      TableLayout tableLayoutWeekdayname = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutWeekdayname == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weekViewDatePicker;
      WeekDatePicker weekViewDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (weekViewDatePicker == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The root is cast to FrameLayout here, after all
      // the lookups.
      return new CalendarFragmentBinding((FrameLayout) rootView, bottomElevation, btnActivity,
          calendarHeaderTableRow, connectionStatus, dateContainer, datePickerActions, dayFriday,
          dayMonday, daySaturday, daySunday, dayThursday, dayTuesday, dayWednesday, downArrow, fab,
          fragmentContainerView, getProFab, iconActivity, loaderComposeView, menu, month,
          monthLayout, parentLayout, profileAvatar, providerInitials, staffImage, staffImageLayout,
          tableLayoutWeekdayname, toolbar, weekViewDatePicker);
    }
    // id still holds the failing lookup. getResourceName turns it into the full package:id/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
