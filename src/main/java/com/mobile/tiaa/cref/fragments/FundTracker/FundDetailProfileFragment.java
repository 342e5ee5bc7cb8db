/*
 * Builds the Profile page of a fund's detail screen as a vertical list of label/value rows, all
 * read from the current fund held by the TiaaCrefDataHandler singleton. populateList inflates each
 * row into mLinearLayout and puts the legal disclosure into mFooterLayout. It also keeps the
 * inflater, so OnDataUpdate can clear both layouts and rebuild them when new data arrives. The
 * 52-week row may carry a BlipBar placed between the low and high price, and onResume re-applies
 * that position from the stored profile. The last two rows open a fact sheet or a prospectus
 * through an ACTION_VIEW intent.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryFragment;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.BlipBar;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FundDetailProfileFragment extends BaseSummaryFragment {
	/**
	 * Profile last read by populateList; onResume uses it to place the bar, so it stays null until
	 * a fund with a named profile has been shown.
	 */
	FundProfile profile;
	/**
	 * Assigned only when the 52-week range is non-empty; otherwise it keeps any earlier value or
	 * stays null.
	 */
	BlipBar mSeekBar;

	/**
	 * Rebuilds the page in place. It does nothing before the list layout exists, and if no
	 * inflater has been saved by an earlier populateList it clears the layouts but adds nothing
	 * back.
	 */
	public void OnDataUpdate() {
		if (mLinearLayout != null) {
			mLinearLayout.removeAllViews();
			if (mFooterLayout != null) {
				mFooterLayout.removeAllViews();
			}
			if (mLayoutInflater != null) {
				populateList(mLayoutInflater);
			}
		}
	}

	@Override
	public String getPageTitle() {
		return "Profile";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bar units are hundredths of a price: with low 10.0, high 12.5 and last 11.25, max is
		// ceil(250) = 250 and progress is ceil(125) = 125, which puts the thumb halfway along.
		if (profile != null && mSeekBar != null) {
			mSeekBar.setMax((int) Math.ceil((profile.getPrice52WeekHigh() - profile.getPrice52WeekLow()) * 100));
			mSeekBar.setProgress((int) Math.ceil((profile.getPriceLast() - profile.getPrice52WeekLow()) * 100));
		}

	}

	@Override
	protected void populateList(LayoutInflater inflater) { // List item
		// Saved so a later OnDataUpdate can rebuild the list without being handed an inflater.
		mLayoutInflater = inflater;

		// Without a fund, a profile or a profile name nothing is added, not even the footer
		// disclosure.
		if (TiaaCrefDataHandler.getInstance().getFund() == null || TiaaCrefDataHandler.getInstance().getFund().getFundProfile() == null || TiaaCrefDataHandler.getInstance().getFund().getFundProfile().getName() == null)
			return;

		profile = TiaaCrefDataHandler.getInstance().getFund().getFundProfile();

		Fund rulebook = TiaaCrefDataHandler.getInstance().getFund();

		View item;
		TextView text1;
		TextView text2;
		item = inflater.inflate(R.layout.fund_profile_list_item, null);
		text1 = (TextView) item.findViewById(R.id.profile_desc);
		text1.setText("Daily NAV");
		text1.setTypeface(MainActivity.appFont_medium);
		text2 = (TextView) item.findViewById(R.id.profile_value);
		// The price is appended as-is after a dollar sign, with no rounding or currency
		// formatting.
		text2.setText("$" + profile.getPriceLast());
		text2.setTypeface(MainActivity.appFont_Bold);
		Utils.setFocusable(item);

		mLinearLayout.addView(item);

		item = inflater.inflate(R.layout.fund_profile_list_item, null);

		Utils.setFocusable(item);

		text1 = (TextView) item.findViewById(R.id.profile_desc);
		text1.setText("52 Week Range");
		text1.setTypeface(MainActivity.appFont_medium);
		text2 = (TextView) item.findViewById(R.id.profile_value);
		text2.setText("$" + profile.getPrice52WeekLow() + "-" + "$" + profile.getPrice52WeekHigh());
		text2.setTypeface(MainActivity.appFont_Bold);

		// Equal high and low give a zero-width range, so the bar section is made visible only when
		// they differ, which also keeps the bar's max above zero.
		if (profile.getPrice52WeekHigh() != profile.getPrice52WeekLow()) {
			item.findViewById(R.id.seekbarlayout).setVisibility(View.VISIBLE);
			// Seekbar added
			mSeekBar = (BlipBar) item.findViewById(R.id.seek_bar);
			mSeekBar.setThumb(getResources().getDrawable(R.drawable.nav_line_blip));
			// A negative offset of 10 dp, converted to pixels for the screen density, shifts the
			// thumb drawable relative to the track.
			mSeekBar.setThumbOffset(Utils.convertDpToPx(-10, getResources().getDisplayMetrics()));
			mSeekBar.setMax((int) Math.ceil((profile.getPrice52WeekHigh() - profile.getPrice52WeekLow()) * 100));
			mSeekBar.setProgress((int) Math.ceil((profile.getPriceLast() - profile.getPrice52WeekLow()) * 100));
			mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nav_line));

			// Consuming every touch makes the bar display-only, so the user can't drag the thumb
			// away from the last price.
			mSeekBar.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// Date is formatted in DB as YYYY-MM-DD hour:min:sec so convert it
			// first.
			TextView minDate = (TextView) item.findViewById(R.id.mindate);
			minDate.setTypeface(MainActivity.appFont_medium);
			minDate.setText(DateUtils.getStringDate(profile.getPrice52WeekLowDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US), false));

			TextView maxDate = (TextView) item.findViewById(R.id.maxdate);
			maxDate.setTypeface(MainActivity.appFont_medium);
			maxDate.setText(DateUtils.getStringDate(profile.getPrice52WeekHighDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US), false));
		}

		mLinearLayout.addView(item);

		// A yield row is added only for fixed-income or money-market funds. For any other
		// category, or when the fund data or investment type is absent, the list goes straight on
		// to the document links.
		if (rulebook != null && rulebook.getTIAAFund() != null && rulebook.getTIAAFund().getInvestmentType() != null) {

			if (rulebook.getTIAAFund().getCategoryClassType() == AssetClassType.FIXED_INCOME) {
				item = inflater.inflate(R.layout.fund_profile_list_item, null);
				text1 = (TextView) item.findViewById(R.id.profile_desc);
				text1.setText("30-Day Sec Yield");
				text1.setTypeface(MainActivity.appFont_medium);
				text2 = (TextView) item.findViewById(R.id.profile_value);
				text2.setText(profile.getSECYield30Day() + "%");
				text2.setTypeface(MainActivity.appFont_Bold);
				Utils.setFocusable(item);
				mLinearLayout.addView(item);
			} else if (rulebook.getTIAAFund().getCategoryClassType() == AssetClassType.MONEY_MARKET) {
				item = inflater.inflate(R.layout.fund_profile_list_item, null);
				text1 = (TextView) item.findViewById(R.id.profile_desc);
				text1.setText("7-Day Current/Effective Annualized Yield");
				text1.setTypeface(MainActivity.appFont_medium);
				text2 = (TextView) item.findViewById(R.id.profile_value);
				// Current and effective yields share one row, so yields of 4.1 and 4.2 show as
				// 4.1%/4.2%.
				text2.setText(profile.getCurrent7DayAnnualizedYield() + "%/" + profile.getEffective7DayAnnualizedYield() + "%");
				text2.setTypeface(MainActivity.appFont_Bold);
				Utils.setFocusable(item);
				mLinearLayout.addView(item);
			}
			
		}

		// Looked up once while the list is built and captured by both click handlers below, which
		// substitute it into their document URLs.
		final String cuspId = TiaaCrefDataHandler.getInstance().getTIAAFunds().getCuspIdByTicker(profile.getTicker());
		item = inflater.inflate(R.layout.fund_profile_list_item, null);
		final TextView desc = (TextView) item.findViewById(R.id.profile_desc);
		desc.setText("View Fact Sheet");
		desc.setTypeface(MainActivity.appFont_medium);
		desc.setTextColor(getResources().getColor(R.color.blue_light));
		final ImageView opt_icon = (ImageView) item.findViewById(R.id.profile_image);
		opt_icon.setVisibility(View.VISIBLE);
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SiteCatalyst.getInstance().getDataForClick(desc, null, true);
				// The id replaces the placeholder in the fact-sheet address, and that PDF address
				// is then passed as the url parameter of a Google Docs viewer address, which the
				// intent opens.
				String pdfUrl = "http://enroll.fundco.example/resources/ffs/{cuspid}.pdf".replace("{cuspid}", cuspId);

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.google.com/gview?embedded=true&url=" + pdfUrl));
				startActivity(i);
			}
		});
		Utils.setFocusable(item);
		mLinearLayout.addView(item);

		item = inflater.inflate(R.layout.fund_profile_list_item, null);
		final TextView desc_folds = (TextView) item.findViewById(R.id.profile_desc);
		desc_folds.setText("View Prospectus");
		desc_folds.setTypeface(MainActivity.appFont_medium);
		desc_folds.setTextColor(getResources().getColor(R.color.blue_light));
		final ImageView opt_icon_folds = (ImageView) item.findViewById(R.id.profile_image);
		opt_icon_folds.setVisibility(View.VISIBLE);
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SiteCatalyst.getInstance().getDataForClick(desc_folds, null, true);
				String newriverUrl = "https://www.fundco.example/public/prospectuses";
				// Funds for which isPropFund returns true open a fixed prospectus page; all others
				// use a per-fund summary address built from the same id.
				if (!TiaaCrefDataHandler.getInstance().getTIAAFunds().isPropFund(profile.getTicker())) {
					newriverUrl = "http://pe.newriver.com/summary.asp?cid=CLIENT_ID&fid={cuspid}";
					newriverUrl = newriverUrl.replace("{cuspid}", cuspId);
				}
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(newriverUrl));
				startActivity(i);
			}
		});
		// The prospectus row is the last in the list, so its bottom divider is hidden.
		item.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
		Utils.setFocusable(item);
		mLinearLayout.addView(item);
		// The disclosure goes into the separate footer layout, which OnDataUpdate clears along
		// with the list.
		mFooterLayout.addView(FundDetailFragment.getLegalDisclosureLayout(false, this));
	}
}
