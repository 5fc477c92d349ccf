/*
 * Collects the customer's usable numbers from the host screen's fields. For "Call" or a message,
 * it acts at once on a single number or asks through a single- or multi-choice dialog. SyncTask
 * fetches the customer on a new thread and stores it. Back on the main thread, it reads the
 * customer from the local repository and asks the screen to refresh its notes. RemoveAttendeeTask
 * ends the screen with the customer and session keys.
 */
package com.obmelin.setmore.customer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import data.ContactRepository;

/**
 * The customer detail screen's calls, messages and background work: picks one of the customer's
 * numbers, syncs the customer from the server, and hands an attendee's removal back to the
 * session screen.
 */
public class CallMessageHelper {

    private final Activity activity;
    private final ActionListener actions;
    private final CustomerDetailActivtiyNew host;
    /**
     * Handler on the main looper; SyncTask posts here, so host fields and the notes refresh are
     * touched on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public CallMessageHelper(Activity activity, ActionListener actions, CustomerDetailActivtiyNew host) {
        this.activity = activity;
        this.actions = actions;
        this.host = host;
    }

    /**
     * "Call" dials the one number there is, or the one picked; a message goes to every number
     * picked ("Msg").
     */
    public void showNumberPicker(final String method) {
        // A LinkedHashMap keeps mobile, office and home in that order, so the dialog rows, shown
        // and names share indices.
        final Map<String, String> numbers = new LinkedHashMap<>();
        put(numbers, "mobile", host.mobileNo);
        put(numbers, "officeMobile", host.officeNumber);
        put(numbers, "homeMobile", host.homeNumber);
        if (numbers.isEmpty())
            return;
        final List<String> names = new ArrayList<>(numbers.keySet());
        // A single number skips the dialog: "Call" dials it, and any other method sends a message
        // to it.
        if (numbers.size() == 1) {
            if (method.equals("Call"))
                host.onPhoneNumberSelected(numbers.get(names.get(0)), method);
            else
                actions.sendSms(numbers);
            return;
        }
        final String[] shown = new String[names.size()];
        for (int i = 0; i < shown.length; i++)
            shown[i] = numbers.get(names.get(i));
        if (method.equals("Call")) {
            new AlertDialog.Builder(activity)
                    .setItems(shown, (dialog, which) -> host.onPhoneNumberSelected(shown[which], method))
                    .show();
        } else {
            // Every row starts unchecked. The click listener keeps the array current, and OK reads
            // it. For example, rows 0 and 2 checked give {mobile, homeMobile}, while no rows
            // checked sends nothing.
            final boolean[] picked = new boolean[shown.length];
            new AlertDialog.Builder(activity)
                    .setMultiChoiceItems(shown, picked, (dialog, which, checked) -> picked[which] = checked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        Map<String, String> chosen = new LinkedHashMap<>();
                        for (int i = 0; i < picked.length; i++)
                            if (picked[i])
                                chosen.put(names.get(i), shown[i]);
                        if (!chosen.isEmpty())
                            actions.sendSms(chosen);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private static void put(Map<String, String> numbers, String name, String number) {
        // Skips null, blank and the literal string "null", and stores numbers trimmed, so " 12 "
        // becomes "12".
        if (number != null && !number.trim().isEmpty() && !number.equals("null"))
            numbers.put(name, number.trim());
    }

    /** Hands the attendee's removal back to the session screen, which removes it and reloads. */
    public class RemoveAttendeeTask {
        public void execute() {
            Intent result = new Intent();
            // "removeCustomer" is the string "true", not a boolean, and the customer and session
            // keys go with it.
            result.putExtra("removeCustomer", "true");
            result.putExtra("customerKey", host.customerKey);
            result.putExtra("SessionKey", host.sessionKey);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }

    /** Fetches the customer from the server, stores it and shows its notes again. */
    public class SyncTask {
        public void execute() {
            // The key is read before the thread starts, so the request uses the key as it was at
            // this call.
            final String key = host.customerKey;
            new Thread(() -> {
                boolean stored = false;
                try {
                    String reply = CustomHttpClient.executeHttpGet(GlobalVariables.fetchCustomerURL(activity) + "?key=" + key);
                    // A null reply gives no records. findValues collects every "data" field at any
                    // depth, and only the first is used, and only if it has a "key".
                    List<JsonNode> records = reply == null ? new ArrayList<>() : new ObjectMapper().readValue(reply, JsonNode.class).findValues("data");
                    if (!records.isEmpty() && records.get(0).has("key")) {
                        // Brackets wrap the single record into a one-element JSON array.
                        new ResourceUtilities().insertResourceDetailsToDatabase("[" + records.get(0) + "]", activity, false);
                        stored = true;
                    }
                } catch (Exception e) {
                    // Any failure leaves stored false, so the main-thread step changes nothing.
                    e.printStackTrace();
                }
                final boolean refreshed = stored;
                main.post(() -> {
                    // The customer is read from the local repository, not from the reply, and
                    // nothing is applied once the activity is finishing.
                    com.braledor.library.jdo.ContactJDO customer = refreshed ? ContactRepository.getInstance(activity).getContact(key, "Customer") : null;
                    if (customer != null && !activity.isFinishing()) {
                        host.customer = customer;
                        actions.refreshNotes();
                    }
                });
            }).start();
        }
    }
}
