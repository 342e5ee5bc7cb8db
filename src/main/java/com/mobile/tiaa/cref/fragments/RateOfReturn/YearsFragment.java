/*
 * Shows one year's rate-of-return card in a pager-style list, with that year's balances and an
 * expandable panel of up to four quarterly rows. The year index comes in through the fragment
 * arguments from getInstance and is read once in onCreate. onCreateView pulls the annual and
 * quarterly arrays from the shared TiaaCrefDataHandler singleton and fills the yearly block. It
 * keeps the quarterly array in a field so getQuarterly and setChangeBeginningAndEnd can read it,
 * then sends each quarter of the matching year to its row. The show and hide buttons swap which of
 * them is visible and toggle the quarterly panel.
 */
package com.mobile.tiaa.cref.fragments.RateOfReturn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.model.QuarterPRRDetail;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

public class YearsFragment extends Fragment
{
	private static final String ARG_POSITION = "arg_position";
	/**
	 * Stays -1 until onCreate copies the argument in, so a negative value means the index has not
	 * been read yet.
	 */
	private int position = -1;
	private static final String SHOW_DATA = "Show Quarterly Data";
	private static final String HIDE_DATA = "Hide Quarterly Data";
	private static final String NOT_AVAILABLE = "N/A";
	private Button showbutton;
	private Button hidebutton;
	private View rootView;
	/**
	 * Holds the quarterly records for every year, set in onCreateView before any helper that reads
	 * it runs.
	 */
	private QuarterPRRDetail[] mquaterly;
	/**
	 * Set only when the show button is clicked; the hide handler looks the panel up again instead
	 * of using this field.
	 */
	private LinearLayout layout;
	public static YearsFragment getInstance(int position)
	{
		// The index goes into the arguments Bundle, not a field, so the framework can restore it
		// when it recreates the fragment.
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		YearsFragment f = new YearsFragment();
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The guard reads the argument only on the first onCreate for this instance; a later call
		// keeps the index it already has.
		if (position < 0)
		{
			position = getArguments().getInt(ARG_POSITION);
		}
	}
	/**
	 * Fills one quarterly row from mquaterly[counter] using the five view ids given, but only when
	 * that record's quarter name equals q (case ignored). If the name does not match, the row's
	 * views are left as the layout defines them.
	 */
	private void getQuarterly(int Prr, int PrrError, int changebal, int starting, int ending, int counter, String q)
	{
		TextView rate_of_return = (TextView) rootView.findViewById(Prr);
		TextView rate_of_return_error = (TextView) rootView.findViewById(PrrError);
		TextView change_balance = (TextView) rootView.findViewById(changebal);
		TextView begining_balance = (TextView) rootView.findViewById(starting);
		TextView end_balance = (TextView) rootView.findViewById(ending);

		if (mquaterly != null)
		{
			if (mquaterly[counter].getQuarterNumber().equalsIgnoreCase(q))
			{
				// The suppression code decides whether the rate may be shown; when it may not, the
				// cell reads N/A and the error view is still hidden.
				if (Utils.canShowPrr(mquaterly[counter].getSupressionCode()))
				{
					rate_of_return.setText(Utils.rorPercentWithDecimalAndSign((mquaterly[counter].getPersonalRateOfReturn())));
					// The text color is picked from the rate's value through a color resource id,
					// so the color follows the number.
					rate_of_return.setTextColor(getActivity().getResources().getColor(Utils.getColorForValue(mquaterly[counter].getPersonalRateOfReturn())));
				}
				else
				{
					rate_of_return.setText(NOT_AVAILABLE);
				}
				rate_of_return_error.setVisibility(View.GONE);
				setChangeBeginningAndEnd(change_balance, begining_balance, end_balance, counter);
			}
		}
		else
		{
			// With no quarterly data at all, the error view takes the row's place and the rate
			// text is cleared.
			rate_of_return_error.setVisibility(View.VISIBLE);
			rate_of_return.setText("");
		}

	}
	/**
	 * Sets bold type on the five value views and medium type on the four labels and the section
	 * heading. Each id must resolve in rootView, because a missing view would fail on the
	 * setTypeface call.
	 */
	private void populateTypeFaces(int Frame, int Prr, int PrrError, int changebal, int starting, int ending, int PrrLabel, int changeBallable, int Blab, int Elab)
	{
		TextView rate_of_return = (TextView) rootView.findViewById(Prr);
		TextView rate_of_return_error = (TextView) rootView.findViewById(PrrError);
		TextView change_balance = (TextView) rootView.findViewById(changebal);
		TextView begining_balance = (TextView) rootView.findViewById(starting);
		TextView end_balance = (TextView) rootView.findViewById(ending);
		TextView rate_of_return_lbl = (TextView) rootView.findViewById(PrrLabel);
		TextView change_balance_lbl = (TextView) rootView.findViewById(changeBallable);
		TextView begining_balance_lbl = (TextView) rootView.findViewById(Blab);
		TextView end_balance_lbl = (TextView) rootView.findViewById(Elab);
		TextView q1details = (TextView) rootView.findViewById(Frame);

		rate_of_return.setTypeface(MainActivity.appFont_Bold);
		rate_of_return_error.setTypeface(MainActivity.appFont_Bold);
		change_balance.setTypeface(MainActivity.appFont_Bold);
		begining_balance.setTypeface(MainActivity.appFont_Bold);
		end_balance.setTypeface(MainActivity.appFont_Bold);
		rate_of_return_lbl.setTypeface(MainActivity.appFont_medium);
		q1details.setTypeface(MainActivity.appFont_medium);
		change_balance_lbl.setTypeface(MainActivity.appFont_medium);
		begining_balance_lbl.setTypeface(MainActivity.appFont_medium);
		end_balance_lbl.setTypeface(MainActivity.appFont_medium);

	}


