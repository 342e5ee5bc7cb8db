/*
 * Displays a communications list in a RecyclerView, grouped under date titles, and runs a
 * long-press multi-select mode that drives the action bar. The constructor and updateAdapterData
 * pass the incoming list through populateData into getAllMessagesByDate. That builds
 * mMessagesAndDates, a flat list mixing String section titles and CommunicationsAllMessages items,
 * and every position-based method indexes into it. A long press, or a tap once long-press mode is
 * on, toggles an item into one of four selection lists, chosen by the screen's CommunicationsType
 * or the item's own type. Each toggle recounts that list, hides the peek view and rebuilds the
 * action bar through one shared CommunicationsActionBarHelper. Subclasses supply onItemClicked for
 * ordinary taps.
 */
package com.mobile.tiaa.cref.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsActionBarHelper;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsSelectAllCallback;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFileUpdateHelper;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract: a concrete subclass must implement onItemClicked. The select-all callback is served by
 * selectAllClicked.
 */
public abstract class CommunicationsAllMessagesAdapter extends RecyclerView.Adapter<CommunicationsAllMessagesAdapter.ViewHolder> implements CommunicationsSelectAllCallback
{
	/**
	 * May be null. This adapter only ever hides it, and does so whenever an accepted toggle leaves
	 * a non-empty selection.
	 */
	private final RelativeLayout mCommCenterPeek;
	/**
	 * Holds what the list shows: String titles and CommunicationsAllMessages rows in display
	 * order. Adapter positions, getItemCount and the click listeners' captured positions all refer
	 * to this list.
	 */
	private ArrayList<Object> mMessagesAndDates;
	/**
	 * Stores the list exactly as passed in, with no copy made. Every regrouping, and a filter with
	 * empty text, reads from it.
	 */
	private ArrayList<CommunicationsAllMessages> mAllMessages;

	/**
	 * Created on the first accepted toggle and reused for later ones. It is set back to null when
	 * a selection drops to zero or on resetSelected.
	 */
	private CommunicationsActionBarHelper mCommunicationsActionBarHelper;
	/**
	 * The four selection lists stay null until their first toggle. Which one fills depends on the
	 * screen type and the item type, and binding treats membership in any of them as selected.
	 */
	private ArrayList<CommunicationsAllMessages> mSelectedNotifications;
	private ArrayList<CommunicationsAllMessages> mSelectedMessages;
	private ArrayList<CommunicationsAllMessages> mSelectedFiles;
	private ArrayList<CommunicationsAllMessages> mSelectedAllMessages;
	/**
	 * Set to true by every accepted toggle, and in this class cleared only by resetSelected. While
	 * it is true, taps toggle selection instead of opening the item, and isSwipeable refuses every
	 * row.
	 */
	private boolean isInLongPressMode;
	private MainActivity mActivity;
	/**
	 * Filled from the data handler on the first non-empty search, then kept and re-sorted for
	 * every later search.
	 */
	private ArrayList<CommunicationsAllMessages> mAllFilesForSharedFiles;
	/**
	 * Picks which long-click listener binding attaches, and whether taps in long-press mode go to
	 * the all-messages list or to a list chosen by item type.
	 */
	private CommunicationsType mCommunicationsType;
	/**
	 * When true, a long press on a shared file does nothing and returns false.
	 */
	private boolean mIsFavoriteFolderType;

	/**
	 * These day counts go to isWithinDays. A value of 1 means newer than this moment one day ago;
	 * 2 means newer than two days ago.
	 */
	private static final int WITHIN_DAY = 1;
	private static final int YESTERDAY = 2;

	/**
	 * The section titles. The first two are also used as the top line of a row's date in
	 * getCorrectDate.
	 */
	private static final String WITHIN_DAY_TEXT = "Today";
	private static final String YESTERDAY_TEXT = "Yesterday";
	private static final String LAST_YEAR = "Last Year";
	/**
	 * Static, so it is shared by every instance of this adapter. While it is true, the next
	 * getCommunicationsActionBarHelper call builds a fresh helper and clears it.
	 */
	private static boolean mSelectionWasCanceled;

	public CommunicationsAllMessagesAdapter(MainActivity activity, RelativeLayout commCenterPeek, final ArrayList<CommunicationsAllMessages> allMessages, CommunicationsType communicationsType)
	{

		// Clears the selection state before grouping. mCommunicationsType and mActivity are set
		// afterwards, which works because the grouping uses neither.
		resetSelected();
		populateData(allMessages);
		this.mCommunicationsType = communicationsType;

		mActivity = activity;
		this.mCommCenterPeek = commCenterPeek;
	}

	private void populateData(final ArrayList<CommunicationsAllMessages> allMessages)
	{
		// A null list becomes two empty lists, so getItemCount returns 0 instead of throwing.
		if (allMessages == null)
		{
			mAllMessages = new ArrayList<>();
			mMessagesAndDates = new ArrayList<>();
		}
		else
		{
			mAllMessages = allMessages;
			mMessagesAndDates = getAllMessagesByDate();
		}
	}

	/**
	 * Drops all four selection lists and the helper, and leaves long-press mode. It touches
	 * neither the static cancel flag nor the search cache.
	 */
	private void resetSelected()
	{
		mSelectedNotifications = null;
		mSelectedMessages = null;
		mSelectedFiles = null;
		mSelectedAllMessages = null;
		mCommunicationsActionBarHelper = null;
		isInLongPressMode = false;

	}

	/**
	 * Uses a full notifyDataSetChanged because regrouping can move titles and shift every
	 * position.
	 */
	public void updateAdapterData(final ArrayList<CommunicationsAllMessages> allMessages, CommunicationsType communicationsType)
	{
		this.mCommunicationsType = communicationsType;
		resetSelected();
		populateData(allMessages);
		notifyDataSetChanged();
	}

	/**
	 * Called for a tap on a message row while not in long-press mode.
	 */
	public abstract void onItemClicked(View view, final CommunicationsAllMessages communicationsAllMessages);

