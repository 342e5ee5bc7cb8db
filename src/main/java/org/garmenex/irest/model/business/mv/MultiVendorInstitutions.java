/*
 * Serializable root of the multi-vendor tree, holding a name, a total, a position, an as-of date
 * and the list of Institution entries. Values are only stored, not derived from the institutions.
 */
package org.garmenex.irest.model.business.mv;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB writes the elements in this order, total first and position last, instead of field order.
 * Each name must match a bean property, so renaming a getter and setter pair without updating this
 * list makes JAXB reject the class.
 */
@XmlType (propOrder =
    { "total", "asOfDate", "institutions", "name", "position" })
public class MultiVendorInstitutions implements Serializable
{

    private XMLGregorianCalendar asOfDate;

    private List<Institution> institutions;

    private String name;

    private BigDecimal position;

    private BigDecimal total;

    public XMLGregorianCalendar getAsOfDate ()
    {
        return this.asOfDate;
    }

    public List<Institution> getInstitutions ()
    {
        return this.institutions;
    }

    public String getName ()
    {
        return this.name;
    }

    public BigDecimal getPosition ()
    {
        return this.position;
    }

    public BigDecimal getTotal ()
    {
        return this.total;
    }

    public void setAsOfDate (final XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public void setInstitutions (final List<Institution> institutions)
    {
        this.institutions = institutions;
    }

    public void setName (final String name)
    {
        this.name = name;
    }

    public void setPosition (final BigDecimal position)
    {
        this.position = position;
    }

    public void setTotal (final BigDecimal total)
    {
        this.total = total;
    }
}
