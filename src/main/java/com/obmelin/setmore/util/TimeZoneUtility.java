/*
 * Parses a JSON array of time zones into maps and converts each map to a TimeZoneDTO by writing it
 * back to JSON and reading it with the same Jackson mapper. It then stores the whole list in
 * TimeZoneTable with a single call.
 */
package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.TimeZoneTable;
import com.obmelin.setmore.dto.TimeZoneDTO;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TimeZoneUtility {
	public void insertTimeZone(Context context, String pTimeZoneList) {

		try {
			ObjectMapper lMapper = new ObjectMapper();
			ArrayList<HashMap<String, Object>> lTimeZoneList = lMapper
					.readValue(pTimeZoneList, ArrayList.class);
			TimeZoneDTO lTimeZoneDTO = null;
			Writer lWriter;
			ArrayList<TimeZoneDTO> lTimeZoneDTOList = new ArrayList<TimeZoneDTO>();
			// The list is inserted only after every element has converted, so a Jackson error on
			// any element prints its stack trace and stores nothing.
			for (HashMap<String, Object> lTimeZone : lTimeZoneList) {
				lWriter = new StringWriter();

				lMapper.writeValue(lWriter, lTimeZone);
				lTimeZoneDTO = lMapper.readValue(lWriter.toString(),
						TimeZoneDTO.class);
				lTimeZoneDTOList.add(lTimeZoneDTO);
			}
			new TimeZoneTable(context).insertTimeZoneList(lTimeZoneDTOList);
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
