/*
 * Shows a drawer sub-menu as a header row followed by one row per title, and leaves the action for
 * each title to subclasses through itemClicked. The constructor takes the secondary list and the
 * drawer fragment from the main activity. A tap on the header or on a title hides that secondary
 * list with an animation, and a title tap also reports its title index and closes the drawer.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.NavigationDrawerFragment;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.Arrays;

public abstract class SubMenuRecyclerAdapter extends RecyclerView.Adapter<SubMenuRecyclerAdapter.ViewHolder> {

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTextView;
		/**
		 * The icon, back button and header layout are looked up only for the header row and stay
		 * null on title rows.
		 */
		ImageView mIcon;
		ImageView mBackButton;
		LinearLayout mHeader;
		/**
		 * Set once when the holder is created; onBindViewHolder branches on it instead of on
		 * position.
		 */
		boolean mIsHeaderItem;
		
		public ViewHolder(View view, boolean isHeader) {
			super(view);
			
			mIsHeaderItem = isHeader;
			mTextView = (TextView) view.findViewById(R.id.sub_menu_text);
			if (isHeader) {
				mTextView.setTypeface(MainActivity.appFont_Bold);
				mIcon = (ImageView) view.findViewById(R.id.sub_menu_icon);
				mBackButton= (ImageView) view.findViewById(R.id.sub_menu_back_button);
				mHeader = (LinearLayout) view.findViewById(R.id.sub_menu_header);
			} else {
				mTextView.setTypeface(MainActivity.appFont_medium);
			}
		}
	}
	
	private Context mContext;
	private String[] mTitles;
	private String mMainTitle;
	private int mIconId;
	private RecyclerView mRecyclerView;
	private NavigationDrawerFragment mNavigationalDrawer;
	
	public SubMenuRecyclerAdapter(MainActivity context, int iconId, String mainTitle, String[] titles) {
		mContext = context;
		mIconId = iconId;
		mMainTitle = mainTitle;
		// Null titles give an empty array, so the list holds only the header; otherwise the array
		// is copied, so later changes to the caller's array do not reach this list.
		if (titles == null) {
			mTitles = new String[0];
		} else {
			mTitles = Arrays.copyOf(titles, titles.length);
		}

		// These fields stay null when there is no context or no drawer fragment, and the click
		// handlers then skip the steps that use them.
		if(context != null && context.getNavigationDrawerFragment() != null){
			mRecyclerView = context.getNavigationDrawerFragment().getSecondaryView();
		}
		
		if (context != null) {
			mNavigationalDrawer = context.getNavigationDrawerFragment();
		}
	}
	
	@Override
	public int getItemCount() {
		return mTitles.length + 1; // need the additional item for the header
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position means view type 0 marks the header row in onCreateViewHolder.
		return position;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if (holder.mIsHeaderItem) {

			// A header tap hides the sub-menu with the exit_right animation and plays enter_left
			// on the drawer's main menu list, without closing the drawer.
			holder.mIcon.setImageDrawable(mContext.getResources().getDrawable(mIconId));
			holder.mTextView.setText(mMainTitle);
			holder.mHeader.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mRecyclerView != null) {
						mRecyclerView.setVisibility(View.GONE);
						mRecyclerView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.exit_right));
					}
					if (mNavigationalDrawer != null) {
						RecyclerView primary = mNavigationalDrawer.getMenuList();
						if (primary != null)
							primary.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.enter_left));
					}

				}
			});
		} else {
			// Positions are offset by the header: position 2 shows mTitles[1] and reports
			// itemClicked(1).
			holder.mTextView.setText(mTitles[position - 1]);
			Utils.setClickableAndFocusable(holder.mTextView);
			holder.mTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if (mRecyclerView != null) {
						mRecyclerView.setVisibility(View.GONE);
						mRecyclerView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.exit));
					}
					// itemClicked runs after the sub-menu is hidden and before the drawer closes.
					itemClicked(position - 1);

					if (mNavigationalDrawer != null) {
						mNavigationalDrawer.closeDrawer();
					}
				}
			});
		}

	}

	/**
	 * Receives a zero-based index into the titles given to the constructor.
	 */
	public abstract void itemClicked(int position);

	@Override
	public SubMenuRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		boolean isHeader = false;
		// Only the header row inflates the header layout; every other view type inflates the plain
		// item layout.
		if (viewType == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_list_header, parent, false);
			isHeader = true;
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_list_item, parent, false);
		}
		return new ViewHolder(view, isHeader);
	}

}
