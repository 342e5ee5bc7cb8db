/*
 * Opens a banking web page inside a WebView that shares the app's session cookies, so the page
 * loads under the user's current session. onCreateView enables JavaScript and DOM storage and
 * sends the back key through page history. It ties page start and finish to the activity's loading
 * indicator and to a blocking overlay. It then copies cookies into the CookieManager and persists
 * them before loading the page.
 */
package com.mobile.tiaa.cref.fragments.Banking;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

import java.net.CookieStore;

public class BankingWebViewFragment extends Fragment {
    public static final String TITLE = "Web View Test";
    private static final String REGISTERED = "®";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_banking, container, false);
        final WebView webView = (WebView) view.findViewById(R.id.web_view);
        final View blockingView = view.findViewById(R.id.blocking_layout);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient());
        // Returns true only when the WebView used the back key to go back; otherwise false lets
        // the key reach the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The overlay is hidden when the first page finishes and is not shown again on
                // later loads.
                blockingView.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
                // Page callbacks can arrive after the fragment is detached, hence the null check;
                // the cast expects the host to be MainActivity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideLoading();
                }
                injectJavaScript(webView);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showLoading();
                }
            }
            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                // Answers every HTTP authentication challenge with the same fixed user name and
                // password, whatever the host or realm.
                handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of letting it proceed.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Share the app's session cookies with the web view
        CookieStore cookies = TiaaCrefDataHandler.getInstance().getCookieStore();
        // Each cookie in the app's store is written as name=value under a domain with a leading
        // dot, which also covers its subdomains; one more cookie with a fixed selection value is
        // added after them.
        CookieManager mCookieManager = CookieManager.getInstance();
        for (int i = 0; i < cookies.getCookies().size(); i++)
            mCookieManager.setCookie(".portal-site.example", cookies.getCookies().get(i).getName() + "=" + cookies.getCookies().get(i).getValue());
        mCookieManager.setCookie(".portal-site.example", "portal_selection=ATPO08");
        // From Lollipop on, flush writes the cookies to storage; older versions use
        // CookieSyncManager.sync. Both run before loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl("https://origin-shared-st4.test.portal-site.example/private/securetools/bank?bodyOnly");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back when returning to this fragment.
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Sample Bank" + REGISTERED + " - Banking");

    }

    private void injectJavaScript(WebView webView) {
    }
}
