/*
 * Shows terms and conditions in a dialog that holds a WebView. On creation it looks up cached HTML
 * under a content id in the shared data handler; if nothing is cached, it asks the main activity
 * to fetch it and registers this dialog as the callback. onCreateView loads any cached HTML at
 * once. onReceiveEventCallback either loads the fetched HTML and caches it, or falls back to a
 * bundled asset page. Each of the two load paths then hides the spinner.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.FatwireResponse;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class CommunicationsTermsConditionsFullDialog extends DialogFragment
		implements
			EventCallbackListener
{

	/**
	 * Spinner that stays visible until a page is handed to the WebView.
	 */
	private CircularProgressBar mProgressBar;

	private WebView mWebView;

	RelativeLayout mBaseLayout;
	/**
	 * HTML taken from the cache in onCreate; when it is null, the page arrives later through the
	 * fetch callback instead.
	 */
	private String mContent;

	private void hideProgressBar()
	{
		if (mProgressBar != null)
		{

			// fade out the progress bar after a short delay
			mProgressBar.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					mProgressBar.startAnimation(AnimationUtils.loadAnimation(mProgressBar.getContext(), R.anim.abc_fade_out));

					mProgressBar.setVisibility(View.GONE);
				}
			}, 400);
		}
	}

	private void loadHtml(String html)
	{
		// Both load helpers do nothing until onCreateView has set the WebView, so a callback that
		// arrives before the view exists loads no page.
		if (mWebView != null)
		{
			// A null base URL with an explicit MIME type and UTF-8 encoding renders the string
			// itself as the page.
			mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			hideProgressBar();
		}
	}

	private void loadHtmlError()
	{
		if (mWebView != null)
		{
			// Local asset page shown when the fetch fails or returns no HTML.
			mWebView.loadUrl("file:///android_asset/file_upload_terms_and_conditions.html");
			hideProgressBar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The same content id is used both for this cache lookup and for the fetch below.
		mContent = TiaaCrefDataHandler.getInstance().getFatwireContent("1331989133081");
		if (NullChecker.isNullOrEmpty(mContent))
		{

			// The fetch runs only while the dialog is attached to an activity, which is cast to
			// MainActivity; the result comes back through onReceiveEventCallback.
			if (getActivity() != null)
				((MainActivity) getActivity()).executeFatwireFetch(new FatwireResponse("IWC", "1331989133081"), this);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.communication_terms_conditions_full_layout, container, false);
		mBaseLayout = (RelativeLayout) view.findViewById(R.id.dialog_base_layout);
		TextView termsHeader = (TextView) view.findViewById(R.id.terms_page_header);
		termsHeader.setTypeface(MainActivity.appFont_Bold);

		// requestFeature must run before the window's content is set, which is why the title bar
		// is removed here during view creation.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());

		view.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();

			}
		});

		mProgressBar = (CircularProgressBar) view.findViewById(R.id.loading_circle);
		mWebView = (WebView) view.findViewById(R.id.upload_web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient()
		{
			// open links in an external viewer
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link the page tries to follow goes to an ACTION_VIEW intent, and returning
				// true stops the WebView from navigating, so the terms page stays shown.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(myIntent);
				return true;
			}
		});

		// LOAD_NO_CACHE makes the WebView skip its HTTP cache for any network requests the page
		// makes.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With no cached content the spinner stays until the callback loads something.
		if (mContent != null)
		{
			loadHtml(mContent);
		}
		return view;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String response, Object rawResponse, REQUEST.REQ_ID requestId)
	{
		// Callbacks for other request ids are ignored.
		if (requestId == REQUEST.REQ_ID.GET_FATWIRE_CONTENT)
		{
			// Any of these sends the dialog to the fallback page: a non-success status, a missing
			// response, a response of the wrong type, or empty HTML.
			if (status != HttpsConnectionManager.STATUS.DID_SUCCEED || rawResponse == null || !(rawResponse instanceof FatwireResponse) || NullChecker.isNullOrEmpty(((FatwireResponse) rawResponse).getHTML()))
			{
				// fall back to the bundled terms page
				loadHtmlError();
			}
			else
			{
				// cache locally for future use
				TiaaCrefDataHandler.getInstance().addFatwireContent(((FatwireResponse) rawResponse).getCID(), (((FatwireResponse) rawResponse).getHTML()));
				// The HTML is stored under the id the response carries; when that id matches the
				// one looked up in onCreate, later dialogs find it and skip the fetch.
				loadHtml(((FatwireResponse) rawResponse).getHTML());

			}
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();

		// Returns early when there is no dialog or the view was never created.
		if (dialog == null || mBaseLayout == null)
			return;

		// The width is 90 percent of the display width; for a 1080-pixel display that is 0.9 ×
		// 1080 = 972 pixels, with the int cast truncating any fraction.
		int dialogWidth = (int) ((((double) 90 / 100)) * dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
		ViewGroup.LayoutParams layoutParams = mBaseLayout.getLayoutParams();
		layoutParams.width = dialogWidth;

		mBaseLayout.setLayoutParams(layoutParams);
		Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoback), getActivity());
		// A tap outside the dialog cancels it.
		getDialog().setCanceledOnTouchOutside(true);

	}

}