	/**
	 * Maps the 0-based month numbers returned by Date.getMonth to full and short names. Month
	 * titles in the grouped list come from here.
	 */
	public enum Month
	{
		JANUARY(0, "January", "Jan"), FEBRUARY(1, "February", "Feb"), MARCH(2, "March", "Mar"), APRIL(3, "April", "Apr"), MAY(4, "May", "May"), JUNE(5, "June", "Jun"), JULY(6, "July", "Jul"), AUGUST(7, "August", "Aug"), SEPTEMBER(8, "September", "Sep"), OCTOBER(9, "October", "Oct"), NOVEMBER(10, "November", "Nov"), DECEMBER(11, "December", "Dec");

		/**
		 * Holds the 0-based index that getThisMonth matches on, so JANUARY is 0 and DECEMBER is
		 * 11.
		 */
		private int mMonthInt;
		private String mMonthName;
		private final String mShortName;

		private Month(int monthInt, String monthName, String shortName)
		{
			mMonthInt = monthInt;
			mMonthName = monthName;
			mShortName = shortName;
		}

		public int getMonthInt()
		{
			return mMonthInt;
		}

		public String getMonthName()
		{
			return mMonthName;
		}

		public String getShortName()
		{
			return mShortName;
		}

		/**
		 * Scans the values for a matching index. Any number outside 0..11 falls back to JANUARY
		 * instead of failing.
		 */
		public static Month getThisMonth(int monthInt)
		{
			for (Month month : Month.values())
			{
				if (monthInt == month.getMonthInt())
				{
					return month;
				}
			}
			return Month.JANUARY;
		}

	}

