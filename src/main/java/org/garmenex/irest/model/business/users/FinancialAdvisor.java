/*
 * Keeps an advisor's user mappings in a string-keyed map; XML binding sees only a list of the
 * map's values, while key lookups use the map directly.
 */
package org.garmenex.irest.model.business.users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.garmenex.infra.logging.TiaaLog4jWrapper;

@XmlRootElement(name = "financial-advisor")
public class FinancialAdvisor implements Serializable {
    private static TiaaLog4jWrapper log = TiaaLog4jWrapper.getLogger(FinancialAdvisor.class);

    private Map<String, FinancialAdvisorUserMapping> userMappings;

    /**
     * Requires the map to have been set first; the argument is matched against map keys, not
     * against fields inside the mappings.
     */
    public boolean containsPinOrNPin(String pinOrNPin) {
        return userMappings.containsKey(pinOrNPin);
    }

    @XmlElement(name = "user-mappings")
    public List<FinancialAdvisorUserMapping> getUserMappingList() {
        if(userMappings == null) {
            return null;
        }

        // Builds a fresh list on each call, so changing it leaves the map untouched.
        return new ArrayList<>(userMappings.values());
    }

    @XmlTransient
    public Map<String, FinancialAdvisorUserMapping> getUserMappings() {
        return userMappings;
    }

    public void setUserMappings(Map<String, FinancialAdvisorUserMapping> userMappings) {
        this.userMappings = userMappings;
    }
}
