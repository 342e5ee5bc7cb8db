/*
 * Represents one electronic document with its date, id, name, location, action, type and view
 * state, plus a brokerage document id used when the type is Brokerage. compareTo puts the newest
 * documents first and settles ties on the same date by brokerage id or numeric id. Category's
 * TreeSet relies on this order both to sort documents and to drop duplicates. equals splits the
 * same way: brokerage id when both documents are Brokerage, numeric id otherwise. Only Category's
 * collection sets the owning category, through the package-private setter.
 */
package org.garmenex.irest.model.business.edelivery;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EDocument implements Comparable<EDocument>, Serializable {

    /**
     * Matched against type ignoring case, so "brokerage" and "BROKERAGE" both count.
     */
    private static final String BROKERAGE_DOC_TYPE_ID = "Brokerage";

    /**
     * Back-reference filled in by Category when this document is added to its documents set.
     */
    private Category category;
    private String action;
    private Date date;
    private int id;
    private String location;
    private String name;
    private boolean view;
    private boolean viewed;
    private String brokerageDocumentId;
    private String type;
    private boolean external;
    private String borkerageDocType;

    @Override
    public int compareTo(EDocument eDocument) {
        // A later date returns -1, so the newest document comes first.
        if (date.after(eDocument.date)) {
            return -1;
        } else if (date.before(eDocument.date)) {
            return 1;
        } else if (type.equalsIgnoreCase(eDocument.type)) {
            if (StringUtils.isNotBlank(type)
                    && StringUtils.isNotBlank(eDocument.type)
                    && StringUtils.equalsIgnoreCase(this.type, BROKERAGE_DOC_TYPE_ID)
                    && StringUtils.equalsIgnoreCase(eDocument.type, BROKERAGE_DOC_TYPE_ID)) {
                // Plain string comparison, so brokerage id "A10" sorts before "A9".
                return this.brokerageDocumentId.compareTo(eDocument.brokerageDocumentId);
            } else {
                // Ascending by id: ids 3 and 7 put 3 first. Equal ids give 0, and the Category set
                // then keeps only one of the two documents.
                return Integer.valueOf(id).compareTo(Integer.valueOf(eDocument.id));
            }
        } else {
            return Integer.valueOf(id).compareTo(Integer.valueOf(eDocument.id));
        }
    }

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
        final EDocument rhs = (EDocument) obj;
        // Both types must be Brokerage for the brokerage id to decide. If only one of them is, the
        // int ids are compared instead.
        if (StringUtils.isNotBlank(type)
                && StringUtils.isNotBlank(rhs.type)
                && StringUtils.equalsIgnoreCase(this.type, BROKERAGE_DOC_TYPE_ID)
                && StringUtils.equalsIgnoreCase(rhs.type, BROKERAGE_DOC_TYPE_ID)) {
            return new EqualsBuilder()
                    .append(brokerageDocumentId, ((EDocument) obj).brokerageDocumentId)
                    .isEquals();
        } else {
            return new EqualsBuilder()
                    .append(id, ((EDocument) obj).id)
                    .isEquals();
        }
    }

    public String getAction() {
        return action;
    }

    public String getBorkerageDocType() {
        return borkerageDocType;
    }

    public String getBrokerageDocumentId() {
        return brokerageDocumentId;
    }

    public Category getCategory() {
        return category;
    }

    public Date getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Uses only the int id.
        return new HashCodeBuilder(17, 37)
                .append(id)
                .toHashCode();
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isView() {
        return view;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBorkerageDocType(String borkerageDocType) {
        this.borkerageDocType = borkerageDocType;
    }

    public void setBrokerageDocumentId(String brokerageDocumentId) {
        this.brokerageDocumentId = brokerageDocumentId;
    }

    /**
     * Package-private, so code outside this package can read the category but cannot change it.
     * Category's documents set calls it on every add.
     */
    void setCategory(Category category) {
        this.category = category;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
