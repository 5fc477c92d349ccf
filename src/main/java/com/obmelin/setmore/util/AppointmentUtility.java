package com.obmelin.setmore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.NotificationTable;
import com.obmelin.setmore.dto.AppointmentDTO;

import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Apart from daysBetween, every method catches its own exceptions. Failures are logged and show up
 * as a null return or as work left half done, never as a thrown exception.
 */
public class AppointmentUtility {

	final String TAG = this.getClass().getSimpleName();
	int mWeeklyIncome = 0;

	/**
	 * This method insert the appointments into database
	 * @param appointmentJson - JSON String of appointments
	 * @param context - Context of the activity
	 * @param sync - true, if the sync call is made by receiving a push notification
	 */
	public void insertAppointment(String appointmentJson, Context context, boolean sync) {
		// The payload must be a JSON array of objects; anything else fails parsing and nothing is
		// stored. Rows are written one by one, so a failure midway keeps the rows already written
		// and drops the rest.
		String lAppointmentJson = appointmentJson;

		LogCat.infoLog(getClass().getName(), "lAppointmentJson - " + lAppointmentJson);
		try {
			List<AppointmentDTO> lNewAppointmentList = new ArrayList<AppointmentDTO>();
			List<AppointmentDTO> lExistingAppointmentList = new ArrayList<AppointmentDTO>();

			ObjectMapper lMapper = new ObjectMapper();

			ArrayList<HashMap<String, Object>> lAppointmentList = lMapper.readValue(lAppointmentJson, ArrayList.class);

			for (HashMap<String, Object> lAppointmentMap : lAppointmentList) {
				// Get the recurring flag from the appointment JSON
				String lRecurringAppt;
				// An absent key, a JSON null and the literal string "null" all count as
				// non-recurring.
				if (lAppointmentMap.containsKey("haveRecurring") && lAppointmentMap.get("haveRecurring") != null && !lAppointmentMap.get("haveRecurring").equals("null")) {
					lRecurringAppt = lAppointmentMap.get("haveRecurring").toString().trim();
				} else {
					lRecurringAppt = "false";
				}
				// Every row must carry status and key. A row without them throws here and ends the
				// whole batch.
				String lStatus = lAppointmentMap.get("status").toString().trim();
				String lKey = lAppointmentMap.get("key").toString().trim();
				// Checked per row before writing, so a key repeated later in the same payload is
				// first inserted and then updated.
				boolean lAppointmentExists = new AppointmentTable(context).isAppointmentExists(lKey);

				//If appointment is Cancelled and recurring and not yet stored, no DTO is created
				if (lAppointmentMap.containsKey("customerKey") && (!lStatus.equalsIgnoreCase("Cancelled") || !lRecurringAppt.equalsIgnoreCase("true")) || lAppointmentExists) {
					LogCat.infoLog(getClass().getName(), "lAppointmentExists - " + lAppointmentExists);

					AppointmentDTO lApptDTO = new AppointmentDTO();

					// Missing fields become empty strings. A key that is present with a JSON null
					// throws on toString and ends the batch.
					lApptDTO.set_appointmentStatus(lAppointmentMap.containsKey("status") ? lAppointmentMap.get("status").toString().trim() : "");
					lApptDTO.set_Comments(lAppointmentMap.containsKey("Comments") ? lAppointmentMap.get("Comments").toString().trim() : "");
					lApptDTO.set_createdDateLong(lAppointmentMap.containsKey("CreatedDateLong") ? lAppointmentMap.get("CreatedDateLong").toString().trim() : "");
					lApptDTO.set_customerKey(lAppointmentMap.containsKey("customerKey") ? lAppointmentMap.get("customerKey").toString().trim() : "");
					lApptDTO.set_endDate(lAppointmentMap.containsKey("endDate") ? lAppointmentMap.get("endDate").toString().trim() : "");
					lApptDTO.set_endTimeLong(lAppointmentMap.containsKey("EndTimeLong") ? lAppointmentMap.get("EndTimeLong").toString().trim() : "");
					lApptDTO.set_endTime(lAppointmentMap.containsKey("endTime") ? lAppointmentMap.get("endTime").toString().trim() : "");
					lApptDTO.set_from_Date(lAppointmentMap.containsKey("From_date") ? lAppointmentMap.get("From_date").toString().trim() : "");
					lApptDTO.set_reminder(lAppointmentMap.containsKey("reminder") ? lAppointmentMap.get("reminder").toString().trim() : "");
					lApptDTO.set_resourceKey(lAppointmentMap.containsKey("resourceKey") ? lAppointmentMap.get("resourceKey").toString().trim() : "");
					lApptDTO.set_serviceKey(lAppointmentMap.containsKey("serviceKey") ? lAppointmentMap.get("serviceKey").toString().trim() : "");
					lApptDTO.set_startDate(lAppointmentMap.containsKey("startDate") ? lAppointmentMap.get("startDate").toString().trim() : "");
					lApptDTO.set_startTime(lAppointmentMap.containsKey("startTime") ? lAppointmentMap.get("startTime").toString().trim() : "");
					lApptDTO.set_startTimeLong(lAppointmentMap.containsKey("StartTimeLong") ? lAppointmentMap.get("StartTimeLong").toString().trim() : "");
					lApptDTO.set_To_Date(lAppointmentMap.containsKey("To_date") ? lAppointmentMap.get("To_date").toString().trim() : "");

					// Uses the same null rule as the recurring flag above, so the stored value
					// matches the one used for filtering.
					lApptDTO.set_haveReccuring(lAppointmentMap.containsKey("haveRecurring") && lAppointmentMap.get("haveRecurring") != null && !lAppointmentMap.get("haveRecurring").equals("null") ? lAppointmentMap.get("haveRecurring").toString().trim() : "false");
					lApptDTO.set_key(lAppointmentMap.containsKey("key") ? lAppointmentMap.get("key").toString().trim() : "");
					lApptDTO.set_cost(lAppointmentMap.containsKey("cost") ? lAppointmentMap.get("cost").toString().trim() : "");
					lApptDTO.set_AppointmentLabel(lAppointmentMap.containsKey("appointmentLabel") ? lAppointmentMap.get("appointmentLabel").toString().trim() : "");
					if (lAppointmentExists) {

						lExistingAppointmentList.add(lApptDTO);
						new AppointmentTable(context).updateAppointments(lApptDTO, lKey);
						// Google events and slot blockers get no notification
						if (sync && !lAppointmentMap.get("customerKey").equals("googleEventCustomerKey") && !lAppointmentMap.get("customerKey").equals("slotBlocker")) {
							// Status is compared ignoring case; any status other than Cancelled is
							// recorded as an update.
							if ("Cancelled".equalsIgnoreCase(lAppointmentMap.get("status").toString().trim())) {
								new NotificationTable(context).insertNotification(lKey, "Cancelled", "appointment");
							} else {
								new NotificationTable(context).insertNotification(lKey, "Updated", "appointment");
							}
							new NotificationUtility().updateAppointmentNotificationMessage("edit", lKey, lAppointmentMap.get("customerKey").toString().trim(), lAppointmentMap.get("startDate").toString().trim(), lAppointmentMap.get("status").toString().trim(), context);
						}

					} else {
						lApptDTO.set_key(lAppointmentMap.containsKey("key") ? lAppointmentMap.get("key").toString().trim() : "");
						lNewAppointmentList.add(lApptDTO);
						new AppointmentTable(context).insertAppointments(lApptDTO);
						// Only push-driven syncs raise notifications, and the same customer keys
						// are excluded as for updates.
						if (sync && !lAppointmentMap.get("customerKey").equals("googleEventCustomerKey") && !lAppointmentMap.get("customerKey").equals("slotBlocker")) {
							new NotificationTable(context).insertNotification(lApptDTO.get_key(), "Booked", "appointment");
							new NotificationUtility().updateAppointmentNotificationMessage("add", lKey, lAppointmentMap.get("customerKey").toString().trim(), lAppointmentMap.get("startDate").toString().trim(), lAppointmentMap.get("status").toString().trim(), context);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while inserting appointments into the database - ", e);
		}
	}

	/**
	 *  This method contains the logic to update particular appointment status
	 * @param apptKey - Key of an appointment
	 * @param apptStatus - Status to be updated for an appointment
	 * @return Response from the server
	 */
	public String updateAppointmentStatus(String apptKey, String apptStatus, Context context) {
		String lUpdateAppointmentResponse = null;
		try {
			// A reply equal to this body, ignoring case, is treated as a failure and returned as
			// null, the same as an exception.
			String lErrorMessage = "{\"startTime\":0,\"endTime\":0}";

			SharedPreferences lPreference = GlobalVariables.getSharedPreference(context);
			String lCompanyKey = lPreference.getString(GlobalVariables.SM_COMPANY_KEY, "");
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			// Without a stored company key no request is sent and null is returned.
			if (!("").equals(lCompanyKey)) {
				String lUpdateApptUrl = GlobalVariables.updateAppointmentURL(context);
				HashMap<String, Object> lAppointment = new AppointmentTable(context).getAppointments(apptKey);
			
				lAppointment.remove("status");
				lAppointment.put("status", apptStatus);
				lAppointment.put("appointmentStatus", apptStatus);
				lAppointment.put("apptflag", "update");
				lAppointment.put("deviceToken", GlobalVariables.getDeviceUniqueID(context));
				lMapper.writeValue(lWriter, lAppointment);
				LogCat.infoLog(getClass().getName(), "params - " + lWriter.toString());
				// The stored appointment, with the overrides above, is sent as one form field
				// named data.
				lUpdateAppointmentResponse = CustomHttpClient.executeHttpPost(lUpdateApptUrl, "data=" + URLEncoder.encode(lWriter.toString(), "UTF-8"), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
				LogCat.infoLog(getClass().getName(), "lUpdateAppointmentResponse - " + lUpdateAppointmentResponse);

				if (lErrorMessage.equalsIgnoreCase(lUpdateAppointmentResponse)) {
					lUpdateAppointmentResponse = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while updating appointment - ", e);
			lUpdateAppointmentResponse = null;
		}
		return lUpdateAppointmentResponse;
	}

	
	/**
	 *  This method is used to delete the appointment from the server
	 * @param apptKey - Key of an appointment
	 * @return Response from the server
	 */
	public String deleteAppointment(String apptKey, Context context) {
		String lDeleteAppointmentResponse = null;
		try {

			SharedPreferences lPreference = GlobalVariables.getSharedPreference(context);
			lPreference.getString(GlobalVariables.SM_COMPANY_KEY, "");

			// The appointment key is appended to the create URL as a path segment; a null key
			// yields a path ending in "/null".
			String lUpdateApptUrl = GlobalVariables.createAppointmentURL(context) + "/" + apptKey;
			lDeleteAppointmentResponse = CustomHttpClient.executeHttpDelete(lUpdateApptUrl, "", CustomHttpClient.HTTP_CONTENTTYPE_JSON);
			LogCat.infoLog(getClass().getName(), "lDeleteAppointmentResponse - " + lDeleteAppointmentResponse);

		} catch (Exception e) {
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while updating appointment - ", e);
			lDeleteAppointmentResponse = null;
		}
		return lDeleteAppointmentResponse;
	}
	
	
	/**
	 *  This method contains the logic to making request for creating a new appointment
	 * @param appointmentJson - JSON String contains the details of appointment to be created
	 * @return Response from the server
	 */
	public String createAppointment(String appointmentJson, Context context) {
		// Posts the caller's JSON unchanged and returns null on any exception.
		String lCreateAppointmentResponse = null;
		try {

			String lCreateAppointmetnUrl = GlobalVariables.createAppointmentURL(context);
			LogCat.infoLog(getClass().getName(), "lCreateAppointmetnUrl - " + lCreateAppointmetnUrl);
			LogCat.infoLog(getClass().getName(), "appointmentJson parameter - " + appointmentJson);
			lCreateAppointmentResponse = CustomHttpClient.executeHttpPost(lCreateAppointmetnUrl, appointmentJson, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
			LogCat.infoLog(getClass().getName(), "lCreateAppointmentResponse - " + lCreateAppointmentResponse);

		} catch (Exception e) {
			e.printStackTrace();
			lCreateAppointmentResponse = null;
		}
		return lCreateAppointmentResponse;
	}
	
	
	/**
	 * Same as createAppointment, but against the slot blocker URL, which does not depend on the
	 * context.
	 */
	public String createSlotBlocker(String appointmentJson, Context context) {
		String lCreateAppointmentResponse = null;
		try {

			String lCreateAppointmetnUrl = GlobalVariables.createSlotBlokerURL();
			LogCat.infoLog(getClass().getName(), "lCreateSlotBlockernUrl - " + lCreateAppointmetnUrl);
			LogCat.infoLog(getClass().getName(), "appointmentJson parameter - " + appointmentJson);
			lCreateAppointmentResponse = CustomHttpClient.executeHttpPost(lCreateAppointmetnUrl, appointmentJson, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
			LogCat.infoLog(getClass().getName(), "lCreateSlotBlockerResponse - " + lCreateAppointmentResponse);

		} catch (Exception e) {
			e.printStackTrace();
			lCreateAppointmentResponse = null;
		}
		return lCreateAppointmentResponse;
	}
	

	/**
	 *  This method contains the logic to making request for updating an existing appointment
	 * @param appointmentJson - JSON String contains the details of appointment to be updated
	 * @return Response from the server
	 */
	public String updateAppointment(String appointmentJson, Context context, String pApptKey) {
		String lUpdateAppointmentResponse = null;
		try {

			// Updates use PUT on the create URL plus "/" and the key. A null response means the
			// call threw.
			String lUpdateAppointmetnUrl = GlobalVariables.createAppointmentURL(context) + "/" + pApptKey;
			
			LogCat.infoLog(getClass().getName(), "lUpdateAppointmetnUrl - " + lUpdateAppointmetnUrl);
			LogCat.infoLog(getClass().getName(), "appointmentJson parameter - " + appointmentJson);
			lUpdateAppointmentResponse = CustomHttpClient.executeHttpPut(lUpdateAppointmetnUrl, appointmentJson, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
			LogCat.infoLog(getClass().getName(), "lUpdateAppointmentResponse - " + lUpdateAppointmentResponse);

		} catch (Exception e) {
			e.printStackTrace();
			lUpdateAppointmentResponse = null;
		}
		return lUpdateAppointmentResponse;
	}

	
	/**
	 * This method will get the difference between two dates in days
	 * @param d1
	 * @param d2
	 * @return int
	 */
	public int daysBetween(Date d1, Date d2) {
		// Counts whole days, truncated toward zero: 36 hours gives 1, 23 hours gives 0, and d2
		// before d1 gives a negative count. The divisor 86,400,000 fits in an int. Null dates
		// throw, and nothing catches it here.
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}

	
	/**
	 * This method will insert an indexer in the list
	 * @param pAppointments
	 */
	public void setIndexHeader(List<HashMap<String, Object>> pAppointments) {
		// Labels each dated row with a letter per day step from the first row's date, changing the
		// maps in place. An empty list, or a first row without a date, ends the call before any
		// label is set.
		try {
			String[] indexer = { "a", "b", "c", "d", "e", "f", "g" };
			String lDate1 = pAppointments.get(0).get("date").toString().trim();
			int count = 0;

			for (int i = 0; i < pAppointments.size(); i++) {
				if (pAppointments.get(i).containsKey("date")) {
					String lDate2 = pAppointments.get(i).get("date").toString().trim();
					LogCat.infoLog(getClass().getName(), "lDate1 - " + lDate1);
					LogCat.infoLog(getClass().getName(), "lDate2 - " + lDate2);
					LogCat.infoLog(getClass().getName(), "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

					// Compared with the previous dated row, not the first row, so gaps add up.
					// Dates 1, 2 and 5 days after the first row get b, c and f.
					int dayCount = daysBetween(new Date(lDate1), new Date(lDate2));
					// If dayCount is zero, then the appointments belong to the same day
					if (dayCount == 0) {
						pAppointments.get(i).put("indexer", indexer[count]);
					}
					// If dayCount is not zero, then the appointments belong to different days, add multiple indexer
					else {
						// Only the last put survives, so the letter lands at count plus dayCount.
						// Past g the index runs out, the exception is caught, and later rows get
						// no label. A negative dayCount sets no label.
						for (int j = 0; j < dayCount; j++) {
							pAppointments.get(i).put("indexer", indexer[++count]);
						}
					}
					// Rows without a date are skipped and do not move the reference date.
					lDate1 = pAppointments.get(i).get("date").toString().trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * This method will insert an indexer in the list
	 * @param pAppointments
	 */
	public List<HashMap<String, Object>> setIndexHeaderStickyHeader(List<HashMap<String, Object>> pAppointments) {
		// Same labelling as setIndexHeader. Returns the same list instance, labelled as far as it
		// got before any exception.
		try {
			String[] indexer = { "a", "b", "c", "d", "e", "f", "g" };
			String lDate1 = pAppointments.get(0).get("date").toString().trim();
			int count = 0;

			for (int i = 0; i < pAppointments.size(); i++) {
				if (pAppointments.get(i).containsKey("date")) {
					String lDate2 = pAppointments.get(i).get("date").toString().trim();
					LogCat.infoLog(getClass().getName(), "lDate1 - " + lDate1);
					LogCat.infoLog(getClass().getName(), "lDate2 - " + lDate2);
					LogCat.infoLog(getClass().getName(), "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

					int dayCount = daysBetween(new Date(lDate1), new Date(lDate2));
					// If dayCount is zero, then the appointments belong to the same day
					if (dayCount == 0) {
						pAppointments.get(i).put("indexer", indexer[count]);
					}
					// If dayCount is not zero, then the appointments belong to different days, add multiple indexer
					else {
						for (int j = 0; j < dayCount; j++) {
							pAppointments.get(i).put("indexer", indexer[++count]);
						}
					}
					lDate1 = pAppointments.get(i).get("date").toString().trim();
				}
			}
			return pAppointments;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pAppointments;
	}


	/**
	 * This method will get all the appointments from the database
	 * @param context - Context of the activity
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> getAppointments(Context context) {

		// Null when the read throws, including when size() fails on a null result.
		List<HashMap<String, Object>> _appointmentList = null;
		try {
			AppointmentTable lAppointmentTable = new AppointmentTable(context);
			_appointmentList = lAppointmentTable.getAllAppointments();
			LogCat.infoLog(getClass().getName(), "_appointmentList size - " + _appointmentList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return _appointmentList;
	}

	/**
	 * This method will get all the appointments from the database which are falls in the date range
	 * 
	 * @param pContext - Context of the class
	 * @param pStartMillisecond - Start time in milliseconds
	 * @param pEndMillisecond - End time in milliseconds
	 * @return List<HashMap<String, Object>>
	 */
	public List<HashMap<String, Object>> getAppointmentsByDateRange(Context pContext, long pStartMillisecond, long pEndMillisecond) {

		// Null on any exception, as in getAppointments.
		List<HashMap<String, Object>> _appointmentList = null;
		try {
			AppointmentTable lAppointmentTable = new AppointmentTable(pContext);
			_appointmentList = lAppointmentTable.getAppointmentsBetweenDates(pStartMillisecond, pEndMillisecond);
			LogCat.infoLog(getClass().getName(), "============ _appointmentList size - " + _appointmentList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _appointmentList;
	}

}
