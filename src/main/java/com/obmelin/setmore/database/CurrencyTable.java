/*
 * Stores currency records in a local SQLite table and reads them back as a list of maps, a row
 * count or a single symbol. The static onCreate and onUpgrade build the schema on the database
 * passed to them, and onUpgrade throws away every stored row. Each instance method opens the
 * database through the helper made in the constructor, does one job and closes it in finally, so
 * no connection is held between calls. The read methods pick columns by position, so they depend
 * on the column order of the CREATE statement.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.CurrencyDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrencyTable 
{
	/**
	 * These names are used by the CREATE statement, the ContentValues keys and the queries alike.
	 * Renaming one changes the schema, and a table that already exists keeps its old columns until
	 * onUpgrade drops and recreates it.
	 */
	public static String CURRENCY_TABLE 			= "currency";
	public static String CURRENCY_KEY				= "_key";
	public static String CURRENCY_NAME				= "_currencyName";
	public static String CURRENCY_SYMBOL			= "_currencySymbol";
	public static String CURRENCY_SHORT_NAME 		= "_currencyShortName";
	public static String CURRENCY_CODE 				= "_currencyCode";
	public static String COUNTRY_CALLING_CODE 		= "_countryCallingCode";
	public static String COUNTRY_NAME				= "_countryName";
	
	private SetMoreDatabaseHelper lDatabase;
	
	/**
	 * _key is the only constrained column: as primary key it must be unique per row, while every
	 * other column is free text and may hold duplicates or nulls.
	 */
	private static String CREATE_CURRENCY_TABLE = "CREATE TABLE " 
											+ CURRENCY_TABLE 
											+ "(" 
											+ CURRENCY_KEY			+ " TEXT PRIMARY KEY,"
											+ CURRENCY_NAME  		+ " TEXT,"
											+ CURRENCY_SYMBOL  		+ " TEXT, "
											+ CURRENCY_SHORT_NAME	+ " TEXT,"
											+ CURRENCY_CODE  		+ " TEXT,"
											+ COUNTRY_CALLING_CODE	+ " TEXT,"
											+ COUNTRY_NAME  		+ " TEXT "
											+ ")";
	
	/**
	 * Only a helper is stored here; a connection is opened separately inside each method call.
	 */
	public CurrencyTable(Context pContext) 
	{
		this.lDatabase = new SetMoreDatabaseHelper(pContext);
	}
	
	/***
	 * this method will call when table created first time 
	 * @param pDatabase
	 */
	public static void onCreate(SQLiteDatabase pDatabase) 
	{
		LogCat.infoLog(CurrencyTable.class.getName(), "Inside onCreate");
		try 
		{
			// A failure is printed and swallowed, so onCreate returns normally even when the table
			// was not created.
			pDatabase.execSQL(CREATE_CURRENCY_TABLE);
			LogCat.infoLog(CurrencyTable.class.getName(),"CREATE_SERVICE_TABLE - " + CREATE_CURRENCY_TABLE);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
  
	/***
	 * this method will call when table upgraded; the table is dropped and created again
	 * @param pDatabase
	 * @param pOldVersion
	 * @param pNewVersion
	 */
	public static void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion,int pNewVersion) 
	{
		LogCat.warningLog(CurrencyTable.class.getName(),
				"Upgrading database from " + pOldVersion + " to "
						+ pNewVersion);
		// Dropping before recreating means every stored currency is lost on any version change,
		// and the data has to be loaded again through insertCurrency.
		pDatabase.execSQL("DROP TABLE IF EXISTS " + CURRENCY_TABLE);
		onCreate(pDatabase);
	}
	
	public void deleteAllRecords() 
	{
		LogCat.warningLog(getClass().getName(),"Delete all records in this table");
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try 
		{
			// A null where clause deletes every row, while the table and its schema stay in place.
			database.delete(CURRENCY_TABLE, null, null);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			database.close();
		}
	}
	
	/***
	 * This method to insert currency details into table
	 * @param pCurrencylist
	 */
	public void insertCurrency(List<CurrencyDTO> pCurrencylist) 
	{
		Log.i(getClass().getName(), "======== insertCurrency() ============");
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try 
		{
			// Each element gets its own insert with no surrounding transaction, so rows written
			// before a failure stay. A null list throws here, the catch logs it and nothing is
			// inserted.
			for(CurrencyDTO lCurrency : pCurrencylist)
			{
				ContentValues initialValues 	= new ContentValues();
				initialValues.put(CURRENCY_KEY, lCurrency.getKey());
				initialValues.put(CURRENCY_NAME, lCurrency.getCurrencyName());
				initialValues.put(CURRENCY_SYMBOL, lCurrency.getCurrencySymbol());
				initialValues.put(CURRENCY_SHORT_NAME, lCurrency.getCurrencyShortName());
				initialValues.put(CURRENCY_CODE, lCurrency.getCurrencyCode());
				initialValues.put(COUNTRY_CALLING_CODE, lCurrency.getCountryCallingCode());
				initialValues.put(COUNTRY_NAME, lCurrency.getCountryName());
				// insert returns the new row id, or -1 when the row is rejected, for example a
				// second currency with an existing _key. The loop goes on to the next element
				// either way.
				Long lInsertedSuccessfully 	= database.insert(CURRENCY_TABLE, null,initialValues);
				Log.i(getClass().getName(), "Insert Currency - " + lInsertedSuccessfully);
				
			}
			database.close();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(),"Exception while inserting currency data :", e);
		}
		finally
		{
			database.close();
		}
	}
	
	
	public int getAllCurrencyCount()
	{
		
		SQLiteDatabase database 	= lDatabase.getWritableDatabase();
	    int lCount			= 0;
	    Cursor cursor 		= null;
	    try 
	    {
	        String query		= "select "+ CURRENCY_KEY +" from " + CURRENCY_TABLE;
	        LogCat.infoLog(getClass().getName(), "query - " + query);
	        cursor 				= database.rawQuery(query, null);
	        // The result is the number of rows the query returns, so three stored currencies give
	        // 3; on any error the initial 0 is returned.
	        lCount 				= cursor.getCount();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	    finally
	    {
	        if (cursor != null)
	        {
	            cursor.close();
	        }
	        database.close();
	    }
	    return lCount;
	}
	
	public List<HashMap<String, Object>> getAllCurrency()
	{
		SQLiteDatabase database 									= lDatabase.getWritableDatabase();
		HashMap<String, Object> lCurrencyMap  						= new HashMap<String, Object>();
		List<HashMap<String, Object>>  lCurrencyList 				= new ArrayList<HashMap<String,Object>>();
		Cursor cursor 												= null;
	    try 
	    {
	        // Select All Query
	    	String selectQuery 										= "SELECT  * FROM " + CURRENCY_TABLE;
	        // SELECT * returns columns in CREATE order, and the indexes 0 to 6 below rely on that.
	        // Reordering or adding columns in the CREATE statement must be matched here.
	        cursor 													= database.rawQuery(selectQuery, null);
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) 
	        {
	            do 
	            {
	            	// A fresh map per row keeps the list entries separate. The string keys put
	            	// below, spelling included, are the names callers have to read.
	            	lCurrencyMap 									= new HashMap<String,Object>();
	            	lCurrencyMap.put("currencyKey", 				cursor.getString(0));
	            	lCurrencyMap.put("currencyName", 				cursor.getString(1));
	            	lCurrencyMap.put("currencySymbol", 				cursor.getString(2));
	            	lCurrencyMap.put("currencyShrtName", 			cursor.getString(3));
	            	lCurrencyMap.put("currencyCode", 				cursor.getString(4));
	            	lCurrencyMap.put("countryCallingCode", 			cursor.getString(5));
	            	lCurrencyMap.put("countryName", 				cursor.getString(6));
	            	// selected starts as false for every row; nothing stored in the table feeds
	            	// it.
	            	lCurrencyMap.put("selected", 					false);
	            	
	            	// Rows whose key column holds the empty string are left out, so this list can
	            	// be shorter than getAllCurrencyCount.
	            	if(!"".equals(cursor.getString(0)))
	            	{
	            		lCurrencyList.add(lCurrencyMap);
	            	}
	        	}
	    	 	while (cursor.moveToNext());
	        }
	    } 
	    catch (Exception e) 
	    {
	        // On an error the caller gets null, while an empty table gives an empty list, so
	        // callers must handle both.
	        return null;
	    } 
	    finally
	    {
	        if (cursor != null)
	        {
	            cursor.close();
	        }
	        database.close();
	    }
	    return lCurrencyList;
	}
	
	
	public String getCurrencySymbol(String CurrencyID)
	{
		String lSymbol 			= "";
		Cursor cursor 			= null;
		SQLiteDatabase database = lDatabase.getWritableDatabase();
		try 
		{
			// The argument is matched against the currency code column, not _key, and is bound
			// through the placeholder as a value.
			String query		= "select "+CURRENCY_SYMBOL+" from " + CURRENCY_TABLE + " where " + CURRENCY_CODE +" = ?";
			LogCat.infoLog(getClass().getName(), "query - " + query);
			cursor 				= database.rawQuery(query, new String[] { CurrencyID });

			// If several rows share the code, each pass overwrites lSymbol and the last row's
			// symbol is returned. With no match, or on an error, the initial empty string comes
			// back.
			if (cursor.moveToFirst()) 
			{
				do 
				{
					lSymbol 	= cursor.getString(0);
				}
				while (cursor.moveToNext());
			}
		} 		
		catch (Exception e) 
		{
			e.printStackTrace();	
		} 
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			database.close();
		}
		return lSymbol;
	}
	
}
