/*
 * Binds the slots_fragment layout as public final fields under a LinearLayout root: a week date
 * picker, a compact month calendar, a table of seven weekday labels and two ComposeViews. Either
 * inflate overload builds the layout and passes its root to bind. bind checks fourteen child ids
 * in turn and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException that names the first missing id. Each field is assigned once and the
 * binding never looks views up again.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker;
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView;
import com.nordevio.eventplugin.R;

public final class SlotsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven day fields are looked up on their own across the whole tree, so bind does not check
   * that they sit inside this row.
   */
  @NonNull
  public final TableRow calendarHeaderTableRow;

  @NonNull
  public final FrameLayout dateContainer;

  /**
   * The field name differs from its type: this is the CompactCalendarView found under
   * R.id.date_picker_actions.
   */
  @NonNull
  public final CompactCalendarView datePickerActions;

  /**
   * The seven day fields are declared and passed in alphabetical order, Friday first, not in week
   * order. All share the TextView type, so two swapped constructor arguments would still compile.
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

  @NonNull
  public final ComposeView slotsView;

  @NonNull
  public final TableLayout tableLayoutWeekdayname;

  @NonNull
  public final ComposeView topView;

  @NonNull
  public final WeekDatePicker weekViewDatePicker;

  /**
   * Private; reached only from bind once all fourteen views have been found, so no field is ever
   * null.
   */
  private SlotsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TableRow calendarHeaderTableRow, @NonNull FrameLayout dateContainer,
      @NonNull CompactCalendarView datePickerActions, @NonNull TextView dayFriday,
      @NonNull TextView dayMonday, @NonNull TextView daySaturday, @NonNull TextView daySunday,
      @NonNull TextView dayThursday, @NonNull TextView dayTuesday, @NonNull TextView dayWednesday,
      @NonNull ComposeView slotsView, @NonNull TableLayout tableLayoutWeekdayname,
      @NonNull ComposeView topView, @NonNull WeekDatePicker weekViewDatePicker) {
    this.rootView = rootView;
    this.calendarHeaderTableRow = calendarHeaderTableRow;
    this.dateContainer = dateContainer;
    this.datePickerActions = datePickerActions;
    this.dayFriday = dayFriday;
    this.dayMonday = dayMonday;
    this.daySaturday = daySaturday;
    this.daySunday = daySunday;
    this.dayThursday = dayThursday;
    this.dayTuesday = dayTuesday;
    this.dayWednesday = dayWednesday;
    this.slotsView = slotsView;
    this.tableLayoutWeekdayname = tableLayoutWeekdayname;
    this.topView = topView;
    this.weekViewDatePicker = weekViewDatePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlotsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in the inflate call, so the returned view is the layout root, not the
    // parent. A given parent still sets the root's layout params. Calling with attachToParent true
    // and a null parent fails at addView.
    View root = inflater.inflate(R.layout.slots_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlotsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order below. When several views are missing, the message names the
      // earliest, for example calendarHeaderTableRow before weekViewDatePicker.
      id = R.id.calendarHeaderTableRow;
      TableRow calendarHeaderTableRow = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeaderTableRow == null) {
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

      id = R.id.slotsView;
      ComposeView slotsView = ViewBindings.findChildViewById(rootView, id);
      if (slotsView == null) {
        break missingId;
      }

      id = R.id.table_layout_weekdayname;
      TableLayout tableLayoutWeekdayname = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutWeekdayname == null) {
        break missingId;
      }

      id = R.id.topView;
      ComposeView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.weekViewDatePicker;
      WeekDatePicker weekViewDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (weekViewDatePicker == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a root of another type throws ClassCastException even
      // when every child was found.
      return new SlotsFragmentBinding((LinearLayout) rootView, calendarHeaderTableRow,
          dateContainer, datePickerActions, dayFriday, dayMonday, daySaturday, daySunday,
          dayThursday, dayTuesday, dayWednesday, slotsView, tableLayoutWeekdayname, topView,
          weekViewDatePicker);
    }
    // id still holds the lookup that failed. For example, when the topView ComposeView is absent,
    // the message ends in :id/topView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
