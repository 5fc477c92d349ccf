/*
 * Shows the services saved on the device during account setup and lets the user add, open, or
 * delete them before finishing. Each time the screen resumes, it reloads the list from
 * ServiceTable, rebuilds the adapter, and enables the Done button only when at least one service
 * exists. Tapping the header opens CreateServiceActivity in create mode, and tapping a row opens
 * that service for editing. The swipe Delete item asks for confirmation, then DeleteServiceTask
 * deletes the service on the server off the main thread, marks it inactive locally and drops its
 * row. mServiceList is shared by the adapter, the click handlers and the task.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.SelectServiceAdaptar;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ServiceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.SwipeMenu;
import com.obmelin.setmore.widget.SwipeMenuCreator;
import com.obmelin.setmore.widget.SwipeMenuItem;
import com.obmelin.setmore.widget.SwipeMenuListView;
import com.obmelin.setmore.widget.SwipeMenuListView.OnMenuItemClickListener;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class AddServiceOnCreateAccount extends Activity {

    SwipeMenuListView mServiceLV;
    View mHeader;
    ImageButton mBackBT, mDoneBT;

    SelectServiceAdaptar mServiceAdaptar;
    LinearLayout mItemLayout, mOptionLayout;
    private View mDownView;
    /**
     * The scroll listener sets these while the list is touched, flinging or scrolling, and clears
     * them when it goes idle.
     */
    boolean mSwiping = false;
    boolean mScroll = false;
    boolean mdismissTouch = false;

    /**
     * Filled by getServices; each map carries keys such as serviceKey, serviceName, serviceTime
     * and serviceBufferTime. The adapter is built over this same list, so a row removed by
     * DeleteServiceTask disappears after notifyDataSetChanged.
     */
    List<HashMap<String, Object>> mServiceList;
    float mDownX;
    float deltaX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newaccount_addservice);
        // Stores this instance in a static field of GlobalVariables, so it stays reachable outside
        // this activity.
        GlobalVariables.CREATE_ACCOUNT_SERVICE_ACTIVITY = this;

        mBackBT = (ImageButton) findViewById(R.id.NewAccount_ServiceList_BackBT);
        mDoneBT = (ImageButton) findViewById(R.id.NewAccount_ServiceList_Done);
        mServiceLV = (SwipeMenuListView) findViewById(R.id.NewAccount_ServiceList);
        // The header reuses the add-new footer layout, showing only its add-service part and
        // hiding the add-resource part.
        mHeader = getLayoutInflater().inflate(R.layout.add_new_footer, null);
        mHeader.findViewById(R.id.AddResource_CreateAccount).setVisibility(View.GONE);
        mHeader.findViewById(R.id.AddService_CreateAccount).setVisibility(View.VISIBLE);

        mServiceLV.setTextFilterEnabled(true);
        // The header occupies list position 0, so service rows start at position 1;
        // moveToServiceDetail subtracts one to index mServiceList.
        mServiceLV.addHeaderView(mHeader);
        mServiceLV.addFooterView(getLayoutInflater().inflate(R.layout.footer_divider, null));
        mServiceLV.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int which, long arg3) {
                // Closes any open soft keyboard before leaving for the detail screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mServiceLV.getWindowToken(), 0);

                moveToServiceDetail(which);
            }
        });

        // create menu creator
        SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // add delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // Converts 90 dp to pixels for the current screen; on a display with density 2.0
                // the Delete button is 180 px wide.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
                        .getDisplayMetrics()));
                // set item title
                deleteItem.setTitle("Delete");
                // set item title font size
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mServiceLV.setMenuCreator(lMenuCreator);
        mServiceLV.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deleting needs a server call, so without a network the confirmation dialog is
                // skipped and only a failure toast appears.
                if (new PhoneUtilities().isNetworkAvailable(AddServiceOnCreateAccount.this)) {
                    // The name is quoted in the prompt; for a service named Haircut the text is:
                    // Delete the "Haircut" service?
                    String lServiceName = mServiceList.get(position).get("serviceName").toString().trim();
                    String lAlertMessage = "Delete the \"" + lServiceName + "\" service?";
                    displayAlertDialog("service", lAlertMessage, position);
                } else {
                    // Else statement for intenet availability
                    new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure",
                            AddServiceOnCreateAccount.this);
                }
                return false;
            }
        });

        mServiceLV.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogCat.infoLog(getClass().getName(), "onScrollStateChanged:  ");
                LogCat.infoLog(getClass().getName(), "scrollState :  " + scrollState);
                // Once motion stops, both flags are cleared and every visible row is redrawn.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    mSwiping = false;
                    mScroll = false;
                    mServiceLV.invalidateViews();
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mSwiping = true;
                    mScroll = true;
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    mSwiping = true;
                    mScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogCat.infoLog(getClass().getName(), "onScroll:  ");
                LogCat.infoLog(getClass().getName(), "totalItemCount:  " + totalItemCount);
                LogCat.infoLog(getClass().getName(), "visibleItemCount:  " + visibleItemCount);
                LogCat.infoLog(getClass().getName(), "firstVisibleItem:  " + firstVisibleItem);
                // Each scroll callback sets mSwiping again, so only the idle state change above
                // clears it.
                mSwiping = true;
            }
        });

        mHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCat.infoLog(getLocalClassName(), "mAddServiceFooterView - clicked");
                Intent lAddServiceIntent = new Intent(AddServiceOnCreateAccount.this, CreateServiceActivity.class);
                // The createnew action and the createAccount flag tell CreateServiceActivity to
                // add a new service during account setup.
                lAddServiceIntent.putExtra("actionType", "createnew");
                lAddServiceIntent.putExtra("createAccount", true);
                startActivity(lAddServiceIntent);
                overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
            }
        });

        mBackBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The on-screen back button leaves directly, while the hardware back key shows the
                // exit dialog in onKeyDown.
                new ViewUtilities().exitActivityToRight(AddServiceOnCreateAccount.this);
            }
        });

        mDoneBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LogCat.infoLog(getLocalClassName(), "mDoneBT.getTag().toString().trim() - "+mDoneBT.getTag().toString().trim());
                // The tag holds the string "true" or "false", set by getServices and
                // DeleteServiceTask. With no services the tag is "false" and the tap does nothing.
                if ("true".equalsIgnoreCase(mDoneBT.getTag().toString().trim())) {
                    // Clears the global business-hour key to an empty string before the final
                    // setup screen.
                    GlobalVariables.BUSINESS_HOUR_KEY = "";
                    startActivity(new Intent(AddServiceOnCreateAccount.this, AccountCreationDone.class));
                    // Finishing removes this screen from the back stack, so going back from
                    // AccountCreationDone does not return here.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        LogCat.infoLog(getLocalClassName(), "onResume");
        // Reloading on every resume makes services created or edited in CreateServiceActivity show
        // up on return.
        getServices();

    }

    @Override
    public void onPause() {
        super.onPause();
        LogCat.infoLog(getLocalClassName(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogCat.infoLog(getLocalClassName(), "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtilities lViewUtilities = new ViewUtilities();
            lViewUtilities.displayExitAlertDialog(this, AddServiceOnCreateAccount.this);
            // Returning true consumes the back key, so the activity is not closed directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetching service from local db
     */
    public void getServices() {

        try {
            ServiceTable mServiceDb = new ServiceTable(AddServiceOnCreateAccount.this);
            // Loads every service through the "all" category argument, not one category.
            mServiceList = mServiceDb.getServiceByCategoryKeys("all");

            mServiceAdaptar = new SelectServiceAdaptar(AddServiceOnCreateAccount.this, R.layout.select_service_row,
                    mServiceList, "createaccount");
            mServiceLV.setAdapter(mServiceAdaptar);
            // The adapter counts only the service rows, not the header or footer views, so zero
            // means there is no service to finish setup with.
            if (mServiceAdaptar.getCount() == 0) {
                mDoneBT.setTag("false");
                mDoneBT.setBackgroundResource(R.drawable.gray_btn);
            } else {
                mDoneBT.setTag("true");
                mDoneBT.setBackgroundResource(R.drawable.green_btn_selector);
            }

        } catch (Exception e) {
            // On any failure the previous list and Done state are kept, and the error is only
            // printed.
            e.printStackTrace();
        }
    }

    // Popup to deleting service
    private void displayAlertDialog(String type, String alertmessage, final int position) {
        try {
            final Dialog dialog = new Dialog(AddServiceOnCreateAccount.this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_popup);
            dialog.setCanceledOnTouchOutside(false);
            // Back and outside taps cannot close the dialog; only Confirm or Cancel do.
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Sizes the dialog to 80% of this activity's width; a 1080 px wide decor view gives an
            // 864 px dialog.
            window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);

            TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
            TextView title = (TextView) dialog.findViewById(R.id.Alert_Title);
            title.setText("Delete Alert");
            // HTML entities in the message, such as &amp; in a service name, are shown decoded.
            text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
            LinearLayout lConfirm = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
            LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
            lConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The list position travels to the task as params[0] and is read there on a
                    // background thread.
                    new DeleteServiceTask().execute(position);

                }
            });

            lCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // deleting service
    public class DeleteServiceTask extends AsyncTask<Integer, Void, Boolean> {
        Dialog progressDialog;
        String lFailureStatus = "";
        /**
         * Set only on success; onPostExecute finds the row to remove by lDeletedServiceKey, not by
         * this index.
         */
        int position;
        String lDeletedServiceKey = "";

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {

                String lServiceKey = mServiceList.get(params[0]).get("serviceKey").toString().trim();
                String lResponse = new ServiceUtilities().deleteService(lServiceKey);
                HashMap<String, Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lResponse);
                // Success requires a "response" entry holding Boolean true. Any other value type
                // fails the cast, the exception is caught, and the task returns false.
                if (lResponseMap.containsKey("response") && (boolean) lResponseMap.get("response")) {

                    // Locally the service is kept, with its status set to Inactive, and its key is
                    // removed from the service categories.
                    new ServiceTable(AddServiceOnCreateAccount.this).updateServiceStatus(lServiceKey, "Inactive");
                    new ServiceCategoryTable(AddServiceOnCreateAccount.this)
                            .removeDeletedServiceInServiceCategory(mServiceList.get(params[0]).get("serviceKey")
                                    .toString().trim());

                    // The key is stored only on success, because onPostExecute removes that
                    // service's row only when the result is true.
                    position = params[0];
                    lDeletedServiceKey = lServiceKey;
                    return true;
                } else {

                    // If the response has no "Details" entry, the resulting exception is caught
                    // and the task still returns false.
                    if ("Have future appointments!".equalsIgnoreCase(lResponseMap.get("Details").toString().trim())) {
                        // Set only when the server refuses because the service has future
                        // appointments.
                        lFailureStatus = "futureappointment";
                    }
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The progress dialog was created in onPreExecute, which runs on the UI thread before
            // doInBackground.
            progressDialog.dismiss();
            if (result) {
                // Removes only the first row whose key matches, then stops the search.
                for (int i = 0; i < mServiceList.size(); i++) {
                    if (lDeletedServiceKey.equals(mServiceList.get(i).get("serviceKey").toString().trim())) {
                        mServiceList.remove(i);
                        break;
                    }
                }
                mServiceAdaptar.notifyDataSetChanged();
                new ViewUtilities().displayToast(GlobalVariables.SUCCESSFULLY_DELETED, "success",
                        AddServiceOnCreateAccount.this);
                // Repeats the rule from getServices, so deleting the last service disables Done
                // again.
                if(mServiceList.size() == 0){
                    mDoneBT.setTag("false");
                    mDoneBT.setBackgroundResource(R.drawable.gray_btn);
                }else {
                    mDoneBT.setTag("true");
                    mDoneBT.setBackgroundResource(R.drawable.green_btn_selector);
                }

            } else {

                // Every failed result shows the same toast, including network errors and parse
                // errors caught in doInBackground.
                new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_DELETE, "failure",
                        AddServiceOnCreateAccount.this);

            }

        }

        @Override
        protected void onPreExecute() {
            // Shows the deleting message while the server call runs; onPostExecute dismisses it in
            // both the success and failure case.
            progressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DELETING_SERVICE,
                    AddServiceOnCreateAccount.this);

        }

    }

    // moving to service detail activity , if clicked from list
    private void moveToServiceDetail(int which) {
        try {
            Intent intent = new Intent(AddServiceOnCreateAccount.this, CreateServiceActivity.class);
            // The yourservice action and the editService flag open the existing service for
            // editing, with the category shown as All Services.
            intent.putExtra("actionType", "yourservice");
            intent.putExtra("categoryKey",
                    mServiceList.get(which - 1).get("serviceCategoryKeys").toString().trim());
            intent.putExtra("categoryName", "All Services");
            intent.putExtra("editService", true);
            intent.putExtra("serviceKey", mServiceList.get(which - 1).get("serviceKey").toString().trim());
            intent.putExtra("serviceName", mServiceList.get(which - 1).get("serviceName").toString().trim());
            intent.putExtra("serviceCost", mServiceList.get(which - 1).get("serviceCost").toString().trim());

            // The stored serviceTime includes the buffer, so the screen gets the time without it;
            // 45 with a buffer of 15 becomes "30". A value that is not a whole number throws here,
            // the catch prints it, and no screen opens.
            int lServiceTime = Integer.parseInt(mServiceList.get(which - 1).get("serviceTime").toString());
            int lBufferTime = Integer.parseInt(mServiceList.get(which - 1).get("serviceBufferTime").toString());
            String lServiceTimeWithOutBuffer = String.valueOf(lServiceTime - lBufferTime);

            intent.putExtra("serviceTime", lServiceTimeWithOutBuffer);
            intent.putExtra("serviceProviders",
                    mServiceList.get(which - 1).get("serviceProviders").toString().trim());
            intent.putExtra("serviceColorCode",
                    mServiceList.get(which - 1).get("serviceColorCode").toString().trim());
            // The buffer is passed on its own, so the editor has both parts of the stored total.
            intent.putExtra("bufferTime", mServiceList.get(which - 1).get("serviceBufferTime").toString().trim());

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
