/*
 * Screen for editing one free-text note, where the intent extras decide what the text belongs to:
 * a customer note, a staff comment, a class description, or plain text handed back to the caller.
 * onCreate loads the starting text, sets the title, hint and length limits from actionType, and
 * adds a watcher that enables save only when the trimmed input differs from that starting text.
 * The save button's tag holds that enabled flag, which the click handler reads. Save either
 * returns the text through setResult when no target object was passed, or runs SaveNoteTask, which
 * sends a request map and updates local storage once the server confirms.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import network.ApiRequest;
import com.synorix.api.http.HttpMethod;
import base.BaseActivity;
import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ClassJDO;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.NotesJDO;
import config.RemoteConfigHolder;
import dao.ClassDao;
import data.ContactRepository;
import dao.NotesDao;
import dialogs.DialogHelper;
import format.NameFormatter;
import service.ClassApi;
import service.StaffApi;
import util.ApiClient;
import com.obmelin.setmore.widget.URLImageParser;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

	CommentActivity context;
	SharedPreferences preferences;
	AppCompatImageView closeIcon;
	RelativeLayout backContainer;
	TextView saveButton;
	/**
	 * At most one target is normally set. customer is checked first, then staff, then class, both
	 * in the save click handler and in SaveNoteTask.
	 */
	ContactJDO customer,staff;
	/**
	 * Starting text. The text watcher compares the trimmed input against it to decide whether save
	 * is enabled.
	 */
	String originalComment;
	String actionType;
	EditText commentInput;
	Dialog progressDialog;
	InputMethodManager inputMethodManager;
	ClassJDO classDetail;
	String logTag = CommentActivity.class.getSimpleName();
	ObjectMapper mapper = new ObjectMapper();
	TextView titleView;
	NetworkUtils jsonUtils = new NetworkUtils();
	/**
	 * Every visible string is looked up by key from remote config instead of from resources.
	 */
	FirebaseRemoteConfig strings;
	ApiClient apiClient;
	/**
	 * First stored note for the customer. When it is present, the request carries its key and is
	 * sent with POST instead of PUT.
	 */
	NotesJDO existingNote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		context = this;
		Intent intent = getIntent();
		preferences = PreferenceStore.getPreferences(context);
		closeIcon = findViewById(R.id.clearComment);
		backContainer = findViewById(R.id.backContainer);
		saveButton = findViewById(R.id.sb);
		commentInput = findViewById(R.id.editTextView);
		titleView = findViewById(R.id.title_text);

		// customer stays null when the clientDetail extra is absent, which sends the text back to
		// the caller instead of to the network.
		customer = (ContactJDO) getIntent().getSerializableExtra("clientDetail") != null ? (ContactJDO) getIntent().getSerializableExtra("clientDetail") : null;
		actionType = getIntent().getStringExtra("actionType");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		strings = RemoteConfigHolder.mFirebaseRemoteConfig;
		apiClient = new ApiClient(context);

		// Save starts disabled. The click handler ignores taps until the text watcher sets this
		// tag to true.
		saveButton.setTag(false);
		closeIcon.setImageDrawable(
				AppCompatResources.getDrawable(context, R.drawable.ic_arrow_back_black_24dp));
		titleView.setText(strings.getString("add_notes"));
		commentInput.setHint(strings.getString("write_note"));
		saveButton.setText(strings.getString("save"));
		commentInput.requestFocus();

		getIntent().getExtras().getString("comment", "");
		String originalCommentText = getIntent().getExtras().getString("comment", "");
		// The Java literal is a backslash followed by n, so this strips two-character escape
		// sequences, not real newline characters.
		originalCommentText = originalCommentText.replace("\\n", "");

		// A comment equal to the add_description placeholder, ignoring case, counts as empty, so
		// the placeholder never becomes editable content.
		if(!originalCommentText.equalsIgnoreCase(strings.getString("add_description"))) {
			originalComment = NameFormatter.format(originalCommentText);
		} else {
			originalComment = "";
		}

		// For customers the locally stored note replaces the comment extra. This step needs a
		// non-null customer, because getKey is called without a check.
		if (getIntent().hasExtra("actionType") && getIntent().getStringExtra("actionType").equalsIgnoreCase("actionTypeCustomer"))
		{
			NotesDao notesDao = new NotesDao(context);
			List<NotesJDO> notesList = notesDao.getNotes(customer.getKey());
			if (notesList.size() > 0) {
				existingNote = notesList.get(0);
				originalComment = existingNote.getComments();
			}
			else {
				originalComment = "";
			}
		}

		// A classDetail extra takes precedence. staffDetail is read only when no classDetail extra
		// exists, and a present but null extra yields an empty object.
		if(getIntent().hasExtra("classDetail")){
			classDetail = (ClassJDO) getIntent().getSerializableExtra("classDetail") != null ?
				(ClassJDO) getIntent().getSerializableExtra("classDetail") : new ClassJDO();
		} else if(getIntent().hasExtra("staffDetail")){
			staff = (ContactJDO) getIntent().getSerializableExtra("staffDetail") != null ?
					(ContactJDO) getIntent().getSerializableExtra("staffDetail") : new ContactJDO();
		}

		// actionType must be non-null from here on. The checks are independent, so the last
		// matching block sets the final title and hint.
		if (actionType.equalsIgnoreCase("Staff")
		) {
			titleView.setText(strings.getString("staff_text") + " " + strings.getString("description"));
			commentInput.setHint(strings.getString("add_description"));
		}
		if (actionType.equalsIgnoreCase("Staff_TimeOff")
		) {
			titleView.setText(strings.getString("add_description"));
			commentInput.setHint(strings.getString("description"));
		}
		if (actionType.equalsIgnoreCase("actionTypeService")
		) {
			titleView.setText(strings.getString("add_description"));
			commentInput.setHint(strings.getString("description"));
		}
		if (actionType.equalsIgnoreCase("actionTypeSignature")
		) {
			titleView.setText(strings.getString("email_signature"));
			commentInput.setHint(strings.getString("email_hint"));
			// Signatures are capped at 500 characters, the same number the text watcher passes to
			// checkCharLimit.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(500);
			commentInput.setFilters(FilterArray);
		}
		if (actionType.equalsIgnoreCase("Company")) {
			titleView.setText(strings.getString("about_you"));
			commentInput.setHint("A brief overview of what you're all");
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(250);
			commentInput.setFilters(FilterArray);

		}
		if (actionType.equalsIgnoreCase("class")
		) {
			titleView.setText(strings.getString("class_description"));
			commentInput.setHint(strings.getString("add_description"));

		}

		// This check is case-sensitive, unlike the one that loaded the stored note, so only the
		// exact "actionTypeCustomer" value is parsed as HTML.
		if (actionType.equals("actionTypeCustomer")) {
			// With a leading br, the rendered text starts with a newline before any image content.
			if (originalComment.contains("<img")) {
				originalComment = "<br>" + originalComment;
			}

			// URLImageParser supplies drawables for img tags, so stored note images render inside
			// the EditText.
			Spanned htmlText = Html.fromHtml(originalComment, new URLImageParser(commentInput, this), null);

			String editedText = htmlText.toString();
			commentInput.setText(htmlText);

			// Re-setting the text as a SPANNABLE buffer keeps the parsed spans, such as images,
			// editable in place.
			commentInput.setText(commentInput.getText(), TextView.BufferType.SPANNABLE);
		} else {
			commentInput.setText(originalComment);
		}

		// Places the cursor at the end of the loaded text.
		commentInput.setSelection(commentInput.getText().length());
		commentInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (commentInput.hasFocus()) {
					commentInput.computeScroll();
				}
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean) saveButton.getTag()) {
					if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
						// With no target object, the trimmed text goes straight back to the
						// caller. The network check above still applies to this path.
						if (customer == null && classDetail == null  && staff == null){
							String message = commentInput.getText().toString().trim();
							Intent intent = new Intent();
							intent.putExtra("comment", message);
							setResult(Activity.RESULT_OK, intent);

							if (inputMethodManager != null) {
								inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
							}
							finish();
						} else {
							View view = getCurrentFocus();
							if (view != null) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							new SaveNoteTask().execute();

						}
					}	else {
						new DialogHelper().showAlert(strings.getString("no_network"), "failure", context, "");
					}
				}
			}
		});

		backContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleBackClick(CommentActivity.this);
			}
		});

		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// && binds tighter than ||, so save is disabled when both texts are empty or when
				// the trimmed input equals the original. Example: original "Hi", input "Hi " trims
				// to "Hi", so save stays disabled.
				if ("".equals(commentInput.getText().toString().trim()) && originalComment.equals("") ||
						originalComment.equals(commentInput.getText().toString().trim())) {
					saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.setmore_gray_save));
					saveButton.setTag(false);
				} else {
					saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.setmore_blue));
					saveButton.setTag(true);
				}
				// The LengthFilter caps input at the same count, so the alert appears once the
				// text reaches exactly the limit, for example the 250th character for Company.
				if (actionType.equalsIgnoreCase("Company")) {
					checkCharLimit(CommentActivity.this, commentInput.getText().toString(), 250);
				} else if (actionType.equalsIgnoreCase("actionTypeSignature")) {
					checkCharLimit(CommentActivity.this, commentInput.getText().toString(), 500);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Used by the back container. It has the same effect as the hardware back key.
	 */
	static void handleBackClick(CommentActivity activity) {
		activity.cancelEditing();
	}

	/**
	 * Returns true and shows an alert when the length is at or above i. The callers here discard
	 * the return value and rely only on the alert.
	 */
	static Boolean checkCharLimit(CommentActivity activity, String s1, int i) {
		if (s1.length() >= i) {
			new DialogHelper().showAlert("Maximum character limit reached", "", activity.context, "");
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {

		// A dialog still showing when the activity is destroyed, for example during a running
		// save, would leak its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it always cancels with RESULT_CANCELED and the custom
		// transition, instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelEditing();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void cancelEditing() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		}
		setResult(RESULT_CANCELED);
		finish();
		// The transition is applied after finish so it replaces the default exit animation.
		new DialogHelper().applyBackTransition(CommentActivity.this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The styled input is converted to HTML, then escaped, so images and formatting round-trip
	 * into the stored note. key is added only for an existing note. The map is empty when customer
	 * is null, and any exception leaves whatever was added so far.
	 */
	static HashMap buildCustomerNoteMap(CommentActivity activity) {
		HashMap<String, String> hashMap = new HashMap();
		try {
			if (activity.customer != null) {
				if (activity.existingNote != null) {
					hashMap.put("key", activity.existingNote.getKey());
				}
				hashMap.put("comments", NameFormatter.escapeHtml4(Html.toHtml(activity.commentInput.getText())));
				hashMap.put("customerKey", activity.customer.getKey());
				// A missing company key is sent as an empty string.
				hashMap.put("companyKey", activity.preferences.getString("SetmoreCompanyKey", ""));
			}
		} catch (Exception e) {
		}
		return hashMap;
	}


	/**
	 * Rebuilds the full class record with the edited description. Any exception, such as null
	 * category keys or a null teleport flag, makes it return null instead of a partial map.
	 */
	static HashMap buildClassMap(CommentActivity activity) {
		HashMap hashMap = null;
		try {
			hashMap = new HashMap();
			HashMap map1 = new HashMap();
			HashMap map2 = new HashMap();
			// The list's toString form is stripped of brackets and split on commas. Example: "[a,
			// b]" becomes "a, b" and then ["a", " b"], and the second key keeps its leading space.
			String categories = activity.classDetail.getCategoryKeys().toString().contains("[") ?
					activity.classDetail.getCategoryKeys().toString().replace(
							"[", "") : activity.classDetail.getCategoryKeys().toString();
			String categoriesDemo = categories.contains("]") ? categories.replace("]", "") : categories;
			String[] categoryKeysArray = categoriesDemo.split(",");

			hashMap.put("blobkey", activity.classDetail.getBlobkey());
			hashMap.put("imageURL", activity.classDetail.getImageURL());
			hashMap.put("key", activity.classDetail.getKey());
			hashMap.put("isPrivateClass", activity.classDetail.getIsPrivateClass());
			hashMap.put("companyKey", activity.preferences.getString("SetmoreCompanyKey", ""));
			hashMap.put("status", "confirmed");
			hashMap.put("title", (NameFormatter.escapeHtml4(activity.classDetail.getTitle())));
			hashMap.put("cost", activity.classDetail.getCost());
			hashMap.put("categoryKeys", Arrays.asList(categoryKeysArray));
			hashMap.put("duration", activity.classDetail.getDuration());
			hashMap.put("colorCode", activity.classDetail.getColorCode());
			hashMap.put("slots", activity.classDetail.getSlots());
			// A literal "Add Description", ignoring case, or an empty input is sent as an empty
			// description.
			if (!"Add Description".equalsIgnoreCase(activity.commentInput.getText().toString()) && !"".equalsIgnoreCase(activity.commentInput.getText().toString())) {
				hashMap.put("description", (new StringBuilder()).append(NameFormatter.escapeHtml4(activity.commentInput.getText().toString())).toString());
			} else {
				hashMap.put("description", "");
			}
			// The teleport flag is a string. Only "true", ignoring case, turns on isVideoLink.
			if (activity.classDetail.getIsTeleportEnabled().equalsIgnoreCase("true")) {
				hashMap.put("isVideoLink", Boolean.valueOf(true));
			} else {
				hashMap.put("isVideoLink", Boolean.valueOf(false));
			}
			hashMap.toString();
		} catch (Exception e) {
			hashMap = null;
		}
		return hashMap;
	}

	/**
	 * Fills the staff fields plus the edited comment, escaping the free-text fields. It returns
	 * the flat field map, not the wrapper that nests it under "staff", and it returns null on any
	 * exception.
	 */
	static HashMap buildStaffMap(CommentActivity activity) {
		HashMap map = new HashMap();
		HashMap map1 = new HashMap();
		HashMap map2 = new HashMap();
		try {
			map2.put("companyLogBlobKey", activity.staff.getCompanyLogBlobKey());
			map2.put("CompanyLogoPath", activity.staff.getCompanyLogoPath());
			map2.put("LoginId", activity.staff.getLoginId());
			map2.put("F_Key", activity.staff.getF_Key());
			map2.put("FirstName", activity.staff.getFirstName());
			map2.put("LastName", activity.staff.getLastName());
			map2.put("AltEmail", (NameFormatter.escapeHtml4(activity.staff.getAltEmail())));
			map2.put("MobileNo", activity.staff.getMobileNo());
			map2.put("OfficeNumber", activity.staff.getOfficeNumber());
			map2.put("countryCode", activity.staff.getCountryCode());
			map2.put("ContactType", "Resources");
			map2.put("StaffLogin", activity.staff.getStaffLogin());
			map2.put("Address", (NameFormatter.escapeHtml4(activity.staff.getAddress())));
			map2.put("City", (NameFormatter.escapeHtml4(activity.staff.getCity())));
			map2.put("Zip", (NameFormatter.escapeHtml4(activity.staff.getZip())));
			map2.put("comment", (NameFormatter.escapeHtml4(activity.commentInput.getText().toString())));
			map2.put("key", activity.staff.getKey());
			map.put("staff", map2);
		} catch (Exception e) {
			map2 = null;
		}
		return map2;
	}


	/**
	 * Runs one save. It chooses customer, staff or class with the same precedence in every phase
	 * and reads the response from the shared request field after the background step.
	 */
	private final class SaveNoteTask extends AsyncTask<String, Void, String> {
		/**
		 * doInBackground assigns this and onPostExecute reads its response. For staff and class it
		 * is replaced by the object that StaffApi or ClassApi returns.
		 */
		ApiRequest request;
		HashMap<String, Object> requestParams;

		SaveNoteTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(customer != null){
				progressDialog = new DialogHelper().createProgressDialog(strings.getString("updating_customer"), context);
			} else if (staff != null){
				progressDialog = new DialogHelper().createProgressDialog(strings.getString("updating_staff"), context);
			} else {
				progressDialog = new DialogHelper().createProgressDialog(strings.getString("updating_class_desctiption"), context);
			}
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if(customer != null){
					requestParams = buildCustomerNoteMap(CommentActivity.this);
					request = new ApiRequest();
					request.setBody(jsonUtils.toJson(requestParams));
					// a note without an existing entry is sent with PUT, an existing one with POST
					request.setUrl(JobIds.CUSTOMER_NOTE_URL);
					if (existingNote == null) {
						request.setRequestType(HttpMethod.PUT.name());
					} else {
						request.setRequestType(HttpMethod.POST.name());
					}
					// onPostExecute reads the server reply from this same request object.
					apiClient.execute(request);
				} else if(staff != null){
					requestParams = buildStaffMap(CommentActivity.this);
					request = new ApiRequest();
					request.setBody(new NetworkUtils().toJson(requestParams));
					request = new StaffApi(context).updateStaff(request, staff.getKey());
				} else {
					requestParams = buildClassMap(CommentActivity.this);
					request = new ApiRequest();
					request.setBody(jsonUtils.toJson(requestParams));
					request.setUrl(JobIds.CLASS_URL);
					// The URL set just above goes into ClassApi together with the body, and the
					// request it returns is the one that is kept.
					request = new ClassApi(context).updateClass(request);
				}
			} catch (Exception exception) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				if (customer != null) {
					if(request.getResponse() != null) {
						JSONObject jObject = new JSONObject(request.getResponse());
						// getBoolean throws when "response" is absent, which leads to the generic
						// failure alert.
						boolean response = jObject.getBoolean("response");

						// Only a true response stores the note reply locally and reports success.
						// The result is set without an intent, so callers get no text back on this
						// path.
						if (response) {
							new ApiClient(context).saveNoteResponse(jObject.toString());
							setResult(Activity.RESULT_OK);
							new DialogHelper().showAlert(strings.getString("update_success"), "success", CommentActivity.this, "edit");
						}
					} else {
						new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
					}
				} else if (staff != null) {
					if (request.getResponse() != null) {
						ObjectMapper mapper = new ObjectMapper();
						JsonNode root = mapper.readValue(request.getResponse(), JsonNode.class);
						HashMap<String, Object> map = mapper.readValue(request.getResponse(), HashMap.class);
						// A missing "response" entry makes this cast throw, and the catch below
						// shows the failure alert.
						boolean response = (boolean) map.get("response");
						if (response) {
							String message = commentInput.getText().toString().trim();

							// The local contact copy is updated only after the server confirms, so
							// a failed save leaves local data unchanged.
							ContactRepository.getInstance(context).updateComment(message, staff.getKey());
							new DialogHelper().showAlert(strings.getString("update_success"), "success", CommentActivity.this, "edit");
							Intent intent = new Intent();
							intent.putExtra("comment", message);
							setResult(Activity.RESULT_OK, intent);
						} else {
							new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
						}
					} else {
						new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
					}
				} else {
					if (request.getResponse() != null) {
						JsonNode root = mapper.readValue(request.getResponse(), JsonNode.class);
						// findValues searches the whole tree and the first match is used.
						// String.valueOf of a boolean node gives "true", while a string value
						// would give "\"true\"" with quotes and fail the check below.
						String responseValue = String.valueOf(root.findValues("response").get(0));
						String msgResponse = String.valueOf(root.findValues("msg").get(0).asText());
						// Both the boolean flag and the message text must match before anything is
						// stored locally.
						if (responseValue.equals("true") && msgResponse.contains("updated successfully")) {
							ClassJDO classDetailNew = mapper.readValue(String.valueOf(root.findValues("class").get(0)), ClassJDO.class);
							// The reply's description is an object, and its "value" entry becomes
							// the saved class description.
							classDetailNew.setDescription(mapper.readValue(String.valueOf(root.findValues("description").get(0)), HashMap.class).get("value"));
							setResult(Activity.RESULT_OK);

							new ClassDao(context).saveClass(classDetailNew);
							// The teleport flag is copied from the class passed in, keyed by its
							// key, after the server's class record is saved.
							new ClassDao(context).updateTeleportEnabled(classDetail.getKey(), String.valueOf(classDetail.getIsTeleportEnabled()));
							String message = commentInput.getText().toString().trim();
							Intent intent = new Intent();
							intent.putExtra("comment", message);
							// This replaces the result set a few lines earlier, so the caller
							// receives the trimmed text.
							setResult(Activity.RESULT_OK, intent);
							new DialogHelper().showAlert(strings.getString("update_success"), "success", CommentActivity.this, "create");
							// A local broadcast tells other screens in the app to reload class
							// content.
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.braledor.ClassContentRefresh"));
						} else {
							new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
						}
					} else {
						new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
					}
				}
			} catch (Exception exception) {
				// Any parse or lookup failure above, including missing keys or a null request,
				// ends here with the generic failure alert.
				new DialogHelper().showAlert(strings.getString("something_went_wrong"), "failure", CommentActivity.this, "");
			}
		}
	}
}
