/*
 * Shows the terms for submitting a shared file for processing, along with the attachment's details
 * and a special-instructions field. Agreeing asks MainActivity to fetch the shared file, with this
 * fragment as the delegate. onDataRetrieved then checks the file's size and whether its name
 * clashes within its folder. On a problem it shows an error; otherwise it passes the file handle,
 * the instructions and a messages source to CommunicationsActionBarHelper, which renames the file
 * for submission. onCreate reads the arguments that getInstance stores, so instances are expected
 * to come from getInstance.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.CSRFTokenContract;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.FileHandle;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements FileTaskDelegate to receive the fetched file and EventCallbackListener to receive
 * CSRF token responses.
 */
public class CommunicationSubmitForProcessingFileTermsFragment extends BaseFragment implements FileTaskDelegate, EventCallbackListener {

	/**
	 * These keys are shared by getInstance and onCreate, so changing one without the other drops
	 * the value.
	 */
	private final static String ARG_SHARED_FILE = "shared_file_argument";
	private final static String ARG_FROM_ADAPTER = "is_from_adapter";

	/**
	 * Stays null when the argument is absent or is not a SharedFile.
	 */
	private SharedFile mSharedFile;
	/**
	 * Chooses which messages collection onDataRetrieved hands to CommunicationsActionBarHelper.
	 */
	private boolean mFromAdapter;

	/**
	 * Read only at submit time, in onDataRetrieved.
	 */
	private EditText mSpecialInstn;
	private TextView mTermsTextView;

