/*
 * Holds a named group of outside accounts together with a total and a position amount. It is a
 * plain serializable bean, and JAXB maps it to XML through its type annotation.
 */
package org.garmenex.irest.model.business.ea;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes these four properties in this order, total first and position last, whatever the
 * order of the fields or accessors. A renamed property must also be renamed here.
 */
@XmlType(propOrder = {"total", "outsideAccounts", "name", "position"})
public class ExternalAccounts implements Serializable {

    private String name;
    private List<OutsideAccount> outsideAccounts;
    private BigDecimal position;
    private BigDecimal total;

    public String getName() {
        return name;
    }

    public List<OutsideAccount> getOutsideAccounts() {
        return outsideAccounts;
    }

    public BigDecimal getPosition() {
        return position;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutsideAccounts(List<OutsideAccount> outsideAccounts) {
        this.outsideAccounts = outsideAccounts;
    }

    public void setPosition(BigDecimal position) {
        this.position = position;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
