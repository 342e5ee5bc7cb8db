/*
 * Lets the user pick a year, then a month, inside a date range, and reports the choice through a
 * callback. The caller builds it with getInstance and must call setDateRange before showing it,
 * because onCreateDialog turns the range into a year grid with one cell per calendar year from
 * start to end. Tapping a year hides that grid and fills a month grid with only the months that
 * outsideRange allows for that year. The back arrow returns to the years and clears the month. OK
 * closes only when both picks exist and marks the result confirmed, and onDismiss passes that
 * flag, the month and the year to the listener.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.CONSTANTS;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to show grid of years and months
 */
public class MonthYearPickerDialog extends DialogFragment {

    /**
     * Picked cell labels, kept as the text shown on the cell; the month is reset to null whenever
     * the year grid is shown again.
     */
    private String mSelectedMonth, mSelectedYear;
    private MonthYearInterface mMonthYearInterface;
    private TextView mTitle, mOkBtn, mYearLbl;
    private GridLayout mYearGridLayout, mMonthGridLayout;
    private LinearLayout mMonthLayout;
    /**
     * Currently highlighted cells, remembered so that a new tap can un-highlight the old one.
     */
    private View mSelectedYearView, mSelectedMonthView;
    /**
     * Inclusive range bounds. Both must be non-null before onCreateDialog, since the year and
     * month grids are computed from them.
     */
    private Date mStartDate, mEndDate;
    /**
     * Mode passed to getGridItem for year cells. Any other value, such as the 2 used for months,
     * makes a month cell.
     */
    private final int MODE_YEAR = 1;
    /**
     * Set true only by OK, and read in onDismiss to tell a confirmed pick from a cancel or any
     * other close.
     */
    private boolean actionStatus = false;

    public MonthYearPickerDialog() {

    }

