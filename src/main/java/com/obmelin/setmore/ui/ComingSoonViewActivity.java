/*
 * Shows a static placeholder screen. Its back button and the hardware Back key behave alike: start
 * SettingsActivity, play the right-exit transition and finish this activity. onKeyDown handles
 * only the Back key and passes every other key to the default handling.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.ViewUtilities;

public class ComingSoonViewActivity extends Activity 
{
	
	ImageButton mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coming_soon);
		
		mBack = (ImageButton)findViewById(R.id.Coming_Soon_CancelBtn);
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent comingSoon = new Intent(ComingSoonViewActivity.this, SettingsActivity.class);
				
				ComingSoonViewActivity.this.startActivity(comingSoon);
				// The exit transition is applied after startActivity and before finish.
				new ViewUtilities().exitActivityToRight(ComingSoonViewActivity.this);
				finish();
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lHandled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent comingSoon = new Intent(this, SettingsActivity.class);
			startActivity(comingSoon);
			new ViewUtilities().exitActivityToRight(this);
			finish();
            lHandled = true;
        } else {
            lHandled = super.onKeyDown(keyCode, event);
        }

        return lHandled;
		
		
	}
}