	private void setChangeBeginningAndEnd(TextView change_balance, TextView begining_balance, TextView end_balance, int i)
	{
		// The length check lets i reach the last index only: with 4 records, i = 3 passes (4 >= 4)
		// and i = 4 falls through to N/A on all three cells.
		if ((mquaterly != null) && (mquaterly.length >= (i + 1)) && (mquaterly[i] != null))
		{
			setChangeBeginningAndEndViewOnly(mquaterly[i].getChangeInBalance(), change_balance, mquaterly[i].getStartingBalance(), begining_balance, mquaterly[i].getEndingBalance(), end_balance);
		}
		else
		{
			change_balance.setText(NOT_AVAILABLE);
			begining_balance.setText(NOT_AVAILABLE);
			end_balance.setText(NOT_AVAILABLE);
		}
	}
	private void setChangeBeginningAndEndViewOnly(String change, TextView change_balance, String starting, TextView begining_balance, String ending, TextView end_balance)
	{
		// Only the change cell gets a color: green or red style from its value when present, gray
		// when it shows N/A.
		if (!NullChecker.isNullOrEmpty(change))
		{
			change_balance.setText(Utils.priceWithDecimalAndNegativeSign(change));
			change_balance.setTextColor(getActivity().getResources().getColor(Utils.getColorForValue(change)));
		}
		else
		{
			change_balance.setText(NOT_AVAILABLE);
			change_balance.setTextColor(getActivity().getResources().getColor(R.color.prr_gray_background));
		}
		if (!NullChecker.isNullOrEmpty(starting))
		{
			begining_balance.setText(Utils.priceWithDecimalAndNegativeSign(starting));
		}
		else
		{
			begining_balance.setText(NOT_AVAILABLE);
		}
		// Unlike the two checks above, this one tests the formatted ending value, not the raw
		// string, before using it.
		if (!NullChecker.isNullOrEmpty(Utils.priceWithDecimalAndNegativeSign(ending)))
		{
			end_balance.setText(Utils.priceWithDecimalAndNegativeSign(ending));
		}
		else
		{
			end_balance.setText(NOT_AVAILABLE);
		}
	}
	private void setChangeBeginningAndEndYearly(TextView change_balance, TextView begining_balance, TextView end_balance, int p, AnnualSummary[] mAnnualSummary)
	{

		// Same bounds rule as the quarterly version, applied to the annual array with index p.
		if ((mAnnualSummary != null) && (mAnnualSummary.length >= (p + 1)) && (mAnnualSummary[p] != null))
		{
			setChangeBeginningAndEndViewOnly(mAnnualSummary[p].getChangeInBalance(), change_balance, mAnnualSummary[p].getBeginningBalance(), begining_balance, mAnnualSummary[p].getEndingBalance(), end_balance);
		}
		else
		{
			change_balance.setText(NOT_AVAILABLE);
			begining_balance.setText(NOT_AVAILABLE);
			end_balance.setText(NOT_AVAILABLE);
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Both arrays come from the shared data handler each time the view is built, so a rebuilt
		// card shows whatever data the handler holds now.
		mquaterly = TiaaCrefDataHandler.getInstance().getQuarterly();
		AnnualSummary[] mAnnualSummary = TiaaCrefDataHandler.getInstance().getAnnualSummary();
		rootView = inflater.inflate(R.layout.prr_summary_cell_card, container, false);


		TextView rate_of_return_year = (TextView) rootView.findViewById(R.id.rate_of_return);
		TextView rate_of_return_year_error = (TextView) rootView.findViewById(R.id.rate_of_return_error);


		// The year index must be below the array length: position 2 needs at least 3 summaries, or
		// the card shows the error view with an empty rate.
		if ((mAnnualSummary != null) && (mAnnualSummary.length > position))
		{

			if (Utils.canShowPrr(mAnnualSummary[position].getSuppressionCode()))
			{
				rate_of_return_year.setText(Utils.rorPercentWithDecimalAndSign(mAnnualSummary[position].getRateOfReturn()));
				rate_of_return_year.setTextColor(getActivity().getResources().getColor(Utils.getColorForValue(mAnnualSummary[position].getRateOfReturn())));
			}
			else
			{
				rate_of_return_year.setText(NOT_AVAILABLE);
			}
			rate_of_return_year_error.setVisibility(View.GONE);

		}
		else
		{

			rate_of_return_year.setText("");
			rate_of_return_year_error.setVisibility(View.VISIBLE);
		}
		((TextView) rootView.findViewById(R.id.year_textView)).setTypeface(MainActivity.appFont_regular);

		TextView change_balance = (TextView) rootView.findViewById(R.id.change_balance);
		TextView begining_balance = (TextView) rootView.findViewById(R.id.begining_balance);
		TextView end_balance = (TextView) rootView.findViewById(R.id.end_balance);

		// The yearly block uses the unsuffixed ids and also passes q1details as its heading view,
		// so the first quarter's heading gets its font here too.
		populateTypeFaces(R.id.q1details, R.id.rate_of_return, R.id.rate_of_return_error, R.id.change_balance, R.id.begining_balance, R.id.end_balance, R.id.rate_of_return_lbl, R.id.change_balance_lbl,
		                  R.id.begining_balance_lbl, R.id.end_balance_lbl);

		// Change, beginning and ending balances for the year come from the same annual entry as
		// the rate above.
		setChangeBeginningAndEndYearly(change_balance, begining_balance, end_balance, position, mAnnualSummary);



		showbutton = (Button) rootView.findViewById(R.id.showQuaterly);
		hidebutton = (Button) rootView.findViewById(R.id.hideQuaterly);


		// Both buttons get the same light-blue text on a white background; which of the two shows
		// at first depends on the layout.
		showbutton.setText(SHOW_DATA);
		showbutton.setTextColor(getResources().getColor(R.color.blue_light));
		showbutton.setBackground(getResources().getDrawable(android.R.color.white));
		hidebutton.setTextColor(getResources().getColor(R.color.blue_light));
		hidebutton.setBackground(getResources().getDrawable(android.R.color.white));

		showbutton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Showing the panel hides the show button and reveals the hide button, so only one
				// of the pair is visible at a time.
				layout = (LinearLayout) rootView.findViewById(R.id.show);
				layout.setVisibility(View.VISIBLE);
                showbutton.setVisibility(View.GONE);
                hidebutton.setVisibility(View.VISIBLE);
				// Only the show action is reported to SiteCatalyst; hiding sends nothing.
				trackClick(getActivity().getResources().getString(R.string.sitecatalyst_show_quarterly_data));
			}
		});


		hidebutton.setText(HIDE_DATA);
		hidebutton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				((LinearLayout) rootView.findViewById(R.id.show)).setVisibility(View.GONE);
                showbutton.setVisibility(View.VISIBLE);
                hidebutton.setVisibility(View.GONE);
			}
		});

		// The four quarterly rows use id suffixes q, 1q, 2q and 3q for the first through fourth
		// quarter, each with its own heading view.
		populateTypeFaces(R.id.q1details, R.id.rate_of_returnq, R.id.rate_of_return_errorq, R.id.change_balanceq, R.id.begining_balanceq, R.id.end_balanceq, R.id.rate_of_return_lblq, R.id.change_balance_lblq,
		                  R.id.begining_balance_lblq, R.id.end_balance_lblq);

		populateTypeFaces(R.id.q2details, R.id.rate_of_return1q, R.id.rate_of_return_error1q, R.id.change_balance1q, R.id.begining_balance1q, R.id.end_balance1q, R.id.rate_of_return_lbl1q, R.id.change_balance_lbl1q,
		                  R.id.begining_balance_lbl1q, R.id.end_balance_lbl1q);

		populateTypeFaces(R.id.q3details, R.id.rate_of_return2q, R.id.rate_of_return_error2q, R.id.change_balance2q, R.id.begining_balance2q, R.id.end_balance2q, R.id.rate_of_return_lbl2q, R.id.change_balance_lbl2q,
		                  R.id.begining_balance_lbl2q, R.id.end_balance_lbl2q);

		populateTypeFaces(R.id.q4details, R.id.rate_of_return3q, R.id.rate_of_return_error3q, R.id.change_balance3q, R.id.begining_balance3q, R.id.end_balance3q, R.id.rate_of_return_lbl3q, R.id.change_balance_lbl3q,
		                  R.id.begining_balance_lbl3q, R.id.end_balance_lbl3q);

		// The same bound as the yearly check is repeated here because the loop below reads
		// mAnnualSummary[position] on every pass.
		if ((mAnnualSummary != null) && (mAnnualSummary.length > position) && (mquaterly != null))
		{

			// Every quarterly record is scanned, and only those whose year matches the selected
			// annual entry are placed. The year string must parse as an integer for the
			// comparison.
			for (int q = 0; q < mquaterly.length; q++)
			{
				if(mAnnualSummary[position]!=null)
				{
					if (Integer.parseInt(mquaterly[q].getYear()) == mAnnualSummary[position].getYear().intValue())
					{


					// The quarter name picks the row: q1 goes to the q-suffixed ids, q2 to 1q, q3
					// to 2q and q4 to 3q. Any other name is skipped, and quarters with no record
					// keep the layout's contents.
					if (mquaterly[q].getQuarterNumber().equalsIgnoreCase("q1"))
					{
						getQuarterly(R.id.rate_of_returnq, R.id.rate_of_return_errorq, R.id.change_balanceq, R.id.begining_balanceq, R.id.end_balanceq, q, "q1");
					}
					else if (mquaterly[q].getQuarterNumber().equalsIgnoreCase("q2"))
					{
						getQuarterly(R.id.rate_of_return1q, R.id.rate_of_return_error1q, R.id.change_balance1q, R.id.begining_balance1q, R.id.end_balance1q, q, "q2");
					}
					else if (mquaterly[q].getQuarterNumber().equalsIgnoreCase("q3"))
					{
						getQuarterly(R.id.rate_of_return2q, R.id.rate_of_return_error2q, R.id.change_balance2q, R.id.begining_balance2q, R.id.end_balance2q, q, "q3");
					}
					else if (mquaterly[q].getQuarterNumber().equalsIgnoreCase("q4"))
					{
						getQuarterly(R.id.rate_of_return3q, R.id.rate_of_return_error3q, R.id.change_balance3q, R.id.begining_balance3q, R.id.end_balance3q, q, "q4");
					}
				}
				}
			}
		}


		return rootView;
	}

	/**
	 * track click using sitecatalyst
	 *
	 * @param linkName the linkname string
	 */
	private void trackClick(String linkName)
	{
		// The event is sent as a single map entry: the base tag string followed by the link name,
		// under the link-tracking key.
		HashMap<String, Object> map = new HashMap<>();
		map.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_android_base_tag) + linkName);
		// The fragment's root view is passed with the data; it is null if the view has not been
		// created yet.
		SiteCatalyst.getInstance().getDataForClick(getView(), map, false);
	}
}
