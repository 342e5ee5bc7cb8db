/*
 * Holds a vesting method, a formula, and vested and non-vested balances. It is built either as a
 * field-by-field copy of another Vesting or from a JSON object whose keys are each optional.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Vesting {
    private String formula;
    private String method;
    private double nonVestedBalance;
    private double vestedBalance;

    public Vesting(Vesting vesting) {
        // A null source yields an object with null strings and zero balances instead of an
        // exception.
        if (vesting == null) {
            return;
        }

        this.method = vesting.method;
        this.nonVestedBalance = vesting.nonVestedBalance;
        this.formula = vesting.formula;
        this.vestedBalance = vesting.vestedBalance;
    }

    public Vesting(JSONObject vesting) throws JSONException {
        // An absent key leaves its field at the default. getDouble throws JSONException if a
        // balance is not numeric, which aborts construction.
        if(vesting.has("method")) setMethod(vesting.getString("method"));
        if(vesting.has("nonVestedBalance")) setNonVestedBalance(vesting.getDouble("nonVestedBalance"));
        if(vesting.has("vestedBalance")) setVestedBalance(vesting.getDouble("vestedBalance"));
        if(vesting.has("formula")) setFormula(vesting.getString("formula"));
    }

    public String getFormula() {
        return formula;
    }

    public String getMethod() {
        return method;
    }

    public double getNonVestedBalance() {
        return nonVestedBalance;
    }

    public double getVestedBalance() {
        return vestedBalance;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNonVestedBalance(double nonVestedBalance) {
        this.nonVestedBalance = nonVestedBalance;
    }

    public void setVestedBalance(double vestedBalance) {
        this.vestedBalance = vestedBalance;
    }
}
