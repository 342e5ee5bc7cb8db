/*
 * Builds the list for a retirement or RHSP plan summary. Row 0 always holds an asset-class
 * allocation pie chart, and each later row is either an asset-class heading or one investment
 * card. The constructor flattens the asset classes into mFullList as each heading followed by its
 * kept investments, then copies that list into mAssetToDisplay, which rows 1 onward read. A tap on
 * a pie slice reaches assetClassFilterClicked through the chart subclass built in
 * onBindViewHolder; it narrows mAssetToDisplay to one asset class and rebinds the rows. Investment
 * cards whose fund has MOD data open details through the parent fragment's OnInvestmentClick.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.AssetClassAllocationPieChart;
import com.mobile.tiaa.cref.charts.AssetClassAllocationPieChartHelper;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPPlanSummaryFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanSummaryFragment;
import com.mobile.tiaa.cref.model.AssetClass;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.model.RetAssetClass;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RetRHSPPlanSummaryAdapter extends RecyclerView.Adapter<RetRHSPPlanSummaryAdapter.ViewHolder> {

	/**
	 * Holds only the inflated row, so onBindViewHolder looks up every child view again on each
	 * bind.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		View mView;

		public ViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
		}
	}
	
	/**
	 * this class helps create a more useful nested list of investments, as opposed to the model  
	 */
	private class InvestmentItem {
		/**
		 * Display strings for one investment, plus the asset class it was listed under; isFirst
		 * and isLast give its place in its asset class's raw investment array and decide the
		 * divider and margins.
		 */
		String name, ticker, total, units, unitPrice;
		boolean unitPriceNA;
		AssetClassType assetClassType;
		boolean isFirst;
		boolean isLast;
		
		public InvestmentItem(Investment i, AssetClassType at, boolean isFirst, boolean isLast) {
			name = i.getName();
			ticker = i.getTicker();
			total = i.getTotal();
			units = i.getUnits();
			unitPrice = i.getUnitValue();
			unitPriceNA = i.isUnitValueNA();
			assetClassType = at;
			this.isFirst = isFirst;
			this.isLast = isLast;
		}
		
	}

	private Context mContext;
	private BaseSummaryRecyclerFragment mParent;
	/**
	 * Every kept row in display order, as AssetClassType headings and InvestmentItem entries; it
	 * is built once and not changed afterwards, so the filter can always rebuild from it.
	 */
	private ArrayList<Object> mFullList;
	/**
	 * Rows from 1 onward, where list index i is adapter position i + 1; both lists stay null when
	 * the constructor gets no asset classes.
	 */
	private ArrayList<Object> mAssetToDisplay;
	
	
	public RetRHSPPlanSummaryAdapter(RetAssetClass[] assets, Context context, BaseSummaryRecyclerFragment parent) {
		mContext = context;
		mParent = parent;
		// With null or empty input the lists stay null, and getItemCount then reports only the
		// chart row.
		if (assets == null || assets.length == 0) {
			return;
		}
		
		mFullList = new ArrayList<Object>();
		for (RetAssetClass ac:assets) {
			Investment[] inv = ac.getInvestments();
			// An asset class with no investment array or an empty total is left out entirely,
			// heading included.
			if (inv == null || NullChecker.isNullOrEmpty(ac.getTotal())) { continue; }
			// getName yields the asset class's type, which serves both as the heading row and as
			// the filter key for its investments.
			mFullList.add(ac.getName());
			for (int i=0; i < inv.length; i++) {
				Investment investment = inv[i];
				// First and last come from the index in the raw array, before the check below
				// drops any investment.
				boolean isFirst = (i == 0);
				boolean isLast = (i == inv.length-1);

				// An investment is kept when it has a total or a usable unit value; one with an
				// empty total and an N/A unit value is dropped.
				if (!NullChecker.isNullOrEmpty(investment.getTotal()) || !investment.isUnitValueNA())
					mFullList.add(new InvestmentItem(investment, ac.getName(), isFirst, isLast));
			}
		}
		mAssetToDisplay = new ArrayList<Object>();
		mAssetToDisplay.addAll(mFullList);
	}
	
	
	@Override
	public int getItemCount() {
		// One extra row for the chart: for example, two headings and five investments give 8 rows.
		if (mAssetToDisplay == null) {
			return 1;
		}
		
		return mAssetToDisplay.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so RecyclerView does not hand a holder to a
		// different position; the chart row depends on this to keep the chart it has already
		// added.
		return position;
	}
	
	/**
	 * Rebuilds the visible rows from mFullList. A null class shows everything; otherwise it keeps
	 * the heading and the investments whose type is the same object (==) as the chosen class's
	 * type.
	 */
	private void assetClassFilterClicked(AssetClass filterClass) {
		mAssetToDisplay.clear();
		// Empty asset class means we want to show everything.
		if (filterClass == null) {
			mAssetToDisplay.addAll(mFullList);
		} else {
			// find the Investments that have this asset class type
			for (Object o: mFullList) {
				if (o instanceof InvestmentItem && ((InvestmentItem) o).assetClassType == filterClass.getType()) {
					mAssetToDisplay.add(o);
				} else if (o instanceof AssetClassType && o == filterClass.getType()) {
					mAssetToDisplay.add(o);
				}
			}
		}
		// The row count can change here, so every row is rebound.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {




		// The one layout holds both a chart area and a content area; each bind shows one and hides
		// the other.
		LinearLayout chartPlaceholder = (LinearLayout)holder.mView.findViewById(R.id.chart_placeholder);
		LinearLayout contentPlaceholder = (LinearLayout)holder.mView.findViewById(R.id.content_placeholder);
		TextView assetClass = (TextView) holder.mView.findViewById(R.id.account_type_textView);
		CardView account_detail =(CardView)holder.mView.findViewById(R.id.account_detial_card_view);
		if (position == 0) {
			// pie chart item
			if (chartPlaceholder.getChildCount() > 0) {

				// A row-0 holder that already holds a chart is left as it is, so the chart is
				// built and animated only once per holder.
				return;
			}
			String total = null;
			ArrayList<AssetClass> assetClwasses = new ArrayList<AssetClass>();

			// The exact class of the parent fragment picks the data source. Only the retirement
			// branch sets a total, so the RHSP chart gets a null total, and any other parent gets
			// an empty list.
			if (mParent.getClass() == RetirementPlanSummaryFragment.class) {
				RetirementContract retContract = TiaaCrefDataHandler.getInstance().getRetirementContract();
				total = retContract.getTotal();
				assetClwasses = AssetClassAllocationPieChartHelper
						.convertRetAssetToAssetClass(retContract.getRetAssetClasses());
			} else if (mParent.getClass() == RHSPPlanSummaryFragment.class) {
				assetClwasses = AssetClassAllocationPieChartHelper
						.convertRetAssetToAssetClass(TiaaCrefDataHandler.getInstance().getRHSPPlan().getRetAssetClasses());
			}

			final ArrayList<AssetClass> finalAssetClwasses = assetClwasses;
			// The anonymous chart sends slice taps back to assetClassFilterClicked and supplies
			// the asset classes gathered above.
			AssetClassAllocationPieChart chart = new AssetClassAllocationPieChart() {

				@Override
				public void assetClassFilter(AssetClass filterClass) {
					assetClassFilterClicked(filterClass);
				}

				@Override
				public ArrayList<AssetClass> setAssetClasses() {
					return finalAssetClwasses;
				}
			};

			View view = chart.getAssetClassAllocationPieChart((MainActivity)mContext, total);
			chartPlaceholder.setVisibility(View.VISIBLE);
			contentPlaceholder.setVisibility(View.GONE);
			// A null chart view leaves the chart area shown but empty; otherwise the chart gets 8
			// dp margins on the left, top and right and none at the bottom.
			if (view != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				DisplayMetrics metrics = view.getResources().getDisplayMetrics();
				layoutParams.setMargins(Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(8, metrics), 
						Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(0, metrics));
				view.setLayoutParams(layoutParams);
				chartPlaceholder.addView(view);
				BaseCharts.animateAllCharts();
			}
			
		} else {	
			chartPlaceholder.setVisibility(View.GONE);
			contentPlaceholder.setVisibility(View.VISIBLE);
			// Steps past the chart row: adapter position 3 reads mAssetToDisplay index 2.
			position--;
			if (mAssetToDisplay.get(position) instanceof InvestmentItem) {
				account_detail.setVisibility(View.VISIBLE);
				assetClass.setVisibility(View.GONE);

				final InvestmentItem investment = (InvestmentItem)mAssetToDisplay.get(position);

			
				LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);

				View view = holder.mView;
				DisplayMetrics metrics = view.getResources().getDisplayMetrics();
				
				// The first card of an asset class has no top divider, so dividers appear only
				// between cards of one group.
				if(investment.isFirst) {
					view.findViewById(R.id.top_divider).setVisibility(View.GONE);
				}else {
					view.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
				}
				
				// A card that is both first and last gets the full top and bottom card margins. A
				// first card keeps the top margin with a -10 dp bottom. A last card has no top
				// margin and the full bottom. A middle card has 0 top and -10 dp bottom.
				if (investment.isLast && investment.isFirst) {
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginTop),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginBotom));
				} else if (investment.isFirst) {
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginTop),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							Utils.convertDpToPx(-10, metrics)
							);
					
				} else if (investment.isLast) {
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							0,
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginBotom));
					
				} else {
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							0,
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							Utils.convertDpToPx(-10, metrics)
							);
					
				}
				
				view.setLayoutParams(params);
				
				TIAAFunds funds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
				TIAAFund fund = null;
				boolean modData = false;
				// modData is true only when the fund list exists, holds this ticker and reports
				// MOD data for it; it decides the price color, the carat and whether the card is
				// clickable.
				if (funds != null) {
					fund = funds.getFundByTicker(investment.ticker);
					if (fund != null) {
						modData = funds.hasMODData(investment.ticker);
					}
				}
				
				TextView name_txt= (TextView) holder.mView.findViewById(R.id.account_name_textView);
				name_txt.setText(investment.name);
				name_txt.setTypeface(MainActivity.appFont_regular);
				TextView txt_price = (TextView) holder.mView.findViewById(R.id.account_detail_price);
				// An empty total shows N/A; otherwise the total is formatted as a dollar amount.
				if (!NullChecker.isNullOrEmpty(investment.total)) {
					txt_price.setText(Utils.priceWithDecimalandDollar(investment.total));
				} else {
					txt_price.setText("N/A");
				}
				txt_price.setTypeface(MainActivity.appFont_Bold);
				if (!modData) {
					txt_price.setTextColor(mContext.getResources().getColor(R.color.text_color_dark));	
				}else {
					txt_price.setTextColor(mContext.getResources().getColor(R.color.blue_light));	
				}

				TextView qtyValue = (TextView) holder.mView.findViewById(R.id.equities_qty_value);
				// When the unit value is N/A, both units and unit price show N/A, even if units
				// were supplied.
				if (investment.unitPriceNA) {
					qtyValue.setText("N/A");
				} else {
					qtyValue.setText(Utils.numberWithDecimalPrecise(investment.units));
				}
				qtyValue.setTypeface(MainActivity.appFont_medium);

				TextView priceValue = (TextView) holder.mView.findViewById(R.id.txt_fixed_income_percentage);
				if (investment.unitPriceNA) {
					priceValue.setText("N/A");
				} else {
					priceValue.setText(Utils.priceWithDecimalPreciseAndDollarSign(investment.unitPrice));
				}
				priceValue.setTypeface(MainActivity.appFont_medium);

				((TextView)holder.mView.findViewById(R.id.fixed_income_percent)).setTypeface(MainActivity.appFont_regular);
				((TextView)holder.mView.findViewById(R.id.equities_price_lbl)).setTypeface(MainActivity.appFont_regular);
				View sideBarDisplay = holder.mView.findViewById(R.id.sidebar);
				// Without a type the sidebar keeps whatever color it already had.
				if(investment.assetClassType != null) {
					sideBarDisplay.setBackgroundColor(mContext.getResources().getColor(investment.assetClassType.getColor()));
				}
				ImageView carat = (ImageView)holder.mView.findViewById(R.id.carat);
				// Defaults to NONE when there is no fund, but the click path below runs only when
				// a fund was found, so it always gets the fund's category.
				AssetClassType fundCategory = AssetClassType.NONE;
				if (fund != null) {
					fundCategory = fund.getCategoryClassType();
				}
				// After a filter, the same holder can be rebound with a different investment, so
				// each state set in this branch is reversed in the else branch.
				if (modData) {
					carat.setContentDescription(mContext.getResources().getString(R.string.accessibilty_clickforinfo));
					carat.setVisibility(View.VISIBLE);
					carat.setContentDescription(mContext.getResources().getString(R.string.accessibilty_clickforinfo));
					final AssetClassType parameterFundCategory = fundCategory;


					// v is the same card as account_detail.
					View v = holder.mView.findViewById(R.id.account_detial_card_view);
					Utils.setMaterialRippleLayoutToClickable(v, mContext);
					
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The same class check as on the chart row picks which fragment
							// handles the tap; the tap is then recorded through SiteCatalyst as a
							// list-item click.
							if (mParent.getClass() == RetirementPlanSummaryFragment.class) {
								((RetirementPlanSummaryFragment)mParent).OnInvestmentClick(investment.ticker, parameterFundCategory);
							} else if (mParent.getClass() == RHSPPlanSummaryFragment.class) {
								((RHSPPlanSummaryFragment)mParent).OnInvestmentClick(investment.ticker, parameterFundCategory);
							}

							HashMap<String ,Object> sCatParmsInner=   null;
							sCatParmsInner = new HashMap<String, Object>();
							sCatParmsInner.put("tiaacref.prop.linktracking",mContext.getResources().getString(R.string.sitecatalyst_ListItem));
							SiteCatalyst.getInstance().getDataForClick(null,sCatParmsInner, false);
						}
					});
				} else {
					carat.setVisibility(View.GONE);
					// Clearing the listener and ripple keeps a card that was clickable before a
					// filter from staying clickable.
					account_detail.setOnClickListener(null);
					Utils.removeMaterialRippleLayout(account_detail);
				}
			} else if (mAssetToDisplay.get(position) instanceof AssetClassType) {
				// Heading rows hide the card and show the asset class's display name in bold.
				account_detail.setVisibility(View.GONE);
				assetClass.setVisibility(View.VISIBLE);
				
				assetClass.setText(((AssetClassType)mAssetToDisplay.get(position)).getDisplayName());
				assetClass.setTypeface(MainActivity.appFont_Bold);

				
				LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
				View view = holder.mView;
				
				DisplayMetrics metrics = view.getResources().getDisplayMetrics();
				
				
				// position is already the list index here, so 0 is the heading right under the
				// chart. It gets a -8 dp top margin and the others get -18 dp, all with -12 dp at
				// the bottom.
				if(position == 0){
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							Utils.convertDpToPx(-8, metrics),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							Utils.convertDpToPx(-12, metrics)
							);
				}else{
					params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.cardview_marginRight),
							Utils.convertDpToPx(-18, metrics),
							view.getResources().getDimensionPixelSize(R.dimen.cardview_marginLeft),
							Utils.convertDpToPx(-12, metrics)
							);
				}
				
				view.setLayoutParams(params);



			} 
		}
	}

	@Override
	public RetRHSPPlanSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = null;
		// Every view type gets the same layout; onBindViewHolder switches between its chart and
		// content areas.
		view = inflater.inflate(R.layout.account_detail_summary_cell, parent, false);
		return new ViewHolder(view);
	}
}
