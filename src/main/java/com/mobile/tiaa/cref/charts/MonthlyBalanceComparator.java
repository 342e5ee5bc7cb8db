/*
 * Orders MonthlyBalance records by date: year and a three-letter month name are combined into one
 * running month count, and compare subtracts the two counts. Sorting a list with it puts earlier
 * months first, and records from the same month compare as equal.
 */
package com.mobile.tiaa.cref.charts;

import com.mobile.tiaa.cref.model.MonthlyBalance;

import java.util.Comparator;

public class MonthlyBalanceComparator implements Comparator<MonthlyBalance> {
    private enum MONTHS {
        JAN("JAN"), FEB("FEB"), MAR("MAR"), APR("APR"), MAY("MAY"), JUN("JUN"), JUL("JUL")
        , AUG("AUG"), SEP("SEP"), OCT("OCT"), NOV("NOV"), DEC("DEC");

        private final String name;

        MONTHS(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Matches the month name to 1 through 12 regardless of case; any other string, including null,
     * returns 0.
     */
    private int getMonthInYear(String strMonth) {
        int month = 0;

        if (MONTHS.JAN.toString().equalsIgnoreCase(strMonth)) {
            month = 1;
        } else if (MONTHS.FEB.toString().equalsIgnoreCase(strMonth)) {
            month = 2;
        } else if (MONTHS.MAR.toString().equalsIgnoreCase(strMonth)) {
            month = 3;
        } else if (MONTHS.APR.toString().equalsIgnoreCase(strMonth)) {
            month = 4;
        } else if (MONTHS.MAY.toString().equalsIgnoreCase(strMonth)) {
            month = 5;
        } else if (MONTHS.JUN.toString().equalsIgnoreCase(strMonth)) {
            month = 6;
        } else if (MONTHS.JUL.toString().equalsIgnoreCase(strMonth)) {
            month = 7;
        } else if (MONTHS.AUG.toString().equalsIgnoreCase(strMonth)) {
            month = 8;
        } else if (MONTHS.SEP.toString().equalsIgnoreCase(strMonth)) {
            month = 9;
        } else if (MONTHS.OCT.toString().equalsIgnoreCase(strMonth)) {
            month = 10;
        } else if (MONTHS.NOV.toString().equalsIgnoreCase(strMonth)) {
            month = 11;
        } else if (MONTHS.DEC.toString().equalsIgnoreCase(strMonth)) {
            month = 12;
        }
        return month;
    }

    /**
     * Computes year times 12 plus month, so 2015 with "MAR" gives 24183. An unrecognized month
     * gives 24180, which sorts before JAN of the same year. The cast to int drops any fractional
     * part of the year.
     */
    private int getDateInInt(MonthlyBalance balance) {
        int month = getMonthInYear(balance.getMonth());

        return (int) balance.getYear() * 12 + month;
    }

    /**
     * used for comparing the balances by year and month
     *
     * @return integer
     */
    @Override
    public int compare(MonthlyBalance balance1, MonthlyBalance balance2) {
        // The result is negative when balance1 is the earlier month, zero for the same month and
        // positive otherwise.
        int dateInInt1 = getDateInInt(balance1);
        int dateInInt2 = getDateInInt(balance2);

        return (dateInInt1 - dateInInt2);
    }
}
