/*
 * Keeps the local service and category tables in step with JSON from the server, and sends service
 * and category changes to it over HTTP. Incoming JSON is parsed by Jackson into maps and reshaped:
 * category keys are joined into comma-separated strings and descriptions are passed through
 * CommonUtilities.constructJson. Each map is then written back to JSON by Jackson and read into a
 * DTO by Gson before ServiceTable or ServiceCategoryTable stores it. Stored categories always
 * raise a notification through NotificationUtility, and stored services do so when asked. The HTTP
 * methods build a URL from GlobalVariables, log the request and return what CustomHttpClient
 * returns, or null when anything throws.
 */
package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.dto.ServiceCategoryDTO;
import com.obmelin.setmore.dto.ServiceDTO;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ServiceUtilities {

	/**
	 * One Gson instance, reused by insertServiceDetailsToDatabase and insertServiceCategory to
	 * read the JSON that Jackson has just written from each map into a DTO.
	 */
	Gson mGson = new Gson();

	/**
	 * Parses a JSON array of services and a JSON array of categories, stores each service whose
	 * key is not yet in ServiceTable, then stores or updates every category. Existing services are
	 * skipped, not updated. Any exception, including one from a service without a key, is printed
	 * and ends the whole run, so later services and all categories are left unstored.
	 */
	public void insertServiceDetailsToDatabase(String serviceJson,
			String serviceCategoryJson, Context context) {

		try {

			ObjectMapper lMapper = new ObjectMapper();
			// Each array element becomes a map of its JSON fields, and nested arrays such as
			// serviceIdList become lists.
			ArrayList<HashMap<String, Object>> lServiceList = lMapper.readValue(
					serviceJson, ArrayList.class);

			/* inserting service */
			ServiceDTO lService = new ServiceDTO();

			/* inserting ServiceCategory */
			ArrayList<HashMap<String, Object>> lServiceCategory = lMapper
					.readValue(serviceCategoryJson, ArrayList.class);

			for (HashMap<String, Object> lServiceMap : lServiceList) {

				// Checked before the map is changed below; the answer only decides whether the DTO
				// built at the end is inserted.
				boolean lServiceExists = new ServiceTable(context)
						.isServiceExists(lServiceMap.get(
								"key").toString().trim());

				// A fresh writer for each service, so each Gson read sees only this service's
				// JSON.
				Writer lWriter = new StringWriter();

				// Collects the key of each category, other than the one named All Services, whose
				// serviceIdList holds this service's key. The comparison ignores case, and only
				// the service's key is trimmed. A service listed in two named categories gets two
				// entries.
				ArrayList<String> lCategoryKey = new ArrayList<String>();
				for (HashMap<String, Object> lServiceCategoryMap : lServiceCategory) {
					// serviceIdList must be present as an array in every category not named All
					// Services; a missing one throws inside the loop below and ends the run.
					ArrayList<String> lServiceKeyList = (ArrayList<String>) lServiceCategoryMap
							.get("serviceIdList");
					if (!"All Services".equalsIgnoreCase(lServiceCategoryMap
							.get("categoryName").toString().trim())) {
						for (String lServiceKey : lServiceKeyList) {
							if (lServiceMap
									.get("key")
									.toString()
									.trim()
									.equalsIgnoreCase(lServiceKey)
									&& (!lServiceCategoryMap
											.get("categoryName").toString()
											.trim()
											.equalsIgnoreCase("All Services"))) {
								LogCat.infoLog(getClass().getName(),
										"categoryName - "
												+ lServiceCategoryMap.get(
														"categoryName")
														.toString().trim());
								lCategoryKey.add(lServiceCategoryMap
										.get("key").toString().trim());
							}
						}
					}
				}

				// The description is replaced in the map itself so that Gson sees the converted
				// form; an absent description becomes an empty string.
				lServiceMap.put(
						"description",
						lServiceMap.containsKey("description") ? new CommonUtilities()
								.constructJson(lServiceMap.get("description"))
								: "");

				// Joins the matched category keys for the DTO. For example, [c1, c2] becomes "c1,
				// c2", with the space after the comma kept, and no match gives an empty string.
				lServiceMap.put("ServiceCategoryKey", lCategoryKey
						.toString().replace("[", "").replace("]", ""));

				// The round trip from map to JSON to ServiceDTO fills whatever fields ServiceDTO
				// declares, including the added ServiceCategoryKey; map entries with no matching
				// field are ignored by Gson.
				lMapper.writeValue(lWriter, lServiceMap);

				lService = mGson.fromJson(lWriter.toString(), ServiceDTO.class);

				if (!lServiceExists)
					new ServiceTable(context).insertService(lService);
			}
			// Runs only after the service loop, because insertServiceCategory overwrites each
			// map's serviceIdList with a string, and the list casts above would then fail.
			insertServiceCategory(lServiceCategory, context);

		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e2) {
			e2.printStackTrace();
		} catch (JsonGenerationException e3) {
			e3.printStackTrace();
		} catch (IOException e4) {
			e4.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores one service received as a map. If its key already exists, the row is updated through
	 * persistUpdatedService; otherwise a new ServiceDTO is built field by field and inserted.
	 * Missing text fields default to an empty string and missing numbers to zero. When
	 * isNotificationRequired is true, ServiceName and Status are read without a default, so both
	 * must be present. Only NumberFormatException is caught here, and any other exception reaches
	 * the caller.
	 */
	public void persistServiceIfNotExists(String serviceKey,
			HashMap<String, Object> serviceMap, Context context,
			boolean isNotificationRequired) {
		try {

			boolean lServiceExists = new ServiceTable(context)
					.isServiceExists(serviceKey);

			if (lServiceExists) {
				// persistUpdatedService catches its own exceptions, so the edit notification below
				// is still sent when the update fails.
				persistUpdatedService(serviceKey, serviceMap, context);

				if (isNotificationRequired)
					new NotificationUtility().updateServiceNotificationMessage(
							"edit",
							serviceKey,
							serviceMap.get("ServiceName").toString()
									.trim(),
							serviceMap.get("Status").toString().trim(),
							context);
			} else {
				ServiceDTO lServiceDto = new ServiceDTO();

				// Apptcount defaults to "0". A value that is present but not an integer, such as
				// "2.0", throws NumberFormatException before insertService, so nothing is stored.
				lServiceDto
						.set_appointmentCount(Integer
								.parseInt(serviceMap
										.containsKey("Apptcount") ? serviceMap
										.get("Apptcount").toString().trim()
										: "0"));
				lServiceDto.set_colorCode(serviceMap
						.containsKey("ColorCode") ? serviceMap.get(
						"ColorCode").toString().trim() : "");
				lServiceDto.set_cost(Double.parseDouble(serviceMap
						.containsKey("Cost") ? serviceMap
						.get("Cost").toString().trim() : "0"));

				// Duration is parsed only when present; otherwise it is 0.
				lServiceDto.set_duration(serviceMap
						.containsKey("Duration") ? Integer
						.parseInt(serviceMap.get("Duration")
								.toString().trim()) : 0);
				// The stored key comes from the map. The serviceKey argument is used only for the
				// existence check and the notifications.
				lServiceDto.set_key(serviceMap.containsKey("key") ? serviceMap
						.get("key").toString().trim() : "");
				lServiceDto.set_rates(Double
						.parseDouble(serviceMap
								.containsKey("Rates") ? serviceMap
								.get("Rates").toString().trim()
								: "0"));
				lServiceDto
						.set_resourceKey(serviceMap
								.containsKey("ResourceKey") ? serviceMap
								.get("ResourceKey").toString().trim()
								: "");
				lServiceDto.set_serviceName(serviceMap
						.containsKey("ServiceName") ? serviceMap.get(
						"ServiceName").toString().trim() : "");
				lServiceDto.set_status(serviceMap.containsKey("Status") ? serviceMap
						.get("Status").toString().trim() : "");
				lServiceDto.set_bufferTime(serviceMap
						.containsKey("bufferDuration") ? serviceMap
						.get("bufferDuration").toString().trim() : "");
				lServiceDto
						.set_imageUrl(serviceMap
								.containsKey("imageURL") ? serviceMap
								.get("imageURL").toString()
								.trim()
								: "");
				lServiceDto.set_Blobkey(serviceMap.containsKey("blobkey") ? serviceMap
						.get("blobkey").toString().trim() : "");
				lServiceDto.set_IsPrivateService(serviceMap
						.containsKey("isPrivateService") ? serviceMap
						.get("isPrivateService").toString().trim()
						: "");
				// The same description conversion as in the bulk path of
				// insertServiceDetailsToDatabase.
				lServiceDto.set_description(serviceMap
						.containsKey("description") ? new CommonUtilities()
						.constructJson(serviceMap.get("description"))
						: "");
				lServiceDto.set_CompanyKey(serviceMap
						.containsKey("CompanyKey") ? serviceMap.get(
						"CompanyKey").toString().trim() : "");
				// categoryKeySet is stored as its string form with brackets removed, so a list
				// [k1, k2] is stored as "k1, k2".
				lServiceDto.set_ServiceCategoryKey(serviceMap
						.containsKey("categoryKeySet") ? serviceMap
						.get("categoryKeySet").toString()
						.replace("[", "").replace("]", "") : "");
				new ServiceTable(context).insertService(lServiceDto);

				if (isNotificationRequired)
					new NotificationUtility()
							.updateServiceNotificationMessage(
									"add",
									serviceKey,
									serviceMap.get("ServiceName")
											.toString().trim(),
									serviceMap.get("Status")
											.toString().trim(), context);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles each category map in turn. It records totalService as the size of serviceIdList and
	 * flattens serviceIdList to a string. It then converts the map to a ServiceCategoryDTO through
	 * Jackson and Gson, and either updates the category's service list when its key exists or
	 * inserts it when it does not, raising an edit or add notification. The maps are changed in
	 * place, so passing the same list twice makes the list cast fail. Any exception is printed and
	 * skips the remaining categories.
	 */
	public void insertServiceCategory(
			ArrayList<HashMap<String, Object>> serviceCategory, Context context) {

		try {
			for (HashMap<String, Object> lServiceCategoryMap : serviceCategory) {
				Writer lWriter = new StringWriter();

				ObjectMapper lMapper = new ObjectMapper();

				/* inserting Category */
				ServiceCategoryDTO lCategory = new ServiceCategoryDTO();

				// Counted before the list is flattened below; for example, [s1, s2, s3] gives 3.
				lServiceCategoryMap.put("totalService",
						((ArrayList<String>) lServiceCategoryMap
								.get("serviceIdList")).size());

				// Brackets and spaces are removed, so [s1, s2] becomes "s1,s2". This differs from
				// the "s1, s2" form used for a service's category keys.
				lServiceCategoryMap.put(
						"serviceIdList",
						lServiceCategoryMap.get("serviceIdList").toString()
								.trim().replace("[", "").replace("]", "")
								.replace(" ", ""));

				lMapper.writeValue(lWriter, lServiceCategoryMap);

				lCategory = mGson.fromJson(lWriter.toString(),
						ServiceCategoryDTO.class);

				String lCategoryKey = lServiceCategoryMap.get("key").toString()
						.trim();

				ServiceCategoryTable lServiceCategoryTable = new ServiceCategoryTable(
						context);
				// The branch is chosen by the trimmed key. An existing category has only its
				// service list updated, from the DTO just built.
				if (lServiceCategoryTable.isCategoryExists(lCategoryKey)) {
					String lCategoryKeySet = lServiceCategoryMap
							.get("serviceIdList").toString().trim()
							.replace("[", "").replace("]", "")
							.replaceAll("\\s", "");

					lServiceCategoryTable.updateServiceListToCategory(
							lCategoryKey, lCategory);
					new NotificationUtility().updateCategoryNotificationMessage(
							"edit",
							lCategoryKey,
							lServiceCategoryMap
									.get("categoryName").toString()
									.trim(), context);
				} else {
					lServiceCategoryTable.insertServiceCategory(lCategory);
					new NotificationUtility().updateCategoryNotificationMessage(
							"add",
							lCategoryKey,
							lServiceCategoryMap
									.get("categoryName").toString()
									.trim(), context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes both keys to ServiceCategoryTable.updateServiceCategory; any failure is printed and
	 * not reported to the caller.
	 */
	public void updateServiceCategory(String key,String servicekey, Context context) {

		try {

			ServiceCategoryTable lCategory = new ServiceCategoryTable(context);
			lCategory.updateServiceCategory(key,servicekey);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes both keys to ServiceCategoryTable.unAssignServiceFromCategory; any failure is printed
	 * and not reported to the caller.
	 */
	public void unAssignServiceFromCategory(String categorykey, String servicekey, Context context) {
		try {
			
			ServiceCategoryTable lCategory = new ServiceCategoryTable(context);
			lCategory.unAssignServiceFromCategory(categorykey,servicekey);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Overwrites the stored service addressed by key with a DTO built from the map, using the same
	 * defaults as the insert path in persistServiceIfNotExists. Unlike that path, it sets no key
	 * or CompanyKey on the DTO, and Duration is parsed from a default of "0". Every exception,
	 * including NumberFormatException, is printed and the update is skipped.
	 */
	public void persistUpdatedService(String key,
			HashMap<String, Object> lServiceMap, Context context) {

		try {
			ServiceDTO lServiceDTO = new ServiceDTO();

			lServiceDTO.set_cost(Double.parseDouble(lServiceMap
					.containsKey("Cost") ? lServiceMap.get(
					"Cost").toString().trim() : "0"));
			lServiceDTO.set_duration(Integer.parseInt(lServiceMap
					.containsKey("Duration") ? lServiceMap
					.get("Duration").toString().trim() : "0"));
			lServiceDTO.set_rates(Double.parseDouble(lServiceMap
					.containsKey("Rates") ? lServiceMap.get(
					"Rates").toString().trim() : "0"));
			lServiceDTO.set_resourceKey(lServiceMap
					.containsKey("ResourceKey") ? lServiceMap.get(
					"ResourceKey").toString().trim() : "");
			lServiceDTO.set_serviceName(lServiceMap
					.containsKey("ServiceName") ? lServiceMap.get(
					"ServiceName").toString().trim() : "");
			lServiceDTO
					.set_appointmentCount(Integer
							.parseInt(lServiceMap
									.containsKey("Apptcount") ? lServiceMap
									.get("Apptcount")
									.toString().trim()
									: "0"));
			lServiceDTO
					.set_colorCode(lServiceMap
							.containsKey("ColorCode") ? lServiceMap
							.get("ColorCode").toString().trim() : "");
			lServiceDTO.set_status(lServiceMap.containsKey("Status") ? lServiceMap
					.get("Status").toString().trim() : "");
			lServiceDTO
					.set_imageUrl(lServiceMap
							.containsKey("imageURL") ? lServiceMap
							.get("imageURL").toString().trim()
							: "");
			lServiceDTO.set_Blobkey(lServiceMap.containsKey("blobkey") ? lServiceMap
					.get("blobkey").toString().trim() : "");
			lServiceDTO
					.set_bufferTime(lServiceMap
							.containsKey("bufferDuration") ? lServiceMap
							.get("bufferDuration").toString().trim() : "");
			// Brackets are stripped after trimming, so a list [k1, k2] is stored as "k1, k2".
			lServiceDTO
					.set_ServiceCategoryKey(lServiceMap
							.containsKey("categoryKeySet") ? lServiceMap
							.get("categoryKeySet").toString().trim()
							.replace("[", "").replace("]", "") : "");
			lServiceDTO
					.set_IsPrivateService(lServiceMap
							.containsKey("isPrivateService") ? lServiceMap
							.get("isPrivateService").toString()
							.trim() : "");
			lServiceDTO.set_description(lServiceMap
					.containsKey("description") ? new CommonUtilities()
					.constructJson(lServiceMap.get("description"))
					: "");
			ServiceTable lService = new ServiceTable(context);
			lService.updateService(key, lServiceDTO);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses one category JSON object and calls ServiceTable.updateServiceCategoryList once for
	 * each service key in its serviceIdList, passing that category's key each time. The list holds
	 * a single map, so the outer loop runs once. An error stops the remaining services, while
	 * earlier updates stay in place.
	 */
	public void assignServiceToCategory(String jsonCategory, Context context) {

		try {

			ArrayList<HashMap<String, Object>> lCategoryList = new ArrayList<HashMap<String, Object>>();

			lCategoryList
					.add(new CommonUtilities().parseJsonReturnHashMap(jsonCategory));
			for (HashMap<String, Object> lCategory : lCategoryList) {
				String lCategoryKey = lCategory.get("key").toString().trim();
				ArrayList<String> lServiceList = (ArrayList<String>) lCategory
						.get("serviceIdList");
				for (String lServiceKey : lServiceList) {
					new ServiceTable(context).updateServiceCategoryList(
							lServiceKey, lCategoryKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * POSTs the service JSON to the create URL with the JSON content type. It returns the client's
	 * response, or null when building the URL or sending the request throws.
	 */
	public String createService(String serviceJson, Context context) {

		String lServiceUrl = "", lCreateServiceResponse = null;

		try {
			lServiceUrl = GlobalVariables.createServiceURL(context);

			LogCat.infoLog(getClass().getName(), "lCreateService url - "
					+ lServiceUrl);

			LogCat.infoLog(getClass().getName(), "lCreateService json - "
					+ serviceJson);

			lCreateServiceResponse = CustomHttpClient.executeHttpPost(
					lServiceUrl, serviceJson,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(), "lCreateServiceResponse - "
					+ lCreateServiceResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lCreateServiceResponse = null;
		}

		return lCreateServiceResponse;
	}

	/**
	 * Sends a PUT to a URL built from pServiceKey. It returns the response, or null on any
	 * exception.
	 */
	public String updateService(String serviceJson, Context context, String pServiceKey) {

		String lServiceUrl = "", lUpdateServiceResponse = null;

		try {
			lServiceUrl = GlobalVariables.updateServiceURL(context, pServiceKey);

			LogCat.infoLog(getClass().getName(), "lUpdateService url - "
					+ lServiceUrl);

			LogCat.infoLog(getClass().getName(), "lUpdateService json - "
					+ serviceJson);

			lUpdateServiceResponse = CustomHttpClient.executeHttpPut(
					lServiceUrl, serviceJson,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(), "lUpdateService Response - "
					+ lUpdateServiceResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lUpdateServiceResponse = null;
		}

		return lUpdateServiceResponse;
	}

	/**
	 * value goes only into the URL, and the DELETE is sent with an empty parameter string.
	 */
	public String deleteService(String value) {

		String lDeleteServiceResponse = null, lParam = "", lServiceDeleteURL = "";

		try {
			lServiceDeleteURL = GlobalVariables.deleteServiceURL(value);

			LogCat.infoLog(getClass().getName(),
					"lDeleteServiceUrl url - " + lServiceDeleteURL);

			lParam = "";
			LogCat.infoLog(getClass().getName(), "pServiceKey - " + value);

			lDeleteServiceResponse = CustomHttpClient.executeHttpDelete(
					lServiceDeleteURL, lParam,
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(),
					"lDeleteService Response - " + lDeleteServiceResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lDeleteServiceResponse = null;
		}

		return lDeleteServiceResponse;

	}

	/**
	 * The body is sent with the URL-encoded content type rather than JSON, so serviceCategoryJson
	 * must already be in the form the endpoint expects under that type.
	 */
	public String createServiceCategory(String serviceCategoryJson,
			Context context) {

		String lServiceUrl = "", lCreateServiceCategoryResponse = null;

		try {
			lServiceUrl = GlobalVariables
					.createServiceCategoryURL(context);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategory url - " + lServiceUrl);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategory json - " + serviceCategoryJson);

			lCreateServiceCategoryResponse = CustomHttpClient
					.executeHttpPost(lServiceUrl, serviceCategoryJson,
							CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategoryResponse - "
							+ lCreateServiceCategoryResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lCreateServiceCategoryResponse = null;
		}

		return lCreateServiceCategoryResponse;
	}
	/**
	 * Works like createServiceCategory but against the update URL. The log tags still read
	 * CreateServiceCategory.
	 */
	public String updateServiceCategory(String serviceCategoryJson,
			Context context) {

		String lServiceUrl = "", lCreateServiceCategoryResponse = null;

		try {
			lServiceUrl = GlobalVariables
					.updateServiceCategoryURL(context);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategory url - " + lServiceUrl);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategory json - " + serviceCategoryJson);

			lCreateServiceCategoryResponse = CustomHttpClient
					.executeHttpPost(lServiceUrl, serviceCategoryJson,
							CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog(getClass().getName(),
					"lCreateServiceCategoryResponse - "
							+ lCreateServiceCategoryResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lCreateServiceCategoryResponse = null;
		}

		return lCreateServiceCategoryResponse;
	}


	/**
	 * Deletion is sent as a POST of lParams with the URL-encoded content type. It returns the
	 * response, or null on any exception.
	 */
	public String deleteServiceCategory(String value, String lParams, Context context) {

		String lDeleteServiceResponse = null;

		try {
			String lServiceDeleteCategoryURL = GlobalVariables
					.deleteServiceCategoryURL(context);

			LogCat.infoLog(getClass().getName(),
					"lDeleteServiceUrl url - " + lServiceDeleteCategoryURL);

			lDeleteServiceResponse = CustomHttpClient.executeHttpPost(
					lServiceDeleteCategoryURL, lParams,
					CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

			LogCat.infoLog("request for Deleting category", lParams);
			LogCat.infoLog(getClass().getName(),
					"lDeleteService Response - " + lDeleteServiceResponse);
		} catch (Exception e) {
			e.printStackTrace();
			lDeleteServiceResponse = null;
		}

		return lDeleteServiceResponse;
	}

	/**
	 * Fetches categories with a POST whose body is empty and whose data query parameter carries
	 * value as given. For example, a value of abc is sent to the category URL followed by
	 * "?data=abc". It returns the response text, or null on failure.
	 */
	public String getServiceCategory(String value, Context context) {

		String lServiceCategoryURL = "", lParam = "", lResponseJson = null;
		try {
			lServiceCategoryURL = GlobalVariables.getCategoryURL(context);
			lParam = "?data=" + value;

			LogCat.infoLog(getClass().getName(), "lGetCategoryURL - "
					+ lServiceCategoryURL);

			LogCat.infoLog(getClass().getName(), "param - " + lParam);

			lResponseJson = CustomHttpClient.executeHttpPost(
					lServiceCategoryURL + lParam, "",
					CustomHttpClient.HTTP_CONTENTTYPE_JSON);

			LogCat.infoLog(getClass().getName(),
					"lGetServiceCategoryJson Response - " + lResponseJson);
		} catch (Exception e) {
			e.printStackTrace();
			lResponseJson = null;
		}
		return lResponseJson;
	}

}
