/*
 * Lists the calendars passed in the "calendarList" extra, a list of maps with "calendarName" and
 * "calendarId" keys. A tapped row returns that name and id to the caller with RESULT_OK. The
 * caller's "syncKey" and "syncType" extras are passed back with them. Errors while building the
 * result, such as a missing list, are swallowed, and the screen stays open.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.CalendarListAdapter;
import base.BaseActivity;
import dialogs.DialogHelper;

public class SyncingCalendar extends BaseActivity {

	SyncingCalendar calendarActivity;
	ArrayList<HashMap<String,String>>calendarList;
	AppCompatImageView backButton;
	ListView calendarListView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setmore_google_syncing_calender);
		backButton=(AppCompatImageView)findViewById(R.id.back_button);
		TextView headerTitle=(TextView)findViewById(R.id.header_title);
		calendarListView=(ListView)findViewById(R.id.calender_list_view);
		calendarActivity = this;
		// Null when the caller did not pass the extra. The item click then throws, and its empty
		// catch swallows it.
		calendarList=(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("calendarList");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back closes the picker without setting a result.
				new DialogHelper().closeDialog(SyncingCalendar.this);
			}
		});
		calendarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try{
					Intent intent=new Intent();
					intent.putExtra("calendarName",calendarList.get(i).get("calendarName"));
					intent.putExtra("calendarId",calendarList.get(i).get("calendarId"));
					// The caller's sync key and type are echoed back unchanged, so the result says
					// which sync the choice belongs to.
					intent.putExtra("syncKey",getIntent().getStringExtra("syncKey"));
					intent.putExtra("syncType",getIntent().getStringExtra("syncType"));
					setResult(RESULT_OK,intent);
					SyncingCalendar.this.overridePendingTransition(R.anim.activity_back_in_anim, R.anim.activity_in_anim);
					finish();
				}catch(Exception e){

				}
			}
		});
		CalendarListAdapter calendarListAdapter=new CalendarListAdapter(calendarActivity,calendarList);
		calendarListView.setAdapter(calendarListAdapter);
	}
}
