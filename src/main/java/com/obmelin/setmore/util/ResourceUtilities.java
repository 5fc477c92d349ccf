/*
 * Turns server JSON contact records (staff resources, the company and customers) into
 * ResourceORCompanyORContactDTO rows in the local resource table. It also builds form-encoded
 * request bodies to create, update or delete customers, staff and the company on the server.
 * Incoming JSON is read by Jackson into maps, a few fields are flattened or turned into strings,
 * then the map is written back to JSON and bound to the DTO by Gson. The sync path also keeps the
 * company currency, currency symbol and timezone in shared preferences, and raises notification
 * messages when it runs for a push. Every request method uses one of the three parameter
 * generators for its body, and returns the raw response or null after any exception.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.dto.ResourceORCompanyORContactDTO;
import com.google.gson.Gson;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no state besides the Gson instance, so callers create it with new wherever they need it.
 */
public class ResourceUtilities {

	/**
	 * One Gson instance is shared by both sync methods for every map-to-DTO conversion this object
	 * does.
	 */
	Gson mGson = new Gson();
    
	/**
	 * Upserts each record of a JSON array, choosing insert or update by whether its "key" is
	 * already stored. Every record needs "key" and "ContactType", and notified staff or customers
	 * also need "Status". A missing one throws a NullPointerException that the outer catch
	 * swallows. Records handled before the bad one stay saved, and the rest of the array is
	 * skipped.
	 */
	public void insertResourceDetailsToDatabase(String resourceDetails,
			Context context, boolean fromNotification) {
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// Jackson's untyped read turns each array element, and each nested object, into a map,
			// so the casts to HashMap below hold.
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> resList = lMapper.readValue(resourceDetails, ArrayList.class);

			// Preferences are written only for rows whose ContactType is "Company".
			SharedPreferences mPreferences = GlobalVariables.getSharedPreference(context);
			ResourceORCompanyORContactDTO resourceDTO;
			ResourceTable lResourceTable = new ResourceTable(context);
			for (HashMap<String, Object> resource : resList) {
				String lResourceKey = resource.get("key").toString().trim();
				// The existence check runs before this record is written, so it decides both the
				// table call and whether notifications say "add" or "edit".
				boolean isEditEvent = new ResourceTable(context).isResourceExists(lResourceKey);

				// A fresh writer for each record keeps the JSON of earlier records from being
				// appended to this one.
				Writer lStringWriter = new StringWriter();
				// Flatten the additional fields object to its "value" text
				if(resource.containsKey("additionalFields")){
					@SuppressWarnings("unchecked")
					HashMap<String, Object> lAdditionFields = (HashMap<String, Object>) resource.get("additionalFields");
					// Example: {"additionalFields":{"value":" x "}} becomes
					// "additionalFields":"x". An object without "value" throws here and stops the
					// loop.
					resource.put("additionalFields", lAdditionFields.get("value").toString().trim());
				}

				// Whatever JSON type comment has is stored as its JSON text. A string hi becomes
				// "\"hi\"" with its quotes, and a list becomes its bracketed JSON form.
				if(resource.containsKey("comment"))
					resource.put("comment", lMapper.writeValueAsString(resource.get("comment")));

				// A non-string loginType, such as the number 2, is re-serialized as the string
				// "2".
				if(resource.containsKey("loginType"))
					resource.put("loginType", resource.get("loginType").toString());

				// This value is compared case-sensitively with "Company" but case-insensitively
				// with "Resources" and "Customer" below.
				String contactType = resource.get("ContactType").toString().trim();

				if(contactType.equals("Company")){
					if(resource.containsKey("currency")){
						// Each preference is committed at once, so it is on disk before later
						// records are processed. The (String) cast below needs currency to be a
						// JSON string; a number would throw a ClassCastException that aborts the
						// rest of the list.
						mPreferences.edit().putString(GlobalVariables.CURRENCY, resource.get("currency").toString().trim()).commit();
						mPreferences.edit().putString(GlobalVariables.CURRENCY_SYMBOL, new CurrencyTable(context).getCurrencySymbol((String)resource.get("currency")).toString().trim()).commit();
					}

					if(resource.containsKey("Timezone"))
						mPreferences.edit().putString(GlobalVariables.TIME_ZONE, resource.get("Timezone").toString().trim()).commit();
				}

				// The normalized map is serialized back to JSON only so Gson can bind its field
				// names onto the DTO.
				lMapper.writeValue(lStringWriter, resource);
				resourceDTO = mGson.fromJson(lStringWriter.toString(), ResourceORCompanyORContactDTO.class);

				// New key: insert, then for a push send an "add" message to the staff or customer
				// notification, matched by ContactType.
				if (!isEditEvent){

					lResourceTable.insertResource(resourceDTO);

					if (fromNotification
							&& "Resources"
							.equalsIgnoreCase(contactType)) {

						NotificationUtility lNotificationUtility = new NotificationUtility();
						lNotificationUtility.updateStaffNotificationMessage(
								"add", lResourceKey, resource.get("Status").toString().trim(), context);
					}

					if (fromNotification
							&& "Customer"
							.equalsIgnoreCase(contactType)) {

						NotificationUtility lNotificationUtility = new NotificationUtility();
						lNotificationUtility.updateCustomerNotificationMessage(
								"add", lResourceKey, resource.get("Status").toString().trim(), context);
					}

				} else {
					// Known key: update. For a pushed staff edit, the resource is first detached
					// from services when it became inactive, then an "edit" message is sent.
					lResourceTable.updateResource(resourceDTO);

					if (fromNotification
							&& "Resources"
							.equalsIgnoreCase(contactType)){

						LogCat.infoLog(getClass().getName(), "Edit Resource Notification");

						// Status "Inactive" in any letter case removes this resource key from the
						// service table before the notification is built.
						if ("Inactive".equalsIgnoreCase(resource.get("Status").toString().trim()))
							new ServiceTable(context).removeDeletedResourceInService(lResourceKey);

						NotificationUtility lNotificationUtility = new NotificationUtility();
						lNotificationUtility.updateStaffNotificationMessage(
								"edit", lResourceKey, resource.get("Status").toString().trim(), context);
					}


					if (fromNotification
							&& "Customer"
							.equalsIgnoreCase(contactType)) {

						NotificationUtility lNotificationUtility = new NotificationUtility();
						lNotificationUtility
						.updateCustomerNotificationMessage("edit",
								lResourceKey, resource.get("Status").toString().trim(), context);
					}
				}
			}

		} catch (Exception e) {
			// Errors are only printed and logged; the caller gets no signal that records were
			// skipped.
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception - ", e);
		}
	}

	/**
	 * Login-time bulk load: the same per-record field normalization as the sync method, but with
	 * no existence check, preference writes or notifications. All DTOs are gathered first and
	 * written in one batch. So one bad record throws before the batch call, and nothing from this
	 * response is stored.
	 */
	public void insertCustomerToDBOnLogin(String response, Context context) {
		try {

			ObjectMapper lMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> resourceList = lMapper.readValue(
					response, ArrayList.class);

			List<ResourceORCompanyORContactDTO> lResourceList = new ArrayList<ResourceORCompanyORContactDTO>();
			ResourceORCompanyORContactDTO resourceDTO;
			for (HashMap<String, Object> resource : resourceList) {

				Writer lStringWriter = new StringWriter();

				if(resource.containsKey("additionalFields")){
					@SuppressWarnings("unchecked")
					HashMap<String,Object> lAdditioanlFields = (HashMap<String, Object>) resource.get("additionalFields");
					resource.put("additionalFields", lAdditioanlFields.get("value").toString().trim());

					LogCat.infoLog(getClass().getName(), "===lAdditionFields"+lAdditioanlFields.get("value").toString().trim());
				}

				if(resource.containsKey("comment"))
					resource.put("comment", lMapper.writeValueAsString(resource.get("comment")));

				if(resource.containsKey("loginType"))
					resource.put("loginType", resource.get("loginType").toString());

				lMapper.writeValue(lStringWriter, resource);
				resourceDTO = mGson.fromJson(lStringWriter.toString(), ResourceORCompanyORContactDTO.class);
				lResourceList.add(resourceDTO);
			}

			// An empty array makes no table call at all.
			if (lResourceList.size() > 0) {
				new ResourceTable(context).insertResourceAsBatch(lResourceList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception - ", e);
		}
	}

	/**
	 * Returns the table rows for the given type, or null if the query throws, so callers must
	 * handle null.
	 */
	public List<HashMap<String, Object>> getResource(Context context, String type) {
		List<HashMap<String, Object>> _resourceList = null;

		try {
			_resourceList = new ResourceTable(context)
			.getAllResourceByType(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _resourceList;
	}

	/**
	 * POSTs the customer as a URL-encoded body built by customerParameterGenerator. Returns the
	 * server response text, or null if building the URL or the request throws.
	 */
	public String createCustomer(ContactDTO customer, Context context) {
		String lCreateCustomerResponse = null;
		try {
			String lWS = GlobalVariables.SETMORE_API;
			String lCreateCustomerURL = GlobalVariables.createCustomerURL(context);
			String lParams = customerParameterGenerator(customer, context);

			lCreateCustomerResponse = CustomHttpClient.executeHttpPost(
					lCreateCustomerURL.trim(), lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			// The URL and response are logged only after the POST returns; a failed request skips
			// both lines.
			LogCat.infoLog(getClass().getName(), "lCreateCustomerURL - " + lCreateCustomerURL);
			LogCat.infoLog(getClass().getName(), "lCreateCustomerResponse - " + lCreateCustomerResponse);

		} catch (Exception e) {
			lCreateCustomerResponse = null;
			e.printStackTrace();
		}
		return lCreateCustomerResponse;
	}

	/**
	 * Same flow as createStaff's customer counterpart, but the body comes from
	 * staffParameterGenerator and the URL from createStaffURL.
	 */
	public String createStaff(ContactDTO customer, Context context) {
		String lCreateCustomerResponse = null;
		try {

			String lWS = GlobalVariables.SETMORE_API;
			String lCreateStaffURL = GlobalVariables
			.createStaffURL(context);
			String lParams = staffParameterGenerator(customer, context);

			lCreateCustomerResponse = CustomHttpClient.executeHttpPost(
					lCreateStaffURL.trim(), lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lCreateStaffResponse - " + lCreateCustomerResponse);

		} catch (Exception e) {
			lCreateCustomerResponse = null;
			e.printStackTrace();
		}
		return lCreateCustomerResponse;
	}

	/**
	 * Sends the same body format as createCustomer to the update URL. The record's key is both the
	 * form field name and the "key" value inside the JSON.
	 */
	public String updateCustomer(ContactDTO customer, Context context) {
		String lUpdateCustomerResponse = null;
		try {
			String lWS = GlobalVariables.SETMORE_API;
			String lCreateCustomerURL = GlobalVariables
			.updateCustomerURL(context);
			String lParams = customerParameterGenerator(customer, context);

			lUpdateCustomerResponse = CustomHttpClient.executeHttpPost(
					lCreateCustomerURL.trim(), lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog(getClass().getName(), "lUpdateCustomerURL - "+lCreateCustomerURL);
			LogCat.infoLog(getClass().getName(), "lUpdateCustomerResponse - " + lUpdateCustomerResponse);

		} catch (Exception e) {
			lUpdateCustomerResponse = null;
			e.printStackTrace();
		}
		return lUpdateCustomerResponse;
	}

	/**
	 * Expects a map with "resourceKey". Sends {"key":…, "deviceToken":…} built by constructJson as
	 * "data=" plus the JSON, without the escaping the parameter generators apply.
	 */
	public String deleteCustomer(HashMap<String,Object> customer, Context context) {
		String lDeleteCustomerResponse = null;
		try {
			String lWS = GlobalVariables.SETMORE_API;
			String lDeleteCustomerURL = GlobalVariables.deleteCustomerURL(context);
			HashMap<String,String> lDeleteCustomerMap = new HashMap<String, String>();
			lDeleteCustomerMap.put("key", customer.get("resourceKey").toString().trim());
			lDeleteCustomerMap.put("deviceToken", GlobalVariables.getDeviceUniqueID(context));
			String lParams = new CommonUtilities().constructJson(lDeleteCustomerMap);

			lDeleteCustomerResponse = CustomHttpClient.executeHttpPost(
					lDeleteCustomerURL.trim(), "data="+lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog(getClass().getName(),"lDeleteCustomerResponse - " + lDeleteCustomerResponse);

		} catch (Exception e) {
			lDeleteCustomerResponse = null;
			e.printStackTrace();
		}
		return lDeleteCustomerResponse;
	}

	/**
	 * Staff update: staffParameterGenerator body, updateStaffURL target, and null on any
	 * exception.
	 */
	public String updateStaff(ContactDTO customer, Context context) {
		String lUpdateCustomerResponse = null;
		try {
			String lWS = GlobalVariables.SETMORE_API;
			String lUpdateStaffURL = GlobalVariables
			.updateStaffURL(context);
			String lParams = staffParameterGenerator(customer, context);

			lUpdateCustomerResponse = CustomHttpClient.executeHttpPost(
					lUpdateStaffURL.trim(), lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lUpdateCustomerResponse - " + lUpdateCustomerResponse);

		} catch (Exception e) {
			lUpdateCustomerResponse = null;
			e.printStackTrace();
		}
		return lUpdateCustomerResponse;
	}

	/**
	 * Company update: companyParameterGenerator body posted to the company update URL, with the
	 * response or null returned.
	 */
	public String updateCompany(ResourceORCompanyORContactDTO company, Context context) {
		String lUpdateCustomerResponse = null;
		try {
			String lWS = GlobalVariables.SETMORE_API;
			String lUpdateCompanyURL = GlobalVariables.getCompanyUpdateURL(context);
			String lParams = companyParameterGenerator(company, context);

			lUpdateCustomerResponse = CustomHttpClient.executeHttpPost(
					lUpdateCompanyURL.trim(), lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
			LogCat.infoLog(getClass().getName(), "lUpdateCustomerResponse - " + lUpdateCustomerResponse);

		} catch (Exception e) {
			lUpdateCustomerResponse = null;
			e.printStackTrace();
		}
		return lUpdateCustomerResponse;
	}

	/**
	 * Expects a map with "resourceKey". Along with the key, the request carries the service keys
	 * that the local service table links to this resource.
	 */
	public String deleteStaff(HashMap<String,Object> resource, Context context) {
		String lDeleteStaffResponse = null;
		try {
			String lWS             = GlobalVariables.SETMORE_API;
			String lDeleteStaffURL = GlobalVariables.deleteStaffURL(context);
			
			String serviceKey = new ServiceTable(context).getServiceKeyByResource(resource.get("resourceKey").toString().trim()).toString().trim();
			// Only the brackets of the string form are removed, so a list printed as [k1, k2] is
			// sent as "k1, k2" inside one JSON string.
			serviceKey = serviceKey.replace("[", "").replace("]", "");
			
			// The JSON is built by hand, so each value lands between literal quotes exactly as it
			// comes from the key, the service list and the device ID.
			String lParams = "{\"ResourceKey\":\""+resource.get("resourceKey").toString().trim()
								+"\",\"serviceIdList\":\""+serviceKey+"\",\"deviceToken\":\""+
								GlobalVariables.getDeviceUniqueID(context)+"\"}";
			
			LogCat.infoLog(getClass().getName(), "lDeleteParams - "+lParams);
			
			// Sent as form field "data" holding the raw JSON, like deleteCustomer.
			lDeleteStaffResponse = CustomHttpClient.executeHttpPost(
					lDeleteStaffURL.trim(), "data="+lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog(getClass().getName(), "lDeleteResponse - " + lDeleteStaffResponse);

		} catch (Exception e) {
			lDeleteStaffResponse = null;
			e.printStackTrace();
		}
		return lDeleteStaffResponse;
	}

	/**
	 * Packs the contact into a flat string map, serializes it with Jackson, and returns
	 * "<key>=<escaped JSON>". Null getters become JSON nulls. Any exception makes it return null,
	 * and the caller then posts that null as the body.
	 */
	public String customerParameterGenerator(ContactDTO customer, Context context) {
		String lParams = null;
		try {
			HashMap<String, String> lCustomerMap = new HashMap<String, String>();

			lCustomerMap.put("key", customer.get_key());
			lCustomerMap.put("F_Key",customer.get_f_key());
			lCustomerMap.put("CompanyName",customer.get_companyName());
			lCustomerMap.put("FirstName",customer.get_firstName());
			lCustomerMap.put("LastName",customer.get_lastName());
			lCustomerMap.put("SmsNo",customer.get_smsNo());
			lCustomerMap.put("MobileNo",customer.get_mobileNo());
			lCustomerMap.put("Title",customer.get_title());
			lCustomerMap.put("ContactType", customer.get_contactType());
			lCustomerMap.put("Fax",customer.get_fax());
			lCustomerMap.put("Website",customer.get_website());
			lCustomerMap.put("Timezone",customer.get_timeZone());
			lCustomerMap.put("HomeNumber",customer.get_homeNumber());
			lCustomerMap.put("OfficeNumber",customer.get_officeNumber());
			lCustomerMap.put("CompanyLogoPath", customer.get_companyLogoPath());
			lCustomerMap.put("Brand", customer.get_brand());
			lCustomerMap.put("LoginId",customer.get_loginId());
			lCustomerMap.put("Accounttype", customer.get_accountType());
			lCustomerMap.put("Password", customer.get_password());
			lCustomerMap.put("Status",customer.get_status());
			lCustomerMap.put("Location",customer.get_location());
			lCustomerMap.put("Address",customer.get_address());
			lCustomerMap.put("City",customer.get_city());
			lCustomerMap.put("State",customer.get_state());
			lCustomerMap.put("Zip",customer.get_zip());
			lCustomerMap.put("Country",customer.get_country());
			lCustomerMap.put("companyLogBlobKey", customer.get_companyLogBlogKey());
			lCustomerMap.put("appearanceColorCode", customer.get_appearanceColorCode());
			lCustomerMap.put("Ext", customer.get_exit());
			lCustomerMap.put("additionalFields",customer.get_additionFields());
			lCustomerMap.put("countryCode", customer.get_countryCode());
			// The device ID goes into every customer body, both create and update.
			lCustomerMap.put("deviceToken", GlobalVariables.getDeviceUniqueID(context));
			// Notes travel under "comment", the same field that the sync methods store as JSON
			// text.
			lCustomerMap.put("comment", customer.get_notes());

			ObjectMapper lMapper = new ObjectMapper();
			lParams = lMapper.writeValueAsString(lCustomerMap);
			// Form body: <key>=<escaped JSON>
			lParams = customer.get_key()+"="+ new CommonUtilities().escapeHtml(lParams).replaceAll("%", "%25").replaceAll("\\+", "%2B").replaceAll("&", "%26");
			LogCat.infoLog(getClass().getName(), "Customer Parameters created");

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Error while creation customer params :", e);
		}
		return lParams;
	}

	/**
	 * Company body: the customer field set without countryCode, deviceToken or comment, plus
	 * "currency". It uses the same key=escaped-JSON format and returns null on failure.
	 */
	public String companyParameterGenerator(ResourceORCompanyORContactDTO company, Context context) {
		String lParams = null;
		try {
			HashMap<String, String> lCustomerMap = new HashMap<String, String>();

			lCustomerMap.put("key", company.get_key());
			lCustomerMap.put("F_Key",company.get_f_key());
			lCustomerMap.put("CompanyName",company.get_companyName());
			lCustomerMap.put("FirstName",company.get_firstName());
			lCustomerMap.put("LastName",company.get_lastName());
			lCustomerMap.put("SmsNo",company.get_smsNo());
			lCustomerMap.put("MobileNo",company.get_mobileNo());
			lCustomerMap.put("Title",company.get_title());
			lCustomerMap.put("ContactType", company.get_contactType());
			lCustomerMap.put("Fax",company.get_fax());
			lCustomerMap.put("Website",company.get_website());
			lCustomerMap.put("Timezone",company.get_timeZone());
			lCustomerMap.put("HomeNumber",company.get_homeNumber());
			lCustomerMap.put("OfficeNumber",company.get_officeNumber());
			lCustomerMap.put("CompanyLogoPath", company.get_companyLogoPath());
			lCustomerMap.put("Brand", company.get_brand());
			lCustomerMap.put("LoginId",company.get_loginId());
			lCustomerMap.put("Accounttype", company.get_accountType());
			lCustomerMap.put("Password", company.get_password());
			lCustomerMap.put("Status",company.get_status());
			lCustomerMap.put("Location",company.get_location());
			lCustomerMap.put("Address",company.get_address());
			lCustomerMap.put("City",company.get_city());
			lCustomerMap.put("State",company.get_state());
			lCustomerMap.put("Zip",company.get_zip());
			lCustomerMap.put("Country",company.get_country());
			lCustomerMap.put("companyLogBlobKey", company.get_companyLogBlogKey());
			lCustomerMap.put("appearanceColorCode", company.get_appearanceColorCode());
			lCustomerMap.put("Ext", company.get_exit());
			lCustomerMap.put("additionalFields",company.get_additionFields());
			lCustomerMap.put("currency", company.get_currency());

			ObjectMapper lMapper = new ObjectMapper();
			lParams = lMapper.writeValueAsString(lCustomerMap);
			// Same escaping order as the customer body, so a literal % in any field is encoded
			// before + and & are.
			lParams = company.get_key()+"="+ new CommonUtilities().escapeHtml(lParams).replaceAll("%", "%25").replaceAll("\\+", "%2B").replaceAll("&", "%26");
			LogCat.infoLog(getClass().getName(), "Company Parameters created");

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Error while creation customer params :", e);
		}
		return lParams;
	}

	/**
	 * Staff body: a smaller field set plus StaffLogin and AltEmail, in the same key=escaped-JSON
	 * format, and null on failure.
	 */
	public String staffParameterGenerator(ContactDTO customer, Context context) {
		String lParams = null;
		try {
			HashMap<String, String> lCustomerMap = new HashMap<String, String>();
			lCustomerMap.put("key", customer.get_key());
			lCustomerMap.put("F_Key", customer.get_f_key());
			lCustomerMap.put("CompanyName", customer.get_companyName());
			lCustomerMap.put("FirstName", customer.get_firstName());
			lCustomerMap.put("LastName",customer.get_lastName());
			lCustomerMap.put("ContactType",customer.get_contactType());
			lCustomerMap.put("OfficeNumber", customer.get_mobileNo());
			lCustomerMap.put("LoginId", customer.get_loginId());
			lCustomerMap.put("Status", customer.get_status());
			// searchTokenSet is always sent as an empty string.
			lCustomerMap.put("searchTokenSet", "");
			lCustomerMap.put("MobileNo", customer.get_mobileNo());
			lCustomerMap.put("HomeNumber", customer.get_homeNumber());
			lCustomerMap.put("Address", customer.get_address());
			lCustomerMap.put("companyLogBlobKey", customer.get_companyLogBlogKey());
			lCustomerMap.put("CompanyLogoPath", customer.get_companyLogoPath());
			lCustomerMap.put("deviceToken", GlobalVariables.getDeviceUniqueID(context));
			lCustomerMap.put("StaffLogin", customer.get_staffLogin());
			lCustomerMap.put("AltEmail", customer.get_altEmail());

			ObjectMapper lMapper = new ObjectMapper();
			lParams = lMapper.writeValueAsString(lCustomerMap);
			// Same escaping chain as the other generators, so these bodies decode the same way on
			// the server side.
			lParams = customer.get_key()+"="+ new CommonUtilities().escapeHtml(lParams).replaceAll("%", "%25").replaceAll("\\+", "%2B").replaceAll("&", "%26");
			LogCat.infoLog(getClass().getName(), "Staff Parameters - " + lParams);

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),
					"Error while creation staff params :", e);
		}
		return lParams;
	}
}
