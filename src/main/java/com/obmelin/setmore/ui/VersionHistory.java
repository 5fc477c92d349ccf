/*
 * Shows a list of app versions with their details. onCreate reads two parallel string arrays,
 * turns each index into a map with "version" and "detail" keys, and hands the list to
 * VersionHistoryAdapter with the list item layout. The back button and the back key both close the
 * screen through DialogHelper and then finish the activity.
 */
package com.obmelin.setmore.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.VersionHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;

public class VersionHistory extends BaseActivity {
  @Override 
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(2131558943);

    AppCompatImageView backButton = findViewById(2131362546);
    ListView versionHistoryList_ = findViewById(2131364885);
    TextView title = findViewById(2131363409);
    ArrayList<HashMap<String,String>> arrayList  = new ArrayList<HashMap<String, String>>();
    String[] versions = getResources().getStringArray(2130903044);
    String[] details = getResources().getStringArray(2130903045);

    title.setText(RemoteConfigHolder.remoteConfig.getString("version_history"));

    // Entries are paired by index, so the detail array needs at least as many items as the version
    // array; extra details are not shown.
    for (int i = 0 ; i < versions.length ; i++){
       HashMap<String, String> hashMap = new HashMap<String, String>();
       hashMap.put("version",versions[i]);
       hashMap.put("detail",details[i]);
       arrayList.add(hashMap);

    }
      // The raw List cast passes the map list to the adapter as it is.
      versionHistoryList_.setAdapter(new VersionHistoryAdapter(this, R.layout.version_history_list_item, (List) arrayList));

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override 
      public void onClick(View view) {
        Objects.requireNonNull(VersionHistory.this);
        new DialogHelper().closeScreen(VersionHistory.this);
        // Finishes after closeScreen, the same order onKeyDown uses.
        finish();
      }
    });
  }

  @Override
  public final boolean onKeyDown(int i, KeyEvent keyEvent) {
    // Keys other than back get the default handling. Back closes and finishes the screen and
    // reports the event as handled.
    if (i != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(i, keyEvent);
    }
    new DialogHelper().closeScreen(this);
    finish();
    return true;
  }
}
