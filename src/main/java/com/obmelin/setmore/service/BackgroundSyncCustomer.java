/*
 * Pages customer records from the server into the local CustomerStore as a background job,
 * resuming from the cursor saved under lastInsertedCustomerIndex. Two preference flags share
 * progress: customersyncing is true while pages are being fetched, and customerInserted becomes
 * true once the last page is stored, after which onHandleWork does not loop. Each stored page
 * triggers local broadcasts for the sync state and a content refresh. A receiver registered for
 * the run stops the job when a network-status broadcast reports the connection lost.
 */
package com.obmelin.setmore.service;

import api.CustomerSyncApi;

import utils.PreferenceStore;
import util.CustomerStore;
import util.NetworkUtils;

import common.AppHelper;

import util.BroadcastHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.SetmoreJobIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

public class BackgroundSyncCustomer extends SetmoreJobIntent {
    /**
     * hasMore drives the loop in onHandleWork; it starts false, so the loop runs only when the
     * start-up check sets it true.
     */
    boolean success = true;
    boolean hasMore = false;
    BackgroundSyncCustomer self = this;
    SharedPreferences prefs;
    String className = this.getClass().getName();
    /**
     * Flag writes go through this store, while reads use the prefs field loaded in onHandleWork.
     */
    PreferenceStore settings = new PreferenceStore(this);

    /**
     * Sends two local broadcasts: the sync state under the customersync action, then a bare
     * content-refresh action with no extras. It is called with true after each stored page and
     * with false from onTaskRemoved, onDestroy and onLowMemory.
     */
    final void broadcastSyncState(boolean status) {
        Intent statusIntent = new Intent();
        statusIntent.putExtra("syncstate", status);
        statusIntent.setAction("com.braledor.customersync");
        LocalBroadcastManager.getInstance(self).sendBroadcast(statusIntent);
        Intent statusIntent1 = new Intent();
        statusIntent1.setAction("com.braledor.CustomerContentRefresh");
        LocalBroadcastManager.getInstance(self).sendBroadcast(statusIntent1);
    }

