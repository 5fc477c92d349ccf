package dialogs;

import com.obmelin.setmore.R;
import android.content.Context;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;


/**
 * Dialog and screen-closing helpers of the legacy screens.
 */
public class DialogHelper {

    /**
     * Closes the screen without a transition animation.
     */
    public void closeActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Closes a screen shown as a dialog: it slides down.
     */
    public void closeDialog(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Closes a screen back to the one under it, which slides in from the left.
     */
    public void finishScreen(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows a short message; type is "success" or "failure".
     */
    public void showMessage(String message, String type, Activity activity, String action) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Slides the shown panel out to the right and the previous one in from the left. */
    public void slideBack(View from, View to, int width) {
        slide(from, 0, width);
        slide(to, -width, 0);
    }

    /** Slides the shown panel out to the left and the next one in from the right. */
    public void slideForward(View from, View to, int width) {
        slide(from, 0, -width);
        slide(to, width, 0);
    }

    private void slide(View view, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Leaves the screen the way back does: the previous screen slides in from the left.
     */
    public void closeScreen(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closes a settings screen the way its close button does.
     */
    public void trackClose(Activity activity) {
        closeScreen(activity);
    }

    /**
     * Tells the user how an action ended ("success" or "failure") in a dialog with one button.
     */
    public Dialog showStatusDialog(String message, String status, Activity activity, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * Shows a spinner with the given text until the caller dismisses the returned dialog.
     */
    public Dialog showProgressDialog(String message, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public Dialog displayProgressDialog(String message, Context context) {
        return showProgressDialog(message, context);
    }

    /**
     * Closes an editing screen the way back does: the previous screen slides in from the left.
     */
    public void finishWithAnimation(Activity activity) {
        closeScreen(activity);
    }

    /**
     * Closes a picker screen the way back does.
     */
    public void close(Activity activity) {
        closeScreen(activity);
    }

    /** The transition of a screen that is dismissed downwards; call before finish. */
    public void applyDismissTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.fixed_position, R.anim.slide_in_top);
    }

    // Members the account screens call.

    /** Leaves a screen the way its close button does: the one under it slides back in. */
    public void handleExit(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Shows a failure message; type and action as for showMessage. */
    public void showFailureDialog(String message, String type, Activity activity, String action) {
        showMessage(message, type, activity, action);
    }

    /** The back transition of a screen that closes itself. */
    public void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Closes a screen with the back transition. */
    public void animateBack(Activity activity) {
        closeScreen(activity);
    }

    // Members the payment, premium and integration screens call.

    /** Leaves the screen the way back does. */
    public void exitScreen(Activity activity) {
        closeScreen(activity);
    }

    public void handleBackPress(Activity activity) {
        closeScreen(activity);
    }

    public void showExitDialog(Activity activity) {
        closeScreen(activity);
    }

    public void finishActivity(Activity activity) {
        closeScreen(activity);
    }

    public void prepareExit(Activity activity) {
        closeScreen(activity);
    }

    /** Tells the user how an action ended ("success" or "failure"). */
    public Dialog showAlert(String message, String status, Activity activity, String title) {
        return showStatusDialog(message, status, activity, title);
    }

    /** A dialog with a title, a message and one button that closes it. */
    public Dialog showAlertDialog(String title, String message, Activity activity, String button) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    public Dialog showStatusMessage(String message, String status, Activity activity, String title) {
        return showStatusDialog(message, status, activity, title);
    }

    /** A spinner with the given text, not yet shown. */
    public Dialog createProgressDialog(String message, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public Dialog showProgress(String message, Context context) {
        return showProgressDialog(message, context);
    }

    public void showAlert(Activity activity) {
        closeScreen(activity);
    }

    /**
     * Asks for a duration in days, hours and minutes, opened on the given minutes; OK hands the
     * pick to the screen's onTimeSelected.
     */
    public Dialog showTimePicker(Context context, final contract.LeadTimeView screen, int minutes) {
        android.widget.LinearLayout pickers = new android.widget.LinearLayout(context);
        pickers.setGravity(android.view.Gravity.CENTER);
        final android.widget.NumberPicker days = numberPicker(context, 30, minutes / 1440);
        final android.widget.NumberPicker hours = numberPicker(context, 23, minutes % 1440 / 60);
        final android.widget.NumberPicker mins = numberPicker(context, 59, minutes % 60);
        pickers.addView(days);
        pickers.addView(hours);
        pickers.addView(mins);
        return new AlertDialog.Builder(context)
                .setView(pickers)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        screen.onTimeSelected(days.getValue(), hours.getValue(), mins.getValue()))
                .show();
    }

    private android.widget.NumberPicker numberPicker(Context context, int max, int value) {
        android.widget.NumberPicker picker = new android.widget.NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(Math.min(value, max));
        return picker;
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // ---- Review detail ----

    /** The actions on a pending review (publish, hide) or a hidden one (publish). */
    public Dialog showReviewActionDialog(final com.obmelin.setmore.ui.CustomerReviewDetailActivity activity) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = config.RemoteConfigHolder.mFirebaseRemoteConfig;
        String[] actions = "Pending".equals(activity.customerReviewJDO.getStatus())
                ? new String[]{strings.getString("publish"), strings.getString("hide")}
                : new String[]{strings.getString("publish")};
        return new AlertDialog.Builder(activity)
                .setItems(actions, (dialog, which) -> activity.submitReview(which == 0 ? "Approved" : "Hide"))
                .show();
    }

    /** Leaves an appointment being edited without saving it. */
    public void exitEdit(Activity activity) {
        closeScreen(activity);
    }

    /** Leaves an appointment being created without creating it. */
    public void exitCreate(Activity activity) {
        closeScreen(activity);
    }

    /** Run just before a screen finishes: hides the keyboard that it may have open. */
    public void beforeFinish(Activity activity) {
        new utils.ViewUtils().onBackNavigation(activity);
    }


    // Members the staff, working hours and services screens call.

    /** The back transition of a screen that has just finished: the previous one slides in. */
    public void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Closes the screen's way out: the previous screen slides back in. */
    public void finishTransition(Activity activity) {
        applyExitTransition(activity);
    }

    /**
     * Asks for the start (time.isFromSelected()) or the end of a break, opened on its current
     * "h:mm a" text; the pick goes to the callback with both ends as text and minutes of the day.
     * An end that does not come after the start moves to an hour after it.
     */
    public Dialog showTimePicker(Activity activity, final com.braledor.library.jdo.TimePickerJDO time,
                                 final listeners.TimePickerCallback callback, final int index) {
        final boolean start = time.isFromSelected();
        int current = minutesOf(start ? time.getStartTimeString() : time.getEndTimeString());
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(activity,
                (picker, hour, minute) -> {
                    int picked = hour * 60 + minute;
                    int startMinutes = start ? picked : minutesOf(time.getStartTimeString());
                    int endMinutes = start ? minutesOf(time.getEndTimeString()) : picked;
                    if (endMinutes <= startMinutes) {
                        endMinutes = Math.min(startMinutes + 60, 24 * 60 - 1);
                    }
                    time.setStartTimeString(textOf(startMinutes));
                    time.setEndTimeString(textOf(endMinutes));
                    time.setStartTimeInMinute(String.valueOf(startMinutes));
                    time.setEndTimeInMinute(String.valueOf(endMinutes));
                    time.setTimePickerSelected(true);
                    callback.onTimeSelected(time, index);
                }, current / 60, current % 60, false);
        dialog.show();
        return dialog;
    }

    public static int minutesOf(String text) {
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new java.text.SimpleDateFormat("h:mm a", java.util.Locale.US).parse(text.trim()));
            return calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60 + calendar.get(java.util.Calendar.MINUTE);
        } catch (Exception e) {
            return 12 * 60;
        }
    }

    private static String textOf(int minutes) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(java.util.Calendar.MINUTE, minutes % 60);
        return new java.text.SimpleDateFormat("h:mm a", java.util.Locale.US).format(calendar.getTime());
    }







    // The home screen's dialogs.
    /** Tells that a calendar's sync stopped (syncType names the calendar) and must be reconnected. */
    public Dialog showSyncBrokenDialog(Activity activity, String syncType, String calendarKey) {
        return showStatusDialog("The sync with your " + syncType + " calendar stopped. Connect it again in the settings.", "failure", activity, "Calendar sync");
    }

    /** Tells that the plan expired. */
    public Dialog showPlanExpiredDialog(Activity activity) {
        return showStatusDialog("Your plan has expired. Upgrade to keep the premium features.", "failure", activity, "Plan expired");
    }

    /** Tells that the plan was downgraded and offers the upgrade screen. */
    public void showPlanDowngradeDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Plan downgraded")
                .setMessage("Your account is on the free plan now. Upgrade to get the premium features back.")
                .setPositiveButton("Upgrade", (dialog, which) -> helpers.ActivityNavigator.navigate(activity, 0, "PlanDowngrade"))
                .setNegativeButton("Later", null)
                .show();
    }

    /** A restricted (health) account can't use this app: the restrictions screen opens instead. */
    public void showRestrictionDialog(Activity activity) {
        activity.startActivity(new android.content.Intent().setClassName(activity, "com.obmelin.setmore.ui.SetmoreHealthLoginRestrictionsActivity"));
        activity.finish();
    }

    /** Asks whether to leave the app; yes closes its screens. */
    public void showExitPrompt(final Activity activity) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = config.RemoteConfigHolder.remoteConfig;
        new AlertDialog.Builder(activity)
                .setMessage(strings.getString("exit"))
                .setNegativeButton(strings.getString("no"), null)
                .setPositiveButton(strings.getString("yes"), (dialog, which) -> activity.finishAffinity())
                .show();
            }

