/*
 * Lists currencies from the local currency table, lets the user pick one, and sends the choice to
 * the server as an update of the company record. Each list map's "selected" flag holds the
 * selection. The save button's Boolean tag turns on only when the picked code differs from
 * mCurrency, the currently stored currency. Saving runs UpdateCurrencyTask. It loads the company
 * row from the local resource table, fetching it from the server first when it is absent. It then
 * sets the row's "currency", sends it with an HTTP PUT and writes the returned company back to the
 * database. On success it stores the code and symbol in preferences and returns to
 * SettingsActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.CurrencySettingAdapter;
import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class CurrenyActivity extends Activity {
	
	/**
	 * Uses the fully qualified class name as the log tag.
	 */
	String TAG = getClass().getName();
	
	Context context;
	
	TextView mSaveBT;
	
	ImageButton mBack;
	
	ListView mCurrencyListView;
	
	CurrencySettingAdapter mCurrencyAdapter;
	
	String mCurrency;
	
	String mCurrencySymbol;
	
	SharedPreferences mPreference;
	
	Dialog mProgressDialog;

	/**
	 * Rows from CurrencyTable. This code reads the "currencyCode", "currencySymbol" and "selected"
	 * keys. The field stays null until setCurrency assigns it.
	 */
	List<HashMap<String, Object>> mCurrencyList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_layout);
		context = this;
		mPreference = GlobalVariables.getSharedPreference(this);
		mBack = (ImageButton) findViewById(R.id.Coming_Soon_CancelBtn);
		mSaveBT = (TextView) findViewById(R.id.NewSetting_SelectBT);
		mCurrencyListView = (ListView) findViewById(R.id.Currency_listView);
		mCurrency = mPreference.getString(GlobalVariables.CURRENCY, "");
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		// Starts the tag as false so the cast and equals calls in the click handlers have a
		// Boolean to work on.
		mSaveBT.setTag(false);
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSaveBT.getTag().equals(false)) {
					exitActivity();
				} else {
					alertToSave();
				}
			}
		});
		mSaveBT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ((Boolean) mSaveBT.getTag()) {
					new UpdateCurrencyTask().execute();
				}
			}
		});
		mCurrencyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single selection: the clicked row is set true and every other row false.
				// For example, with "USD" stored, clicking "EUR" enables saving and clicking "USD"
				// again disables it.
				for (int count = 0; count < mCurrencyList.size(); count++) {
					if (count == position) {
						mCurrencyList.get(count).put("selected",
								true);
						if (mCurrencyList.get(count)
								.get("currencyCode")
								.equals(mCurrency)) {
							activateSaveButton(false);
						} else {
							activateSaveButton(true);
						}
					} else {
						mCurrencyList.get(count).put("selected",
								false);
					}
				}
				mCurrencyAdapter.notifyDataSetChanged();
			}
		});
		// Marks the stored currency's row as selected before the list is first shown.
		setCurrency();
	}
	
	/**
	 * Activates or deactivates the save button
	 * @param enabled
	 */
	private void activateSaveButton(Boolean enabled) {
		if (enabled) {
			mSaveBT.setBackgroundResource(R.drawable.green_btn);
			mSaveBT.setTag(true);
		} else {
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		}

	}
	
	/**
	 * Exit the current activity
	 */
	private void exitActivity() {
		Intent comingSoon = new Intent(this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}
	
	/**
	 * Alerts the user to save settings
	 */
	private void alertToSave() {
		displayAlertDialog(GlobalVariables.SETTINGS_NOT_SAVED, "No", "Yes",
				true, "exitActivity");
	}
	
	/**
	 * Async task to update the currency
	 *
	 */
	private class UpdateCurrencyTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Replaced by the first "Company" row from the resource table when one exists.
		 */
		HashMap<String, Object> lCompanyMap = new HashMap<String, Object>();
		
		String lRequestParam;
		
		String lCurrencyResponse;
		
		HashMap<String, Object> lResponse;
		
		/**
		 * Holds the server's "response" flag and becomes the task's result when no exception is
		 * thrown.
		 */
		Boolean lResponseBoolean;
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				try {
					// get(0) throws when there is no company row. The catch lets the fallback
					// below fetch the row instead.
					lCompanyMap = new ResourceTable(context)
							.getAllResourceByType("Company")
							.get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Fallback path: posts the company key as a url-encoded "data=" JSON list to the
				// resources-from-keys URL, stores the reply in the database and reads the company
				// row again.
				if (lCompanyMap == null || lCompanyMap.isEmpty()
						|| lCompanyMap.size() < 1) {
					/**
					 * Service call to get Company, if not present in DB
					 */
					ArrayList<String> lCompanyKeyList = new ArrayList<String>();
					lCompanyKeyList.add(mPreference.getString(
							GlobalVariables.SM_COMPANY_KEY, ""));
					String lCompanyParams = new CommonUtilities()
							.constructJson(lCompanyKeyList);
					Log.d("", "lCompanyParams - " + lCompanyParams);
					Log.d("",
							"lCompany url - "
									+ GlobalVariables
											.getResourcesFromKeysURL(context));
					String lResourceResponse = CustomHttpClient
							.executeHttpPost(GlobalVariables
									.getResourcesFromKeysURL(context),
									"data="
											+ lCompanyParams,
									CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
					new ResourceUtilities().insertResourceDetailsToDatabase(
							lResourceResponse, context, true);
					Log.d("", "lResourceResponse - " + lResourceResponse);
					lCompanyMap = new ResourceTable(context)
							.getAllResourceByType("Company")
							.get(0);
				}
				// Copies the code of the row marked selected into the company map and remembers
				// its symbol. If several rows were marked, the last one wins.
				for (int i = 0; i < mCurrencyList.size(); i++) {
					if ((Boolean)mCurrencyList.get(i).get("selected")) {
						lCompanyMap.put("currency", mCurrencyList.get(i).get("currencyCode"));
						mCurrencySymbol = (String)mCurrencyList.get(i).get("currencySymbol");
					}
				}
				if (lCompanyMap != null) {
					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					// The whole company map becomes the JSON body of the PUT, so its other fields
					// are sent back as they were read.
					lMapper.writeValue(lWriter, lCompanyMap);
					lRequestParam = lWriter.toString();
					LogCat.infoLog(TAG, "lCurrencyUpdateUrl - "+GlobalVariables.getCompanyUpdateURL(context));
					LogCat.infoLog(TAG, "lCurrencyResquestParams - "+lRequestParam);
					lCurrencyResponse  = CustomHttpClient.executeHttpPut(GlobalVariables.getCompanyUpdateURL(context), lRequestParam, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
					lResponse = lMapper.readValue(lCurrencyResponse, HashMap.class);
					LogCat.infoLog(TAG, "lCompanyMapResponse - "+lCurrencyResponse);
					lResponseBoolean = (Boolean) lResponse.get("response");
					// Only a true "response" leads on to reading data.company from the reply.
					if (lResponseBoolean) {
						HashMap<String, Object> lCompanyResponseMap = (HashMap <String, Object>) ((HashMap<String, Object>)lResponse.get("data")).get("company");
						ArrayList<HashMap<String, Object>> lResponseList = new ArrayList<HashMap<String, Object>>();
						lResponseList.add(lCompanyResponseMap);
						ObjectMapper lResponseMapper = new ObjectMapper();
						Writer lResponseWriter = new StringWriter();
						// The returned company is wrapped in a one-element JSON list before it is
						// handed to insertResourceDetailsToDatabase.
						lResponseMapper.writeValue(lResponseWriter, lResponseList);
						new ResourceUtilities().insertResourceDetailsToDatabase(lResponseWriter.toString(), context, false);
						// mCurrency takes the currency the server returned, not the value taken
						// from the list.
						mCurrency = (String)lCompanyResponseMap.get("currency");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the database, network, serialization or casting makes the
				// task report failure.
				return false;
			}
			return lResponseBoolean;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts. The progress dialog cannot
			// be cancelled, so the user cannot leave during the update.
			mProgressDialog = new ViewUtilities().displayProgressDialog(
					GlobalVariables.UPDATE_SETTING, CurrenyActivity.this);
			mProgressDialog.setCancelable(false);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();
			if (result) {
				// The symbol comes from the selected list row and the code from the server reply,
				// and each is committed separately.
				mPreference.edit().putString(GlobalVariables.CURRENCY_SYMBOL, mCurrencySymbol).commit();
				mPreference.edit().putString(GlobalVariables.CURRENCY, mCurrency).commit();
				new ViewUtilities().displayToast("Successfully Updated!",
						"success", CurrenyActivity.this);
				// Turning save off before the 2-second delayed exit means the back button no
				// longer prompts during that delay.
				activateSaveButton(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitActivity();
					}
				}, 2000);
			} else {
				new ViewUtilities().displayToast("Failed To Update",
						"failure", CurrenyActivity.this);
			}
		}
	}
	
	/**
	 * Sets the Currency
	 */
	public void setCurrency() {
		try {
			// Only the row whose code matches the stored currency gets a "selected" entry here;
			// the other rows get one when a click sets it.
			mCurrencyList = new CurrencyTable(context).getAllCurrency();
			for (int count = 0; count < mCurrencyList.size(); count++) {
				if (mCurrencyList.get(count).get("currencyCode")
						.equals(mCurrency)) {
					mCurrencyList.get(count).put("selected",
							true);
				}
			}
			mCurrencyAdapter = new CurrencySettingAdapter(this, mCurrencyList);
			mCurrencyListView.setAdapter(mCurrencyAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Display The message Dialog
	 * @param alertmessage
	 * @param leftbtntitle
	 * @param rightbtntitle
	 * @param exitactivity
	 * @param type
	 */
	private void displayAlertDialog(String alertmessage, String leftbtntitle,
			String rightbtntitle, boolean exitactivity, String type) {
		try {
			final Dialog lDialog = new Dialog(CurrenyActivity.this,
					R.style.DialogCustomTheme);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.alert_popup);
			lDialog.setCanceledOnTouchOutside(false);
			lDialog.setCancelable(false);
			Window window = lDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// Same sizing as the company screen: 80% of the decor view's width, and 0 if it has
			// not been laid out yet.
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),
					LayoutParams.WRAP_CONTENT);
			TextView ltitle = (TextView) lDialog
					.findViewById(R.id.Alert_Message);
			TextView lleftbtn = (TextView) lDialog
					.findViewById(R.id.Dialog_LeftBtn);
			TextView lRightBtn = (TextView) lDialog
					.findViewById(R.id.Dialog_RightBtn);
			ltitle.setText(Html.fromHtml(alertmessage));
			lleftbtn.setText(leftbtntitle);
			lRightBtn.setText(rightbtntitle);
			LinearLayout lYesButton, lNoButton;
			lYesButton = (LinearLayout) lDialog
					.findViewById(R.id.ConfirmLayout);
			lNoButton = (LinearLayout) lDialog.findViewById(R.id.CancelLayout);
			// Confirm discards the unsaved selection and leaves; cancel only closes the dialog.
			lYesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
					exitActivity();
				}
			});
			lNoButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
				}
			});
			lDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lValue = false;
		// The hardware back key leaves at once, even when a changed selection has not been saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			lValue = true;
		} else
			lValue = super.onKeyDown(keyCode, event);
		return lValue;
	}
	
}
