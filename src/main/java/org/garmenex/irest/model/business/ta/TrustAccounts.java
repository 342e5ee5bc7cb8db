/*
 * Groups a list of TrustAccount entries with a total, position, name, as-of date and two asset
 * class lists, and fixes their XML element order for JAXB. Values pass through unchanged. total
 * and position are kept as set and are not summed from the trustAccount entries.
 */
package org.garmenex.irest.model.business.ta;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.business.ret.AssetClass;

/**
 * All seven bean properties appear here, and JAXB rejects a propOrder that leaves out a mapped
 * property, so a new field needs its name added to this list. total is written first even though
 * asOfDate is declared first.
 */
@XmlType(propOrder = {
    "total",
    "asOfDate",
    "trustAccount",
    "name",
    "position",
    "assetClasses",
    "holdingsAssetClasses"
})
public class TrustAccounts implements Serializable {
    private XMLGregorianCalendar asOfDate;
    private List<AssetClass> assetClasses;
    private List<AssetClass> holdingsAssetClasses;
    private String name;
    private BigDecimal position;
    private BigDecimal total;
    // The property name is the singular trustAccount, which is what propOrder refers to, so
    // renaming this getter and setter would also require changing that list.
    private List<TrustAccount> trustAccount;

    public XMLGregorianCalendar getAsOfDate() {
        return asOfDate;
    }

    public List<AssetClass> getAssetClasses() {
        return assetClasses;
    }

    public List<AssetClass> getHoldingsAssetClasses() {
        return holdingsAssetClasses;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPosition() {
        return position;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public List<TrustAccount> getTrustAccount() {
        return trustAccount;
    }

    public void setAsOfDate(XMLGregorianCalendar asOfDate) {
        this.asOfDate = asOfDate;
    }

    public void setAssetClasses(List<AssetClass> assetClasses) {
        this.assetClasses = assetClasses;
    }

    public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses) {
        this.holdingsAssetClasses = holdingsAssetClasses;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(BigDecimal position) {
        this.position = position;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setTrustAccount(List<TrustAccount> trustAccount) {
        this.trustAccount = trustAccount;
    }

}
