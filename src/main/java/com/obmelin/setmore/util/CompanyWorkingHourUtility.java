package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.CompanyWorkingHourTable;
import com.obmelin.setmore.dto.CompanyBusinessHourDTO;

import java.util.List;

/**
 * Stores the company's working hours that the server sends (one object, or an array) in
 * CompanyWorkingHourTable. A reply that does not parse is logged and changes nothing.
 */
public class CompanyWorkingHourUtility {

	/** The hours at login: the table is emptied and filled again. */
	public void insertCompanyWorkingHour(Context context, String hoursJson) {
		try {
			List<CompanyBusinessHourDTO> lHours = StaffBreakUtility.parseList(hoursJson, CompanyBusinessHourDTO.class);
			CompanyWorkingHourTable lTable = new CompanyWorkingHourTable(context);
			lTable.deleteAllRecords();
			for (CompanyBusinessHourDTO lHour : lHours)
				lTable.insertBusinessHours(lHour);
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while storing company working hours", e);
		}
	}

	/** Changed hours from a sync: the company's row is updated, or added when it has none. */
	public void updateCompanyWorkingHours(Context context, String hoursJson) {
		try {
			CompanyWorkingHourTable lTable = new CompanyWorkingHourTable(context);
			for (CompanyBusinessHourDTO lHour : StaffBreakUtility.parseList(hoursJson, CompanyBusinessHourDTO.class)) {
				if (lTable.isCompnayBusinessHourExists(lHour.getCompanyKey()))
					lTable.updateBusinessHours(lHour);
				else
					lTable.insertBusinessHours(lHour);
			}
		} catch (Exception e) {
			LogCat.errorLog(getClass().getName(), "Exception while updating company working hours", e);
		}
	}
}
