/*
 * Groups electronic documents under a category that has an id, a preference value used to sort
 * categories, view and delivery flags, and brokerage paging data. Documents added to the
 * collection from getDocuments are kept in EDocument order, and each one gets a back-reference to
 * this category, which is how EDocument.getCategory gets its value. Categories sort by the integer
 * in prefValue and are equal when both id and prefValue match.
 */
package org.garmenex.irest.model.business.edelivery;

import java.io.Serializable;
import java.util.Collection;
import java.util.TreeSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Category implements Comparable<Category>, Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Category.class);

    private BrokerageInformation brokerageInformation = new BrokerageInformation();
    /**
     * Because this is a TreeSet, both order and duplicate detection follow EDocument.compareTo,
     * not equals. Of two documents that compare as 0, only the first one added is kept.
     */
    private Collection<EDocument> documents = new TreeSet<EDocument>() {
        @Override
        public boolean add(EDocument eDocument) {
            // The back-reference is set before the insert. setCategory is package-private, so only
            // code in this package can link a document to a category.
            if (eDocument != null)
                eDocument.setCategory(Category.this);
            return super.add(eDocument);
        }

        @Override
        public boolean addAll(Collection<? extends EDocument> c) {
            // Overridden as well as add because TreeSet.addAll can fill an empty set from another
            // sorted set without calling add, which would skip the back-reference.
            for (EDocument eDocument : c) {
                if (eDocument != null)
                    eDocument.setCategory(Category.this);
            }
            return super.addAll(c);
        }
    };
    private String id;
    private String prefValue;
    private boolean view;
    private boolean eDeliveryEnabled;

    @Override
    public int compareTo(Category category) {
        try {
            // Spaces are removed and both values are parsed as integers. For example, " 1 0"
            // against "9" gives 10 against 9, so this category sorts after the other. Text that
            // does not parse falls through to return 0, and the two rank as equal.
            return Integer.valueOf(getPrefValue().replace(" ", "").toString()).compareTo(Integer.valueOf(category.getPrefValue().replace(" ", "").toString()));
        } catch (NumberFormatException numberFormatException) {
            LOGGER.debug("Encountered a problem while looking up preferences order, channel id does not exist");
        }
        return 0;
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
        final Category rhs = (Category) obj;
        // Uses the same pair as hashCode. The view flag, the delivery flag, the brokerage data and
        // the documents do not affect equality.
        return new EqualsBuilder()
                .append(id, rhs.id)
                .append(prefValue, rhs.prefValue)
                .isEquals();
    }

    public BrokerageInformation getBrokerageInformation() {
        return brokerageInformation;
    }

    public Collection<EDocument> getDocuments() {
        return documents;
    }

    public String getId() {
        return id;
    }

    public String getPrefValue() {
        return prefValue;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id).append(prefValue)
                .toHashCode();
    }

    public boolean isView() {
        return view;
    }

    public boolean iseDeliveryEnabled() {
        return eDeliveryEnabled;
    }

    public void setBrokerageInformation(BrokerageInformation brokerageInformation) {
        this.brokerageInformation = brokerageInformation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrefValue(String prefValue) {
        this.prefValue = prefValue;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public void seteDeliveryEnabled(boolean eDeliveryEnabled) {
        this.eDeliveryEnabled = eDeliveryEnabled;
    }
}
