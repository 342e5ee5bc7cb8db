/*
 * Shows a dialog with a month calendar for picking the day of a scheduled call, with year and day
 * headers above it. The constructor reads the holiday set from the shared data handler.
 * onCreateView limits the calendar to a range built from that set, preselects the handler's
 * current calendar date and adds decorators that disable weekends and holidays. onDateSelected
 * keeps the headers in step with the tapped day. The done button passes the choice to the
 * subclass's updateSelectedDate as text and then closes the dialog.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;

public abstract class AdvisorScheduleCallCustomDatePicker extends DialogFragment implements OnDateSelectedListener {

    RelativeLayout mBaseLayout;
    private TextView mYearView;
    private TextView mDayView;
    private MaterialCalendarView mcView;
    /**
     * dateFormat both parses the handler's current date and formats the value sent to
     * updateSelectedDate, so both ends use one pattern; Locale.US keeps weekday and month names in
     * English whatever the device locale.
     */
    private DateFormat dateFormat;
    private DateFormat yearFormat;
    private DateFormat dayFormat;
    /**
     * Read once in the constructor, so holidays loaded into the handler later are not seen by this
     * dialog; the set feeds both the minimum date and the holiday decorator.
     */
    private HashSet<CalendarDay> holidayList;

    public AdvisorScheduleCallCustomDatePicker() {
        dateFormat = new SimpleDateFormat("E, MMMM dd yyyy", Locale.US);
        yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        dayFormat = new SimpleDateFormat("E, MMM dd", Locale.US);
        holidayList = TiaaCrefDataHandler.getInstance().getHolidaysList();
    }

    /**
     * Receives the chosen day formatted with dateFormat: short weekday, full month name, two-digit
     * day and four-digit year.
     */
    public abstract void updateSelectedDate(String selectedDate);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advisor_date_picker_layout, container, false);
        // Removing the title bar here works because the dialog window has not yet been given its
        // content; requestFeature only takes effect before that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());

        mBaseLayout = (RelativeLayout) view.findViewById(R.id.dialog_base_layout);
        mYearView = (TextView) view.findViewById(R.id.year_textView);
        mDayView = (TextView) view.findViewById(R.id.day_textView);
        mcView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        mcView.setCurrentDate(CalendarDay.today());
        // The minimum date comes from DateUtils using the holiday set and the maximum from
        // DateUtils alone; days outside this range cannot be selected.
        mcView.state().edit().setMinimumDate(DateUtils.getMinimumDate(holidayList)).setMaximumDate(DateUtils.getMaximumDate()).commit();
        // Routes the user's taps on days to onDateSelected below.
        mcView.setOnDateChangedListener(this);
        // The three blocks each parse the same handler string. If it fails to parse, the error is
        // only logged: the calendar has no preselected day and the headers keep their layout text.
        try {
            mcView.setSelectedDate(dateFormat.parse(TiaaCrefDataHandler.getInstance().getCalendarCurrentDate()));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        try {
            mYearView.setText(yearFormat.format(dateFormat.parse(TiaaCrefDataHandler.getInstance().getCalendarCurrentDate())));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        try {
            mDayView.setText(dayFormat.format(dateFormat.parse(TiaaCrefDataHandler.getInstance().getCalendarCurrentDate())));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        // Weekends and holidays are disabled in the calendar
        mcView.addDecorators(new HighlightWeekendsDecorator(), new HolidayListDecorator(Color.RED, holidayList));

        view.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.done_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged at error level although it only traces the chosen value.
                Log.e("Date Value", String.valueOf(mcView.getSelectedDate()));
                // With no day selected, the dialog stays open and asks for a date instead of
                // calling updateSelectedDate.
                if (mcView.getSelectedDate() != null) {
                    updateSelectedDate(dateFormat.format(mcView.getSelectedDate().getDate()));
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please Select a Date", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Makes the calendar run its decorators again for the shown days, so disabled weekends and
        // holidays keep their look after a selection change.
        widget.invalidateDecorators();
        // The headers follow the given date whether the selected flag is true or false.
        mYearView.setText(yearFormat.format(date.getDate()));
        mDayView.setText(dayFormat.format(date.getDate()));
    }
}