    /**
     * Undoes a year tap: the month highlight and value are cleared and OK is hidden, so the user
     * must pick a month again after choosing a year.
     */
    private void backToYearGrid() {
        mMonthLayout.setVisibility(View.GONE);
        if (mSelectedMonthView != null) {
            setSelectedView(mSelectedMonthView, false);
        }
        mSelectedMonth = null;
        mOkBtn.setVisibility(View.GONE);
        mYearGridLayout.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.choose_year));
    }

    /**
     * Builds one labelled grid cell. Column weight 1 and row weight 0 make the cells in a row
     * share the width equally. The click handler updates only the selection fields for its own
     * mode, so year and month selections are tracked separately.
     */
    private View getGridItem(LayoutInflater inflater, final String item, final int mode) {

        View yearView = inflater.inflate(R.layout.datepicker_grid_cell, null);
        yearView.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(
                GridLayout.UNDEFINED, 0f), GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        ((TextView) yearView.findViewById(R.id.item_lbl)).setTypeface(MainActivity.appFont_medium);

        ((TextView) yearView.findViewById(R.id.item_lbl)).setText(item);
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A year tap moves the highlight to this cell, then rebuilds and shows the month
                // grid for that year before notifying the listener.
                if (mode == MODE_YEAR) {
                    if (mSelectedYearView != null) {
                        setSelectedView(mSelectedYearView, false);
                    }
                    mSelectedYear = item;
                    mSelectedYearView = view;
                    setSelectedView(mSelectedYearView, true);
                    showMonthPicker();
                    if (mMonthYearInterface != null) {
                        mMonthYearInterface.onYearClicked();
                    }
                } else {
                    // A month tap only moves the highlight; the dialog stays open until OK.
                    if (mSelectedMonthView != null) {
                        setSelectedView(mSelectedMonthView, false);
                    }
                    mSelectedMonth = item;
                    mSelectedMonthView = view;
                    setSelectedView(mSelectedMonthView, true);
                    if (mMonthYearInterface != null) {
                        mMonthYearInterface.onMonthClicked();
                    }
                }

            }
        });

        return yearView;

    }

    /**
     * The only place the listener is set; the no-argument constructor leaves it null, and every
     * callback checks for null.
     */
    public static MonthYearPickerDialog getInstance(final MonthYearInterface myi) {
        return new MonthYearPickerDialog().setInterface(myi);
    }

    private MonthYearPickerDialog setInterface(MonthYearInterface myi) {
        mMonthYearInterface = myi;
        return this;
    }

    /**
     * Resource id 0 removes the background, restoring an unselected cell; the text colour is
     * swapped to match.
     */
    private void setSelectedView(View monthView, boolean isSelected) {
        if (isSelected) {
            monthView.setBackgroundResource(R.drawable.round_bg_resource);
            ((TextView) monthView.findViewById(R.id.item_lbl)).setTextColor(getResources().
                    getColor(R.color.text_color_white));
        } else {
            monthView.setBackgroundResource(0);
            ((TextView) monthView.findViewById(R.id.item_lbl)).setTextColor(getResources().
                    getColor(R.color.tiaa_dark_grey_color));
        }
    }

    /**
     * Rebuilds the month cells from scratch for mSelectedYear, so switching years leaves no stale
     * months. Index i is compared with Calendar.MONTH values, which count January as 0.
     */
    private void setupMonthGrid(LayoutInflater inflater) {
        mMonthGridLayout.removeAllViews();
        for (int i = 0; i < CONSTANTS.MONTHS.size(); i++) {
            String monthName = CONSTANTS.MONTHS.get(i);
            if (!outsideRange(i, mSelectedYear)) {
                mMonthGridLayout.addView(getGridItem(inflater, monthName, 2));
            }
        }
    }

    /**
     * Adds one cell per year, starting at the start date's year and stepping one year at a time.
     * The do-while always adds the first year and stops after the cell whose four-digit year text
     * equals the end date's. For a range from 2018 to 2020 it adds 2018, 2019 and 2020.
     */
    private void setupYearGrid(LayoutInflater inflater) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        String endDate = sdf.format(mEndDate);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(mStartDate);

        mYearGridLayout.removeAllViews();
        String myear;
        do {
            myear = sdf.format(startCal.getTime());
            mYearGridLayout.addView(getGridItem(inflater, myear, MODE_YEAR));
            startCal.add(Calendar.YEAR, 1);
        } while (!myear.equalsIgnoreCase(endDate));

    }

    /**
     * Called after mSelectedYear is set, since both the month filter and the year label read it.
     */
    private void showMonthPicker() {
        setupMonthGrid(LayoutInflater.from(getActivity()));

        mYearGridLayout.setVisibility(View.GONE);
        mMonthLayout.setVisibility(View.VISIBLE);
        mYearLbl.setText(mSelectedYear);
        mOkBtn.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.choose_month));
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        // The year grid is filled here before the month views are looked up. That works because
        // year cells reach those views only inside click handlers, which run after this method has
        // finished.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View yearDialogView = inflater.inflate(R.layout.month_year_picker_grid_dialog, null);
        mTitle = (TextView) yearDialogView.findViewById(R.id.dialog_title_text);
        mTitle.setTypeface(MainActivity.appFont_Bold);
        mTitle.setText(getResources().getString(R.string.choose_year));

        mYearGridLayout = (GridLayout) yearDialogView.findViewById(R.id.year_grid_layout);
        // Restores the range from a previous instance; without saved state, the values given to
        // setDateRange are used.
        if (saveInstanceState != null) {
            mStartDate = (Date) saveInstanceState.getSerializable("start_date");
            mEndDate = (Date) saveInstanceState.getSerializable("end_date");
        }
        setupYearGrid(inflater);
        mYearGridLayout.setVisibility(View.VISIBLE);
        mMonthLayout = (LinearLayout) yearDialogView.findViewById(R.id.month_layout);
        mMonthGridLayout = (GridLayout) yearDialogView.findViewById(R.id.month_grid_layout);

        mYearLbl = (TextView) yearDialogView.findViewById(R.id.year_lbl);

        mYearLbl.setTypeface(MainActivity.appFont_Bold);
        yearDialogView.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToYearGrid();
            }
        });

        // The dialog opens on the year step; the month panel and OK button appear only after a
        // year tap.
        mMonthLayout.setVisibility(View.GONE);

        mOkBtn = (TextView) yearDialogView.findViewById(R.id.ok);
        mOkBtn.setTypeface(MainActivity.appFont_medium);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes, and counts as confirmed, only once both a year and a month are
                // picked.
                if (mSelectedYear != null && mSelectedMonth != null) {
                    actionStatus = true;
                    getDialog().cancel();
                }
            }
        });

        TextView cancelBtn = (TextView) yearDialogView.findViewById(R.id.cancel);
        cancelBtn.setTypeface(MainActivity.appFont_medium);
        // Cancel closes without confirming; actionStatus stays false, so onDismiss reports an
        // unconfirmed result.
        yearDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                actionStatus = false;
            }
        });
        mBuilder.setView(yearDialogView);
        AlertDialog alertDialog = mBuilder.create();
        // Outside taps are ignored, so the picker is not closed by a stray touch.
        alertDialog.setCanceledOnTouchOutside(false);
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose),
                getActivity());
        // The created dialog is also handed to the shared data-handler singleton.
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two range bounds are written here; the selections and the listener are not part
        // of the bundle.
        outState.putSerializable("start_date", mStartDate);
        outState.putSerializable("end_date", mEndDate);
    }

    /**
     * Runs on every close, confirmed or not. Month and year may be null if the user closed before
     * picking.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mMonthYearInterface != null) {
            mMonthYearInterface.onDialogDismiss(actionStatus, mSelectedMonth, mSelectedYear);
        }
    }

    /**
     * Returns true when the year lies outside the range, when the month falls before the start
     * month in the start year, or when it falls after the end month in the end year. Example with
     * a range from March 2018 to August 2020: in 2018, index 1 (February) is outside and index 2
     * (March) is inside; in 2020, index 8 (September) is outside; every month of 2019 is inside.
     */
    protected boolean outsideRange(int monthIndex, String selectedYear) {

        Calendar earlyCal = Calendar.getInstance();
        earlyCal.setTime(mStartDate);

        Calendar mLateCalendar = Calendar.getInstance();
        mLateCalendar.setTime(mEndDate);

        // month numbers of the range bounds
        int lastMonth = mLateCalendar.get(Calendar.MONTH);
        int firstMonth = earlyCal.get(Calendar.MONTH);

        // year numbers
        int selected;
        // A year text that is not a number makes every month count as inside the range.
        try {
            selected = Integer.parseInt(selectedYear);
        } catch (NumberFormatException e) {
            return false;
        }
        int first = earlyCal.get(Calendar.YEAR);
        int last = mLateCalendar.get(Calendar.YEAR);

        if (selected < first || selected > last) { // outside the range of years
            return true;
        } else if (selected == first) {
            if (firstMonth > monthIndex) { // in first year and month is outside
                // the range
                return true;
            } else {
                return false;
            }

        } else if (selected == last) {
            if (lastMonth < monthIndex) { // in last year and month is outside
                // the range
                return true;
            } else {
                return false;
            }
        } else { // inside the start and end range
            return false;
        }
    }


    /**
     * Callbacks from the picker: a year tap, a month tap, and the final result after close, with
     * actionStatus true only after OK.
     */
    public interface MonthYearInterface {

        void onYearClicked();

        void onMonthClicked();

        void onDialogDismiss(boolean actionStatus, String month, String year);
    }

    /**
     * Must be called before the dialog is shown; it returns this so it can be chained after
     * getInstance.
     */
    public MonthYearPickerDialog setDateRange(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }
}