    private BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        // Stops the sync when the network goes away
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing networkstatus extra counts as false, so such a broadcast also clears both
            // flags and stops the job.
            boolean status = intent.getBooleanExtra("networkstatus", false);
            if (!status) {
                settings.put("customersyncing", false);
                settings.put("customerInserted", false);
                String name = className;
                prefs.getBoolean("customersyncing", false);
                prefs.getBoolean("customerInserted", false);
                stopSelf();
            }
        }
    };

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {

        // The receiver is registered for this run only; the finally block unregisters it on every
        // exit, including the early returns.
        BroadcastHelper.registerReceiver("com.braledor.networkstatus", LocalBroadcastManager.getInstance(self), networkStatusReceiver);

        prefs = PreferenceStore.getPreferences(self);
        Intent statusIntent = new Intent();
        // An empty cursor is passed when no page has been saved yet.
        String lastRecordIndex = prefs.getString("lastInsertedCustomerIndex", "");
        boolean isCustomerInserted = prefs.getBoolean("customerInserted", false);
        // When customerInserted is already true the sync is treated as complete: no start
        // broadcast is sent and hasMore stays false, so the loop is skipped.
        if (!isCustomerInserted) {
            statusIntent.putExtra("syncstate", true);
            statusIntent.setAction("com.braledor.customersync");

            LocalBroadcastManager.getInstance(self).sendBroadcast(statusIntent);
            success = true;
            hasMore = true;
        }
        try {
            while (hasMore) {
                // The flag is reread on each pass; if it reads true here, the final else branch
                // clears both flags and ends the run.
                if (!prefs.getBoolean("customerInserted", false)) {
                    // Both a network connection and the loggedIn flag are required. Otherwise the
                    // branch below clears the flags and, when logged out, hands off to
                    // handleSignedOut.
                    if (NetworkUtils.isNetworkAvailable(self) && prefs.getBoolean("loggedIn", false)) {
                        settings.put("customersyncing", true);
                        CustomerSyncApi customerSyncApi = new CustomerSyncApi(self);
                        String recordResponse = customerSyncApi.withCursor(lastRecordIndex).execute();
                        ObjectMapper mapper = new ObjectMapper();
                        if (recordResponse != null) {
                            JsonNode rootNode = mapper.readValue(recordResponse, JsonNode.class);
                            // findValues searches the whole tree and get(0) takes the first match,
                            // so a missing response field throws into the general catch. toString
                            // gives JSON text: a boolean true prints as true, while the string
                            // "true" prints with quotes and fails the check below.
                            String status = rootNode.findValues("response").get(0).toString();
                            // The raw text is checked before the status, so this message ends the
                            // sync as complete even when response is true.
                            if (recordResponse.contains("no customers available")) {
                                hasMore = false;
                                success = false;
                                settings.put("customerInserted", true);
                                settings.put("customersyncing", false);
                                prefs.getBoolean("customersyncing", false);
                                prefs.getBoolean("customerInserted", false);
                                return;
                            } else if (status.equals("true")) {
                                String recordData = rootNode.findValues("data").get(0).toString();
                                String responseCustomers = rootNode.findValues("customers").get(0).toString();
                                HashMap customersData = mapper.readValue(recordData, HashMap.class);
                                // A cursor in the response means more pages remain
                                if (customersData.containsKey("cursor") && customersData.get("cursor") != null) {
                                    // Example: a data object of {"cursor":"abc"} makes abc the
                                    // next request's cursor; an absent or null cursor makes this
                                    // page the last.
                                    lastRecordIndex = customersData.get("cursor").toString();
                                } else {
                                    lastRecordIndex = null;
                                }
                                CustomerStore customers = new CustomerStore(self);
                                customers.insertCustomers(responseCustomers);
                                if (lastRecordIndex != null) {

                                    hasMore = true;
                                    // Saving the cursor lets a later run resume from the next page
                                    // if this one is stopped.
                                    PreferenceStore appPrefs = new PreferenceStore(self);
                                    appPrefs.put("lastInsertedCustomerIndex", lastRecordIndex);
                                    settings.put("customerInserted", false);

                                    prefs.getBoolean("customersyncing", false);

                                    prefs.getBoolean("customerInserted", false);


                                } else {
                                    hasMore = false;
                                    success = false;
                                    // The cursor is cleared so the next full sync starts from the
                                    // first page.
                                    settings.put("lastInsertedCustomerIndex", "");
                                    settings.put("customerInserted", true);
                                    settings.put("customersyncing", false);
                                    prefs.getBoolean("customersyncing", false);

                                    prefs.getBoolean("customerInserted", false);
                                    return;
                                }
                            } else {
                                // Any other status ends the run with the sync incomplete, so a
                                // later kick-off retries from the saved cursor.
                                settings.put("customerInserted", false);
                                settings.put("customersyncing", false);
                                success = false;
                                return;
                            }
                            // Sent after each stored page.
                            broadcastSyncState(true);


                        } else {
                            // A null response ends the run with the sync incomplete and keeps the
                            // saved cursor for a retry.
                            settings.put("customerInserted", false);

                            settings.put("customersyncing", false);
                            prefs.getBoolean("customersyncing", false);

                            prefs.getBoolean("customerInserted", false);

                            success = false;
                            return;
                        }


                    } else {
                        settings.put("customerInserted", false);
                        settings.put("customersyncing", false);
                        success = false;
                        if (!prefs.getBoolean("loggedIn", false)) {
                            AppHelper n = new AppHelper(self);
                            n.handleSignedOut(self);
                            prefs.getBoolean("loggedIn", false);


                        }
                        prefs.getBoolean("customersyncing", false);

                        prefs.getBoolean("customerInserted", false);
                        return;
                    }

                } else {
                    settings.put("customersyncing", false);
                    settings.put("customerInserted", false);
                    success = false;
                    hasMore = false;
                    return;
                }
            }
        } catch (OutOfMemoryError outOfMemory) {
            outOfMemory.getMessage();
            hasMore = true;
            success = false;
            settings.put("customersyncing", false);
            prefs.getBoolean("customersyncing", false);

            prefs.getBoolean("customerInserted", false);
            stopSelf();
        } catch (Exception ex) {
            hasMore = false;
            success = false;
            settings.put("customersyncing", false);
            prefs.getBoolean("customersyncing", false);

            prefs.getBoolean("customerInserted", false);
            stopSelf();
        } finally {
            LocalBroadcastManager.getInstance(self).unregisterReceiver(networkStatusReceiver);
        }
    }

    /**
     * Removing the app's task resets both flags, so the next kick-off from BackgroundSyncService,
     * which requires both to be false, can start a new run.
     */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        settings.put("customerInserted", false);
        settings.put("customersyncing", false);
        this.broadcastSyncState(false);
        super.onTaskRemoved(rootIntent);
    }


    /**
     * Only the end of syncing is announced here; the flags keep whatever value the run left.
     */
    @Override
    public final void onDestroy() {

        this.broadcastSyncState(false);

        super.onDestroy();
    }

    /**
     * Under memory pressure the flags are reset, the end of syncing is announced and the job stops
     * itself.
     */
    @Override
    public final void onLowMemory() {
        settings.put("customerInserted", false);
        settings.put("customersyncing", false);
        this.broadcastSyncState(false);
        stopSelf();
        super.onLowMemory();

    }
}
