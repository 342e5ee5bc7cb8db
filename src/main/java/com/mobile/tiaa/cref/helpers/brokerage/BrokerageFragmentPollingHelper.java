/*
 * Keeps a BrokerageSummary fresh by repeating a GET_BROKERAGE request every 5 seconds while
 * polling is on. startPolling wraps an event in a PollingNetworkTaskRunner. That event carries the
 * current summary and the fragment's activity, and it names this helper as its listener.
 * stopPolling stops the runner and drops it. Each successful reply replaces the held summary,
 * stores it in the TiaaCrefDataHandler singleton and asks the UpdateUiInterface, if one was given,
 * to refresh.
 */
package com.mobile.tiaa.cref.helpers.brokerage;

import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.io.PollingNetworkTaskRunner;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.utils.Logger;

public class BrokerageFragmentPollingHelper implements EventCallbackListener {

	private static final String TAG = "BrokerageFragmentPollingHelper";

	private static final int POLLING_TIME = 5000;

	private PollingNetworkTaskRunner mPollingNetworkTaskRunner;

	private BrokerageSummary mBrokerageSummary;

	private final BrokerageFragment mFragment;

	private final UpdateUiInterface mInteface;

	public  BrokerageFragmentPollingHelper(BrokerageFragment fragment, BrokerageSummary brokerage,
										   UpdateUiInterface obj) {
		this.mBrokerageSummary = brokerage;
		this.mFragment = fragment;
		this.mInteface = obj;
	}

	/**
	 * The event is built only when a new runner is created, so it carries the summary held at that
	 * moment.
	 */
	private TiaaCrefEvent getPollingBrokerageEvent() {
		TiaaCrefEvent event = new TiaaCrefEvent(mBrokerageSummary);
		event.setRequestID(REQUEST.REQ_ID.GET_BROKERAGE);
		event.setContext(mFragment.getActivity());
		event.setListener(this);
		return event;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object data, REQUEST.REQ_ID requestType) {

		// Replies for other request IDs, failed statuses and payloads that are not a
		// BrokerageSummary are ignored, leaving the held summary and the UI unchanged.
		if (requestType == REQUEST.REQ_ID.GET_BROKERAGE) {
			Logger.e(TAG, "GET_BROKERAGE success call");
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
				if (data instanceof BrokerageSummary) {
					mBrokerageSummary = (BrokerageSummary) data;
					TiaaCrefDataHandler.getInstance().setBrokerage(
							mBrokerageSummary);

					if (mInteface != null) {
						mInteface.updateUi();
					}
				}
			}
		}
	}

	public void startPolling() {
		// A runner's timer runs once: each start after a stop builds a new runner and event.
		if (mPollingNetworkTaskRunner == null) {
			mPollingNetworkTaskRunner = new PollingNetworkTaskRunner(
					getPollingBrokerageEvent());
		}
		mPollingNetworkTaskRunner.startPolling(POLLING_TIME);
	}

	public void stopPolling() {
		if (mPollingNetworkTaskRunner != null) {
			mPollingNetworkTaskRunner.stopPolling();
			// Clearing the field makes the next startPolling build a new runner.
			mPollingNetworkTaskRunner = null;
		}
	}
}
