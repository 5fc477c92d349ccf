/*
 * Edits a note string received in the "notes" extra and returns it to the caller. Save returns the
 * trimmed text under "notes" with RESULT_OK, while the cancel button and the back key return
 * RESULT_CANCELED with no text. The Save button's tag, "true" or "false", is its enabled flag:
 * setSelectorButtonStates sets it, the text watcher toggles it as the text changes, and the click
 * handler acts only when it reads "true".
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

public class NotesActivity extends Activity {

	final String TAG = NotesActivity.class.getSimpleName();
	Button mSaveNotes;
	ImageButton mCancelNotes;
	EditText mNotesET;
	TextView mPageTitle;
	String mOlderNotes;
	/**
	 * Used both as the InputFilter cap and as the threshold for the over-limit toast.
	 */
	int mNotesTextLimit = 400;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mSaveNotes = (Button) findViewById(R.id.Feedback_SaveBtn);
		mCancelNotes = (ImageButton) findViewById(R.id.Feedback_CancelBtn);
		mNotesET = (EditText) findViewById(R.id.FeedbackText);
		mPageTitle = (TextView) findViewById(R.id.pageheader);
		
		mOlderNotes = getIntent().getStringExtra("notes");
		// Save starts disabled, so nothing can be returned until the text differs from the
		// incoming note.
		setSelectorButtonStates(false);
		
		mNotesET.setHint("Add your notes here...");
		mNotesET.setFilters(new InputFilter[] { new InputFilter.LengthFilter( mNotesTextLimit) });
		mPageTitle.setText("Notes");
		mSaveNotes.setText("Save");
		
		// These placeholder strings are not loaded into the field, so it stays empty and the hint
		// shows. Any other value, including null, is passed to setText.
		if("Add appointment notes.".equalsIgnoreCase(getIntent().getStringExtra("notes"))
				|| "Add slot blocker notes.".equalsIgnoreCase(getIntent().getStringExtra("notes"))
				|| "Add Description".equalsIgnoreCase(getIntent().getStringExtra("notes")))
		{
		}
		else{
			mNotesET.setText(getIntent().getStringExtra("notes"));
		}
		mNotesET.setSelection(mNotesET.getText().length());  //setting cursor position to the end
		mSaveNotes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// A disabled Save button still receives clicks. This tag check makes such clicks
				// do nothing.
				if(mSaveNotes.getTag().toString().trim().equals("true"))
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					// Hides the keyboard before finishing, using the cancel button's window token,
					// since both buttons share one window.
					imm.hideSoftInputFromWindow(mCancelNotes.getWindowToken(),0);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("notes",mNotesET.getText().toString().trim());
					setResult(RESULT_OK, returnIntent);
					NotesActivity.this.finish();
					// Called after finish() so the closing screen leaves with the slide_in_top
					// animation.
					overridePendingTransition(0, R.anim.slide_in_top);
				}
			}
		});
		mCancelNotes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(mCancelNotes.getWindowToken(),0);
				Intent returnIntent = new Intent();
				setResult(RESULT_CANCELED, returnIntent);
				NotesActivity.this.finish();
				overridePendingTransition(0, R.anim.slide_in_top); 
			}
		});
		
		mNotesET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				// Because && binds tighter than ||, this reads as "text not blank, or text blank
				// and the incoming note is not 'Add appointment notes.'". Blank text therefore
				// stays disabled only for that placeholder.
				if(!((mNotesET.getText().toString().trim().equals(""))) || ((mNotesET.getText().toString().trim().equals("")))&& !(getIntent().getStringExtra("notes").toString().trim().equals("Add appointment notes.")))
				{
					// Compares the trimmed text with the untrimmed original. Example: with "Call
					// back" passed in, typing and then deleting back to "Call back" turns Save off
					// again.
					if(mNotesET.getText().toString().trim().equals(mOlderNotes))
					{
						setSelectorButtonStates(false);
					}
					else
					{
						setSelectorButtonStates(true);
					}
				}
				else
				{
					setSelectorButtonStates(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				// The LengthFilter stops input at 400 characters, and this check fires once the
				// length reaches 400 (more than 399), showing the over-limit toast.
				if(s.toString().length()> mNotesTextLimit-1) {
					LogCat.infoLog(getLocalClassName(), "text size - "+s.toString().length());
					new ViewUtilities().displayToast("Exceeds text limit..", "others", getApplicationContext());
				}
			}
		});	
	}

	/**
	 * Keeps the background, the "true"/"false" tag and the text colour in step, since the Save
	 * click handler reads only the tag.
	 */
	private void setSelectorButtonStates(boolean enable)
    {
    	if(enable)
    	{
    		mSaveNotes.setBackgroundResource(R.drawable.green_btn_selector);
        	mSaveNotes.setTag("true");
        	mSaveNotes.setTextColor(getResources().getColor(R.color.white));
    	}
    	else
    	{
    		mSaveNotes.setBackgroundResource(R.drawable.gray_btn);
        	mSaveNotes.setTag("false");
        	mSaveNotes.setTextColor(getResources().getColor(R.color.disableTextColor));
    	}
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
        // Back behaves like the cancel button, returning true so the default finish does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        { 
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(mCancelNotes.getWindowToken(),0);
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            NotesActivity.this.finish();
            overridePendingTransition(0, R.anim.slide_in_top); 
            return true; 
        } 
        return super.onKeyDown(keyCode, event);
    }
}
