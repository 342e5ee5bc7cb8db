/*
 * Mutable holder for the outcome of a contact update: a contact type (EMAIL_PHONE or ADDRESS), a
 * status string, a message meant for display, and two string lists for changes and messages. It
 * has no logic beyond plain getters and setters.
 */
package org.garmenex.irest.model.business.msgs;

import java.util.ArrayList;
import java.util.List;

public class Contact
{
    public enum ContactType
    {
        EMAIL_PHONE, ADDRESS
    };

    /**
     * Both lists start empty rather than null, so callers can add to getChanges() or getMessages()
     * directly. A setter call with null undoes that, and any setter stores the given list itself,
     * so later edits by the caller show through the getter.
     */
    private List<String> changes = new ArrayList<>();
    private List<String> messages = new ArrayList<>();
    private String       status;
    private ContactType  type;
    private String       uiMessage;

    public List<String> getChanges ()
    {
        return changes;
    }

    public List<String> getMessages ()
    {
        return messages;
    }

    public String getStatus ()
    {
        return status;
    }

    public ContactType getType ()
    {
        return type;
    }

    public String getUiMessage ()
    {
        return uiMessage;
    }

    public void setChanges (final List<String> changes)
    {
        this.changes = changes;
    }

    public void setMessages (final List<String> messages)
    {
        this.messages = messages;
    }

    public void setStatus (final String status)
    {
        this.status = status;
    }

    public void setType (final ContactType type)
    {
        this.type = type;
    }

    public void setUiMessage (final String uiMessage)
    {
        this.uiMessage = uiMessage;
    }

}
