/*
 * Lets the user pick files from the device or take a photo, check each one against name, type,
 * size and count limits, rename it inline, choose a destination shared folder, accept terms and
 * upload the batch. onCreateView builds the screen and sets the mode: when mIsIAS is true the user
 * first answers a yes/no overlay that sets mTransactionProcessing, otherwise that flag is forced
 * true. Each picked URI runs onActivityResult, handleUriSchema, a scheme handler,
 * checkAndHandleConflicts, a byte read and addFileToUploadList, which appends to mFileHandles and
 * adds a row whose TextWatcher re-validates the name on each edit. uploadSelectedFiles sends
 * mFileHandles, mSelectedFolder and the mode as one contract. onReceiveEventCallback then either
 * leaves the screen or first runs an alert-key request and an alert post, all reported back
 * through the same callback.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.application.MyApplication;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.PermissionsManager;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.CaptivaCustom.CaptivaCoreHelper;
import com.mobile.tiaa.cref.fragments.CaptivaCustom.CaptivaImageEnhancer;
import com.mobile.tiaa.cref.fragments.Dialog.AlertSystemDialog;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.io.ProgressEventCallbackListener;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.CreateAlert;
import com.mobile.tiaa.cref.model.FileHandle;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.FilePathUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mobile.tiaa.cref.MainActivity.appFont_Bold;
import static com.mobile.tiaa.cref.MainActivity.appFont_medium;

public class CommunicationUploadFileTermsFragment extends BaseFragment implements ProgressEventCallbackListener, EventCallbackListener, CreateNewFolderUpdateListener, PermissionContract {
  public static final String UPLOAD_FILES_TITLE = "Upload Files";
  private static final String CREATE_FOLDER_TEXT = "Create Folder";
  private static final String SHARED_FILES_FOLDER = "Shared Files";
  /**
   * Byte limits for one file: MAX_BYTES_SMALL is 3 × 1,048,576 = 3,145,728 bytes and
   * MAX_BYTES_LARGE is 5,242,880 bytes. The larger limit applies only when mIsIAS is true and
   * mTransactionProcessing is false.
   */
  private static final long ONE_MEGABYTE = 1024 * 1024;
  public static final long MAX_BYTES_SMALL = 3 * ONE_MEGABYTE;
  private static final long MAX_BYTES_LARGE = (long) (5 * ONE_MEGABYTE);
  /**
   * Count caps used by checkForMaxFiles: MAX_FILES_LARGE_SIZE (9) caps the list when
   * mTransactionProcessing is false, and MAX_FILES_SMALL_SIZE (15) caps it when it is true. The
   * count toasts print the matching number for each conflict.
   */
  private static final long MAX_FILES_SMALL_SIZE = (long) 15;
  private static final long MAX_FILES_LARGE_SIZE = (long) 9;
  /**
   * Request codes that onActivityResult uses to tell a file-chooser result from a camera result.
   */
  private static final int CHOOSE_FILE_REQUESTCODE = 100;
  private static final int TAKE_PICTURE_REQUESTCODE = 101;

  /**
   * Last percentage shown by onProgressUpdate, which ignores a repeat of the same value. It starts
   * at 0, so a first update of 0 is skipped.
   */
  private int mProgress;
  private TextView mSelectedFolderLabel;
  private Button sFilesBtn;
  private TextView sharedTermsView;
  private LinearLayout bottomView;
  private TextView mTermsTextView;
  private TextView mTermsTextHeader;
  private SwitchCompat mAceptTermsCheckbox;
  /**
   * Folders taken from the shared data handler in onCreateView; null or empty when the user has
   * none, in which case the folder label offers folder creation instead of a list.
   */
  private ArrayList<SharedFolder> mSharedFolders;
  /**
   * Pending uploads, created on the first addFileToUploadList call and null until then. Every row
   * in mFileListlayout has one handle here, and each conflict check, the upload button state and
   * the upload contract read this list.
   */
  private ArrayList<FileHandle> mFileHandles;
  /**
   * Upload destination. It stays null when no folders exist until onNewFolderCreated sets it.
   * Name-clash checks against the server folder go through it.
   */
  private SharedFolder mSelectedFolder;
  private MainActivity mActivity;
  MaterialRippleLayout mAcceptPreviewButton;
  private ProgressBar mProgressBar;
  private TextView mProgressBarText;
  private RelativeLayout mProgressBarLayout;
  private HorizontalScrollView mFileListScroll;
  private LinearLayout mFileListlayout;
  private TextView uploadFilesBtnText;
  private ImageButton mCameraLauncher;
  private ImageView mCapturedImagePreview;
  private View mSubmitForProcessingOverlay;
  private View mImagePreviewOverlay;
  private EditText mSpecialInstn;
  private LinearLayout mSpecialInstnLayout;
  /**
   * File URI handed to the camera as its output target. onActivityResult reads it back when the
   * photo returns, so it must be set before the camera starts.
   */
  private Uri mCurrentImageFileUri;
  /**
   * True when the upload is submitted for processing. It changes the allowed extensions, the size
   * and count caps, and whether a successful upload leaves at once or first runs the alert
   * requests.
   */
  private boolean mTransactionProcessing = false;
  private MaterialRippleLayout uploadFilesBtn;
  /**
   * Set once in onCreateView from checkIfIas; when true the yes/no processing overlay is shown and
   * the 5 MB single-file limit becomes possible.
   */
  private boolean mIsIAS = false;
  /**
   * Cached so getProgressBar builds the smooth drawable only once per fragment instance.
   */
  private SmoothProgressDrawable mProgressBarDrawable;

  /**
   * Outcome of a file check. checkAndHandleConflicts turns a conflict on a newly picked file into
   * a toast or rename dialog; handleFiles turns a conflict from an inline rename into row error
   * text. Only CONFLICT_NONE lets a file through.
   */
  private enum FileConflict {
    CONFLICT_NONE,
    CONFLICT_NAME_EXISTS,
    CONFLICT_ALREADY_SELECTED,
    CONFLICT_MAX_SIZE_SMALL,
    CONFLICT_MAX_SIZE_LARGE,
    CONFLICT_MAX_SELECTED_SMALL,
    CONFLICT_MAX_SELECTED_LARGE,
    CONFLICT_EMPTY_NAME,
    CONFLICT_INVALID_FILE_NAME,
    CONFLICT_INVALID_FILE_TYPE
  }

  /**
   * Single callback for three requests chained in order: the file upload, then for non-processing
   * uploads an alert-key request, then the alert post that the activity's alert advisor is given
   * this fragment for. Each success ends in refreshAndExit and each failure in showAlertError,
   * except upload failures, which show an error dialog or the server's message.
   */
  @Override
  public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errorMessage, Object data, REQUEST.REQ_ID responseCode) {
    // Both the global spinner and the upload progress strip are cleared before any branch, so no
    // response path leaves either on screen.
    stopLoading();
    hideProgressUpdate();
    if (responseCode == REQUEST.REQ_ID.POST_UPLOAD_FILE) {
      // The pending list and its rows are cleared on every upload response, success or failure, so
      // after an error the user has to select the files again.
      clearFileHandles();
      if (status != HttpsConnectionManager.STATUS.DID_SUCCEED) {
        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
      } else {
        UploadFileContract contract = (UploadFileContract) data;
        // The server reports the outcome as a string; anything other than "success" (any case) is
        // passed to the shared error handler with that string.
        if (!"success".equalsIgnoreCase(contract.getReturnValue())) {
          Utils.handleErrorSubmitFileForProcessing((MainActivity) getActivity(), contract.getReturnValue());
        } else {
          // Processing uploads leave right away; other uploads go on to the alert-key request and
          // leave only after the alert step.
          if (mTransactionProcessing) {
            refreshAndExit();
          } else {
            executeAlertSystem();
          }
        }
      }
    } else if (responseCode == REQUEST.REQ_ID.GET_COMM_ALERT_KEY) {
      if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && data instanceof CreateAlert) {
        CreateAlert alertKey = (CreateAlert) data;
        // The key is accepted only with status "SUCCESS" in any case, a non-empty communication
        // key and an attached activity; otherwise the alert error path runs.
        if (alertKey.getStatus().equalsIgnoreCase("SUCCESS") && !NullChecker.isNullOrEmpty(alertKey.getCommunicationKey()) && getActivity() != null) {
          ((MainActivity) getActivity()).executeAlertAdvisor(alertKey, this);
        } else {
          showAlertError();
        }
      } else {
        showAlertError();
      }
    } else if (responseCode == REQUEST.REQ_ID.POST_COMM_ALERT) {
      if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
        refreshAndExit();
      } else {
        showAlertError();
      }
    }
  }

  /**
   * Flags the message center, waiting in the back stack, to reload its folders before the back
   * navigation removes this screen.
   */
  private void refreshAndExit() {
    CommunicationsMessagesFragment.setRefreshFolders(true);
    mActivity.onBackPressed();
  }


  /**
   * Shows the alert-failure dialog through the activity's fragment manager and then leaves this
   * screen straight away. The dialog's runnable opens a new-message composer through
   * startCommunicationsCreateFragment, using the activity cached in mActivity.
   */
  private void showAlertError() {
    if (getActivity() == null) {
      return;
    }
    AlertSystemDialog alertDialog = new AlertSystemDialog.WithListener(new Runnable() {
      @Override
      public void run() {
        CommunicationUploadFileTermsFragment.this.startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType.NEW_MESSAGE, -1, mActivity);
      }
    });
    alertDialog.show(getActivity().getSupportFragmentManager(), "alert_dialog");
    refreshAndExit();
  }

  /**
   * Shows the global spinner and asks the activity for an alert key; the answer comes back to
   * onReceiveEventCallback as GET_COMM_ALERT_KEY, where stopLoading clears the spinner.
   */
  private void executeAlertSystem() {
    if (getActivity() == null) {
      return;
    }
    ((MainActivity) getActivity()).showLoading();
    ((MainActivity) getActivity()).executeGetAlertKey(this);
  }

  /**
   * Only recolours the upload label: highlight colour when isUploadBtnValid passes, grey
   * otherwise. The button stays clickable in both states, and uploadSelectedFiles repeats the
   * checks with a toast for each failure.
   */
  private void showHideUploadBtn() {
    if (isUploadBtnValid()) {
      uploadFilesBtnText.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
    } else {
      uploadFilesBtnText.setTextColor(getActivity().getResources().getColor(R.color.tiaa_dark_grey_color));
    }
  }

  /**
   * Empties the model list and the row container together so the two stay index-for-index in step.
   */
  private void clearFileHandles() {
    if (mFileHandles != null) {
      mFileHandles.clear();
    }
    mFileListlayout.removeAllViews();
  }

  /**
   * True only with at least one handle, every handle valid and free of folder clashes, a selected
   * folder and the terms switch on.
   */
  private boolean isUploadBtnValid() {
    return !NullChecker.isNullOrEmpty(mFileHandles) && isValidFileHandles() && mSelectedFolder != null && mAceptTermsCheckbox.isChecked();
  }

  /**
   * A null list returns true, so callers that need at least one file check emptiness first. A
   * handle fails if its row flagged it invalid or its current name is already in the selected
   * folder.
   */
  public boolean isValidFileHandles() {
    if (mFileHandles != null) {
      for (FileHandle file : mFileHandles) {
        if (!file.isValid() || fileNameExistsOnSelectedFolder(file.getFileName())) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Case-insensitive match against every pending handle, including the one being renamed, then
   * against the selected folder. Example: "Report.PDF" clashes with a pending "report.pdf".
   */
  public boolean fileNameExists(String fileName) {
    if (mFileHandles != null) {
      for (FileHandle file : mFileHandles) {
        if (fileName.equalsIgnoreCase(file.getFileName())) {
          return true;
        }
      }
    }
    return fileNameExistsOnSelectedFolder(fileName);
  }

  /**
   * False when no folder is selected, so with no destination only pending files can clash.
   */
  public boolean fileNameExistsOnSelectedFolder(String fileName) {
    return mSelectedFolder != null && mSelectedFolder.checkIfFileNameExists(fileName);
  }

  /**
   * Blocks a folder switch when any pending name already exists in the target folder; an empty or
   * null list allows any folder. Clashes among the pending files themselves are not considered
   * here.
   */
  public boolean canChangeToFolder(SharedFolder newFolder) {
    if (!NullChecker.isNullOrEmpty(mFileHandles)) {
      for (FileHandle file : mFileHandles) {
        if (newFolder.checkIfFileNameExists(file.getFileName())) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Builds the row listener for one folder in the popup. The label text is copied from the tapped
   * row. A blocked switch shows a toast and leaves the popup open. The folder tap is tracked
   * whether or not the switch happened.
   */
  public View.OnClickListener getClickListenerForFolderSelection(final PopupWindow popupWindow, final SharedFolder folder) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (canChangeToFolder(folder)) {
          mSelectedFolderLabel.setText(((TextView) v.findViewById(R.id.dropdown_text)).getText());
          mSelectedFolder = folder;
          // After the destination changes, every row name is validated again so error text and
          // handle validity reflect the new folder's files.
          recheckAllNames();
          showHideUploadBtn();
          popupWindow.dismiss();
        } else {
          Toast.makeText(getActivity(), "Please choose a different folder. The file(s) you want to upload already exists in the folder you chose.", Toast.LENGTH_SHORT).show();
        }
        if (folder != null) {
          trackFolderClick("Folder");
        }
      }
    };
  }

  /**
   * Re-fires each row's TextWatcher by clearing the field and restoring its text; the second
   * change re-runs checkForConflictsOnlyText with the current folder and overwrites the result of
   * the empty pass. It assumes the scroll view's first child is the row container and each row
   * holds a rename_file_text_view.
   */
  private void recheckAllNames() {
    if (mFileListScroll != null && mFileListScroll.getChildCount() > 0) {
      if (mFileListScroll.getChildAt(0) instanceof LinearLayout && ((LinearLayout) mFileListScroll.getChildAt(0)).getChildCount() > 0) {
        for (int i = 0; i < ((LinearLayout) mFileListScroll.getChildAt(0)).getChildCount(); i++) {
          EditText fileNameText = (EditText) ((LinearLayout) mFileListScroll.getChildAt(0)).getChildAt(i).findViewById(R.id.rename_file_text_view);
          String text = fileNameText.getText().toString();
          fileNameText.setText("");
          fileNameText.setText(text);
        }
      }
    }
  }

  /**
   * Applies one inline check result: a conflict marks the handle invalid and shows its message,
   * none marks it valid and hides the text with INVISIBLE so the row keeps its height; the upload
   * label colour is then refreshed.
   */
  public void handleFiles(FileHandle file, TextView errorText, FileConflict conflict) {
    if (conflict != FileConflict.CONFLICT_NONE) {
      file.setIsValid(false);
      showErrorText(conflict, errorText);
      errorText.setVisibility(View.VISIBLE);
    } else {
      errorText.setVisibility(View.INVISIBLE);
      file.setIsValid(true);
    }
    showHideUploadBtn();
  }

  /**
   * Used on each keystroke after the watcher has already stored the new name on the handle, so the
   * name checks read the handle while text is used only for the empty test. Order: invalid
   * characters, empty field, same name on another pending handle (the handle itself skipped by
   * identity), same name in the folder. Example: renaming a second "scan.pdf" to match the first
   * gives CONFLICT_NAME_EXISTS on the edited row.
   */
  public FileConflict checkForConflictsOnlyText(String text, FileHandle file) {
    String fileName = file.getFileName();

    if (!Utils.isValidFileName(fileName)) {
      return FileConflict.CONFLICT_INVALID_FILE_NAME;
    } else if (NullChecker.isNullOrEmpty(text)) {
      return FileConflict.CONFLICT_EMPTY_NAME;
    } else {
      if (mFileHandles != null) {
        for (FileHandle tmpFile : mFileHandles) {
          if (file != tmpFile) {
            if (fileName.equalsIgnoreCase(tmpFile.getFileName())) {
              return FileConflict.CONFLICT_NAME_EXISTS;
            }
          }
        }
      }

      if (fileNameExistsOnSelectedFolder(fileName)) {
        return FileConflict.CONFLICT_NAME_EXISTS;
      }

      return FileConflict.CONFLICT_NONE;

    }
  }

  /**
   * Checks a newly picked file before it joins the list, in order: extension allowed for the
   * current mode, valid name, same URI already pending (ALREADY_SELECTED), same name pending or in
   * the folder, single-file size, then list count. Since the file is not in the list yet, it never
   * matches itself.
   */
  public FileConflict checkForConflicts(FileHandle file) {
    if (!Utils.isValidExtension(file.getFileExtension(), mTransactionProcessing)) {
      return FileConflict.CONFLICT_INVALID_FILE_TYPE;
    } else if (!Utils.isValidFileName(file.getFileName())) {
      return FileConflict.CONFLICT_INVALID_FILE_NAME;
    } else {

      if (mFileHandles != null) {
        for (FileHandle tmpFile : mFileHandles) {
          // URIs are compared as strings without regard to case; a URI match is reported before a
          // name match from the same pending handle.
          if (file.getFilePath().toString().equalsIgnoreCase(tmpFile.getFilePath().toString())) {
            return FileConflict.CONFLICT_ALREADY_SELECTED;
          } else if (file.getFileName().equalsIgnoreCase(tmpFile.getFileName())) {
            return FileConflict.CONFLICT_NAME_EXISTS;
          }
        }
      }

      if (fileNameExistsOnSelectedFolder(file.getFileName())) {
        return FileConflict.CONFLICT_NAME_EXISTS;
      }

      // 5 MB applies only with mIsIAS true and not processing; every other case uses 3 MB.
      // Example: a 4 MB file passes in non-processing mode but returns CONFLICT_MAX_SIZE_SMALL in
      // processing mode.
      long maxBytesRequired = (mIsIAS && !mTransactionProcessing) ? MAX_BYTES_LARGE : MAX_BYTES_SMALL;
      if (file.getFileSize() > maxBytesRequired) {
        // Picks the conflict that names the limit just applied, so the toast quotes 5 MB only in
        // the one case where 5 MB was the limit.
        if (mIsIAS) {
          if (mTransactionProcessing) {
            return FileConflict.CONFLICT_MAX_SIZE_SMALL;
          } else {
            return FileConflict.CONFLICT_MAX_SIZE_LARGE;
          }
        } else {
          return FileConflict.CONFLICT_MAX_SIZE_SMALL;
        }
      } else {
        return checkForMaxFiles();
      }

    }
  }

  /**
   * Guards the picker and camera against the existing list, using the largest single handle from
   * getMaxFileSize. In processing mode anything over 3 MB fails; otherwise only over 5 MB fails.
   * Example: largest 4 MB gives CONFLICT_NONE when not processing and CONFLICT_MAX_SIZE_SMALL when
   * processing. Non-IAS screens always process, so the 5 MB path only arises when mIsIAS is true.
   */
  private FileConflict checkForMaxSize() {
    if (!NullChecker.isNullOrEmpty(mFileHandles)) {
      long sumFiles = getMaxFileSize();
      if (sumFiles > MAX_BYTES_SMALL) {

        if (mTransactionProcessing) {
          return FileConflict.CONFLICT_MAX_SIZE_SMALL;
        }

        if (sumFiles > MAX_BYTES_LARGE) {
          return FileConflict.CONFLICT_MAX_SIZE_LARGE;
        }
      }
    }
    return FileConflict.CONFLICT_NONE;
  }

  /**
   * Counts handles already pending, before one more is added. Not processing: 9 or more returns
   * CONFLICT_MAX_SELECTED_SMALL. Processing: 15 or more returns CONFLICT_MAX_SELECTED_LARGE.
   * Example: 12 pending while processing gives CONFLICT_NONE, so a 13th file is allowed; the same
   * 12 when not processing is refused.
   */
  private FileConflict checkForMaxFiles() {
    if (!NullChecker.isNullOrEmpty(mFileHandles) && mFileHandles.size() >= MAX_FILES_LARGE_SIZE) {
      if (!mTransactionProcessing) {
        return FileConflict.CONFLICT_MAX_SELECTED_SMALL;
      } else if (mFileHandles.size() >= MAX_FILES_SMALL_SIZE) {
        return FileConflict.CONFLICT_MAX_SELECTED_LARGE;
      }
    }
    return FileConflict.CONFLICT_NONE;
  }

  /**
   * Returns the size of the largest single handle, not a running total.
   * Example: handles of 1 MB, 4 MB and 2 MB yield 4 MB. An empty or null list yields 0.
   */
  private long getMaxFileSize() {
    long maxSize = 0;
    if (!NullChecker.isNullOrEmpty(mFileHandles)) {
      for (FileHandle handle : mFileHandles) {
        if (maxSize > handle.getFileSize()) {
          continue;
        }
        maxSize = handle.getFileSize();
      }
    }
    return maxSize;
  }


  /**
   * Only CONFLICT_NAME_EXISTS and CONFLICT_INVALID_FILE_NAME have their own text; every other
   * value, including CONFLICT_EMPTY_NAME, shows "Cannot be empty". Inline checks return only these
   * three conflicts.
   */
  private void showErrorText(FileConflict conflict, TextView errorText) {
    if (conflict == FileConflict.CONFLICT_NAME_EXISTS) {
      errorText.setText("Name already exists");
    } else if (conflict == FileConflict.CONFLICT_INVALID_FILE_NAME) {
      errorText.setText("Invalid characters");
    } else {
      errorText.setText("Cannot be empty");
    }
  }

  /**
   * Default destination: the folder named "Shared Files" in any case, else the first folder in the
   * list; a null list gives a new blank SharedFolder. onCreateView calls it only after confirming
   * the list is non-empty.
   */
  private SharedFolder getSharedFilesFolder(ArrayList<SharedFolder> folders) {
    if (folders != null) {
      for (SharedFolder folder : folders) {
        if (folder.getFolderName().equalsIgnoreCase(SHARED_FILES_FOLDER)) {
          return folder;
        }
      }
      return folders.get(0);
    }

    return new SharedFolder();
  }

  /**
   * With folders and a current selection, opens a dropdown anchored to the folder label at its top
   * end and fills it in viewIsReady; with no folders or no selection it goes straight to folder
   * creation.
   */
  private void displayToPopupWindow(View folderView, final LayoutInflater layoutInflater) {
    if (!NullChecker.isNullOrEmpty(mSharedFolders) && mSelectedFolder != null) {
      new PopupWindowHelper(getActivity(), R.layout.popup_folder_select_dropdown, folderView, Gravity.END | Gravity.TOP) {
        @Override
        public void viewIsReady(View view, final PopupWindow popupWindow) {
          folderPopupViewCallback(view, popupWindow, layoutInflater);
        }
      };
    } else {
      createNewFolder();
    }
  }

  /**
   * Passes this fragment as the listener, so the created folder comes back through
   * onNewFolderCreated.
   */
  private void createNewFolder() {
    new CommunicationsActionBarHelper((MainActivity) getActivity()).getCreateNewFolderPopup(null, this);
  }

  /**
   * Acts only when a folder was really created. The folder is appended only when mSharedFolders
   * was null, which makes a one-element list that later enables the dropdown; an existing list is
   * left unchanged. The new folder becomes the destination and the upload label is recoloured.
   */
  @Override
  public void onNewFolderCreated(boolean newFolder, SharedFolder folder) {
    if (newFolder && folder != null) {
      if (mSharedFolders == null) {
        mSharedFolders = new ArrayList<>();
        mSharedFolders.add(folder);
      }
      mSelectedFolder = folder;
      mSelectedFolderLabel.setText(mSelectedFolder.getFolderName());
      showHideUploadBtn();
    }
  }

  /**
   * Fills the dropdown from mSharedFolders: the list is sorted in place, trash folders are
   * skipped, and repeated names appear once, keeping the first after sorting. A fixed "new folder"
   * entry closes the popup before opening the create-folder popup.
   */
  private void folderPopupViewCallback(View view, final PopupWindow popupWindow, LayoutInflater layoutInflater) {
    LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
    if (!NullChecker.isNullOrEmpty(mSharedFolders)) {
      Collections.sort(mSharedFolders);

      ArrayList<String> folderSet = new ArrayList<String>();
      for (SharedFolder folder : mSharedFolders) {
        if (FolderType.getFromName(folder.getFolderName()) != FolderType.TRASH) {
          if (!containsFolder(folder, folderSet)) {
            folderSet.add(folder.getFolderName());
            contentLayout.addView(getFolderListItemView(folder.getFolderName(), folder.equals(mSelectedFolder), layoutInflater, getClickListenerForFolderSelection(popupWindow, folder)));
          }
        }
      }
    }

    TextView newFolderText = (TextView) view.findViewById(R.id.newFolderText);
    newFolderText.setTypeface(appFont_medium);
    newFolderText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        trackFolderClick("AddFolder");
        popupWindow.dismiss();
        createNewFolder();
      }
    });
  }

  /**
   * Exact, case-sensitive String match, unlike the case-insensitive name checks used for files and
   * for the "Shared Files" lookup.
   */
  private boolean containsFolder(SharedFolder folder, ArrayList<String> folderSet) {
    return folderSet.contains(folder.getFolderName());
  }

  /**
   * The current folder is drawn in the highlight colour and gets no click listener, so tapping it
   * does nothing; every other row gets the folder-switch listener.
   */
  private View getFolderListItemView(String folderName, boolean selected, LayoutInflater layoutInflater, View.OnClickListener clickListener) {
    View view = layoutInflater.inflate(R.layout.popup_message_folder_dropdown_item, null);
    TextView folderNameText = (TextView) view.findViewById(R.id.dropdown_text);
    folderNameText.setTypeface(appFont_medium);
    folderNameText.setText(folderName);
    if (selected) {
      folderNameText.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
    } else {
      folderNameText.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
      view.setOnClickListener(clickListener);
    }
    return view;
  }

  /**
   * Gives feedback for a newly picked file's conflict and returns true only for CONFLICT_NONE,
   * after which the caller reads the bytes and adds the row. Name conflicts open the rename dialog
   * instead, whose confirm path calls this method again, so one file can pass through several
   * dialogs.
   */
  public boolean checkAndHandleConflicts(FileHandle file) {
    boolean result = true;
    FileConflict conflict = checkForConflicts(file);

    if (conflict != FileConflict.CONFLICT_NONE) {
      if (conflict == FileConflict.CONFLICT_MAX_SELECTED_LARGE || conflict == FileConflict.CONFLICT_MAX_SELECTED_SMALL) {
        // The number in the count message matches the cap that was hit: 15 for
        // CONFLICT_MAX_SELECTED_LARGE, 9 for CONFLICT_MAX_SELECTED_SMALL.
        Toast.makeText(getActivity(), "You have exceeded the number of files that can be uploaded.  Please choose up to" + (conflict == FileConflict.CONFLICT_MAX_SELECTED_LARGE ? " " + MAX_FILES_SMALL_SIZE + " " : " " + MAX_FILES_LARGE_SIZE + " ") + "files to upload.", Toast.LENGTH_SHORT).show();
      } else if (conflict == FileConflict.CONFLICT_NAME_EXISTS) {
        ShowRenameDialog(file, "Please choose another name. There is already a file with the same name in this folder.");
      } else if (conflict == FileConflict.CONFLICT_INVALID_FILE_NAME) {
        ShowRenameDialog(file, "Please rename your file. The file you want to upload has unrecognized characters in its name.");
      } else if (conflict == FileConflict.CONFLICT_MAX_SIZE_SMALL) {
        Toast.makeText(getActivity(), "The file(s) selected exceeded the maximum file size of 3MB and can't be uploaded. Please remove these files before proceeding.", Toast.LENGTH_SHORT).show();
      } else if (conflict == FileConflict.CONFLICT_MAX_SIZE_LARGE) {
        Toast.makeText(getActivity(), "The file(s) selected exceeded the maximum file size of 5MB and can't be uploaded. Please remove these files before proceeding.", Toast.LENGTH_SHORT).show();
      } else if (conflict == FileConflict.CONFLICT_INVALID_FILE_TYPE) {
        Toast.makeText(getActivity(), "Unsupported file type.", Toast.LENGTH_SHORT).show();
      } else if (conflict == FileConflict.CONFLICT_ALREADY_SELECTED) {
        Toast.makeText(getActivity(), "This file is already selected", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getActivity(), "Found Conflict: " + conflict, Toast.LENGTH_SHORT).show();
      }
      result = false;
    }
    return result;
  }

  /**
   * Prefills the dialog with the name minus its extension and always adds the original extension
   * back, so a rename cannot change the file type. A discard drops the file. A name already
   * pending or in the folder shakes the dialog and keeps it open. An accepted name runs the full
   * conflict check again and on success reads the bytes and adds the row.
   */
  private void ShowRenameDialog(final FileHandle file, String message) {
    (new CommunicationsRenameFileDialogFragment.WithListener(file.getFileNameSansExtension(), message, new CommunicationsRenameFileDialogFragment.Listener() {
      @Override
      public void actionButtonPressed(CommunicationsRenameFileDialogFragment dialog, CommunicationsRenameFileDialogFragment.Action action, String outcome) {
        if (action != CommunicationsRenameFileDialogFragment.Action.ACTION_DISCARD) {
          if (fileNameExists(outcome + "." + file.getFileExtension())) {
            dialog.ErrorShake();
          } else {
            file.setFileName(outcome + "." + file.getFileExtension());
            dialog.dismiss();
            if (checkAndHandleConflicts(file)) {
              captureFileData(file);
              addFileToUploadList(file);
            }
          }
        }
      }
    })).show(mActivity.getSupportFragmentManager(), "Edit File Name");
  }

  /**
   * Reads the whole file into memory in 1 KB chunks through the content resolver, which takes both
   * content and file URIs. A null stream skips the loop and stores an empty array; on a read error
   * the failure is logged and no data is stored on the handle.
   */
  private void captureFileData(FileHandle file) {
    try {
      InputStream inStream = getActivity().getContentResolver().openInputStream(file.getFilePath());
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      while (inStream != null ? (len = inStream.read(buffer)) != -1 : false) {
        bos.write(buffer, 0, len);
      }
      file.setFileData(bos.toByteArray());
    } catch (FileNotFoundException e) {
      Logger.e(this.getClass().getSimpleName(), e.getMessage());
    } catch (IOException e) {
      Logger.e(this.getClass().getSimpleName(), e.getMessage());
    }
  }

  /**
   * Sends each picked URI to the handler for its scheme; a null URI or any scheme other than
   * content or file shows "Unable to read file".
   */
  private void handleUriSchema(Uri fileUri) {
    if (fileUri == null) {
      Toast.makeText(getActivity(), "Unable to read file", Toast.LENGTH_SHORT).show();
    } else if (fileUri.getScheme().equalsIgnoreCase("content")) {
      handleUriWithContentSchema(fileUri);

    } else if (fileUri.getScheme().equalsIgnoreCase("file")) {
      handleUriWithFileSchema(fileUri);
    } else {
      Toast.makeText(getActivity(), "Unable to read file", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Takes name and size from java.io.File and checks conflicts before reading, so a refused file
   * is never read. Once the size check passes the length is at most 5,242,880 bytes, which the int
   * array size holds. Any exception, including a malformed URI, ends in one "Error reading file"
   * toast.
   */
  private void handleUriWithFileSchema(Uri fileUri) {
    try {
      FileHandle file = new FileHandle(fileUri);

      File tmpFile = new File(new URI(fileUri.toString()));
      file.setFileName(tmpFile.getName());
      file.setFileSize(tmpFile.length());
      if (checkAndHandleConflicts(file)) {
        RandomAccessFile f = new RandomAccessFile(tmpFile, "r");
        byte[] b = new byte[(int) tmpFile.length()];
        f.readFully(b);
        file.setFileData(b);
        addFileToUploadList(file);
      }
    } catch (Exception e) {
      Toast.makeText(getActivity(), "Error reading file", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Name and size come from the provider's metadata; a null handle, meaning the query returned no
   * cursor, is reported as a read error.
   */
  private void handleUriWithContentSchema(Uri fileUri) {
    FileHandle file = getFileHandleByUri(fileUri);
    if (file == null) {
      Toast.makeText(getActivity(), "Error reading file", Toast.LENGTH_SHORT).show();
    } else {
      if (checkAndHandleConflicts(file)) {
        captureFileData(file);
        addFileToUploadList(file);
      }
    }
  }

  /**
   * Reads display name and size from the first row of the provider's OpenableColumns and closes
   * the cursor before building the handle through the chained setters. It returns null only when
   * the query itself returns no cursor.
   */
  public FileHandle getFileHandleByUri(Uri fileUri) {
    Cursor returnCursor = getActivity().getContentResolver().query(fileUri, null, null, null, null);
    FileHandle file = null;
    if (returnCursor != null) {
      int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
      int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
      returnCursor.moveToFirst();

      String tmpFileName = returnCursor.getString(nameIndex);
      Long tmpFileSize = returnCursor.getLong(sizeIndex);
      returnCursor.close();

      file = new FileHandle(fileUri).setFileName(tmpFileName).setFileSize(tmpFileSize);

    }

    return file;
  }

  /**
   * Returns true while the camera preview overlay is visible and false otherwise; that overlay
   * closes only through its own cancel or accept buttons.
   */
  @Override
  public boolean onBackPressed() {
    if (mImagePreviewOverlay.getVisibility() == View.VISIBLE) {
      return true;
    }
    return false;
  }

  /**
   * Adds an accepted camera image with its name lowercased and its bytes read in full. It does not
   * run checkAndHandleConflicts; the count and size guards ran in showCameraIntent against the
   * files already pending before the camera opened.
   */
  private void addCapturedFileToList(File capturedFile) {
    try {
      FileHandle capturedImageHandle = new FileHandle(Uri.fromFile(capturedFile));
      capturedImageHandle.setFileName(capturedFile.getName().toLowerCase());
      capturedImageHandle.setFileSize(capturedFile.length());
      RandomAccessFile f = new RandomAccessFile(capturedFile, "r");
      byte[] b = new byte[(int) capturedFile.length()];
      f.readFully(b);
      capturedImageHandle.setFileData(b);
      addFileToUploadList(capturedImageHandle);
    } catch (FileNotFoundException ex) {
      Toast.makeText(getActivity(), "Error reading file", Toast.LENGTH_SHORT).show();
    } catch (IOException ex) {
      Toast.makeText(getActivity(), "Error reading file", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds a target like "Camera_<yyyyMMdd>_<HHmmss>_.jpg" inside a "picupload" folder at the
   * external storage root, creating the folder when it is missing. US locale keeps the digits
   * ASCII whatever the device language.
   */
  private File createImageFile() throws IOException {
    String fileName;
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    String formatedDate = df.format(new Date());
    fileName = "Camera_" + formatedDate + "_.jpg";

    File folder = new File(Environment.getExternalStorageDirectory() + "/picupload");

    if (!folder.exists()) {
      folder.mkdir();
    }

    String path = Environment.getExternalStorageDirectory() + "/picupload";

    return new File(path + "/" + fileName);
  }

  /**
   * Appends the handle and a row showing name, formatted size and upper-cased extension. The close
   * button removes both the handle and its row; tapping the row opens the file in an outside
   * viewer.
   */
  private void addFileToUploadList(final FileHandle file) {
    if (mFileHandles == null) {
      mFileHandles = new ArrayList<FileHandle>();
    }
    mFileHandles.add(file);
    LayoutInflater layoutInflater = (LayoutInflater) mActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View item = layoutInflater.inflate(R.layout.upload_file_item, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int padInDp = 10;
    int padInPx = Utils.convertDpToPx(padInDp, getResources().getDisplayMetrics());
    params.setMargins(padInPx, padInPx, padInPx, padInPx);
    item.setLayoutParams(params);

    TextView fileName = (TextView) item.findViewById(R.id.comm_attachment_name);
    TextView sizeText = (TextView) item.findViewById(R.id.comm_attachment_size);
    TextView fileType = (TextView) item.findViewById(R.id.comm_attachment_type);
    fileName.setTypeface(appFont_medium);
    sizeText.setTypeface(appFont_medium);
    fileType.setTypeface(appFont_medium);

    fileName.setText(file.getFileName());
    sizeText.setText(Utils.formatFileSize(file.getFileSize()));

    fileType.setText(file.getFileExtension());
    fileType.setAllCaps(true);

    TextView errorText = (TextView) item.findViewById(R.id.rename_file_error_text_view);
    errorText.setTypeface(appFont_medium);
    errorText.setVisibility(View.INVISIBLE);
    EditText renameTextView = (EditText) item.findViewById(R.id.rename_file_text_view);
    // The watcher is attached only after the field is prefilled, so the initial text does not
    // trigger a validation pass or rewrite the handle's name.
    renameTextView.setText(file.getFileNameSansExtension());
    TextWatcher textWatcher = addTextWatcher(file, errorText);
    renameTextView.addTextChangedListener(textWatcher);
    renameTextView.setTypeface(appFont_medium);

    item.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        mFileHandles.remove(file);
        mFileListlayout.removeView(item);
        showHideUploadBtn();
      }
    });
    item.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Non-file URIs are converted through FilePathUtils before viewing; if no path is found
        // the tap does nothing. The MIME type is guessed from the file name and may be null.
        Uri filePath = file.getFilePath();
        if (!filePath.getScheme().equalsIgnoreCase("file")) {
          filePath = FilePathUtils.getPath(getActivity(), filePath);
        }

        if (filePath == null) {
          return;
        }

        String mimeType = URLConnection.guessContentTypeFromName(file.getFileName());
        Intent newIntent = new Intent();
        newIntent.setAction(Intent.ACTION_VIEW);
        newIntent.setDataAndType(filePath, mimeType);
        try {
          startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(getActivity(), "No application available to preview files of type " + file.getFileExtension().toUpperCase(), Toast.LENGTH_SHORT).show();
        }
      }
    });
    mFileListlayout.addView(item);
    // Once the new row is laid out, so that the scroll reaches its right edge.
    mFileListScroll.post(new Runnable() {
      @Override
      public void run() {
        mFileListScroll.fullScroll(View.FOCUS_RIGHT);
      }
    });
    showHideUploadBtn();
  }

  /**
   * On every change the typed text becomes the handle's name, then checkForConflictsOnlyText and
   * handleFiles update the handle's validity, the row error text and the upload label colour.
   */
  private TextWatcher addTextWatcher(final FileHandle file, final TextView errorText) {

    return new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        file.setFileNameAndExtension(s.toString());
        FileConflict conflict = checkForConflictsOnlyText(s.toString(), file);
        handleFiles(file, errorText, conflict);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
  }

  /**
   * Checks run in order, each with its own toast: files present, folders and a destination
   * present, all names valid and free of clashes, terms accepted. The contract carries the
   * handles, folder id, mode and special-instructions text. That text is read even when its layout
   * is hidden. Progress comes back through onProgressUpdate and the result through
   * onReceiveEventCallback.
   */
  private void uploadSelectedFiles() {
    trackClick("Upload");
    if (NullChecker.isNullOrEmpty(mFileHandles)) {
      Toast.makeText(getActivity(), "No Files selected", Toast.LENGTH_SHORT).show();
    } else if (mSharedFolders == null || mSelectedFolder == null) {
      Toast.makeText(getActivity(), "No Folder selected", Toast.LENGTH_SHORT).show();
    } else if (!isValidFileHandles()) {
      Toast.makeText(getActivity(), "1 or more file names are not allowed", Toast.LENGTH_SHORT).show();
    } else if (!mAceptTermsCheckbox.isChecked()) {
      Toast.makeText(getActivity(), "Please accept terms", Toast.LENGTH_SHORT).show();
    } else {
      UploadFileContract file = new UploadFileContract(mFileHandles, mSelectedFolder.getFolderId(), mTransactionProcessing, mSpecialInstn.getText().toString());
      file.setProgressListener(this);
      executePostUploadFileTask(this, file);
    }
  }

  /**
   * Replaces the global spinner with the progress strip once the first new value arrives and sizes
   * the bar as a share of the strip width. Integer arithmetic: 37% of a 600 px strip gives 37 ×
   * 600 / 100 = 222 px.
   */
  @Override
  public void onProgressUpdate(int progress) {
    if (progress == mProgress) {
      return;
    }
    mProgressBarText.setText("Uploading File, Please Wait...");
    mProgress = progress;
    ((MainActivity) getActivity()).hideLoading();
    mProgressBarLayout.setVisibility(View.VISIBLE);
    int width = mProgressBarLayout.getWidth();
    ViewGroup.LayoutParams progressBarParams = mProgressBar.getLayoutParams();
    progressBarParams.width = (int) ((float) ((progress * width) / 100));
    mProgressBar.setLayoutParams(progressBarParams);
  }

  private void hideProgressUpdate() {
    mProgressBarLayout.setVisibility(View.GONE);
  }

  /**
   * Order matters here. mIsIAS is computed before any mode-dependent view setup, and folders are
   * loaded before the destination is chosen: the data handler's current shared folder, unless it
   * is missing or the trash, in which case getSharedFilesFolder picks one. With no folders the
   * label reads "Create Folder", and tapping it opens folder creation.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mActivity = (MainActivity) getActivity();
    View view = inflater.inflate(R.layout.communications_upload_file_terms_layout, container, false);

    mIsIAS = checkIfIas();

    if (TiaaCrefDataHandler.getInstance().getCommunications() != null) {
      mSharedFolders = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders();
    }
    mSelectedFolderLabel = (TextView) view.findViewById(R.id.topic_name_lbl);
    mSelectedFolderLabel.setTypeface(appFont_medium);

    mProgressBar = (SmoothProgressBar) view.findViewById(R.id.uploading_progress_bar);
    mProgressBar.setIndeterminateDrawable(getProgressBar());

    mProgressBarText = (TextView) view.findViewById(R.id.uploading_progress_bar_text);
    mProgressBarText.setTypeface(appFont_Bold);
    mProgressBarLayout = (RelativeLayout) view.findViewById(R.id.uploading_progress_bar_layout);
    if (!NullChecker.isNullOrEmpty(mSharedFolders)) {
      mSelectedFolder = TiaaCrefDataHandler.getInstance().getCommunications().getCurrentSharedFolder();
      if (mSelectedFolder == null || FolderType.getFromName(mSelectedFolder.getFolderName()) == FolderType.TRASH) {
        mSelectedFolder = getSharedFilesFolder(mSharedFolders);
      }
      mSelectedFolderLabel.setText(mSelectedFolder.getFolderName());
    } else {
      mSelectedFolderLabel.setText(CREATE_FOLDER_TEXT);
    }

    mTermsTextView = (TextView) view.findViewById(R.id.terms_text_view);
    mTermsTextHeader = (TextView) view.findViewById(R.id.terms_text_header);
    mTermsTextHeader.setTypeface(appFont_Bold);
    ((TextView) view.findViewById(R.id.topic_lbl)).setTypeface(appFont_medium);
    sFilesBtn = (Button) view.findViewById(R.id.select_btn);
    sFilesBtn.setTypeface(appFont_medium);
    TextView needToFindLbl = (TextView) view.findViewById(R.id.help_link);
    needToFindLbl.setTypeface(appFont_medium);
    uploadFilesBtn = (MaterialRippleLayout) view.findViewById(R.id.upload_btn);
    uploadFilesBtnText = (TextView) view.findViewById(R.id.upload_btn_text);
    uploadFilesBtnText.setTypeface(appFont_medium);
    sharedTermsView = (TextView) view.findViewById(R.id.topic_terms_lbl);
    sharedTermsView.setTypeface(appFont_medium);
    bottomView = (LinearLayout) view.findViewById(R.id.topic_bottom_lbl);
    mFileListlayout = (LinearLayout) view.findViewById(R.id.selected_files_container);
    mFileListScroll = (HorizontalScrollView) view.findViewById(R.id.files_list_scroll);

    mAceptTermsCheckbox = (SwitchCompat) view.findViewById(R.id.accept_switch);
    mAceptTermsCheckbox.setTypeface(appFont_medium);

    // The terms switch always starts off, so every visit must accept the terms again before
    // isUploadBtnValid can pass.
    mAceptTermsCheckbox.setChecked(false);
    mAceptTermsCheckbox.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Setting the same state again does not fire the listener a second time, because a
        // compound button ignores setChecked calls that do not change its state.
        mAceptTermsCheckbox.setChecked(arg1);
        showHideUploadBtn();
      }
    });

    mSubmitForProcessingOverlay = view.findViewById(R.id.submit_for_processing_overlay);
    mImagePreviewOverlay = view.findViewById(R.id.camera_preview_overlay);
    mImagePreviewOverlay.setVisibility(View.GONE);
    ((TextView) view.findViewById(R.id.cancel_preview_button_text)).setTypeface(appFont_medium);

    ((TextView) view.findViewById(R.id.accept_preview_button_text)).setTypeface(appFont_medium);

    mCapturedImagePreview = (ImageView) view.findViewById(R.id.camera_previw);
    mAcceptPreviewButton = (MaterialRippleLayout) view.findViewById(R.id.accept_preview_button);

    view.findViewById(R.id.cancel_preview_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mImagePreviewOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom));
        mImagePreviewOverlay.setVisibility(View.GONE);
      }
    });

    mCameraLauncher = (ImageButton) view.findViewById(R.id.camera_launcher);
    if (!isCameraAvailable()) {
      mCameraLauncher.setVisibility(View.GONE);
    }

    mSpecialInstnLayout = (LinearLayout) view.findViewById(R.id.special_instn_layout);
    mSpecialInstnLayout.setVisibility(View.GONE);
    mSpecialInstn = (EditText) view.findViewById(R.id.special_instn);
    mSpecialInstn.setTypeface(appFont_medium);
    // Tints the field's background with the light primary colour using SRC_ATOP.
    mSpecialInstn.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

    ((TextView) view.findViewById(R.id.special_instn_title)).setTypeface(appFont_medium);
    ((TextView) view.findViewById(R.id.special_instn_info)).setTypeface(appFont_medium);

    // For mIsIAS the pick, camera, upload and terms views stay hidden behind the processing
    // overlay until the user answers yes or no, so no file can be chosen before the mode is set.
    if (mIsIAS) {
      mSpecialInstnLayout.setVisibility(View.VISIBLE);
      showProcessingOptionsDialog();
      sFilesBtn.setVisibility(View.GONE);
      mCameraLauncher.setVisibility(View.GONE);
      uploadFilesBtn.setVisibility(View.GONE);
      bottomView.setVisibility(View.GONE);
      sharedTermsView.setVisibility(View.GONE);
      mTermsTextView.setVisibility(View.GONE);
      mTermsTextHeader.setVisibility(View.GONE);
    } else {
      // All other users are always in processing mode: the overlay is hidden and the processing
      // terms with the tappable phone link are shown at once.
      mTransactionProcessing = true;
      trackPageView(false);
      mSubmitForProcessingOverlay.setVisibility(View.GONE);
      mTermsTextHeader.setText(getActivity().getResources().getText(R.string.upload_terms_transaction_yes_header));
      setLinkifiedTermsText();
    }

    mTermsTextView.setTypeface(appFont_medium);

    sFilesBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        showSelectionPicker();
        trackClick("SelectFiles");
      }
    });

    mCameraLauncher.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        trackClick("CaptureImage");
        showCameraIntent();
      }
    });

    uploadFilesBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        uploadSelectedFiles();
      }
    });

    needToFindLbl.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        CommunicationsUploadInstructionsDialog instructionsDialog = new CommunicationsUploadInstructionsDialog();
        instructionsDialog.setTransactionForProcessing(mTransactionProcessing);
        instructionsDialog.show(getActivity().getSupportFragmentManager(), "Upload Instructions");
        trackClick("NeedHelpUploading");
      }
    });

    sharedTermsView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        CommunicationsTermsConditionsFullDialog instance = new CommunicationsTermsConditionsFullDialog();
        instance.show(getActivity().getSupportFragmentManager(), "Terms and Conditions");
        trackClick("ReadSharedFilesTermsAndConditions");
      }
    });

    // One listener for the folder row; it passes the label as the popup anchor and the
    // onCreateView inflater for building rows.
    View.OnClickListener folderSelectOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        displayToPopupWindow(mSelectedFolderLabel, inflater);
      }
    };

    view.findViewById(R.id.topic_top_lbl).setOnClickListener(folderSelectOnClickListener);

    mAceptTermsCheckbox.setTypeface(appFont_Bold);
    showHideUploadBtn();

    ((TextView) view.findViewById(R.id.accept_agree_text)).setTypeface(appFont_medium);
    ((TextView) view.findViewById(R.id.accept_disagree_text)).setTypeface(appFont_medium);

    return view;
  }

  /**
   * Shows the yes/no overlay and records the page view with the " Terms of Use" suffix. Yes sets
   * processing mode, processing terms and the special-instructions field; No sets non-processing
   * terms and hides that field. The overlay is shown only from onCreateView, so the answer is
   * fixed before any file is pending.
   */
  void showProcessingOptionsDialog() {
    mSubmitForProcessingOverlay.setVisibility(View.VISIBLE);
    trackPageView(true);
    TextView headerText = (TextView) mSubmitForProcessingOverlay.findViewById(R.id.submit_for_processing_header_text);
    TextView bodyText = (TextView) mSubmitForProcessingOverlay.findViewById(R.id.submit_for_processing_body_text);
    TextView explanationText = (TextView) mSubmitForProcessingOverlay.findViewById(R.id.submit_for_processing_explanation);
    headerText.setTypeface(appFont_medium);
    bodyText.setTypeface(appFont_medium);
    explanationText.setTypeface(appFont_medium);

    MaterialRippleLayout yesButton = (MaterialRippleLayout) mSubmitForProcessingOverlay.findViewById(R.id.yes_button);
    MaterialRippleLayout noButton = (MaterialRippleLayout) mSubmitForProcessingOverlay.findViewById(R.id.no_button);
    TextView yesText = (TextView) mSubmitForProcessingOverlay.findViewById(R.id.yes_button_text);
    TextView noText = (TextView) mSubmitForProcessingOverlay.findViewById(R.id.no_button_text);
    yesText.setTypeface(appFont_medium);
    noText.setTypeface(appFont_medium);
    yesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showHiddenElements();
        mTermsTextHeader.setText(getActivity().getResources().getText(R.string.upload_terms_transaction_yes_header));
        setLinkifiedTermsText();
        mTransactionProcessing = true;
        mSubmitForProcessingOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom));
        mSubmitForProcessingOverlay.setVisibility(View.GONE);
        mSpecialInstnLayout.setVisibility(View.VISIBLE);
        trackClick("Yes");
      }
    });

    noButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showHiddenElements();
        mTermsTextHeader.setText(getActivity().getResources().getText(R.string.upload_terms_transaction_no_header));
        mTermsTextView.setText(getActivity().getResources().getText(R.string.upload_terms_transaction_no));
        mTransactionProcessing = false;
        mSubmitForProcessingOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom));
        mSubmitForProcessingOverlay.setVisibility(View.GONE);
        mSpecialInstnLayout.setVisibility(View.GONE);
        trackClick("No");
      }
    });
  }

  /**
   * Reveals the views hidden while the overlay was up; the camera button comes back only when the
   * device has a camera, as in onCreateView.
   */
  void showHiddenElements() {
    sFilesBtn.setVisibility(View.VISIBLE);
    if (isCameraAvailable()) {
      mCameraLauncher.setVisibility(View.VISIBLE);
    }
    uploadFilesBtn.setVisibility(View.VISIBLE);
    bottomView.setVisibility(View.VISIBLE);
    sharedTermsView.setVisibility(View.VISIBLE);
    mTermsTextView.setVisibility(View.VISIBLE);
    mTermsTextHeader.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the processing terms and makes each match of the phone-number pattern tappable. The
   * transform filter always returns the same tel: link and the scheme prefix is empty, so that
   * link is used unchanged as the target.
   */
  void setLinkifiedTermsText() {
    mTermsTextView.setText(getActivity().getResources().getText(R.string.upload_terms_transaction_yes));
    Pattern phonePattern = Pattern.compile("(800-555-0199)");
    Linkify.TransformFilter filter = new Linkify.TransformFilter() {
      public final String transformUrl(final Matcher match, String url) {
        return "tel:800-555-0199";
      }
    };
    Linkify.addLinks(mTermsTextView, phonePattern, "", null, filter);
  }

  /**
   * Needs read-storage permission, then refuses to open the picker when the pending list is
   * already at its count cap or holds a file over the size cap. Any file type is allowed, limited
   * to openable ones, and multi-select is requested on API 18 and above; a chooser launch failure
   * is only logged.
   */
  private void showSelectionPicker() {
    if (getPermissionManager().permitted(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity())) {
      FileConflict fileMaxSizeToUpload = checkForMaxFiles();
      if (fileMaxSizeToUpload != FileConflict.CONFLICT_NONE) {
        // The count quoted matches the cap that was hit: 15 for the LARGE conflict, 9 for the
        // SMALL one.
        Toast.makeText(getActivity(), "You have exceeded the number of files that can be uploaded.  Please choose up to" + (fileMaxSizeToUpload == FileConflict.CONFLICT_MAX_SELECTED_LARGE ? " " + MAX_FILES_SMALL_SIZE + " " : " " + MAX_FILES_LARGE_SIZE + " ") + "files to upload.", Toast.LENGTH_SHORT).show();
      } else {
        FileConflict fileMaxSize = checkForMaxSize();
        if (fileMaxSize != FileConflict.CONFLICT_NONE) {
          Toast.makeText(getActivity(), "The file(s) selected exceeded the maximum file size of " + (fileMaxSize == FileConflict.CONFLICT_MAX_SIZE_LARGE ? "5MB" : "3MB") + " and can't be uploaded. Please remove these files before proceeding.", Toast.LENGTH_LONG).show();
        } else {
          Intent pickFileIntent = null;

          pickFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
          pickFileIntent.setType("*/*");
          pickFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pickFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
          }

          Intent chooser = Intent.createChooser(pickFileIntent, "Choose a file");
          try {
            startActivityForResult(chooser, CHOOSE_FILE_REQUESTCODE);
          } catch (Exception e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
          }
        }
      }
    } else if (getPermissionManager().isPermisssionNeeded()) {
      getPermissionManager().requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getActivity());
    }
  }

  /**
   * Same count and size guards as the picker, run before any permission check; the camera opens
   * only when both camera and write-storage permissions are granted, otherwise both are requested.
   */
  private void showCameraIntent() {
    // Check for file max count
    FileConflict fileMaxCount = checkForMaxFiles();
    if (fileMaxCount != FileConflict.CONFLICT_NONE) {
      Toast.makeText(getActivity(), "You have exceeded the number of files that can be uploaded.  Please choose up to" + (fileMaxCount == FileConflict.CONFLICT_MAX_SELECTED_LARGE ? " " + MAX_FILES_SMALL_SIZE + " " : " " + MAX_FILES_LARGE_SIZE + " ") + "files to upload.", Toast.LENGTH_SHORT).show();
      return;
    }

    // Check for file max size
    FileConflict fileMaxSizeToUpload = checkForMaxSize();
    if (fileMaxSizeToUpload != FileConflict.CONFLICT_NONE) {
      Toast.makeText(getActivity(), "The file(s) selected exceeded the maximum file size of " + (fileMaxSizeToUpload == FileConflict.CONFLICT_MAX_SIZE_LARGE ? "5MB" : "3MB") + " and can't be uploaded. Please remove these files before proceeding.", Toast.LENGTH_LONG).show();
      return;
    }

    if (getPermissionManager().permitted(Manifest.permission.CAMERA, getActivity()) && getPermissionManager().permitted(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity())) {
      startCameraIntent();
    } else if (getPermissionManager().isPermisssionNeeded()) {
      getPermissionManager().requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, getActivity());
    }
  }

  /**
   * The chosen output URI is stored in mCurrentImageFileUri before launching, because the camera
   * result carries no file reference and onActivityResult reads it back from the field. A missing
   * camera app and a failure to create the file both end in showCameraError.
   */
  private void startCameraIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Ensure that there's a camera activity to handle the intent
    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException ex) {
        // Error occurred while creating the File
        Logger.e(this.getClass().getSimpleName(), ex.getMessage());
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        mCurrentImageFileUri = android.net.Uri.fromFile(photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentImageFileUri);
        startActivityForResult(takePictureIntent, TAKE_PICTURE_REQUESTCODE);
      } else {
        showCameraError();
      }
    } else {
      showCameraError();
    }
  }

  public void showCameraError() {
    Toast.makeText(getActivity(), "Error launching camera module", Toast.LENGTH_SHORT).show();
  }

  /**
   * Cancelled results are ignored. A single pick arrives in getData and a multi-pick in ClipData.
   * Each URI that passes is appended before the next is checked, so count and duplicate checks
   * include earlier files from the same batch; a file sent to the rename dialog is not counted
   * until it is confirmed. A photo opens the preview and starts enhancement.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == CHOOSE_FILE_REQUESTCODE && resultCode == Activity.RESULT_OK) {
      if (data.getData() != null) {
        handleUriSchema(data.getData());
      } else if (data.getClipData() != null) {
        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
          handleUriSchema(data.getClipData().getItemAt(i).getUri());
        }
      }
    } else if (requestCode == TAKE_PICTURE_REQUESTCODE && resultCode == Activity.RESULT_OK) {
      showImagePreviewScreen();
      enhanceImage(mCurrentImageFileUri);
    }
  }

  /**
   * The overlay slides in with the image hidden; showImagePreview reveals it only after
   * enhancement succeeds.
   */
  private void showImagePreviewScreen() {
    mImagePreviewOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
    mImagePreviewOverlay.setVisibility(View.VISIBLE);
    mCapturedImagePreview.setVisibility(View.GONE);
  }

  /**
   * Runs the image enhancer on the captured file and waits for its callback. Success shows the
   * enhanced file; in every callback case the original URI's observers are notified and the
   * spinner stops. If the native library or a class is missing, only the spinner is stopped,
   * leaving the overlay open with no image and the cancel button still working.
   */
  private void enhanceImage(Uri imageFileUri) {
    ((MainActivity) getActivity()).showLoading();
    try {
      CaptivaCoreHelper.initialize();
      CaptivaImageEnhancer reformatter = new CaptivaImageEnhancer(imageFileUri, (MainActivity) getActivity()) {
        @Override
        public void OnFormatSuccess(boolean success, File reformattedFile) {
          if (success) {
            showImagePreview(reformattedFile);
          }
          getActivity().getContentResolver().notifyChange(mCurrentImageFileUri, null);
          stopLoading();
        }
      };
      reformatter.reformatImage();
    } catch (java.lang.UnsatisfiedLinkError unsatisfiedLinkError) {
      stopLoading();
    } catch (NoClassDefFoundError noClassDefFoundError) {
      stopLoading();
    }
  }

  /**
   * Accept adds the enhanced file passed in, not the original capture, and closes the overlay.
   */
  private void showImagePreview(final File imageFile) {
    mCapturedImagePreview.setVisibility(View.VISIBLE);
    mCapturedImagePreview.setImageURI(Uri.fromFile(imageFile));
    mAcceptPreviewButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        mImagePreviewOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom));
        mImagePreviewOverlay.setVisibility(View.GONE);
        addCapturedFileToList(imageFile);
      }
    });
  }

  /**
   * The action-bar title is set again on every resume, since other screens change it while this
   * one is in the back stack.
   */
  @Override
  public void onResume() {
    super.onResume();
    ActionBarUtil.setNavigationalActionBar(getActivity(), UPLOAD_FILES_TITLE);
  }

  /**
   * Uses a circular drawable when the application is not MyApplication; otherwise builds the
   * themed four-section smooth drawable once, with a stroke twice the progress_loader_width
   * dimension.
   */
  public Drawable getProgressBar() {
    if (!(getActivity().getApplication() instanceof MyApplication)) {
      return new CircularProgressDrawable.Builder(getActivity()).build();
    } else {
      if (mProgressBarDrawable == null) {
        mProgressBarDrawable = new SmoothProgressDrawable.Builder(getActivity()).reversed(false).color(getActivity().getResources().getColor(R.color.tiaa_primary_color)).mirrorMode(false).colors(getActivity().getResources().getIntArray(R.array.progress_loader_colors)).strokeWidth(2 * getActivity().getResources().getDimension(R.dimen.progress_loader_width)).sectionsCount(4).interpolator(new AccelerateDecelerateInterpolator()).separatorLength(0).build();
      }
      return mProgressBarDrawable;
    }
  }

  /**
   * True when the participant's assign status is ASSIGNED, or when communications data has a
   * client-access expiration date still in the future. Missing participant info gives false even
   * if communications data exists.
   */
  private boolean checkIfIas() {
    if (TiaaCrefDataHandler.getInstance().getParticipantInfo() != null) {
      return (TiaaCrefDataHandler.getInstance().getParticipantInfo().getAssignStatus() == AssignStatus.ASSIGNED || (TiaaCrefDataHandler.getInstance().getCommunications() != null && isAfterToday(TiaaCrefDataHandler.getInstance().getCommunications().getClientAccessExpirationDate())));
    } else {
      return false;
    }
  }

  /**
   * Compares against the current instant, not the calendar day: a date one minute from now is
   * true, one minute ago is false, and null is false.
   */
  private boolean isAfterToday(Date inputDate) {
    if (inputDate != null && inputDate.after(new Date())) {
      return true;
    }
    return false;
  }

  /**
   * The fragment's own override does nothing; requestPermissionsResult from PermissionContract is
   * where results are evaluated.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

  }

  /**
   * Starts the camera unless a checked result was denied. The camera code looks at the first
   * result, the write-storage code at the second, and the combined code at all of them; any other
   * code leaves success true. Example: the combined code with [granted, denied] shows the blocked
   * message and does not start the camera.
   */
  @Override
  public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean success = true;
    if (requestCode == getPermissionManager().getPermissionID(Manifest.permission.CAMERA).getPermissionID()) {
      if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.permissions_camera_blocked_message), Toast.LENGTH_LONG).show();
        success = false;
      }
    } else if (requestCode == getPermissionManager().getPermissionID(Manifest.permission.WRITE_EXTERNAL_STORAGE).getPermissionID()) {
      if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.read_storage_blocked_permission), Toast.LENGTH_LONG).show();
        success = false;
      }
    } else if (requestCode == PermissionsManager.MULTIPLE_PERMISSIONS_CODE) {
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.multiple_blocked_permissions), Toast.LENGTH_LONG).show();
          success = false;
          break;
        }
      }
    }
    if (success) {
      startCameraIntent();
    }
  }

  /**
   * FEATURE_CAMERA_ANY counts front, back or external cameras.
   */
  public boolean isCameraAvailable() {
    return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
  }

  /**
   * Builds a new map on each call so callers can add their own keys. A true flag appends " Terms
   * of Use" to the hierarchy, page-name and level-3 values, which marks the view of the processing
   * overlay.
   */
  public HashMap<String, Object> getBaseTag(boolean showTermsConditions) {
    String suffix = showTermsConditions ? " Terms of Use" : "";
    HashMap<String, Object> tagMap = new HashMap<String, Object>();
    tagMap.put("tiaacref.channel", "Android");
    tagMap.put("tiaacref.evar.sitesection", "Android");
    tagMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.comm_center_site_subsection));
    tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.comm_center_site_subsection));
    tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.comm_center_site_hierarchy_upload_files_v2) + suffix);
    tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.comm_center_upload_files_pagename) + suffix);
    tagMap.put("tiaacref.pagename", getResources().getString(R.string.comm_center_upload_files_pagename) + suffix);
    tagMap.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.comm_center_upload_files_pagename) + suffix);
    return tagMap;
  }

  private void trackPageView(boolean showTermsConditions) {
    SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag(showTermsConditions));
  }

  private void trackClick(String linkName) {
    trackClick(linkName, false);
  }

  /**
   * The link value is the trimmed page name, a colon, and the link name with spaces removed; "Need
   * Help" would become "NeedHelp".
   */
  private void trackClick(String linkName, boolean showTermsConditions) {
    HashMap<String, Object> tagMap = getBaseTag(showTermsConditions);
    tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.comm_center_upload_files_pagename).trim() + ":" + linkName.replaceAll(" ", ""));
    SiteCatalyst.getInstance().trackLink(tagMap);
  }

  /**
   * The folder action value is appended straight after the folder string resource with no
   * separator, giving values for "Folder" and "AddFolder".
   */
  private void trackFolderClick(String value) {
    HashMap<String, Object> tagMap = getBaseTag(false);
    tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.comm_center_upload_folder) + value);
    SiteCatalyst.getInstance().trackLink(tagMap);
  }
}