	@Override
	public CommunicationsAllMessagesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Every row, title or message, uses the same layout. viewType equals the position (see
		// getItemViewType) and is kept in the holder.
		return new CommunicationsAllMessagesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.communications_all_messages_list_view, parent, false), viewType);
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(final ViewHolder viewHolder, final int position)
	{
		// The element is either a String title or a CommunicationsAllMessages item. The instanceof
		// test below picks the branch.
		final Object o = mMessagesAndDates.get(position);

		if (o instanceof CommunicationsAllMessages)
		{
			final CommunicationsAllMessages communicationsAllMessages = (CommunicationsAllMessages) o;

			// Both branches set the visibility of both the card and the title, so a holder rebound
			// after the data changes shows only the right one.
			viewHolder.mMessageCardView.setVisibility(View.VISIBLE);
			viewHolder.mMessageTitle.setVisibility(View.GONE);
			viewHolder.mMessageFrom.setText(communicationsAllMessages.getFrom());
			viewHolder.mMessageFrom.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_from) + " " + communicationsAllMessages.getFrom());
			// The visible date is the two-line text from getCorrectDate, while the accessibility
			// text appends the raw Date's toString.
			viewHolder.mMessageDate.setText(getCorrectDate(communicationsAllMessages.getDate()));
			viewHolder.mMessageDate.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_date) + " " + communicationsAllMessages.getDate());
			viewHolder.mSubject.setText(communicationsAllMessages.getSubject());
			viewHolder.mSubject.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_subject) + " " + communicationsAllMessages.getSubject());

			// Shared-file rows show the attachment block, and the preview text only when it is
			// non-empty.
			if (communicationsAllMessages.getType() == CommunicationsType.SHARED_FILE)
			{
				viewHolder.mAttachmentLayout.setVisibility(View.VISIBLE);

				if (NullChecker.isNullOrEmpty(communicationsAllMessages.getPreviewBody()))
				{
					viewHolder.mPreview.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.mPreview.setVisibility(View.VISIBLE);
					viewHolder.mPreview.setText(communicationsAllMessages.getPreviewBody());
				}

				// The star is shown only for SharedFile originals outside TRASH. A filled icon
				// marks a current favorite, and its description offers to unfavorite it.
				if (communicationsAllMessages.getOriginal() instanceof SharedFile && ((SharedFile) communicationsAllMessages.getOriginal()).getFolderType() != FolderType.TRASH)
				{
					viewHolder.mMessageFavorite.setVisibility(View.VISIBLE);
					if (((SharedFile) communicationsAllMessages.getOriginal()).getFavoriteInd())
					{
						viewHolder.mMessageFavorite.setImageResource(R.drawable.ic_action_grade);
						viewHolder.mMessageFavorite.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_unfavorite_icon));
					}
					else
					{
						viewHolder.mMessageFavorite.setImageResource(R.drawable.ic_action_grade_outline);
						viewHolder.mMessageFavorite.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_favorite_icon));
					}

					Utils.setClickableAndFocusable(viewHolder.mMessageFavorite);

					// Each tap on the star builds a new single-item helper and asks it to toggle
					// the favorite. The shared selection helper is not involved.
					viewHolder.mMessageFavorite.setOnClickListener(getFavoriteSharedFileListener(communicationsAllMessages));
				}
				else
				{
					viewHolder.mMessageFavorite.setVisibility(View.GONE);
				}

				// This cast assumes SHARED_FILE items carry a SharedFile original. Any other
				// original throws ClassCastException here.
				SharedFile sharedFile = (SharedFile) communicationsAllMessages.getOriginal();
				// Utils.formatFileSize produces the number and a fixed "MB" is appended, whatever
				// the size.
				viewHolder.mAttachmentSize.setText(Utils.formatFileSize(sharedFile.getSize()) + "MB");
				viewHolder.mAttachmentTitle.setText(sharedFile.getName());
				viewHolder.mAttachmentType.setText(sharedFile.getType());
			}
			else
			{
				viewHolder.mMessageFavorite.setVisibility(View.GONE);
				viewHolder.mAttachmentLayout.setVisibility(View.GONE);
				viewHolder.mPreview.setVisibility(View.VISIBLE);
				// Other types parse the preview as HTML, and a null or empty preview becomes "".
				// The content description follows the same rule, so empty previews are announced
				// with no label.
				viewHolder.mPreview.setText(NullChecker.isNullOrEmpty(communicationsAllMessages.getPreviewBody()) ? "" : Html.fromHtml(communicationsAllMessages.getPreviewBody()));

				viewHolder.mPreview.setContentDescription(NullChecker.isNullOrEmpty(communicationsAllMessages.getPreviewBody()) ? "" : mActivity.getResources().getString(R.string.accessibility_message_center_preview) + " " + Html.fromHtml(communicationsAllMessages.getPreviewBody()));
			}

			if (communicationsAllMessages.isHasAttachment())
			{
				viewHolder.mMessageAttachment.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.mMessageAttachment.setVisibility(View.GONE);
			}

			// Changes the model itself. The text was already set above, so the single space shows
			// on later binds, and later searches see it through getFrom.
			if (NullChecker.isNullOrEmpty(communicationsAllMessages.getFrom()))
			{
				communicationsAllMessages.setFrom(" ");
			}

			// Read and unread dependent typeface

			if (communicationsAllMessages.isRead())
			{
				viewHolder.mMessageFrom.setTypeface(MainActivity.appFont_medium);
				viewHolder.mSubject.setTypeface(MainActivity.appFont_medium);
			}
			else
			{
				viewHolder.mMessageFrom.setTypeface(MainActivity.appFont_Bold);
				viewHolder.mSubject.setTypeface(MainActivity.appFont_Bold);
			}

			// A row counts as selected if any of the four lists contains it, using the lists'
			// contains and equals. Selected rows swap the icon area for the selected layout.
			if (isSelected(communicationsAllMessages, mSelectedMessages) || isSelected(communicationsAllMessages, mSelectedNotifications) || isSelected(communicationsAllMessages, mSelectedFiles) || isSelected(communicationsAllMessages, mSelectedAllMessages))
			{
				// move view to select layout
				viewHolder.mSelectedLayout.setVisibility(View.VISIBLE);
				viewHolder.mUnselectedLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				// restore layout to original position

				viewHolder.mSelectedLayout.setVisibility(View.INVISIBLE);
				viewHolder.mUnselectedLayout.setVisibility(View.VISIBLE);

				// Icons are refreshed only in the unselected branch, because the selected layout
				// hides them.
				viewHolder.mInnerIcon.setImageResource(Utils.getCorrectInnerIcon(communicationsAllMessages));
				viewHolder.mIcon.setImageResource(Utils.getCorrectIcon(communicationsAllMessages));

			}

			Utils.setClickableAndFocusable(viewHolder.mClickableLayout);
			// The listener captures this bind's position. Toggles later pass it to
			// notifyItemChanged.
			viewHolder.mClickableLayout.setOnClickListener(getOnClickListener(communicationsAllMessages, position));

			// An all-messages screen accepts a long press on any item. The other screens attach a
			// long-click listener only when the item's original has the class that screen handles.
			if (mCommunicationsType == CommunicationsType.ALL_MESSAGES)
			{
				viewHolder.mClickableLayout.setOnLongClickListener(getAllMessagesLongClickListener(communicationsAllMessages, position));

			}
			else if (mCommunicationsType == CommunicationsType.MESSAGE && communicationsAllMessages.getOriginal() instanceof SecureMessage)
			{
				viewHolder.mClickableLayout.setOnLongClickListener(getSecureMessagesLongClickListener(communicationsAllMessages, position));
			}
			else if (mCommunicationsType == CommunicationsType.NOTIFICATION && communicationsAllMessages.getOriginal() instanceof Notification)
			{
				viewHolder.mClickableLayout.setOnLongClickListener(getNotificationsLongClickListener(communicationsAllMessages, position));
			}
			else if (mCommunicationsType == CommunicationsType.SHARED_FILE && communicationsAllMessages.getOriginal() instanceof SharedFile)
			{
				viewHolder.mClickableLayout.setOnLongClickListener(getSharedFilesLongClickListener(communicationsAllMessages, position));

			}
		}
		else
		{
			// Title rows hide the card and show the String. Its content description is the month
			// label resource joined directly to the title text.
			viewHolder.mMessageCardView.setVisibility(View.GONE);
			viewHolder.mMessageTitle.setVisibility(View.VISIBLE);
			viewHolder.mMessageTitle.setText((String) o);
			viewHolder.mMessageTitle.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_month_label) + (String) o);
			viewHolder.mMessageTitle.setTypeface(MainActivity.appFont_Bold);
		}
	}

	/**
	 * The helper is built with the single item and the same true flag used elsewhere. Nothing in
	 * the adapter's own state changes on this tap.
	 */
	private OnClickListener getFavoriteSharedFileListener(final CommunicationsAllMessages communicationsAllMessages)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommunicationsActionBarHelper helper = new CommunicationsActionBarHelper(communicationsAllMessages, mActivity, true);
				helper.favoriteFile();

			}
		};
	}

	/**
	 * The return value tells Android whether the long press was consumed. It is false in a
	 * favorite folder, for a rejected item, or when the toggle leaves nothing selected.
	 */
	private OnLongClickListener getSharedFilesLongClickListener(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{

		return new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (!mIsFavoriteFolderType)
				{
					if (addOrRemoveSelectionToSelectedSharedFiles(communicationsAllMessages, position))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		};
	}

	/**
	 * Delegates to the notification toggle. Its boolean result becomes the long-click return
	 * value.
	 */
	private OnLongClickListener getNotificationsLongClickListener(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{

		return new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				return addOrRemoveSelectionToSelectedNotifications(communicationsAllMessages, position);
			}
		};
	}

	/**
	 * Delegates to the secure-message toggle. Its boolean result becomes the long-click return
	 * value.
	 */
	private OnLongClickListener getSecureMessagesLongClickListener(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{

		return new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				return addOrRemoveSelectionToSelectedMessages(communicationsAllMessages, position);
			}
		};
	}

	/**
	 * Delegates to the all-messages toggle. It accepts any non-null item, whatever its original's
	 * class.
	 */
	private OnLongClickListener getAllMessagesLongClickListener(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{

		return new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				return addOrRemoveSelectionToSelectedAllMessages(communicationsAllMessages, position);
			}
		};
	}

	/**
	 * Outside long-press mode the tap goes to onItemClicked. Inside it, an all-messages screen
	 * toggles the all-messages list, and other screens pick the list from the item's own type, not
	 * the screen type.
	 */
	private OnClickListener getOnClickListener(final CommunicationsAllMessages communicationsAllMessages, final int lastPosition)
	{

		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (!isInLongPressMode)
				{
					onItemClicked(v, communicationsAllMessages);
				}
				else
				{
					if (mCommunicationsType == CommunicationsType.ALL_MESSAGES)
					{
						addOrRemoveSelectionToSelectedAllMessages(communicationsAllMessages, lastPosition);
					}
					else if (communicationsAllMessages.getType() == CommunicationsType.MESSAGE)
					{
						addOrRemoveSelectionToSelectedMessages(communicationsAllMessages, lastPosition);
					}
					else if (communicationsAllMessages.getType() == CommunicationsType.NOTIFICATION)
					{
						addOrRemoveSelectionToSelectedNotifications(communicationsAllMessages, lastPosition);
					}
					else if (communicationsAllMessages.getType() == CommunicationsType.SHARED_FILE)
					{
						addOrRemoveSelectionToSelectedSharedFiles(communicationsAllMessages, lastPosition);
					}
				}
			}
		};
	}

	@Override
	public int getItemViewType(int position)
	{
		// Returning the position gives each position its own view type. RecyclerView then reuses a
		// holder only for the position it was created for, and onCreateViewHolder receives that
		// position as viewType.
		return position;
	}

	/**
	 * Looks up every child view once at creation. Binding then only sets text, visibility, fonts
	 * and listeners.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{

		RelativeLayout mUnselectedLayout;
		RelativeLayout mSelectedLayout;
		ImageView mMessageAttachment;
		CardView mMessageCardView;
		MaterialRippleLayout mClickableLayout;
		TextView mMessageFrom;
		TextView mMessageDate;
		TextView mSubject;
		TextView mPreview;
		TextView mMessageTitle;
		RelativeLayout mMoveableView;

		//for attachment
		RelativeLayout mAttachmentLayout;
		TextView mAttachmentTitle;
		TextView mAttachmentSize;
		TextView mAttachmentType;

		ImageView mIcon;
		ImageView mInnerIcon;
		int mPosition;
		ImageView mMessageFavorite;

		public ViewHolder(View view, int position)
		{
			super(view);

			// Holds the viewType passed at creation, which is the position this holder was created
			// for.
			mPosition = position;

			mMessageAttachment = (ImageView) view.findViewById(R.id.comm_message_attachment);
			mAttachmentLayout = (RelativeLayout) view.findViewById(R.id.comm_attachment_layout);
			mAttachmentSize = (TextView) view.findViewById(R.id.comm_attachment_size);
			mAttachmentTitle = (TextView) view.findViewById(R.id.comm_attachment_name);
			mAttachmentType = (TextView) view.findViewById(R.id.comm_attachment_type);

			mMessageTitle = (TextView) view.findViewById(R.id.last_date_text_view);
			mMessageCardView = (CardView) view.findViewById(R.id.comm_message_container);
			mMessageFrom = (TextView) view.findViewById(R.id.comm_message_from);
			mMessageDate = (TextView) view.findViewById(R.id.comm_message_date);
			mSubject = (TextView) view.findViewById(R.id.comm_message_subject);
			mPreview = (TextView) view.findViewById(R.id.comm_message_preview);

			mIcon = (ImageView) view.findViewById(R.id.comm_icon_image);
			mInnerIcon = (ImageView) view.findViewById(R.id.comm_inner_icon);
			mClickableLayout = (MaterialRippleLayout) view.findViewById(R.id.clickable_layout);
			mSelectedLayout = (RelativeLayout) view.findViewById(R.id.comm_icon_selected_relative_layout);
			mUnselectedLayout = (RelativeLayout) view.findViewById(R.id.comm_icon_relative_view);
			mMoveableView = (RelativeLayout) view.findViewById(R.id.comm_center_movable_view);
			mMessageFavorite = (ImageView) view.findViewById(R.id.comm_message_additional_image_icon);

			// These fonts never change, so they are set once here. The sender and subject fonts
			// depend on read state and are set on each bind.
			mPreview.setTypeface(MainActivity.appFont_medium);
			mAttachmentTitle.setTypeface(MainActivity.appFont_medium);
			mAttachmentType.setTypeface(MainActivity.appFont_medium);
			mAttachmentSize.setTypeface(MainActivity.appFont_medium);
			mMessageDate.setTypeface(MainActivity.appFont_medium);

		}

		/**
		 * Returns the creation-time position, not one refreshed on later binds.
		 */
		public int getHolderPosition()
		{
			return mPosition;
		}
	}

	private String getCorrectDate(final Date date)
	{
		// A null date gives an empty string, so the row shows no date.
		if (date == null)
		{
			return "";
		}

		String topText;
		String bottomText;

		// Builds a top line (today, yesterday, or month and day) and a bottom line with the
		// 12-hour time, both in US locale. For example, a date on the fourth of March at 9:30 in
		// the morning gives "Mar 04\n09:30 AM".
		if (DateUtils.isToday(date.getTime()))
		{
			topText = WITHIN_DAY_TEXT;
		}
		else if (DateUtils.isYesterday(date))
		{
			topText = YESTERDAY_TEXT;
		}
		else
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.US);
			topText = sdf.format(date);
		}

		SimpleDateFormat sd = new SimpleDateFormat("hh:mm a", Locale.US);
		bottomText = sd.format(date);

		return topText + "\n" + bottomText;
	}

	public ArrayList<CommunicationsAllMessages> getAllMessagesFromCommObject()
	{
		// Wraps each shared file from the data handler's Communications object in a
		// CommunicationsAllMessages. Missing data or no files gives an empty list, never null.
		final Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();
		ArrayList<CommunicationsAllMessages> sharedFiles = new ArrayList<>();
		if (communications != null)
		{
			final ArrayList<SharedFile> files = communications.getSharedFiles();
			if (files != null && !files.isEmpty())
			{
				for (final SharedFile file : files)
				{
					sharedFiles.add(new CommunicationsAllMessages(file));
				}
			}
		}
		return sharedFiles;
	}

	public ArrayList<Object> getAllMessagesByDate()
	{
		// Empty search text makes every message match, so this is the full unfiltered grouping of
		// mAllMessages.
		return getAllMessagesByDate("", mAllMessages);
	}

	// Inserts a section title (year, "Last Year", "Today", "Yesterday" or month) before each group of messages
	public ArrayList<Object> getAllMessagesByDate(final String text, final ArrayList<CommunicationsAllMessages> allMessages)
	{
		// A title is added only when it differs from the previous row's title, so correct grouping
		// depends on the input being ordered by date. For messages from today, today, earlier in
		// March this year, and last year, the output is "Today", m1, m2, "March", m3, "Last Year",
		// m4.
		final ArrayList<Object> organizedMessages = new ArrayList<>();
		// Starts empty so the first matching message always gets a title, because every title
		// produced below is non-empty.
		String currentTitleText = "";

		for (final CommunicationsAllMessages communicationsAllMessage : allMessages)
		{
			// Messages that fail the search are skipped entirely, so a title appears only above
			// messages that match.
			if (containsCharacters(text, communicationsAllMessage))
			{

				// Year checks come first. Messages from earlier years get "Last Year" or their
				// four-digit year and never a day or month title.
				if (isOlderThanThisYear(communicationsAllMessage.getDate()))
				{
					if (isLastYear(communicationsAllMessage.getDate()))
					{
						if (!currentTitleText.equalsIgnoreCase(LAST_YEAR))
						{
							organizedMessages.add(LAST_YEAR);
						}
						currentTitleText = LAST_YEAR;
					}
					else
					{
						final String year = String.valueOf(getYear(communicationsAllMessage.getDate()));

						if (!year.equalsIgnoreCase(currentTitleText))
						{
							organizedMessages.add(year);
						}
						currentTitleText = year;

					}
				}
				else
				{
					// These windows roll back from the current moment rather than counting
					// calendar days. A message 30 hours old falls under Yesterday; one 50 hours
					// old gets its month title.
					if (isWithinDays(WITHIN_DAY, communicationsAllMessage.getDate()))
					{
						if (!currentTitleText.equalsIgnoreCase(WITHIN_DAY_TEXT))
						{
							organizedMessages.add(WITHIN_DAY_TEXT);
						}
						currentTitleText = WITHIN_DAY_TEXT;
					}
					else if (isWithinDays(YESTERDAY, communicationsAllMessage.getDate()))
					{
						if (!currentTitleText.equalsIgnoreCase(YESTERDAY_TEXT))
						{
							organizedMessages.add(YESTERDAY_TEXT);
						}
						currentTitleText = YESTERDAY_TEXT;
					}
					else
					{
						// Date.getMonth returns 0..11, which matches the Month indices. Month
						// titles carry no year, but only messages from the current year reach this
						// branch.
						final Month currentMonth = Month.getThisMonth(communicationsAllMessage.getDate().getMonth());

						if (!currentTitleText.equalsIgnoreCase(currentMonth.getMonthName()))
						{
							organizedMessages.add(currentMonth.getMonthName());
						}
						currentTitleText = currentMonth.getMonthName();

					}
				}
				organizedMessages.add(communicationsAllMessage);
			}
		}

		return organizedMessages;

	}

	private boolean containsCharacters(String text, CommunicationsAllMessages communicationsAllMessage)
	{
		// The match is a case-insensitive substring check on subject or sender, and empty or null
		// text matches everything. With non-empty text, a null subject or sender makes toLowerCase
		// throw.
		if (NullChecker.isNullOrEmpty(text) ||
				communicationsAllMessage.getSubject().toLowerCase().contains(text.toLowerCase()) ||
				communicationsAllMessage.getFrom().toLowerCase().contains(text.toLowerCase()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void filter(final String charText)
	{
		// Empty text regroups mAllMessages. Non-empty text searches the data handler's shared
		// files instead, sorted in place by the item type's natural order and then grouped.
		if (NullChecker.isNullOrEmpty(charText))
		{
			mMessagesAndDates = getAllMessagesByDate(charText, mAllMessages);
		}
		else
		{
			if (mAllFilesForSharedFiles == null)
			{
				mAllFilesForSharedFiles = getAllMessagesFromCommObject();
			}

			Collections.sort(mAllFilesForSharedFiles);
			mMessagesAndDates = getAllMessagesByDate(charText, mAllFilesForSharedFiles);
		}

		// A full refresh is needed because the filtered list can differ in length and in where its
		// titles fall.
		notifyDataSetChanged();
	}

	public boolean isLastYear(final Date date)
	{
		// True when the date's calendar year is exactly the current year minus one, using the
		// default time zone and Calendar.
		final Calendar currentDate = Calendar.getInstance();
		final Calendar earlierDate = Calendar.getInstance();

		earlierDate.setTime(date);

		final int yearDiff = currentDate.get(Calendar.YEAR) - 1;

		if (earlierDate.get(Calendar.YEAR) == yearDiff)
		{
			return true;
		}
		return false;

	}

	/**
	 * Returns the calendar year in the default time zone. It supplies the year title for messages
	 * older than last year.
	 */
	private int getYear(final Date date)
	{
		final Calendar earlierDate = Calendar.getInstance();

		earlierDate.setTime(date);
		return earlierDate.get(Calendar.YEAR);

	}

	public boolean isOlderThanThisYear(final Date date)
	{
		// True only when the year is strictly earlier than the current one. Dates in the current
		// year or in future years return false.
		final Calendar currentDate = Calendar.getInstance();
		final Calendar earlierDate = Calendar.getInstance();

		earlierDate.setTime(date);

		if (earlierDate.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR))
		{
			return true;
		}
		return false;

	}

	public boolean isWithinDays(int days, final Date date)
	{
		// The cutoff is now minus the given number of calendar days. With days = 1 at 10:00,
		// anything after 10:00 yesterday passes, and future dates also pass.
		final Calendar earlierDate = Calendar.getInstance();
		earlierDate.add(Calendar.DATE, -days);

		return date.after(earlierDate.getTime());
	}

	@Override
	public int getItemCount()
	{
		// Counts title rows as well as message rows, because both are entries in
		// mMessagesAndDates.
		return mMessagesAndDates.size();
	}

	//Swipe Logic
	public boolean isSwipeable(int position)
	{
		// A row can be swiped only when not in long-press mode, it is a message row rather than a
		// title, its type is MESSAGE, and isOriginalSwipeable agrees. A position outside the list
		// throws.
		final Object commObject = mMessagesAndDates.get(position);
		if (isInLongPressMode == true || commObject == null)
		{
			return false;
		}
		if (!(commObject instanceof CommunicationsAllMessages))
		{
			return false;
		}
		if (((CommunicationsAllMessages) commObject).getType() != CommunicationsType.MESSAGE)
		{
			return false;
		}
		if (!isOriginalSwipeable((CommunicationsAllMessages) commObject))
		{
			return false;
		}
		return true;
	}

	protected boolean isOriginalSwipeable(CommunicationsAllMessages commObject)
	{
		// Requires a SecureMessage original in the INBOX or SENT folder. It is protected, so
		// subclasses can override it.
		return (commObject.getOriginal() instanceof SecureMessage && (((SecureMessage) commObject.getOriginal()).getFolderType() == FolderType.INBOX || ((SecureMessage) commObject.getOriginal()).getFolderType() == FolderType.SENT));
	}

	public boolean archiveMessageAtPosition(int position)
	{
		// Any message row is archived through a new single-item helper. This method does not check
		// isSwipeable, so callers must, and it returns false only for null or title entries.
		final Object commObject = mMessagesAndDates.get(position);
		if (commObject == null)
		{
			return false;
		}
		if (commObject instanceof CommunicationsAllMessages)
		{
			CommunicationsActionBarHelper actionCallBack = new CommunicationsActionBarHelper((CommunicationsAllMessages) commObject, mActivity, true);
			actionCallBack.moveToArchive();
			return true;
		}
		return false;
	}

	//Multi Select Logic
	@Override
	public void selectAllClicked()
	{
		// Each message row is offered to the first non-null selection list that does not yet
		// contain it. Rows already selected are skipped rather than toggled off, and nothing
		// happens if no list exists yet.
		for (final Object o : mMessagesAndDates)
		{
			if (o instanceof CommunicationsAllMessages)
			{
				if (mSelectedMessages != null && !mSelectedMessages.contains(o))
				{
					// Position -1 skips per-row notifications, and the single notifyDataSetChanged
					// after the loop redraws everything. Each toggle still rebuilds the action bar
					// and can reject items of the wrong type.
					addOrRemoveSelectionToSelectedMessages((CommunicationsAllMessages) o);

				}
				else if (mSelectedNotifications != null && !mSelectedNotifications.contains(o))
				{
					addOrRemoveSelectionToSelectedNotifications((CommunicationsAllMessages) o);
				}
				else if (mSelectedFiles != null && !mSelectedFiles.contains(o))
				{
					addOrRemoveSelectionToSelectedSharedFiles((CommunicationsAllMessages) o);
				}
				else if (mSelectedAllMessages != null && !mSelectedAllMessages.contains(o))
				{
					addOrRemoveSelectionToSelectedAllMessages((CommunicationsAllMessages) o);

				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * These four wrappers store the returned list back into the field, because the toggle may
	 * create a new list or replace it.
	 */
	private void addOrRemoveSelectedAllMessages(CommunicationsAllMessages communicationsAllMessages, int position)
	{
		mSelectedAllMessages = addOrRemoveMessageFileNotification(communicationsAllMessages, position, mSelectedAllMessages);
	}

	private void addOrRemoveSelectedMessage(CommunicationsAllMessages communicationsAllMessages, int position)
	{
		mSelectedMessages = addOrRemoveMessageFileNotification(communicationsAllMessages, position, mSelectedMessages);
	}

	private void addOrRemoveSelectedSharedFiles(CommunicationsAllMessages communicationsAllMessages, int position)
	{
		mSelectedFiles = addOrRemoveMessageFileNotification(communicationsAllMessages, position, mSelectedFiles);
	}

	private void addOrRemoveSelectedNotifications(CommunicationsAllMessages communicationsAllMessages, int position)
	{
		mSelectedNotifications = addOrRemoveMessageFileNotification(communicationsAllMessages, position, mSelectedNotifications);
	}

	private ArrayList<CommunicationsAllMessages> addOrRemoveMessageFileNotification(CommunicationsAllMessages communicationsAllMessages, int position, ArrayList<CommunicationsAllMessages> array)
	{
		// A null item returns a new empty list, and the wrapper stores it, so that selection is
		// cleared.
		if (communicationsAllMessages == null)
		{
			return new ArrayList<>();
		}

		if (array == null)
		{
			array = new ArrayList<>();
		}

		// Toggles the item: adds it if absent, removes it if present, judged by the list's
		// contains and equals. Both paths redraw its row unless the position is -1.
		if (!isSelected(communicationsAllMessages, array))
		{
			array.add(communicationsAllMessages);
			if (position != -1)
			{
				notifyItemChanged(position);
			}

		}
		else
		{
			array.remove(communicationsAllMessages);
			if (position != -1)
			{
				notifyItemChanged(position);
			}
		}

		return array;
	}

	/**
	 * The position -1 overloads are used by selectAllClicked, which refreshes all rows once
	 * itself.
	 */
	private void addOrRemoveSelectionToSelectedAllMessages(CommunicationsAllMessages communicationsAllMessages)
	{
		addOrRemoveSelectionToSelectedAllMessages(communicationsAllMessages, -1);
	}

	private boolean addOrRemoveSelectionToSelectedAllMessages(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{
		// Returns true only when the item stays in a non-empty selection. False covers a null item
		// and a toggle that empties the list.
		if (communicationsAllMessages == null)
		{
			return false;
		}
		// Long-press mode is set before the toggle and is not cleared here when the count falls to
		// zero.
		isInLongPressMode = true;

		addOrRemoveSelectedAllMessages(communicationsAllMessages, position);

		// When the last item is removed, the helper is dropped so the next selection starts a
		// fresh one, and the main view is forced to update.
		int pickNumber = getSelectedAllMessagesSize();
		if (pickNumber == 0)
		{
			mCommunicationsActionBarHelper = null;
			CommunicationsActionBarHelper.updateMainViewForce(mActivity);
			return false;
		}

		if (mCommCenterPeek != null)
		{
			mCommCenterPeek.setVisibility(View.GONE);
		}

		// getCommunicationsActionBarHelper runs after the list update, exactly once per accepted
		// toggle, which keeps the helper's own item set in step with mSelectedAllMessages.
		final ArrayList<Integer> selectedIcons = getSelectedIconsToDisplay();
		ActionBarUtil.setSecureMessageReadActionBarForAllMessages(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(FolderType.INBOX), selectedIcons);
		// The favorite icon state matters only when favorite is offered, and
		// getSelectedIconsToDisplay offers it only when every classified item is a shared file.
		if (selectedIcons.contains(R.id.actionbar_favorite))
		{
			ActionBarUtil.setFavoriteUnfavoriteIcon(mActivity, SharedFileUpdateHelper.getIsFavoriteFromCommAllMessages(mSelectedAllMessages));
		}
		return true;
	}

	private void addOrRemoveSelectionToSelectedMessages(CommunicationsAllMessages communicationsAllMessages)
	{
		addOrRemoveSelectionToSelectedMessages(communicationsAllMessages, -1);
	}

	private boolean addOrRemoveSelectionToSelectedMessages(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{
		// Only SecureMessage originals in INBOX, TRASH, ARCHIVE, SENT or DRAFT are accepted.
		// Anything else returns false before long-press mode is entered.
		if (communicationsAllMessages == null || !(communicationsAllMessages.getOriginal() instanceof SecureMessage))
		{
			return false;
		}
		FolderType type = ((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType();
		if (type != FolderType.INBOX && type != FolderType.TRASH && type != FolderType.ARCHIVE && type != FolderType.SENT && type != FolderType.DRAFT)
		{
			return false;
		}
		isInLongPressMode = true;

		addOrRemoveSelectedMessage(communicationsAllMessages, position);

		int pickNumber = getSelectedMessageSize();
		if (pickNumber == 0)
		{
			mCommunicationsActionBarHelper = null;
			CommunicationsActionBarHelper.updateMainViewForce(mActivity);
			return false;
		}

		if (mCommCenterPeek != null)
		{
			mCommCenterPeek.setVisibility(View.GONE);
		}

		// The folder of the item just toggled picks the action bar layout and its icon ids.
		// Exactly one branch runs, so the helper call happens once.
		if (((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.INBOX)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_secure_message_read_from_screen, new int[]{R.id.actionbar_more, R.id.actionbar_archive, R.id.actionbar_delete, R.id.actionbar_select_all});
		}
		else if (((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_secure_message_delete_read_from_screen, new int[]{R.id.actionbar_more, R.id.actionbar_select_all});
		}
		else if (((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.ARCHIVE)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_secure_message_archive_read_from_screen, new int[]{R.id.actionbar_delete, R.id.actionbar_more, R.id.actionbar_select_all});
		}
		else if (((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.SENT)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_secure_message_send_read_from_screen, new int[]{R.id.actionbar_delete, R.id.actionbar_archive, R.id.actionbar_select_all});
		}
		else if (((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.DRAFT)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SecureMessage) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_secure_message_send_draft_from_screen, new int[]{R.id.actionbar_delete, R.id.actionbar_select_all});
		}

		return true;
	}

	private void addOrRemoveSelectionToSelectedNotifications(CommunicationsAllMessages communicationsAllMessages)
	{
		addOrRemoveSelectionToSelectedNotifications(communicationsAllMessages, -1);
	}

	private boolean addOrRemoveSelectionToSelectedNotifications(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{
		// Only Notification originals in INBOX or TRASH are accepted. Anything else returns false
		// before long-press mode is entered.
		if (communicationsAllMessages == null || !(communicationsAllMessages.getOriginal() instanceof Notification))
		{
			return false;
		}
		FolderType type = ((Notification) communicationsAllMessages.getOriginal()).getFolderType();
		if (type != FolderType.INBOX && type != FolderType.TRASH)
		{
			return false;
		}
		isInLongPressMode = true;

		addOrRemoveSelectedNotifications(communicationsAllMessages, position);

		int pickNumber = getSelectedNotificationSize();
		if (pickNumber == 0)
		{
			mCommunicationsActionBarHelper = null;
			CommunicationsActionBarHelper.updateMainViewForce(mActivity);
			return false;
		}

		if (mCommCenterPeek != null)
		{
			mCommCenterPeek.setVisibility(View.GONE);
		}

		// INBOX shows more, delete and select-all; TRASH shows only more and select-all.
		if (((Notification) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.INBOX)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((Notification) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_notification_read_from_screen, new int[]{R.id.actionbar_more, R.id.actionbar_delete, R.id.actionbar_select_all});
		}
		else if (((Notification) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((Notification) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_notification_trash_from_screen, new int[]{R.id.actionbar_more, R.id.actionbar_select_all});
		}
		return true;
	}

	private void addOrRemoveSelectionToSelectedSharedFiles(CommunicationsAllMessages communicationsAllMessages)
	{
		addOrRemoveSelectionToSelectedSharedFiles(communicationsAllMessages, -1);
	}

	private boolean addOrRemoveSelectionToSelectedSharedFiles(final CommunicationsAllMessages communicationsAllMessages, final int position)
	{
		// Only SharedFile originals in OTHER or TRASH are accepted. Anything else returns false
		// before long-press mode is entered.
		if (communicationsAllMessages == null || !(communicationsAllMessages.getOriginal() instanceof SharedFile))
		{
			return false;
		}
		FolderType type = ((SharedFile) communicationsAllMessages.getOriginal()).getFolderType();
		if (type != FolderType.OTHER && type != FolderType.TRASH)
		{
			return false;
		}
		isInLongPressMode = true;

		addOrRemoveSelectedSharedFiles(communicationsAllMessages, position);

		int pickNumber = getSelectedFileSize();
		if (pickNumber == 0)
		{
			mCommunicationsActionBarHelper = null;
			CommunicationsActionBarHelper.updateMainViewForce(mActivity);
			return false;
		}

		if (mCommCenterPeek != null)
		{
			mCommCenterPeek.setVisibility(View.GONE);
		}

		// OTHER adds delete, favorite and move-folder actions; TRASH keeps more and select-all.
		if (((SharedFile) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.OTHER)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SharedFile) communicationsAllMessages.getOriginal()).getFolderType()),
					R.layout.actionbar_custom_view_shared_file_other_from_screen,
					new int[]{R.id.actionbar_more, R.id.actionbar_delete, R.id.actionbar_favorite, R.id.actionbar_move_folder, R.id.actionbar_select_all});
		}
		else if (((SharedFile) communicationsAllMessages.getOriginal()).getFolderType() == FolderType.TRASH)
		{
			ActionBarUtil.setSecureMessageReadActionBar(mActivity, pickNumber, getCommunicationsActionBarHelper(communicationsAllMessages).getActionBarForAdapterCallback(((SharedFile) communicationsAllMessages.getOriginal()).getFolderType()), R.layout.actionbar_custom_view_shared_file_trash_from_screen, new int[]{R.id.actionbar_more, R.id.actionbar_select_all});
		}
		// The favorite icon is recomputed from all selected files after the action bar is set, in
		// both folders.
		ActionBarUtil.setFavoriteUnfavoriteIcon(mActivity, SharedFileUpdateHelper.getIsFavoriteFromCommAllMessages(mSelectedFiles));
		return true;
	}

	private CommunicationsActionBarHelper getCommunicationsActionBarHelper(final CommunicationsAllMessages communicationsAllMessages)
	{
		// A new helper is built when none exists or when the static cancel flag is set, and the
		// flag is cleared at the same time. Otherwise the item is toggled inside the existing
		// helper.
		if (mCommunicationsActionBarHelper == null || mSelectionWasCanceled)
		{
			setSelectionWasCanceled(false);
			mCommunicationsActionBarHelper = new CommunicationsActionBarHelper(communicationsAllMessages, mActivity, true, CommunicationsAllMessagesAdapter.this);
		}
		else
		{
			mCommunicationsActionBarHelper.addOrRemoveCommunicationMessage(communicationsAllMessages);
		}
		return mCommunicationsActionBarHelper;
	}

	private boolean isSelected(final CommunicationsAllMessages comm, final ArrayList<CommunicationsAllMessages> list)
	{
		// A null list counts as not selected, so callers need not create lists before checking.
		if (list == null ? false : list.contains(comm))
		{
			return true;
		}
		return false;
	}

	private int getSelectedMessageSize()
	{
		return getSelectedSize(mSelectedMessages);
	}

	private int getSelectedAllMessagesSize()
	{
		return getSelectedSize(mSelectedAllMessages);
	}

	private int getSelectedFileSize()
	{
		return getSelectedSize(mSelectedFiles);
	}

	private int getSelectedNotificationSize()
	{
		return getSelectedSize(mSelectedNotifications);
	}

	private int getSelectedSize(ArrayList<CommunicationsAllMessages> list)
	{
		// Treats null and empty alike, so a selection that was never started counts as zero.
		if (list == null || list.isEmpty())
		{
			return 0;
		}
		return list.size();

	}

	public ArrayList<Integer> getSelectedIconsToDisplay()
	{
		// More, delete and select-all are always offered. Archive is added when only secure
		// messages are selected; move-folder and favorite when only shared files are. Any mix, or
		// notifications alone, keeps the base three.
		final ArrayList<Integer> items = new ArrayList<>();
		items.add(R.id.actionbar_more);
		items.add(R.id.actionbar_delete);
		items.add(R.id.actionbar_select_all);
		if (mSelectedAllMessages == null || mSelectedAllMessages.isEmpty())
		{
			return items;
		}
		boolean hasSecureMessage = false;
		boolean hasSharedFile = false;
		boolean hasNotification = false;

		for (final CommunicationsAllMessages communicationsAllMessage : mSelectedAllMessages)
		{
			// The loop stops early once all three kinds are seen, because nothing more can change
			// the result.
			if (hasSecureMessage && hasSharedFile && hasNotification)
			{
				break;
			}
			// Items with no original are ignored. A selection of only such items therefore gets
			// the base three icons.
			if (communicationsAllMessage.getOriginal() == null)
			{
				continue;
			}

			if (communicationsAllMessage.getOriginal() instanceof SharedFile)
			{
				hasSharedFile = true;
			}
			else if (communicationsAllMessage.getOriginal() instanceof SecureMessage)
			{
				hasSecureMessage = true;
			}
			else if (communicationsAllMessage.getOriginal() instanceof Notification)
			{
				hasNotification = true;
			}
		}

		if (hasSecureMessage && hasSharedFile && hasNotification)
		{
			return items;
		}
		else if (hasSecureMessage && !hasSharedFile && !hasNotification)
		{
			items.add(R.id.actionbar_archive);
			return items;
		}
		else if (hasSharedFile && !hasSecureMessage && !hasNotification)
		{
			items.add(R.id.actionbar_move_folder);
			items.add(R.id.actionbar_favorite);
			return items;
		}
		return items;
	}

	public static void setSelectionWasCanceled(boolean selectionWasCanceled)
	{
		// Static, so a cancel reported here affects whichever adapter next builds or reuses its
		// helper.
		mSelectionWasCanceled = selectionWasCanceled;
	}

	public void setIsFavoriteFolderType(boolean isFavoriteFolderType)
	{
		// Read only by the shared-file long-click listener, where true disables selection.
		mIsFavoriteFolderType = isFavoriteFolderType;
	}

	public ArrayList<CommunicationsAllMessages> getFilteredResults()
	{
		// Strips the title rows and keeps the displayed order, returning a new list each time, or
		// an empty one when nothing is shown.
		if (NullChecker.isNullOrEmpty(mMessagesAndDates))
		{
			return new ArrayList<>();
		}

		ArrayList<CommunicationsAllMessages> list = new ArrayList<>();
		for (final Object object : mMessagesAndDates)
		{
			if (object instanceof CommunicationsAllMessages)
			{
				list.add((CommunicationsAllMessages) object);
			}
		}
		return list;
	}
}
