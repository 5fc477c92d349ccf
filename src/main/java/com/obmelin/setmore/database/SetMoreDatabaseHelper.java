package com.obmelin.setmore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmelin.setmore.util.LogCat;

import data.AppointmentRepository;

public class SetMoreDatabaseHelper extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME = "setmore_mobile_database";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs instead of onCreate,
	 * and existing tables keep their schema unless a table's onUpgrade alters them.
	 */
	public static final int DATABASE_VERSION = 4;
	
	public SetMoreDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogCat.verboseLog(getClass().getName(), "Creating setmore Data Tables.....");
		// An exception escaping one table's create skips all tables after it. Because it is caught
		// here, the version is still recorded, so onCreate does not run again.
		try{
			ServiceTable.onCreate(db);
			ResourceTable.onCreate(db);
			ServiceCategoryTable.onCreate(db);
			CurrencyTable.onCreate(db);
			AppointmentTable.onCreate(db);
			NotificationTable.onCreate(db);
			StaffBusinessHourTable.onCreate(db);
			StaffBreakTable.onCreate(db);
			TimeZoneTable.onCreate(db);
			CompanyWorkingHourTable.onCreate(db);
			CustomerPageTable.onCreate(db);
			AppointmentRepository.onCreate(db);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each table handles its own upgrade. This order differs from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogCat.verboseLog(getClass().getName(), "Updating setmore Data Tables.....");
		ServiceTable.onUpgrade(db, oldVersion, newVersion);
		ResourceTable.onUpgrade(db, oldVersion, newVersion);
		AppointmentTable.onUpgrade(db, oldVersion, newVersion);
		ServiceCategoryTable.onUpgrade(db, oldVersion, newVersion);
		NotificationTable.onUpgrade(db, oldVersion, newVersion);
		StaffBusinessHourTable.onUpgrade(db, oldVersion, newVersion);
		StaffBreakTable.onUpgrade(db, oldVersion, newVersion);
		TimeZoneTable.onUpgrade(db, oldVersion, newVersion);
		CurrencyTable.onUpgrade(db, oldVersion, newVersion);
		CompanyWorkingHourTable.onUpgrade(db, oldVersion, newVersion);
		CustomerPageTable.onUpgrade(db, oldVersion, newVersion);
	}
}
