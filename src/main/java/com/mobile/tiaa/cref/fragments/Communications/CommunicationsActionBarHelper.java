/*
 * Turns action-bar icon clicks and overflow-menu choices in the communications center into server
 * requests for secure messages, notifications and shared files, then applies each result to the
 * cached model objects and refreshes the visible fragments. Requests go out through MainActivity
 * with this helper as the EventCallbackListener, and mMoveTo and mMoveObject record the pending
 * action and its target so onReceiveEventCallback knows what to update. A helper works either on
 * one item or, when built from an adapter, on a selection list that it toggles item by item.
 * Static fields keep the last committed action, which other screens read to decide whether to
 * redraw. Submitting a file for processing is a chain of callbacks: a temporary rename, then an
 * upload, then a permanent delete, with a rename back to the old name when the upload fails.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.actionbar.CommunicationsActionBarCallback;
import com.mobile.tiaa.cref.adapters.CommunicationsFolderListAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.REQUEST.REQ_ID;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.CommunicationsCenterDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.CommunicationsCenterNewAndEditFolderDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.CommunicationsCenterNewAndEditFolderDialogFragment.Action;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager.STATUS;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FileHandle;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.MoveTo;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.NotificationUpdateHelper;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SecureMessage.Type;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFileUpdateHelper;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.model.SharedFolderUpdateHelper;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.CommCenterValidationUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunicationsActionBarHelper implements EventCallbackListener, FileTaskDelegate {

	/**
	 * Error texts shown by MainActivity.showErrorMessageDialog; each header constant is passed as
	 * the dialog title next to its body constant.
	 */
	public static final String ERROR_SHARED_FILE = "Sorry, there was an error updating your shared file, please try again";
	public static final String ERROR_SHARED_FILE_MOVE_DUPLICATE_ORIGIN_HEADER = "Your file name(s) already exists.";
	public static final String ERROR_SHARED_FILE_MOVE_DUPLICATE_ORIGIN_BODY = "One or more of the files you have attempted to move contain duplicate names within the destination folder. Please exit and rename the file, or choose a different folder destination.";
	public static final String ERROR_SHARED_FILE_MOVE_CONTAINS_IN_FOLDER_HEADER = "Files with identical name";
	public static final String ERROR_SHARED_FILE_MOVE_CONTAINS_IN_FOLDER_BODY = "One or more files attempted to move contain duplicate names. Please exit and rename file(s) before trying again";
	public static final String ERROR_SHARED_FILE_TITLE = "Error Updating";
	public static final String ERROR_MESSAGE_SECURE_MESSAGE = "Sorry, there was an error updating your message, please try again";
	public static final String ERROR_MESSAGE_SECURE_MESSAGE_TITLE = "Error Updating";

	public static final String ERROR_MESSAGE_NOTIFICATION = "Sorry, there was an error updating your notification, please try again";
	public static final String ERROR_MESSAGE_NOTIFICATION_TITLE = "Error Updating";

	public static final String ERROR_SHARED_FOLDER = "Sorry, there was an error create a new folder, please try again";
	public static final String ERROR_SHARED_FOLDER_DELETE = "Sorry, the folder must be empty to be deleted";
	public static final String ERROR_SHARED_FOLDER_DELETING = "Sorry, there was an error deleting the folder, please try again";
	public static final String ERROR_SHARED_FOLDER_DELETING_CANT = "Sorry, this folder cannot be deleted or updated, please try another folder";
	public static final String ERROR_SHARED_FOLDER_TITLE = "Error New Folder";
	public static final String ERROR_SHARED_FOLDER_DELETE_TITLE = "Unable to Delete";
	public static final String ERROR_SHARED_FOLDER_UPDATE_TITLE = "Error Updating Folder";
	public static final String ERROR_SHARED_FOLDER_UPDATE = "Sorry, there was an error updating selected folder, please try again";


	/**
	 * Action-bar view ids that iconClicked switches on; they come from the resource ids, so they
	 * have to stay unique for the switch to compile.
	 */
	public static final int ARCHIVE = R.id.actionbar_archive;
	public static final int DELETE = R.id.actionbar_delete;
	public static final int FAVORE = R.id.actionbar_favorite;
	public static final int MOVE_FOLDER = R.id.actionbar_move_folder;
	public static final int SELECT_ALL = R.id.actionbar_select_all;
	public static final int OVERFLOW = R.id.actionbar_more;

	/**
	 * Overflow-menu labels. optionItemClicked finds the chosen action by comparing a row's text
	 * against these strings, ignoring case, so the menu text and these values have to stay the
	 * same.
	 */
	public static final String RESTORE_MESSAGE = "Restore";
	public static final String PERM_DELETE = "Permanently Delete";
	public static final String SUBMIT_FOR_PROCESSING = "Submit for Processing";
	public static final String MARK_AS_UNREAD = "Mark as Unread";
	public static final String MARK_AS_READ = "Mark as Read";
	public static final String RENAME_FILE = "Edit File Name";
	/**
	 * A shared file whose name contains this text gets neither the rename entry nor the
	 * submit-for-processing entry in the overflow menu.
	 */
	private static final String SPECIAL_INSTRUCTIONS = "Special_Instructions";
	

	/**
	 * Last committed action, its target, its type and a source folder id. They are static, so
	 * every helper instance and the other screens see the same values through the getters;
	 * isAllowedToUpdate reads them to decide whether the main list may redraw.
	 */
	private static MoveTo sLastMoveTo;
	private static Object sLastMovedObject;
	private static CommunicationsType sLastCommunicationsType;
	private static String sLastFolderId;

	/**
	 * The single item this helper acts on when mIsFromAdapter is false. Callbacks replace it with
	 * a new wrapper around the updated notification, message or renamed file.
	 */
	private CommunicationsAllMessages mCommunicationsAllMessages;
	/**
	 * Selection list used when mIsFromAdapter is true. addOrRemoveCommunicationMessage toggles
	 * entries in it, and moveTo sets it to null once a request has been sent, so the next toggle
	 * starts a new list.
	 */
	private ArrayList<CommunicationsAllMessages> mCommunicationsAllMessagesArrayList;
	private MainActivity mActivity;
	/**
	 * Picks the mode: true works on the selection list and never navigates back; false works on
	 * mCommunicationsAllMessages.
	 */
	private boolean mIsFromAdapter;
	/**
	 * Set only for a mixed-type batch, one flag per request type. Loading stays on and errors are
	 * held back until all three flags are false again.
	 */
	private boolean mWaitingForSharedFiles;
	private boolean mWaitingForNotifications;
	private boolean mWaitingForMessages;

	/**
	 * Types whose part of a mixed batch failed. showErrorsAndHideLoading joins them into one error
	 * message and then sets this back to null.
	 */
	private ArrayList<CommunicationsType> mFailedTypes;
	/**
	 * The pending action. Callbacks dispatch on it, so it has to be set before the matching
	 * request is sent.
	 */
	private MoveTo mMoveTo;
	/**
	 * Target of the pending action: a single SecureMessage, Notification or SharedFile, an
	 * ArrayList for a single-type batch, or a HashMap from type to list for a mixed batch. The
	 * callbacks branch on which of these it holds.
	 */
	private Object mMoveObject;
	private CommunicationsCenterDialogFragment mMoveFoldersDialogFragmnet;
	private CommunicationsCenterNewAndEditFolderDialogFragment mCommunicationsCenterNewFolderDialogFragment;
	/**
	 * Non-null only while a submit-for-processing chain runs. It changes how shared-file callbacks
	 * handle loading, failures and the notification badge.
	 */
	private SharedFile mFileToSubmitForProcessing;
	private CommunicationsSelectAllCallback mSelectAllCallback;
	/**
	 * Local file handle that executePostUploadFileTask uploads; it is set by the submit
	 * constructor or by onDataRetrieved.
	 */
	private FileHandle mFileHandle;
	private CreateNewFolderUpdateListener createNewFolderUpdateListener;
	/**
	 * Suffix added by getTempRenameFile for the rename made before an upload.
	 */
	private static final String ATTEMPT_TO_SUBMIT = "ATTEMPT_TO_SUBMIT";
	/**
	 * Tells the two SUBMIT_FOR_PROCESSING callbacks apart: false after the temporary rename, when
	 * the upload should start; true after the upload succeeded, when the permanent delete has
	 * finished.
	 */
	private boolean mSuccessUpload = false;
	private String mSpecialInstructions = "";
	/**
	 * Return value of the last upload response, or null. submitForProcessingFailure hands it to
	 * the error handler.
	 */
	private String mSubmitForProcessingReturnedValue;

	public CommunicationsActionBarHelper(MainActivity activity) {
		super();
		mActivity = activity;
	}

	/**
	 * Single-item mode. The item also goes into the selection list, though single mode never reads
	 * that list.
	 */
	public CommunicationsActionBarHelper(CommunicationsAllMessages communicationsAllMessages, MainActivity activity) {
		super();
		mCommunicationsAllMessages = communicationsAllMessages;
		addOrRemoveCommunicationMessage(mCommunicationsAllMessages);
		mActivity = activity;
		mIsFromAdapter = false;
	}

	/**
	 * The selection list gets the item even when isFromAdapter is false; the flag alone decides
	 * which of the two is used.
	 */
	public CommunicationsActionBarHelper(CommunicationsAllMessages communicationsAllMessages, MainActivity activity, boolean isFromAdapter) {
		super();
		addOrRemoveCommunicationMessage(communicationsAllMessages);
		mCommunicationsAllMessages = communicationsAllMessages;
		mActivity = activity;
		mIsFromAdapter = isFromAdapter;
	}

	/**
	 * Same as the previous constructor, plus the callback that the select-all icon triggers.
	 */
	public CommunicationsActionBarHelper(CommunicationsAllMessages communicationsAllMessages, MainActivity activity, boolean isFromAdapter, CommunicationsSelectAllCallback selectAllCallback) {
		super();
		addOrRemoveCommunicationMessage(communicationsAllMessages);
		mCommunicationsAllMessages = communicationsAllMessages;
		mActivity = activity;
		mIsFromAdapter = isFromAdapter;
		mSelectAllCallback = selectAllCallback;
	}

	/**
	 * Sets up a submit-for-processing chain: the action and its target are preset, so a later
	 * renameForSubmitForProcessing or onDataRetrieved can rename this file. The selection list is
	 * left null.
	 */
	public CommunicationsActionBarHelper(CommunicationsAllMessages communicationsAllMessages, MainActivity activity, FileHandle fileHandle, SharedFile fileToSubmitForProcessing) {
		super();
		mFileToSubmitForProcessing = fileToSubmitForProcessing;
		mFileHandle = fileHandle;
		mMoveTo = MoveTo.SUBMIT_FOR_PROCESSING;
		mMoveObject = mFileToSubmitForProcessing;
		mCommunicationsAllMessages = communicationsAllMessages;
		mActivity = activity;
		mIsFromAdapter = false;
	}

	/**
	 * Builds the overflow entries from the current selection and shows them in a popup.
	 * errorMessageOnly is true for trash and archive folders: it puts RESTORE_MESSAGE first and
	 * leaves out the read/unread entries. In list mode the type passed to the popup stays null, so
	 * a permanent-delete confirmation there uses the shared-file strings.
	 */
	private void createOverflowMenu(View view, boolean errorMessageOnly) {
		ArrayList<String> menuItems = new ArrayList<String>();
		CommunicationsType communicationsType = null;
		if (mIsFromAdapter) {
			// A null or empty selection in list mode gives an empty menu.
			if (mCommunicationsAllMessagesArrayList != null && !mCommunicationsAllMessagesArrayList.isEmpty()) {
				if (errorMessageOnly) {
					menuItems.add(RESTORE_MESSAGE);
				}
				boolean hasSpecialInstructions=false;
				for (CommunicationsAllMessages item : mCommunicationsAllMessagesArrayList) {

					// Any selected notification or shared file in trash adds one PERM_DELETE.
					// Every other item adds one MARK_AS_UNREAD unless errorMessageOnly;
					// MARK_AS_READ is never offered in list mode.
					if (((item.getOriginal() instanceof Notification) && (((Notification) (item.getOriginal())).getFolderType() == FolderType.TRASH))
							|| ((item.getOriginal() instanceof SharedFile) && ((SharedFile) (item.getOriginal())).getFolderType() == FolderType.TRASH)) {

						if (!menuItems.contains(PERM_DELETE)) {
							menuItems.add(PERM_DELETE);
						}
					} else if (!errorMessageOnly) {
						if (!menuItems.contains(MARK_AS_UNREAD)) {
							menuItems.add(MARK_AS_UNREAD);
						}
					}
					if (item.getOriginal() instanceof SharedFile && ((SharedFile) item.getOriginal()).getName().contains(SPECIAL_INSTRUCTIONS)) {
						hasSpecialInstructions = true;
			        }
					
					// Rename is offered only when exactly one item is selected and it is a shared
					// file outside trash.
					if(item.getOriginal() instanceof SharedFile && ((SharedFile) (item.getOriginal())).getFolderType() != FolderType.TRASH && mCommunicationsAllMessagesArrayList.size()==1){
						if (!menuItems.contains(RENAME_FILE)) {
							menuItems.add(RENAME_FILE);
						}
					}
					
				}
				// A Special_Instructions file anywhere in the selection removes the rename entry
				// that the loop may have added.
				if(hasSpecialInstructions&&menuItems.contains(RENAME_FILE)){
					menuItems.remove(RENAME_FILE);
				}

				// Submit is offered only for a single selected shared file that has not been
				// submitted, is not in trash and does not carry the Special_Instructions name.
				if ((mCommunicationsAllMessagesArrayList.size() == 1) && (mCommunicationsAllMessagesArrayList.get(0).getOriginal() != null) && (mCommunicationsAllMessagesArrayList.get(0).getOriginal() instanceof SharedFile) && !((SharedFile) (mCommunicationsAllMessagesArrayList.get(0).getOriginal())).getName().contains(SPECIAL_INSTRUCTIONS)) {
					if (! ((SharedFile) (mCommunicationsAllMessagesArrayList.get(0).getOriginal())).getSubmittedInd() && ((SharedFile) (mCommunicationsAllMessagesArrayList.get(0).getOriginal())).getFolderType() != FolderType.TRASH && ! ((SharedFile) (mCommunicationsAllMessagesArrayList.get(0).getOriginal())).getSubmittedInd()) {
						menuItems.add(SUBMIT_FOR_PROCESSING);
					}
				}
			}
		} else {
			// Single mode shows exactly one of restore, mark-as-unread (item already read) or
			// mark-as-read, then the entries below.
			communicationsType = mCommunicationsAllMessages.getType();
			if (errorMessageOnly) {
				menuItems.add(RESTORE_MESSAGE);
			} else if (mCommunicationsAllMessages.isRead()) {
				menuItems.add(MARK_AS_UNREAD);
			} else {
				menuItems.add(MARK_AS_READ);
			}
			
			if(mCommunicationsAllMessages.getOriginal() instanceof SharedFile){
				if(!((SharedFile) (mCommunicationsAllMessages.getOriginal())).getName().contains(SPECIAL_INSTRUCTIONS)&&((SharedFile) (mCommunicationsAllMessages.getOriginal())).getFolderType() != FolderType.TRASH){
					if(!((SharedFile) (mCommunicationsAllMessages.getOriginal())).getSubmittedInd()&&!menuItems.contains(RENAME_FILE)){
						menuItems.add(RENAME_FILE);
					}
				}
			}
			// A trash item gets PERM_DELETE; outside trash a shared file may get
			// SUBMIT_FOR_PROCESSING instead, so the two never appear together.
			if (((mCommunicationsAllMessages.getOriginal() instanceof Notification) && (((Notification) (mCommunicationsAllMessages.getOriginal())).getFolderType() == FolderType.TRASH))
					|| ((mCommunicationsAllMessages.getOriginal() instanceof SharedFile) && ((SharedFile) (mCommunicationsAllMessages.getOriginal())).getFolderType() == FolderType.TRASH)
					) {

				if (!menuItems.contains(PERM_DELETE)) {
					menuItems.add(PERM_DELETE);
				}
			} else if (mCommunicationsAllMessages.getOriginal() instanceof SharedFile&&shouldDisplaySubmitForProcessing(mCommunicationsAllMessages)
					) {

				menuItems.add(SUBMIT_FOR_PROCESSING);
			}
		}

		// Copied into a final local so the anonymous popup helper can capture it.
		final CommunicationsType finalCommunicationsType = communicationsType;
		new PopupWindowHelper(getActivity(), view, menuItems) {

			@Override
			public void viewIsReady(View view, PopupWindow window) {
				// Fires once the popup layout exists, so click listeners can be attached to its
				// rows.
				viewIsReadyForPopup(view, window, finalCommunicationsType);
			}

		};

	}

	private void createOverflowMenuForInboxMessage(View view) {
		createOverflowMenu(view, false);
	}

	private void createOverflowMenuForTrashOrArchiveMessage(View view) {
		createOverflowMenu(view, true);
	}

	/**
	 * Shown when two selected files share a name, which the move would otherwise bring into one
	 * folder.
	 */
	private void displayDuplicateSelectedError() {
		mActivity.showErrorMessageDialog(ERROR_SHARED_FILE_MOVE_CONTAINS_IN_FOLDER_BODY, ERROR_SHARED_FILE_MOVE_CONTAINS_IN_FOLDER_HEADER);
	}

	/**
	 * Opens a folder picker for a move. sharedFile is one SharedFile or a list and is used only
	 * for the duplicate-name check and for a new-folder request. The move itself goes through
	 * moveTo, which reads the helper's own selection again.
	 */
	private void displayMoveToDialog(final MainActivity activity, final String folderId, final Object sharedFile) {
		mMoveFoldersDialogFragmnet = new CommunicationsCenterDialogFragment.WithListener();
		mMoveFoldersDialogFragmnet.setAdapter(new CommunicationsFolderListAdapter(activity, folderId) {

			@Override
			public void createNewFolderClicked() {
				mMoveFoldersDialogFragmnet.dismiss();
				getCreateNewFolderPopup(sharedFile);

			}

			@Override
			public void folderClicked(String newFolderId) {
				// If the destination already holds a file with the same name, the error is shown
				// and the picker stays open.
				if (CommCenterValidationUtils.folderContainsFileWithSameName(newFolderId, sharedFile)) {
					mActivity.showErrorMessageDialog(ERROR_SHARED_FILE_MOVE_DUPLICATE_ORIGIN_BODY, ERROR_SHARED_FILE_MOVE_DUPLICATE_ORIGIN_HEADER);
				} else {
					if (mMoveFoldersDialogFragmnet != null) {
						mMoveFoldersDialogFragmnet.dismiss();
					}
					// Sends the move with the chosen folder as destination; the callback receives
					// the target folder from the server response.
					moveTo(MoveTo.MOVE_FILE, newFolderId);
				}
			}
		});
		mMoveFoldersDialogFragmnet.setDisplayCancelButton(true);
		mMoveFoldersDialogFragmnet.setDisplayNoButton(false);
		mMoveFoldersDialogFragmnet.setDisplayOkayButton(false);
		mMoveFoldersDialogFragmnet.setBlockFromClickingOutside(false);
		mMoveFoldersDialogFragmnet.setHeader("Move To Folder...");
		mMoveFoldersDialogFragmnet.show(mActivity.getSupportFragmentManager(), "Display Move");
	}

	/**
	 * Prompts for a new file name, prefilled with the current one. The pending action is set to
	 * RENAME just before the request so the shared-file callback renames the cached object.
	 */
	private void displayRenameDialog(final SharedFile sharedFile) {
		CommunicationsCenterNewAndEditFolderDialogFragment communicationsCenterNewFolderDialogFragment = new CommunicationsCenterNewAndEditFolderDialogFragment.WithListener(sharedFile, sharedFile.getName(), "File Name", "Rename", "Cancel", "Rename File", Action.RENAME_FILE, new CommunicationsCenterNewAndEditFolderDialogFragment.Listener() {

			@Override
			public void actionButtonPressed(CommunicationsCenterNewAndEditFolderDialogFragment dialog, View view, String fileName) {
				dialog.dismiss();
				mMoveTo = MoveTo.RENAME;
				mMoveObject = sharedFile;
				executeRenameFile(CommunicationsActionBarHelper.this, sharedFile, fileName);
			}

		});
		

		communicationsCenterNewFolderDialogFragment.show(mActivity.getSupportFragmentManager(), "Edit File Name");
	}

	private void executeMoveFile(EventCallbackListener listener, SharedFile sharedFile, String folderId, String action) {
		mActivity.executeMoveFile(listener, sharedFile, folderId, action);
	}

	private void executeMoveFiles(EventCallbackListener listener, ArrayList<SharedFile> sharedFiles, String folderId, String action) {
		mActivity.executeMoveFiles(listener, sharedFiles, folderId, action);
	}

	private void executeMoveMessage(EventCallbackListener listener, SecureMessage message, String action) {
		mActivity.executeMoveMessage(listener, message, action);
	}

	/**
	 * An empty or null list sends nothing, so no callback comes and nothing clears the loading
	 * state here.
	 */
	private void executeMoveMessage(EventCallbackListener listener, ArrayList<SecureMessage> secureMessages, String action) {
		if (secureMessages != null && !secureMessages.isEmpty()) {
			mActivity.executeMoveMessage(listener, getMessageIds(secureMessages), action);
		}
	}

	private void executeMoveNotification(EventCallbackListener listener, Notification notification, String action) {
		mActivity.executeUpdateNotification(listener, notification, action);
	}

	private void executeMoveNotifications(EventCallbackListener listener, ArrayList<Notification> notifications, String action) {
		if (notifications != null && !notifications.isEmpty()) {
			mActivity.executeUpdateNotifications(listener, notifications, action);
		}
	}

	private void executeNewFolder(EventCallbackListener listener, ArrayList<SharedFile> sharedFile, String newFolderName) {
		if (mActivity != null) {
			mActivity.executeNewFolder(listener, sharedFile, newFolderName);
		}

	}

	private void executePermDelete(EventCallbackListener listener, SharedFile sharedFile) {
		mActivity.executePermDeleteFile(listener, sharedFile);
	}

	private void executePermDelete(EventCallbackListener listener, ArrayList<SharedFile> sharedFiles) {
		mActivity.executePermDeleteFile(listener, sharedFiles);
	}

	/**
	 * Uploads the local copy into the folder of the file being submitted. Without a file, a folder
	 * id or a handle, the chain ends here with an error and the submit state is cleared.
	 */
	private void executePostUploadFileTask() {
		FileHandle fileHandle = mFileHandle;
		if (mFileToSubmitForProcessing != null && !NullChecker.isNullOrEmpty(mFileToSubmitForProcessing.getFolderId()) && mFileHandle != null) {
			String folderId;
			folderId = mFileToSubmitForProcessing.getFolderId();
			ArrayList<FileHandle> fileHandles = new ArrayList<FileHandle>();
			fileHandles.add(fileHandle);
			// One handle is wrapped in a list; the special instructions set through
			// setSpecialInstructions go with it.
			executePostUploadFileTask(this, new UploadFileContract(fileHandles, folderId, true,mSpecialInstructions));
		} else {
			mActivity.hideLoading();
			mActivity.showErrorMessageDialog("Failed to submit for processing");
			mFileToSubmitForProcessing = null;
			mFileHandle = null;
		}
	}

	private void executePostUploadFileTask(EventCallbackListener listener, UploadFileContract uploadFileContract) {
		if (mActivity != null) {
			mActivity.executePostUploadFileTask(listener, uploadFileContract);
		}

	}

	private void executeRenameFile(EventCallbackListener listener, SharedFile sharedFile, String newFileName) {
		if (mActivity != null) {
			mActivity.executeRenameFile(listener, sharedFile, newFileName);
		}
	}

	/**
	 * Returns the folder id shared by all files, comparing case-insensitively, or "" when they
	 * differ or the list is null or empty. Example: ids "A", "a", "B" keep "A" after the second
	 * file and reset to "" at the third. A null or empty id on an earlier file lets the next
	 * file's id take its place.
	 */
	private String getCommonFolderId(ArrayList<SharedFile> sharedFiles) {
		String folderId = "";
		if (sharedFiles != null && !sharedFiles.isEmpty()) {
			for (SharedFile sharedFile : sharedFiles) {
				if (NullChecker.isNullOrEmpty(folderId)) {
					folderId = sharedFile.getFolderId();
				} else {
					if (!folderId.equalsIgnoreCase(sharedFile.getFolderId())) {
						folderId = "";
						break;
					}
				}
			}
		}
		return folderId;
	}

	/**
	 * Collects each name that appears more than once, listed once each and compared
	 * case-sensitively. Example: "a", "b", "a", "a" gives ["a"]. The list must not be null.
	 */
	private ArrayList<String> getDuplicatesSelected(ArrayList<SharedFile> sharedFiles) {
		ArrayList<String> uniqueNames = new ArrayList<>();
		ArrayList<String> duplicateNames = new ArrayList<>();
		for (SharedFile item : sharedFiles) {
			if (uniqueNames.contains(item.getName())) {
				if (!duplicateNames.contains(item.getName())) {
					duplicateNames.add(item.getName());
				}
			} else {
				uniqueNames.add(item.getName());
			}
		}
		return duplicateNames;
	}

	public static CommunicationsType getLastCommunicationsType() {
		return sLastCommunicationsType;
	}

	public static String getLastFolderId() {
		return sLastFolderId;
	}

	public static MoveTo getLastMoveTo() {
		return sLastMoveTo;
	}

	public static Object getLastMovedObject() {
		return sLastMovedObject;
	}

	/**
	 * Maps messages to their ids in the same order; the list must not be null.
	 */
	public static ArrayList<String> getMessageIds(ArrayList<SecureMessage> secureMessages) {

		ArrayList<String> messageIds = new ArrayList<>();
		for (SecureMessage message : secureMessages) {
			messageIds.add(message.getMessageId());
		}
		return messageIds;
	}

	/**
	 * Looks up the cached folder whose id matches favoriteFolderId, ignoring case, and falls back
	 * to preFetched when there is no cache or no match. favoriteFolderId must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	public static SharedFolder getNewSharedFolder(SharedFolder preFetched, String favoriteFolderId) {

		if (TiaaCrefDataHandler.getInstance().getCommunications() != null && TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders() != null && !TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders().isEmpty()) {
			for (SharedFolder newFolder : TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders()) {
				if (favoriteFolderId.equalsIgnoreCase(newFolder.getFolderId())) {
					return newFolder;
				}
			}
		}

		return preFetched;
	}

	/**
	 * Unchecked cast from the raw map value; gives null when the map is null or has no list for
	 * the type.
	 */
	@SuppressWarnings("unchecked")
	private <T> ArrayList<T> getOriginal(CommunicationsType type, HashMap<CommunicationsType, ArrayList> original) {
		if (original == null) {
			return null;
		}

		return original.get(type);
	}

	/**
	 * Splits the selection by type. The map holds all three keys, possibly with empty lists,
	 * unless the selection is null, in which case it is empty. Items of any other type are
	 * dropped.
	 */
	private HashMap<CommunicationsType, ArrayList> getOriginalFromCommunicationMessages() {
		HashMap<CommunicationsType, ArrayList> original = new HashMap<>();
		ArrayList<SecureMessage> messages = new ArrayList<>();
		ArrayList<Notification> notifications = new ArrayList<>();
		ArrayList<SharedFile> sharedFiles = new ArrayList<>();
		if (mCommunicationsAllMessagesArrayList == null) {
			return original;
		}
		for (CommunicationsAllMessages item : mCommunicationsAllMessagesArrayList) {
			if (item.getOriginal() instanceof SecureMessage) {
				messages.add((SecureMessage) item.getOriginal());
			} else if (item.getOriginal() instanceof Notification) {
				notifications.add((Notification) item.getOriginal());
			} else if (item.getOriginal() instanceof SharedFile) {
				sharedFiles.add((SharedFile) item.getOriginal());
			}

		}

		original.put(CommunicationsType.MESSAGE, messages);
		original.put(CommunicationsType.NOTIFICATION, notifications);
		original.put(CommunicationsType.SHARED_FILE, sharedFiles);
		return original;
	}

	/**
	 * Adds addName and cuts the name so the result is at most 30 characters. Example: a
	 * 20-character name plus the 17-character suffix is 37, so endIndex is 13 and the result is 13
	 * + 17 = 30 characters; "report.pdf" (10) plus the suffix is 27 and is just joined. The
	 * substring stays in range because that branch needs fileName to be longer than endIndex.
	 */
	private String getTempRenameFile(String fileName, String addName) {

		int maxLength = 30;
		if (fileName.length() + addName.length() > maxLength) {
			int endIndex = maxLength - addName.length();
			String renamedFileName = fileName.substring(0, endIndex);
			renamedFileName += addName;
			return renamedFileName;
		}
		return fileName + addName;

	}

	/**
	 * Only single mode leaves the screen; in list mode the list screen stays.
	 */
	private void goBack() {
		if (!mIsFromAdapter) {
			getActivity().onBackPressed();
		}

	}

	/**
	 * Makes the read-message screen go back when it resumes, instead of navigating right away.
	 */
	private void goBackFromReadMessage() {
		CommunicationReadMessageFragment.setGoBackOnResume(true);
	}

	/**
	 * Keeps the spinner while any request of a mixed batch is still pending.
	 */
	private void hideLoading() {
		if (!mWaitingForMessages && !mWaitingForNotifications && !mWaitingForSharedFiles) {
			mActivity.hideLoading();
		}
	}

	/**
	 * Sends an action-bar icon to its action. For overflow, inbox and "other" folders get the full
	 * menu, trash and archive get the restore variant, and any other or null folder type shows
	 * nothing.
	 */
	private void iconClicked(int id, View buttonView, FolderType folderType) {
		switch (id) {
			case CommunicationsActionBarHelper.FAVORE :
				favoriteFile();
				break;
			case CommunicationsActionBarHelper.DELETE :
				moveToDelete();
				break;
			case CommunicationsActionBarHelper.ARCHIVE :
				moveToArchive();
				break;
			case CommunicationsActionBarHelper.MOVE_FOLDER :
				moveFolders();
				break;
			case CommunicationsActionBarHelper.SELECT_ALL :
				selectAll();
				break;
			case CommunicationsActionBarHelper.OVERFLOW :
				if (folderType != null) {
					if (folderType == FolderType.INBOX || folderType == FolderType.OTHER) {
						createOverflowMenuForInboxMessage(buttonView);
					} else if (folderType == FolderType.TRASH || folderType == FolderType.ARCHIVE) {
						createOverflowMenuForTrashOrArchiveMessage(buttonView);
					}

				}
				break;
		}
	}

	/**
	 * By operator precedence this is false when the last committed target is non-null, not an
	 * ArrayList, and the action was UNREAD on a non-map, or READ, or FAVORE. Example: READ on one
	 * SecureMessage blocks a redraw; UNREAD on a mixed-batch HashMap allows it. updateMainView
	 * skips its redraw on false unless forced.
	 */
	public static boolean isAllowedToUpdate() {
		if (sLastMovedObject != null && !(sLastMovedObject instanceof ArrayList) && (sLastMoveTo == MoveTo.UNREAD && !(sLastMovedObject instanceof HashMap) || sLastMoveTo == MoveTo.READ || sLastMoveTo == MoveTo.FAVORE)) {
			return false;
		}
		return true;
	}

	/**
	 * Opens the move-to picker. In single mode only a shared file qualifies; in list mode the
	 * shared files of the selection are moved and other types are ignored.
	 */
	private void moveFolders() {

		if (!mIsFromAdapter) {
			if (mCommunicationsAllMessages.getType() == CommunicationsType.SHARED_FILE && mCommunicationsAllMessages.getOriginal() instanceof SharedFile) {
				SharedFile sharedFile = (SharedFile) mCommunicationsAllMessages.getOriginal();
				String folderId = sharedFile.getFolderId();
				displayMoveToDialog(mActivity, folderId, mCommunicationsAllMessages.getOriginal());
			}

		} else {
			String folderId = null;
			HashMap<CommunicationsType, ArrayList> originalFromCommunicationMessages = getOriginalFromCommunicationMessages();
			ArrayList<SharedFile> originalSharedFiles = getOriginal(CommunicationsType.SHARED_FILE, originalFromCommunicationMessages);
			// A selection without shared files opens nothing.
			if (originalSharedFiles == null || originalSharedFiles.isEmpty()) {
				return;
			}
			ArrayList<String> duplicatesSelected = getDuplicatesSelected(originalSharedFiles);
			if (!NullChecker.isNullOrEmpty(duplicatesSelected)) {
				displayDuplicateSelectedError();
				return;
			}
			// An empty id means the files come from different folders.
			folderId = getCommonFolderId(originalSharedFiles);

			displayMoveToDialog(mActivity, folderId, originalSharedFiles);
		}

	}

	private void moveTo(MoveTo moveTo) {
		moveTo(moveTo, null);
	}

	/**
	 * Records analytics, stores the action and target, and sends the request. The callback
	 * finishes the work. folderId is used only for file moves; a DELETE sends files to the trash
	 * folder instead.
	 */
	private void moveTo(MoveTo moveTo, String folderId) {
		trackClick(moveTo);
		if (!mIsFromAdapter) {

			if (mCommunicationsAllMessages.getOriginal() instanceof SecureMessage) {
				SecureMessage secureMessage = (SecureMessage) mCommunicationsAllMessages.getOriginal();

				mMoveTo = moveTo;
				mMoveObject = secureMessage;
				executeMoveMessage(this, secureMessage, mMoveTo.getMoveToString());
			} else if (mCommunicationsAllMessages.getOriginal() instanceof Notification) {
				Notification notification = (Notification) mCommunicationsAllMessages.getOriginal();
				mMoveTo = moveTo;
				mMoveObject = notification;
				executeMoveNotification(this, notification, mMoveTo.getMoveToString());
			} else if (mCommunicationsAllMessages.getOriginal() instanceof SharedFile) {
				// Restoring a file has no fixed destination, so it opens the folder picker and the
				// move is sent from there.
				if (moveTo == MoveTo.RESTORE) {
					moveFolders();
					return;
				}
				SharedFile sharedFile = (SharedFile) mCommunicationsAllMessages.getOriginal();
				mMoveTo = moveTo;
				mMoveObject = sharedFile;
				// Keeps the source folder before the move so other screens can read it through
				// getLastFolderId.
				if (mMoveTo == MoveTo.DELETE || mMoveTo == MoveTo.MOVE_FILE) {
					sLastFolderId = sharedFile.getFolderId();
				}

				if (moveTo == MoveTo.DELETE_PERM) {
					executePermDelete(this, sharedFile);
				} else {
					String folderIdToUse=folderId;
					if (moveTo == MoveTo.DELETE) {
						folderIdToUse = SharedFileUpdateHelper.getTrashFolderId();
					}
					executeMoveFile(this, sharedFile, folderIdToUse, mMoveTo.getMoveToString());

				}

			}

		} else {
			HashMap<CommunicationsType, ArrayList> originalFromCommunicationMessages = getOriginalFromCommunicationMessages();
			// Only DELETE and UNREAD can send several request types at once. When the selection
			// covers two or more types, each type gets its own request and waiting flag, and the
			// callbacks collect the results through the shared map.
			if (moveTo == MoveTo.DELETE || moveTo == MoveTo.UNREAD) {
				ArrayList<SecureMessage> originalSecureMessages = getOriginal(CommunicationsType.MESSAGE, originalFromCommunicationMessages);
				ArrayList<SharedFile> originalSharedFiles = getOriginal(CommunicationsType.SHARED_FILE, originalFromCommunicationMessages);
				ArrayList<Notification> originaNotifications = getOriginal(CommunicationsType.NOTIFICATION, originalFromCommunicationMessages);
				HashMap<CommunicationsType, ArrayList> hashToUse = new HashMap<>();
				if (!NullChecker.isNullOrEmpty(originalSecureMessages)) {
					hashToUse.put(CommunicationsType.MESSAGE, originalSecureMessages);
				}
				if (!NullChecker.isNullOrEmpty(originalSharedFiles)) {
					hashToUse.put(CommunicationsType.SHARED_FILE, originalSharedFiles);
				}
				if (!NullChecker.isNullOrEmpty(originaNotifications)) {
					hashToUse.put(CommunicationsType.NOTIFICATION, originaNotifications);
				}
				if (hashToUse.keySet().size() > 1) {
					mMoveTo = moveTo;
					mMoveObject = hashToUse;
					if (hashToUse.containsKey(CommunicationsType.MESSAGE)) {
						executeMoveMessage(this, originalSecureMessages, mMoveTo.getMoveToString());
						mWaitingForMessages = true;
					}
					if (hashToUse.containsKey(CommunicationsType.NOTIFICATION)) {
						executeMoveNotifications(this, originaNotifications, mMoveTo.getMoveToString());
						mWaitingForNotifications = true;
					}
					if (hashToUse.containsKey(CommunicationsType.SHARED_FILE)) {
						String folderIdToUse=folderId;
						if (mMoveTo == MoveTo.DELETE) {
							folderIdToUse = SharedFileUpdateHelper.getTrashFolderId();
						}
						executeMoveFiles(this, originalSharedFiles, folderIdToUse, mMoveTo.getMoveToString());
						mWaitingForSharedFiles = true;
					}
					// Clears the selection; the map keeps the lists, so callbacks can still reach
					// the items.
					mCommunicationsAllMessagesArrayList = null;
					return;
				}

			}
			// Go for single type update
			ArrayList<SecureMessage> originalSecureMessages = getOriginal(CommunicationsType.MESSAGE, originalFromCommunicationMessages);
			if (originalSecureMessages != null && !originalSecureMessages.isEmpty()) {
				mMoveTo = moveTo;
				mMoveObject = originalSecureMessages;
				executeMoveMessage(this, originalSecureMessages, mMoveTo.getMoveToString());
				mCommunicationsAllMessagesArrayList = null;
				return;
			}
			ArrayList<Notification> originalNotifications = getOriginal(CommunicationsType.NOTIFICATION, originalFromCommunicationMessages);
			if (originalNotifications != null && !originalNotifications.isEmpty()) {
				mMoveTo = moveTo;
				mMoveObject = originalNotifications;
				executeMoveNotifications(this, originalNotifications, mMoveTo.getMoveToString());
				mCommunicationsAllMessagesArrayList = null;
				return;
			}
			ArrayList<SharedFile> originalSharedFiles = getOriginal(CommunicationsType.SHARED_FILE, originalFromCommunicationMessages);
			if (originalSharedFiles != null && !originalSharedFiles.isEmpty()) {
				// Same as single mode: a restore of files goes through the folder picker and sends
				// nothing here.
				if (moveTo == MoveTo.RESTORE) {
					moveFolders();
					return;
				}
				if (moveTo == MoveTo.DELETE || moveTo == MoveTo.MOVE_FILE) {
					sLastFolderId = getCommonFolderId(originalSharedFiles);
				}

				mMoveTo = moveTo;
				mMoveObject = originalSharedFiles;
				if (moveTo == MoveTo.DELETE_PERM) {
					executePermDelete(this, originalSharedFiles);
				} else {
					String folderIdToUse=folderId;
					if (moveTo == MoveTo.DELETE) {
						folderIdToUse = SharedFileUpdateHelper.getTrashFolderId();
					}
					executeMoveFiles(this, originalSharedFiles, folderIdToUse, mMoveTo.getMoveToString());
				}
				mCommunicationsAllMessagesArrayList = null;
				return;
			}

		}
	}

	/**
	 * Handles a tap on a popup row by its label text; type is the single item's type, or null in
	 * list mode. Permanent delete asks for confirmation first, and submit checks the file
	 * extension first.
	 */
	private void optionItemClicked(View view, PopupWindow window, CommunicationsType type) {
		window.dismiss();
		if (view instanceof LinearLayout) {
			if (((LinearLayout) view).getChildCount() != 0 && ((LinearLayout) view).getChildAt(0) instanceof TextView) {
				TextView tv = (TextView) ((LinearLayout) view).getChildAt(0);
				if (tv.getText().toString().equalsIgnoreCase(MARK_AS_READ)) {
					markAsRead();
				} else if (tv.getText().toString().equalsIgnoreCase(MARK_AS_UNREAD)) {
					markAsUnRead();
				} else if (tv.getText().toString().equalsIgnoreCase(RESTORE_MESSAGE)) {
					restoreMessage();
				}else if (tv.getText().toString().equalsIgnoreCase(RENAME_FILE)) {
					renameFile();
				} else if (tv.getText().toString().equalsIgnoreCase(PERM_DELETE)) {
					// The header strings differ between list and single mode; any type other than
					// NOTIFICATION, null included, uses the shared-file strings.
					int headerId = -1;
					int bodyMessageId = -1;
					if (type == CommunicationsType.NOTIFICATION) {
						headerId = mIsFromAdapter ? R.string.comm_center_notifications_perm_delete_header : R.string.comm_center_notification_perm_delete_header;
						bodyMessageId = R.string.comm_center_notification_perm_delete_warning_message;
					} else {
						headerId = mIsFromAdapter ? R.string.comm_center_shared_files_perm_delete_header : R.string.comm_center_shared_file_perm_delete_header;
						bodyMessageId = R.string.comm_center_shared_file_perm_delete_warning_message;
					}
					new CommunicationsCenterDialogFragment.WithListener().setListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							moveToPermDelete();
						}
					}).setHeader(getActivity().getResources().getString(headerId)).setWarningMessage(getActivity().getResources().getString(bodyMessageId)).show(mActivity.getSupportFragmentManager(), "Permanently Delete");

				} else if (tv.getText().toString().equalsIgnoreCase(SUBMIT_FOR_PROCESSING)) {
					SharedFile sharedFile = null;
					// In list mode submit works only with exactly one selected shared file;
					// otherwise nothing happens.
					if (mIsFromAdapter) {
						if (mCommunicationsAllMessagesArrayList.size() == 1 && mCommunicationsAllMessagesArrayList.get(0) != null && mCommunicationsAllMessagesArrayList.get(0).getOriginal() instanceof SharedFile) {
							sharedFile = (SharedFile) mCommunicationsAllMessagesArrayList.get(0).getOriginal();
						}
					} else {
						if (mCommunicationsAllMessages.getOriginal() instanceof SharedFile) {
							sharedFile = (SharedFile) mCommunicationsAllMessages.getOriginal();
						}
					}
					if(sharedFile!=null){
						// An extension that Utils.isValidExtension rejects stops the submit with
						// an error dialog.
						if(!Utils.isValidExtension(sharedFile.getType(), true)){
							mActivity.showErrorMessageDialog(mActivity.getResources().getString(R.string.comm_center_unsupported_file_type_message), mActivity.getResources().getString(R.string.comm_center_unsupported_file_type));	
							return;
						}
						submitForProcessing(sharedFile);
					}
					
				}
			}
		}
	}

	/**
	 * The badge update is skipped during a submit-for-processing chain.
	 */
	private void refreshAllFolders() {
		 CommunicationsMessagesFragment.refreshAllFolders();
		if (mFileToSubmitForProcessing == null) {
			ActionBarUtil.updateNewNotifications(TiaaCrefDataHandler.getInstance().getCommunications(), getActivity());
		}
	}

	/**
	 * The fragment list must be non-empty, because its last entry is read without a check. The
	 * message center is flagged to refresh its folders. The view updates only when the last
	 * fragment is a messages fragment.
	 */
	private void refreshFoldersOnBackClick() {
		ArrayList<Fragment> fragments = (ArrayList<Fragment>) mActivity.getSupportFragmentManager().getFragments();
		CommunicationsMessagesFragment.setRefreshFolders(true);
		if (fragments != null) {
			Fragment fragmentToUse = fragments.get(fragments.size() - 1);
			if (fragmentToUse instanceof CommunicationsMessagesFragment) {
				((CommunicationsMessagesFragment) fragmentToUse).updateView();
			}
		}
	}

	/**
	 * Only for mixed batches: records the failed type and drops its list from the map. If the map
	 * was already committed, the static last-moved object is the same map instance and loses the
	 * entry too.
	 */
	private void removeFromHashMap(CommunicationsType type) {
		if (mMoveObject instanceof HashMap) {
			if (mFailedTypes == null) {
				mFailedTypes = new ArrayList<>();
			}
			mFailedTypes.add(type);
			if (((HashMap<CommunicationsType, ArrayList>) mMoveObject).containsKey(type)) {
				((HashMap<CommunicationsType, ArrayList>) mMoveObject).remove(type);
			}

		}
	}

	/**
	 * Single mode needs a shared file. List mode needs exactly one selected item and casts it to
	 * SharedFile without checking.
	 */
	private void renameFile() {
		if (!mIsFromAdapter&&mCommunicationsAllMessages.getOriginal() instanceof SharedFile) {
			displayRenameDialog((SharedFile) mCommunicationsAllMessages.getOriginal());
		} else if (mIsFromAdapter && mCommunicationsAllMessagesArrayList != null && mCommunicationsAllMessagesArrayList.size() == 1) {
			displayRenameDialog((SharedFile) mCommunicationsAllMessagesArrayList.get(0).getOriginal());
		}
	}

	private void selectAll() {
		if (mSelectAllCallback != null) {
			mSelectAllCallback.selectAllClicked();

		}

	}

	/**
	 * Called only after a successful response, so the static state always describes the last
	 * committed change.
	 */
	private static void setLastCommittedAllMessages(MoveTo moveTo, Object moveObject, CommunicationsType type) {
		sLastMoveTo = moveTo;
		sLastMovedObject = moveObject;
		sLastCommunicationsType = type;
	}

	public static void setLastCommunicationsType(CommunicationsType lastCommunicationsType) {
		sLastCommunicationsType = lastCommunicationsType;
	}

	public static void setLastFolderId(String lastFolderId) {
		sLastFolderId = lastFolderId;
	}

	public static void setLastMoveTo(MoveTo lastMoveTo) {
		sLastMoveTo = lastMoveTo;
	}

	public static void setLastMovedObject(Object lastMovedObject) {
		sLastMovedObject = lastMovedObject;
	}

	/**
	 * True only for a shared file that has not been submitted and has no Special_Instructions
	 * marker.
	 */
	private boolean shouldDisplaySubmitForProcessing(CommunicationsAllMessages item) {
		if(item.getOriginal() instanceof SharedFile&&!((SharedFile) item.getOriginal()).getSubmittedInd()&&!((SharedFile) item.getOriginal()).getName().contains(SPECIAL_INSTRUCTIONS)){
			return true;
		}
		return false;
	}

	/**
	 * Runs when no batch request is pending. Example: failures for MESSAGE and SHARED_FILE give
	 * "Sorry, there was an error updating your messages,shared files, please try again". Then the
	 * main list is redrawn if isAllowedToUpdate allows it, and the spinner is hidden.
	 */
	private void showErrorsAndHideLoading() {
		if (!NullChecker.isNullOrEmpty(mFailedTypes)) {
			String failedTypes = "";
			if (mFailedTypes.contains(CommunicationsType.MESSAGE)) {
				failedTypes = failedTypes + "messages";
			}
			if (mFailedTypes.contains(CommunicationsType.NOTIFICATION)) {
				failedTypes += NullChecker.isNullOrEmpty(failedTypes) ? "" : ",";
				failedTypes = failedTypes + "notifications";

			}
			if (mFailedTypes.contains(CommunicationsType.SHARED_FILE)) {
				failedTypes += NullChecker.isNullOrEmpty(failedTypes) ? "" : ",";
				failedTypes = failedTypes + "shared files";

			}
			if (!NullChecker.isNullOrEmpty(failedTypes)) {
				String errorMessage = "Sorry, there was an error updating your " + failedTypes + ", please try again";
				((MainActivity) getActivity()).showErrorMessageDialog(errorMessage, "Error updaing");
			}
			mFailedTypes = null;
		}
		CommunicationsActionBarHelper.updateMainView(mActivity);
		hideLoading();
	}

	/**
	 * Hands the file to MainActivity's submit screen; mSuccessUpload is reset so the first
	 * SUBMIT_FOR_PROCESSING callback starts the upload.
	 */
	private void submitForProcessing(SharedFile sharedFile) {
		mSuccessUpload = false;
		((MainActivity) getActivity()).startSubmitForProcessingFileFragment(sharedFile,mIsFromAdapter);
	}

	/**
	 * Ends a failed submit chain: clears its state, refreshes folders, hides loading and lets
	 * Utils show an error based on the last upload return value, which may be null.
	 */
	private void submitForProcessingFailure() {
		mFileHandle = null;
		mFileToSubmitForProcessing = null;
		goBackFromReadMessage();
		refreshFoldersOnBackClick();
		refreshAllFolders();
		((MainActivity) getActivity()).hideLoading();
		Utils.handleErrorSubmitFileForProcessing((MainActivity) getActivity(), mSubmitForProcessingReturnedValue);
	}

	/**
	 * Sends nothing when getBaseTag finds no page name or subsection. Otherwise the action's
	 * string is appended to the link-tracking text.
	 */
	private void trackClick(MoveTo moveTo) {
		HashMap<String, Object> params = getBaseTag();
		if (params == null) {
			return;
		}

		params.put("tiaacref.prop.linktracking", mActivity.getResources().getString(R.string.comm_center_action_action_link_tracking) + moveTo.getMoveToString());
		SiteCatalyst.getInstance().trackLink(params);

	}

	/**
	 * Clears the cached notifications before recounting the badge from the communications data.
	 */
	public static void updateActionbarNotifications(Activity activity) {

		TiaaCrefDataHandler.getInstance().setNotifications(null);
		ActionBarUtil.updateNewNotifications(TiaaCrefDataHandler.getInstance().getCommunications(), activity);

	}

	public static void updateMainView(MainActivity activity) {
		updateMainView(activity, false, false);
	}

	public static void updateMainView(MainActivity activity, boolean goBackFromMessage) {
		updateMainView(activity, goBackFromMessage, false);
	}

	/**
	 * Redraws the first CommunicationsMessagesFragment it finds and stops there. goBackFromMessage
	 * blocks that fragment's navigation update. Unless forced, isAllowedToUpdate can skip the
	 * redraw completely.
	 */
	public static void updateMainView(MainActivity activity, boolean goBackFromMessage, boolean isForceUpdate) {

		if (!isForceUpdate && !isAllowedToUpdate()) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		ArrayList<Fragment> fragments = (ArrayList<Fragment>) fm.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);

				if (fragment instanceof CommunicationsMessagesFragment) {
					if (goBackFromMessage) {
						((CommunicationsMessagesFragment) fragment).blockFromUpdatingNav();
					}
					((CommunicationsMessagesFragment) fragment).updateView();
					break;
				}
			}
		}
	}

	public static void updateMainViewForce(MainActivity activity) {
		updateMainView(activity, false, true);
	}

	/**
	 * Applies a successful shared-file response to the cached file. newFolderId holds the
	 * destination folder, or for RENAME the new file name. A null action does nothing.
	 */
	private void updateMoveSharedFile(MoveTo moveTo, SharedFile sharedFile, String newFolderId) {
		if (moveTo == null) {
			return;
		}

		switch (moveTo) {
			case FAVORE :
				// The favorite flag is flipped locally, with no value taken from the response.
				sharedFile.setFavoriteInd(!sharedFile.getFavoriteInd());
				ActionBarUtil.setFavoriteUnfavoriteIcon(mActivity, !sharedFile.getFavoriteInd());

				updateReadMessageFragment();
				refreshAllFolders();
				String accessibilityString = getActivity().getResources().getString(R.string.accessibility_favorited);
				Utils.sendAccessibilityEvent(String.format(accessibilityString, (sharedFile.getFavoriteInd() ? " favorited" : " unfavorited")), getActivity());

				break;

			case DELETE_PERM :
				// Removes the file from its folder's list and from the global list so the folders
				// no longer show it.
				SharedFolder sharedFolder = sharedFile.getSharedFolder();
				if (sharedFolder != null && sharedFolder.getSharedFiles() != null && !sharedFolder.getSharedFiles().isEmpty()) {
					sharedFolder.getSharedFiles().remove(sharedFile);
				}
				ArrayList<SharedFile> sharedFiles = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles();
				if (sharedFiles != null && !sharedFiles.isEmpty()) {
					sharedFiles.remove(sharedFile);
				}
				refreshAllFolders();
				goBack();
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_file_perm_deleted), getActivity());
				break;


            case DELETE:
				// The folder type comes from the resolved folder's name, which is either the
				// cached folder for the new id or the file's current folder when the cache has no
				// match.
				sharedFile.setFolderId(newFolderId);
				SharedFolder newFolder = getNewSharedFolder(sharedFile.getSharedFolder(), newFolderId);
				sharedFile.setSharedFolder(newFolder);
				sharedFile.setFolderType(FolderType.getFromName(newFolder.getFolderName()));
				refreshAllFolders();
				CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				goBack();

                break;
			case MOVE_FILE :
				sharedFile.setFolderId(newFolderId);
				SharedFolder newSharedFolder = getNewSharedFolder(sharedFile.getSharedFolder(), newFolderId);
				sharedFile.setSharedFolder(newSharedFolder);
				sharedFile.setFolderType(FolderType.getFromName(newSharedFolder.getFolderName()));
				refreshAllFolders();
				CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				goBack();

				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_file_moved), getActivity());
				break;
			case READ :
				sharedFile.setLastAction(MoveTo.READ.getMoveToString());
				refreshAllFolders();
				updateSubjectStatus(true);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_file_unread), getActivity());
				break;
			case UNREAD :
				sharedFile.setLastAction(MoveTo.UNREAD.getMoveToString());

				refreshAllFolders();
				updateSubjectStatus(false);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_file_read), getActivity());
				break;
			case RENAME :
				// Sets the name returned by the server. During a submit chain this rename is the
				// rename back after a failed upload, so the chain ends as a failure.
				sharedFile.setName(newFolderId);
				if(mFileToSubmitForProcessing != null){
						submitForProcessingFailure();
					}	
				mCommunicationsAllMessages = new CommunicationsAllMessages(sharedFile);
				mFileToSubmitForProcessing = null;
				refreshAllFolders();
				goBack();
				
				updateReadMessageFragment();
				break;
			case SUBMIT_FOR_PROCESSING :
				
				// false: this callback is for the temporary rename, so the upload starts. true:
				// this callback is for the delete after a good upload, so the chain is cleared and
				// navigation goes back.
				if(mSuccessUpload){
					// Setting mMoveTo to null lets the end of onReceiveEventCallback hide loading
					// and show errors again.
					mMoveTo = null;
					mFileToSubmitForProcessing=null;
					goBackFromReadMessage();
					refreshFoldersOnBackClick();
					refreshAllFolders();
					((MainActivity) getActivity()).hideLoading();
					goBack();
					Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_submit_for_processing), getActivity());
					
				}
				else{
					executePostUploadFileTask();
				}
				
				break;
			default :
				break;
		}
	}

	/**
	 * Applies a successful notification response, then wraps the notification as this helper's
	 * current item so later actions use the updated object. A null moveTo throws in the switch.
	 */
	private void updateMovedNotification(MoveTo moveTo, Notification notification) {
		switch (moveTo) {
			case UNREAD :
				notification.setStatusName(Notification.Status.UNREAD);
				refreshAllFolders();
				updateSubjectStatus(false);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_notification_unread), getActivity());
				break;
			case READ :
				notification.setStatusName(Notification.Status.READ);
				refreshAllFolders();
				updateSubjectStatus(true);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_notification_read), getActivity());
				break;
			case DELETE :
				// Deleting moves the notification to trash; DELETE_PERM below clears its folder,
				// and RESTORE puts it back in the inbox with status NEW.
				notification.setActionType(Notification.ActionType.MARKEDFORDELETION);
				notification.setFolderType(FolderType.TRASH);
				refreshAllFolders();
				CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				goBack();
				break;
			case DELETE_PERM :
				notification.setActionType(Notification.ActionType.DELETED);
				notification.setFolderType(null);

				refreshAllFolders();
				goBack();
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_notification_deleted), getActivity());
				break;
			case RESTORE :
				notification.setActionType(Notification.ActionType.NEW);
				notification.setFolderType(FolderType.INBOX);
				refreshAllFolders();

				goBack();
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_restore), getActivity());
				break;

			default :
				break;
		}
		if (notification != null) {
			mCommunicationsAllMessages = new CommunicationsAllMessages(notification);
		}
		CommunicationsRightNavHelper.refreshNotifications();
	}

	/**
	 * Applies a successful message response locally and then rewraps the message as the current
	 * item. Permanent delete sets the message to trash, the same as delete.
	 */
	private void updateMovedSecureMessage(MoveTo moveTo, SecureMessage secureMessage) {

		switch (moveTo) {
			case DELETE :
				secureMessage.setFolder(FolderType.TRASH.getName());
				secureMessage.setFolderType(FolderType.TRASH);
				refreshAllFolders();
				CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				goBack();
				break;
			case ARCHIVE :
				// Archiving out of trash does not count as archived or deleted for the list
				// screen.
				if (secureMessage.getFolderType() != FolderType.TRASH) {
					CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				}
				secureMessage.setFolder(FolderType.ARCHIVE.getName());
				secureMessage.setFolderType(FolderType.ARCHIVE);
				refreshAllFolders();
				goBack();
				break;
			case DELETE_PERM :
				secureMessage.setFolder(FolderType.TRASH.getName());
				secureMessage.setFolderType(FolderType.TRASH);
				refreshAllFolders();
				CommunicationsMessagesFragment.messageWasArchivedOrDeleted();
				goBack();
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_message_deleted), getActivity());
				break;
			case READ :
				secureMessage.setIsNewFlag(false);
				refreshAllFolders();
				updateSubjectStatus(true);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_message_read), getActivity());
				break;
			case UNREAD :
				secureMessage.setIsNewFlag(true);
				refreshAllFolders();
				updateSubjectStatus(false);
				Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_message_unread), getActivity());
				break;
			case RESTORE :
				// Restore picks the folder from the message type: inbound goes to sent, outbound
				// to inbox, drafts to drafts. Any other type keeps its current folder, and that
				// folder's name goes into the announcement.
				if (secureMessage.getType() == Type.EMAIL_INBOUND) {
					secureMessage.setFolder(FolderType.SENT.getName());
					secureMessage.setFolderType(FolderType.SENT);
				} else if (secureMessage.getType() == Type.EMAIL_OUTBOUND) {
					secureMessage.setFolder(FolderType.INBOX.getName());
					secureMessage.setFolderType(FolderType.INBOX);

				} else if (secureMessage.getType() == Type.EMAIL_DRAFT) {
					secureMessage.setFolderType(FolderType.DRAFT);
					secureMessage.setFolder(FolderType.DRAFT.getName());

				}
				String moduleName = getActivity().getResources().getString(R.string.accessibility_message_restored);
				Utils.sendAccessibilityEvent(String.format(moduleName, secureMessage.getFolderType().getName()), getActivity());

				refreshAllFolders();
				goBack();
				break;

			default :
				break;
		}
		mCommunicationsAllMessages = new CommunicationsAllMessages(secureMessage);
		CommunicationsRightNavHelper.refreshNotifications();
	}

	/**
	 * Redraws the first read-message fragment, if one is shown.
	 */
	private void updateReadMessageFragment() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		ArrayList<Fragment> fragments = (ArrayList<Fragment>) fm.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof CommunicationReadMessageFragment) {
					((CommunicationReadMessageFragment) fragment).updateView();
					break;
				}
			}
		}
	}

	/**
	 * Sends the read state to the first read-message fragment, if one is shown.
	 */
	private void updateSubjectStatus(boolean read) {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		ArrayList<Fragment> fragments = (ArrayList<Fragment>) fm.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof CommunicationReadMessageFragment) {
					((CommunicationReadMessageFragment) fragment).updateReadUnread(read);
					break;
				}
			}
		}
	}

	/**
	 * The popup root has to be a LinearLayout. Only rows that are LinearLayouts with a TextView as
	 * first child get a click listener.
	 */
	private void viewIsReadyForPopup(View view, final PopupWindow window, final CommunicationsType finalType) {
		LinearLayout layout = (LinearLayout) view;
		if (layout.getChildCount() > 0) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View childView = layout.getChildAt(i);
				TextView tv = null;
				if (childView instanceof LinearLayout) {
					if (((LinearLayout) childView).getChildCount() == 0) {
						continue;
					}
					if (((LinearLayout) childView).getChildAt(0) instanceof TextView) {
						tv = (TextView) ((LinearLayout) childView).getChildAt(0);
					}
				}
				if (tv != null) {
					childView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							optionItemClicked(v, window, finalType);
						}
					});
				}
			}
		}
	}

	/**
	 * Toggles membership by equals, so adding the same item twice deselects it.
	 */
	public void addOrRemoveCommunicationMessage(CommunicationsAllMessages message) {
		if (mCommunicationsAllMessagesArrayList == null) {
			mCommunicationsAllMessagesArrayList = new ArrayList<>();
		}

		if (!mCommunicationsAllMessagesArrayList.contains(message)) {
			mCommunicationsAllMessagesArrayList.add(message);
		} else {
			mCommunicationsAllMessagesArrayList.remove(message);
		}
	}

	public void favoriteFile() {
		moveTo(MoveTo.FAVORE);
	}

	/**
	 * Builds the icon callback with the single item's folder type; when the item is none of the
	 * three types the folder type is null and overflow does nothing.
	 */
	public CommunicationsActionBarCallback getActionBarCallback() {
		if (mCommunicationsAllMessages.getOriginal() instanceof SecureMessage) {
			return getActionBarForAdapterCallback(((SecureMessage) mCommunicationsAllMessages.getOriginal()).getFolderType());
		} else if (mCommunicationsAllMessages.getOriginal() instanceof Notification) {
			return getActionBarForAdapterCallback(((Notification) mCommunicationsAllMessages.getOriginal()).getFolderType());
		} else if (mCommunicationsAllMessages.getOriginal() instanceof SharedFile) {
			return getActionBarForAdapterCallback(((SharedFile) mCommunicationsAllMessages.getOriginal()).getFolderType());
		}
		return getActionBarForAdapterCallback(null);
	}

	public CommunicationsActionBarCallback getActionBarForAdapterCallback(final FolderType folderType) {
		return new CommunicationsActionBarCallback() {

			@Override
			public void iconClickCallback(int iconId, View view) {
				iconClicked(iconId, view, folderType);
			}
		};
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Builds the analytics parameter map, or returns null when no page name or subsection can be
	 * found, which makes trackClick skip tracking.
	 */
	public HashMap<String, Object> getBaseTag() {

		String pageName = getPageName();
		if (pageName == null) {
			return null;
		}
		String subSection = getSubSection();
		if (subSection == null) {
			return null;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// channel
		params.put("tiaacref.channel", "Android");

		// site Section
		params.put("tiaacref.evar.sitesection", "Android");

		// SubSection
		params.put("tiaacref.prop.sitesubsection", mActivity.getResources().getString(R.string.comm_center_site_subsection));
		// Site Level 2
		params.put("tiaacref.prop.sitesection.level2", mActivity.getResources().getString(R.string.comm_center_site_subsection));
		// Site Level2 Heirarchy
		params.put("tiaacref.heirarchy2", subSection);

		// Page Name
		params.put("tiaacref.evar.pagename", pageName);

		params.put("tiaacref.pagename", pageName);

		// Site Level3
		params.put("tiaacref.prop.sitesectionlevel3", pageName);
		return params;

	}

	/**
	 * Asks for a folder name and sends a create request with the files to move into it. sharedFile
	 * may be a list, one file or null, and null gives an empty list. The callback moves the files
	 * once the folder exists.
	 */
	public void getCreateNewFolderPopup(final Object sharedFile) {
		mCommunicationsCenterNewFolderDialogFragment = new CommunicationsCenterNewAndEditFolderDialogFragment.WithListener(Action.NEW_FOLDER, new CommunicationsCenterNewAndEditFolderDialogFragment.Listener() {

			@Override
			public void actionButtonPressed(CommunicationsCenterNewAndEditFolderDialogFragment dialog, View view, String newFolderName) {
				ArrayList<SharedFile> sharedFileToAdd = new ArrayList<>();
				if (sharedFile != null) {
					if (sharedFile instanceof ArrayList<?>) {
						sharedFileToAdd = (ArrayList<SharedFile>) sharedFile;
					} else if (sharedFile instanceof SharedFile) {
						sharedFileToAdd.add((SharedFile) sharedFile);
					}
				}
				mCommunicationsCenterNewFolderDialogFragment.dismiss();
				executeNewFolder(CommunicationsActionBarHelper.this, sharedFileToAdd, newFolderName);
			}

		});

		mCommunicationsCenterNewFolderDialogFragment.show(mActivity.getSupportFragmentManager(), "Folder Name");

	}

	/**
	 * The listener hears about the outcome of the create-folder request.
	 */
	public void getCreateNewFolderPopup(Object sharedFile, CreateNewFolderUpdateListener listener) {
		createNewFolderUpdateListener = listener;
		getCreateNewFolderPopup(sharedFile);
	}

	/**
	 * A read-message fragment anywhere in the fragment list wins over a messages fragment. For
	 * notifications and messages the subject comes from the data handler's current item, not from
	 * this helper's item.
	 */
	public String getPageName() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			return null;
		}
		boolean isCommunicationCenter = false;
		boolean hasMessageFragment = false;
		for (Fragment fragment : fragments) {
			if (fragment instanceof CommunicationReadMessageFragment) {
				hasMessageFragment = true;
			} else if (fragment instanceof CommunicationsMessagesFragment) {
				isCommunicationCenter = true;
			}
		}
		if (hasMessageFragment) {
			if (mCommunicationsAllMessages != null) {
				switch (mCommunicationsAllMessages.getType()) {
					case NOTIFICATION :

						return mActivity.getResources().getString(R.string.comm_center_notification_pagename) + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();

					case SHARED_FILE :
						return mActivity.getResources().getString(R.string.comm_center_shared_files_pagename);

					case MESSAGE:
						return mActivity.getResources().getString(R.string.comm_center_message_pagename) + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
					default :
						break;
				}
			}

		} else if (isCommunicationCenter) {
			return mActivity.getResources().getString(R.string.comm_center_pagename);

		}
		return null;
	}

	/**
	 * Unlike getPageName, the first matching fragment in list order decides. Colons in the
	 * resource text become commas before ":" and the subject are appended; example "A:B" gives
	 * "A,B:subject".
	 */
	public String getSubSection() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			return null;
		}
		
			for (Fragment fragment : fragments) {
				if (fragment instanceof CommunicationReadMessageFragment) {
					if (mCommunicationsAllMessages != null) {
					switch (mCommunicationsAllMessages.getType()) {
						case NOTIFICATION :

							return mActivity.getResources().getString(R.string.comm_center_notification_pagename).replaceAll(":", ",") + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();

						case SHARED_FILE :
							return mActivity.getResources().getString(R.string.comm_center_shared_files_pagename).replaceAll(":", ",");

						case MESSAGE:
							return mActivity.getResources().getString(R.string.comm_center_message_pagename).replaceAll(":", ",") + ":" + TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages().getSubject();
						default :
							break;
					}
				}
				} else if (fragment instanceof CommunicationsMessagesFragment) {
					return mActivity.getResources().getString(R.string.comm_center_pagename);
				}

			}
		
		return null;
	}

	/**
	 * Keeps the upload's return value for later error handling and accepts only "success",
	 * ignoring case. Data of any other type, or an empty value, leaves it null.
	 */
	public boolean isValidResponse(Object data) {
		mSubmitForProcessingReturnedValue = null;
		if(data!=null&&(data instanceof UploadFileContract)&&!NullChecker.isNullOrEmpty(((UploadFileContract)data).getReturnValue())){
			mSubmitForProcessingReturnedValue = ((UploadFileContract)data).getReturnValue();
		}
		if(mSubmitForProcessingReturnedValue != null && mSubmitForProcessingReturnedValue.equalsIgnoreCase("success")){
			return true;
		}
		return false;
	}

	public void markAsRead() {
		moveTo(MoveTo.READ);
	}

	public void markAsUnRead() {
		moveTo(MoveTo.UNREAD);
	}

	public void moveToArchive() {
		moveTo(MoveTo.ARCHIVE);
	}

	public void moveToDelete() {
		moveTo(MoveTo.DELETE);
	}

	public void moveToPermDelete() {
		moveTo(MoveTo.DELETE_PERM);
	}

	/**
	 * File-task callback for the local copy of the file to submit. On success the file is wrapped
	 * and renamed on the server with the temporary suffix; the rename callback then starts the
	 * upload. mMoveObject has to be the SharedFile set by the submit constructor.
	 */
	@Override
	public void onDataRetrieved(boolean success, File file) {
		if (success) {
			try {
				mFileHandle=  new FileHandle(file);

				executeRenameFile(this, (SharedFile) mMoveObject, getTempRenameFile(((SharedFile) mMoveObject).getName(),ATTEMPT_TO_SUBMIT));
			} catch (IOException e) {
				submitForProcessingFailure();
			}
		} else {
			submitForProcessingFailure();
		}

	}

	/**
	 * Single dispatch point for all request results, keyed by request id. Each branch commits the
	 * change to the static state, updates the cached objects and refreshes views. The final block
	 * runs after every response: it shows errors and hides loading once no batch request is
	 * pending and no submit is running, and otherwise keeps the spinner up.
	 */
	@Override
	public void onReceiveEventCallback(STATUS status, String message, Object data, REQUEST.REQ_ID id) {
		if (id == REQ_ID.POST_MOVE_SECURE_MESSAGE) {
			mActivity.hideLoading();
			if (status == STATUS.DID_SUCCEED) {
				// A response whose target is not a single message is ignored here.
				if (mMoveObject instanceof SecureMessage) {
					setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.MESSAGE);
						updateMovedSecureMessage(mMoveTo, (SecureMessage) mMoveObject);
					
	
						updateActionbarNotifications(mActivity);
						updateMainView(mActivity);
						
				
				}
			} else {
				if (mMoveObject instanceof SecureMessage) {
					// A failed read or unread only redraws the list and blocks navigation; other
					// failures redraw and go back.
					if(mMoveTo==MoveTo.UNREAD||mMoveTo==MoveTo.READ){
						updateMainView((MainActivity) getActivity(), true);
					}
					else{
						updateMainView((MainActivity) getActivity());
						goBack();
					}
					((MainActivity) getActivity()).showErrorMessageDialog(ERROR_MESSAGE_SECURE_MESSAGE, ERROR_MESSAGE_SECURE_MESSAGE_TITLE);
				}
				

			}
		} else if (id == REQ_ID.POST_MOVE_SECURE_MESSAGES) {
			hideLoading();
			if (status == STATUS.DID_SUCCEED) {
				if (mMoveObject instanceof ArrayList<?>) {
					setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.MESSAGE);
					ArrayList<Object> messages = (ArrayList<Object>) mMoveObject;
					for (Object item : messages) {
						if (item instanceof SecureMessage) {
							updateMovedSecureMessage(mMoveTo, (SecureMessage) item);
						}
					}
					updateActionbarNotifications(getActivity());
					updateMainView(mActivity);
					
				} else if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForMessages = false;
					setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.ALL_MESSAGES);
					if (((HashMap<CommunicationsType, ArrayList>) mMoveObject).containsKey(CommunicationsType.MESSAGE)) {
						Object originalMessageObject = ((HashMap<CommunicationsType, ArrayList>) mMoveObject).get(CommunicationsType.MESSAGE);
						if (originalMessageObject != null && originalMessageObject instanceof ArrayList<?>) {
							ArrayList<Object> messages = (ArrayList<Object>) originalMessageObject;
							for (Object item : messages) {
								if (item instanceof SecureMessage) {
									updateMovedSecureMessage(mMoveTo, (SecureMessage) item);
								}
							}
						}
					}

				}
			} else {
				if (mMoveObject instanceof ArrayList<?>) {
					updateMainView(mActivity);
					((MainActivity) getActivity()).showErrorMessageDialog(ERROR_MESSAGE_SECURE_MESSAGE, ERROR_MESSAGE_SECURE_MESSAGE_TITLE);
				} else if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForMessages = false;
					removeFromHashMap(CommunicationsType.MESSAGE);
					updateMainView(mActivity);
				}
			}
		} else if (id == REQ_ID.POST_UPDATE_NOTIFICATION || id == REQ_ID.POST_UPDATE_NOTIFICATIONS) {

			hideLoading();
			
			// A single notification response carries the updated Notification; a batch response
			// carries a NotificationUpdateHelper, and the list in mMoveObject is updated from it.
			if (data != null && status == STATUS.DID_SUCCEED) {
				if (data instanceof Notification && ((Notification) data).isHasBeenUpdatedSuccessfully()) {
					setLastCommittedAllMessages(mMoveTo, data, CommunicationsType.NOTIFICATION);
					updateMovedNotification(mMoveTo, (Notification) data);
					updateActionbarNotifications(getActivity());
					updateMainView(mActivity);

				} else if (data instanceof NotificationUpdateHelper && ((NotificationUpdateHelper) data).isHasBeenUpdatedSuccessfully() && mMoveObject instanceof ArrayList<?>) {
					setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.NOTIFICATION);
					ArrayList<Object> notifications = (ArrayList<Object>) mMoveObject;
					for (Object item : notifications) {
						if (item instanceof Notification) {
							updateMovedNotification(mMoveTo, (Notification) item);
						}
					}
					updateActionbarNotifications(mActivity);
					updateMainView(mActivity);

				} else if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForNotifications = false;
					if (data instanceof NotificationUpdateHelper && ((NotificationUpdateHelper) data).isHasBeenUpdatedSuccessfully()) {
						setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.ALL_MESSAGES);
						if (((HashMap<CommunicationsType, ArrayList>) mMoveObject).containsKey(CommunicationsType.NOTIFICATION)) {
							Object originalNotificationObject = ((HashMap<CommunicationsType, ArrayList>) mMoveObject).get(CommunicationsType.NOTIFICATION);
							if (originalNotificationObject != null && originalNotificationObject instanceof ArrayList<?>) {
								ArrayList<Object> notifications = (ArrayList<Object>) originalNotificationObject;
								for (Object item : notifications) {
									if (item instanceof Notification) {
										updateMovedNotification(mMoveTo, (Notification) item);
									}
								}
							}
						}
						updateActionbarNotifications(mActivity);
						updateMainView(mActivity);
					}

				}
			} else {
				// A mixed-batch failure is only recorded and reported together with the others
				// later; a failed single or list request shows its own dialog.
				if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForNotifications = false;
					this.removeFromHashMap(CommunicationsType.NOTIFICATION);
					updateMainView(mActivity, !mIsFromAdapter);
				} else {
					updateMainView(mActivity, !mIsFromAdapter);
					((MainActivity) getActivity()).showErrorMessageDialog(ERROR_MESSAGE_NOTIFICATION, ERROR_MESSAGE_NOTIFICATION_TITLE);
				}

			}
		} else if (id == REQ_ID.POST_MOVE_SHARED_FILE || id == REQ_ID.POST_DELETE_SHARED_FILE || id == REQ_ID.POST_RENAME_SHARED_FILE) {
			
			// During a submit chain the spinner stays on across the rename, upload and delete
			// requests.
			if (mFileToSubmitForProcessing == null) {
				
				hideLoading();
			}

			if (data instanceof SharedFileUpdateHelper && ((SharedFileUpdateHelper) data).isHasBeenUpdatedSuccessfully()) {
				setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.SHARED_FILE);
				if (mMoveObject instanceof ArrayList<?>) {
					// A batch favorite sets one shared value, taken from
					// SharedFileUpdateHelper.getIsFavorite, on every selected file instead of
					// flipping each file.
					if (mMoveTo == MoveTo.FAVORE) {
						ArrayList<Object> currentList = (ArrayList<Object>) mMoveObject;
						ArrayList<SharedFile> sharedFileList = new ArrayList<>();
						for (Object item : currentList) {
							if (item instanceof SharedFile) {
								sharedFileList.add((SharedFile) item);
							}
						}
						boolean isFavorite = SharedFileUpdateHelper.getIsFavorite(sharedFileList);
						for (SharedFile item : sharedFileList) {
							item.setFavoriteInd(isFavorite);
						}
						ActionBarUtil.setFavoriteUnfavoriteIcon(mActivity, isFavorite);
						refreshAllFolders();
					} else {

						ArrayList<Object> sharedFileList = (ArrayList<Object>) mMoveObject;
						for (Object item : sharedFileList) {
							if (item instanceof SharedFile) {
								updateMoveSharedFile(mMoveTo, (SharedFile) item, ((SharedFileUpdateHelper) data).getMoveToFolder());
							}
						}

					}

				} else if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForSharedFiles = false;
					setLastCommittedAllMessages(mMoveTo, mMoveObject, CommunicationsType.ALL_MESSAGES);
					if (((HashMap<CommunicationsType, ArrayList>) mMoveObject).containsKey(CommunicationsType.SHARED_FILE)) {
						Object originalSharedFileObject = ((HashMap<CommunicationsType, ArrayList>) mMoveObject).get(CommunicationsType.SHARED_FILE);
						if (originalSharedFileObject != null && originalSharedFileObject instanceof ArrayList<?>) {
							ArrayList<Object> sharedFiles = (ArrayList<Object>) originalSharedFileObject;
							for (Object item : sharedFiles) {
								if (item instanceof SharedFile) {
									updateMoveSharedFile(mMoveTo, (SharedFile) item, ((SharedFileUpdateHelper) data).getMoveToFolder());
								}
							}
						}

					}
				} else {
					// Single target: the object committed just above is used. A rename passes the
					// new name from the response; moves and deletes pass the destination folder.
					if (id == REQ_ID.POST_RENAME_SHARED_FILE) {
						updateMoveSharedFile(mMoveTo, (SharedFile) sLastMovedObject, ((SharedFileUpdateHelper) data).getNewFileName());
					} else

					{
						updateMoveSharedFile(mMoveTo, (SharedFile) sLastMovedObject, ((SharedFileUpdateHelper) data).getMoveToFolder());
					}
				}
				// While submitting, the badge and list are left alone until the chain ends.
				if (mMoveTo != MoveTo.SUBMIT_FOR_PROCESSING) {
					updateActionbarNotifications(mActivity);
					updateMainView(mActivity);
				}

			} else {

				updateMainView(mActivity, !mIsFromAdapter);
				// A failed rename, move or delete during a submit chain ends the chain.
				if (mFileToSubmitForProcessing != null) {
					mMoveTo = null;
					mFileToSubmitForProcessing = null;
					mFileHandle = null;
					submitForProcessingFailure();
				}
				if (mMoveObject instanceof HashMap<?, ?>) {
					mWaitingForSharedFiles = false;
					this.removeFromHashMap(CommunicationsType.SHARED_FILE);

				} else {
					((MainActivity) getActivity()).showErrorMessageDialog(ERROR_SHARED_FILE, ERROR_SHARED_FILE_TITLE);
				}

			}

		} else if (id == REQ_ID.POST_CREATE_NEW_FOLDER) {
			// The server may return the files to move into the new folder. Without files the
			// folder is just cached; with files a MOVE_FILE request follows and its callback
			// finishes the work.
			if (status == STATUS.DID_SUCCEED && (data instanceof SharedFolderUpdateHelper)) {
				SharedFolderUpdateHelper sharedFolderUpdateHelper = (SharedFolderUpdateHelper) data;
				if (sharedFolderUpdateHelper.getSharedFiles() == null || sharedFolderUpdateHelper.getSharedFiles().isEmpty()) {
					Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();
					if (sharedFolderUpdateHelper.getSharedFolder() != null) {
						if (communications.getSharedFolders() == null) {
							communications.setSharedFolders(new ArrayList<SharedFolder>());
						}
						communications.getSharedFolders().add(sharedFolderUpdateHelper.getSharedFolder());
					}
					if (createNewFolderUpdateListener != null) {
						createNewFolderUpdateListener.onNewFolderCreated(true, sharedFolderUpdateHelper.getSharedFolder());
					}
					refreshAllFolders();
					updateMainView(mActivity);
					mActivity.hideLoading();
				} else {
					Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();
					if (sharedFolderUpdateHelper.getSharedFolder() != null) {
						communications.getSharedFolders().add(sharedFolderUpdateHelper.getSharedFolder());
						mMoveTo = MoveTo.MOVE_FILE;
						mMoveObject = sharedFolderUpdateHelper.getSharedFiles();
						executeMoveFiles(this, sharedFolderUpdateHelper.getSharedFiles(), sharedFolderUpdateHelper.getSharedFolder().getFolderId(), mMoveTo.getMoveToString());
						if (createNewFolderUpdateListener != null) {
							createNewFolderUpdateListener.onNewFolderCreated(true, sharedFolderUpdateHelper.getSharedFolder());
						}

					} else {
						mActivity.hideLoading();
						updateMainView(mActivity);
						((MainActivity) getActivity()).showErrorMessageDialog(ERROR_SHARED_FOLDER, ERROR_SHARED_FOLDER_TITLE);
						if (createNewFolderUpdateListener != null) {
							createNewFolderUpdateListener.onNewFolderCreated(false, null);
						}
					}

				}

			} else {
				mActivity.hideLoading();
				updateMainView(mActivity, !mIsFromAdapter);
				((MainActivity) getActivity()).showErrorMessageDialog(ERROR_SHARED_FOLDER, ERROR_SHARED_FOLDER_TITLE);
				if (createNewFolderUpdateListener != null) {
					createNewFolderUpdateListener.onNewFolderCreated(false, null);
				}

			}
		} else if (id == REQ_ID.POST_UPLOAD_FILE){
			((MainActivity)getActivity()).showLoading();
			if(status==STATUS.DID_SUCCEED&&isValidResponse(data)){
				((UploadFileContract)data).getFileHandles().clear();
				mSuccessUpload = true;
				executePermDelete(this, mFileToSubmitForProcessing);
			}
			else{
				mMoveTo = MoveTo.RENAME;
				mSuccessUpload = false;
				// The submit file's local name was not changed by the temporary rename, so it
				// still holds the original name.
				executeRenameFile(this, (SharedFile) mMoveObject, mFileToSubmitForProcessing.getName());
			}
		}
		// mMoveTo stays SUBMIT_FOR_PROCESSING until the chain ends, which keeps loading visible
		// between its requests.
		if (!mWaitingForSharedFiles && !mWaitingForNotifications && !mWaitingForMessages&& mMoveTo != MoveTo.SUBMIT_FOR_PROCESSING) {
			showErrorsAndHideLoading();
		} else {
			mActivity.showLoading();
		}

	}

	/**
	 * Starts the submit chain without downloading a file first; needs the SharedFile target that
	 * the submit constructor sets.
	 */
	public void renameForSubmitForProcessing() {
		executeRenameFile(this, (SharedFile) mMoveObject, getTempRenameFile(((SharedFile) mMoveObject).getName(),ATTEMPT_TO_SUBMIT));
				
	}

	public void restoreMessage() {
		moveTo(MoveTo.RESTORE);
	}
	
	/**
	 * Sent with the next upload built by executePostUploadFileTask.
	 */
	public void setSpecialInstructions(String specialInstructions){
		this.mSpecialInstructions = specialInstructions;
	}

}
