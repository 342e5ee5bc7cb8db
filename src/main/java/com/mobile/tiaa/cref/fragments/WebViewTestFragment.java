/*
 * Opens a web page in a WebView that shares the app's session cookies, and hides the app toolbar
 * while the screen is visible. onCreateView configures the WebView and keeps it hidden until a
 * page finishes loading, while the activity shows its loading indicator. It copies every cookie
 * from the shared cookie store into the system CookieManager and persists them. Only then does it
 * load the page, so the first request carries them. Back presses walk the WebView history before
 * leaving the screen.
 */
package com.mobile.tiaa.cref.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

import java.net.CookieStore;
import java.net.HttpCookie;

public class WebViewTestFragment extends BaseFragment
{
	public final static String TITLE = "Web View Test";

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.insight_weekly_news_detail_fragment, container, false);
		view.findViewById(R.id.controls_layout).setVisibility(View.GONE);
		final WebView webView = view.findViewById(R.id.news_detail_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Stays hidden until onPageFinished, so a partly rendered first page is not shown.
		webView.setVisibility(View.GONE);
		webView.setWebChromeClient(new WebChromeClient());

		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false when there is no history lets the back press reach the activity.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				stopLoading();
				// Every finished page makes the WebView visible, and it stays visible during later
				// navigations.
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				final MainActivity activity = (MainActivity) getActivity();
				// getActivity returns null once the fragment is detached, and the indicator is
				// skipped then.
				if (activity != null)
				{
					activity.showLoading();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// the load is cancelled on certificate errors
				handler.cancel();
			}
		});

		final CookieStore cookieStore = TiaaCrefDataHandler.getInstance().getCookieStore();

		// copy the session cookies into the WebView
		final CookieManager cookieManager = CookieManager.getInstance();
		for(int i=0; i<cookieStore.getCookies().size();i++)
		{
			// Only the name and value are copied. Each cookie is set for the one fixed domain,
			// whatever its own domain, path or expiry.
			cookieManager.setCookie(".portal.example", cookieStore.getCookies().get(i).getName() + "=" + cookieStore.getCookies().get(i).getValue());
		}
		// This fixed cookie is set after the copied ones.
		cookieManager.setCookie(".portal.example", "portal_selection=ATPO08");

		// On API 21 and later, CookieManager.flush persists the cookies. Older devices need
		// CookieSyncManager.sync instead. Either way this runs before loadUrl.
		if (Build.VERSION.SDK_INT >= 21)	{
			cookieManager.flush();
		}
		else	{
			final CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
			cookieSyncManager.sync();
		}

		webView.loadUrl("https://origin-shared-st4.test.portal.example/private/partenrollment/accountopening/#/accountType/");
		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		((MainActivity) getActivity()).showToolbar();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		((MainActivity) getActivity()).hideToolbar();
	}
}
