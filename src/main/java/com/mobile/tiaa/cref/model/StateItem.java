/*
 * Holds a state's name and abbreviation as plain mutable fields, with identity defined by the name
 * alone. equals accepts another StateItem whose non-empty name matches this one's ignoring case.
 * hashCode hashes the US-locale lowercased name, so equal items hash alike in sets and maps.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.Locale;

/**
 * Class to hold data for the state.
 */
public class StateItem {
    
    String abbrevation;
    String name;
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        // Only the other item's name is checked for null or empty, so two items whose names are
        // both null or empty are unequal unless they are the same object. The abbreviation never
        // takes part in equality.
        if ((!NullChecker.isNullOrEmpty(((StateItem) obj).getName())) && ((StateItem) obj).getName().equalsIgnoreCase(getName())) {
            return true;
        }
        
        return false;
    }
    
    public String getAbbrevation() {
        
        return abbrevation;
    }
    
    public String getName() {
        
        return name;
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        
        // equals compares names ignoring case
        return name == null ? 0 : name.toLowerCase(Locale.US).hashCode();
    }
    
    public void setAbbrevation(final String abbrevation) {
        
        this.abbrevation = abbrevation;
    }
    
    public void setName(final String name) {
        
        this.name = name;
    }
    
}
