/*
 * Turns a customer-page JSON response into a CustomerPageDTO and stores it through
 * CustomerPageTable, insertCustomerPage adding it and updateCustomerPage updating it. Both parse
 * the JSON with Jackson into a map, replace eight list fields with their string form from
 * CommonUtilities.convertArrayListToString, unwrap customerNotes, write the map back to JSON and
 * let Gson bind that text to the DTO. The two methods run the same steps and differ only in the
 * final table call. Jackson and I/O failures are printed and swallowed.
 */
package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.CustomerPageTable;
import com.obmelin.setmore.dto.CustomerPageDTO;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class CustomerPageUtility {
	
	/**
	 * Shared by both methods of this instance; used only to bind the rewritten JSON to the DTO.
	 */
	Gson mGson = new Gson();
	
	public void insertCustomerPage(Context context, String pCustomerPageResponse) {
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// The response must be a JSON object at the top level; an array fails to map and is
			// only printed.
			HashMap<String, Object> lCustomerPageMap = lMapper.readValue(pCustomerPageResponse, HashMap.class);
			Writer lWriter = new StringWriter();
			// A missing or null list becomes "", anything else its string form from
			// convertArrayListToString. The cast assumes a JSON array; a non-null value of another
			// kind throws ClassCastException, which none of the catches handle, so it reaches the
			// caller.
			lCustomerPageMap.put("requiredFields", lCustomerPageMap.containsKey("requiredFields") && lCustomerPageMap.get("requiredFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("requiredFields")) : "");
			lCustomerPageMap.put("additionalFields", lCustomerPageMap.containsKey("additionalFields") && lCustomerPageMap.get("additionalFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("additionalFields")) : "");
			lCustomerPageMap.put("showLabel", lCustomerPageMap.containsKey("showLabel") && lCustomerPageMap.get("showLabel") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("showLabel")) : "");
			lCustomerPageMap.put("resourcesInOrder", lCustomerPageMap.containsKey("resourcesInOrder") && lCustomerPageMap.get("resourcesInOrder") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("resourcesInOrder")) : "");
			lCustomerPageMap.put("customisedLabels", lCustomerPageMap.containsKey("customisedLabels") && lCustomerPageMap.get("customisedLabels") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("customisedLabels")) : "");
			lCustomerPageMap.put("requiredContactFields", lCustomerPageMap.containsKey("requiredContactFields") && lCustomerPageMap.get("requiredContactFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("requiredContactFields")) : "");
			lCustomerPageMap.put("disabledTabs", lCustomerPageMap.containsKey("disabledTabs") && lCustomerPageMap.get("disabledTabs") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("disabledTabs")) : "");
			lCustomerPageMap.put("customCheckbox", lCustomerPageMap.containsKey("customCheckbox") && lCustomerPageMap.get("customCheckbox") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("customCheckbox")) : "");
			// Only an object customerNotes is unwrapped; a null or plain value is kept as is. For
			// example, "customerNotes":{"value":"Bring ID"} becomes "customerNotes":"Bring ID".
			if(lCustomerPageMap.get("customerNotes") instanceof HashMap){
				lCustomerPageMap.put("customerNotes", ((HashMap)lCustomerPageMap.get("customerNotes")).get("value"));
			}
			// Jackson writes the rewritten map back to JSON because the DTO is bound by Gson from
			// text, not from the map.
			lMapper.writeValue(lWriter, lCustomerPageMap);
			// Gson skips JSON keys the DTO has no field for, so extra fields in the response are
			// dropped here.
			CustomerPageDTO lCustomerPageDTO = mGson.fromJson(lWriter.toString(), CustomerPageDTO.class);
			CustomerPageTable mCustomerPageTable = new CustomerPageTable(
					context);
			// Adds the page as a new record; updateCustomerPage differs only in calling
			// updateCustomerPage here.
			mCustomerPageTable.insertCustomerPage(lCustomerPageDTO);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Performs the same rewrite as insertCustomerPage, including the "" defaults and the cast on
	 * each list field, then updates the stored page.
	 */
	public void updateCustomerPage(Context context, String pCustomerPageResponse) {
		try {
			ObjectMapper lMapper = new ObjectMapper();
			HashMap<String, Object> lCustomerPageMap = lMapper.readValue(pCustomerPageResponse, HashMap.class);
			Writer lWriter = new StringWriter();
			lCustomerPageMap.put("requiredFields", lCustomerPageMap.containsKey("requiredFields") && lCustomerPageMap.get("requiredFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("requiredFields")) : "");
			lCustomerPageMap.put("additionalFields", lCustomerPageMap.containsKey("additionalFields") && lCustomerPageMap.get("additionalFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("additionalFields")) : "");
			lCustomerPageMap.put("showLabel", lCustomerPageMap.containsKey("showLabel") && lCustomerPageMap.get("showLabel") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("showLabel")) : "");
			lCustomerPageMap.put("resourcesInOrder", lCustomerPageMap.containsKey("resourcesInOrder") && lCustomerPageMap.get("resourcesInOrder") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("resourcesInOrder")) : "");
			lCustomerPageMap.put("customisedLabels", lCustomerPageMap.containsKey("customisedLabels") && lCustomerPageMap.get("customisedLabels") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("customisedLabels")) : "");
			lCustomerPageMap.put("requiredContactFields", lCustomerPageMap.containsKey("requiredContactFields") && lCustomerPageMap.get("requiredContactFields") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("requiredContactFields")) : "");
			lCustomerPageMap.put("disabledTabs", lCustomerPageMap.containsKey("disabledTabs") && lCustomerPageMap.get("disabledTabs") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("disabledTabs")) : "");
			lCustomerPageMap.put("customCheckbox", lCustomerPageMap.containsKey("customCheckbox") && lCustomerPageMap.get("customCheckbox") != null ?CommonUtilities.convertArrayListToString((List) lCustomerPageMap.get("customCheckbox")) : "");
			// Same unwrapping as in insertCustomerPage: only a map value is replaced by its value
			// entry, which is null when that key is absent.
			if(lCustomerPageMap.get("customerNotes") instanceof HashMap){
				lCustomerPageMap.put("customerNotes", ((HashMap)lCustomerPageMap.get("customerNotes")).get("value"));
			}
			lMapper.writeValue(lWriter, lCustomerPageMap);
			CustomerPageDTO lCustomerPageDTO = mGson.fromJson(lWriter.toString(), CustomerPageDTO.class);
			CustomerPageTable mCustomerPageTable = new CustomerPageTable(
					context);
			mCustomerPageTable.updateCustomerPage(lCustomerPageDTO);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
