/*
 * Shows the legal disclosures popup as a subclass of the information dialog. It keeps the parent's
 * header handling, close listener, saved state, dismiss callback and analytics, but replaces the
 * body with a WebView of a bundled HTML asset. Three text links above the page scroll it to named
 * sections by running JavaScript in the WebView. This version never assigns mRelativeLayout, so
 * the inherited onStart returns before its sizing step.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

public class LandingDisclosureDialogFragment extends InformationDialogFragment {

    /**
     * Builds a javascript: URL that scrolls the element with the given id to the top of the
     * WebView. It needs JavaScript enabled and the id present in the asset, or the tap shows no
     * change. The id is inserted without escaping, so only plain ids such as the fixed ones below
     * fit.
     */
    private View.OnClickListener getListener(final WebView webView, final String elementId) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:document.getElementById('" + elementId + "').scrollIntoView(true);");
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the title is restored; the parent's onSaveInstanceState still writes its other
        // keys, but this method does not read them.
        if (savedInstanceState != null) {
            mTitleText = savedInstanceState.getString("mTitleText", "");
            mTitle = savedInstanceState.getInt("mTitle");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.information_dialog_fragment_lading_disclosure, null);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.information_header_container);
        relativeLayout.setOnClickListener(getCloseListener());

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.information_close_button);
        closeButton.setOnClickListener(getCloseListener());

        TextView title = (TextView) view.findViewById(R.id.information_header_title);

        if (NullChecker.isNullOrEmpty(mTitleText)) {
            title.setText(getResources().getString(mTitle));
        } else {
            title.setText(mTitleText);
        }

        title.setTypeface(MainActivity.appFont_medium);
        title.setOnClickListener(getCloseListener());

        WebView content = (WebView) view.findViewById(R.id.webView);
        content.getSettings().setJavaScriptEnabled(true);
        content.loadUrl("file:///android_asset/legalDisclosure.html");
        // Links tapped inside the page open through an ACTION_VIEW intent instead of loading in
        // the WebView, because returning true stops the WebView's own navigation. The initial
        // loadUrl and the javascript: scroll calls are made from code and do not pass through this
        // method.
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
        // Each link passes its own element id to getListener, and those ids must match the section
        // headers in the asset.
        TextView legalLink = ((TextView) view.findViewById(R.id.legal_disclosure_link));
        legalLink.setOnClickListener(getListener(content, "legalDisclosuresHeader"));
        legalLink.setTypeface(MainActivity.appFont_Bold);

        TextView privacyNoticeLink = ((TextView) view.findViewById(R.id.privacy_notice_link));
        privacyNoticeLink.setOnClickListener(getListener(content, "privacyNoticeHeader"));
        privacyNoticeLink.setTypeface(MainActivity.appFont_Bold);

        TextView termsAndConditionLink = ((TextView) view.findViewById(R.id.terms_and_conditions_link));
        termsAndConditionLink.setOnClickListener(getListener(content, "termsHeader"));
        termsAndConditionLink.setTypeface(MainActivity.appFont_Bold);

        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        TiaaCrefDataHandler.getInstance().setAlertDialog(alert);
        alert.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
        return alert;
    }
}
