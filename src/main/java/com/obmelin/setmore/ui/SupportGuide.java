/*
 * Shows the support guide page from GlobalVariables.SM_SUPPORT_GUIDE_URL in a WebView. A progress
 * dialog is shown when each page starts loading and dismissed when it finishes. The on-screen back
 * button and the hardware back key both go through exitActivity, which returns to
 * SettingsActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ViewUtilities;

public class SupportGuide extends Activity
{
	Dialog mProgressDialog;
	String mProgressMessage = "Loading...";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		ImageButton mBack = (ImageButton) findViewById(R.id.CancelBtn);
		WebView mSupportWebView = (WebView) findViewById(R.id.app_guide);

		// Created before loading starts so WebClient can reuse the same dialog for every page.
		mProgressDialog = new ViewUtilities().displayProgressDialog(mProgressMessage, SupportGuide.this);

		mSupportWebView.setWebViewClient(new WebClient());
		mSupportWebView.getSettings().setJavaScriptEnabled(true);
		mSupportWebView.getSettings().setSavePassword(false);
		mSupportWebView.loadUrl(GlobalVariables.SM_SUPPORT_GUIDE_URL);

		mBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				exitActivity();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			exitActivity();

			// Consuming the key keeps the default back handling from running after exitActivity
			// has already finished this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public void exitActivity()
	{

		Intent i1 = new Intent(SupportGuide.this, SettingsActivity.class);
		startActivity(i1);
		// Applied after starting SettingsActivity and before finish so the transition animates.
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}

	private class WebClient extends WebViewClient
	{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			if (!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Links open inside this view, so each one shows the progress dialog again.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}
		}
	}

}
