/*
 * Shows the user's primary and secondary email and mailing address on cards that stay hidden until
 * data or an error arrives. Details come from the TiaaCrefDataHandler cache when present;
 * otherwise executeFetchContactDetailsTask is started with this fragment as listener.
 * onReceiveEventCallback then either shows the error card or stores the result in the cache and
 * paints it, so a later onCreateView paints without a fetch. onResume logs a page view with the
 * getBaseTag data and sets an action bar whose menu clicks this fragment receives but never
 * consumes.
 */
package com.mobile.tiaa.cref.fragments.Settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ContactDetailsContract;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.HashMap;

public class PersonalInfoFragment extends BaseFragment implements EventCallbackListener, Toolbar.OnMenuItemClickListener
{
	public static final String TITLE = "Your Personal Information";

	private CardView mErrorCardView;
	private CardView mEmailCardView;
	private CardView mAddressCardView;
	private CardView mPhoneNumberCardView;
	TextView mSecondaryEmailLbl;
	TextView mPrimaryEmailLbl;
	TextView mAddrLine1;
	TextView mAddrLine2;
	TextView mAddrLine3;
	TextView mAddrLineLast;
	TextView mAddrLineCountry;
	TextView mAddressErrorText;

	private ContactDetailsContract mContactDetails;

	/**
	 * Failure path: only the error card is shown, and the email and phone cards stay hidden as
	 * onCreateView left them.
	 */
	private void paintContactDetailsErrorUI()
	{
		mErrorCardView.setVisibility(View.VISIBLE);
		mAddressCardView.setVisibility(View.GONE);

		mAddressErrorText.setText("Error retrieving your Email and Mailing Address.");

	}

