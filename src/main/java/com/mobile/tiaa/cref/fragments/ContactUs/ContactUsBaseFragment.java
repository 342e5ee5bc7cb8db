/*
 * Static GPS-prompt flags shared by every contact-us page subclass and instance.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import com.mobile.tiaa.cref.application.BaseFragment;

public class ContactUsBaseFragment extends BaseFragment
{
	protected static boolean promptToEnableGPS = false;
	protected static boolean userHasMadeTheirDecision = false;
}
