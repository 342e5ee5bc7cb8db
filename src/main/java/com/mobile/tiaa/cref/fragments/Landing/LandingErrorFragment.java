/*
 * Shown when the products data fails to load. It flags the error on MainActivity, styles the texts
 * and offers two buttons. Try again re-runs the products request with this fragment as its
 * listener. Once GET_PDUCTS succeeds, onReceiveEventCallback clears the flag, stores the products
 * and moves to the products screen. Log out hands control to MainActivity.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseActivity;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

public class LandingErrorFragment extends BaseFragment implements EventCallbackListener
{
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The activity is marked as being in the error state as soon as the view is built, and
		// onReceiveEventCallback clears the mark on success.
		View rootView = inflater.inflate(R.layout.fragment_pducts_error, container, false);
		
		((MainActivity)getActivity()).setErrorLoadingIRest(true);
		((BaseActivity)getActivity()).notifyLoggedIN();
		TextView headerTV = (TextView) rootView.findViewById(R.id.pducts_error_header);
		headerTV.setTypeface(MainActivity.appFont_Bold);
		
		TextView bodyTV = (TextView) rootView.findViewById(R.id.pducts_error_body);
		bodyTV.setTypeface(MainActivity.appFont_medium);
		
		final Button tryAgainButton = (Button) rootView.findViewById(R.id.pducts_error_try_again_button);
		tryAgainButton.setTypeface(MainActivity.appFont_Bold);
		tryAgainButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The click is tracked before the request starts.
				SiteCatalyst.getInstance().getDataForClick(tryAgainButton, null, true);
				// Passing this fragment as the listener routes the result to
				// onReceiveEventCallback below.
				executePDuctsTask(LandingErrorFragment.this);
			}
		});
		
		final Button logOutButton = (Button) rootView.findViewById(R.id.pducts_error_log_out);
		logOutButton.setTypeface(MainActivity.appFont_Bold);
		logOutButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Tracking runs before the activity's logoutOFF, the same order as the try-again
				// button.
				SiteCatalyst.getInstance().getDataForClick(logOutButton, null, true);
				((MainActivity)getActivity()).logoutOFF();
			}
		});


		
		return rootView;
	}
	


	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String pHeader, Object object, REQUEST.REQ_ID eventType)
	{
		// Loading stops for every response, but only a successful GET_PDUCTS changes screens. Any
		// other result leaves this page up for another try.
		stopLoading();
		if(eventType == REQUEST.REQ_ID.GET_PDUCTS && status == HttpsConnectionManager.STATUS.DID_SUCCEED)
		{
			((MainActivity)getActivity()).setErrorLoadingIRest(false);
			// The response object is cast to Products and stored in the shared data handler before
			// the screen changes.
			TiaaCrefDataHandler.getInstance().setProducts((Products)object);
			((MainActivity)getActivity()).startPductsFragment();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		ActionBarUtil.setHomeActionBar(this.getActivity());
	}
	
	
}
