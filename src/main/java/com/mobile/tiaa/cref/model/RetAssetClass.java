package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.Arrays;

public class RetAssetClass
{
    /** field investments. */
    Investment[] investments;

    /** field name. */
    AssetClassType name;

    /** field total. */
    String total;

    public RetAssetClass()
    {

    }

    /**
     * Copies the array shallowly: the copy gets its own Investment array, but the elements are the
     * same Investment objects as in original. A null array stays null. original must not be null.
     */
    public RetAssetClass(RetAssetClass original)
    {
        total = original.getTotal();
        name = original.getName();

        if (original.getInvestments() != null)
        {
            investments = new Investment[original.getInvestments().length];
            System.arraycopy(original.getInvestments(), 0, investments, 0, original.getInvestments().length);
        }
    }

    /**
     * method to parse a String into a Double, handling null String
     * 
     * @param stringValue
     * @return parsed Double value
     */
    private double parseDouble(final String stringValue)
    {
        // Null or empty counts as 0.0. Any other non-numeric text throws NumberFormatException.
        if (NullChecker.isNullOrEmpty(stringValue))
        {
            return 0.0;
        }

        return Double.parseDouble(stringValue);
    }

    /**
     * @return the investments.
     */
    public Investment[] getInvestments()
    {
        // Returns the stored array itself, not a copy, so writes into it change this object.
        return investments;
    }

    /**
     * @return the name.
     */
    public AssetClassType getName()
    {
        return name;
    }

    /**
     * @return the total.
     */
    public String getTotal()
    {
        return total;
    }

    /**
     * @param investments The investments to set.
     */
    public void setInvestments(final Investment[] investments)
    {
        if (investments == null)
        {
            this.investments = null;
        }
        else
        {
            // Copies the array so later changes to the caller's array do not show here. The
            // Investment objects are still shared.
            this.investments = Arrays.copyOf(investments, investments.length);
        }
    }

    /**
     * Sets the investments and adds each investment's total to the current total.
     */
    public void setInvestmentsAndTotal(final Investment[] investments)
    {
        if (investments != null)
        {
            for (Investment investment : investments)
            {
                // Adds to the existing total instead of resetting it, so calling twice counts
                // everything twice. Example: total "100.5" with investment totals "20" and null
                // gives "120.5". A null total with "5" gives "5.0". A null element throws partway
                // through, after total has been updated but before investments is assigned.
                this.total = String.valueOf(parseDouble(this.total) + parseDouble(investment.getTotal()));
            }
        }

        if (investments == null)
        {
            this.investments = null;
        }
        else
        {
            this.investments = Arrays.copyOf(investments, investments.length);
        }
    }

    /**
     * @param name The name to set.
     */
    public void setName(final AssetClassType name)
    {
        this.name = name;
    }

    /**
     * @param total The total to set.
     */
    public void setTotal(final String total)
    {
        this.total = total;
    }
}
