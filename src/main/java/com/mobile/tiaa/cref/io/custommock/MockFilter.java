/*
 * Applies random upward drift to BrokerageSummary totals; runThroughMockResponse returns any other
 * object untouched.
 */
package com.mobile.tiaa.cref.io.custommock;

import com.mobile.tiaa.cref.model.brokerage.BrokerageAccount;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;

import java.util.ArrayList;

public class MockFilter {

    private static BrokerageSummary brokerageMock(BrokerageSummary brokerageSummary) {
        brokerageSummary.setAsOfDate(brokerageSummary.getAsOfDate());
        // Multiplies the total by a factor in [1, 1.1), e.g. 100 becomes somewhere from 100 up to
        // just under 110.
        brokerageSummary.setTotal(brokerageSummary.getTotal() * (1 + 0.1 * Math.random()));

        ArrayList<BrokerageAccount> accountList = brokerageSummary.getBrokerageAccounts();

        for (int i = 0; i < accountList.size(); i++) {
            BrokerageAccount brokerageAccount = accountList.get(i);
            // i/2 is integer division: index 0 never changes, index 2 needs random above 0.5, and
            // accounts with a zero total are skipped.
            if (Math.random() * (i) > (i / 2) && brokerageAccount.getTotal() != 0) {
                brokerageAccount.setTotal(brokerageAccount.getTotal() * (1 + 0.05 * Math.random()));
            }
        }
        brokerageSummary.setBrokerageAccounts(accountList);

        return brokerageSummary;
    }

    public static <T extends Object> T runThroughMockResponse(final T o) {
        if (o instanceof BrokerageSummary) {
            // Modifies the given summary in place and returns that same object.
            return (T) brokerageMock((BrokerageSummary) o);
        }
        return o;
    }

}