	public static CommunicationSubmitForProcessingFileTermsFragment getInstance(SharedFile sharedFile, boolean isFromAdapter) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_SHARED_FILE, sharedFile);
		bundle.putBoolean(ARG_FROM_ADAPTER, isFromAdapter);

		CommunicationSubmitForProcessingFileTermsFragment uploadTermsFragment = new CommunicationSubmitForProcessingFileTermsFragment();
		uploadTermsFragment.setArguments(bundle);

		return uploadTermsFragment;
	}

	/**
	 * Compares the handle's name, ignoring case, with every other file in the same folder, for
	 * example "Report.PDF" against a sibling "report.pdf" gives true. The file itself is skipped
	 * by reference identity, not equality. A file with no folder is never a duplicate.
	 */
	private boolean isFileDuplicate(FileHandle fileHandle, SharedFile sharedFile) {
		String sharedFileName = fileHandle.getFileName();
		SharedFolder sharedFolder = sharedFile.getSharedFolder();
		if (sharedFolder != null) {
			for (SharedFile item : sharedFolder.getSharedFiles()) {
				if (item != sharedFile) {
					if (sharedFileName.equalsIgnoreCase(item.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The comparison is strict, and 3145728 is 3 × 1024 × 1024, so a file of exactly that many
	 * bytes is rejected, as is a null handle.
	 */
	private boolean isValidFile(FileHandle fileHandle) {
		// Files must be smaller than 3MB
		if (fileHandle != null && getFileSize(fileHandle) < 3145728L) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the three labels of the attachment layout from mSharedFile; the size is formatted by
	 * Utils.formatFileSize and given an "MB" suffix.
	 */
	@SuppressLint("SetTextI18n")
	private void populateAttachment(final View v) {
		TextView mFileName = (TextView) v
				.findViewById(R.id.comm_attachment_name);
		TextView mFileSize = (TextView) v
				.findViewById(R.id.comm_attachment_size);
		TextView mFileType = (TextView) v
				.findViewById(R.id.comm_attachment_type);

		mFileName.setText(mSharedFile.getName());
		mFileSize.setText(Utils.formatFileSize(mSharedFile.getSize())
				+ "MB");
		mFileType.setText(mSharedFile.getType());

		mFileName.setTypeface(MainActivity.appFont_medium);
		mFileSize.setTypeface(MainActivity.appFont_medium);
		mFileType.setTypeface(MainActivity.appFont_medium);
	}

	private long getFileSize(FileHandle fileHandle) {
		return fileHandle.getFileSize();
	}

	/**
	 * Retrieves the shared file; the result arrives in onDataRetrieved.
	 */
	private void submitForProcessing() {
		// When detached from an activity nothing happens, so no loading indicator or dialog
		// appears.
		if (getActivity() != null) {
			((MainActivity) getActivity()).executeSharedFile(mSharedFile, this);
		}
	}

	/**
	 * Hides the loading indicator before showing the dialog, then leaves the terms screen.
	 */
	private void submitForProcessingDuplicateFile(String fileName) {
		if (getActivity() != null) {
			((MainActivity) getActivity()).hideLoading();
			((MainActivity) getActivity()).showErrorMessageDialog(String
					.format("The file will be renamed to %s, another file with the same name already exists in this folder, please rename this file and try again",
							fileName));

			getActivity().onBackPressed();
		}
	}

	private void submitForProcessingFailure() {
		// Unlike the duplicate and size cases, this stays on the terms screen, so the user can
		// press agree again.
		if (getActivity() != null) {
			((MainActivity) getActivity()).hideLoading();
			((MainActivity) getActivity())
					.showErrorMessageDialog("Failed to submit for processing");
		}
	}

	/**
	 * Reached when the size check fails; shows the 3MB error and leaves the screen.
	 */
	private void submitForProcessingMaxSize() {
		if (getActivity() != null) {
			((MainActivity) getActivity()).hideLoading();
			((MainActivity) getActivity())
					.showErrorMessageDialog("The file selected exceeded the maximum file size of 3MB and can't be uploaded");
			getActivity().onBackPressed();
		}
	}

	public View.OnClickListener getButtonClickListener() {
		// Only starts the fetch; the rest of the flow continues asynchronously in onDataRetrieved.
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				submitForProcessing();
			}
		};
	}

	public View.OnClickListener getDisagreeButtonClickListener() {
		// Declining simply returns to the previous screen without any request.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		Serializable serializable = args.getSerializable(ARG_SHARED_FILE);
		if (null != serializable && serializable instanceof SharedFile) {
			mSharedFile = (SharedFile) serializable;
		}

		// Defaults to false when the flag was not supplied.
		mFromAdapter = args.getBoolean(ARG_FROM_ADAPTER, false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup containerView, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.communications_submit_for_processing_file_terms_layout, containerView, false);

		TextView header = (TextView) rootView
				.findViewById(R.id.upload_file_header);
		header.setTypeface(MainActivity.appFont_medium);

		TextView tv = rootView
				.findViewById(R.id.terms_text_header);
		tv.setText(getResources().getText(
                R.string.upload_terms_transaction_yes_header));
		mTermsTextView = rootView.findViewById(R.id.terms_text_view);
		mTermsTextView.setTypeface(MainActivity.appFont_medium);

		// Must run after mTermsTextView is assigned, since it writes into that view.
		setLinkifiedTermsText();

		tv.setTypeface(MainActivity.appFont_Bold);
		mTermsTextView.setTypeface(MainActivity.appFont_medium);

		TextView topWarning = rootView
				.findViewById(R.id.top_warning_text);
		topWarning.setTypeface(MainActivity.appFont_medium);

		MaterialRippleLayout mUploadButton = (MaterialRippleLayout) rootView.findViewById(R.id.upload_btn);
		MaterialRippleLayout mDisagreeButton = (MaterialRippleLayout) rootView.findViewById(R.id.disagree_btn);


		TextView mUploadButtonText = rootView.findViewById(R.id.upload_btn_text);

		TextView mDisagreeButtonText = rootView.findViewById(R.id.disagree_btn_text);


		mUploadButtonText.setTypeface(MainActivity.appFont_medium);
		mDisagreeButtonText.setTypeface(MainActivity.appFont_medium);

		mUploadButton.setOnClickListener(getButtonClickListener());
		mDisagreeButton.setOnClickListener(getDisagreeButtonClickListener());

		// Opens the full terms and conditions dialog
		TextView fullterms = rootView
				.findViewById(R.id.topic_terms_lbl);
		fullterms.setTypeface(MainActivity.appFont_medium);
		// Opens the full terms dialog on the activity's support fragment manager.
		fullterms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunicationsTermsConditionsFullDialog dialog = new CommunicationsTermsConditionsFullDialog();
				dialog.show(getActivity().getSupportFragmentManager(),
						"Terms and Conditions");
			}
		});

		// Passes the attachment sub-layout, whose ids populateAttachment looks up.
		populateAttachment(rootView
				.findViewById(R.id.comm_attachment_layout));

		mSpecialInstn = rootView
				.findViewById(R.id.special_instn);
		mSpecialInstn.setTypeface(MainActivity.appFont_medium);
		// Tints the EditText's background, including its underline, with the primary light color.
		mSpecialInstn.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		TextView titleTextView = rootView
				.findViewById(R.id.special_instn_title);
		titleTextView.setTypeface(MainActivity.appFont_medium);

		TextView infoTextView = rootView
				.findViewById(R.id.special_instn_info);
		infoTextView.setTypeface(MainActivity.appFont_medium);

		return rootView;
	}

	@Override
	public void onDataRetrieved(boolean success, File file) {
		// Flow: build a handle, check the size, then check for a duplicate name, then rename. A
		// failed fetch or an IOException ends in the failure dialog.
		if (success) {
			try {
				FileHandle fileHandle = new FileHandle(file);
				if (mSharedFile != null) {
					// The shared file's name replaces the downloaded file's name, so the duplicate
					// check and the rename both use the name shown to the user.
					fileHandle.setFileName(mSharedFile.getName());
				}

				if (isValidFile(fileHandle)) {
					if (isFileDuplicate(fileHandle, mSharedFile)) {
						submitForProcessingDuplicateFile(fileHandle
								.getFileName());
					} else {
						CommunicationsActionBarHelper actionBarHelper;
						if (mFromAdapter) {
							// A helper opened from the adapter gets a new messages object built
							// around just this file. Otherwise it gets the collection held by
							// TiaaCrefDataHandler.
							CommunicationsAllMessages allMessages = new CommunicationsAllMessages(mSharedFile);
							actionBarHelper = new CommunicationsActionBarHelper(allMessages, ((MainActivity) getActivity()), fileHandle, mSharedFile);
						} else {
							actionBarHelper = new CommunicationsActionBarHelper(TiaaCrefDataHandler.getInstance().getCommunicationsAllMessages(), ((MainActivity) getActivity()), fileHandle, mSharedFile);
						}

						// Instructions are set before renameForSubmitForProcessing so that they
						// are available to the rename step.
						actionBarHelper.setSpecialInstructions(mSpecialInstn.getText().toString());
						actionBarHelper.renameForSubmitForProcessing();
					}
				} else {
					submitForProcessingMaxSize();
				}
			} catch (IOException e) {
				submitForProcessingFailure();
			}
		} else {
			submitForProcessingFailure();
		}
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS didSucceed, String message, Object result, REQUEST.REQ_ID reqId) {
		// Only CSRF token responses are handled and any other request id is ignored. Loading stops
		// either way, but the token is stored only on success.
		if (reqId == REQUEST.REQ_ID.GET_CSRFTOKEN) {
			stopLoading();
			if (didSucceed == HttpsConnectionManager.STATUS.DID_SUCCEED) {
				TiaaCrefDataHandler.getInstance().setCSRFToken(((CSRFTokenContract) result).getCSRFToken());
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the close-style action bar on every resume, including returning from the full
		// terms dialog.
		ActionBarUtil.setCloseActionBar(getActivity());
	}

	/**
	 * Sets the terms text, then turns each occurrence of the listed number into a tappable phone
	 * link.
	 */
	void setLinkifiedTermsText() {
		mTermsTextView.setText(getResources().getText(
                R.string.upload_terms_transaction_yes));

		Pattern pattern = Pattern.compile("(800-555-0100)");
		String scheme = "tel:";

		Linkify.TransformFilter transferfilter
				= new Linkify.TransformFilter() {
			// Every match maps to the same tel: URL, because the filter returns a fixed string and
			// ignores the match.
			public final String transformUrl(final Matcher match, String url) {
				return scheme+"800-555-0100";
			}
		};
		Linkify.addLinks(mTermsTextView, pattern, "", null, transferfilter);

	}
}
