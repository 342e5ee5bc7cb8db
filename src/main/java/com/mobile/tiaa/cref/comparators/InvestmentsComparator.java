/*
 * Sorts investments by total, largest first, with totals that NullChecker reports as null or empty
 * placed before all others. Totals that fail to parse as a double count as 0.0.
 */
package com.mobile.tiaa.cref.comparators;

import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.Comparator;

public class InvestmentsComparator implements Comparator<Investment> {
    @Override
    public int compare(Investment investment1, Investment investment2) {
        String investment1total = investment1.getTotal();
        String investment2total = investment2.getTotal();
        // An empty total sorts ahead of a filled one; two empty totals compare equal.
        if(NullChecker.isNullOrEmpty(investment1total) && !NullChecker.isNullOrEmpty(investment2total)) {
            return -1;
        } else if(!NullChecker.isNullOrEmpty(investment1total) && NullChecker.isNullOrEmpty(investment2total)) {
            return 1;
        } else if (NullChecker.isNullOrEmpty(investment1total) && NullChecker.isNullOrEmpty(investment2total)) {
            return 0;
        } else {
            double investment1number = getNumber(investment1total);
            double investment2number = getNumber(investment2total);
            // Returning -1 for the larger value puts "200" before "50", giving descending order.
            if (investment1number > investment2number) {
                return -1;
            } else if (investment1number < investment2number){
                return 1;
            } else {
                return 0;
            }
        }
    }

    private double getNumber(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
