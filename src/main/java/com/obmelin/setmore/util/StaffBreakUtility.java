package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.StaffBreakTable;
import com.obmelin.setmore.dto.BusinessHoursDTO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the staff breaks that the server sends (a JSON array of breaks, or one break) in
 * StaffBreakTable. A reply that does not parse is logged and changes nothing.
 */
public class StaffBreakUtility {

	/** The breaks of the JSON, an array or a single object. */
	static <T> List<T> parseList(String json, Class<T> type) throws Exception {
		ObjectMapper lMapper = new ObjectMapper();
		JsonNode lNode = lMapper.readValue(json, JsonNode.class);
		List<T> lList = new ArrayList<T>();
		if (lNode.isArray()) {
			for (JsonNode lItem : lNode)
				lList.add(lMapper.readValue(lItem, type));
		} else if (lNode.isObject()) {
			lList.add(lMapper.readValue(lNode, type));
		}
		return lList;
	}

	/** The signed-in staff's breaks: each staff's rows are replaced by the new ones. */
	public void insertStaffBreak(Context context, String breaksJson) {
		try {
			List<BusinessHoursDTO> lBreaks = parseList(breaksJson, BusinessHoursDTO.class);
			StaffBreakTable lTable = new StaffBreakTable(context);
			for (BusinessHoursDTO lBreak : lBreaks)
				lTable.deleteBreakByStaffKey(lBreak.getResourceKey());
			lTable.insertStaffBreak(lBreaks);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while storing staff breaks", e);
		}
	}

	/** Every staff's breaks: the table is emptied and filled again. */
	public void insertAllStaffBreak(Context context, String breaksJson) {
		try {
			List<BusinessHoursDTO> lBreaks = parseList(breaksJson, BusinessHoursDTO.class);
			StaffBreakTable lTable = new StaffBreakTable(context);
			lTable.deleteAllRecords();
			lTable.insertStaffBreak(lBreaks);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while storing staff breaks", e);
		}
	}

	/** Changed breaks from a sync: a staff's row is updated, or added when it has none. */
	public void updateStaffBreakList(Context context, String breaksJson) {
		try {
			StaffBreakTable lTable = new StaffBreakTable(context);
			List<BusinessHoursDTO> lNew = new ArrayList<BusinessHoursDTO>();
			for (BusinessHoursDTO lBreak : parseList(breaksJson, BusinessHoursDTO.class)) {
				if (lTable.isStaffBreakExists(lBreak.getResourceKey()))
					lTable.updateStaffBreak(lBreak);
				else
					lNew.add(lBreak);
			}
			lTable.insertStaffBreak(lNew);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while updating staff breaks", e);
		}
	}
}
