/*
 * Turns a JSON array of currency objects into CurrencyDTO objects and stores them with one
 * CurrencyTable.insertCurrency call. A Jackson or I/O failure is printed and ends the method
 * quietly.
 */
package com.obmelin.setmore.util;

import android.content.Context;

import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.dto.CurrencyDTO;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class CurrenyUtility {
	
	public void insertCurrency(Context context, String pCurrencyList) {
		try {
			ObjectMapper lMapper = new ObjectMapper();
			// With no element type given, Jackson yields each array element as a plain map.
			ArrayList<HashMap<String, Object>> lCurrencyList = lMapper.readValue(pCurrencyList, ArrayList.class);
			ArrayList<CurrencyDTO> lCurrencyDTO = new ArrayList<CurrencyDTO>();
			for(HashMap<String, Object> lCurrency : lCurrencyList){
				// Each map is written back to JSON and read again as a CurrencyDTO, so Jackson
				// does the field binding; a fresh writer per element keeps the previous element's
				// text out.
				Writer lWriter = new StringWriter();
				lMapper.writeValue(lWriter, lCurrency);
				lCurrencyDTO.add(lMapper.readValue(lWriter.toString(), CurrencyDTO.class));
			}
			CurrencyTable mCurrencyTable = new CurrencyTable(
					context);
			mCurrencyTable.insertCurrency(lCurrencyDTO);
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
