/*
 * Disables every day in a given set, used here for holidays, and marks each one with a small dot
 * in the supplied color.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class HolidayListDecorator implements DayViewDecorator{

    private int color;
    private HashSet<CalendarDay> dates;

    public HolidayListDecorator(int color, Collection<CalendarDay> dates){
        this.color = color;
        // Copies the set, so later changes to the caller's collection do not change which days are
        // decorated; a null collection throws here.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching uses CalendarDay's equals and hashCode, not object identity.
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        // The dot radius is 5, drawn in the color given to the constructor.
        view.addSpan(new DotSpan(5, color));
    }

}