    /** Shows a section that was folded away. */
    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Folds a section away. */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }

    // The cash register screens.

    /** Tells the user that there is no connection. */
    public Dialog showInternetUnavailable(Activity activity) {
        return showStatusDialog(config.RemoteConfigHolder.mFirebaseRemoteConfig.getString("no_network"), "failure", activity, "");
    }

    /** How an action ended: a heading and a message in a dialog with one button. */
    public Dialog showResult(String header, String content, Activity activity, String navigateTo) {
        return new AlertDialog.Builder(activity)
                .setTitle(header)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Run as back leaves a screen: the previous one slides in. */
    public void handleBack(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // The payments screen's panels.

    /** Leaves the screen the way back does. */
    public void goBack(Activity activity) {
        closeScreen(activity);
    }

    /** Slides a setup panel out to the right and the main panel back in. */
    public void slideBackToMain(View from, View to, int width) {
        slideBack(from, to, width);
    }

    /** Slides the main panel out to the left and a setup panel in. */
    public void slideToPanel(View from, View to, int width) {
        slideForward(from, to, width);
    }


    /** Leaves an edit flow back to the screen it was opened from, sliding back the way it came. */
    public void closeScreenBack(Activity activity) {
        closeScreen(activity);
    }

    /** A failure message with one button, for the caller to show. */
    public Dialog createErrorDialog(String message, Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** A field's label with the number of characters typed, e.g. "Notes (12)". */
    public String getLabelWithCount(String label, int count) {
        return label + " (" + count + ")";
    }

    /** What the event overview screen is for, in a dialog with one button. */
    public Dialog showEventDetailPopup(Activity activity) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = config.RemoteConfigHolder.mFirebaseRemoteConfig;
        return showStatusDialog(strings.getString("event_detail_info"), "", activity, strings.getString("event_overview"));
    }

    /** What a new event is, in a dialog with one button. */
    public Dialog showNewEventPopup(Activity activity) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = config.RemoteConfigHolder.mFirebaseRemoteConfig;
        return showStatusDialog(strings.getString("new_event_info"), "", activity, strings.getString("new_event"));
    }

    // The payment chooser of the checkout screen slides in from the bottom and out again.
    /** Slides the view up from the given distance below its place, over duration ms. */
    public void slideUp(View view, int distance, long duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, distance, 0);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /** Slides the view down by the given distance, over duration ms. */
    public void slideDown(View view, int distance, long duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    // The appointment overview.
    /**
     * Lets the user pick one of a customer's numbers (e.g. "mobile", "homeMobile"); the chosen one,
     * after the country code, opens in the dialer for "Call", or in the SMS app otherwise.
     */
    public void chooseNumberToCall(final Activity activity, final String countryCode,
                                   final java.util.Map<String, String> numbers, final String action) {
        final java.util.List<String> values = new java.util.ArrayList<>(numbers.values());
        new AlertDialog.Builder(activity)
                .setItems(values.toArray(new String[0]), (dialog, which) -> {
                    String number = countryCode + util.NetworkUtils.normalizeNumber(values.get(which));
                    android.content.Intent intent = "Call".equals(action)
                            ? new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number))
                            : new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + number));
                    activity.startActivity(intent);
                })
                .show();
    }

    /** A booking was made from the screen: its host answers RESULT_OK, so the calendar behind reloads. */
    public void onAppointmentCreated(Activity activity) {
        if (activity != null) activity.setResult(Activity.RESULT_OK);
    }

    // The slot blocker's duration.
    /**
     * Asks for a duration, opened on the given minutes: an hours picker (0-23) when withHours, and
     * a minutes picker (0-59); OK hands the pick to the listener's onDurationPicked.
     */
    public Dialog showDurationPicker(Activity activity, boolean withHours,
                                     final app.ui.common.listener.DurationPickerListener listener, int minutes) {
        android.widget.LinearLayout pickers = new android.widget.LinearLayout(activity);
        pickers.setGravity(android.view.Gravity.CENTER);
        final android.widget.NumberPicker hours = numberPicker(activity, 23, minutes / 60);
        final android.widget.NumberPicker mins = numberPicker(activity, 59, withHours ? minutes % 60 : minutes);
        if (withHours)
            pickers.addView(hours);
        pickers.addView(mins);
        return new AlertDialog.Builder(activity)
                .setView(pickers)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onDurationPicked(withHours ? hours.getValue() : 0, mins.getValue()))
                .show();
    }

    // The staff form at the plan's staff limit.
    /** Tells that the plan's limit is reached and offers the upgrade screen. */
    public void showUpgradeDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.staff_limit_upgrade, (dialog, which) -> helpers.ActivityNavigator.navigate(activity, 0, "StaffLimit"))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // The create screens (service, category, class) when left before their save.

    /** Asks whether to leave a new item unsaved; yes closes the screen, which slides down. */
    public void showDiscardDialog(Activity activity) {
        confirmLeave(activity, "This is not saved. Do you want to leave?");
    }

    /** Asks whether to leave an item being edited without its changes; yes closes the screen. */
    public void showDiscardChangesDialog(Activity activity) {
        confirmLeave(activity, com.obmelin.setmore.util.GlobalVariables.CHANGES_NOT_UPDATED);
    }

    private void confirmLeave(final Activity activity, String message) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = config.RemoteConfigHolder.remoteConfig;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(strings.getString("no"), null)
                .setPositiveButton(strings.getString("yes"), (dialog, which) -> closeDialog(activity))
                .show();
    }
}
