/*
 * Holds a primary and an alternate email address together with two lists, one of EmailPreference
 * objects and one of strings. The constructor creates both lists empty and the getters hand them
 * out directly, so callers fill or change them in place. equals and hashCode use only the two
 * email strings.
 */
package org.garmenex.irest.model.business.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EDeliveryPreferences implements Serializable{

    private String primaryEmail;
    private String alternateEmail;
    private List<EmailPreference> selectedEmails;
    private List<String> userSelections;
    
    

    /**
     * Both lists start empty rather than null, and no setter replaces them, so the getters return
     * the same list objects for the life of the instance.
     */
    public EDeliveryPreferences() {
        super();
        userSelections = new ArrayList<String>();
        this.selectedEmails = new ArrayList<EmailPreference>();
    }
    
    
    /**
     * Two instances with the same emails are equal even when their lists differ; null emails on
     * both sides count as a match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj == this) {
                return true;
            } else if (obj.getClass() == this.getClass()) {
                return new EqualsBuilder().append(this.primaryEmail,((EDeliveryPreferences) obj).primaryEmail)
                        .append(this.alternateEmail, ((EDeliveryPreferences) obj).alternateEmail).isEquals();
            }
        }
        return false;
    }
    
public String getAlternateEmail() {
        return alternateEmail;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public List<EmailPreference> getSelectedEmails() {
        return selectedEmails;
    }

    public List<String> getUserSelections() {
        return userSelections;
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.primaryEmail).append(this.alternateEmail).toHashCode();
    }
    public void setAlternateEmail(String alternateEmail) {
        this.alternateEmail = alternateEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }
}
