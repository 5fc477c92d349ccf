/*
 * Takes a sync payload listing, per kind, the keys of records changed on the server. On a
 * background task it fetches the full records for each kind whose list is non-empty and writes
 * them into the local database tables. It then reports the handled kinds back to the server and
 * broadcasts intents so the visible screen and the widget refresh. parseSetmoreSyncData must run
 * first: it sets the context, the staff login key and every key-list field that the fetch methods
 * and SyncTask read later. Most fetch methods add their kind to lFailedUpdates when they throw,
 * and clearSyncUpdates leaves those kinds out of its request.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds the state of one sync run; the fields are written by parseSetmoreSyncData and read from
 * the background thread and then from onPostExecute.
 */
public class SyncUtility {

	/**
	 * Keys from the "appointment" update list; stays null when the payload has no such list, and
	 * every use checks for null or size first.
	 */
	private ArrayList<String> lAppointmentList;
	private ArrayList<String> lStaffList;
	private ArrayList<String> lCustomerList;
	/**
	 * Staff, customer and company keys merged into one list so a single request fetches them all;
	 * mergeCustomer later replaces its contents one key at a time.
	 */
	private ArrayList<String> lResourceList;
	private ArrayList<String> lServiceList;
	/**
	 * Set only when the appSync map carries logoutUser; null means no logout was requested.
	 */
	private Boolean mLogoutUser;
	/**
	 * Zero means the server sent no androidAppVersion, and onPostExecute then skips the update
	 * check.
	 */
	private Integer lAppVersionCode = 0;
	private ArrayList<String> lCategoryList;
	private ArrayList<String> lRecurring;
	private ArrayList<String> lMergerCustomer;
	private ArrayList<String> lStaffBreaks;
	private ArrayList<String> lStaffWorkingHours;
    private ArrayList<String> lCustomerPage;
    /**
     * Read from shared preferences during parsing; empty when no staff login key is stored.
     */
    String lStaffLoginKey;
    /**
     * Assigned in parseSetmoreSyncData; every fetch and broadcast depends on it, so no other
     * method can run before parsing.
     */
    Context context;
    private ArrayList<String> lCompanyWorkingHour;
    private ArrayList<String> lCompany;
    // The updates whose fetch failed; they are not cleared, so the next sync fetches them again.
    private ArrayList<String> lFailedUpdates = new ArrayList<String>();

	
	/**
	 * Parses the payload, fills the key-list fields and starts SyncTask only when the payload's
	 * response flag is true. Any exception, such as a missing "data" or "updates" node or a value
	 * of an unexpected type, is printed and the task is not started.
	 */
	public void parseSetmoreSyncData(String syncJson,Context context) {
		try {
			this.context = context;
			lStaffLoginKey = GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_STAFF_LOGIN_KEY, "");
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(syncJson, JsonNode.class);
			// findValues searches the whole tree, so this takes the first "data" field at any
			// depth; with none, get(0) throws and the catch ends the parse.
			String lData = lJsonNode.findValues("data").get(0).toString();
			String lSyncUpdates = lJsonNode.findValues("updates").get(0)
					.toString();	
			// The updates value arrives as a JSON string holding an object, so its text form is
			// quoted with escaped inner quotes. Removing every backslash and the quotes next to
			// the braces turns "{\"staff\":[\"k1\"]}" into {"staff":["k1"]}, which can then be
			// read as a map. Backslashes inside values are removed as well.
			lSyncUpdates = lSyncUpdates.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
			// The payload is read a second time as a plain map only to reach the top-level
			// "response" flag.
			HashMap<String, Object> lSyncMap = lMapper.readValue(syncJson,
					HashMap.class);
			HashMap<String, Object> lDataMap = lMapper.readValue(lData, HashMap.class);
			HashMap<String, Object> lAppSyncMap = (HashMap<String, Object>) lDataMap.get("appSync");
			LogCat.infoLog(getClass().getName(), "lSyncData - " +lSyncUpdates);
			// A missing or false response leaves every list null, so nothing is fetched and no
			// broadcast happens.
			if (lSyncMap.containsKey("response") && (Boolean) lSyncMap.get("response")) {
				HashMap<String, Object> lSyncUpdateMap = lMapper.readValue(lSyncUpdates, HashMap.class);
				// The merged list is rebuilt on every parse, while the other lists are replaced by
				// whatever the update map holds, including null.
				lResourceList = new ArrayList<String>();
				lStaffList = (ArrayList<String>) lSyncUpdateMap.get("staff");
				lCustomerList = (ArrayList<String>) lSyncUpdateMap.get("customer");
				lCompany = (ArrayList<String>) lSyncUpdateMap.get("company");
				// The null checks keep addAll from throwing when a kind is missing from the
				// updates, so the merged order is staff, then customer, then company.
				if (lStaffList != null)
					lResourceList.addAll(lStaffList);
				if (lCustomerList != null)
				lResourceList.addAll(lCustomerList);
				if (((ArrayList<String>) lSyncUpdateMap.get("company")) != null)
				lResourceList.addAll(lCompany);
				lAppointmentList = (ArrayList<String>) lSyncUpdateMap
						.get("appointment");
				lServiceList = (ArrayList<String>) lSyncUpdateMap
						.get("service");
				lCategoryList = (ArrayList<String>) lSyncUpdateMap
						.get("category");
				lRecurring = (ArrayList<String>)lSyncUpdateMap.get("recurring");
				lMergerCustomer = (ArrayList<String>)lSyncUpdateMap.get("mergeCustomer");
				lStaffBreaks = (ArrayList<String>) lSyncUpdateMap.get("staffBreaks");
				lStaffWorkingHours = (ArrayList<String>) lSyncUpdateMap.get("staffWorkingHours");
				// These two lists are assigned only when their key is present, so on a reused
				// instance a value from an earlier parse stays in place.
				if (lSyncUpdateMap.containsKey("companyWorkingHours"))
				lCompanyWorkingHour = (ArrayList<String>) lSyncUpdateMap.get("companyWorkingHours");
				if (lSyncUpdateMap.containsKey("customerPage"))
				lCustomerPage = (ArrayList<String>) lSyncUpdateMap.get("customerPage");
				if (lAppSyncMap.containsKey("logoutUser")) {
					mLogoutUser = (Boolean) lAppSyncMap.get("logoutUser");
				}
				if(lDataMap.containsKey("androidAppVersion")){
					// Jackson maps a small JSON integer to Integer, which this cast expects; a
					// larger number becomes a Long and throws.
					lAppVersionCode = (Integer) lDataMap.get("androidAppVersion");
				}
			
				// From Honeycomb on, plain execute runs AsyncTasks one after another on a shared
				// serial executor; the thread pool lets this sync run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		            new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		   	     } else {
		   	    	new SyncTask().execute();

		   	     }
				
				// These logs run on the calling thread right after the task starts, so they show
				// the parsed key lists rather than fetch results.
				LogCat.infoLog(getClass().getName(), "lResourceList - " +lResourceList.toString());
				LogCat.infoLog(getClass().getName(), "lAppointmentList - " +lAppointmentList.toString());
				LogCat.infoLog(getClass().getName(), "lServiceList - " +lServiceList.toString());
				LogCat.infoLog(getClass().getName(), "lStaffBreaks - " +lStaffBreaks.toString());
				LogCat.infoLog(getClass().getName(), "lCustomerPage - " +lCustomerPage.toString());
				LogCat.infoLog(getClass().getName(), "lStaffWorkingHours - " +lStaffWorkingHours.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the appointment keys as a JSON array in the form field "data" and passes the raw
	 * response to insertAppointment with the flag true. On failure the "appointment" kind is
	 * recorded so it is left out of the clear request.
	 */
	public void getAppointments() {
		try {
			String lUrl = GlobalVariables.getAppointmentsFromKeysURL(context);
			String params = new CommonUtilities().constructJson(lAppointmentList);
			
			LogCat.infoLog(getClass().getName(), "getAppointments lUrl - "+lUrl);
			LogCat.infoLog(getClass().getName(), "params - "+params);			
			String lApptResponse =CustomHttpClient.executeHttpPost(lUrl, "data="+params, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lApptResponse - "+lApptResponse);
			
			new AppointmentUtility().insertAppointment(lApptResponse,context,true);

		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("appointment");
		}

	}
	
	/**
	 * Fetches every occurrence of the changed recurring series that falls between the configured
	 * start and end dates, then stores the response's "data" node through insertAppointment with
	 * the flag false, unlike the plain appointment fetch.
	 */
	public void getRecurringAppointments() {
		try {
			String lUrl = GlobalVariables.fetchRecurringAppointmentBetweenDateRangeURL(context);
			HashMap<String, Object> lParamMap = new HashMap<String, Object>();
			Calendar cal = Calendar.getInstance();
			// Sum of the zone offset and the current daylight saving offset in milliseconds; for
			// UTC+5:30 without daylight saving it is 19,800,000.
			long lOffset = (cal.get(Calendar.ZONE_OFFSET) + cal
					.get(Calendar.DST_OFFSET)); /* Get Time Zone Offset*/
			// Both bounds of the date window are shifted by the same local offset before they are
			// sent as epoch milliseconds.
			lParamMap.put("startDate", (new Date(GlobalVariables.APPT_START_DATE).getTime()+lOffset));
			lParamMap.put("endDate", (new Date(GlobalVariables.APPT_END_DATE).getTime()+lOffset));
			// Turns the list into a comma-separated string with no spaces: [r1, r2] becomes
			// "r1,r2".
			lParamMap.put("recurringKeys", lRecurring.toString().trim().replace("[", "").replace("]", "").replaceAll("\\s",""));
			// The company key is read from the preferences file named by the package_name string
			// resource, defaulting to empty.
			lParamMap.put("companyKey", context.getSharedPreferences(
					context.getString(R.string.package_name), Context.MODE_PRIVATE).getString(
							GlobalVariables.SM_COMPANY_KEY, ""));
			LogCat.infoLog(getClass().getName(), "Get Recurring appointments - "+lUrl);
			
			String lParam = new CommonUtilities().constructJson(lParamMap);
			LogCat.infoLog(getClass().getName(), "params - "+lParam);			
			String lApptResponse =CustomHttpClient.executeHttpPost(lUrl, "data="+lParam, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lApptResponse - "+lApptResponse);
			
			JsonNode lRecurringApptNode = new CommonUtilities().parseJsonReturnJsonNode(lApptResponse);
			// The first "data" node anywhere in the response is handed on as JSON text; if there
			// is none, get(0) throws and "recurring" is recorded as failed.
			new AppointmentUtility().insertAppointment(lRecurringApptNode.findValues("data").get(0).toString(),context,false);

		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("recurring");
		}

	}

	/**
	 * Posts the merged staff, customer and company keys and stores the returned details. It then
	 * clears the appointment cache when the logged-in staff member is among the changed staff and
	 * is now stored as InActive. A failure here adds nothing to lFailedUpdates, so these kinds
	 * still appear in the clear request.
	 */
	public void getResource() {
		try {
			String lUrl = GlobalVariables.getResourcesFromKeysURL(context);
			String params = new CommonUtilities().constructJson(lResourceList);
			
			LogCat.infoLog(getClass().getName(), "getResource lUrl - "+lUrl);
			LogCat.infoLog(getClass().getName(), "params - "+params);			
			String lResourceResponse =CustomHttpClient.executeHttpPost(lUrl, "data="+params, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lResourceResponse - "+lResourceResponse);
			new ResourceUtilities().insertResourceDetailsToDatabase(lResourceResponse, context, true);
			
			// This status is only logged; the check below reads it again from the table.
			String lStaffStatus = new ResourceTable(context).getContactStatus(lStaffLoginKey);
			LogCat.infoLog(getClass().getSimpleName(), "lStaffStatus - "+lStaffStatus);
			LogCat.infoLog(getClass().getSimpleName(), "lStaffList.contains(lStaffLoginKey) - "+lStaffList.contains(lStaffLoginKey));
			// The staff key must be in this run's changed staff list, so an inactive status stored
			// earlier does not clear the cache on every sync.
			if (lStaffList.contains(lStaffLoginKey) && 
					new ResourceTable(context).getContactStatus(lStaffLoginKey).equalsIgnoreCase("InActive")) {
				new CreateNewUtility().clearCache(context, GlobalVariables.APPOINTMENT_ACTIVITY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



    /**
     * Unlike the form-encoded fetches, this one sends the key array as a raw JSON body and takes
     * the URL without the context.
     */
    public void getStaffBreaks() {
        try {
            String lUrl = GlobalVariables.getStaffBreakListURL();
            String params = new CommonUtilities().constructJson(lStaffBreaks);

            LogCat.infoLog(getClass().getName(), "getStaffBreak lUrl - "+lUrl);
            LogCat.infoLog(getClass().getName(), "params - "+params);
            // This local string holds the response text and hides the field of the same name
            // within this method.
            String lStaffBreaks =CustomHttpClient.executeHttpPost(lUrl, params, CustomHttpClient.HTTP_CONTENTTYPE_JSON);

            ObjectMapper lMapper = new ObjectMapper();
            JsonNode lJsonNode = lMapper.readValue(lStaffBreaks, JsonNode.class);
            // Only the first "staffBreaks" node of the response is passed on to the break list
            // update.
            String staffBreakJson = lJsonNode.findValues("staffBreaks").get(0).toString();
            new StaffBreakUtility().updateStaffBreakList(context, staffBreakJson);

        } catch (Exception e) {
            e.printStackTrace();
            lFailedUpdates.add("staffBreaks");
        }
    }

	/**
	 * Posts the changed working-hour keys as a form field and hands the response's first "data"
	 * node to the working-hours update.
	 */
	public void getStaffWorkingHour() {
		try {
			String lUrl = GlobalVariables.getStaffWorkingHourListURL(context);
			String params = new CommonUtilities().constructJson(lStaffWorkingHours);
			
			LogCat.infoLog(getClass().getName(), "getStaffHour lUrl - "+lUrl);
			LogCat.infoLog(getClass().getName(), "params - "+params);			
			String lStaffWorkingHour =CustomHttpClient.executeHttpPost(lUrl, "data="+params, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(lStaffWorkingHour, JsonNode.class);
			String staffWorkingHoursJson = lJsonNode.findValues("data").get(0).toString();
			new StaffWorkingHourUtility().updateStaffWorkingHoursList(context, staffWorkingHoursJson);
			
		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("staffWorkingHours");
		}
	}


	/**
	 * The key list only decides whether this runs: the request is a plain GET with no keys, so the
	 * whole company working-hour set is fetched again.
	 */
	public void getCompanyWorkingHour() {
		try {
			String lUrl = GlobalVariables.getcompanyWorkingHourURL();
			String lCustomerWorkingHour =CustomHttpClient.executeHttpGet(lUrl);
			ObjectMapper lMapper = new ObjectMapper();
			JsonNode lJsonNode = lMapper.readValue(lCustomerWorkingHour, JsonNode.class);
			String workignHourResponse = lJsonNode.findValues("data").get(0).toString();
			new CompanyWorkingHourUtility().updateCompanyWorkingHours(context, workignHourResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("companyWorkingHours");
		}

	}

    /**
     * Like the company hours, the page is fetched as a whole by GET; the changed keys only trigger
     * the call.
     */
    public void getCustomerPage() {
        try {
            String lUrl = GlobalVariables.getCustomerPageURL(context);
            String lCustomerPage = CustomHttpClient.executeHttpGet(lUrl);
            LogCat.infoLog(getClass().getName(), "lCustomerPage lUrl - "+lUrl);
            LogCat.infoLog(getClass().getName(), "lCustomerPage response - "+lCustomerPage);

            ObjectMapper lMapper = new ObjectMapper();
            JsonNode lJsonNode = lMapper.readValue(lCustomerPage, JsonNode.class);
            String lCustomerPageResponse = lJsonNode
                    .findValues("customerPage").get(0).toString();
            new CustomerPageUtility().updateCustomerPage(context,lCustomerPageResponse);

        } catch (Exception e) {
            e.printStackTrace();
            lFailedUpdates.add("customerPage");
        }

    }

	/**
	 * Each response entry names a surviving customer (newKey), the customers merged into it and
	 * the appointments to move. For every entry it fetches the survivor through getResource,
	 * deletes the old customers and repoints the appointments to the new key. For example
	 * {newKey:"c9", oldCustomerKeys:["c1","c2"], appointmentKeys:["a5"]} stores c9, deletes c1 and
	 * c2 and moves a5 to c9. A failure adds nothing to lFailedUpdates.
	 */
	public void mergeCustomer() {
		try {
			String lUrl = GlobalVariables.getMergeCustomerAppointmentURL(context);
			String params = new CommonUtilities().constructJson(lMergerCustomer);
			LogCat.infoLog(getClass().getName(), "getService lUrl - "+lUrl);
			LogCat.infoLog(getClass().getName(), "params - "+params);			
			String lMergeCustomerResponse =CustomHttpClient.executeHttpPost(lUrl, "data="+params, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			ArrayList<HashMap<String, Object>> lMergeCustomerList = new CommonUtilities().parseJsonReturnArrayList(lMergeCustomerResponse);
			// Replacing the merged list is only harmless because doInBackground runs getResource
			// before this method; afterwards the field holds no keys.
			lResourceList = new ArrayList<String>();
			for (HashMap<String, Object> lCustomer : lMergeCustomerList) {
				// getResource reads lResourceList, so loading it with just the new key makes that
				// call fetch only this customer.
				lResourceList.add(lCustomer.get("newKey").toString().trim());
				getResource();
				ArrayList<String> lOldCustomerKeys = (ArrayList<String>) lCustomer.get("oldCustomerKeys");
				if (lOldCustomerKeys.size()>0) {
					new ResourceTable(context).deleteCustomerByKeys(lOldCustomerKeys);
				}
				ArrayList<String> lAppointmentKeys = (ArrayList<String>) lCustomer.get("appointmentKeys");
				if (lAppointmentKeys.size()>0) {
					new AppointmentTable(context).updateAppointmentStatus(lAppointmentKeys, lCustomer.get("newKey").toString().trim());
				}
				// Emptied after each entry so the next entry's fetch does not send this key again.
				lResourceList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Stores each returned service only if the login may see it, making sure its categories exist
	 * locally first. A staff login keeps services assigned to its staff key and deletes the
	 * others, while an admin login keeps every service. Local variables here reuse the names of
	 * the key-list fields and hide them, so those fields still hold the changed keys for the clear
	 * request and the broadcasts.
	 */
	public void getService() {
		try {
			String lUrl = GlobalVariables.getServicesFromKeysURL(context);
			String params = new CommonUtilities().constructJson(lServiceList);
			
			LogCat.infoLog(getClass().getName(), "getService lUrl - "+lUrl);
			LogCat.infoLog(getClass().getName(), "params - "+params);			
			String lServiceResponse =CustomHttpClient.executeHttpPost(lUrl, "data="+params, CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lServiceResponse - "+lServiceResponse);
			ArrayList<HashMap<String, Object>> lServiceList = new CommonUtilities().parseJsonReturnArrayList(lServiceResponse);
			for (HashMap<String, Object> lServiceMap : lServiceList) {
				// This is the same list object held in the service map, so removing the
				// all-services key below also removes it from the map's categoryKeySet used
				// further down.
				ArrayList<String> lCategoryKeys = (ArrayList<String>) lServiceMap.get("categoryKeySet");
				String lAllServiceCategoryKey = new ServiceCategoryTable(context).getAllServiceCategoryKey();
				if (lCategoryKeys.contains(lAllServiceCategoryKey)) {
					lCategoryKeys.remove(lAllServiceCategoryKey);
				}
				for (String lKey : lCategoryKeys) {
					if (!new ServiceCategoryTable(context).isCategoryExists(lKey)) {
						// A category missing locally is fetched alone, sent as the URL-encoded
						// JSON array ["key"], and inserted only when the response says success.
						String lCategoryResponse = new ServiceUtilities().getServiceCategory(java.net.URLEncoder.encode("[\""+lKey+"\"]", "UTF-8"),context);
						HashMap<String, Object> lCategoryMap = new CommonUtilities().parseJsonReturnHashMap(lCategoryResponse);
						ArrayList<HashMap<String,Object>> lServiceCategory = new ArrayList<HashMap<String,Object>>();
						if("success".equalsIgnoreCase(lCategoryMap.get("Response").toString().trim())){
							lServiceCategory.addAll((ArrayList<HashMap<String,Object>>)lCategoryMap.get("data"));
							new ServiceUtilities().insertServiceCategory(lServiceCategory, context);
						}
					}
				}
				SharedPreferences prefs = GlobalVariables.getSharedPreference(context);
				// The assigned resources come as one comma-separated string; removing whitespace
				// first lets "r1, r2" split into exactly r1 and r2.
				String lResourceKey = lServiceMap.get("ResourceKey").toString().trim().replaceAll("\\s", "");
				ArrayList<String> lResourceList = new ArrayList<String>(Arrays.asList(lResourceKey.trim().split(",")));
				// With no stored access level the login counts as admin; with no stored staff key
				// the "adminLogin" default matches no resource.
				if (prefs.getString(GlobalVariables.SM_LOGIN_ACCESS,GlobalVariables.ADMIN_ACCESS).equals(GlobalVariables.STAFF_ACCESS)) {
					if (lResourceList.contains(prefs.getString(GlobalVariables.SM_STAFF_LOGIN_KEY,"adminLogin"))) {
						new ServiceUtilities().persistServiceIfNotExists(lServiceMap.get("key").toString().trim(), lServiceMap, context, false);
						// The category keys are passed as "k1, k2": brackets removed but the
						// spaces after commas kept.
						new ServiceCategoryTable(context).updateServiceCategory(lCategoryKeys.toString().trim().replace("[", "").replace("]", ""),lServiceMap.get("key").toString().trim());				
					}
					else {
						new ServiceTable(context).deleteServiceByKey(lServiceMap.get("key").toString().trim());
						// Here the category list has its whitespace removed as well, giving
						// "k1,k2".
						new ServiceCategoryTable(context).unAssignServiceFromCategory(lServiceMap.get("categoryKeySet").toString().replace("[", "").replace("]","").trim().replaceAll("\\s", ""),lServiceMap.get("key").toString().trim());
					}
				}else {
					new ServiceUtilities().persistServiceIfNotExists(lServiceMap.get("key").toString().trim(), lServiceMap, context, true);
					new ServiceCategoryTable(context).updateServiceCategory(lCategoryKeys.toString().trim().replace("[", "").replace("]", ""),lServiceMap.get("key").toString().trim());
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("service");
		}

	}

	/**
	 * Fetches the changed categories, then rebuilds each one's service links and stores them. For
	 * each key the server reports as deleted, it raises a notification, deletes the category and
	 * removes it from every service. Nothing is done unless the response says success.
	 */
	public void getCategory() {
		try {
			String lParam = java.net.URLEncoder.encode(new CommonUtilities().constructJson(lCategoryList), "UTF-8");
			String lCategoryResponse =new ServiceUtilities().getServiceCategory(lParam, context);
			HashMap<String, Object> lCategoryMap = new CommonUtilities().parseJsonReturnHashMap(lCategoryResponse);
			ArrayList<HashMap<String,Object>> lAvailableCategory = new ArrayList<HashMap<String,Object>>();
			ArrayList<String> lDeletedCategory = new ArrayList<String>();
			
			if("success".equalsIgnoreCase(lCategoryMap.get("Response").toString().trim())){
				lAvailableCategory.addAll((ArrayList<HashMap<String,Object>>)lCategoryMap.get("data"));
				LogCat.infoLog(getClass().getName(), "lAvailableCategory - "+lAvailableCategory.size());
				if(lAvailableCategory.size()>0){
					for(HashMap<String, Object> lcategory : lAvailableCategory){
						String lCategoryKey = lcategory.get("key").toString().trim();
						ArrayList<String> lServiceList = (ArrayList<String>) lcategory.get("serviceIdList");
						// The category is first detached from the services it lists, then the loop
						// below attaches it to each listed service one by one.
						new ServiceTable(context).unAssignServiceFromCategory(lcategory.get("serviceIdList").toString().trim(), lCategoryKey);
						
						for (String lServiceKey : lServiceList) {
							new ServiceTable(context).updateServiceCategoryList(lServiceKey, lCategoryKey);
						}
					}
					// All returned categories are inserted together after their service links have
					// been updated.
					new ServiceUtilities().insertServiceCategory(lAvailableCategory, context);
				}
				LogCat.infoLog(getClass().getName(), "lDeletedCategory - "+lDeletedCategory.size());
				lDeletedCategory.addAll((ArrayList<String>)lCategoryMap.get("deleted"));
				if(lDeletedCategory.size()>0){
					for (String key : lDeletedCategory) {
						// The category name is read before the delete below; after
						// deleteCategoryByKey it is no longer in the table.
						new NotificationUtility().updateCategoryNotificationMessage("delete", 
								key, 
								new ServiceCategoryTable(context).getCategoryNameFromKey(key).toString().trim(), 
								context);
						LogCat.infoLog("categoryName", "============================="+
								new ServiceCategoryTable(context).getCategoryNameFromKey(key));
						new ServiceCategoryTable(context).deleteCategoryByKey(key);
						new ServiceTable(context).unAssignCategoryFromService(key);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			lFailedUpdates.add("category");
		}

	}

	/**
	 * Reports the processed update keys to the server. It always runs at the end of the background
	 * work, even when every list was empty.
	 */
	public void clearSyncUpdates() {
		try {
			HashMap<String, Object> lSyncClearMap = new HashMap<String, Object>();
			final String deviceId = Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			lSyncClearMap.put("companyKey",GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_COMPANY_KEY,""));
			lSyncClearMap.put("deviceUniqueKey", deviceId);
			HashMap<String,Object> lUpdates = new HashMap<String,Object>();
			// Every kind is put under its payload name even when its list is null or empty.
			lUpdates.put("appointment", lAppointmentList);
			lUpdates.put("customer", lCustomerList);
			lUpdates.put("staff", lStaffList);
			lUpdates.put("service", lServiceList);
			lUpdates.put("category", lCategoryList);
			lUpdates.put("recurring", lRecurring);
			lUpdates.put("mergeCustomer", lMergerCustomer);
			lUpdates.put("staffBreaks", lStaffBreaks);
			lUpdates.put("staffWorkingHours",lStaffWorkingHours);
			lUpdates.put("companyWorkingHours", lCompanyWorkingHour);
			lUpdates.put("customerPage", lCustomerPage);
			lUpdates.put("company", lCompany);
			// keySet().removeAll drops the map entries named in lFailedUpdates; with ["service"]
			// failed, the service keys are left out of this request.
			lUpdates.keySet().removeAll(lFailedUpdates);
			lSyncClearMap.put("updates", lUpdates);
			

			String lUrl = GlobalVariables.clearSyncUpdatesURL(context,deviceId);
			// The request body is the filtered updates map alone; the device is identified through
			// its ANDROID_ID in the URL.
			String params = new CommonUtilities().constructJson(lUpdates);
			LogCat.infoLog(getClass().getName(), "clearSyncUpdates lUrl - "
					+ lUrl);
			LogCat.infoLog(getClass().getName(), "params - " + params);
			String lClearUpdatesResponse = CustomHttpClient.executeHttpPost(
					lUrl, params, CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(), "lClearUpdatesResponse - "
					+ lClearUpdatesResponse);
	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Runs the fetches off the main thread, then notifies the app from onPostExecute on the main
	 * thread after every fetch and the clear request have returned.
	 */
	public class SyncTask extends AsyncTask<String, Void, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// Each fetch runs only for a non-null, non-empty key list. getResource must come
			// before mergeCustomer, which overwrites lResourceList; categories are also handled
			// before services.
			if(lResourceList != null && lResourceList.size()>0)
			getResource();
			if(lMergerCustomer != null &&  lMergerCustomer.size()>0)
			mergeCustomer();
			if(lCategoryList !=null && lCategoryList.size() > 0 )
			getCategory();
			if(lServiceList !=null && lServiceList.size()>0)
			getService();
			if(lAppointmentList !=null && lAppointmentList.size()>0)
			getAppointments();
			if(lRecurring != null && lRecurring.size()>0)
			getRecurringAppointments();
			if(lStaffBreaks != null && lStaffBreaks.size() > 0)
				getStaffBreaks();
			if(lStaffWorkingHours != null && lStaffWorkingHours.size() > 0)
				getStaffWorkingHour();

            if (lCompanyWorkingHour != null && lCompanyWorkingHour.size()>0) {
                getCompanyWorkingHour();
            }
            if (lCustomerPage != null && lCustomerPage.size()>0) {
                getCustomerPage();
            }

			
		    /*-----------------------------Clear Updates from array--------------------------- */
			clearSyncUpdates();
			// onPostExecute receives this null, and it carries no meaning.
			return null;
		}
		
		/**
		 * Builds broadcasts from the changed key lists. The same syncIntent object is reused, so
		 * each send carries whatever extras the latest putExtra calls left on it. After that it
		 * refreshes whichever known activity is visible, handles the logout flag and refreshes the
		 * widget.
		 */
		@Override 
		protected void onPostExecute(Void param) {
			LogCat.infoLog(getClass().getName(), "onPostExecute ");
			Intent syncIntent = new Intent(
					"com.obmelin.setmore.reciever.SYNC_NOTIFICATION");
			Intent notificationIntent = new Intent("com.obmelin.setmore.NOTIFICATION_SCREEN");
			
			Intent dialogintent = new Intent("com.obmelin.setmore.APPOINTMENT_NOTIFICATION");
			Intent customerIntent = new Intent("com.obmelin.setmore.CUSTOMER_NOTIFICATION");
			Intent staffIntent = new Intent("com.obmelin.setmore.STAFF_NOTIFICATION");
			Intent serviceIntent = new Intent("com.obmelin.setmore.SERVICE_NOTIFICATION");
			Intent categoryIntent = new Intent("com.obmelin.setmore.CATEGORY_NOTIFICATION");
			
			
            // One changed appointment sends its key; several send a marker instead, and in that
            // case the notification screen refresh goes out whatever screen is visible.
            if (lAppointmentList != null && lAppointmentList.size() == 1) {
					syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS,
							"appt");
					syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, lAppointmentList.get(0));
				context.sendBroadcast(syncIntent);
				if ("com.obmelin.setmore.ui.NotificationActivity"
						.equalsIgnoreCase(new PhoneUtilities()
								.getVisibleActivity(context))) {

					context.sendBroadcast(notificationIntent);
				}
			} else if(lAppointmentList != null && lAppointmentList.size() > 1){
				syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS,
						"appt");
				syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, "more_than_one_appt");
				context.sendBroadcast(syncIntent);
				context.sendBroadcast(notificationIntent);
            }
            // Customer and staff changes are reported only when the appointment list exists and is
            // empty. For example no appointments and customers ["c1","c2"] give status "customer"
            // with the marker more_than_one_customer.
            if (lAppointmentList != null && lCustomerList!= null && lAppointmentList.size() == 0 && lCustomerList.size() == 1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "customer");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, lCustomerList.get(0));
                context.sendBroadcast(syncIntent);
            } else if (lAppointmentList != null && lCustomerList != null && lAppointmentList.size() == 0 && lCustomerList.size() > 1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "customer");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, "more_than_one_customer");
                context.sendBroadcast(syncIntent);
            }
            if (lAppointmentList != null && lStaffList != null && lAppointmentList.size() == 0 && lStaffList.size() == 1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "staff");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, lStaffList.get(0));
                context.sendBroadcast(syncIntent);
            } else if (lAppointmentList != null && lStaffList != null && lAppointmentList.size() == 0 && lStaffList.size() >1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "staff");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, "more_than_one_staff");
                context.sendBroadcast(syncIntent);
            }
            // Service and category changes are reported regardless of the appointment list.
            if (lServiceList != null && lServiceList.size() == 1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "service");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, lServiceList.get(0));
                context.sendBroadcast(syncIntent);
            } else if (lServiceList != null && lServiceList.size() > 1) {
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "service");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, "more_than_one_service");
                context.sendBroadcast(syncIntent);
            }
            if(lCategoryList != null && lCategoryList.size() == 1){
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "category");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, lCategoryList.get(0));
                context.sendBroadcast(syncIntent);
            } else if (lCategoryList != null && lCategoryList.size() > 1){
                syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "category");
                syncIntent.putExtra(GlobalVariables.SM_NOTIFY_APPT_KEY, "more_than_one_category");
                context.sendBroadcast(syncIntent);
            }

			// A reported version is always stored. The update broadcast goes out only when it is
			// higher than this build's version_code resource and at least a day (86,400,000 ms)
			// has passed since the stored cancel time. With no cancel time stored, the default of
			// one day ago makes the check pass at once; with a cancel 23 hours ago it fails.
			if (lAppVersionCode != null && lAppVersionCode != 0) {
				GlobalVariables.getSharedPreference(context).edit().putInt(GlobalVariables.UPDATE_AVAILABLE_VERSION,lAppVersionCode).commit();
				if(lAppVersionCode > Integer.parseInt(context.getResources().getString(R.string.version_code))){
					long lUpdateCacneledTime = GlobalVariables.getSharedPreference(context).getLong(GlobalVariables.APP_UPDATE_CANCEL_TIME, (new Date().getTime()-(1000*60*60*24)));
					if((lUpdateCacneledTime+(1000*60*60*24))<=new Date().getTime()){
						syncIntent.putExtra(GlobalVariables.APP_UPDATE_STATUS, "update");
						context.sendBroadcast(syncIntent);
					}
				}
			}
			LogCat.infoLog(getClass().getName(), "Visisble activity - "+new PhoneUtilities()
					.getVisibleActivity(context));

			// Only the first visible activity that matches gets its screen refresh, each carrying
			// the reported version; the visible activity is looked up again for each comparison.
			if ("com.obmelin.setmore.ui.NotificationActivity"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {

				context.sendBroadcast(notificationIntent);

			} else if ("com.obmelin.setmore.ui.AppointmentActivityNewDesign"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {
				Intent intent = new Intent(
						"com.obmelin.setmore.APPOINTMENT_SCREEN");
				intent.putExtra("lAppVersion", lAppVersionCode);
				context.sendBroadcast(intent);
				// The appointment dialog broadcast needs all three lists non-null and at least one
				// non-empty.
				if ((lAppointmentList != null && lRecurring != null && lMergerCustomer != null) && (lAppointmentList.size() >0 || lRecurring.size() > 0 || lMergerCustomer.size() > 0)) {
					context.sendBroadcast(dialogintent);
				}
            } else if ("com.obmelin.setmore.ui.CustomerActivity"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {
				Intent intent = new Intent(
						"com.obmelin.setmore.CUSTOMER_SCREEN");
				intent.putExtra("lAppVersion", lAppVersionCode);
				context.sendBroadcast(intent);
				if (lCustomerList != null && lMergerCustomer != null && (lCustomerList.size() > 0 || lMergerCustomer.size() > 0)) {
					context.sendBroadcast(customerIntent);
				}
			} else if ("com.obmelin.setmore.ui.StaffActivity"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {
				Intent intent = new Intent(
						"com.obmelin.setmore.STAFF_SCREEN");
				intent.putExtra("lAppVersion", lAppVersionCode);
				context.sendBroadcast(intent);
				if (lStaffList != null && lStaffList.size() > 0) {
					context.sendBroadcast(staffIntent);
				}
			} else if ("com.obmelin.setmore.ui.ServiceActivityNew"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {
				Intent intent = new Intent(
						"com.obmelin.setmore.SERVICE_SCREEN");
				intent.putExtra("lAppVersion", lAppVersionCode);
				context.sendBroadcast(intent);
				if ((lServiceList != null && lCategoryList != null) && (lServiceList.size() > 0 || lCategoryList.size() > 0)) {
					context.sendBroadcast(serviceIntent);
				}
			} else if ("com.obmelin.setmore.ui.CategoriesActivity"
					.equalsIgnoreCase(new PhoneUtilities()
							.getVisibleActivity(context))) {
				Intent intent = new Intent(
						"com.obmelin.setmore.CATEGORY_SCREEN");
				intent.putExtra("lAppVersion", lAppVersionCode);
				context.sendBroadcast(intent);
				LogCat.infoLog("notification",(lCategoryList != null ? lCategoryList.size() : 0)+"");
				if ((lServiceList != null && lCategoryList != null) && (lCategoryList.size()>0 || lServiceList.size()>0)) {
					context.sendBroadcast(categoryIntent);
				}
			}
            else if ("com.obmelin.setmore.ui.SettingsActivity"
                    .equalsIgnoreCase(new PhoneUtilities()
                            .getVisibleActivity(context))) {
                Intent intent = new Intent(
                        "com.obmelin.setmore.SETTINGS_SCREEN");
                intent.putExtra("lAppVersion", lAppVersionCode);
                context.sendBroadcast(intent);
            }
			// Honoured only when the appSync map set logoutUser to true.
			if (mLogoutUser != null && mLogoutUser) {
				new CreateNewUtility().clearCache(GlobalVariables.APPOINTMENT_ACTIVITY , GlobalVariables.APPOINTMENT_ACTIVITY);

			}
			// The widget is refreshed after every sync whatever changed.
			new CreateNewUtility().updateSetmoreWidget(context);
		}
		
	}

}
