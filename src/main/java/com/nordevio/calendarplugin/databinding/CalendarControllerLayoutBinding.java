/*
 * Gives typed access to the calendar controller layout by inflating it, finding each required
 * child by id and storing the results in final fields through a private constructor. Both inflate
 * overloads inflate the layout detached and then call bind, so bind is the only place views are
 * resolved. bind also works on a view that was inflated elsewhere. Four children are included
 * layouts, and each is wrapped in its own binding object. bind either returns an object with every
 * field set or throws, so a caller never gets a partly filled binding.
 */
package com.nordevio.calendarplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.calendarplugin.R;

public final class CalendarControllerLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself. parentLayout holds this same object, because bind passes rootView
   * for both.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView addCalendar;

  /**
   * A nested binding, not the raw view: bind hands the all_staff child to
   * ItemProviderLayoutBinding.bind before storing it here.
   */
  @NonNull
  public final ItemProviderLayoutBinding allStaff;

  @NonNull
  public final ComposeView getProLayout;

  @NonNull
  public final ItemProviderLayoutBinding myCalendar;

  /**
   * One of the two ItemExternalCalendarBinding wrappers. The other is myCalendarOutlook, and each
   * wraps its own included view.
   */
  @NonNull
  public final ItemExternalCalendarBinding myCalendarGoogle;

  @NonNull
  public final LinearLayoutCompat myCalendarLayout;

  @NonNull
  public final ItemExternalCalendarBinding myCalendarOutlook;

  @NonNull
  public final TextView myCalendarTitle;

  /**
   * The same instance as the root, not a separate child view.
   */
  @NonNull
  public final LinearLayoutCompat parentLayout;

  @NonNull
  public final TextView scheduleView;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final TextView sevenDayView;

  @NonNull
  public final TextView singleDayView;

  @NonNull
  public final TextView teamCalendar;

  @NonNull
  public final LinearLayoutCompat teamLayout;

  @NonNull
  public final RecyclerView teamList;

  @NonNull
  public final EditText teamSearch;

  @NonNull
  public final TextView threeDayView;

  @NonNull
  public final TextView viewMode;

  /**
   * Private, so instances come only from bind, which passes each view after checking it for null.
   */
  private CalendarControllerLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView addCalendar, @NonNull ItemProviderLayoutBinding allStaff,
      @NonNull ComposeView getProLayout, @NonNull ItemProviderLayoutBinding myCalendar,
      @NonNull ItemExternalCalendarBinding myCalendarGoogle,
      @NonNull LinearLayoutCompat myCalendarLayout,
      @NonNull ItemExternalCalendarBinding myCalendarOutlook, @NonNull TextView myCalendarTitle,
      @NonNull LinearLayoutCompat parentLayout, @NonNull TextView scheduleView,
      @NonNull TextView seeMore, @NonNull TextView sevenDayView, @NonNull TextView singleDayView,
      @NonNull TextView teamCalendar, @NonNull LinearLayoutCompat teamLayout,
      @NonNull RecyclerView teamList, @NonNull EditText teamSearch,
      @NonNull TextView threeDayView, @NonNull TextView viewMode) {
    this.rootView = rootView;
    this.addCalendar = addCalendar;
    this.allStaff = allStaff;
    this.getProLayout = getProLayout;
    this.myCalendar = myCalendar;
    this.myCalendarGoogle = myCalendarGoogle;
    this.myCalendarLayout = myCalendarLayout;
    this.myCalendarOutlook = myCalendarOutlook;
    this.myCalendarTitle = myCalendarTitle;
    this.parentLayout = parentLayout;
    this.scheduleView = scheduleView;
    this.seeMore = seeMore;
    this.sevenDayView = sevenDayView;
    this.singleDayView = singleDayView;
    this.teamCalendar = teamCalendar;
    this.teamLayout = teamLayout;
    this.teamList = teamList;
    this.teamSearch = teamSearch;
    this.threeDayView = threeDayView;
    this.viewMode = viewMode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means the root's layout_width and layout_height from XML are not
   * turned into layout params, so the caller must add the root to a hierarchy with params of its
   * own.
   */
  @NonNull
  public static CalendarControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. A non-null parent only lets the root's layout params be built for
    // that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.calendar_controller_layout, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and throws on the first one that is absent. A
   * view of the wrong type fails with ClassCastException at its assignment, because
   * findChildViewById's result is cast to the declared local type.
   */
  @NonNull
  public static CalendarControllerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add_calendar;
      TextView addCalendar = ViewBindings.findChildViewById(rootView, id);
      if (addCalendar == null) {
        break missingId;
      }

      id = R.id.all_staff;
      View allStaff = ViewBindings.findChildViewById(rootView, id);
      if (allStaff == null) {
        break missingId;
      }
      // Each included layout is bound right after its null check, so the nested binding's own
      // lookups run in the middle of this sequence.
      ItemProviderLayoutBinding binding_allStaff = ItemProviderLayoutBinding.bind(allStaff);

      id = R.id.get_pro_layout;
      ComposeView getProLayout = ViewBindings.findChildViewById(rootView, id);
      if (getProLayout == null) {
        break missingId;
      }

      id = R.id.my_calendar;
      View myCalendar = ViewBindings.findChildViewById(rootView, id);
      if (myCalendar == null) {
        break missingId;
      }
      ItemProviderLayoutBinding binding_myCalendar = ItemProviderLayoutBinding.bind(myCalendar);

      id = R.id.my_calendar_google;
      View myCalendarGoogle = ViewBindings.findChildViewById(rootView, id);
      if (myCalendarGoogle == null) {
        break missingId;
      }
      ItemExternalCalendarBinding binding_myCalendarGoogle = ItemExternalCalendarBinding.bind(myCalendarGoogle);

      id = R.id.my_calendar_layout;
      LinearLayoutCompat myCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCalendarLayout == null) {
        break missingId;
      }

      id = R.id.my_calendar_outlook;
      View myCalendarOutlook = ViewBindings.findChildViewById(rootView, id);
      if (myCalendarOutlook == null) {
        break missingId;
      }
      ItemExternalCalendarBinding binding_myCalendarOutlook = ItemExternalCalendarBinding.bind(myCalendarOutlook);

      id = R.id.my_calendar_title;
      TextView myCalendarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myCalendarTitle == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, since findChildViewById only searches below the
      // root. The cast requires the layout's root to be a LinearLayoutCompat.
      LinearLayoutCompat parentLayout = (LinearLayoutCompat) rootView;

      id = R.id.schedule_view;
      TextView scheduleView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleView == null) {
        break missingId;
      }

      id = R.id.see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.seven_day_view;
      TextView sevenDayView = ViewBindings.findChildViewById(rootView, id);
      if (sevenDayView == null) {
        break missingId;
      }

      id = R.id.single_day_view;
      TextView singleDayView = ViewBindings.findChildViewById(rootView, id);
      if (singleDayView == null) {
        break missingId;
      }

      id = R.id.team_calendar;
      TextView teamCalendar = ViewBindings.findChildViewById(rootView, id);
      if (teamCalendar == null) {
        break missingId;
      }

      id = R.id.team_layout;
      LinearLayoutCompat teamLayout = ViewBindings.findChildViewById(rootView, id);
      if (teamLayout == null) {
        break missingId;
      }

      id = R.id.team_list;
      RecyclerView teamList = ViewBindings.findChildViewById(rootView, id);
      if (teamList == null) {
        break missingId;
      }

      id = R.id.team_search;
      EditText teamSearch = ViewBindings.findChildViewById(rootView, id);
      if (teamSearch == null) {
        break missingId;
      }

      id = R.id.three_day_view;
      TextView threeDayView = ViewBindings.findChildViewById(rootView, id);
      if (threeDayView == null) {
        break missingId;
      }

      id = R.id.view_mode;
      TextView viewMode = ViewBindings.findChildViewById(rootView, id);
      if (viewMode == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The root is cast again here for the
      // rootView field.
      return new CalendarControllerLayoutBinding((LinearLayoutCompat) rootView, addCalendar,
          binding_allStaff, getProLayout, binding_myCalendar, binding_myCalendarGoogle,
          myCalendarLayout, binding_myCalendarOutlook, myCalendarTitle, parentLayout, scheduleView,
          seeMore, sevenDayView, singleDayView, teamCalendar, teamLayout, teamList, teamSearch,
          threeDayView, viewMode);
    }
    // id still holds the lookup that failed, so the message names the first missing view in lookup
    // order. If both team_list and view_mode are absent, only team_list is reported, as a full
    // resource name ending in id/team_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
