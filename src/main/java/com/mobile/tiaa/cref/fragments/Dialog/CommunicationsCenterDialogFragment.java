/*
 * A configurable confirmation dialog that shows a header and either a warning text or a scrolling
 * list from an adapter, with up to three buttons. Callers set options through the chained setters
 * before showing it. onCreateDialog reads those fields only while building the view, so changes
 * made after that do not reach a dialog that is already built. The Okay button dismisses and then
 * calls the abstract actionButtonPressed, which subclasses such as WithListener implement; the No
 * and Cancel buttons only dismiss. The built dialog is also handed to the shared
 * TiaaCrefDataHandler instance.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.RecyclerViewLinearLayoutManager;

public abstract class CommunicationsCenterDialogFragment extends
		DialogFragment {

	/**
	 * Inverted and passed to setCanceledOnTouchOutside, so true means a tap outside the dialog
	 * does not close it.
	 */
	private boolean mBlockFromClickingOutside;
	private boolean mDisplayOkayButton;
	private boolean mDisplayNoButton;
	private boolean mDisplayCancelButton;

	private String mHeader;
	/**
	 * When non-null, it selects the scrolling layout and its list takes the place of the warning
	 * body.
	 */
	private RecyclerView.Adapter mAdapter;
	private String mWarningMessage;

	/**
	 * Defaults: Okay and No are shown, Cancel is hidden, and outside taps are blocked until a
	 * setter changes them.
	 */
	public CommunicationsCenterDialogFragment() {
		mDisplayOkayButton = true;
		mDisplayNoButton = true;
		mDisplayCancelButton = false;
		mBlockFromClickingOutside = true;
	}

	/**
	 * Re-created by the fragment manager (rotation, process restore), the dialog has lost its texts,
	 * list and action, which are kept in fields only; it closes rather than show an Okay that does
	 * nothing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.closeRecreatedDialog(this, savedInstanceState != null);
	}

	public abstract void actionButtonPressed(View v);

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = null;
		// The adapter decides which layout is used. With no adapter, the layout without the scroll
		// container is inflated.
		if (mAdapter == null) {
			layout = inflater.inflate(R.layout.comm_center_dialog_fragment, null);
		} else {
			layout = inflater.inflate(R.layout.comm_center_dialog_fragment_with_scroll, null);
		}

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout

		TextView mHeaderView = (TextView) layout.findViewById(R.id.comm_center_dialog_header_text_view);
		// A null or empty header or warning leaves whatever text the layout already holds.
		if (!NullChecker.isNullOrEmpty(mHeader)) {
			mHeaderView.setText(mHeader);
		}

		TextView tvWarningMessage = (TextView) layout.findViewById(R.id.comm_center_dialog_warning_text);
		if (!NullChecker.isNullOrEmpty(mWarningMessage)) {
			tvWarningMessage.setText(mWarningMessage);
		}

		// Only the typeface of the proceed text is set here; its words come from the layout.
		TextView tvProceedMessage = (TextView) layout.findViewById(R.id.comm_center_dialog_warning_text_proceed);

		mHeaderView.setTypeface(MainActivity.appFont_Bold);
		tvWarningMessage.setTypeface(MainActivity.appFont_medium);
		tvProceedMessage.setTypeface(MainActivity.appFont_medium);

		RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.generic_recycler_view);
		if (mAdapter == null) {
			recyclerView.setVisibility(View.GONE);
		} else {
			// With a list, the plain body container is hidden, so the warning and proceed texts
			// are not shown alongside the rows.
			layout.findViewById(R.id.comm_center_body_container).setVisibility(View.GONE);
			recyclerView.setHasFixedSize(true);
			// Vertical, not reversed, so items appear top to bottom in adapter order.
			RecyclerView.LayoutManager mLayoutManager = new RecyclerViewLinearLayoutManager(this.getActivity(),
					LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(mAdapter);
		}

		final MaterialRippleLayout mNoButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_buttons_no);
		final MaterialRippleLayout mYesButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_button_yes);
		final MaterialRippleLayout mCancelButton = (MaterialRippleLayout) layout.findViewById(R.id.comm_center_create_new_folder);

		if (mDisplayNoButton) {
			mNoButton.setVisibility(View.VISIBLE);
			mNoButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mNoButton.setVisibility(View.GONE);
		}

		if (mDisplayOkayButton) {
			mYesButton.setVisibility(View.VISIBLE);
			mYesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismiss runs first, so actionButtonPressed is called while the dialog is
					// already closing.
					dismiss();
					actionButtonPressed(v);
				}
			});
		} else {
			mYesButton.setVisibility(View.GONE);
		}

		if (mDisplayCancelButton) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mCancelButton.setVisibility(View.GONE);
		}

		builder.setView(layout);
		AlertDialog dialog = builder.create();
		// For example, with the default block of true this passes false, and outside taps are
		// ignored.
		dialog.setCanceledOnTouchOutside(!mBlockFromClickingOutside);
		TiaaCrefDataHandler.getInstance().setAlertDialog(dialog);
		// Set on the window attributes after create(), so the animation style applies when the
		// dialog is shown.
		dialog.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;

		return dialog;
	}

	/**
	 * Each setter returns this for chaining. Because the return type is the base class,
	 * setListener on WithListener must come first in a chain, as in new
	 * WithListener().setListener(l).setHeader(h).
	 */
	public CommunicationsCenterDialogFragment setBlockFromClickingOutside(boolean mBlockFromClickingOutside) {
		this.mBlockFromClickingOutside = mBlockFromClickingOutside;
		return this;
	}

	public CommunicationsCenterDialogFragment setDisplayOkayButton(boolean mDisplayOkayButton) {
		this.mDisplayOkayButton = mDisplayOkayButton;
		return this;
	}

	public CommunicationsCenterDialogFragment setDisplayNoButton(boolean mDisplayNoButton) {
		this.mDisplayNoButton = mDisplayNoButton;
		return this;
	}

	public CommunicationsCenterDialogFragment setDisplayCancelButton(boolean mDisplayCancelButton) {
		this.mDisplayCancelButton = mDisplayCancelButton;
		return this;
	}

	public CommunicationsCenterDialogFragment setHeader(String mHeader) {
		this.mHeader = mHeader;
		return this;
	}

	public CommunicationsCenterDialogFragment setAdapter(RecyclerView.Adapter mAdapter) {
		this.mAdapter = mAdapter;
		return this;
	}

	public CommunicationsCenterDialogFragment setWarningMessage(String mWarningMessage) {
		this.mWarningMessage = mWarningMessage;
		return this;
	}

	/**
	 * This dialog with its action given as a listener. Callers use it in place of an anonymous
	 * subclass, as the fragment manager adds only public static fragment classes.
	 */
	public static class WithListener extends CommunicationsCenterDialogFragment {

		/**
		 * Left null, the Okay button only dismisses, as the check below shows.
		 */
		private View.OnClickListener mListener;

		public WithListener setListener(View.OnClickListener listener) {
			mListener = listener;
			return this;
		}

		@Override
		public void actionButtonPressed(View v) {
			if (mListener != null) {
				mListener.onClick(v);
			}
		}
	}
}
