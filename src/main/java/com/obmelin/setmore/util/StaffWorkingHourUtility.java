package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.StaffBusinessHourTable;
import com.obmelin.setmore.dto.BusinessHoursDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the staff working hours that the server sends (a JSON array, or one object) in
 * StaffBusinessHourTable. A reply that does not parse is logged and changes nothing.
 */
public class StaffWorkingHourUtility {

	/** The signed-in staff's hours: each staff's rows are replaced by the new ones. */
	public void insertStaffWorkingHours(Context context, String hoursJson) {
		try {
			List<BusinessHoursDTO> lHours = StaffBreakUtility.parseList(hoursJson, BusinessHoursDTO.class);
			StaffBusinessHourTable lTable = new StaffBusinessHourTable(context);
			for (BusinessHoursDTO lHour : lHours)
				lTable.deleteBusinessHourByStaffKey(lHour.getResourceKey());
			lTable.insertBusinessHours(lHours);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while storing staff working hours", e);
		}
	}

	/** Every staff's hours: the table is emptied and filled again. */
	public void insertAllStaffWorkingHours(Context context, String hoursJson) {
		try {
			List<BusinessHoursDTO> lHours = StaffBreakUtility.parseList(hoursJson, BusinessHoursDTO.class);
			StaffBusinessHourTable lTable = new StaffBusinessHourTable(context);
			lTable.deleteAllRecords();
			lTable.insertBusinessHours(lHours);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while storing staff working hours", e);
		}
	}

	/** Changed hours from a sync: a staff's row is updated, or added when it has none. */
	public void updateStaffWorkingHoursList(Context context, String hoursJson) {
		try {
			StaffBusinessHourTable lTable = new StaffBusinessHourTable(context);
			List<BusinessHoursDTO> lNew = new ArrayList<BusinessHoursDTO>();
			for (BusinessHoursDTO lHour : StaffBreakUtility.parseList(hoursJson, BusinessHoursDTO.class)) {
				if (lTable.isBusinessHourExists(lHour.getResourceKey()))
					lTable.updateBusinessHours(lHour);
				else
					lNew.add(lHour);
			}
			lTable.insertBusinessHours(lNew);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while updating staff working hours", e);
		}
	}
}
