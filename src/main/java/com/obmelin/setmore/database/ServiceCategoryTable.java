/*
 * Stores service categories in one SQLite table, where each row holds a category key, a name, a
 * comma-separated list of service keys, a stored count and a delete flag. Each instance method
 * opens a database from the SetMoreDatabaseHelper, runs its query or update, and closes the
 * database in a finally block, so no connection is held between calls. The row named "All
 * Services" gets special handling: the list readers put it first and take its count from
 * ServiceTable, and the three key-based update methods also match it through an OR clause.
 * Service-key strings are normalised the same way throughout: whitespace stripped, split on
 * commas, empty entries dropped and duplicates removed in order. They are written back through
 * ArrayList.toString with the brackets cut off, which leaves ", " separators.
 */
package com.obmelin.setmore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obmelin.setmore.dto.ServiceCategoryDTO;
import com.obmelin.setmore.util.LogCat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ServiceCategoryTable 
{
	/**
	 * Table and column names used both in the schema string below and in every query and
	 * ContentValues key in this class.
	 */
	public static String SERVICE_CATEGORY_TABLE = "service_category";
	public static String SERVICEKEYS = "_serviceKeys";
	public static String DELETEFLAG =  "_deleteFlag";
	public static String SERVICE_COUNT =  "_appointmentCount";
	public static String SERVICE_CATEGORY_KEY =  "_categoryKey";
	public static String SERVICE_CATEGORY_NAME = "_categoryName";
	
	private SetMoreDatabaseHelper lDatabase;
	/**
	 * The category key is the TEXT primary key, so inserting a row whose key already exists fails.
	 * SQLiteDatabase.insert then returns -1 instead of throwing.
	 */
	private static String CREATE_SERVICE_CATEGORY_TABLE = 
					"CREATE TABLE " + SERVICE_CATEGORY_TABLE + "(" + SERVICE_CATEGORY_KEY + " TEXT PRIMARY KEY," 
					+ SERVICE_CATEGORY_NAME + " TEXT,"
					+ SERVICEKEYS + " TEXT ,"  + SERVICE_COUNT + " INTEGER ,"
					+ DELETEFLAG +" TEXT)";
	
	/**
	 * Kept so that reads and updates can build ServiceTable instances, which share the already
	 * open db handle.
	 */
	Context context;
	
	public ServiceCategoryTable(Context context) {
		lDatabase = new SetMoreDatabaseHelper(context);
		this.context = context;
	}

	/**
	 * Static hook that receives the database while it is being created. A failing CREATE is only
	 * printed, so the table can be missing without the caller knowing.
	 */
	public static void onCreate(SQLiteDatabase db) 
	{

		LogCat.infoLog(ServiceCategoryTable.class.getName(), "Inside onCreate");
		try 
		{
			db.execSQL(CREATE_SERVICE_CATEGORY_TABLE);
			LogCat.infoLog(ServiceCategoryTable.class.getName(), "CREATE_SERVICE_CATEGORY_TABLE - " + CREATE_SERVICE_CATEGORY_TABLE);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only logs the version change; the table is neither dropped nor altered.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion)
	{
		LogCat.warningLog(ServiceCategoryTable.class.getName(),
				"Upgrading database from " + oldVersion + " to " + newVersion);
	}
	
	public void deleteAllRecords() {

		LogCat.warningLog(getClass().getName(), "Delete all records in this table");

		SQLiteDatabase db = lDatabase.getWritableDatabase();

		try {

			// A null where clause deletes every row, including "All Services".
			db.delete(SERVICE_CATEGORY_TABLE, null,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * Writes the DTO's fields exactly as given: the service-key string is not normalised, and the
	 * count comes from get_totalService rather than from the list.
	 */
	public void insertServiceCategory(ServiceCategoryDTO servicecategory)
	{
		Log.i(getClass().getName(), "======== insertService() ============");
		SQLiteDatabase db = lDatabase.getWritableDatabase();

		try 
		{
			ContentValues values = new ContentValues();
		
			values.put(SERVICEKEYS, servicecategory.get_serviceList());
			values.put(DELETEFLAG, servicecategory.get_deleteFlag());
			values.put(SERVICE_COUNT, servicecategory.get_totalService());
			values.put(SERVICE_CATEGORY_KEY, servicecategory.get_serviceCategoryKey());
			values.put(SERVICE_CATEGORY_NAME, servicecategory.get_serviceCategoryName());
			
			// Returns the new row id, or -1 on a key conflict. It is only logged, so a caller
			// cannot tell that a duplicate was rejected.
			Long lInsertedSuccessfully = db.insert(SERVICE_CATEGORY_TABLE, null, values);
			Log.i(getClass().getName(), "Insert Service Category - "+lInsertedSuccessfully);
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while inserting service data :", e);
		}
		finally
		{
			db.close();
		}
	}
	
	/** Get Category  */
	public List<HashMap<String,Object>> getAllServiceCategory()
	{
		
		// Builds maps with the keys categoryKey, categoryName, categoryCount, categoryTitle and
		// categorySelected. It returns null rather than an empty list on any exception, so callers
		// must check for both.
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		List<HashMap<String,Object>> lCategoryList = new ArrayList<HashMap<String,Object>>();
		try
		{
			Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, new String[]{SERVICE_CATEGORY_KEY,SERVICE_CATEGORY_NAME,SERVICE_COUNT,SERVICEKEYS}, 
					null,null,null,null,null);
			
			
			if(cursor.moveToFirst())
			{
				do
				{
					// Example: stored "s1, s2, s1," becomes "s1,s2,s1,", then splits to [s1, s2,
					// s1] and dedupes to [s1, s2], giving a title like "Hair(2)". A null key
					// column throws here, and the whole call then returns null.
					String lServiceKeys =  cursor.getString(3).trim().replaceAll("\\s","");
					ArrayList<String>lServiceList = new ArrayList<String>(Arrays.asList(lServiceKeys.trim().split(",")));
					lServiceList.removeAll(Arrays.asList("",null));
					lServiceList = new ArrayList<String>(new LinkedHashSet<String>(lServiceList));
					HashMap<String,Object> lCategory = new HashMap<String, Object>();
					lCategory.put("categoryKey", cursor.getString(0));
					lCategory.put("categoryName", cursor.getString(1));
					lCategory.put("categoryCount", new ServiceTable(context).getActiveServiceCountByKeys(db,lServiceKeys));
					// The title counts the distinct keys in the stored string, while categoryCount
					// comes from ServiceTable queries, so the two numbers can differ.
					lCategory.put("categoryTitle", cursor.getString(1)+"("+lServiceList.size()+")");
					lCategory.put("categorySelected", false);
					// Rows whose key is an empty string are left out of the result.
					if(!"".equals(cursor.getString(0)))
					{
						// The "All Services" row counts every service and is inserted at index 0.
						// If several rows match by name, the last one read ends up first.
						if("All Services".equalsIgnoreCase(cursor.getString(1)))
						{
							lCategory.put("categoryCount",new ServiceTable(context).getAllServiceCount(db));
							lCategoryList.add(0, lCategory);
						}
						else
						{
							lCategory.put("categoryCount", new ServiceTable(context).getActiveServiceCountByKeys(db,lServiceKeys));
							lCategoryList.add(lCategory);
						}
					}
						
				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while getting all category - ", e);
			return null;
		}
		finally
		{
			db.close();
		}
		
		
		return lCategoryList;		
	}
	
	/** Get Category Name From Key */
	public String getCategoryNameFromKey(String key)
	{
		
		// Key is the primary key, so at most one row matches. The method returns "" when none does
		// and null on an exception. String.valueOf turns a null key into the text "null".
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		String categoryName = "";
		try
		{
			String query = "select "+SERVICE_CATEGORY_NAME+" from " + SERVICE_CATEGORY_TABLE + " where " + SERVICE_CATEGORY_KEY + " = ?";
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key)});
			
			if(cursor.moveToFirst())
			{
				do
				{				
					categoryName = cursor.getString(0);	
					
				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while getting all category - ", e);
			return null;
		}
		finally
		{
			db.close();
		}
		
		
		return categoryName;	
	}
	
	/** Get Category Key by name */
	public String getCategoryKeyByName(String pName)
	{
		
		// Names are not unique in the schema, so the loop leaves the key of the last matching row
		// in cursor order in the variable. It returns "" if nothing matches and null on an
		// exception.
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		String categoryName = "";
		try
		{
			String query = "select "+SERVICE_CATEGORY_KEY+" from " + SERVICE_CATEGORY_TABLE + " where " + SERVICE_CATEGORY_NAME + " = ?";
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pName)});
			
			if(cursor.moveToFirst())
			{
				do
				{				
					categoryName = cursor.getString(0);	
					
				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while getting all category - ", e);
			return null;
		}
		finally
		{
			db.close();
		}
		
		
		return categoryName;	
	}
	
	
	
	/** Get Category  */
	public List<HashMap<String,Object>> getAllCategoryWithServiceHasStaff()
	{
		
		// Same row parsing as getAllServiceCategory, but rows with an empty key are kept. The
		// counts come from ServiceTable's staff-based queries instead of active-service counts.
		SQLiteDatabase db = lDatabase.getWritableDatabase();
		List<HashMap<String,Object>> lCategoryList = new ArrayList<HashMap<String,Object>>();
		try
		{
			Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, new String[]{SERVICE_CATEGORY_KEY,SERVICE_CATEGORY_NAME,SERVICE_COUNT,SERVICEKEYS}, 
					null,null,null,null,null);
			
			
			if(cursor.moveToFirst())
			{
				do
				{
					String lServiceKeys =  cursor.getString(3).trim().replaceAll("\\s","");
					ArrayList<String>lServiceList = new ArrayList<String>(Arrays.asList(lServiceKeys.trim().split(",")));
					lServiceList.removeAll(Arrays.asList("",null));
					lServiceList = new ArrayList<String>(new LinkedHashSet<String>(lServiceList));
					
					HashMap<String,Object> lCategory = new HashMap<String, Object>();
					lCategory.put("categoryKey", cursor.getString(0));
					lCategory.put("categoryName", cursor.getString(1));
					lCategory.put("categoryTitle", cursor.getString(1)+"("+lServiceList.size()+")");
					lCategory.put("categorySelected", false);
					
					if("All Services".equalsIgnoreCase(cursor.getString(1)))
					{
						// The "All Services" count covers only services that have staff assigned,
						// and that row is placed at index 0.
						lCategory.put("categoryCount",new ServiceTable(context).getAllServicesCountForNonEmptyStaff(db));
						lCategoryList.add(0, lCategory);
					}
					else
					{

						lCategory.put("categoryCount", new ServiceTable(context).getServiceAssignedWithStaff(db,lServiceKeys));
						lCategoryList.add(lCategory);
					}
					
						
				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogCat.errorLog(getClass().getName(), "Exception while getting all category - ", e);
			return null;
		}
		finally
		{
			db.close();
		}
		
		
		return lCategoryList;		
	}
	
	/** Update Service list to cateogry in table.*/
	
		public void updateServiceCategory(String key, String servicekey)
		{
			// key is a comma-separated list of category keys, and servicekey is added to each of
			// them and to "All Services".
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			try
			{ 
				String inCondition = "";
				// One "?" is generated per split key. Example: "c1,c2" gives "?,?," and then
				// "(?,?)" after the trailing comma is cut. An input of "," splits to an empty
				// array, so the substring call throws and nothing is updated.
				String[] lCategoryKeys = key.split(",");
				
				for( int count = 0;count<lCategoryKeys.length;count++)
				{
					inCondition = inCondition + "?,";
				}
				
				inCondition =  inCondition.substring(0,inCondition.length()-1);
				
				inCondition = "("+inCondition+")";
				
				// The OR clause always matches the "All Services" row as well, so a newly assigned
				// service is also added to it.
				String query = "select "+SERVICEKEYS+"," + SERVICE_COUNT + "," +SERVICE_CATEGORY_KEY +" from "+SERVICE_CATEGORY_TABLE 
						+" where "+SERVICE_CATEGORY_KEY + " IN "+inCondition+" OR " + SERVICE_CATEGORY_NAME +" = " + "'All Services'";
				
				LogCat.infoLog(getClass().getName(), "query - "+ query);
				Cursor cursor = db.rawQuery(query, lCategoryKeys);
				
				LogCat.infoLog(getClass().getName(), "count - "+ cursor.getCount());
				
				if(cursor.moveToFirst())
				{
					do 
					{
						LogCat.infoLog(getClass().getName(), "service count - "+ cursor.getString(1));
						String lServiceKeys =  cursor.getString(0).trim().replaceAll("\\s", "");
							
							ArrayList<String> lServiceList = new ArrayList<String>(Arrays.asList(lServiceKeys.trim().split(",")));
							lServiceList.removeAll(Arrays.asList("",null));
							lServiceList =  new ArrayList<String>(new LinkedHashSet<String>(lServiceList));
							// Adds the key only if it is absent, which keeps the list
							// duplicate-free. Example: "s1, s2" plus s3 is stored as "s1, s2, s3"
							// with count "3".
							if(!lServiceList.contains(servicekey))
							{
								lServiceList.add(servicekey);
							}
							ContentValues values = new ContentValues();
							values.put(SERVICEKEYS,lServiceList.toString().trim().replace("[", "").replace("]", ""));
							values.put(SERVICE_COUNT,String.valueOf(lServiceList.size()));
							String whereClause = SERVICE_CATEGORY_KEY + " = ?";
							// Each row is updated through its own key from column 2 while the
							// cursor is still open.
							int response = db.update(SERVICE_CATEGORY_TABLE, values, whereClause, new String[] {cursor.getString(2)});
							LogCat.infoLog(getClass().getName(), "Service Category Updated - "+response);
						} 
						while(cursor.moveToNext());
					}
					cursor.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				LogCat.errorLog(getClass().getName(), "Exception while updating category - ", e);
			}
			finally
			{
				db.close();
			}
		}
		
		/** Get Service category value and set to service table. */
		
		public void updateServiceListToCategory(String key,ServiceCategoryDTO lCategory)
		{
			// Replaces the name and service list of each category in key with the DTO's values,
			// using the same placeholder building and "All Services" OR clause as
			// updateServiceCategory.
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			try
			{ 
				String inCondition = "";
				String[] lCategoryKeys = key.split(",");
				
				//Prepare multiple key for comparision.
				for( int count = 0;count<lCategoryKeys.length;count++)
				{
					inCondition = inCondition + "?,";
				}
				
				inCondition =  inCondition.substring(0,inCondition.length()-1);
				
				inCondition = "("+inCondition+")";
				
				String query = "select "+SERVICEKEYS+"," + SERVICE_COUNT + "," +SERVICE_CATEGORY_KEY+","+SERVICE_CATEGORY_NAME +" from "+SERVICE_CATEGORY_TABLE 
						+" where "+SERVICE_CATEGORY_KEY + " IN "+inCondition+" OR " + SERVICE_CATEGORY_NAME +" = " + "'All Services'";
				
				LogCat.infoLog(getClass().getName(), "query - "+ query);
				/**
				 * Fetch the category which to updated and update service key to category keys. */
				Cursor cursor = db.rawQuery(query, lCategoryKeys);
				
				LogCat.infoLog(getClass().getName(), "count - "+ cursor.getCount());
				
				if(cursor.moveToFirst())
				{
					do 
					{
						LogCat.infoLog(getClass().getName(), "service count - "+ cursor.getString(1));
						// Parses the DTO's list only to count its non-empty entries. The entries
						// are not deduplicated, so repeated keys count twice.
						ArrayList<String> lServicdeList = new ArrayList<String>(Arrays.asList(lCategory.get_serviceList().toString().trim().replace("[", "").replace("]", "").replaceAll("\\s","").split(",")));
						lServicdeList.removeAll(Arrays.asList("",null));
						ContentValues values = new ContentValues();
						// The "All Services" row keeps its name and, unless its own key was given,
						// only gains the listed services; every other matched row is renamed and
						// receives the service list.
						if("All Services".equalsIgnoreCase(cursor.getString(3)))
						{
							//DO NOTHING
						}
						else
						{
							values.put(SERVICE_CATEGORY_NAME,lCategory.get_serviceCategoryName());
						}
						// String.replace takes a literal here, so the DTO string is stored trimmed
						// but with its inner spaces kept.
						values.put(SERVICEKEYS,lCategory.get_serviceList().trim().replace("\\s",""));
						values.put(SERVICE_COUNT,String.valueOf(lServicdeList.size()));
						// When "All Services" is matched only through the OR clause, it keeps its
						// existing keys and gains the new ones. Example: existing "s1, s2" and DTO
						// "s2,s3" merge to [s1, s2, s2, s3], dedupe to "s1, s2, s3", and store
						// count "3".
						if("All Services".equalsIgnoreCase(cursor.getString(3)) && !Arrays.asList(lCategoryKeys).contains(cursor.getString(2)))
						{
							// A null service-key column is treated as empty so that the merge does
							// not throw.
							ArrayList<String> lAllList = new ArrayList<String>(Arrays.asList((cursor.isNull(0) ? "" : cursor.getString(0)).replaceAll("\\s","").split(",")));
							lAllList.addAll(lServicdeList);
							lAllList.removeAll(Arrays.asList("",null));
							lAllList = new ArrayList<String>(new LinkedHashSet<String>(lAllList));
							values.put(SERVICEKEYS,lAllList.toString().trim().replace("[", "").replace("]", ""));
							values.put(SERVICE_COUNT,String.valueOf(lAllList.size()));
						}
						String whereClause = SERVICE_CATEGORY_KEY + " = ?";
						int response = db.update(SERVICE_CATEGORY_TABLE, values, whereClause, new String[] {cursor.getString(2)});
						LogCat.infoLog(getClass().getName(), "Service Category Updated - "+response);
						} 
						while(cursor.moveToNext());
					}
					cursor.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				LogCat.errorLog(getClass().getName(), "Exception while updating category - ", e);
			}
			finally
			{
				db.close();
			}
		}
		
		/** Get service category value and remove assigned service from this category. */
		
		public void unAssignServiceFromCategory(String key,String servicekey)
		{
			// Removes servicekey from every category in key and from "All Services", then rewrites
			// each list and its count.
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			try
			{ 
				String inCondition = "";
				String[] lCategoryKeys = key.split(",");
				
				//Prepare multiple key for comparision.
				for( int count = 0;count<lCategoryKeys.length;count++)
				{
					inCondition = inCondition + "?,";
				}
				
				inCondition =  inCondition.substring(0,inCondition.length()-1);
				
				inCondition = "("+inCondition+")";
				
				// Column 0 is the service-key string and column 2 is the row's category key; the
				// method reads nothing else from the row.
				String query = "select "+SERVICEKEYS+"," + SERVICEKEYS + "," +SERVICE_CATEGORY_KEY +" from "+SERVICE_CATEGORY_TABLE 
						+" where "+SERVICE_CATEGORY_KEY + " IN "+inCondition+" OR " + SERVICE_CATEGORY_NAME +" = " + "'All Services'";
				
				LogCat.infoLog(getClass().getName(), "query - "+ query);
				/**
				 * Fetch the category which to updated and update service key to category keys. */
				Cursor cursor = db.rawQuery(query, lCategoryKeys);
				
				LogCat.infoLog(getClass().getName(), "count - "+ cursor.getCount());
				
				if(cursor.moveToFirst())
				{
					do 
					{
						HashMap<String,Object> lCategory = new HashMap<String,Object>();
						lCategory.put("categoryKey", cursor.getString(0));
						
						// String.replace takes a literal here, so the spaces after commas survive.
						// Split entries such as " s2" then still carry a leading space.
						String lServiceKeys =  cursor.getString(0).trim().replace("\\s", "");
							
						ArrayList<String> lServicdeList = new ArrayList<String>(Arrays.asList(lServiceKeys.trim().split(",")));
						lServicdeList.removeAll(Arrays.asList("",null));
						// This exact match misses entries that have a leading space, which is why
						// the trimmed, case-insensitive loop below is also needed. Example: in
						// "s1, s2", removing s2 leaves " s2" here, and the loop then drops it.
						lServicdeList.removeAll(Arrays.asList("",null,servicekey.trim()));
						
						lServicdeList =  new ArrayList<String>(new LinkedHashSet<String>(lServicdeList));
						
						// After a removal the next element shifts to the same index and is not
						// compared. The deduplication above limits how often two equal trimmed
						// keys end up next to each other.
						for(int count = 0;count<lServicdeList.size();count++)
						{
							if(servicekey.trim().equalsIgnoreCase(lServicdeList.get(count).trim()))
							{
								lServicdeList.remove(count);
							}
						}
						
						if(lServicdeList.contains(servicekey))
						{
							lServicdeList.remove(servicekey);
						}
						ContentValues values = new ContentValues();
						values.put(SERVICEKEYS,lServicdeList.toString().replace("[", "").replace("]", ""));
						values.put(SERVICE_COUNT,String.valueOf(lServicdeList.size()));
						String whereClause = SERVICE_CATEGORY_KEY + " = ?";
						int response = db.update(SERVICE_CATEGORY_TABLE, values, whereClause, new String[] {cursor.getString(2)});
						LogCat.infoLog(getClass().getName(), "Service Category Updated - "+response);
						} 
						while(cursor.moveToNext());
					}
					cursor.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				LogCat.errorLog(getClass().getName(), "Exception while updating category - ", e);
			}
			finally
			{
				db.close();
			}
		}
		
		/** Get All Categories with key and update service count to table. */
		
		public void removeDeletedServiceInServiceCategory(String Key)
		{
			LogCat.infoLog(getClass().getName(), "$$$$$$$$$$ Inside removeDeletedServiceInServiceCategory() $$$$$$$$$$");
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			try 
			{
				// The LIKE match on %Key% also picks rows whose keys only contain Key as a
				// substring. Example: Key "s1" matches "s10, s2", and that row is just rewritten
				// in normalised form, unchanged.
				Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, new String[]{"_serviceKeys","_categoryKey","_categoryName"}, "_serviceKeys LIKE ?", 
						new String[]{"%" + Key.trim() + "%"}, null, null, null);
				LogCat.infoLog(getClass().getName(), "Service associated with this category - "+cursor.getCount());
				if(cursor.moveToFirst())
				{
					do 
					{						
						String lServiceKeys =  cursor.getString(0).trim().replaceAll("\\s","");
						LogCat.infoLog(getClass().getName(), "Service key list for this category - "+lServiceKeys);
						ArrayList<String> lServicdeList = new ArrayList<String>(Arrays.asList(lServiceKeys.trim().split(",")));
						// Whitespace is already stripped, so exact equality removes Key and no
						// similar keys.
						lServicdeList.removeAll(Arrays.asList("",null,Key.trim()));
						lServicdeList = new ArrayList<String>(new LinkedHashSet<String>(lServicdeList));
						LogCat.infoLog(getClass().getName(), "Service Key removes - "+lServicdeList.toString().trim().replace("[", "").replace("]", ""));
						LogCat.infoLog(getClass().getName(), "Service count after removed deleted category - "+lServicdeList.size());
						ContentValues values = new ContentValues();
						values.put(SERVICEKEYS,lServicdeList.toString().trim().replace("[", "").replace("]", ""));
						
						// The "All Services" count is refreshed from ServiceTable, and other rows
						// store their list size instead.
						if("All Services".equalsIgnoreCase(cursor.getString(2).trim()))
						{
							values.put(SERVICE_COUNT,String.valueOf(new ServiceTable(context).getAllServiceCount(db)));
						}
						else
						{
							values.put(SERVICE_COUNT,String.valueOf(lServicdeList.size()));
						}
						String whereClause = SERVICE_CATEGORY_KEY + " = ?";
						int response = db.update(SERVICE_CATEGORY_TABLE, values, whereClause, new String[] {cursor.getString(1)});
						LogCat.infoLog(getClass().getName(), "Service Updated - "+response);
					} 
					while(cursor.moveToNext());
				}
				cursor.close();
			} 
			catch (Exception e) 
			{
				// Failures are only printed, so any rows already updated by then keep their
				// changes.
				e.printStackTrace();
			}
			finally
			{
				db.close();
			}
		}
		
		/**
		 * Returns the number of rows, including "All Services", or 0 on an error.
		 */
		public int getCategoryCount()
		{
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			int count = 0;
			try
			{
				Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, new String[]{SERVICE_COUNT}, 
						null,null,null,null,null);
				count = cursor.getCount();
				cursor.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogCat.errorLog(getClass().getName(), "Exception while getting all category - ", e);
			}
			finally
			{
				db.close();
			}
			
			return count;
		}
		
		/**
		 * Returns true if any row has this key. An error also returns false, so a caller cannot
		 * tell a failure from absence.
		 */
		public boolean isCategoryExists(String key)
		{
			Log.i(getClass().getName(), "======== isCategoryExists() ============");
			SQLiteDatabase db = lDatabase.getReadableDatabase();

			try 
			{
				Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, null, SERVICE_CATEGORY_KEY + "=?",
						new String[]{key}, null, null, null, null);
				
				if (cursor.moveToFirst()) 
				{
					cursor.close();
					db.close();
					return true;
				}
				cursor.close();
				db.close();
				return false;
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				db.close();
				return false;
			} finally {
				db.close();
			}
		}
		
		/**
		 * Uses a plain "=" match, which in SQLite compares text case-sensitively, unlike the
		 * equalsIgnoreCase checks elsewhere. It returns "" when the row is absent or on an error.
		 */
		public String getAllServiceCategoryKey()
		{
			Log.i(getClass().getName(), "======== getAllServiceCategoryKey() ============");
			SQLiteDatabase db = lDatabase.getReadableDatabase();

			try 
			{
				Cursor cursor = db.query(SERVICE_CATEGORY_TABLE,new String[]{SERVICE_CATEGORY_KEY},SERVICE_CATEGORY_NAME + "=?",
						new String[]{"All Services"}, null, null, null, null);
				
				if (cursor.moveToFirst()) 
				{
					String lAllCategoryKey = cursor.getString(0);
					Log.i(getClass().getName(), "lAllCategoryKey - "+lAllCategoryKey);
					cursor.close();
					db.close();
					return lAllCategoryKey;
				}
				cursor.close();
				db.close();
				return "";
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				db.close();
				return "";
			} finally {
				db.close();
			}
		}
		
		/**
		 * Exact, case-sensitive name match against any row; errors return false.
		 */
		public boolean isCategoryExistsWithSameName(String name)
		{
			Log.i(getClass().getName(), "======== isCategoryExists() ============");
			SQLiteDatabase db = lDatabase.getReadableDatabase();

			try 
			{
				Cursor cursor = db.query(SERVICE_CATEGORY_TABLE, null, SERVICE_CATEGORY_NAME + "=?",
						new String[]{name}, null, null, null, null);
				
				if (cursor.moveToFirst()) 
				{
					cursor.close();
					db.close();
					return true;
				}
				cursor.close();
				db.close();
				return false;
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				db.close();
				return false;
			} finally {
				db.close();
			}
		}
		
		/**
		 * Deletes only the category row. The service lists of other rows, including "All
		 * Services", are left as they are.
		 */
		public void deleteCategoryByKey(String categoryKey)
		{
			SQLiteDatabase db = lDatabase.getWritableDatabase();
			try
			{
				int lDeleteCategory = db.delete(SERVICE_CATEGORY_TABLE, SERVICE_CATEGORY_KEY+"=?",new String[]{categoryKey});
				
				LogCat.infoLog(getClass().getName(), "lDeleteCategory - "+lDeleteCategory);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				db.close();
			}
		}
}
