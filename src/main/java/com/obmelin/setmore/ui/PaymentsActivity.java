/*
 * Runs the payments screen, where the user connects one payment gateway and reaches payment
 * settings, history, customer booking and the cash register. The chosen gateway lives in the
 * "enabled_payment_method" preference, which is re-read in onResume and whenever the local
 * gateway-update broadcast arrives, and drives which card is shown and which rows respond. Tapping
 * a gateway row either slides in a setup panel, tracked by setupStep so the back button can undo
 * it, or opens PaymentSettingsActivity. A connect button runs GatewayActivationTask, which opens
 * the gateway's activation page in the browser. The redirect comes back through onNewIntent, which
 * finishes stripe activation directly or hands square activation to SquareLocationTask.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.payment.ui.PaymentHistoryActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import api.PaymentApi;
import base.BaseActivity;
import util.BroadcastHelper;
import util.NetworkUtils;
import session.UserSession;
import config.RemoteConfigHolder;
import helpers.ActivityNavigator;
import dialogs.DialogDismissListener;
import dialogs.DialogHelper;
import helpers.PaymentCache;
import network.ApiRequest;

public class PaymentsActivity extends BaseActivity {
    String tag = getClass().getName();
    /**
     * Reference to this instance, used as the Context by anonymous listeners, the inner tasks and
     * the static helpers.
     */
    PaymentsActivity activity;
    // 0 = main screen, 1 = Square setup panel, 2 = Stripe setup panel
    int setupStep = 0;
    /**
     * The main layout and the two setup panels are swapped by visibility; the two card layouts
     * mark which gateway is currently active.
     */
    LinearLayout mainLayout, squareSetupLayout, stripeSetupLayout, squareCardLayout, stripeCardLayout, squareInfoLayout, stripeInfoLayout, cashRegisterLayout;
    RelativeLayout paymentMethodRow, integrationRow, cashRegisterRow, paymentHistoryRow, customerBookingRow;
    TextView paymentSettingsText, customerBookingText, paymentHistoryText, titleText, acceptCardText, squareNote, stripeNote, stripeDesc1, stripeDesc2, stripeDesc3,
            connectSquareText, connectStripeText, squareActivatedText, stripeActivatedText, squareIntegrateDesc, stripeIntegrateDesc, lawpayActivatedText;
    SharedPreferences preferences;
    /**
     * Copy of the "enabled_payment_method" preference, refreshed in onResume and by
     * gatewayUpdateReceiver; the empty string means no gateway, and the code compares it against
     * "square", "stripe", "paypal" and "lawpay".
     */
    String paymentMethod = "";
    AppCompatImageView backButton;
    ImageView logoImage;
    /**
     * Width in pixels, passed to the slide animations as the distance to move a panel.
     */
    int screenWidth;
    /**
     * Source of all on-screen text, read by key; it must be set before this activity starts
     * because getString is called on it throughout onCreate.
     */
    FirebaseRemoteConfig strings;
    DialogHelper navigator;
    /**
     * Launching intent, assigned only here; later code reads its "fromIntegration" flag, and
     * onNewIntent does not replace it.
     */
    Intent intent;
    AnalyticsTracker analytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payments_main);

        activity = this;
        preferences = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        backButton = findViewById(R.id.back);
        mainLayout = findViewById(R.id.main_layout);
        squareSetupLayout = findViewById(R.id.square_setup_layout);
        stripeSetupLayout = findViewById(R.id.stripe_setup_layout);
        squareInfoLayout = findViewById(R.id.square_info_layout);
        stripeInfoLayout = findViewById(R.id.stripe_info_layout);
        paymentMethodRow = findViewById(R.id.payment_method_row);
        integrationRow = findViewById(R.id.integration_row);
        cashRegisterRow = findViewById(R.id.cash_register_row);
        findViewById(R.id.stripe_desc_layout);
        squareCardLayout = findViewById(R.id.square_card_layout);
        stripeCardLayout = findViewById(R.id.stripe_card_layout);
        cashRegisterLayout = findViewById(R.id.cash_register_main_layout);
        connectSquareText = findViewById(R.id.connect_square_text);
        connectStripeText = findViewById(R.id.connect_stripe_text);
        paymentHistoryRow = findViewById(R.id.payment_history_row);
        customerBookingRow = findViewById(R.id.customer_booking_row);
        LinearLayout paymentOptionsLayout = findViewById(R.id.payment_options_layout);
        titleText = findViewById(R.id.payments_action_text);
        acceptCardText = findViewById(R.id.credit_card_text);
        squareNote = findViewById(R.id.square_note);
        stripeNote = findViewById(R.id.stripe_note);
        paymentSettingsText = findViewById(R.id.payment_settings_text);
        customerBookingText = findViewById(R.id.customer_booking_text);
        paymentHistoryText = findViewById(R.id.payment_history_text);
        stripeDesc1 = findViewById(R.id.stripe_desc1);
        stripeDesc2 = findViewById(R.id.stripe_desc2);
        stripeDesc3 = findViewById(R.id.stripe_desc3);
        squareActivatedText = findViewById(R.id.square_card_text);
        stripeActivatedText = findViewById(R.id.stripe_card_text);
        squareIntegrateDesc = findViewById(R.id.integrate_square_desc);
        stripeIntegrateDesc = findViewById(R.id.integrate_stripe_desc);
        logoImage = findViewById(R.id.logo_image);
        lawpayActivatedText = findViewById(R.id.lawpay_card_text);

        // Every getString call below depends on this holder already being populated.
        strings = RemoteConfigHolder.remoteConfig;
        navigator = new DialogHelper();
        intent = getIntent();
        analytics = new AnalyticsTracker();

        // With "fromIntegration" set, the matching panel opens at once. The "paymentMethod" extra
        // must then be present, or equals is called on null. Only the exact text "Stripe" opens
        // the stripe panel; any other value opens the square one. paymentMethod is still "" here
        // because onResume has not run yet, so a networked paid user lands in a setup panel rather
        // than a blocking message.
        if (intent.getBooleanExtra("fromIntegration", false)) {
            if (intent.getStringExtra("paymentMethod").equals("Stripe")) {
                openStripePanel();
            } else {
                openSquarePanel();
            }
        }

        titleText.setText(strings.getString("payments_text"));
        acceptCardText.setText(strings.getString("accept_credit_card"));
        squareNote.setText(strings.getString("square_note"));
        stripeNote.setText(strings.getString("stripe_note"));
        paymentSettingsText.setText(strings.getString("payment_settings"));
        customerBookingText.setText(strings.getString("customer_booking"));
        paymentHistoryText.setText(strings.getString("payment_history"));
        stripeDesc1.setText(strings.getString("stripe_desc1"));
        stripeDesc2.setText(strings.getString("stripe_desc2"));
        stripeDesc3.setText(strings.getString("stripe_desc3"));
        connectStripeText.setText(strings.getString("connect_stripe"));
        connectSquareText.setText(strings.getString("connect_square"));
        squareActivatedText.setText(strings.getString("activated"));
        stripeActivatedText.setText(strings.getString("activated"));
        lawpayActivatedText.setText(strings.getString("activated"));
        squareIntegrateDesc.setText(strings.getString("square_integrate_desc"));
        stripeIntegrateDesc.setText(strings.getString("stripe_integrate_desc"));

        // When launched from an integration, back always leaves the screen. Otherwise setupStep
        // decides: 0 leaves, while 1 or 2 slides the open panel away, restores the main title and
        // resets setupStep to 0 so the next press leaves.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent.getBooleanExtra("fromIntegration", false)) {
                    navigator.goBack(activity);
                } else {
                    switch (setupStep) {
                        case 0: {
                            navigator.goBack(activity);
                            break;
                        }
                        case 1: {
                            // The main layout is made visible before the slide so the animation
                            // has a visible target to move in.
                            mainLayout.setVisibility(View.VISIBLE);
                            navigator.slideBackToMain(squareSetupLayout, mainLayout, screenWidth);
                            squareSetupLayout.setVisibility(View.GONE);
                            titleText.setText(strings.getString("payments_text"));
                            setupStep = 0;
                            break;
                        }
                        case 2: {
                            mainLayout.setVisibility(View.VISIBLE);
                            navigator.slideBackToMain(stripeSetupLayout, mainLayout, screenWidth);
                            stripeSetupLayout.setVisibility(View.GONE);
                            titleText.setText(strings.getString("payments_text"));
                            setupStep = 0;
                            break;
                        }
                    }
                }
            }
        });

        // Row taps go through the static helpers, which call the private panel openers.
        paymentMethodRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSquareClicked(activity);
            }
        });

        integrationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStripeClicked(activity);
            }
        });

        // The "cash_register_active" flag decides between the detail screen and the activation
        // screen; both slide in from the right.
        cashRegisterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolean("cash_register_active", false)) {
                    startActivity(new Intent(activity, CashRegisterDetailActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.nothing);
                } else {
                    startActivity(new Intent(activity, CashRegisterActivationActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.nothing);
                }
            }
        });

        // The gateway name passed to execute becomes strings[0] in
        // GatewayActivationTask.doInBackground and selects which activation URL is requested.
        connectSquareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.track(activity, "", "PaymentsActivity", "square_activation");
                new GatewayActivationTask().execute("square");
            }
        });

        connectStripeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.track(activity, "", "PaymentsActivity", "stripe_activation");
                new GatewayActivationTask().execute("stripe");
            }
        });

        // Payment history opens only with a network; otherwise a failure message is shown and
        // nothing starts.
        paymentHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(PaymentsActivity.this, PaymentHistoryActivity.class);
                    startActivity(intent);
                    analytics.track(activity, "", "PaymentsActivity", "viewPaymentHistory");
                    overridePendingTransition(R.anim.right_in, R.anim.nothing);
                } else {
                    navigator.showMessage(strings.getString("no_network"), "failure", PaymentsActivity.this, "");
                }
            }
        });

        // Customer booking needs a network and an active "square", "stripe" or "paypal" gateway.
        // "lawpay" or an empty value gets the not-activated message and its own analytics event.
        customerBookingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (paymentMethod.equals("square") || paymentMethod.equals("stripe") || paymentMethod.equals("paypal")) {
                        Intent intent = new Intent(PaymentsActivity.this, CustomerBooking.class);
                        startActivity(intent);
                        analytics.track(activity, "", "PaymentsActivity", "viewCustomerBooking");
                        overridePendingTransition(R.anim.right_in, R.anim.nothing);
                    }else {
                        analytics.track(activity, "", "PaymentsActivity", "notActivated");
                        navigator.showMessage(strings.getString("payment_gateway_not_activated"), "failure",PaymentsActivity.this,"");
                    }
                } else {
                    navigator.showMessage(strings.getString("no_network"), "failure", PaymentsActivity.this, "");
                }
            }
        });

        // The logo depends only on whether the stored plan type contains "freePlan_v3"; a missing
        // preference reads as "" and gets the second image.
        if (preferences.getString("lPlanType", "").contains("freePlan_v3")) {
            logoImage.setImageResource(R.drawable.setmore_logo);
        } else {
            logoImage.setImageResource(R.drawable.setmore_reminders);
        }

        // gatewayUpdateReceiver is a field initializer, so it already exists when onCreate runs.
        // It stays registered until onDestroy unregisters it from the same LocalBroadcastManager.
        BroadcastHelper.registerReceiver("com.braledor.PaymentGateWayUpdation", LocalBroadcastManager.getInstance(activity), gatewayUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(gatewayUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is used for every PaymentSettingsActivity launch in this class. On
        // RESULT_OK the returned "status" extra names the gateway whose card to hide, and data
        // must carry it, or equals is called on null. The cash register row is refreshed after
        // every result, whatever its code.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data.getStringExtra("status").equals("square")) {
                squareCardLayout.setVisibility(View.GONE);
            } else if (data.getStringExtra("status").equals("stripe")) {
                stripeCardLayout.setVisibility(View.GONE);
            }
        }
        if (preferences.getBoolean("cash_register_active", false))
            cashRegisterLayout.setVisibility(View.VISIBLE);
        else
            cashRegisterLayout.setVisibility(View.GONE);

    }

    /**
     * Checks the network first, then the active gateway. Another active gateway only shows a
     * message naming it. An active square gateway opens settings with request code 10. With none
     * active, the main screen slides out for the square setup panel and setupStep becomes 1 for
     * the back handler.
     */
    private void openSquarePanel() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (paymentMethod.equals("stripe")) {
                navigator.showMessage(strings.getString("stripe_payment_gateway_active"), "failure", this, "");
            } else if (paymentMethod.equals("paypal")) {
                navigator.showMessage(strings.getString("paypal_payment_gateway_active"), "failure", this, "");
            }else if (paymentMethod.equals("lawpay")) {
                navigator.showMessage(strings.getString("lawpay_payment_gateway_active"), "failure", PaymentsActivity.this, "");
            } else if (paymentMethod.equals("square")) {
                startActivityForResult(new Intent(this, PaymentSettingsActivity.class), 10);
                overridePendingTransition(R.anim.right_in, R.anim.nothing);
            } else {
                mainLayout.setVisibility(View.GONE);
                navigator.slideToPanel(mainLayout, squareSetupLayout, screenWidth);
                squareSetupLayout.setVisibility(View.VISIBLE);
                // The info block inside the panel is shown only to paid users; the panel itself
                // opens either way.
                if (UserSession.getInstance(activity).isPaidUser()) {
                    squareInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    squareInfoLayout.setVisibility(View.GONE);
                }
                titleText.setText(getResources().getString(R.string.square_payment_setup));
                setupStep = 1;
            }
        } else {
            navigator.showMessage(strings.getString("no_network"), "failure", this, "");
        }
    }

    /**
     * Same flow as openSquarePanel for the stripe gateway, with a plan check that runs before the
     * network check. Unpaid users are sent to the upgrade screen even when offline, and the screen
     * closes when it was opened from an integration, so back does not return to it.
     */
    private void openStripePanel() {
        if (!ActivityNavigator.isPaidPlan()) {
            ActivityNavigator.openUpgrade(activity, 2, "general");
            analytics.track(activity, "", "Purchase flow", "Subscription_LandingPage_Stripe");
            if (intent.getBooleanExtra("fromIntegration", false))
                finish();
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            if (paymentMethod.equals("square")) {
                navigator.showMessage(strings.getString("square_payment_gateway_active"), "failure", this, "");
            } else if (paymentMethod.equals("paypal")) {
                navigator.showMessage(strings.getString("paypal_payment_gateway_active"), "failure", PaymentsActivity.this, "");
            }else if (paymentMethod.equals("lawpay")) {
                navigator.showMessage(strings.getString("lawpay_payment_gateway_active"), "failure", PaymentsActivity.this, "");
            }else if (paymentMethod.equals("stripe")) {
                startActivityForResult(new Intent(this, PaymentSettingsActivity.class), 10);
                overridePendingTransition(R.anim.right_in, R.anim.nothing);
            } else {
                mainLayout.setVisibility(View.GONE);
                navigator.slideToPanel(mainLayout, stripeSetupLayout, screenWidth);
                stripeSetupLayout.setVisibility(View.VISIBLE);
                if (UserSession.getInstance(activity).isPaidUser()) {
                    stripeInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    stripeInfoLayout.setVisibility(View.GONE);
                }
                titleText.setText(getResources().getString(R.string.stripe_payment_setup));
                // Value 2 makes the back handler slide the stripe panel away.
                setupStep = 2;
            }
        } else {
            navigator.showMessage(strings.getString("no_network"), "failure", this, "");
        }
    }

    /**
     * Reacts only to the gateway-update action. It hides both cards before re-reading the
     * preference, so a switch from "square" to "stripe" leaves just the stripe card, and a switch
     * to "" leaves none. The intent parameter shadows the intent field inside this method.
     */
    final BroadcastReceiver gatewayUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.braledor.PaymentGateWayUpdation")) {
                squareCardLayout.setVisibility(View.GONE);
                stripeCardLayout.setVisibility(View.GONE);
                paymentMethod = preferences.getString("enabled_payment_method", "");
                String tag2 = tag;
                if (paymentMethod.equals("square")) {
                    squareCardLayout.setVisibility(View.VISIBLE);
                } else if (paymentMethod.equals("stripe")) {
                    stripeCardLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Re-reads the active gateway on every resume, but only shows cards here and never hides one.
     * Hiding happens in gatewayUpdateReceiver and onActivityResult. The cash register row is both
     * shown and hidden from its flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paymentMethod = preferences.getString("enabled_payment_method", "");
        if (paymentMethod.equals("square")) {
            squareCardLayout.setVisibility(View.VISIBLE);
        } else if (paymentMethod.equals("stripe")) {
            stripeCardLayout.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("cash_register_active", false))
            cashRegisterLayout.setVisibility(View.VISIBLE);
        else
            cashRegisterLayout.setVisibility(View.GONE);
    }

    /**
     * Static entry points used by the row click listeners to reach the private panel methods.
     */
    static void onSquareClicked(PaymentsActivity activity) {
        activity.openSquarePanel();
    }

    static void onStripeClicked(PaymentsActivity activity) {
        activity.openStripePanel();
    }

    /**
     * Fetches the stripe keys after a successful stripe activation. The network call runs in
     * doInBackground and the parsing in onPostExecute on the UI thread.
     */
    public class StripeKeyTask extends AsyncTask<Void, Void, String> {
        String responseBody = "", pushableKey = "", businessId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            PaymentApi apiClient = new PaymentApi(activity);
            // The body is kept in the field for onPostExecute; the returned String is always null
            // and onPostExecute ignores it.
            responseBody = apiClient.fetchStripeKey().execute();
            String tag2 = tag;
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode mainNode = mapper.readValue(responseBody, JsonNode.class);
                // findValues takes the first matching field anywhere in the JSON tree. toString
                // keeps a text node's quotes, so "\"abc\"" becomes abc after the replace. A
                // missing field makes get(0) throw, the catch swallows it, and no preference is
                // written.
                pushableKey = mainNode.findValues("stripePushableKey").get(0).toString().replace("\"", "").trim();
                businessId = mainNode.findValues("businessID").get(0).toString().replace("\"", "").trim();
                preferences.edit().putString("stripe_pushable_key", pushableKey).apply();
                preferences.edit().putString("stripe_business_key", businessId).apply();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Completes square activation after the browser redirect. doInBackground returns a status
     * string: "NoLocation", "currency_mismatch", "activated", "multiple_locations", "error" or
     * null. onPostExecute maps that status, plus the locations and resultMessage fields, to
     * preference updates and messages.
     */
    private final class SquareLocationTask extends AsyncTask<String, Void, String> {
        Dialog progressDialog;
        String resultMessage;
        ArrayList<HashMap<String, Object>> locations;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is stored so onPostExecute can cancel it when the task ends.
            progressDialog = navigator.showProgressDialog(strings.getString("configuring"), activity);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ObjectMapper objMapper = new ObjectMapper();
                PaymentApi apiClient = new PaymentApi(activity);
                String responseBody = apiClient.fetchSquareLocations().execute();
                String tag2 = tag;
                if (responseBody != null) {
                    JsonNode mainNode = objMapper.readValue(responseBody, JsonNode.class);
                    // The status is compared as text, so a JSON boolean true becomes "true" and
                    // matches. A text value "true" becomes "\"true\"", does not match, and the
                    // method returns null.
                    String status = mainNode.findValues("response").get(0).toString();
                    if (status.equals("true")) {
                        // Locations are read as a list of maps from the first "locations" field.
                        // Each map is read below by the keys "currency", "merchant_id" and "id".
                        locations = objMapper.readValue(mainNode.findValues("locations").get(0).toString(), ArrayList.class);
                        // An empty list clears the square gateway on the server and returns
                        // "NoLocation". onPostExecute then sees the same empty list and blanks the
                        // stored square preferences.
                        if (locations != null && locations.size() == 0) {
                            new PaymentApi(activity).clearGateway("square");
                            return "NoLocation";
                        } else {
                            String currency = "";
                            // Only the first location's currency is checked. If the list is null,
                            // currency stays "", and the later size() call throws into the catch,
                            // which returns "error".
                            if (locations != null) {
                                currency = locations.get(0).get("currency").toString();
                            }
                            if (!isCurrencyMatch(currency)) {
                                new PaymentApi(activity).clearGateway("square");
                                return "currency_mismatch";
                            } else if (locations.size() == 1) {
                                HashMap<String, Object> locationMap = locations.get(0);
                                String merchantId = locationMap.get("merchant_id").toString();
                                String locationId = locationMap.get("id").toString();
                                if (!merchantId.equals("") && !locationId.equals("")) {
                                    ObjectMapper mapper = new ObjectMapper();
                                    StringWriter sw = new StringWriter();
                                    HashMap<String, Object> body = new HashMap<>();
                                    body.put("defaultLocationID", locationId);
                                    mapper.writeValue(sw, body);
                                    ApiRequest request = new ApiRequest();
                                    request.setBody(sw.toString());
                                    resultMessage = new PaymentApi(activity).activateSquare(request).execute();
                                    String tag3 = tag;
                                    return "activated";
                                }
                            } else if (locations.size() > 1) {
                                // Several locations: let the user pick one
                                Intent intent = new Intent(PaymentsActivity.this, SquareLocationActivity.class);
                                // With several locations the list goes to SquareLocationActivity
                                // for the user to choose, and this screen closes. onPostExecute
                                // then has no resultMessage to apply.
                                intent.putExtra("locationList", locations);
                                startActivity(intent);
                                finish();
                                return "multiple_locations";
                            } else {
                                String tag4 = tag;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return "error";
            }
            // Reached when the body is null, the status is not "true", or a single location lacks
            // an id; onPostExecute treats null as an unauthorized account.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String tag2 = tag;
                // The empty-location case is detected from the locations field, not from s, so
                // these four preferences are blanked whenever the list parsed empty.
                if (locations != null && locations.size() == 0) {
                    preferences.edit().putString("square_merchant_id", "").apply();
                    preferences.edit().putString("default_location_id", "").apply();
                    preferences.edit().putString("default_location_name", "").apply();
                    preferences.edit().putString("enabled_payment_method", "").apply();
                    if (s.equals("NoLocation")) {
                        showMessageDialog(activity, strings.getString("location_not_available"),
                                strings.getString("square_activation_failed"));
                    }
                } else {
                    // resultMessage is set only on the single-location path. The second "response"
                    // value found in the reply is read as the map holding merchantID,
                    // defaultLocationID and defaultLocationName. These are saved, square becomes
                    // the enabled gateway, and settings open with the install screen.
                    if (resultMessage != null && !resultMessage.equals("")) {
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode node = mapper.readValue(resultMessage, JsonNode.class);
                        String status = node.findValues("response").get(0).toString();
                        if (status.equals("true")) {
                            HashMap<String, String> locations = mapper.readValue(node.findValues("response").get(1).toString(), HashMap.class);
                            preferences.edit().putString("square_merchant_id", locations.get("merchantID")).apply();
                            preferences.edit().putString("default_location_id", locations.get("defaultLocationID")).apply();
                            preferences.edit().putString("default_location_name", locations.get("defaultLocationName")).apply();
                            preferences.edit().putString("enabled_payment_method", "square").apply();
                            Intent intent = new Intent(PaymentsActivity.this, PaymentSettingsActivity.class);
                            intent.putExtra("showInstallScreen", true);
                            startActivityForResult(intent, 10);
                            overridePendingTransition(R.anim.right_in, R.anim.nothing);
                        }
                    }
                    // Every outcome except a currency mismatch returns to the main screen and
                    // resets setupStep; on a mismatch the setup panel stays open under the dialog.
                    if (s == null || !s.equals("currency_mismatch")) {
                        mainLayout.setVisibility(View.VISIBLE);
                        squareSetupLayout.setVisibility(View.GONE);
                        setupStep = 0;
                    }
                    // Messages by status: mismatch gets a dialog, null or "InvalidToken" the
                    // unauthorized message, and "error" the generic one. "activated" and
                    // "multiple_locations" show nothing here.
                    if (s != null && s.equals("currency_mismatch")) {
                        showMessageDialog(activity, strings.getString("currency_mismatch_desc"), strings.getString("square_activation_failed"));
                    } else if (s == null || s.equals("InvalidToken")) {
                        navigator.showMessage(strings.getString("unauthorized_account"), "failure", PaymentsActivity.this, "");
                    } else if (s.equals("error")) {
                        navigator.showMessage(strings.getString("something_went_wrong"), "failure", PaymentsActivity.this, "");
                    }
                }
            } catch (Exception e) {
            }
        }

        // Compares the account currency (stored names mapped to ISO codes) with the Square location currency
        boolean isCurrencyMatch(String squareCurrency) {
            // Case-sensitive comparison. A stored "POUND" becomes "GBP" and matches a location
            // currency of "GBP", while any other stored value, such as "USD", is compared
            // unchanged. Any exception leaves the result false, which clears the gateway.
            boolean isMatch = false;
            try {
                preferences.getString("currency", "");
                String storeCurrency = preferences.getString("currency", "");
                if (storeCurrency.equals("POUND")) storeCurrency = "GBP";
                if (storeCurrency.equals("EURO")) storeCurrency = "EUR";
                isMatch = storeCurrency.equals(squareCurrency);
            } catch (Exception e) {
            }
            return isMatch;
        }
    }

    /**
     * Asks the server for the gateway's activation URL and opens it in the browser. It also
     * refreshes the cached payment settings in the same background pass.
     */
    private final class GatewayActivationTask extends AsyncTask<String, Void, Void> {
        Dialog progressDialog;
        String responseBody;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = navigator.showProgressDialog(strings.getString("processing"), activity);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                PaymentApi apiClient = new PaymentApi(activity);
                responseBody = apiClient.getGatewayUrl(strings[0]).execute();
                // This runs after responseBody is assigned. If the settings fetch throws, the URL
                // reply is still kept and used in onPostExecute.
                new PaymentCache(activity).save(new PaymentApi(activity).fetchSettings().execute());
                String tag2 = tag;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (responseBody != null) {
                    // Expects {"response": boolean, "data": {"gateway_activation_url": ...}}. If
                    // "response" is not a boolean, or the parse fails, the catch swallows the
                    // error and no message appears.
                    HashMap<String, Object> main = new ObjectMapper().readValue(responseBody, HashMap.class);
                    HashMap<String, Object> data = (HashMap<String, Object>) main.get("data");
                    if ((boolean) main.get("response")) {
                        // Open the gateway's activation page in the browser
                        String url = URLDecoder.decode((String) data.get("gateway_activation_url"), "UTF-8");
                        String tag2 = tag;
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(in);
                    } else {
                        navigator.showMessage(strings.getString("something_went_wrong"), "failure", PaymentsActivity.this, "");
                    }
                } else {
                    navigator.showMessage(strings.getString("something_went_wrong"), "failure", PaymentsActivity.this, "");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static so the tasks can call it with the activity. It builds a centered, untitled dialog
     * from the dialog_exit layout that closes on an outside tap, the back key, or the view with id
     * back. Any exception is swallowed, and then no dialog shows.
     */
    static void showMessageDialog(final PaymentsActivity activity, String msg, String title) {
        try {
            // activity.activity is the same instance as the parameter, since onCreate sets the
            // field to this.
            final Dialog dialog = new Dialog(activity.activity, R.style.AppThemeNoActionBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView titleText = dialog.findViewById(R.id.dialogTitle), msgText = dialog.findViewById(R.id.dialogText);
            TextView okText = dialog.findViewById(R.id.back);
            titleText.setText(title);
            msgText.setText(msg);
            okText.setOnClickListener(new DialogDismissListener(dialog));
            dialog.show();
        } catch (Exception e) {
        }
    }

    // Handles the redirect back from the payment gateway's activation page
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without data are ignored. With data, the "success" query parameter must equal
        // "true" exactly; a missing or different value records a failure event and shows the
        // generic error.
        Uri uri = intent.getData();
        if (uri != null) {
            String uri1 = uri.toString();
            String success = uri.getQueryParameter("success");
            if (success != null && success.equals("true")) {
                // The "smtp" test runs first, so a URI containing both markers takes this stripe
                // branch. It blanks the stored square location, marks stripe enabled, opens
                // settings with request code 10, closes the stripe panel and fetches the stripe
                // keys.
                if (uri.toString().contains("smtp")) {
                    preferences.edit().putString("square_merchant_id", "").apply();
                    preferences.edit().putString("default_location_id", "").apply();
                    preferences.edit().putString("default_location_name", "").apply();
                    preferences.edit().putString("enabled_payment_method", "stripe").apply();
                    startActivityForResult(new Intent(this, PaymentSettingsActivity.class), 10);
                    overridePendingTransition(R.anim.right_in, R.anim.nothing);
                    mainLayout.setVisibility(View.VISIBLE);
                    stripeSetupLayout.setVisibility(View.GONE);
                    setupStep = 0;
                    // THREAD_POOL_EXECUTOR lets the key fetch run alongside other tasks instead of
                    // waiting on the default serial executor.
                    new StripeKeyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    analytics.track(activity, "", "PaymentsActivity", "stripe_activation_success");
                } else if (uri.toString().contains("setmoreapp")) {
                    new SquareLocationTask().execute();
                    analytics.track(activity, "", "PaymentsActivity", "square_activation_success");
                }
            } else {
                analytics.track(activity, "", "PaymentsActivity", "payment_activation_failed");
                navigator.showMessage(strings.getString("something_went_wrong"), "failure", this, "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key is sent through the back button's click listener, so it
                // follows the same setupStep logic. Returning true consumes the key, while other
                // keys keep their default handling.
                backButton.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
