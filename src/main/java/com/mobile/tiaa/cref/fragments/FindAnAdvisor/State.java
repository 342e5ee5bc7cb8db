/*
 * Immutable value pairing a state's display name with its abbreviation, of which only the name has
 * a getter.
 */
package com.mobile.tiaa.cref.fragments.FindAnAdvisor;

/**
 * A US state or territory offered in the find-an-advisor search box.
 */
public class State {

    private final String abbreviation;
    private final String name;

    public State(String name, String abbreviation) {
        this.name = name;
        this.abbreviation = abbreviation;
    }

    public String getName() {
        return name;
    }
}
