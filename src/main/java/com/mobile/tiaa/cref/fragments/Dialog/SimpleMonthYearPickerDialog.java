/*
 * Shows a month and year picker in an alert dialog with OK and Cancel buttons. Both pickers start
 * at the current month and year. OK passes the chosen values to a
 * DatePickerDialog.OnDateSetListener supplied through setListener. Cancel cancels the dialog.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.mobile.tiaa.cref.R;

import java.util.Calendar;

public class SimpleMonthYearPickerDialog extends DialogFragment {
	
	/**
	 * This is the largest year the year picker allows.
	 */
	private static final int MAX_YEAR = 2099;
	/**
	 * The OK handler calls this with no null check, so setListener must be called before the user
	 * confirms.
	 */
	private DatePickerDialog.OnDateSetListener listener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    // Get the layout inflater
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    Calendar cal = Calendar.getInstance();

	    View dialog = inflater.inflate(R.layout.simple_month_year_picker_dialog, null);
	    final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
	    final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

	    monthPicker.setMinValue(1);
	    monthPicker.setMaxValue(12);
	    // Calendar.MONTH is zero-based and the picker is one-based. For example, March gives 2 + 1
	    // = 3.
	    monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

	    int year = cal.get(Calendar.YEAR);

	    // The year range starts at the current year, so earlier years cannot be picked.
	    yearPicker.setMinValue(year);
	    yearPicker.setMaxValue(MAX_YEAR);
	    yearPicker.setValue(year);

	    builder.setView(dialog)
	            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
		                // The listener receives a null view, 0, the month (1–12) and the year, in
		                // that argument order.
		                listener.onDateSet(null, 0, monthPicker.getValue(), yearPicker.getValue());
	                }
	            })
	            .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                    // The dialog is cancelled, so any cancel listener fires and the date
	                    // listener is not called.
	                    SimpleMonthYearPickerDialog.this.getDialog().cancel();
	                }
	            });      
	    return builder.create();
	}
	
	public void setListener(DatePickerDialog.OnDateSetListener list){
		this.listener = list;
	}
}
