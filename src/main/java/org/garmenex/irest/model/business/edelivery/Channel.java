/*
 * Describes one delivery channel for documents: its id, a preference value that is its sort key,
 * which e-mail address it uses, whether electronic delivery is enabled or selected, and the
 * categories it holds. Channels sort by the integer in prefValue. They are equal when id and
 * prefValue match, the same pair that feeds hashCode.
 */
package org.garmenex.irest.model.business.edelivery;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Channel implements Comparable<Channel>, Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Channel.class);

    private AssociatedEmail associatedEmail;
    /**
     * Unlike Category's documents, this has no default value and sets no back-references. It stays
     * null until setCategories is called, and it holds whatever collection the caller passes.
     */
    private Collection<Category> categories;
    private String id;
    private String prefValue;
    private boolean eDeliveryEnabled;
    private String eDeliverySelected;

    @Override
    public int compareTo(Channel channel) {
        try {
            // Every space is removed before parsing, so "2 5" counts as 25 and sorts after "9". A
            // value such as "A" throws NumberFormatException.
            return Integer.valueOf(getPrefValue().replace(" ", "").toString()).compareTo(Integer.valueOf(channel.getPrefValue().replace(" ", "").toString()));
        } catch (NumberFormatException numberFormatException) {
            LOGGER.debug("Encountered a problem while looking up preferences order, channel id does not exist");
            // Unparseable preference values compare as equal, so their relative order is left to
            // whatever sort or collection uses this method.
            return 0;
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
        final Channel rhs = (Channel) obj;
        // Categories, the associated e-mail and the delivery fields do not affect equality.
        return new EqualsBuilder()
                .append(id, rhs.id)
                .append(prefValue, rhs.prefValue)
                .isEquals();
    }

    public AssociatedEmail getAssociatedEmail() {
        return associatedEmail;
    }

    public Collection<Category> getCategories() {
        return categories;
    }

    public String getId() {
        return id;
    }

    public String getPrefValue() {
        return prefValue;
    }

    public String geteDeliverySelected() {
        return eDeliverySelected;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id).append(prefValue)
                .toHashCode();
    }

    public boolean iseDeliveryEnabled() {
        return eDeliveryEnabled;
    }

    public void setAssociatedEmail(AssociatedEmail associatedEmail) {
        this.associatedEmail = associatedEmail;
    }

    public void setCategories(Collection<Category> categories) {
        this.categories = categories;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrefValue(String prefValue) {
        this.prefValue = prefValue;
    }

    public void seteDeliveryEnabled(boolean eDeliveryEnabled) {
        this.eDeliveryEnabled = eDeliveryEnabled;
    }

    public void seteDeliverySelected(String eDeliverySelected) {
        this.eDeliverySelected = eDeliverySelected;
    }

    /**
     * Names which associated e-mail address the channel is tied to: the primary one or the
     * secondary one.
     */
    public enum AssociatedEmail {
        PRIMARY,
        SECONDARY
    }
}
