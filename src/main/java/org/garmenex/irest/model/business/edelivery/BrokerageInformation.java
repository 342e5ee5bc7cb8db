/*
 * Carries an account number plus paging state: a row count and whether more rows exist. Identity
 * rests on the account number alone.
 */
package org.garmenex.irest.model.business.edelivery;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BrokerageInformation implements Serializable {

    private String accountNumber;
    private boolean hasMoreRows;
    private int rows;

    /**
     * Two instances are equal when their account numbers match, and two null numbers also count as
     * a match. Rows and hasMoreRows are ignored, so two pages for one account compare equal, while
     * the exact class check keeps subclasses out.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final BrokerageInformation rhs = (BrokerageInformation) obj;
        return new EqualsBuilder()
                .append(accountNumber, rhs.accountNumber)
                .isEquals();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Built from accountNumber only, which matches equals, so equal objects hash alike. The hash
     * changes if the number is set while the object sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(accountNumber)
                .append(accountNumber)
                .toHashCode();
    }

    public boolean isHasMoreRows() {
        return hasMoreRows;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setHasMoreRows(boolean hasMoreRows) {
        this.hasMoreRows = hasMoreRows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
