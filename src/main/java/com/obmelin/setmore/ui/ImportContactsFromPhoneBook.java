/*
 * Lets the user pick phone contacts to import either as staff or as customers, chosen by the
 * "actionType" intent extra. onCreate wires the views, creates a ContactImporter bound to this
 * activity, and starts its load task directly on versions before M, or once READ_CONTACTS is
 * granted. The public setters can replace the contact lists the screen works on. Tapping a row
 * toggles its "resourceSelected" flag and moves that same map into or out of selectedContacts,
 * which is shown as a horizontal strip. The count field and the save button's Boolean tag record
 * whether a selection is pending. Save hands the selection to the importer, and leaving with a
 * pending selection asks the user first.
 */
package com.obmelin.setmore.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ContactsListAdapter;
import adapters.ImportContactsAdapter;
import base.BaseActivity;
import callbacks.AttendeeSelectionCallback;
import contacts.ContactImporter;
import core.DataValidator;
import config.RemoteConfigHolder;
import format.NameFormatter;
import helpers.ActivityNavigator;
import dialogs.DialogHelper;
import listeners.SelectedItemListener;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;

/**
 * Acts as the listener for the selected-names strip through onSelectedRemoved and isSaveHidden,
 * and as the click handler for close, save and clear.
 */
public class ImportContactsFromPhoneBook extends BaseActivity
		implements SelectedItemListener, View.OnClickListener, AttendeeSelectionCallback {

	TextView labelTitle;

	ContactImporter importer;
	/**
	 * Number of staff that already exist, set through setExistingCount. It is added to count in
	 * the staff limit check.
	 */
	int existingCount;
	ContactImporter.ImportStaffTask staffImportTask;
	ContactImporter.SyncContactsTask syncTask;

	/**
	 * Maximum number of staff, counting existing ones plus new selections. It is read from
	 * preferences in onCreate.
	 */
	int staffLimit;
	SharedPreferences sharedPreferences;
	ContactImporter.LoadContactsTask loadContactsTask;
	EditText editSearch;
	TextView labelImport;
	TextView emptyList;

	LinearLayout layoutImport, layoutSave;
	
	ListView listContacts;
	ContactsListAdapter mContactListAdapter;
	/**
	 * Full list of contact maps. Emptying the search restores the shown list from this one.
	 */
	List<HashMap<String,Object>> contactsList = new ArrayList<>();
	/**
	 * List that the contacts adapter displays. It is cleared and refilled in place on each search
	 * change, so the adapter sees the new rows.
	 */
	List<HashMap<String,Object>> arrangedList = new ArrayList<>();
	/**
	 * Holds the very map objects found in the contact lists, so one flag change is visible in both
	 * the list and the strip.
	 */
	ArrayList selectedContacts = new ArrayList<>();
	/**
	 * Results of the previous search step. A query that only extends the last one is matched
	 * against these instead of the full list.
	 */
	ArrayList sourceListForSearch = new ArrayList<>();
	/**
	 * Number of contacts currently selected. It drives the save button and the selection label.
	 */
	int count=0;
	ImportContactsFromPhoneBook activity;
	FirebaseRemoteConfig strings;
	RelativeLayout footerLayout;
	RecyclerView recyclerViewImportedNames;
	ImportContactsAdapter mContactsAdapter;
	TextView selectedNamesCount;
	Dialog mDialog;
	ImageView btnClear;
	/**
	 * Last non-empty query, kept with its original case; it is lowercased when compared.
	 */
	String strQuery ="";
	String TAG= "ImportContactsFromPhoneBook";

    //permission
    boolean showPermissionRequest = false;
    /**
     * Request code sent with the READ_CONTACTS request. The result is only acted on as a grant
     * when the same code comes back.
     */
    int requestCode = 2;
    
	@Override
	protected void onDestroy() {
		// Only the task objects held in these fields are cancelled. Each LoadContactsTask that is
		// started is stored in loadContactsTask first.
		super.onDestroy();
		staffImportTask.cancel(true);
		loadContactsTask.cancel(true);
		syncTask.cancel(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so the system never closes the screen directly;
		// confirmExit decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This method should take action whenever back button is pressed
	 */
	private void confirmExit() {
		// The tag is a Boolean set only by setSaveVisible, so true means at least one contact is
		// selected and not yet saved.
		if (layoutSave.getTag().equals(true)) {
			if (actionType.equals("staff")) {
				showSaveDialog(strings.getString("staff_not_imported"), strings.getString("no"), strings.getString("yes"));
			} else {
				showSaveDialog(strings.getString("customer_not_imported"), strings.getString("no"), strings.getString("yes"));
			}
		} else {
			exitActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			editSearch.setText("");
			btnClear.setVisibility(View.GONE);
			break;
		case R.id.close:
			confirmExit();
			break;
		case R.id.save:
            // With no connection only an alert is shown, and the selection stays as it is.
            if (!NetworkUtils.isConnected(activity)) {
                new DialogHelper().showAlert("No Internet Connection", "failure", this,"");
            } else {
                // A tap on the save area while it is hidden (tag false) does nothing.
                if (layoutSave.getTag().equals(true)) {
                    if (actionType.equals("staff")) {
                        importer.importStaff();
                    } else {
                        importer.new ImportCustomersTask().execute();

                    }
                }
            }
			break;

		default:
			break;
		}

	}

	/**
	 * The value "staff" selects staff mode; any other value is treated as customer mode
	 * throughout.
	 */
	String actionType;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_contacts);
		activity = this;
		labelTitle = (TextView) findViewById(R.id.title);
		editSearch = (EditText) findViewById(R.id.editTxtSearch);
		labelImport = (TextView) findViewById(R.id.txtSave);
		layoutImport = (LinearLayout) findViewById(R.id.close);
		layoutSave = (LinearLayout) findViewById(R.id.save);
		emptyList = (TextView) findViewById(R.id.emptyList);
		btnClear = (ImageView) findViewById(R.id.btnClear);

		listContacts = (ListView) findViewById(R.id.contactListView);
		footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
		selectedNamesCount = (TextView) findViewById(R.id.selectedList_count);
		recyclerViewImportedNames = (RecyclerView) findViewById(R.id.recycler_view);

        actionType = getIntent().getStringExtra("actionType");
		sharedPreferences = PreferenceStore.getPreferences(activity);
		// Remote config used as a string table: every user-facing text looked up by key comes from
		// here.
		strings = RemoteConfigHolder.mFirebaseRemoteConfig;
		importer = new ContactImporter(activity, this);
		// Task objects are created up front so that onDestroy and onResume have instances to work
		// on before any load has run.
		loadContactsTask = importer.new LoadContactsTask();
		staffImportTask = importer.new ImportStaffTask();
		syncTask = importer.new SyncContactsTask();


		selectedNamesCount.setText("No contact selected");
		// Sets the tag to false before any click can read it in confirmExit or onClick.
		setSaveVisible(false);

		// With no stored limit the value is 0, so no staff can be picked unless the user is
		// premium, which raises it to 1.
		staffLimit = sharedPreferences.getInt("StaffMaxLimit", 0);
		if (UserSession.getInstance(activity).isPremium())
			staffLimit++;


		if (actionType.equals("staff")) {
			labelTitle.setText(strings.getString("import_staff"));

		} else {
			labelTitle.setText(strings.getString("import_customer"));

		}
		editSearch.setHint(strings.getString("search_text"));
		labelImport.setText(strings.getString("save"));

		recyclerViewImportedNames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		layoutImport.setOnClickListener(this);
		layoutSave.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		updateImportedNames();

		listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (actionType.equals("staff")) {
					// Staff mode. Deselecting always succeeds, while selecting is checked against
					// the limit and against duplicate names.
					if ((boolean) arrangedList.get(position).get("resourceSelected")) {
						arrangedList.get(position).put("resourceSelected", false);
						selectedContacts.remove(arrangedList.get(position));
						count--;

						refreshContactList();
						updateImportedNames();
						if (count > 0)
							setSaveVisible(true);
						else
							setSaveVisible(false);
						selectedContacts.remove(arrangedList.get(position));

					} else {
						// The limit covers existing plus newly picked staff. Example: a limit of 3
						// with 2 existing allows one pick (0+2<3), and a second pick is refused
						// because 1+2 is not less than 3.
						if (count + existingCount < staffLimit) {
							// The trimmed name is HTML-escaped before it is checked against names
							// already taken for staff.
							String nameText = NameFormatter.escapeHtml4(arrangedList.get(position).get("resourceName").toString().trim());
                        	DataValidator emailValidator = new DataValidator(activity);
							boolean isNameInvalid = emailValidator.isNameTaken("staff", nameText, activity, true);
							boolean nameExists = false;

							if (!isNameInvalid) {
								// The name is also compared, ignoring case, with contacts already
								// picked in this session, since those are not saved yet.
								for (Object selected : selectedContacts) {
									if (((HashMap) selected).get("resourceName").toString().equalsIgnoreCase(arrangedList.get(position).get("resourceName").toString().trim())) {
										nameExists = true;
										break;
									}
								}
							}

							if (!isNameInvalid && !nameExists) {
								count++;
								arrangedList.get(position).put("resourceSelected", true);
								refreshContactList();
								selectedContacts.add(arrangedList.get(position));
								updateImportedNames();
								if (count > 0)
									setSaveVisible(true);
								else
									setSaveVisible(false);
							} else {
								new DialogHelper().showAlert(strings.getString("name_already_exits"), "others", activity, "");
							}
						} else {
                            DialogHelper dialogHelper = new DialogHelper();
							// Which limit message appears depends on the navigator's one-staff
							// rule first, and then on whether the limit is exactly 4.
							if(ActivityNavigator.hasStaffLimitOfOne())
                                dialogHelper.showAlert("You can have maximum 1 staff", "others",activity, "");
							else
                                dialogHelper.showAlert(strings.getString((staffLimit == 4) ? "staff_limit_exceeded_4" : "staff_limit_exceeded"),"others", activity, "");
						}
					}

				} else {
					// Customer mode has no limit or name check, so a tap simply toggles the
					// contact.
					if ((boolean) arrangedList.get(position).get("resourceSelected")) {
						arrangedList.get(position).put("resourceSelected", false);
						count--;
						selectedContacts.remove(arrangedList.get(position));

					} else {
						arrangedList.get(position).put("resourceSelected", true);
						count++;
						selectedContacts.add(arrangedList.get(position));

					}
					refreshContactList();

					updateImportedNames();

					if (count > 0)
						setSaveVisible(true);
					else
						setSaveVisible(false);
				}
				// Clearing the search after each tap fires onTextChanged, which refills the shown
				// list from the full list.
				editSearch.setText("");
				// Label example: 2 gives "2 contacts selected", 1 gives "1 contact selected", and
				// 0 gives "No contact selected".
				if (count > 1) {
					selectedNamesCount.setText(count + " contacts selected");
				} else if(count == 1){
					selectedNamesCount.setText(count + " contact selected");
				}else{
					selectedNamesCount.setText("No contact selected");
				}
			}
		});
		// Hides the keyboard on any touch of the list. Returning false lets the touch still reach
		// scrolling and item clicks.
		listContacts.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						editSearch.getWindowToken(), 0);
                return false;
            }
		});
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String query = s.toString().toLowerCase();
				String tag = TAG;
				try {
					// An empty field shows the whole list again and resets the narrowing state.
					if ("".equals(editSearch.getText().toString())) {
						arrangedList.clear();
						arrangedList.addAll(contactsList);
						mContactListAdapter.notifyDataSetChanged();
						btnClear.setVisibility(View.GONE);
						strQuery = "";
					} else {
						btnClear.setVisibility(View.VISIBLE);

						// restart from the full list on a new query or one that does not extend the last
						if (query.length()==1 || strQuery.isEmpty() || !query.startsWith(strQuery.toLowerCase())) {
							sourceListForSearch.clear();
							sourceListForSearch.addAll(contactsList);
						}
						arrangedList.clear();
						for (int i = 0; i < sourceListForSearch.size(); i++) {
							String itemCat = NameFormatter.format(((HashMap<String,Object>) sourceListForSearch.get(i)).get("resourceName").toString());
							String[] textArray = itemCat.split(" ");

							// Without a space, a contact matches when any word of its formatted
							// name starts with the query. For example, "sm" matches "John Smith".
							// The contains check keeps a contact from being added twice when
							// several of its words match.
							if (!query.contains(" ")) {
								for (int j = 0; j < textArray.length; j++) {
									if (textArray[j].toLowerCase().startsWith(query)) {
										if (!arrangedList.contains(sourceListForSearch.get(i)))
											arrangedList.add((HashMap) sourceListForSearch.get(i));
									}
								}
							}
							else {
								// A query with a space is matched as a substring of the whole
								// formatted name, so "n sm" also matches "John Smith".
								if (itemCat.toLowerCase().contains(query))
									arrangedList.add((HashMap) sourceListForSearch.get(i));
							}
						}
						// The results become the source for the next keystroke, which narrows the
						// search step by step.
						sourceListForSearch.clear();
						sourceListForSearch.addAll(arrangedList);

						// This is compared with the next query, to detect a query that does not
						// extend it.
						strQuery = s.toString();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshContactList();
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runtime permission checks exist only from Android M onward. Older versions load the
		// contacts right away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
						requestCode);
			} else {
				// A new task object is created each time before execute is called, rather than
				// reusing the one built earlier in onCreate.
				loadContactsTask = importer.new LoadContactsTask();
				loadContactsTask.execute();
			}
		}else {
			loadContactsTask = importer.new LoadContactsTask();
			loadContactsTask.execute();
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array is returned without action, leaving the screen as it is.
		if (grantResults.length == 0) {
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == this.requestCode) {
			loadContactsTask = importer.new LoadContactsTask();
			loadContactsTask.execute();
		}else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permissions[0])) {
			exitActivity();
		} else {

			try {
				// Otherwise the system no longer asks, so a dialog that cannot be cancelled offers
				// to exit or to open settings. This local dialog is not the mDialog field, so
				// dismissDialog does not close it.
				Dialog mDialog = new Dialog(this, R.style.AlertWithTitle);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.popup_with_2_button);

				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setCancelable(false);

				mDialog.getWindow().setGravity(Gravity.CENTER);
				TextView txtExit = (TextView) mDialog.findViewById(R.id.txtOption1);
				TextView txtSettings = (TextView) mDialog.findViewById(R.id.txtOption2);
				final LinearLayout layoutOption1 = (LinearLayout) mDialog.findViewById(R.id.layoutOption1);
				final LinearLayout layoutOption2 = (LinearLayout) mDialog.findViewById(R.id.layoutOption2);
				TextView txtMessage = (TextView) mDialog.findViewById(R.id.textMessage);
				TextView txtTitle = (TextView) mDialog.findViewById(R.id.textTitle);
				txtTitle.setText(strings.getString("permission"));
				txtMessage.setText(strings.getString("permission_request"));
				txtSettings.setText(strings.getString("action_settings"));
				txtExit.setText(strings.getString("exit"));


				layoutOption1.setOnClickListener(new ContactsPermissionExitListener(this, mDialog));
				layoutOption2.setOnClickListener(new ContactsPermissionSettingsListener(this,mDialog));

				mDialog.show();
			} catch (Exception e) {
			}
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		// Only runs when showPermissionRequest is set. If the permission is still denied, the flag
		// is cleared and the screen closes; if it is granted, the existing task object is started.
		if(showPermissionRequest) {
			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				showPermissionRequest=false;
				exitActivity();
			} else {
				loadContactsTask.execute();
			}
		}
		}
	}

	/**
	 * The strip adapter is built once over selectedContacts and only notified afterwards. The
	 * strip is hidden when nothing is selected.
	 */
	private void updateImportedNames() {

		if (mContactsAdapter == null) {
			mContactsAdapter = new ImportContactsAdapter(selectedContacts, activity);
			mContactsAdapter.setSelectedItemListener(this);
			recyclerViewImportedNames.setAdapter(mContactsAdapter);

		} else {

			mContactsAdapter.notifyDataSetChanged();
		}
		if (selectedContacts.size() > 0) {
			recyclerViewImportedNames.setVisibility(View.VISIBLE);
		} else {
			recyclerViewImportedNames.setVisibility(View.GONE);
		}
	}


	/**
	 * INVISIBLE keeps the button's space in the layout. The tag mirrors visibility for
	 * confirmExit, onClick and isSaveHidden.
	 */
	public void setSaveVisible(Boolean save) {

		if (save) {
			layoutSave.setVisibility(View.VISIBLE);
			layoutSave.setTag(true);
		} else {
			layoutSave.setVisibility(View.INVISIBLE);
			layoutSave.setTag(false);
		}

	}


	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	/**
	 * Any showing progress dialog is closed first, so mDialog always refers to the latest one that
	 * dismissDialog can close.
	 */
	public void showMessage(String message) {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();

		mDialog = new DialogHelper().showProgressDialog(message, this);

	}

	/**
	 * The adapter is created only on the first call, over whichever list arrangedList refers to
	 * then. Footer visibility (hidden when fewer than 8 rows) is decided only at that point.
	 */
	public void refreshContactList() {
		if (mContactListAdapter == null) {
			mContactListAdapter = new ContactsListAdapter(activity, arrangedList);
			listContacts.setAdapter(mContactListAdapter);
			if (arrangedList.size() < 8) {
				footerLayout.setVisibility(View.GONE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
			}
		} else {
			mContactListAdapter.notifyDataSetChanged();
			// The empty-view text becomes "no results" only on later refreshes, after a list has
			// been shown once.
			emptyList.setText(strings.getString("no_results_found"));
		}
		if (arrangedList.size() > 0) {
			emptyList.setVisibility(View.GONE);
			listContacts.setVisibility(View.VISIBLE);
		} else {
			emptyList.setVisibility(View.VISIBLE);
			listContacts.setVisibility(View.GONE);
		}
	}

	/**
	 * The exit dialog is shown and then finish is called immediately, without waiting for input.
	 */
	private void exitActivity() {
		emptyList.setVisibility(View.GONE);
		new DialogHelper().showExitDialog(this);
		finish();
	}

	/**
	 * Not cancellable, so the user must choose: option 2 (yes) goes to ImportContactsClickListener
	 * and option 1 (no) to StayOnImportClickListener.
	 */
	private void showSaveDialog(String msg, final String no, final String yes) {
		try {
			final Dialog mDialog = new Dialog(this, R.style.AlertWithTitle);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.popup_with_2_button);

			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);

			mDialog.getWindow().setGravity(Gravity.CENTER);
			TextView txtMessage = (TextView) mDialog.findViewById(R.id.textMessage);
			final TextView txtOption1 = (TextView) mDialog.findViewById(R.id.txtOption1);
			final TextView txtOption2 = (TextView) mDialog.findViewById(R.id.txtOption2);
			final TextView textToSave = (TextView) mDialog.findViewById(R.id.textTitle);
			txtMessage.setText(msg);
			txtOption1.setText(no);
			txtOption2.setText(yes);
			textToSave.setText(strings.getString("save"));

			final LinearLayout layoutOption1 = (LinearLayout) mDialog.findViewById(R.id.layoutOption1);
			final LinearLayout layoutOption2 = (LinearLayout) mDialog.findViewById(R.id.layoutOption2);
			layoutOption2.setOnClickListener(new ImportContactsClickListener(this, mDialog));
			layoutOption1.setOnClickListener(new StayOnImportClickListener(mDialog));
			mDialog.show();
		} catch (Exception e) {
		}
	}


	@Override
	public void onSelectedRemoved(View v, int position) {
		// position indexes selectedContacts, not arrangedList. The selected map is the same object
		// held in the contact lists, so clearing its flag clears it there too.
		if ((boolean) ((HashMap) selectedContacts.get(position)).get("resourceSelected")) {
			HashMap selected = (HashMap) selectedContacts.get(position);
			selected.put("resourceSelected", false);
			selectedContacts.remove(selected);
			count--;
			refreshContactList();
			if (count > 0) {
				setSaveVisible(true);
			} else {
				setSaveVisible(false);
			}
		}
		updateImportedNames();
		if (count > 1) {
			selectedNamesCount.setText(count + " contacts selected");
		} else if(count == 1){
			selectedNamesCount.setText(count + " contact selected");
		}else{
			selectedNamesCount.setText("No contact selected");
		}

	}

	@Override
	public boolean isSaveHidden() {
		// Reads the tag set by setSaveVisible, so the result follows the last call to it and not
		// the view's actual visibility.
		if (layoutSave.getTag().equals(false)) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Replaces the reference held here. The search then restores from, and narrows within, this
	 * new list.
	 */
	public void setAllContacts(List<HashMap<String,Object>> contactsList) {this.contactsList = contactsList;}

	/**
	 * Only the field is swapped. An adapter created earlier keeps the list it was built with.
	 */
	public void setFilteredContacts(List<HashMap<String,Object>> arrangedList) {this.arrangedList = arrangedList;}

	public void setExistingCount(int existingCount) {
		this.existingCount = existingCount;
	}

	public void clearSearchText() {
		editSearch.setText("");
	}

	/**
	 * Notification is posted to the UI thread, so this method can be called from a background
	 * thread.
	 */
	public void notifyContactsChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContactListAdapter.notifyDataSetChanged();
			}
		});
	}

	
}
