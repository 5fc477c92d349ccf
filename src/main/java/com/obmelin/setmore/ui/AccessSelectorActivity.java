/*
 * The screen is a plain ListView of every locally stored resource of type "Resources". It is built
 * from two lists filled in the same loop, so a row's position indexes both its shown name and its
 * key. No layout file is used; the list is the whole content view.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obmelin.setmore.database.ResourceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.BaseActivity;

/**
 * The cash register's access screen: lists the staff, and a pick opens that staff member's access
 * settings (StaffAccessActivity), where their access level is set.
 */
public class AccessSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // String.valueOf turns a missing name or key into the text "null" instead of throwing.
        for (HashMap<String, Object> row : new ResourceTable(this).getAllResourceByType("Resources")) {
            names.add(String.valueOf(row.get("resourceName")));
            keys.add(String.valueOf(row.get("resourceKey")));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes keys directly, because keys was filled in the same order as names,
        // which backs the adapter.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, StaffAccessActivity.class).putExtra("key", keys.get(position))));
        setContentView(list);
    }
}
