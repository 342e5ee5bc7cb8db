/*
 * Shows the platform DatePickerDialog, starting at the date given to setInitDate, or at 18 years
 * before today when none was set. The chosen date is reported as a Date through this class's own
 * OnDateSetListener. setInitDate only has an effect if it is called before onCreateDialog runs.
 */
package com.mobile.tiaa.cref.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{

    private Date mInitDate = null;

    private OnDateSetListener listener;

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the initial date if set, otherwise 18 years before today
        Calendar calendar = Calendar.getInstance();

        if (mInitDate != null)
        {
            calendar.setTime(mInitDate);
        }
        else
        {
            // The current date and time moved back 18 years.
            calendar.add(Calendar.YEAR, -18);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog uses the same numbering, so the
        // value is passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        if (listener != null)
        {
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set; the hour, minute and second of the current time
            // stay in the resulting Date.
            calendar.set(year, month, day);

            listener.onDateSet(calendar.getTime());
        }
    }

    public void setInitDate(Date initDate)
    {
        mInitDate = initDate;
    }

    public void setListener(OnDateSetListener listener)
    {
        this.listener = listener;
    }

    public interface OnDateSetListener
    {
        void onDateSet(Date date);
    }
}
