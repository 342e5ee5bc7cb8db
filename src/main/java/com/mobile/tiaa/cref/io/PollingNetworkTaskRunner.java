/*
 * Repeats an event on a timer: each Timer tick posts to a Handler bound to the creating thread's
 * Looper, where a new TiaaCrefRunner runs executeInParallel on the stored event.
 */
package com.mobile.tiaa.cref.io;

import android.os.Handler;

import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;

import java.util.Timer;
import java.util.TimerTask;

public class PollingNetworkTaskRunner extends TimerTask
{

	final Handler mHandler = new Handler();

	Timer mTimer = new Timer();

	private final TiaaCrefEvent mEvent;

	public PollingNetworkTaskRunner(TiaaCrefEvent event)
	{
		mEvent = event;
	}

	@Override
	public void run()
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{

				// Execute Polling Event
				TiaaCrefRunner bls = new TiaaCrefRunner();
				bls.executeInParallel(mEvent);

			}
		});
	}

	

	public void startPolling(int pollingTime)
	{
		// No initial delay, then every pollingTime milliseconds; a TimerTask can be scheduled only
		// once.
		mTimer.schedule(this, 0, pollingTime);
	}

	public void stopPolling()
	{
		mTimer.cancel();
	}

}
