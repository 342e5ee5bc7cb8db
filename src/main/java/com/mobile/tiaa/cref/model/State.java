package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are never null after the name constructor, but the default constructor leaves both null.
 */
public class State {

    private static final String JSON_PARSER_ABBREVIATION = "abbreviation";
    private static final String JSON_PARSER_NAME = "name";

    private String mAbbreviation;
    private String mName;

    /** Default CTOR */
    public State() {
    }

    /**
     * State CTOR - looks up the configured state with the given name to fill in its abbreviation.
     *
     * @param name
     *        State name
     */

    public State(final String name) {

        // A null name leaves both fields empty. The configured list is still fetched below.
        if (name == null) {

            mAbbreviation = "";
            mName = "";
        }

        final ArrayList<State> states = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getStates();
        // The match ignores case and the first match wins. Both fields are copied from the
        // configured entry, so the stored name takes the config's casing.
        if (name != null && !states.isEmpty()) {

            for (int n = 0; n < states.size(); n++) {

                if (states.get(n).getName().equalsIgnoreCase(name)) {
                    mAbbreviation = states.get(n).getAbbreviation();
                    mName = states.get(n).getName();
                    break;
                }
            }
        }
        // If nothing matched, both fields are still null here, so this and the next check turn
        // them into empty strings.
        if (NullChecker.isNullOrEmpty(mAbbreviation)) {
            mAbbreviation = "";
        }
        if (NullChecker.isNullOrEmpty(mName)) {
            mName = "";
        }
    }

    /**
     * State CTOR - needed for parsing
     *
     * @param json
     *        JSON formated object containing a State properties
     *
     * @throws JSONException
     *         if the JSON is malformed
     */

    public State(final JSONObject json) throws JSONException {

        // getString throws JSONException when either key is missing.
        mAbbreviation = json.getString(JSON_PARSER_ABBREVIATION);
        mName = json.getString(JSON_PARSER_NAME);
    }

    /**
     * The match ignores case and returns the configured instance itself. A null, empty or
     * unmatched abbreviation gives a new State whose fields are null.
     */
    public static State fromAbbrevation(final String abbreviation) {

        if (!NullChecker.isNullOrEmpty(abbreviation)) {
            final ArrayList<State> states = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getStates();

            if (abbreviation != null && !states.isEmpty()) {

                for (int n = 0; n < states.size(); n++) {
                    if (states.get(n).getAbbreviation().equalsIgnoreCase(abbreviation)) {
                        return states.get(n);
                    }
                }
            }
        }

        return new State();
    }

    /**
     * Returns the abbreviation of the State object
     *
     * @return the State abbreviation string
     */

    public String getAbbreviation() {
        return mAbbreviation;
    }

    /**
     * Returns the state name of the State object
     *
     * @return the State name string
     */

    public String getName() {
        return mName;
    }

    /**
     * Sets a new abbreviation for the State object
     *
     * @param abbreviation
     *        the State abbreviation string
     */

    public void setAbbreviation(final String abbreviation) {
        mAbbreviation = abbreviation;
    }

    /**
     * Sets a new state name for the State object
     *
     * @param state
     *        the State name String
     */

    public void setName(final String state) {
        mName = state;
    }
}
