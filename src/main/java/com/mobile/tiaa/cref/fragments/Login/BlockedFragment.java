/*
 * Shows the high-risk (blocked) login screen. The layout id comes from InnerFragmentName, and
 * onCreateView builds the view through the base class, then styles the message text and adjusts
 * margins.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

public class BlockedFragment extends LoginBaseFragment
{
    TextView highRiskText;

    @Override
    protected int InnerFragmentName()
    {
        return R.layout.login_high_risk_fragment;
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // high_textview must exist in that layout; a null here would fail on the font call.
        highRiskText = (TextView) rootView.findViewById(R.id.high_textview);
        highRiskText.setTypeface(MainActivity.appFont_regular);

        // Links inside the message use the shared underline blue.
        highRiskText.setLinkTextColor(getResources().getColor(R.color.underline_blue));

        adjustMargins(rootView);
        return rootView;
    }

}
