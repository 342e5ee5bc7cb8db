/*
 * Receives the reply to a contact-details request and ends the loading state for any reply. On
 * success it stores the returned ContactDetailsContract locally and in the TiaaCrefDataHandler
 * cache, then calls the paint method. On failure it calls the error paint method and keeps
 * nothing.
 */
package com.mobile.tiaa.cref.fragments.Settings;

import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ContactDetailsContract;

public class PersonalInformationFragment extends BaseFragment implements EventCallbackListener
{

	private ContactDetailsContract mContactDetails;

	private void paintContactDetailsErrorUI()
	{

	}

	private void paintContactDetailsUI()
	{

	}

	@Override
	public void onReceiveEventCallback(final HttpsConnectionManager.STATUS status, final String statusMessage, final Object userData, final REQUEST.REQ_ID modelClass)
	{
		stopLoading();
		if(modelClass == REQUEST.REQ_ID.GET_CONTACT_DETAILS)
		{
			if(status != HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				paintContactDetailsErrorUI();
				return;
			}
			// userData is cast only after success is confirmed, since a failed reply returns
			// before reaching it.
			mContactDetails = (ContactDetailsContract)userData;
			TiaaCrefDataHandler.getInstance().setContactDetails(mContactDetails);
			paintContactDetailsUI();
		}
	}
}
