/*
 * Builds the cells of the main menu grid from a list of labels, choosing each cell's icon,
 * accessibility description and any extra decoration by position. Position 4 becomes either a
 * messages cell with an unread-count badge or a "Find an Advisor" cell, depending on its label.
 * Position 5 depends on the advisor assignment status held by the TiaaCrefDataHandler singleton.
 * For assigned participants, the advisor photo is decoded from mAdvisorFile in the helper's
 * doInBackgroundThread step, cropped to a round shape, and set on the icon in postExecute. getView
 * inflates a new cell on every call and does not reuse convertView.
 */
package com.mobile.tiaa.cref.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.List;

public class MenuGridAdapter extends BaseAdapter
{
	private Activity mContext;
	private List<String> mList;
	/**
	 * A null count means it has not been loaded, which shows the spinner. "0" hides the spinner
	 * and shows no badge. Any other value is shown as the badge text.
	 */
	private String mNotificationCount;
	private File mAdvisorFile;
	private static final String ADVISOR_TEXT_ORPHANED = "Contact Your Advisory Team";
	private static final String ADVISOR_TEXT_UNASSIGNED = "An Advisor is Ready to Help";

	public MenuGridAdapter(Activity mainActivity, List<String> gridOptions)
	{
		this.mContext = mainActivity;
		this.mList = gridOptions;
		// This constructor leaves both the notification count and the advisor file null, so the
		// messages cell shows its spinner and no advisor photo is loaded.
		mNotificationCount = null;
	}

	public MenuGridAdapter(Activity mainActivity, List<String>gridOptions, String notificationCount, File advisorFile)
	{
		this.mContext = mainActivity;
		this.mList = gridOptions;
		this.mNotificationCount = notificationCount;
		this.mAdvisorFile = advisorFile;
	}

	public void clearAdvisorFile()
	{
		// After this call, later advisor cells show the placeholder, because postExecute checks
		// this field again when it runs.
		mAdvisorFile = null;
	}

