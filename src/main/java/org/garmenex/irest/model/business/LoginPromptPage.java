package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * Describes pages that might be shown to a user within the context of a login.
 */
public class LoginPromptPage implements Serializable {
    private String type;
    /**
     * Set independently of relativeUrl. Neither is derived from the other, so the two may
     * disagree.
     */
    private String url;
    private String relativeUrl;

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setRelativeUrl(final String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
