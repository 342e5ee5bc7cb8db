/*
 * Serializable holder of two strings, authLevel and pinOrNPin, returned as set with no checks;
 * FinancialAdvisor stores these objects as its map values.
 */
package org.garmenex.irest.model.business.users;

import java.io.Serializable;

public class FinancialAdvisorUserMapping implements Serializable {

    private String authLevel;
    private String pinOrNPin;

    public String getAuthLevel() {
        return authLevel;
    }

    public String getPinOrNPin() {
        return pinOrNPin;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public void setPinOrNPin(String pinOrNPin) {
        this.pinOrNPin = pinOrNPin;
    }


}
