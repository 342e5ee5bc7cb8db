/*
 * Shows the communications center list of messages, notifications and shared files, all read from
 * the shared TiaaCrefDataHandler store and grouped into folders. The user picks the type from an
 * action bar popup and the folder from a right navigation menu; both end in updateView, which
 * starts any pending reloads, offers undo for the last move, rebuilds the folder map when flagged,
 * and fills or updates the list adapter. Network replies come back through onReceiveEventCallback,
 * keyed by request id: data replies replace the stored Communications and call refresh once every
 * feed the pending reload waits for has arrived, while move, rename and delete replies edit the
 * local models to match the server. Static flags let other screens request a reload or an undo
 * snackbar before this view is shown again. For shared files a search bar filters the list and
 * slides with the scroll.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.melnykov.fab.FloatingActionButton;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.actionbar.PopupViewCallback;
import com.mobile.tiaa.cref.adapters.CommunicationsAllMessagesAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.CommunicationsCenterConfirmDeleteDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.CommunicationsCenterNewAndEditFolderDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AdvisorsTeam;
import com.mobile.tiaa.cref.model.CSRFTokenContract;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsFolder;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.MoveTo;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFileUpdateHelper;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.model.SharedFolderUpdateHelper;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.ObservableUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;
import com.mobile.tiaa.cref.views.TIAAObservableRecyclerView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.nispok.snackbar.listeners.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for network replies, for the type popup, for folder taps in the right
 * menu and for list scrolling, so every request it starts reports back here.
 */
public class CommunicationsMessagesFragment extends BaseFragment implements EventCallbackListener, PopupViewCallback, CommunicationsFolderRightNavClickedInterface, ObservableScrollViewCallbacks
{
	/**
	 * Undo templates: the first %s is the noun, the second "was" or "were"; for example
	 * DELETE_UNDO_MESSAGE with "Message" and "was" gives "Message was deleted".
	 */
	private static final String ARCHIVE_UNDO_MESSAGE = "%s %s archived";
	private static final String DELETE_UNDO_MESSAGE = "%s %s deleted";
	private static final String MOVE_UNDO_MESSAGE = "%s %s moved/deleted";
	/**
	 * Empty-list and error texts for showNoDataFound; the %s is the kind of item, such as
	 * "messages".
	 */
	private static final String NO_DATA_FOUND = "You currently have no %s";
	private static final String ERROR_RETRIEVING = "Error retrieving %s, please pull to refresh";
	/**
	 * Static, so another screen can set it through messageWasArchivedOrDeleted; the next
	 * updateView shows the undo snackbar and createUndoToastMessage clears it.
	 */
	private static boolean mMessageWasArchivedOrDeleted;
	/**
	 * Static dirty flag set by refreshAllFolders and refresh: while it is true, updateView
	 * rebuilds mAllFolders and getAllMessages looks up mFolder again; updateView clears it after
	 * getAllMessages.
	 */
	private static boolean mNeedsRefresh = false;
	private TIAAObservableRecyclerView mRecyclerView;
	/**
	 * The section being shown; changed only from the popup menu, and a change also clears mFolder.
	 */
	private CommunicationsType mCurrentType = CommunicationsType.ALL_MESSAGES;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private SwipeRefreshLayout mLoadingSwipeRefreshLayout;
	private LinearLayout mNavigationRightMenu;
	private View mCancelRightMenuView;
	private RelativeLayout mCommCenterPeek;
	private TextView mLoadingText;
	private ImageView mRefreshIcon;
	/**
	 * The folder chosen in the right menu; null means the default folder that getCurrentFolderName
	 * picks for the current type.
	 */
	private CommunicationsFolder mFolder;
	/**
	 * Folders per type as built by CommunicationsRightNavHelper.populateCommunicationsFolders from
	 * the stored Communications; findFolder searches it.
	 */
	private HashMap<CommunicationsType, ArrayList<CommunicationsFolder>> mAllFolders;
	private CommunicationsRightNavHelper mCommunicationsRightNavHelper;
	private CommunicationsFABHelper mCommunicationsFABHelper;
	private CommunicationsCenterNewAndEditFolderDialogFragment mCommunicationsCenterNewAndEditFolderDialogFragment;
	/**
	 * Static like mNeedsRefresh: they are set from the screens opened over this one, while this
	 * fragment sits in the back stack, and read when its view is made again on the way back.
	 */
	private static boolean mRefreshMessages;
	/**
	 * updateView checks each of these two flags, clears it, and starts the matching reload with
	 * mRefreshedType set.
	 */
	private static boolean mRefreshFolders;
	/**
	 * One-shot: the next updateView skips the action bar and nav update and clears it.
	 */
	private boolean mBlockFromUpdatingNav;
	/**
	 * Set when the type changes; honoured only when the adapter already exists, then cleared.
	 */
	private boolean mSmoothScrollToTop;
	/**
	 * Per-kind failure marks for an undo of a mixed delete; restoreMessageForMultiOptions reports
	 * them and resets all three.
	 */
	private boolean mMessageUndoHasFailed;
	private boolean mNotificationUndoHasFailed;
	private boolean mSharedFileUndoHasFailed;
	/**
	 * Folder whose files are being moved to trash before it is deleted; the trash-move reply
	 * deletes it and clears this.
	 */
	private String mFolderIdToDelete;
	/**
	 * Kind of reload in flight, used by onReceiveEventCallback to decide which feeds must arrive
	 * before refresh; while null, any data reply refreshes at once.
	 */
	private CommunicationsType mRefreshedType;
	/**
	 * Set for each kind a mixed undo has sent; cleared by that kind's reply, so the final step
	 * runs only when all three are false.
	 */
	private boolean mWaitingForMessages;
	private boolean mWaitingForNotifications;
	private boolean mWaitingForSharedFiles;
	/**
	 * What the current undo restores: a SecureMessage, Notification, SharedFile, an ArrayList of
	 * them, or a HashMap from CommunicationsType to lists.
	 */
	private Object mUpdatedSecureMessage;
	private LinearLayout mCommSearchLayout;
	private TIAAFormField mSearchField;
	/**
	 * Scroll position at which the search bar last moved; onScrollChanged compares against it to
	 * tell scrolling down from scrolling up.
	 */
	private int mPrevScrollY;
	/**
	 * True while the slide-down animation runs, so it is not restarted and the bar is not moved by
	 * hand meanwhile.
	 */
	private boolean isAnimating = false;
	/**
	 * Loaded on first use in animateSearchDown and reused after.
	 */
	private Animation mSearchAnimation = null;
	/**
	 * Makes setUpObservableScrollView register the scroll callbacks only once per fragment.
	 */
	private boolean isScrollSetup = false;
	/**
	 * Top spacing for the list equal to the search bar height; made once and removed whenever the
	 * bar is hidden.
	 */
	private ObservableUtils.SpacesItemDecoration mDecorator;

	// empty constructor required for fragments
	public CommunicationsMessagesFragment()
	{ }

	/**
	 * @param communicationsFolder the folder selected in the right navigation
	 */
	@Override
	public void itemClicked(final CommunicationsFolder communicationsFolder)
	{
		// In edit mode a tap edits or deletes the folder instead of opening it; otherwise the menu
		// closes and the folder is shown. With no nav helper yet, the folder is simply selected.
		if (mCommunicationsRightNavHelper != null)
		{
			if (mCommunicationsRightNavHelper.isInEditMode())
			{
				// Favorites, trash, folders without an id and the folder named "Shared Files" (any
				// letter case) cannot be renamed or deleted.
				if (communicationsFolder.getFolderType() == FolderType.FAVORITE || communicationsFolder.getFolderType() == FolderType.TRASH || NullChecker.isNullOrEmpty(communicationsFolder.getFolderId()) || communicationsFolder.getFolderName().equalsIgnoreCase("Shared Files"))
				{
					((MainActivity) getActivity()).showErrorMessageDialog("Sorry, this folder cannot be deleted or updated, please try another folder", "Unable to Delete");
					return;
				}
				else
				{
					// The dialog keeps a listener that passes the tapped folder on, so the rename
					// or delete acts on this folder once a button is pressed.
					mCommunicationsCenterNewAndEditFolderDialogFragment = new CommunicationsCenterNewAndEditFolderDialogFragment.WithListener(communicationsFolder, CommunicationsCenterNewAndEditFolderDialogFragment.Action.EDIT_FOLDER, new CommunicationsCenterNewAndEditFolderDialogFragment.Listener()
					{
						@Override
						public void actionButtonPressed(CommunicationsCenterNewAndEditFolderDialogFragment dialog, View view, String finalFolderName)
						{
							newAndEditFolderDialogButtonPressed(view, finalFolderName, communicationsFolder);
						}
					});
					// The dialog is stored in a field so newAndEditFolderDialogButtonPressed can
					// dismiss it later.
					mCommunicationsCenterNewAndEditFolderDialogFragment.show(getActivity().getSupportFragmentManager(), "Folder Action");

					return;
				}
			}
			else
			{
				// Closing the menu before selecting so the list is visible when updateView redraws
				// it.
				mCommunicationsRightNavHelper.closeRightMenu();
			}
		}

		// The tracking label has all spaces removed, so "My Folder " becomes "MyFolder".
		trackFolderClick(communicationsFolder.getFolderName().trim().replaceAll(" ", ""));
		mFolder = communicationsFolder;
		updateView();
	}