	public File getAdvisorFile()
	{
		return mAdvisorFile;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	public String getNotificationCount()
	{
		return mNotificationCount;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	// Converts dp to px
    public int getPx(int dp) {
    	// Scales by screen density and adds 0.5 so the cast rounds to nearest. For example, 3dp at
    	// density 1.5 gives 4.5 + 0.5 = 5px.
    	float d = mContext.getResources().getDisplayMetrics().density;
    	return (int) (dp * d + 0.5f);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View grid;
		final ImageView icon;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cell is inflated without a parent, so the layout params below are set explicitly to
		// full width and a fixed 130dp height.
		grid = inflater.inflate(R.layout.menu_grid_cell_layout, null);

		// border bottom only on odd
		if(position%2 == 1) {
			grid.setBackgroundResource(R.drawable.botom_border);
		}
		grid.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getPx(130)));
		TextView textTV = (TextView) grid.findViewById(R.id.gridTV);
		textTV.setText(mList.get(position));
		textTV.setTypeface(MainActivity.appFont_Bold, Typeface.NORMAL);
		Utils.getTextSizeUnScale(mContext, textTV);
		icon = (ImageView) grid.findViewById(R.id.grid_ico);


		// Positions are tied to fixed menu entries, so mList must list its labels in this same
		// order.
		switch (position)
		{
			case 0:
				icon.setImageResource(R.drawable.account_home);
				grid.setContentDescription("Menu Item - Account Home");
				break;
			case 1:
				icon.setImageResource(R.drawable.news);
				grid.setContentDescription("Menu Item - News");
				break;
			case 2:
				icon.setImageResource(R.drawable.markets);
				grid.setContentDescription("Menu Item - Market Research");
				break;
			case 3:
				icon.setImageResource(R.drawable.help);
				grid.setContentDescription("Menu Item - Contact Us");
				break;
			case 4:
				// The label is compared ignoring case, including its embedded line break. Any
				// other label at this position makes it the messages cell.
				if(!mList.get(position).equalsIgnoreCase("Find an\nAdvisor"))
				{
					icon.setImageResource(R.drawable.messages);
					View circularContainer = grid.findViewById(R.id.notification_circle_container_menu);
					CircularProgressBar loadingBar = (CircularProgressBar) grid.findViewById(R.id.loading_bar_menu);
					TextView messageTV = (TextView) grid.findViewById(R.id.notification_text_menu);
					if(mNotificationCount == null)
					{
						// Inside the switch, this break ends the whole switch, so no badge is set
						// up.
						loadingBar.setVisibility(View.VISIBLE);
						break;
					}
					else if(mNotificationCount.equalsIgnoreCase("0"))
					{
						loadingBar.setVisibility(View.GONE);
						break;
					}
					// A nonzero count such as "3" hides the spinner and shows that text inside the
					// notification circle.
					loadingBar.setVisibility(View.GONE);
					messageTV.setText(mNotificationCount);
					messageTV.setTypeface(MainActivity.appFont_medium);
					circularContainer.setVisibility(View.VISIBLE);
					break;
				}
				else
				{
					icon.setImageResource(R.drawable.missing_advisor_find_an_advisor);
					grid.setContentDescription("Menu Item - Find an Advisor");
					break;
				}
			case 5:
				// Default description, replaced below for orphaned and unassigned participants
				grid.setContentDescription("Menu Item - My Advisor");
				// A null participant, or a status other than the three handled below, leaves the
				// list label and the default description.
				ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
				if(participantInfo != null && participantInfo.getAssignStatus() == AssignStatus.ASSIGNED)
				{
					// The placeholder is set first so the icon has an image until postExecute
					// replaces it.
					icon.setImageResource(R.drawable.missing_advisor_find_an_advisor);
					new UIBackThreadLoadHelper()
					{
						Bitmap advisorBitmap;
						@Override
						public void doInBackgroundThread()
						{
							// With no file, the decode is skipped and advisorBitmap stays null.
							if(mAdvisorFile != null)
							{
								advisorBitmap = BitmapFactory.decodeFile(mAdvisorFile.getPath());
								// decodeFile returns null for a file it cannot decode. Only a
								// decoded bitmap is cropped round, at the icon dimension on both
								// axes.
								if(advisorBitmap != null)
								{
									advisorBitmap = Utils.getRoundedShape(
											advisorBitmap,
											mContext.getResources().getDimensionPixelSize(
													R.dimen.menu_grid_icon_size),
											mContext.getResources().getDimensionPixelSize(
													R.dimen.menu_grid_icon_size));
								}
							}
						}

						@Override
						public void postExecute()
						{
							// Checks the field again rather than the bitmap, so a file cleared in
							// the meantime through clearAdvisorFile shows the placeholder.
							if(mAdvisorFile == null)
							{
								icon.setImageResource(R.drawable.missing_advisor_find_an_advisor);
							}
							else
							{
								icon.setImageBitmap(advisorBitmap);
							}
							// The extra padding is applied to the icon in both cases.
							int padding = mContext.getResources().getDimensionPixelOffset(
								R.dimen.menu_grid_icon_special_padding);
							icon.setPadding(padding, padding, padding, padding);
						}

					}.start();
				}
				else if(participantInfo != null && (participantInfo.getAssignStatus() == AssignStatus.ORPHAN || participantInfo.getAssignStatus() == AssignStatus.UNASSIGNED))
				{
					// Orphaned and unassigned participants replace the list's label with the
					// matching constant, and their description and icon match it.
					if(participantInfo.getAssignStatus() == AssignStatus.ORPHAN)
					{
						icon.setImageResource(R.drawable.contact_advisory_team_start_menu);
						textTV.setText(ADVISOR_TEXT_ORPHANED);
						grid.setContentDescription("Menu Item - Contact Your Advisory Team");
					}
					else
					{
						icon.setImageResource(R.drawable.missing_advisor_find_an_advisor);
						textTV.setText(ADVISOR_TEXT_UNASSIGNED);
						grid.setContentDescription("Menu Item - An Advisor is Ready to Help");
					}
				}
				break;
			default:
				break;
		}

		return grid;
	}
}
