/*
 * Base for summary pages built around a card-backed list. onCreateView inflates the summary
 * layout, keeps its relative layout, list container, footer and card, then calls the subclass's
 * populateList to fill them. setUpLegalDisclosure is a helper for subclasses: tapping the
 * disclosure text logs the click through SiteCatalyst and opens an information dialog. The
 * hasSmallFooter flag chooses between giving the text a shadow background and pinning mainLayout
 * to the bottom of its RelativeLayout parent.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;

public abstract class BaseSummaryFragment extends BaseFragment {
    protected LayoutInflater mLayoutInflater;
    protected RelativeLayout mRelativeLayout;
    protected LinearLayout mLinearLayout;
    protected LinearLayout mFooterLayout;
    protected CardView mCardView;
    /**
     * Text subclasses can show for a value that is not available.
     */
    protected static final String NOT_AVAILABLE = "N/A";

    @Override
    public String getPageTitle(){
        return "Summary";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View rootview = mLayoutInflater.inflate(R.layout.account_fragment_summary, container, false);
        mRelativeLayout = (RelativeLayout) rootview.findViewById(R.id.account_summary_layout);
        mLinearLayout = (LinearLayout) rootview.findViewById(R.id.accounts_linear_layout);
        mFooterLayout = (LinearLayout)rootview.findViewById(R.id.footer_layout);
        mCardView = (CardView)rootview.findViewById(R.id.accounts_card_view);

        // Every view field is assigned before this call, so populateList may use any of them.
        populateList(mLayoutInflater);

        return rootview;
    }

    protected abstract void populateList(LayoutInflater mLayoutInflater);

    protected void setUpLegalDisclosure(View rootView, boolean hasSmallFooter, View mainLayout) {
        // rootView must contain legal_disclosure_text; otherwise textview is null and setTypeface
        // throws.
        final TextView textview = (TextView)rootView.findViewById(R.id.legal_disclosure_text);
        textview.setTypeface(MainActivity.appFont_regular);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SiteCatalyst.getInstance().getDataForClick(textview, null, true);
                // The dialog always uses the fixed life insurance title and message resources and
                // is shown under the tag "insurance_annuity_info"; the fragment must still be
                // attached to an activity when the tap happens.
                new InformationDialogFragment().setTitleResource(R.string.life_insurance_information_title)
                        .setMessageResource(R.string.life_insurance_information_message)
                        .show(getActivity().getSupportFragmentManager(), "insurance_annuity_info");
            }
        });
        if(hasSmallFooter) {
            textview.setBackground(getResources().getDrawable(R.drawable.shadow_top_bottom));
        } else {
            // mainLayout must sit inside a RelativeLayout or this cast fails; addRule changes the
            // existing params object in place instead of setting new params.
            RelativeLayout.LayoutParams smallLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }
}