	/**
	 * Required by ObservableScrollViewCallbacks; only onScrollChanged is used.
	 */
	@Override
	public void onDownMotionEvent()
	{

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState)
	{

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// A page view is tracked each time the fragment attaches, before any view exists.
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ANALYTICS_DISABLED = true;

		// Every view field is looked up here; the other methods assume onCreateView has run.
		View returnView = inflater.inflate(R.layout.communications_all_messages_layout, container, false);
		TextView titleTextView = (TextView) returnView.findViewById(R.id.fab_left_text);

		mCommSearchLayout = (LinearLayout) returnView.findViewById(R.id.comm_search_layout);
		mSearchField = (TIAAFormField) returnView.findViewById(R.id.comm_search_field);
		// Needs mSearchField from the line above; from now on every text change runs
		// filterSelection.
		addTextWatcherToSearchLayout();

		mRecyclerView = (TIAAObservableRecyclerView) returnView.findViewById(R.id.generic_observable_recycler_view);
		mLoadingText = (TextView) returnView.findViewById(R.id.loading_please_wait_text);
		mLoadingText.setTypeface(MainActivity.appFont_medium);
		mNavigationRightMenu = (LinearLayout) returnView.findViewById(R.id.right_navigation_container);
		mCancelRightMenuView = returnView.findViewById(R.id.cancelRightMenuView);
		mCommCenterPeek = (RelativeLayout) returnView.findViewById(R.id.comm_center_peek);
		mRefreshIcon = (ImageView) returnView.findViewById(R.id.loading_icon);

		// Two refresh layouts: this one wraps the empty or error state, the other wraps the list,
		// and both call the same reload so pull-to-refresh works in either state.
		mLoadingSwipeRefreshLayout = (SwipeRefreshLayout) returnView.findViewById(R.id.loading_swipe_refresh_layout);
		mLoadingSwipeRefreshLayout.setEnabled(true);
		mLoadingSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.blue_light), getActivity().getResources().getColor(R.color.blue_dark));
		mLoadingSwipeRefreshLayout.setOnRefreshListener(getSwipeRefreshListener());

		mSwipeRefreshLayout = (SwipeRefreshLayout) returnView.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.blue_light), getActivity().getResources().getColor(R.color.blue_dark));
		mSwipeRefreshLayout.setOnRefreshListener(getSwipeRefreshListener());

		Utils.initRecyclerView(mRecyclerView, getActivity());

		// The FAB helper must exist before updateView, which calls updateButtons on it and hands
		// it to the nav helper.
		mCommunicationsFABHelper = new CommunicationsFABHelper((FloatingActionButton) returnView.findViewById(R.id.fab_new), (LinearLayout) returnView.findViewById(R.id.fab_mini_action_container), returnView.findViewById(R.id.cancelFABView), titleTextView, inflater, (MainActivity) getActivity(), this);

		// Touching the list hides the keyboard; returning false leaves the event to the list so
		// scrolling and swiping still work.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				hideKeyboard();
				return false;
			}
		});

		// The first draw uses whatever the store already holds; later replies redraw through
		// refresh.
		updateView();

		// Advisors and the CSRF token are fetched only when the store lacks them; the replies are
		// stored in onReceiveEventCallback.
		if (NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getAdvisorsTeam()))
		{
			executeFetchAdvisorsTask(this);
		}

		if (NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getCSRFToken()))
		{
			executeFetchCSRFTokenTask(this);
		}

		return returnView;
	}

	/**
	 * The watcher filters the list after every edit, including the clear done by handleSearch.
	 */
	private void addTextWatcherToSearchLayout()
	{
		mSearchField.getEditText().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after)
			{ }

			@Override
			public void onTextChanged(final CharSequence sequence, final int start, final int before, final int count)
			{ }

			@Override
			public void afterTextChanged(final Editable editable)
			{
				filterSelection(editable.toString());
			}
		});
	}

	/*
	 Renames or deletes a shared folder - deleting moves its files to the trash first
	 */
	private void newAndEditFolderDialogButtonPressed(View view, String finalFolderName, final CommunicationsFolder communicationsFolder)
	{
		// The create button of the edit dialog means rename here; the delete button starts the
		// delete path.
		if (view.getId() == R.id.comm_center_buttons_create)
		{
			trackFolderActionClick("Rename");
			// The rename needs the stored SharedFolder with the same id; null when the store has
			// no folders or the folder has no id.
			SharedFolder sharedFolder = getSharedFolderFromCommunicationsFolder(communicationsFolder);
			if (sharedFolder == null)
			{
				((MainActivity) getActivity()).showErrorMessageDialog("Sorry, there was an error updating selected folder, please try again", "Error Updating Folder");
			}
			else
			{
				((MainActivity) getActivity()).executeUpdateFolder(this, sharedFolder, finalFolderName);
			}
		}
		else if (view.getId() == R.id.comm_center_buttons_delete)
		{
			trackFolderActionClick("Delete");
			// Only SharedFile items are collected; they must be moved to trash before the server
			// deletes the folder.
			final ArrayList<SharedFile> sharedFiles = new ArrayList<SharedFile>();
			ArrayList<Object> folderObjects = communicationsFolder.getItems();

			if (folderObjects != null)
			{
				for (Object fileObject : folderObjects)
				{
					if (fileObject instanceof SharedFile)
					{
						sharedFiles.add((SharedFile) fileObject);
					}
				}
			}

			CommunicationsCenterConfirmDeleteDialogFragment confirmDeleteDialogFragment = new CommunicationsCenterConfirmDeleteDialogFragment.WithListener(communicationsFolder.getFolderName(), new Runnable()
			{
				@Override
				public void run()
				{
					// Empty folders are deleted at once; otherwise the files go to trash first and
					// the deletion is finished by the POST_MOVE_SHARED_FILE reply using
					// mFolderIdToDelete.
					if (communicationsFolder.getItems() == null || communicationsFolder.getItems().isEmpty() || sharedFiles.isEmpty())
					{
						// The runnable runs later from the confirm dialog, by which time the
						// fragment may have lost its activity.
						if (getActivity() != null)
						{
							((MainActivity) getActivity()).executeDeleteFolder(CommunicationsMessagesFragment.this, communicationsFolder.getFolderId());
						}
					}
					else
					{
						String trashFolderId = SharedFileUpdateHelper.getTrashFolderId();

						mFolderIdToDelete = communicationsFolder.getFolderId();

						if (getActivity() != null)
						{
							((MainActivity) getActivity()).executeMoveFiles(CommunicationsMessagesFragment.this, sharedFiles, trashFolderId, MoveTo.DELETE.getMoveToString());
						}
					}
				}
		});
			confirmDeleteDialogFragment.show(getActivity().getSupportFragmentManager(), "Folder Delete");
		}

		// Runs for either button, so it relies on itemClicked having set the dialog field.
		mCommunicationsCenterNewAndEditFolderDialogFragment.dismiss();
	}

	/**
	 * One handler for every request this screen starts; each branch is picked by reqId, and the
	 * block at the end decides when data replies trigger refresh.
	 */
	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String url, Object object, REQUEST.REQ_ID reqId)
	{
		if (reqId == REQUEST.REQ_ID.GET_SECURE_MESSAGE)
		{
			stopLoading();
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				SecureMessage secureMessage = (SecureMessage) object;

				// Drafts with an original body and id are replies and reopen the reply screen;
				// other drafts are put in the store and opened in the editor; all else opens
				// read-only.
				if (secureMessage.getFolderType() == FolderType.DRAFT)
				{
					if (!NullChecker.isNullOrEmpty(secureMessage.getOriginalMessageBody()) && !NullChecker.isNullOrEmpty(secureMessage.getOriginalMessageId()))
					{
						startCommunicationsReplyFragment(new CommunicationsAllMessages(secureMessage));
					}
					else
					{
						TiaaCrefDataHandler.getInstance().setCommunicationsAllMessages(new CommunicationsAllMessages(secureMessage));
						startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType.EDIT_DRAFT, Utils.getAdvisorInt(secureMessage));
					}
				}
				else
				{
					startCommunicationsReadFragment(new CommunicationsAllMessages(secureMessage));
				}
			}
			else
			{
				Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
			}
		}
		else if (reqId == REQUEST.REQ_ID.POST_MOVE_SECURE_MESSAGE || reqId == REQUEST.REQ_ID.POST_MOVE_SECURE_MESSAGES)
		{
			stopLoading();
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				mWaitingForMessages = false;
				restoreMessageSuccessful();
			}
			else
			{
				if (mWaitingForMessages)
				{
					mWaitingForMessages = false;
					mMessageUndoHasFailed = true;
				}
				restoreMessageUnSuccessful();
			}
		}
		else if (reqId == REQUEST.REQ_ID.POST_UPDATE_NOTIFICATION || reqId == REQUEST.REQ_ID.POST_UPDATE_NOTIFICATIONS)
		{
			stopLoading();
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				mWaitingForNotifications = false;
				restoreMessageSuccessful();
			}
			else
			{
				if (mWaitingForNotifications)
				{
					mWaitingForNotifications = false;
					mNotificationUndoHasFailed = true;
				}
				restoreMessageUnSuccessful();
			}
		}
		else if (reqId == REQUEST.REQ_ID.POST_MOVE_SHARED_FILE)
		{
			stopLoading();

			// A file move whose target is the trash folder id (any letter case) is the first step
			// of deleting a folder; other file moves are undo replies.
			if (object instanceof SharedFileUpdateHelper && ((SharedFileUpdateHelper) object).getMoveToFolder() != null && ((SharedFileUpdateHelper) object).getMoveToFolder().equalsIgnoreCase(SharedFileUpdateHelper.getTrashFolderId()))
			{
				// Needs both a successful move and a folder awaiting deletion; the moved files are
				// then marked as trash locally before the folder delete request is sent.
				if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && !NullChecker.isNullOrEmpty(mFolderIdToDelete))
				{
					if (((SharedFileUpdateHelper) object).getSharedFiles() != null)
					{
						for (int i = 0; i < ((SharedFileUpdateHelper) object).getSharedFiles().size(); i++)
						{
							SharedFile sharedFile = (SharedFile) ((SharedFileUpdateHelper) object).getSharedFiles().get(i);
							moveToTrashFolder(sharedFile);
						}

						//Update our notifications after delete
						TiaaCrefDataHandler.getInstance().setNotifications(null);
						// Clearing the cached counts above makes the action bar recount them from
						// the stored Communications.
						ActionBarUtil.updateNewNotifications(TiaaCrefDataHandler.getInstance().getCommunications(), getActivity());
						refreshAllFolders();
						updateView();
					}

					((MainActivity) getActivity()).executeDeleteFolder(this, mFolderIdToDelete);
					mFolderIdToDelete = null;
				}
				else
				{
					((MainActivity) getActivity()).showErrorMessageDialog("Sorry, the folder must be empty to be deleted", "Unable to Delete");
				}
			}
			else
			{
				// Not a folder delete: an undo of a shared-file move, handled like the message and
				// notification branches.
				if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
				{
					mWaitingForSharedFiles = false;
					restoreMessageSuccessful();
				}
				else
				{
					if (mWaitingForSharedFiles)
					{
						mWaitingForSharedFiles = false;
						mSharedFileUndoHasFailed = true;
					}
					restoreMessageUnSuccessful();
				}
			}
		}
		else if (reqId == REQUEST.REQ_ID.DELETE_SHARED_FOLDER)
		{
			stopLoading();

			// The deleted folder is found by the id in the reply and removed from the stored list;
			// the right menu is then rebuilt from that list.
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && object instanceof SharedFolderUpdateHelper)
			{
				SharedFolderUpdateHelper mSharedFolderUpdateHelper = (SharedFolderUpdateHelper) object;

				String folderId = mSharedFolderUpdateHelper.getFolderId();

				Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();
				SharedFolder currentFolder = null;

				if (communications != null && communications.getSharedFolders() != null && !communications.getSharedFolders().isEmpty())
				{
					for (SharedFolder sharedFolder : communications.getSharedFolders())
					{
						if (sharedFolder.getFolderId().equalsIgnoreCase(folderId))
						{
							currentFolder = sharedFolder;
							break;
						}
					}

					if (currentFolder != null)
					{
						// If the deleted folder was on screen, clearing mFolder makes
						// getAllMessages fall back to the default folder.
						if (mFolder != null && currentFolder.getFolderId().equalsIgnoreCase(mFolder.getFolderId()))
						{
							mFolder = null; //should route to Shared Files
						}

						communications.getSharedFolders().remove(currentFolder);
					}

					refreshAllFolders(); //force refresh for right nav
					updateView();
				}

				//Relaunch edit mode in the right menu
				if (mCommunicationsRightNavHelper != null)
				{
					// The menu reopens in edit mode so the user can go on managing folders.
					mCommunicationsRightNavHelper.editMode();
					mCommunicationsRightNavHelper.openRightMenu();
				}
			}
			else
			{
				((MainActivity) getActivity()).showErrorMessageDialog("Sorry, there was an error deleting the folder, please try again", "Unable to Delete");
			}
		}
		else if (reqId == REQUEST.REQ_ID.UPDATE_SHARED_FOLDER)
		{
			stopLoading();
			// Success needs the status, the helper type and the helper's own update flag; the new
			// name is written into the stored SharedFolder, the menu is rebuilt, and the renamed
			// folder is selected through itemClicked.
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && object instanceof SharedFolderUpdateHelper && ((SharedFolderUpdateHelper) object).isUpdateSuccessful())
			{
				SharedFolderUpdateHelper sharedFolderUpdateHelper = (SharedFolderUpdateHelper) object;
				SharedFolder sharedFolder = sharedFolderUpdateHelper.getSharedFolder();
				sharedFolder.setFolderName(sharedFolderUpdateHelper.getName());
				refreshAllFolders(); //force refresh for right nav
				updateView();
				itemClicked(getCommunicationFolder(sharedFolder));
			}
			else
			{
				((MainActivity) getActivity()).showErrorMessageDialog("Sorry, there was an error updating selected folder, please try again", "Error Updating Folder");
			}
		}
		else if (reqId == REQUEST.REQ_ID.GET_SECURE_MESSAGES)
		{
			// The four data replies replace the whole stored Communications; a failed reply stores
			// nothing but still counts as received below.
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				Communications communications = (Communications) object;
				TiaaCrefDataHandler.getInstance().setCommunications(communications);
			}
		}
		else if (reqId == REQUEST.REQ_ID.GET_NOTIFICATIONS)
		{
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				Communications communications = (Communications) object;
				TiaaCrefDataHandler.getInstance().setCommunications(communications);
			}
		}
		else if (reqId == REQUEST.REQ_ID.GET_SHARED_FILES)
		{
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				Communications communications = (Communications) object;
				TiaaCrefDataHandler.getInstance().setCommunications(communications);
			}
		}
		else if (reqId == REQUEST.REQ_ID.GET_SHARED_FOLDERS)
		{
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				Communications communications = (Communications) object;
				TiaaCrefDataHandler.getInstance().setCommunications(communications);
			}
		}
		else if (reqId == REQUEST.REQ_ID.GET_ADVISORS_TEAM)
		{
			stopLoading();

			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				if (object instanceof AdvisorsTeam)
				{
					TiaaCrefDataHandler.getInstance().setAdvisorsTeam(((AdvisorsTeam) object).getAdvisors());
					((MainActivity) getActivity()).executeAdvisorIcons((AdvisorsTeam) object, true);

				}
			}
		}
		else if (reqId == REQUEST.REQ_ID.POST_MAIL_MESSAGE)
		{
			stopLoading();
		}
		else if (reqId == REQUEST.REQ_ID.GET_CSRFTOKEN)
		{
			stopLoading();

			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				TiaaCrefDataHandler.getInstance().setCSRFToken(((CSRFTokenContract) object).getCSRFToken());
			}
		}

		// Runs for the four data replies whether they succeeded or not, so a failed feed does not
		// leave the screen waiting.
		if (reqId == REQUEST.REQ_ID.GET_SECURE_MESSAGES || reqId == REQUEST.REQ_ID.GET_NOTIFICATIONS || reqId == REQUEST.REQ_ID.GET_SHARED_FILES || reqId == REQUEST.REQ_ID.GET_SHARED_FOLDERS)
		{
			// No reload in progress, so any data reply redraws at once.
			if (mRefreshedType == null)
			{
				refresh();
			}
			else
			{
				Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();

				// With nothing stored the flags below cannot be set, so the screen redraws and
				// showNoDataFound shows the error.
				if (communications == null)
				{
					refresh();
					return;
				}

				// The reply's feed is marked received; the checks below compare these marks with
				// what mRefreshedType needs.
				if (reqId == REQUEST.REQ_ID.GET_SECURE_MESSAGES)
				{
					communications.setReceivedSecureMessagesData(true);
				}
				else if (reqId == REQUEST.REQ_ID.GET_NOTIFICATIONS)
				{
					communications.setReceivedNotificationsData(true);
				}
				else if (reqId == REQUEST.REQ_ID.GET_SHARED_FILES)
				{
					communications.setReceivedSharedFilesData(true);
				}
				else
				{
					communications.setReceivedSharedFoldersData(true);
				}

				// All messages waits for every feed and shared files for both files and folders:
				// if files arrive first, the folders mark is still false and nothing happens until
				// the folders reply. One reply is enough for messages or notifications.
				if (mRefreshedType == CommunicationsType.ALL_MESSAGES)
				{
					if (Utils.hasReceivedAllData(communications))
					{
						refresh();
					}
				}
				else if (mRefreshedType == CommunicationsType.SHARED_FILE)
				{
					if (communications.isReceivedSharedFilesData() && communications.isReceivedSharedFoldersData())
					{
						refresh();
					}
				}
				else
				{
					refresh();
				}
			}
		}
	}

	@Override
	public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging)
	{
		// Past 50 pixels with an empty search field the bar follows the list; otherwise, or while
		// the user has typed a query, it stays put.
		if (scrollY > 50 && isFieldEmpty())
		{
			// Scrolling further down pushes the bar up by the distance past 50: at scrollY 120 its
			// translation is -70.
			if (mPrevScrollY < scrollY)
			{
				mPrevScrollY = scrollY;
				if (!isAnimating)
				{
					mCommSearchLayout.setTranslationY((50 + (-scrollY)));
				}
			}
			else if (mPrevScrollY > (scrollY - 100) && mCommSearchLayout.getTranslationY() != 0)
			{
				// Scrolling back up while the bar is displaced slides it back into view.
				animateSearchDown(scrollY);
			}
		}
		else
		{
			// Near the top the bar is put back and the baseline reset to 0.
			resetSearchLayout(0);
		}
	}

	private void animateSearchDown(final int scrollY)
	{
		// The animation and its listener are made on the first call only, so the scrollY that
		// onAnimationEnd passes to resetSearchLayout is the one from that first call.
		if (mSearchAnimation == null)
		{
			mSearchAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down);
			mSearchAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(final Animation animation)
				{
					isAnimating = true;

					//for when user tries to scroll down in search state from top of list
					mCommSearchLayout.setTranslationY(0);
				}

				@Override
				public void onAnimationEnd(final Animation animation)
				{
					isAnimating = false;
					resetSearchLayout(scrollY);
				}

				@Override
				public void onAnimationRepeat(final Animation animation)
				{

				}
			});
		}
		// A running slide is not restarted, so repeated scroll events while scrolling up do not
		// make it stutter.
		if (!isAnimating)
		{
			mCommSearchLayout.startAnimation(mSearchAnimation);
		}
	}

	private void resetSearchLayout(final int scrollY)
	{
		// Puts the bar back in place and makes scrollY the new baseline for telling direction.
		mCommSearchLayout.setTranslationY(0);
		mPrevScrollY = scrollY;
	}

	/**
	 * Static so the screen that moved the item can call it before returning; the snackbar appears
	 * on this screen's next updateView.
	 */
	public static void messageWasArchivedOrDeleted()
	{
		mMessageWasArchivedOrDeleted = true;
	}

	private void createUndoToastMessage()
	{
		// Cleared first so the snackbar is offered once per move, even when the checks below end
		// early.
		mMessageWasArchivedOrDeleted = false;
		String textForUndo = "";
		MoveTo messageMoveTo = CommunicationsActionBarHelper.getLastMoveTo();
		Object obj = CommunicationsActionBarHelper.getLastMovedObject();

		//Disable undo for shared folders if lastFolderId isn't supplied
		if (messageMoveTo == null || !isSharedFileEligibleForUndo() || obj == null)
		{
			// No undo when no move was recorded, when nothing was moved, or when a shared-file
			// move has no folder id to move back to.
			return;
		}

		textForUndo = getTextForUndo();

		// getTextForUndo returns null for move kinds without a template, and then no snackbar is
		// shown.
		if (!NullChecker.isNullOrEmpty(textForUndo))
		{
			// Undo calls restoreMessage; the event listener raises the FAB while the snackbar is
			// on screen and lowers it after.
			Snackbar snackbar = Snackbar.with(getActivity().getApplicationContext()).text(textForUndo).actionColor(getActivity().getResources().getColor(R.color.tiaa_primary_light)).actionLabel("Undo").eventListener(getSnackbarActionListener()).actionListener(new ActionClickListener()
			{
				@Override
				public void onActionClicked(Snackbar snackbar)
				{
					restoreMessage();
				}
			});
			// Read aloud by screen readers, which cannot see the action label.
			snackbar.setContentDescription(textForUndo + " press Undo to cancel the action");
			SnackbarManager.show(snackbar, getActivity());
		}
	}

	private boolean isSharedFileEligibleForUndo()
	{
		// Only shared files need the folder they came from; other kinds restore without it.
		if (CommunicationsActionBarHelper.getLastCommunicationsType() != CommunicationsType.SHARED_FILE)
		{
			return true;
		}
		else
		{
			return !NullChecker.isNullOrEmpty(CommunicationsActionBarHelper.getLastFolderId());
		}
	}

	/*
	Formats the undo snackbar message
 */
	public String getTextForUndo()
	{
		// Builds the snackbar text from the last move kind, count and type, or returns null when
		// the move kind has no template.
		String undoMessage = null;

		String textForUndo = "";
		MoveTo messageMoveTo = CommunicationsActionBarHelper.getLastMoveTo();
		Object obj = CommunicationsActionBarHelper.getLastMovedObject();
		CommunicationsType lastCommunicationsType = CommunicationsActionBarHelper.getLastCommunicationsType();

		// A list counts its items and any other object counts as one; only counts above one get a
		// number prefix and plural words.
		int numberOfObjectsMoved = 1;
		if (obj instanceof ArrayList)
		{
			numberOfObjectsMoved = ((ArrayList) obj).size();
		}


		String wasOrWere = "was";
		String pluralChar = "";
		if (numberOfObjectsMoved > 1)
		{
			wasOrWere = "were";
			pluralChar = "s";
			textForUndo = numberOfObjectsMoved + " ";
		}

		// DELETE and DELETE_PERM share one template; other move kinds leave undoMessage null.
		if (messageMoveTo == MoveTo.DELETE || messageMoveTo == MoveTo.DELETE_PERM)
		{
			undoMessage = DELETE_UNDO_MESSAGE;
		}
		else if (messageMoveTo == MoveTo.ARCHIVE)
		{
			undoMessage = ARCHIVE_UNDO_MESSAGE;
		}
		else if (messageMoveTo == MoveTo.MOVE_FILE)
		{
			undoMessage = MOVE_UNDO_MESSAGE;
		}

		if (!NullChecker.isNullOrEmpty(undoMessage))
		{
			if (lastCommunicationsType == CommunicationsType.MESSAGE)
			{
				// The noun is capitalised only when no count precedes it: one message gives
				// "Message was deleted", three give "3 messages were deleted".
				textForUndo = textForUndo + String.format(undoMessage, (NullChecker.isNullOrEmpty(textForUndo) ? "M" : "m") + "essage" + pluralChar, wasOrWere);
			}
			else if (lastCommunicationsType == CommunicationsType.NOTIFICATION)
			{
				textForUndo = textForUndo + String.format(undoMessage, (NullChecker.isNullOrEmpty(textForUndo) ? "N" : "n") + "otification" + pluralChar, wasOrWere);

			}
			else if (lastCommunicationsType == CommunicationsType.SHARED_FILE)
			{
				textForUndo = textForUndo + String.format(undoMessage, (NullChecker.isNullOrEmpty(textForUndo) ? "S" : "s") + "hared file" + pluralChar, wasOrWere);
			}
			else if (lastCommunicationsType == CommunicationsType.ALL_MESSAGES)
			{
				// A mixed delete replaces the whole text, including any count prefix, with the
				// per-kind summary.
				textForUndo = getTextForAllMessages();
			}
		}
		else
		{
			return null;
		}

		return textForUndo;
	}

	private String getTextForAllMessages()
	{
		// Sums the items in each kind's list and names the kinds present; the verb is always
		// "deleted".
		int totalNumber = 0;
		String textForUndo = "";

		Object obj = CommunicationsActionBarHelper.getLastMovedObject();
		if (obj != null && obj instanceof HashMap)
		{
			if (((HashMap) obj).containsKey(CommunicationsType.MESSAGE))
			{
				Object messages = ((HashMap) obj).get(CommunicationsType.MESSAGE);
				if (messages != null && messages instanceof ArrayList)
				{
					totalNumber = totalNumber + ((ArrayList) messages).size();
					textForUndo = textForUndo + "messages";
				}
			}

			if (((HashMap) obj).containsKey(CommunicationsType.NOTIFICATION))
			{
				Object notifications = ((HashMap) obj).get(CommunicationsType.NOTIFICATION);
				if (notifications != null && notifications instanceof ArrayList)
				{
					totalNumber = totalNumber + ((ArrayList) notifications).size();
					textForUndo = textForUndo + ", " + (NullChecker.isNullOrEmpty(textForUndo) ? "N" : "n") + "otifications";
				}
			}

			if (((HashMap) obj).containsKey(CommunicationsType.SHARED_FILE))
			{
				Object sharedFiles = ((HashMap) obj).get(CommunicationsType.SHARED_FILE);
				if (sharedFiles != null && sharedFiles instanceof ArrayList)
				{
					totalNumber = totalNumber + ((ArrayList) sharedFiles).size();
					// With two messages, one notification and one file the text is "4 messages,
					// notifications and shared files were deleted"; a total of one gives "was".
					textForUndo = textForUndo + " " + (NullChecker.isNullOrEmpty(textForUndo) ? "S" : "and s") + "hared files";
				}
			}

			if (!NullChecker.isNullOrEmpty(textForUndo))
			{
				textForUndo = totalNumber + " " + textForUndo + " " + (totalNumber == 1 ? "was" : "were") + " deleted";
			}
		}

		return (NullChecker.isNullOrEmpty(textForUndo) ? null : textForUndo);
	}

	private void restoreMessage()
	{
		// The shape of the last moved object decides which restore request is sent; each path
		// first stores it in mUpdatedSecureMessage for the reply handler.
		Object updatedMessage = CommunicationsActionBarHelper.getLastMovedObject();

		if (updatedMessage == null)
		{
			restoreMessageUnSuccessful();
		}
		else if (updatedMessage instanceof ArrayList)
		{
			ArrayList<SecureMessage> secureMessages = new ArrayList<SecureMessage>();
			ArrayList<Notification> notifications = new ArrayList<Notification>();
			ArrayList<SharedFile> sharedFiles = new ArrayList<SharedFile>();

			// A list is split by class; only the first non-empty kind is sent, in the order
			// messages, notifications, shared files.
			for (Object object : (ArrayList<?>) updatedMessage)
			{
				if (object instanceof SecureMessage)
				{
					secureMessages.add((SecureMessage) object);
				}
				else if (object instanceof Notification)
				{
					notifications.add((Notification) object);
				}
				else if (object instanceof SharedFile)
				{
					sharedFiles.add((SharedFile) object);
				}
			}

			if (!secureMessages.isEmpty())
			{
				mUpdatedSecureMessage = secureMessages;
				// When the archive folder is open the messages are moved back to the archive
				// rather than restored.
				if (mFolder != null && mFolder.getFolderType() == FolderType.ARCHIVE)
				{
					((MainActivity) getActivity()).executeMoveMessage(this, CommunicationsActionBarHelper.getMessageIds(secureMessages), MoveTo.ARCHIVE.getMoveToString());
				}
				else
				{
					((MainActivity) getActivity()).executeMoveMessage(this, CommunicationsActionBarHelper.getMessageIds(secureMessages), MoveTo.RESTORE.getMoveToString());
				}
			}
			else if (!notifications.isEmpty())
			{
				mUpdatedSecureMessage = notifications;
				((MainActivity) getActivity()).executeUpdateNotifications(this, notifications, MoveTo.RESTORE.getMoveToString());
			}
			else if (!sharedFiles.isEmpty())
			{
				mUpdatedSecureMessage = sharedFiles;
				((MainActivity) getActivity()).executeMoveFiles(this, sharedFiles, CommunicationsActionBarHelper.getLastFolderId(), MoveTo.MOVE_FILE.getMoveToString());
			}
			else
			{
				restoreMessageUnSuccessful();
			}
		}
		else if (updatedMessage instanceof SecureMessage)
		{
			// One message follows the same archive-or-restore rule as a list.
			mUpdatedSecureMessage = updatedMessage;
			if (mFolder != null && mFolder.getFolderType() == FolderType.ARCHIVE)
			{
				((MainActivity) getActivity()).executeMoveMessage(this, (SecureMessage) mUpdatedSecureMessage, MoveTo.ARCHIVE.getMoveToString());
			}
			else
			{
				((MainActivity) getActivity()).executeMoveMessage(this, (SecureMessage) mUpdatedSecureMessage, MoveTo.RESTORE.getMoveToString());
			}
		}
		else if (updatedMessage instanceof Notification)
		{
			mUpdatedSecureMessage = updatedMessage;
			((MainActivity) getActivity()).executeUpdateNotification(this, (Notification) mUpdatedSecureMessage, MoveTo.RESTORE.getMoveToString());
		}
		else if (updatedMessage instanceof SharedFile)
		{
			// A single file goes back to the folder it was moved from.
			mUpdatedSecureMessage = updatedMessage;
			((MainActivity) getActivity()).executeMoveFile(this, (SharedFile) mUpdatedSecureMessage, CommunicationsActionBarHelper.getLastFolderId(), MoveTo.MOVE_FILE.getMoveToString());
		}
		else if (updatedMessage instanceof HashMap)
		{
			// A mixed delete sends one request per kind present, each setting its waiting flag so
			// the completion step waits for every reply.
			mUpdatedSecureMessage = updatedMessage;

			ArrayList<SecureMessage> secureMessages = getMessagesFromMap((HashMap<?, ?>) mUpdatedSecureMessage, SecureMessage.class, CommunicationsType.MESSAGE);
			ArrayList<Notification> notifications = getMessagesFromMap((HashMap<?, ?>) mUpdatedSecureMessage, Notification.class, CommunicationsType.NOTIFICATION);
			ArrayList<SharedFile> sharedFiles = getMessagesFromMap((HashMap<?, ?>) mUpdatedSecureMessage, SharedFile.class, CommunicationsType.SHARED_FILE);

			if (!NullChecker.isNullOrEmpty(secureMessages))
			{
				mWaitingForMessages = true;
				((MainActivity) getActivity()).executeMoveMessage(this, CommunicationsActionBarHelper.getMessageIds(secureMessages), MoveTo.RESTORE.getMoveToString());
			}

			if (!NullChecker.isNullOrEmpty(notifications))
			{
				mWaitingForNotifications = true;
				((MainActivity) getActivity()).executeUpdateNotifications(this, notifications, MoveTo.RESTORE.getMoveToString());
			}

			if (!NullChecker.isNullOrEmpty(sharedFiles))
			{
				mWaitingForSharedFiles = true;
				// Shared files are restored into the "Shared Files" folder, not the folder they
				// came from.
				String sharedId = getSharedFolderSharedFilesId();

				// Without that folder's id no request is sent and the files are only marked as
				// failed.
				if (NullChecker.isNullOrEmpty(sharedId))
				{
					mSharedFileUndoHasFailed = true;
				}
				else
				{
					((MainActivity) getActivity()).executeMoveFiles(this, sharedFiles, sharedId, MoveTo.MOVE_FILE.getMoveToString());
				}
			}
		}
		else
		{
			restoreMessageUnSuccessful();
		}
	}

	private <T> ArrayList<T> getMessagesFromMap(HashMap<?, ?> map, Class<T> desiredClass, CommunicationsType type)
	{
		// Returns an empty list when the key is missing or its value is not a list.
		ArrayList<T> returnMessages = new ArrayList<T>();

		if (map.containsKey(type))
		{
			Object obj = map.get(type);

			if (obj != null && obj instanceof ArrayList<?>)
			{
				ArrayList<?> messages = (ArrayList<?>) obj;

				for (Object object : messages)
				{
					// The class must match exactly, so an instance of a subclass is skipped.
					if (object != null && desiredClass.equals(object.getClass()))
					{
						returnMessages.add((T) object);
					}
				}
			}
		}
		return returnMessages;
	}

	private void restoreMessageUnSuccessful()
	{
		// Falls back to the last moved object when no restore was started, as on the null path of
		// restoreMessage.
		if (mUpdatedSecureMessage == null)
		{
			mUpdatedSecureMessage = CommunicationsActionBarHelper.getLastMovedObject();
		}

		// A mixed undo reports only after all its replies are in; every other shape shows one
		// general error at once.
		if (mUpdatedSecureMessage instanceof HashMap)
		{
			if (!mWaitingForMessages && !mWaitingForNotifications && !mWaitingForSharedFiles)
			{
				restoreMessageForMultiOptions();
			}
		}
		else
		{
			((MainActivity) getActivity()).showErrorMessageDialog("Sorry, there was an error updating your message, please try again", "Error Updating");
		}
	}

	private void restoreMessageForMultiOptions()
	{
		// Applies the undo locally for each kind present that did not fail, then names the failed
		// kinds in one error.
		String failedText = "";

		// Restored messages and notifications go to the inbox; notifications are also set back to
		// NEW.
		if (((HashMap<?, ?>) mUpdatedSecureMessage).containsKey(CommunicationsType.MESSAGE) && !mMessageUndoHasFailed)
		{
			Object obj = ((HashMap<?, ?>) mUpdatedSecureMessage).get(CommunicationsType.MESSAGE);

			if (obj instanceof ArrayList<?>)
			{
				for (Object object : (ArrayList<?>) obj)
				{
					if (object instanceof SecureMessage)
					{
						((SecureMessage) object).setFolder(FolderType.INBOX.getName());
						((SecureMessage) object).setFolderType(FolderType.INBOX);
					}
				}
			}
		}

		if (((HashMap<?, ?>) mUpdatedSecureMessage).containsKey(CommunicationsType.NOTIFICATION) && !mNotificationUndoHasFailed)
		{
			Object obj = ((HashMap<?, ?>) mUpdatedSecureMessage).get(CommunicationsType.NOTIFICATION);

			if (obj instanceof ArrayList<?>)
			{
				for (Object object : (ArrayList<?>) obj)
				{
					if (object instanceof Notification)
					{
						((Notification) object).setActionType(Notification.ActionType.NEW);
						((Notification) object).setFolderType(FolderType.INBOX);
					}
				}
			}

		}

		// Restored files are put in the "Shared Files" folder, matching where restoreMessage sent
		// them.
		if (((HashMap<?, ?>) mUpdatedSecureMessage).containsKey(CommunicationsType.SHARED_FILE) && !mSharedFileUndoHasFailed)
		{
			Object obj = ((HashMap<?, ?>) mUpdatedSecureMessage).get(CommunicationsType.SHARED_FILE);

			if (obj instanceof ArrayList<?>)
			{
				for (Object object : (ArrayList<?>) obj)
				{
					if (object instanceof SharedFile)
					{
						((SharedFile) object).setFolderId(getSharedFolderSharedFilesId());
						SharedFolder sharedFolder = CommunicationsActionBarHelper.getNewSharedFolder(((SharedFile) object).getSharedFolder(), getSharedFolderSharedFilesId());
						((SharedFile) object).setSharedFolder(sharedFolder);
						((SharedFile) object).setFolderType(FolderType.getFromName(sharedFolder.getFolderName()));
					}
				}
			}
		}


		// If messages and shared files failed the text lists "messages, shared files"; the flags
		// are reset afterwards for the next undo.
		if (mSharedFileUndoHasFailed || mMessageUndoHasFailed || mNotificationUndoHasFailed)
		{
			if (mMessageUndoHasFailed)
			{
				failedText = failedText + "messages";
			}

			if (mNotificationUndoHasFailed)
			{
				failedText = failedText + (NullChecker.isNullOrEmpty(failedText) ? "" : ", ") + "notifications";
			}

			if (mSharedFileUndoHasFailed)
			{
				failedText = failedText + (NullChecker.isNullOrEmpty(failedText) ? "" : ", ") + "shared files";
			}

			String errorMessage = "Sorry, there was an error updating your " + failedText + ", please try again";
			((MainActivity) getActivity()).showErrorMessageDialog(errorMessage, "Error Updating");

			mMessageUndoHasFailed = false;
			mSharedFileUndoHasFailed = false;
			mNotificationUndoHasFailed = false;
		}
	}

	private void restoreMessageSuccessful()
	{
		// Mirrors the server move on the stored models so the list is correct without fetching
		// again.
		if (mUpdatedSecureMessage == null)
		{
			mUpdatedSecureMessage = CommunicationsActionBarHelper.getLastMovedObject();
		}
		if (mUpdatedSecureMessage != null)
		{
			if (mUpdatedSecureMessage instanceof SecureMessage)
			{
				// Outside the archive the folder is chosen from the message type: EMAIL_INBOUND
				// goes to Sent, EMAIL_OUTBOUND to Inbox, EMAIL_DRAFT to Draft; other types keep
				// their folder.
				SecureMessage secureMessage = (SecureMessage) mUpdatedSecureMessage;
				if (mFolder != null && mFolder.getFolderType() == FolderType.ARCHIVE)
				{
					//restoring while viewing the archive keeps the message archived
					secureMessage.setFolder(FolderType.ARCHIVE.getName());
					secureMessage.setFolderType(FolderType.ARCHIVE);
				}
				else if (secureMessage.getType() == SecureMessage.Type.EMAIL_INBOUND)
				{
					secureMessage.setFolder(FolderType.SENT.getName());
					secureMessage.setFolderType(FolderType.SENT);
				}
				else if (secureMessage.getType() == SecureMessage.Type.EMAIL_OUTBOUND)
				{
					secureMessage.setFolder(FolderType.INBOX.getName());
					secureMessage.setFolderType(FolderType.INBOX);
				}
				else if (secureMessage.getType() == SecureMessage.Type.EMAIL_DRAFT)
				{
					secureMessage.setFolder(FolderType.DRAFT.getName());
					secureMessage.setFolderType(FolderType.DRAFT);
				}
			}
			else if (mUpdatedSecureMessage instanceof Notification)
			{
				((Notification) mUpdatedSecureMessage).setActionType(Notification.ActionType.NEW);
				((Notification) mUpdatedSecureMessage).setFolderType(FolderType.INBOX);
			}
			else if (mUpdatedSecureMessage instanceof SharedFile)
			{
				// The file returns to the last folder id; its folder object is rebuilt for that id
				// and its folder type is taken from that folder's name.
				SharedFile sharedFile = (SharedFile) mUpdatedSecureMessage;
				sharedFile.setFolderId(CommunicationsActionBarHelper.getLastFolderId());
				SharedFolder sharedFolder = CommunicationsActionBarHelper.getNewSharedFolder(sharedFile.getSharedFolder(), CommunicationsActionBarHelper.getLastFolderId());
				sharedFile.setSharedFolder(sharedFolder);
				sharedFile.setFolderType(FolderType.getFromName(sharedFolder.getFolderName()));
			}
			else if (mUpdatedSecureMessage instanceof ArrayList)
			{
				// A list gets the same per-kind rules as the single objects above.
				for (Object object : (ArrayList<?>) mUpdatedSecureMessage)
				{
					if (object instanceof SecureMessage)
					{
						SecureMessage secureMessage = (SecureMessage) object;
						if (mFolder != null && mFolder.getFolderType() == FolderType.ARCHIVE)
						{
							//restoring while viewing the archive keeps the message archived
							secureMessage.setFolder(FolderType.ARCHIVE.getName());
							secureMessage.setFolderType(FolderType.ARCHIVE);
						}
						else if (secureMessage.getType() == SecureMessage.Type.EMAIL_INBOUND)
						{
							secureMessage.setFolder(FolderType.SENT.getName());
							secureMessage.setFolderType(FolderType.SENT);
						}
						else if (secureMessage.getType() == SecureMessage.Type.EMAIL_OUTBOUND)
						{
							secureMessage.setFolder(FolderType.INBOX.getName());
							secureMessage.setFolderType(FolderType.INBOX);
						}
						else if (secureMessage.getType() == SecureMessage.Type.EMAIL_DRAFT)
						{
							secureMessage.setFolder(FolderType.DRAFT.getName());
							secureMessage.setFolderType(FolderType.DRAFT);
						}
					}
					else if (object instanceof Notification)
					{
						((Notification) object).setActionType(Notification.ActionType.NEW);
						((Notification) object).setFolderType(FolderType.INBOX);
					}
					else if (object instanceof SharedFile)
					{
						((SharedFile) object).setFolderId(CommunicationsActionBarHelper.getLastFolderId());
						SharedFolder sharedFolder = CommunicationsActionBarHelper.getNewSharedFolder(((SharedFile) object).getSharedFolder(), CommunicationsActionBarHelper.getLastFolderId());
						((SharedFile) object).setSharedFolder(sharedFolder);
						((SharedFile) object).setFolderType(FolderType.getFromName(sharedFolder.getFolderName()));
					}
				}
			}
			else if (mUpdatedSecureMessage instanceof HashMap)
			{
				// A mixed undo applies its local changes only once every kind's reply has arrived.
				if (!mWaitingForMessages && !mWaitingForNotifications && !mWaitingForSharedFiles)
				{
					restoreMessageForMultiOptions();
				}
			}

			// Runs for every shape, including a mixed undo still waiting for replies, so the list
			// and counts are redrawn after each reply.
			refreshAllFolders();
			CommunicationsActionBarHelper.updateActionbarNotifications(getActivity());
			updateView();
		}
	}

	/**
	 * Static so other screens can flag the folders as stale; the next updateView rebuilds them.
	 */
	public static void refreshAllFolders()
	{
		mNeedsRefresh = true;
	}

	private View.OnClickListener getOnUploadAFileActionBarListener(final PopupWindow popupWindow)
	{
		return new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The popup is dismissed before the upload screen opens.
				popupWindow.dismiss();
				startCommunicationsUploadFileFragment();
			}
		};
	}

	private View.OnClickListener getOnActionBarTypeClickListener(final CommunicationsType thisType, final PopupWindow popupWindow)
	{
		return new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Choosing the type already shown does nothing and leaves the popup open.
				if (thisType != mCurrentType)
				{
					trackMenuClick(thisType.getMessageTypeName().trim().replaceAll(" ", ""));
					mCurrentType = thisType;
					popupWindow.dismiss();
					// A new type starts at its default folder and scrolls to the top.
					mFolder = null;
					mSmoothScrollToTop = true;
					updateView();
				}
			}
		};
	}

	/**
	 * Redraws the whole screen from the store; called after every selection, reply or flag change,
	 * so each step here must cope with repeated calls.
	 */
	public void updateView()
	{
		// A pending folder reload clears both shared-file marks so the reply handler waits for
		// files and folders; the stored Communications must exist.
		if (mRefreshFolders)
		{
			mRefreshFolders = false;
			mRefreshedType = CommunicationsType.SHARED_FILE;
			Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();

			communications.setReceivedSharedFilesData(false);
			communications.setReceivedSharedFoldersData(false);

			((MainActivity) getActivity()).showLoading();
			((MainActivity) getActivity()).executeSharedFiles(this, getActivity(), communications);
			((MainActivity) getActivity()).executeSharedFolders(this, getActivity(), communications);
		}

		// When both reloads are pending, mRefreshedType ends as MESSAGE, so the first data reply
		// already triggers refresh.
		if (mRefreshMessages)
		{
			mRefreshMessages = false;
			mRefreshedType = CommunicationsType.MESSAGE;
			Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();

			communications.setReceivedSecureMessagesData(false);

			((MainActivity) getActivity()).showLoading();
			((MainActivity) getActivity()).executeSecureMessages(this, getActivity(), communications);
		}

		// The peek view is hidden on every redraw so it never outlives the list it belongs to.
		mCommCenterPeek.setVisibility(View.GONE);

		if (mMessageWasArchivedOrDeleted)
		{
			createUndoToastMessage();
		}

		// Rebuilt on first use or when flagged; otherwise the cached map is kept.
		if (mAllFolders == null || mNeedsRefresh)
		{
			mAllFolders = CommunicationsRightNavHelper.populateCommunicationsFolders(TiaaCrefDataHandler.getInstance().getCommunications());
		}

		// A new nav helper is made each time with the current type and folder, replacing the one
		// itemClicked and the reply handlers use.
		mCommunicationsRightNavHelper = new CommunicationsRightNavHelper(this, mCurrentType, mNavigationRightMenu, mCancelRightMenuView, this, mFolder, mCommunicationsFABHelper);
		mCommunicationsRightNavHelper.updateCurrentType(mCurrentType);

		if (mBlockFromUpdatingNav)
		{
			mBlockFromUpdatingNav = false;
		}
		else
		{
			ActionBarUtil.setAllMessagesActionBar(getActivity(), getCommunicationTypHeaderWithNotification(), getCurrentFolderName(), CommunicationsMessagesFragment.this, mCommunicationsRightNavHelper);
			mCommunicationsRightNavHelper.viewWasUpdated();
		}

		// Must run before mNeedsRefresh is cleared, because only then does getAllMessages look up
		// the chosen folder again.
		ArrayList<CommunicationsAllMessages> allMessages = getAllMessages();
		mNeedsRefresh = false;
		mCommunicationsFABHelper.updateButtons(mCurrentType);

		// An empty result shows the empty or error state instead of the list.
		if (allMessages == null || allMessages.isEmpty())
		{
			showNoDataFound();
		}
		else
		{
			// Clears any query and shows the search bar only for shared files.
			handleSearch();
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			mLoadingSwipeRefreshLayout.setVisibility(View.GONE);
			mLoadingText.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);

			// The adapter and swipe helper are made once; later redraws only push new data into
			// the adapter.
			if (mRecyclerView.getAdapter() == null)
			{
				CommunicationsAllMessagesAdapter adapter = new CommunicationsAllMessagesAdapter((MainActivity) getActivity(), mCommCenterPeek, allMessages, mCurrentType)
				{
					@Override
					public void onItemClicked(View view, CommunicationsAllMessages clickedItem)
					{
						getOnItemClickedListener(clickedItem);
					}
				};

				mRecyclerView.setAdapter(adapter);
				setUpTouchHelperForSwipeableTouchInterceptor();
			}
			else
			{
				CommunicationsAllMessagesAdapter updateAdapter = (CommunicationsAllMessagesAdapter) mRecyclerView.getAdapter();
				updateAdapter.updateAdapterData(allMessages, mCurrentType);
				if (mSmoothScrollToTop)
				{
					mRecyclerView.smoothScrollToPosition(0);
					mSmoothScrollToTop = false;
				}

				// Favorites are flagged to the adapter on every data update so it can show that
				// folder differently.
				if (mFolder != null && mFolder.getFolderType() == FolderType.FAVORITE)
				{
					updateAdapter.setIsFavoriteFolderType(true);
				}
				else
				{
					updateAdapter.setIsFavoriteFolderType(false);
				}
			}
		}
	}

	private void showNoDataFound()
	{
		// Picks the text and icon for the empty state: an error when nothing is stored or the
		// type's feed failed, otherwise a no-items message.
		String noDataText;
		int icon;

		mCommSearchLayout.setVisibility(View.GONE);
		mLoadingText.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
		mSwipeRefreshLayout.setVisibility(View.GONE);
		mLoadingSwipeRefreshLayout.setVisibility(View.VISIBLE);

		Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();

		if (mCurrentType == CommunicationsType.MESSAGE)
		{
			if (communications == null || communications.isSecureMessagesResponseError())
			{
				noDataText = String.format(ERROR_RETRIEVING, "messages");
				icon = R.drawable.ic_alert_error;
			}
			else
			{
				noDataText = String.format(NO_DATA_FOUND, "messages");
				icon = R.drawable.ic_content_drafts;
			}
		}
		else if (mCurrentType == CommunicationsType.NOTIFICATION)
		{
			if (communications == null || communications.isNotificationsResponseError())
			{
				noDataText = String.format(ERROR_RETRIEVING, "notifications");
				icon = R.drawable.ic_alert_error;
			}
			else
			{
				noDataText = String.format(NO_DATA_FOUND, "notifications");
				icon = R.drawable.ic_social_notifications_none;
			}
		}
		else if (mCurrentType == CommunicationsType.SHARED_FILE)
		{
			if (communications == null || communications.isSharedFilesResponseError() || communications.isSharedFoldersResponseError())
			{
				noDataText = String.format(ERROR_RETRIEVING, "shared files");
				icon = R.drawable.ic_alert_error;
			}
			else
			{
				noDataText = String.format(NO_DATA_FOUND, "shared files in this folder");
				icon = R.drawable.ic_file_folder_open;
			}
		}
		else
		{
			// For all messages the text names each failed feed: messages and shared files failing
			// gives "messages, and shared files"; all three give "messages, notifications, and
			// shared files".
			if (communications == null || communications.isNotificationsResponseError() || communications.isSecureMessagesResponseError() || communications.isSharedFilesResponseError() || communications.isSharedFoldersResponseError())
			{
				String errorString = "";

				if (communications != null)
				{
					if (communications.isSecureMessagesResponseError())
					{
						errorString = errorString + "messages";
					}

					if (communications.isNotificationsResponseError())
					{
						errorString = errorString + (NullChecker.isNullOrEmpty(errorString) ? "" : ", ") + "notifications";
					}

					if (communications.isSharedFoldersResponseError() || communications.isSharedFilesResponseError())
					{
						errorString = errorString + (NullChecker.isNullOrEmpty(errorString) ? "" : ", and ") + "shared files";
					}

					if (NullChecker.isNullOrEmpty(errorString))
					{
						errorString = "messages, notifications, and shared files";
					}
				}
				else
				{
					errorString = "messages, notifications, and shared files";
				}

				noDataText = String.format(ERROR_RETRIEVING, errorString);
				icon = R.drawable.ic_alert_error;
			}
			else
			{
				noDataText = String.format(NO_DATA_FOUND, "messages, notifications, or shared files");
				icon = R.drawable.ic_content_drafts;
			}
		}

		mLoadingText.setText(noDataText);
		mRefreshIcon.setImageResource(icon);
	}

	/**
	 * Returns the filtered shared files while a search is active
	 */
	public ArrayList<CommunicationsAllMessages> getListOfSearchedSharedFiles()
	{
		// Returns null unless a query is typed and the list has its adapter; the query is checked
		// twice in different ways.
		if (!isFieldEmpty() && mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof CommunicationsAllMessagesAdapter && !NullChecker.isNullOrEmpty(mSearchField.getText().toString()))
		{
			return ((CommunicationsAllMessagesAdapter) mRecyclerView.getAdapter()).getFilteredResults();
		}

		return null;
	}

	/**
	 * We have to get the Shared Files folder Id for adding/removing files
	 */
	public String getSharedFolderSharedFilesId()
	{
		// Matches the folder named "Shared Files" in any letter case; null when the store, its
		// folders or such a folder is missing.
		String sharedFileFolderId = null;
		if (TiaaCrefDataHandler.getInstance().getCommunications() != null && TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders() != null)
		{
			for (SharedFolder sharedFolder : TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders())
			{
				if (sharedFolder.getFolderName().equalsIgnoreCase("Shared Files"))
				{
					sharedFileFolderId = sharedFolder.getFolderId();
					break;
				}
			}
		}

		return sharedFileFolderId;
	}

	/**
	 * We default to getting the first shared folder
	 */
	public String getSharedFolderName()
	{
		// Sorts the stored list in place by SharedFolder's own ordering and takes the first name;
		// needs the stored Communications to exist.
		ArrayList<SharedFolder> sharedFolders = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders();

		String folderName = null;
		if (sharedFolders != null && !sharedFolders.isEmpty())
		{
			Collections.sort(sharedFolders);
			folderName = sharedFolders.get(0).getFolderName();
		}

		return folderName;
	}

	public static void setRefreshMessages(boolean reloadMessages)
	{
		// Read and cleared by the next updateView, which then reloads the messages.
		mRefreshMessages = reloadMessages;
	}

	public static void setRefreshFolders(boolean reloadFolders)
	{
		// Read and cleared by the next updateView, which then reloads files and folders.
		mRefreshFolders = reloadFolders;
	}

	/**
	 * Refresh currently selected folder and update view
	 */
	private void refresh()
	{
		// Replies can arrive after the fragment has left its activity; then nothing is touched.
		if (getActivity() != null)
		{
			// Clears the search so the new data is not shown under an old filter.
			handleSearch();
			((MainActivity) getActivity()).hideLoading();
			CommunicationsRightNavHelper.populateCommunicationsFolders(TiaaCrefDataHandler.getInstance().getCommunications());
			CommunicationsActionBarHelper.updateActionbarNotifications(getActivity());
			stopRefresh();
			// Marks the folders stale; if the screen is not visible the next updateView, such as
			// on returning to this screen, rebuilds them.
			mNeedsRefresh = true;

			if (isThisFragmentCurrentFragment())
			{
				updateView();
			}
		}
	}

	private void filterSelection(String query)
	{
		// Filtering applies only to shared files and only once the list has its adapter.
		if (mCurrentType == CommunicationsType.SHARED_FILE && mRecyclerView != null && mRecyclerView.getAdapter() != null)
		{
			if (mRecyclerView.getAdapter() instanceof CommunicationsAllMessagesAdapter)
			{
				((CommunicationsAllMessagesAdapter) mRecyclerView.getAdapter()).filter(query);
				// The right menu is told too so it can follow the filtered results.
				mCommunicationsRightNavHelper.filterResults();
			}
		}
	}

	private void handleSearch()
	{
		handleSearch(false);
	}

	private void handleSearch(boolean clear)
	{
		// Clearing the text fires the watcher, so the adapter is filtered with an empty query.
		mSearchField.setText("");

		// The bar shows only for shared files, and not when the caller asks to clear it, as
		// onRefreshed does during a reload.
		if (mCurrentType == CommunicationsType.SHARED_FILE && !clear)
		{
			mCommSearchLayout.setVisibility(View.VISIBLE);
			// Posted so it runs after layout, when the bar's height is measured for the spacing
			// and the scroll callbacks can be set.
			mCommSearchLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					addItemSpacingToRecyclerView();
					setUpObservableScrollView(mRecyclerView);
				}
			});
			// The bar starts in place, so the scroll baseline starts at the top.
			mPrevScrollY = 0;
		}
		else
		{
			mCommSearchLayout.setVisibility(View.GONE);
			// Without the bar the top spacing is dropped so the list is not padded.
			if (mDecorator != null)
			{
				mRecyclerView.removeItemDecoration(mDecorator);
			}
		}
	}

	private void addItemSpacingToRecyclerView()
	{
		// The spacing uses the bar height at its first creation and is not remeasured.
		if (mDecorator == null)
		{
			mDecorator = new ObservableUtils.SpacesItemDecoration(mCommSearchLayout.getHeight(), 0, mRecyclerView);
		}
		// Removed before adding so repeated calls never stack two spacings.
		mRecyclerView.removeItemDecoration(mDecorator);
		mRecyclerView.addItemDecoration(mDecorator);
	}

	public boolean isFieldEmpty()
	{
		// Returns false when the field cannot be found, which stops onScrollChanged from moving
		// the bar.
		TIAAFormField formField = (TIAAFormField) mCommSearchLayout.findViewById(R.id.comm_search_field);
		if (formField != null)
		{
			if (NullChecker.isNullOrEmpty(formField.getEditText().getText().toString()))
			{
				return true;
			}
		}
		return false;
	}


	private void stopRefresh()
	{
		// Both spinners stop, whichever layout the user pulled.
		mSwipeRefreshLayout.setRefreshing(false);
		mLoadingSwipeRefreshLayout.setRefreshing(false);
	}

	/*
		For action bar clicks
	 */
	private void trackMenuClick(String linkTitle)
	{
		// Each tracking call starts from a fresh base map and adds the link name under the
		// tracking key.
		HashMap<String, Object> data = getBaseTag();
		data.put("tiaacref.prop.linktracking", getResources().getString(R.string.comm_center_menu_link_tracking) + linkTitle);
		SiteCatalyst.getInstance().trackLink(data);
	}

	/*
		For folder clicks
	 */
	private void trackFolderClick(String linkTitle)
	{
		HashMap<String, Object> data = getBaseTag();
		data.put("tiaacref.prop.linktracking", getResources().getString(R.string.comm_center_folders_link_tracking) + linkTitle);
		SiteCatalyst.getInstance().trackLink(data);
	}

	private void trackFolderActionClick(String linkTitle)
	{
		HashMap<String, Object> data = getBaseTag();
		data.put("tiaacref.prop.linktracking", getResources().getString(R.string.comm_center_folders_action_link_tracking) + linkTitle);
		SiteCatalyst.getInstance().trackLink(data);
	}

	public HashMap<String, Object> getBaseTag()
	{
		// A new map on each call, so callers can add keys without changing later tags.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("tiaacref.channel", "Android");
		data.put("tiaacref.evar.sitesection", "Android");
		data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.comm_center_site_subsection));
		data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.comm_center_site_subsection));
		data.put("tiaacref.heirarchy2", getResources().getString(R.string.comm_center_site_hierarchy_v2));
		data.put("tiaacref.evar.pagename", getResources().getString(R.string.comm_center_pagename));
		data.put("tiaacref.pagename", getResources().getString(R.string.comm_center_pagename));
		data.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.comm_center_pagename));
		return data;
	}

	/**
	 * Skips the action bar update on the next call to updateView
	 */
	public void blockFromUpdatingNav()
	{
		mBlockFromUpdatingNav = true;
	}

	public void setUpObservableScrollView(TIAAObservableRecyclerView recyclerView)
	{
		// Registering once keeps repeated handleSearch posts from setting the callbacks again.
		if (!isScrollSetup)
		{
			recyclerView.setScrollViewCallbacks(this);
			isScrollSetup = true;
		}
	}

	/*
		When a list item is clicked
	 */
	private void getOnItemClickedListener(CommunicationsAllMessages clickedItem)
	{
		// Messages are fetched from the server first and opened by the GET_SECURE_MESSAGE reply;
		// notifications and files open straight from the list data.
		switch (clickedItem.getType())
		{
			case MESSAGE:
				executeSecureMessage(this, (SecureMessage) clickedItem.getOriginal());
				return;

			case NOTIFICATION:
				startCommunicationsReadFragment(clickedItem);
				return;

			case SHARED_FILE:
				startCommunicationsReadFragment(clickedItem);
				return;
		}
	}

	public SwipeRefreshLayout.OnRefreshListener getSwipeRefreshListener()
	{
		// A new listener each call, both calling onRefreshed.
		return new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				onRefreshed();
			}
		};
	}

	/**
	 * Reloads the data for the currently selected communications type
	 */
	private void onRefreshed()
	{
		// With nothing stored no request is sent; otherwise the feeds for the current type have
		// their received marks cleared before the request, matching the waiting rules in
		// onReceiveEventCallback.
		Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();

		if (communications == null)
		{
			return;
		}

		switch (mCurrentType)
		{
			case MESSAGE:
				mRefreshedType = CommunicationsType.MESSAGE;
				communications.setReceivedSecureMessagesData(false);
				((MainActivity) getActivity()).executeSecureMessages(this, getActivity(), communications);
				break;

			case NOTIFICATION:
				mRefreshedType = CommunicationsType.NOTIFICATION;
				communications.setReceivedNotificationsData(false);
				((MainActivity) getActivity()).executeNotifications(this, getActivity(), communications);
				break;

			case SHARED_FILE:
				mRefreshedType = CommunicationsType.SHARED_FILE;
				// Shared files need both files and folders; the search bar is hidden while they
				// load.
				communications.setReceivedSharedFilesData(false);
				communications.setReceivedSharedFoldersData(false);
				//Hide the search layout while refreshing
				handleSearch(true);
				((MainActivity) getActivity()).executeSharedFiles(this, getActivity(), communications);
				((MainActivity) getActivity()).executeSharedFolders(this, getActivity(), communications);

				break;

			case ALL_MESSAGES:
				// All messages clears all four marks and asks MainActivity to run every feed call.
				mRefreshedType = CommunicationsType.ALL_MESSAGES;
				communications.setReceivedNotificationsData(false);
				communications.setReceivedSecureMessagesData(false);
				communications.setReceivedSharedFilesData(false);
				communications.setReceivedSharedFoldersData(false);

				((MainActivity) getActivity()).executeCommunicationCalls(this);
				break;
		}
	}

	@Override
	public int viewLayoutId()
	{
		// Layout of the type menu that viewCallback fills.
		return R.layout.popup_all_messages_popup;
	}

	@Override
	public void viewCallback(View view, PopupWindow window)
	{
		// Fills the type menu each time it opens: closes the drawer, announces it, sets the
		// counts, highlights the current type and wires each entry.
		if (getActivity() instanceof  MainActivity)
		{
			((MainActivity) getActivity()).getNavigationDrawerFragment().closeDrawer();
		}

		Utils.sendAccessibilityEvent("Message center dropdown select a new section to go to or click outside the area to close the dropdown", getActivity());

		TextView allMessages = (TextView) view.findViewById(R.id.all_messages);
		TextView messages = (TextView) view.findViewById(R.id.messages);
		TextView notifications = (TextView) view.findViewById(R.id.notifications);
		TextView sharedFiles = (TextView) view.findViewById(R.id.shared_files);

		TextView uploadAFile = (TextView) view.findViewById(R.id.upload_a_file);

		allMessages.setTypeface(MainActivity.appFont_medium);
		messages.setTypeface(MainActivity.appFont_medium);
		notifications.setTypeface(MainActivity.appFont_medium);
		sharedFiles.setTypeface(MainActivity.appFont_medium);
		uploadAFile.setTypeface(MainActivity.appFont_medium);

		HashMap<CommunicationsType, String> notificationsHash = TiaaCrefDataHandler.getInstance().getNotifications();

		// Counts come from the cached map; without it the labels keep their layout text.
		if (notificationsHash != null)
		{
			updateNotification(allMessages, CommunicationsType.ALL_MESSAGES, notificationsHash);
			updateNotification(messages, CommunicationsType.MESSAGE, notificationsHash);
			updateNotification(notifications, CommunicationsType.NOTIFICATION, notificationsHash);
			updateNotification(sharedFiles, CommunicationsType.SHARED_FILE, notificationsHash);
		}

		if (getActivity() == null)
		{
			return;
		}

		// The current type is drawn in the highlight colour.
		switch (mCurrentType)
		{
			case MESSAGE:
				messages.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
				break;

			case NOTIFICATION:
				notifications.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
				break;

			case SHARED_FILE:
				sharedFiles.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
				break;

			case ALL_MESSAGES:
				allMessages.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
				break;
		}

		allMessages.setOnClickListener(getOnActionBarTypeClickListener(CommunicationsType.ALL_MESSAGES, window));
		messages.setOnClickListener(getOnActionBarTypeClickListener(CommunicationsType.MESSAGE, window));
		notifications.setOnClickListener(getOnActionBarTypeClickListener(CommunicationsType.NOTIFICATION, window));
		sharedFiles.setOnClickListener(getOnActionBarTypeClickListener(CommunicationsType.SHARED_FILE, window));
		uploadAFile.setOnClickListener(getOnUploadAFileActionBarListener(window));
	}

	@SuppressLint("SetTextI18n")
	private void updateNotification(TextView textView, CommunicationsType type, HashMap<CommunicationsType, String> newNotificationsMap)
	{
		// Label shows the count, as "(3)", or "(0)" when the count is missing, empty or "0"; both
		// cases are bold.
		if (isNotEmptyOrZero(newNotificationsMap.get(type)))
		{
			textView.setText(type.getMessageTypeName() + " (" + newNotificationsMap.get(type) + ")");
			textView.setTypeface(MainActivity.appFont_Bold);
		}
		else
		{
			textView.setText(type.getMessageTypeName() + " (0)");
			textView.setTypeface(MainActivity.appFont_Bold);
		}
	}

	public String getCommunicationTypHeaderWithNotification()
	{
		String headerString = mCurrentType.getMessageTypeName();

		// Uses the cached counts, computing and caching them from the stored Communications when
		// the cache was cleared.
		HashMap<CommunicationsType, String> notificationsHash = TiaaCrefDataHandler.getInstance().getNotifications();

		if (notificationsHash == null)
		{
			notificationsHash = Utils.getTotalNotifications(TiaaCrefDataHandler.getInstance().getCommunications());
			TiaaCrefDataHandler.getInstance().setNotifications(notificationsHash);
		}

		// The header gets the type name with its count, such as " (5)", or " (0)" when there is
		// none.
		if (isNotEmptyOrZero(notificationsHash.get(mCurrentType)))
		{
			headerString = headerString + " (" + notificationsHash.get(mCurrentType) + ")";
		}
		else
		{
			headerString = headerString + " (0)";
		}

		return headerString;
	}

	private boolean isNotEmptyOrZero(String number)
	{
		// Counts are strings; null, empty and "0" mean none, while any other text, even "00",
		// counts.
		return !(NullChecker.isNullOrEmpty(number) || number.equalsIgnoreCase("0"));
	}

	private String getCurrentFolderName()
	{
		// Null for all messages; otherwise the selected folder, the first sorted shared folder, or
		// the first folder listed for the type.
		String currentFolderName = null;

		if (mCurrentType != CommunicationsType.ALL_MESSAGES)
		{
			if (mFolder != null)
			{
				currentFolderName = mFolder.getFolderName();
			}
			else if (mCurrentType == CommunicationsType.SHARED_FILE)
			{
				currentFolderName = getSharedFolderName();
			}
			else
			{
				// Each step guards the map lookup so a missing or empty folder list leaves the
				// name null.
				if (mAllFolders != null && mAllFolders.containsKey(mCurrentType) && mAllFolders.get(mCurrentType) != null && mAllFolders.get(mCurrentType).size() > 0 && mAllFolders.get(mCurrentType).get(0) != null)
				{
					currentFolderName = mAllFolders.get(mCurrentType).get(0).getFolderName();
				}
			}
		}

		return currentFolderName;
	}

	/**
	 * The rows to list, newest first. All messages lists the message and notification inboxes and
	 * the "Shared Files" folder; one type lists the chosen folder, or by default the folder
	 * getCurrentFolderName names. After a refresh the chosen folder is looked up again among the
	 * rebuilt folders, so its items are the stored ones.
	 */
	private ArrayList<CommunicationsAllMessages> getAllMessages()
	{
		ArrayList<CommunicationsAllMessages> allMessages = new ArrayList<CommunicationsAllMessages>();

		if (mCurrentType == CommunicationsType.ALL_MESSAGES)
		{
			addFolderItems(allMessages, findFolder(CommunicationsType.MESSAGE, FolderType.INBOX, null, null));
			addFolderItems(allMessages, findFolder(CommunicationsType.NOTIFICATION, FolderType.INBOX, null, null));
			String sharedFilesId = getSharedFolderSharedFilesId();
			if (sharedFilesId != null)
			{
				addFolderItems(allMessages, findFolder(CommunicationsType.SHARED_FILE, null, sharedFilesId, null));
			}
		}
		else if (mFolder == null)
		{
			addFolderItems(allMessages, findFolder(mCurrentType, null, null, getCurrentFolderName()));
		}
		else
		{
			// Looks up the chosen folder by id, or by name when it has no id; if none is found the
			// old object is kept.
			if (mNeedsRefresh)
			{
				CommunicationsFolder refreshedFolder = findFolder(mCurrentType, mFolder.getFolderType(), mFolder.getFolderId(), NullChecker.isNullOrEmpty(mFolder.getFolderId()) ? mFolder.getFolderName() : null);
				if (refreshedFolder != null)
				{
					mFolder = refreshedFolder;
				}
			}
			addFolderItems(allMessages, mFolder);
		}

		Collections.sort(allMessages);
		return allMessages;
	}

	private void addFolderItems(ArrayList<CommunicationsAllMessages> allMessages, CommunicationsFolder folder)
	{
		// A missing folder or item list adds nothing; items of other classes are skipped.
		if (folder == null || folder.getItems() == null)
		{
			return;
		}

		for (Object item : folder.getItems())
		{
			if (item instanceof SecureMessage)
			{
				allMessages.add(new CommunicationsAllMessages((SecureMessage) item));
			}
			else if (item instanceof Notification)
			{
				allMessages.add(new CommunicationsAllMessages((Notification) item));
			}
			else if (item instanceof SharedFile)
			{
				allMessages.add(new CommunicationsAllMessages((SharedFile) item));
			}
		}
	}

	/**
	 * The first folder of the type that matches every criterion given (null criteria match any
	 * folder); ids and names match in any letter case.
	 */
	private CommunicationsFolder findFolder(CommunicationsType type, FolderType folderType, String folderId, String folderName)
	{
		// Returns null before the folders are built or when the type has none.
		if (mAllFolders == null || mAllFolders.get(type) == null)
		{
			return null;
		}

		for (CommunicationsFolder folder : mAllFolders.get(type))
		{
			if ((folderType == null || folder.getFolderType() == folderType)
					&& (folderId == null || folderId.equalsIgnoreCase(folder.getFolderId()))
					&& (folderName == null || folderName.equalsIgnoreCase(folder.getFolderName())))
			{
				return folder;
			}
		}

		return null;
	}

	/**
	 * The shared-file folder of the menu for this SharedFolder, matched by id.
	 */
	private CommunicationsFolder getCommunicationFolder(SharedFolder sharedFolder)
	{
		return findFolder(CommunicationsType.SHARED_FILE, null, sharedFolder.getFolderId(), null);
	}

	private void moveToTrashFolder(SharedFile sharedFile)
	{
		// Needs the stored Communications and its folder list to exist.
		ArrayList<SharedFolder> sharedFolders;
		sharedFolders = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders();
		// The file is marked as trash even if no trash folder is found; then its folder id and
		// folder stay as they were.
		sharedFile.setFolderType(FolderType.TRASH);

		for (SharedFolder mSharedFolder : sharedFolders)
		{
			// The trash folder is found by turning each folder's name into a FolderType.
			if (FolderType.getFromName(mSharedFolder.getFolderName()) == FolderType.TRASH)
			{
				sharedFile.setFolderId(mSharedFolder.getFolderId());
				sharedFile.setSharedFolder(mSharedFolder);
				break;
			}
		}
	}

	/*
		Given a folder, find it's associated SharedFolder object (with it's folder id)
	 */
	private SharedFolder getSharedFolderFromCommunicationsFolder (CommunicationsFolder communicationsFolder)
	{
		ArrayList<SharedFolder> sharedFolders;
		SharedFolder sharedFolder = null;

		// The store must exist; its folder list may be null or empty, and then null is returned.
		sharedFolders = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders();

		if (sharedFolders == null || sharedFolders.isEmpty() || communicationsFolder == null || NullChecker.isNullOrEmpty(communicationsFolder.getFolderId()))
		{
			return null;
		}

		for (SharedFolder mSharedFolder : sharedFolders)
		{
			if (mSharedFolder.getFolderId().equalsIgnoreCase(communicationsFolder.getFolderId()))
			{
				sharedFolder = mSharedFolder;
				break;
			}
		}

		return sharedFolder;
	}

	public CommunicationsType getType()
	{
		return mCurrentType;
	}

	public boolean isThisFragmentCurrentFragment()
	{
		// Looks for the first fragment of this class in the activity's manager and returns whether
		// it is visible; the match is by class, not by this instance.
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
		{
			List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

			if (fragments != null && !fragments.isEmpty())
			{
				for (Fragment fragment : fragments)
				{
					if (fragment instanceof CommunicationsMessagesFragment)
					{
						return fragment.isVisible();
					}
				}
			}
		}

		return false;
	}

	private void pushFABUp()
	{
		// The FAB is raised while a snackbar shows so the snackbar does not cover it.
		if (mCommunicationsFABHelper != null)
		{
			mCommunicationsFABHelper.adjustHeightForSnackbar();
		}
	}

	private void pullFABDown()
	{
		if (mCommunicationsFABHelper != null)
		{
			mCommunicationsFABHelper.resetHeightForSnackbar();
		}
	}

	public EventListener getSnackbarActionListener()
	{
		// Moves the FAB with the snackbar's show and dismiss events.
		return new CommunicationsSnackbarListener()
		{
			@Override
			public void onShowOrShown()
			{
				pushFABUp();
			}

			@Override
			public void onDismissOrReplace()
			{
				pullFABDown();
			}
		};
	}

	private void setUpTouchHelperForSwipeableTouchInterceptor()
	{
		// Items can be swiped right only and not dragged; the helper also gets the peek view and
		// refresh layout.
		ItemTouchHelper.Callback callback = new CommunicationsMessageTouchHelper(0, ItemTouchHelper.RIGHT, mCommCenterPeek, mSwipeRefreshLayout, mRecyclerView, getActivity());
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);
	}
}
