/*
 * Disables every Saturday and Sunday in the calendar and gives those days a faint translucent
 * background, so they cannot be picked.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class HighlightWeekendsDecorator implements DayViewDecorator{

    /**
     * One Calendar is reused for each day checked instead of being created per call;
     * shouldDecorate overwrites its fields every time.
     */
    private final Calendar calendar = Calendar.getInstance();

    private final static int color = Color.parseColor("#22FFFFFF");
    private final Drawable highlightDrawable = new ColorDrawable(color);

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.setBackgroundDrawable(highlightDrawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // copyTo loads the day into the shared Calendar, then DAY_OF_WEEK decides; a day that
        // resolves to Calendar.SUNDAY returns true.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

}
