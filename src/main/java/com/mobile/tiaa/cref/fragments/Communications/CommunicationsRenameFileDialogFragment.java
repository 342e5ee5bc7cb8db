/*
 * Shows a non-cancelable rename dialog prefilled with the current file name, with an error line
 * visible from the start, a text field limited by the rename filter and to 70 characters, and
 * Rename and Discard buttons. Rename checks the entered name and either shakes the field or passes
 * the name with ACTION_SAVE to actionButtonPressed, leaving the dialog open. Discard reports
 * ACTION_DISCARD with a null name and then dismisses. Subclasses supply actionButtonPressed, and
 * WithListener forwards it to a Listener given at construction. The built dialog is also handed to
 * TiaaCrefDataHandler's shared instance.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.filters.CommRenameInputFilter;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

public abstract class CommunicationsRenameFileDialogFragment extends DialogFragment {

    /**
     * Replaces the default duplicate-name text when it is not null or empty.
     */
    String mErrorMessage;
    TextView mError;
    /**
     * The name shown at open; Rename rejects this same name in any letter case.
     */
    String mFileName;
    /**
     * Set in onCreateDialog, so ErrorShake needs the dialog built first.
     */
    TIAAFormField mFormField;

    public enum Action {
        ACTION_DISCARD,
        ACTION_SAVE

    }

    /**
     * Both values are kept only in fields, not in the fragment's arguments.
     */
    public CommunicationsRenameFileDialogFragment(String fileName, String errorMessage) {
        mFileName = fileName;
        mErrorMessage = errorMessage;
    }

    /**
     * Re-created by the fragment manager (rotation, process restore), the dialog has lost the file
     * name and the action, which are kept in fields only; it closes rather than show without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    private InputFilter getRenameFilter() {
        return new CommRenameInputFilter();
    }

    public void ErrorShake() {

        // Without an attached activity the animation cannot be loaded, so the shake is skipped.
        if (getActivity() != null) {
            mFormField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
        }
    }

    /**
     * Called from the button clicks; text is the new name for ACTION_SAVE and null for
     * ACTION_DISCARD.
     */
    public abstract void actionButtonPressed(Action action, String text);

    @Override
    @NonNull
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        AlertDialog.Builder     builder           = new AlertDialog.Builder( getActivity() );
        LayoutInflater          inflater          = getActivity().getLayoutInflater();
        View                    dialog_view       = inflater.inflate( R.layout.comm_center_new_folder_dialog_fragment, null );

        mError = (TextView) dialog_view.findViewById(R.id.error_message);
        mError.setTypeface(MainActivity.appFont_medium);
        // The default text is set first and replaced only by a non-empty mErrorMessage.
        mError.setText("File name already exists.");
        if (!NullChecker.isNullOrEmpty(mErrorMessage)) {
            mError.setText(mErrorMessage);
        }
        mError.setVisibility(View.VISIBLE);



        TextView                dialog_header     = (TextView) dialog_view.findViewById(R.id.comm_center_dialog_header_text_view);
        dialog_header.setTypeface( MainActivity.appFont_Bold );
        dialog_header.setText( "Rename File" );

        mFormField = (TIAAFormField)dialog_view.findViewById(R.id.comm_center_new_folder_name);
        mFormField.setTypefaceOnLabel( MainActivity.appFont_medium);
        mFormField.setTypefaceOnText(MainActivity.appFont_medium);
        mFormField.setText(mFileName);

        // Restrict input to allowed file name characters and at most 70 characters
        EditText mEditText = mFormField.getEditText();
        // setFilters replaces the field's whole filter list, so both filters are set together.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = getRenameFilter();
        filterArray[1] = new InputFilter.LengthFilter(70);
        mEditText.setFilters(filterArray);

        dialog_view.findViewById( R.id.popup_escape).setVisibility(View.GONE);



        final MaterialRippleLayout cancel_button = (MaterialRippleLayout) dialog_view.findViewById(R.id.comm_center_buttons_cancel);
        final MaterialRippleLayout rename_button = (MaterialRippleLayout) dialog_view.findViewById(R.id.comm_center_buttons_create);
        // The shared layout's delete button is hidden, and its create button serves as Rename.
        dialog_view.findViewById(R.id.comm_center_buttons_delete).setVisibility(View.GONE);
        rename_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String fileName = mFormField.getEditText().getText().toString();
                // A blank name, the unchanged name in any case (e.g. "Report" against "report") or
                // one over 70 characters shakes the field and keeps the dialog open.
                if (NullChecker.isNullOrEmpty(fileName) || mFileName.equalsIgnoreCase(fileName) || fileName.length() > 70) {
                    ErrorShake();
                }
                else {
                    // The dialog stays open here, so closing it after a save is left to the
                    // receiver of the action.
                    actionButtonPressed(Action.ACTION_SAVE, fileName);
                }


            }
        });
        ((TextView) rename_button.getChildAt(0)).setText( "Rename" );

        cancel_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The callback runs before dismiss, while the dialog is still showing.
                actionButtonPressed( Action.ACTION_DISCARD, null );
                dismiss();
            }
        } );
        ((TextView) cancel_button.getChildAt( 0 )).setText( "Discard" );

        builder.setView( dialog_view );
        // With the fragment and the dialog non-cancelable, back presses and outside touches do not
        // close it; only Discard or a caller's dismiss does.
        setCancelable( false );
        AlertDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside( false );
        TiaaCrefDataHandler.getInstance().setAlertDialog(mDialog);

        // The window animation is set on the built dialog before it is returned for showing.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
        return mDialog;
    }

    /**
     * Receives the dialog, the pressed button and the entered name, as actionButtonPressed does.
     */
    public interface Listener {
        void actionButtonPressed(CommunicationsRenameFileDialogFragment dialog, Action action, String text);
    }

    /**
     * This dialog with its action given as a listener. Callers use it in place of an anonymous
     * subclass, as the fragment manager adds only public static fragment classes.
     */
    public static class WithListener extends CommunicationsRenameFileDialogFragment {

        /**
         * Null when built by the no-argument constructor.
         */
        private final Listener mListener;

        /**
         * For the fragment manager, which re-creates a shown dialog through this constructor.
         */
        public WithListener() {
            this(null, null, null);
        }

        public WithListener(String fileName, String errorMessage, Listener listener) {
            super(fileName, errorMessage);
            mListener = listener;
        }

        @Override
        public void actionButtonPressed(Action action, String text) {
            // Passes this dialog along so the listener can dismiss it or call ErrorShake on it.
            mListener.actionButtonPressed(this, action, text);
        }
    }
}