	/**
	 * Reads mContactDetails, so it runs only after the view fields are bound and the details are
	 * non-null, from onCreateView or a successful callback.
	 */
	private void paintContactDetailsUI()
	{
		mAddressCardView.setVisibility(View.VISIBLE);
		mEmailCardView.setVisibility(View.VISIBLE);
		mPhoneNumberCardView.setVisibility(View.VISIBLE);
		if(NullChecker.isNullOrEmpty(mContactDetails.getPrimaryEmailId()))
		{
			mErrorCardView.setVisibility(View.VISIBLE);
			mPrimaryEmailLbl.setText("None on record");
		}
		else
		{
			mPrimaryEmailLbl.setText(mContactDetails.getPrimaryEmailId());
		}

		if(NullChecker.isNullOrEmpty(mContactDetails.getSecondaryEmailId()))
		{
			((View)mSecondaryEmailLbl.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			mSecondaryEmailLbl.setText(mContactDetails.getSecondaryEmailId());
		}

		if(NullChecker.isNullOrEmpty(mContactDetails.getMailingCountry()))
		{
			mAddrLine1.setText("None on record");
			mErrorCardView.setVisibility(View.VISIBLE);
			mAddrLine2.setVisibility(View.GONE);
			mAddrLine3.setVisibility(View.GONE);
			mAddrLineLast.setVisibility(View.GONE);
			mAddrLineCountry.setVisibility(View.GONE);
		}
		else
		{
			mAddrLine1.setText(mContactDetails.getMailingAddressLineOne());
			mAddrLine2.setText(mContactDetails.getMailingAddressLineTwo());
			mAddrLine3.setText(mContactDetails.getMailingAddressLineThree());
			mAddrLine2.setVisibility(NullChecker.isNullOrEmpty(mContactDetails.getMailingAddressLineTwo()) ? View.GONE : View.VISIBLE);
			mAddrLine3.setVisibility(NullChecker.isNullOrEmpty(mContactDetails.getMailingAddressLineThree()) ? View.GONE : View.VISIBLE);
			if(!mContactDetails.isInternational())
			{
				// Domestic layout is "city state , zip", e.g. Boston, MA, 02110 gives "Boston MA ,
				// 02110".
				mAddrLineLast.setText(mContactDetails.getMailingCity() + " " + mContactDetails.getMailingState() + " , " + mContactDetails.getMailingZip());
			}
			else
			{
				// The " , " separator is added only when both the zip and the city-plus-state text
				// are non-blank. E.g. city "", state "", zip "12345" gives " 12345"; with the zip
				// also blank the result is " ", which is whitespace and hides the line.
				String addressline4 = mContactDetails.getMailingCity() + " " + mContactDetails.getMailingState() + (NullChecker.isNullOrWhitespace(mContactDetails.getMailingZip()) ?
									  "" : (NullChecker.isNullOrWhitespace(mContactDetails.getMailingCity() + " " + mContactDetails.getMailingState()) ? "" : " , ") + mContactDetails.getMailingZip());
				mAddrLineLast.setVisibility(NullChecker.isNullOrWhitespace(addressline4) ? View.GONE : View.VISIBLE);
				mAddrLineLast.setText(addressline4);
			}
			mAddrLineCountry.setText(mContactDetails.getMailingCountry());
		}
	}

	/**
	 * Builds the analytics context sent with the page-view event; the same page-name string is
	 * used for the page name, the evar page name and the level-3 section.
	 */
	public HashMap<String, Object> getBaseTag()
	{
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_personalInfo));
		contextData.put("tiaacref.channel", "Android");
		contextData.put("tiaacref.evar.sitesection", "Android");
		contextData.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_account_home));
		contextData.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_comm_preferences_personalInfo));
		contextData.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_comm_preferences_personalInfo));
		contextData.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_account_home));
		contextData.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_comm_pref_hier));
		return contextData;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.personal_info_fragment, container, false);
		mErrorCardView = (CardView) view.findViewById(R.id.error_card_layout);
		mEmailCardView = (CardView) view.findViewById(R.id.email_card_view);
		mAddressCardView = (CardView) view.findViewById(R.id.address_card_view);
		mPhoneNumberCardView = (CardView) view.findViewById(R.id.phone_number_card_view);

		// All cards start hidden so nothing is shown until either paint method runs.
		mErrorCardView.setVisibility(View.GONE);
		mEmailCardView.setVisibility(View.GONE);
		mAddressCardView.setVisibility(View.GONE);
		mPhoneNumberCardView.setVisibility(View.GONE);

		mAddressErrorText = (TextView)view.findViewById(R.id.address_error_text);
		mAddressErrorText.setTypeface(MainActivity.appFont_medium);

		mPrimaryEmailLbl = (TextView) view.findViewById(R.id.primary_email_lbl);
		mSecondaryEmailLbl = (TextView) view.findViewById(R.id.secondary_email_lbl);

		mAddrLine1 = (TextView)view.findViewById(R.id.adress_line_1);
		mAddrLine2 = (TextView)view.findViewById(R.id.adress_line_2);
		mAddrLine3 = (TextView)view.findViewById(R.id.adress_line_3);
		mAddrLineLast = (TextView)view.findViewById(R.id.adress_line_last);
		mAddrLineCountry = (TextView)view.findViewById(R.id.adress_line_country);


		mContactDetails = TiaaCrefDataHandler.getInstance().getContactDetails();
		// No cached details: the fetch answers through onReceiveEventCallback; otherwise the
		// cached copy is painted at once.
		if(mContactDetails == null)
		{
			executeFetchContactDetailsTask(this);
		}
		else
		{
			paintContactDetailsUI();
		}

		return view;
	}

	@Override
	public void onReceiveEventCallback(final HttpsConnectionManager.STATUS status, final String statusMessage, final Object userData, final REQUEST.REQ_ID modelClass)
	{
		// Loading ends for any reply, including ones for other request IDs, which are otherwise
		// ignored.
		stopLoading();
		if(modelClass == REQUEST.REQ_ID.GET_CONTACT_DETAILS)
		{
			if(status != HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				paintContactDetailsErrorUI();
				return;
			}
			mContactDetails = (ContactDetailsContract)userData;
			// Caching the result lets later screens and a recreated view skip the network call.
			TiaaCrefDataHandler.getInstance().setContactDetails(mContactDetails);
				paintContactDetailsUI();
		}
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item)
	{
		/* No Implementation required */
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
		// Passes this fragment as the menu click listener for the personal_toolbar menu.
		ActionBarUtil.setNavigationalWithCustomIcons(getActivity(), TITLE, R.menu.personal_toolbar, this);
	}
}
