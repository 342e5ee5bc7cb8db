/*
 * A dialog that asks for a name to create or edit a folder or to rename a file, checks it, and
 * hands the accepted name to the abstract actionButtonPressed. The constructor chosen sets the
 * mode: action only, preset texts plus the file being renamed, or an existing folder. The folder
 * constructor turns on edit mode, which brings the Update header, the Rename label, Delete and the
 * close icon in place of Cancel, and blocks closing on an outside touch. Typing runs a TextWatcher
 * that greys the create button when the field is empty and hides any error. Create checks length
 * and compares against names in the shared communications data, showing an error and shaking the
 * field when a check fails. mError is assigned in onCreateDialog, so displayError and hideError
 * work only after the dialog is built.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.filters.CommNewAndEditInputFilter;
import com.mobile.tiaa.cref.filters.CommRenameInputFilter;
import com.mobile.tiaa.cref.model.CommunicationsFolder;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;

public abstract class CommunicationsCenterNewAndEditFolderDialogFragment extends DialogFragment
{
	public enum Action
	{
		NEW_FOLDER, RENAME_FILE, EDIT_FOLDER
	}

	private CommunicationsFolder mFolder;
	private String mHint;
	private String mInputName;
	private String mHeader;
	private String mActionButtonName;
	private String mCancelButtonName;
	private TextView mError;
	private Action mAction;
	/**
	 * True only when the folder constructor is used; it switches both the texts and the close
	 * behaviour.
	 */
	private boolean mEditMode;
	/**
	 * The file being renamed. Its folder id limits the duplicate-name check to that folder.
	 */
	private SharedFile mSharedFile;
	
	public CommunicationsCenterNewAndEditFolderDialogFragment(Action action)
	{
		super();
		mAction = action;
	}

	public CommunicationsCenterNewAndEditFolderDialogFragment(SharedFile sharedFile,String inputName,String hint,String action,String cancel,String header,Action mode)
	{
		super();
		mInputName = inputName;
		mSharedFile = sharedFile;
		mHint = hint;
		mActionButtonName = action;
		mHeader = header;
		mCancelButtonName = cancel;
		mAction = mode;
	}
	
	public CommunicationsCenterNewAndEditFolderDialogFragment(CommunicationsFolder folder, Action action)
	{
		super();
		mEditMode = true;
		mFolder = folder;
		mAction = action;
	}

	/**
	 * Re-created by the fragment manager (rotation, process restore), the dialog has lost its texts,
	 * folder and action, which are kept in fields only; it closes rather than show without them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.closeRecreatedDialog(this, savedInstanceState != null);
	}

	/**
	 * v tells which button was pressed: create with the entered name, delete with the field text,
	 * or cancel with a null name.
	 */
	public abstract void actionButtonPressed(View v,String name);

	private void ErrorShake(View v)
	{
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
		v.startAnimation(shake);
	}

	/**
	 * Only recolours the label text. Clicks still reach the create listener, where the name checks
	 * reject an empty name.
	 */
	private void disableCreateButton(MaterialRippleLayout mMaterialRippleLayout)
	{
		// The recolouring applies only when the ripple's first child is a TextView; any other
		// child is left unchanged.
		if (mMaterialRippleLayout.getChildAt(0) != null && mMaterialRippleLayout.getChildAt(0) instanceof TextView)
		{
			TextView mTextView = (TextView) mMaterialRippleLayout.getChildAt(0);
			mTextView.setTextColor((getActivity().getResources().getColor(R.color.tiaa_grey_color)));
		}
	}

	private void enableCreateButton(MaterialRippleLayout mMaterialRippleLayout)
	{
		if (mMaterialRippleLayout.getChildAt(0) != null && mMaterialRippleLayout.getChildAt(0) instanceof TextView)
		{
			TextView mTextView = (TextView) mMaterialRippleLayout.getChildAt(0);
			mTextView.setTextColor((getActivity().getResources().getColor(R.color.tiaa_text_color_black)));
		}
	}

	private InputFilter getFilter()
	{
		return new CommNewAndEditInputFilter();
	}
	
	private InputFilter getRenameFilter()
	{
		return new CommRenameInputFilter();
	}
	
	public TextWatcher getEditModeTextWatcher(final MaterialRippleLayout createButton)
	{
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				int length = s.length();

				if (length == 0)
				{
					disableCreateButton(createButton);
				}
				else
				{
					enableCreateButton(createButton);
				}

				// Any edit clears an earlier error message, so it never lingers after the user
				// fixes the input.
				hideError();
			}
		};
	}

	public CommunicationsFolder getFolder()
	{
		return mFolder;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View layout = inflater.inflate(R.layout.comm_center_new_folder_dialog_fragment, null);

		mError = (TextView) layout.findViewById(R.id.error_message);
		
		final TextView header = (TextView) layout.findViewById(R.id.comm_center_dialog_header_text_view);

		final TIAAFormField tiaaFormField = (TIAAFormField) layout.findViewById(R.id.comm_center_new_folder_name);

		mError.setTypeface(MainActivity.appFont_medium);
		header.setTypeface(MainActivity.appFont_Bold);
		
		tiaaFormField.setTypefaceOnLabel(MainActivity.appFont_medium);
		tiaaFormField.setTypefaceOnText(MainActivity.appFont_medium);

		ImageView closeButton = (ImageView) layout.findViewById(R.id.popup_escape);
		
		final MaterialRippleLayout cancelButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_buttons_cancel);

		final MaterialRippleLayout createButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_buttons_create);

		final MaterialRippleLayout deleteButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_buttons_delete);
		
		// Delete does not dismiss; closing the dialog is left to the receiver of
		// actionButtonPressed.
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tiaaFormField.getEditText().getText().toString();
				actionButtonPressed(deleteButton, name);
				
			}

		});
		
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Cancel is reported only in edit mode, with a null name. Outside edit mode,
				// cancelling just closes the dialog.
				if(mEditMode) actionButtonPressed(cancelButton, null);
				
			}

		});
		
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The close icon reports cancelButton, not itself, so the receiver sees the same
				// view for both ways of cancelling.
				if(mEditMode) actionButtonPressed(cancelButton, null);
				
			}

		});
		
		createButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = tiaaFormField.getEditText().getText().toString();
				// Each failed check returns early, so the dialog stays open with its error shown
				// and the field shaken.
				if(mAction == Action.NEW_FOLDER || mAction == Action.EDIT_FOLDER)
				{
					boolean result = isFolderNameEligible(name);
					if(!result)
					{
						ErrorShake(tiaaFormField);
						return;
					}
				}
				
				if (mAction == Action.RENAME_FILE)
				{
					boolean result = isFileNameEligible(name);
					if(!result)
					{
						ErrorShake(tiaaFormField);
						return;
					}
				}
				
				// Reached only after the checks for the current action pass.
				dismiss();
				actionButtonPressed(createButton, name);
			}

		});

		if (mAction == Action.NEW_FOLDER || mAction == Action.EDIT_FOLDER)
		{
			// setFilters replaces the EditText's filter list. LengthFilter(30) stops typing past
			// 30 characters, and isFolderNameEligible checks the same limit again on submit.
			tiaaFormField.getEditText().setFilters(new InputFilter[] { getFilter(), new InputFilter.LengthFilter(30) });
			tiaaFormField.getEditText().addTextChangedListener(getEditModeTextWatcher(createButton));
			// Sets the initial button colour for any preset text, because the watcher reacts only
			// to later edits.
			if (tiaaFormField.getText().length() == 0)
			{
				disableCreateButton(createButton);
			}
			else
			{
				enableCreateButton(createButton);
			}
		}

		if (mAction == Action.RENAME_FILE)
		{
			// File names get their own filter and a limit of 70 characters.
			tiaaFormField.getEditText().setFilters(new InputFilter[] { getRenameFilter(), new InputFilter.LengthFilter(70) });
			tiaaFormField.getEditText().addTextChangedListener(getEditModeTextWatcher(createButton));
			if (tiaaFormField.getText().length() == 0)
			{
				disableCreateButton(createButton);
			}
			else
			{
				enableCreateButton(createButton);
			}
		}
		
		// Edit mode reads mFolder, which only the folder constructor sets.
		if (mEditMode)
		{
			header.setText("Update Folder");
			tiaaFormField.setText(mFolder.getFolderName());
			((TextView) createButton.getChildAt(0)).setText("Rename");
			deleteButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			if(NullChecker.isNullOrEmpty(mHeader))
			{
				header.setText("Folder");
			}
			else
			{
				header.setText(mHeader);
			}
			
			if(!NullChecker.isNullOrEmpty(mHint))
			{
				tiaaFormField.setHint(mHint);
			}
			
			if(!NullChecker.isNullOrEmpty(mInputName))
			{
				tiaaFormField.setText(mInputName);
			}
			
			if(NullChecker.isNullOrEmpty(mActionButtonName))
			{
				((TextView) createButton.getChildAt(0)).setText("Create");
			}
			else
			{
				((TextView) createButton.getChildAt(0)).setText(mActionButtonName);
			}
			
			if(!NullChecker.isNullOrEmpty(mCancelButtonName))
			{
				((TextView) cancelButton.getChildAt(0)).setText(mCancelButtonName);
			}
		}
		builder.setView(layout);
		AlertDialog dialog = builder.create();
		// Outside taps close the dialog only when not in edit mode.
		dialog.setCanceledOnTouchOutside(!mEditMode);
		TiaaCrefDataHandler.getInstance().setAlertDialog(dialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;

		return dialog;
	}
	
	protected void displayError(String error)
	{
		mError.setVisibility(View.VISIBLE);
		mError.setText(error);
	}
	
	protected void hideError()
	{
		mError.setVisibility(View.INVISIBLE);
	}

	/**
	 * Checks run in this order: empty, longer than 30, then a case-insensitive match against every
	 * shared folder. For example, "Taxes" is rejected when "TAXES" exists.
	 */
	private boolean isFolderNameEligible(String name)
	{
		
		if(NullChecker.isNullOrEmpty(name))
		{
			displayError("Folder name cannot be empty");
			return false;
		}
		
		if(name.length() > 30)
		{
			displayError("Folder name cannot contain more than 30 characters");
			return false;
		}
		
		// The result of getCommunications() is dereferenced here without a null check.
		ArrayList<SharedFolder> mSharedFolders = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders();
		
		if(mSharedFolders != null && !mSharedFolders.isEmpty())
		{
			for(SharedFolder mSharedFolder : mSharedFolders)
			{
				if(mSharedFolder.getFolderName().equalsIgnoreCase(name))
				{
					displayError("Folder with the same name is not allowed");
					return false;
				}
			}
		}
		
		return true;
	}
	
	private boolean isFileNameEligible(String name)
	{
		
		if(NullChecker.isNullOrEmpty(name))
		{
			displayError("File name cannot be empty");
			return false;
		}
		
		if(name.length() > 70)
		{
			displayError("File name cannot contain more than 30 characters");
			return false;
		}
		
		// With no file set, or a file in the trash, only emptiness and length are checked.
		if(mSharedFile == null || mSharedFile.getFolderType() == FolderType.TRASH)
		{
			return true;
		}
		
		ArrayList<SharedFile> mSharedFiles = TiaaCrefDataHandler.getInstance().getCommunications().getSharedFiles();
		String mFolderId = mSharedFile.getFolderId();
		
		if(mSharedFiles != null && !mSharedFiles.isEmpty())
		{
			// Inside the loop, mSharedFile is the list element, which shadows the field; the
			// field's folder id was saved in mFolderId just above.
			for(SharedFile mSharedFile : mSharedFiles)
			{
				// Both the folder and the name must match, ignoring case. For example,
				// "report.PDF" clashes with "Report.pdf" in the same folder but not in another
				// folder.
				if(mSharedFile.getFolderId().equalsIgnoreCase(mFolderId) && mSharedFile.getName().equalsIgnoreCase(name))
				{
					displayError("File with the same name already exists in this folder");
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Receives the dialog, the pressed button and the entered name, as actionButtonPressed does.
	 */
	public interface Listener
	{
		void actionButtonPressed(CommunicationsCenterNewAndEditFolderDialogFragment dialog, View v, String name);
	}

	/**
	 * This dialog with its action given as a listener. Callers use it in place of an anonymous
	 * subclass, as the fragment manager adds only public static fragment classes.
	 */
	public static class WithListener extends CommunicationsCenterNewAndEditFolderDialogFragment
	{
		/**
		 * Final, and set only through the constructors, so each instance keeps the listener it was
		 * built with.
		 */
		private final Listener mListener;

		/**
		 * For the fragment manager, which re-creates a shown dialog through this constructor.
		 */
		public WithListener()
		{
			// Leaves action and listener null; onCreate then closes a dialog re-created this way.
			this(null, null);
		}

		public WithListener(Action action, Listener listener)
		{
			super(action);
			mListener = listener;
		}

		public WithListener(SharedFile sharedFile, String inputName, String hint, String action, String cancel, String header, Action mode, Listener listener)
		{
			super(sharedFile, inputName, hint, action, cancel, header, mode);
			mListener = listener;
		}

		public WithListener(CommunicationsFolder folder, Action action, Listener listener)
		{
			super(folder, action);
			mListener = listener;
		}

		@Override
		public void actionButtonPressed(View v, String name)
		{
			// Passes this along, so the listener can reach the dialog, for example through
			// getFolder or displayError.
			mListener.actionButtonPressed(this, v, name);
		}
	}
}
