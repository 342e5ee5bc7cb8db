/*
 * Abstract confirmation dialog for deleting a named folder. The folder name travels in the
 * fragment arguments, and the delete action comes from a subclass or from WithListener's Runnable.
 * onCreate reads the name back into mFolderName, and onCreateDialog shows it in the header. Cancel
 * only dismisses, while the second button runs the action and then dismisses.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class CommunicationsCenterConfirmDeleteDialogFragment extends DialogFragment {

    /**
     * The argument key under which the folder name is stored in, and read back from, the fragment
     * arguments.
     */
    private static final String ARG_FOLDER_NAME = "folder_name_argument";

    public abstract void actionButtonClicked();

    /**
     * Filled from the arguments in onCreate, which runs before onCreateDialog uses it.
     */
    private String mFolderName;

    /**
     * The name goes into the arguments rather than a field, so the fragment manager can restore it
     * along with the fragment.
     */
    public CommunicationsCenterConfirmDeleteDialogFragment(String folderName) {
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_NAME, folderName);
        setArguments(args);
    }

    /**
     * onCreate reads getArguments() directly, so an instance made this way needs its arguments set
     * before it is added.
     */
    public CommunicationsCenterConfirmDeleteDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing key gives null here, and the header would then read "Delete null".
        mFolderName = getArguments().getString(ARG_FOLDER_NAME);
        // Re-created by the fragment manager (rotation, process restore), the dialog has lost its
        // action, which is kept in a field only; it closes rather than show a Delete that does
        // nothing.
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View createFolderLayout = inflater.inflate(R.layout.comm_center_delete_folder_dialog_fragment, null);

        TextView header_text = (TextView) createFolderLayout.findViewById(R.id.comm_center_dialog_header_text_view);
        header_text.setTypeface(MainActivity.appFont_Bold);
        // For a folder named "Reports" the header reads "Delete Reports".
        header_text.setText("Delete " + mFolderName);

        TextView want_to_proceed_message = (TextView) createFolderLayout.findViewById(R.id.comm_center_dialog_want_to_proceed_message);
        TextView want_to_proceed_text = (TextView) createFolderLayout.findViewById(R.id.comm_center_dialog_want_to_proceed_text);
        want_to_proceed_message.setTypeface(MainActivity.appFont_medium);
        want_to_proceed_text.setTypeface(MainActivity.appFont_Bold);

        MaterialRippleLayout cancel_container = (MaterialRippleLayout) createFolderLayout.findViewById(R.id.comm_center_buttons_cancel);
        MaterialRippleLayout create_container = (MaterialRippleLayout) createFolderLayout.findViewById(R.id.comm_center_buttons_create);

        // The labels are the first child of each ripple container. The click listeners below are
        // set on these labels, not on the containers.
        TextView cancel = (TextView) cancel_container.getChildAt(0);
        cancel.setTypeface(MainActivity.appFont_medium);
        TextView create = (TextView) create_container.getChildAt(0);
        create.setTypeface(MainActivity.appFont_medium);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunicationsCenterConfirmDeleteDialogFragment.this.dismiss();
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs before dismissing, the opposite order from AlertSystemDialog.
                // The action therefore executes while this dialog is still attached.
                actionButtonClicked();
                CommunicationsCenterConfirmDeleteDialogFragment.this.dismiss();
            }
        });


        builder.setView(createFolderLayout);
        AlertDialog alertDialog = builder.create();
        // Tapping outside does not close this dialog, so the user must choose a button or use the
        // back key.
        alertDialog.setCanceledOnTouchOutside(false);
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.windowAnimation;
        return alertDialog;
    }

    /**
     * This dialog with its action given as a Runnable. Callers use it in place of an anonymous
     * subclass, as the fragment manager adds only public static fragment classes.
     */
    public static class WithListener extends CommunicationsCenterConfirmDeleteDialogFragment {

        private final Runnable mAction;

        /**
         * The folder name goes through the base constructor into the arguments, and the Runnable
         * is kept in a field.
         */
        public WithListener(String folderName, Runnable action) {
            super(folderName);
            mAction = action;
        }

        /**
         * This instance has a null action, so the delete button only dismisses.
         */
        public WithListener() {
            super();
            mAction = null;
        }

        @Override
        public void actionButtonClicked() {
            // A null action is skipped, so the delete button then acts like Cancel.
            if (mAction != null) {
                mAction.run();
            }
        }
    }
}
