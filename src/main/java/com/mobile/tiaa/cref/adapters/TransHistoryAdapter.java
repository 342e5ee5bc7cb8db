/*
 * Shows a list of recent transactions as cards in a RecyclerView and opens a detail screen for the
 * tapped card. The list comes from the constructor or from setAssetInvestments; a null list is
 * replaced by an empty one. Each position gets its own view type, so onCreateViewHolder can give
 * the first, middle and last cards different margins when it inflates them. onBindViewHolder fills
 * a card with the description, optional contract number, amount and date, and adds a click handler
 * that calls back into the owning fragment and sends a tracking event.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.retirement.RetirementSummaryAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.RecentTransaction;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TransHistoryAdapter extends RecyclerView.Adapter<TransHistoryAdapter.ViewHolder> {


	/**
	 * Keeps only the inflated card; onBindViewHolder looks up the child views on each bind.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		View mView;

		public ViewHolder(final View itemView) {
			super(itemView);
			mView = itemView;

		}
	}
	private BaseFragment mContext;
	private ArrayList<RecentTransaction> mAssetInvestments;
	/**
	 * Starts false; when set true, the contract number beside the header is always hidden.
	 */
	private boolean mIsRHSP;

	/**
	 * A non-null list is stored as given, not copied, so later changes by the caller show up after
	 * a notify call.
	 */
	public TransHistoryAdapter(ArrayList<RecentTransaction> list,BaseFragment context){
		this.mContext = context;
		if (list == null) {
			this.mAssetInvestments = new ArrayList<RecentTransaction>();
		} else {
			this.mAssetInvestments = list;
		}
	}

	public TransHistoryAdapter(BaseFragment context){
		this.mContext = context;
		mAssetInvestments = new ArrayList<RecentTransaction>();
	}




	@Override
	public int getItemCount() {
		return mAssetInvestments.size();
	}

	/**
	 * Returning the position gives each row a distinct view type, which onCreateViewHolder reads
	 * as a position to pick margins; with 3 items the types are 0, 1 and 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		TextView textViewHeader = (TextView) holder.mView.findViewById(R.id.generic_card_list_item_header);
		TextView textViewAfterHeader = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_after_header);
		TextView textViewUnderHeader = (TextView) holder.mView.findViewById(R.id.generic_card_list_item_under_header);
		TextView amount = (TextView) holder.mView.findViewById(R.id.generic_card_list_item_amount);
		TextView textViewAmountAfter = (TextView) holder.mView.findViewById(R.id.generic_card_list_item_after_amount);
		ImageView textViewCarat = (ImageView) holder.mView.findViewById(R.id.generic_card_list_item_carat);
		TextView textViewDate = (TextView) holder.mView.findViewById(R.id.generic_card_list_item_as_of_date);
		LinearLayout cardwrapper = (LinearLayout) holder.mView.findViewById(R.id.generic_card_list_item_bottom_divider);

		textViewAmountAfter.setVisibility(View.GONE);
		textViewUnderHeader.setVisibility(View.GONE);
		textViewCarat.setVisibility(View.VISIBLE);
		textViewCarat.setContentDescription(mContext.getResources().getString(R.string.accessibilty_clickforinfo));
		textViewHeader.setVisibility(View.VISIBLE);
		textViewDate.setVisibility(View.VISIBLE);
		textViewHeader.setText(mAssetInvestments.get(position).getDescription());
		textViewHeader.setTypeface(MainActivity.appFont_Bold);

		// The contract number shows only when all three hold: not in RHSP mode, the shared handler
		// groups by plan, and the number is not null or empty.
		if(!mIsRHSP && TiaaCrefDataHandler.getInstance().getViewBy() == RetirementSummaryAdapter.ViewBy.PLAN  && !NullChecker.isNullOrEmpty(mAssetInvestments.get(position).getContractNumber())){
			textViewAfterHeader.setText(mAssetInvestments.get(position).getContractNumber());
			textViewAfterHeader.setTypeface(MainActivity.appFont_medium);
			textViewAfterHeader.setVisibility(View.VISIBLE);
		} else {

			textViewAfterHeader.setVisibility(View.GONE);

		}

		amount.setText(Utils.priceWithDecimalAndNegativeSign(mAssetInvestments.get(position).getTotalContribution()));
		textViewUnderHeader.setTypeface(MainActivity.appFont_regular);
		amount.setTypeface(MainActivity.appFont_Bold);
		amount.setTextColor(holder.mView.getResources().getColor(R.color.blue_light));

		textViewDate.setText(DateUtils.getStringDate(mAssetInvestments.get(position).getEffectiveDate()));
		textViewDate.setTextColor(holder.mView.getResources().getColor(R.color.text_color_dark));
		textViewDate.setTypeface(MainActivity.appFont_regular);


		// The divider under the card is hidden for the last item only.
		if (position == mAssetInvestments.size() - 1) {
			cardwrapper.setVisibility(View.GONE);
		}

		// Wrapping is skipped when the parent is already a ripple layout, so a rebound card is not
		// wrapped twice.
		final View contentView = holder.mView.findViewById(R.id.generic_list_card_view);
		if(!(contentView.getParent() instanceof MaterialRippleLayout)){
			Utils.setMaterialRippleLayout(contentView);
		}
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the captured position to fetch the transaction, so it relies on the list
				// not changing between bind and click.
				mContext.startTransDetailFragment(mAssetInvestments.get(position).getTransactionHistoryObject());
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("tiaacref.prop.linktracking", mContext.getResources()
						.getString(R.string.sitecatalyst_ListItem));
				SiteCatalyst.getInstance().getDataForClick(null,
						params, false);
			}
		});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_card_list_item, parent, false);

		/*
				Margins of each card depend on its position in the list
		 */

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = v.getResources().getDisplayMetrics();
		// First card gets 8dp top; every other card gets 0dp top. All but the last get -12dp
		// bottom, pulling the next card up by 12dp; the last gets 8dp bottom. With one item, type
		// 0 takes the first branch, so that card ends with -12dp.
		if (viewType == 0) {
			params.setMargins(Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(8, metrics),
				 Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(-12, metrics));
		}
		else if (viewType == (mAssetInvestments.size()-1)) {
			params.setMargins(Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(0, metrics),
				 Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(8, metrics));
		} else {
			params.setMargins(Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(0, metrics),
				 Utils.convertDpToPx(8, metrics), Utils.convertDpToPx(-12, metrics));
		}

		v.setLayoutParams(params);

		return new ViewHolder(v);
	}

	/**
	 * Null becomes an empty list; the notify call rebinds every visible row.
	 */
	public void setAssetInvestments(ArrayList<RecentTransaction> assetInvestments){
		if(assetInvestments != null) {
			mAssetInvestments = assetInvestments;
		} else {
			mAssetInvestments = new ArrayList<>();
		}

		this.notifyDataSetChanged();

	}

	/**
	 * Returns this so the setter can be chained after the constructor.
	 */
	public TransHistoryAdapter setIsRHSP(boolean isRHSP) {
		mIsRHSP = isRHSP;
		return this;
	}
}
