/*
 * Serializable message carrying a name, a message text and a severity, all plain strings.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;

public class Msg implements Serializable
{
    private String message;

    private String name;

    private String severity;

    /**
     * The no-argument constructor lets bean and JAXB tooling create an instance before filling
     * fields through setters.
     */
    public Msg ()
    {
        super();
    }

    /**
     * Arguments come in the order name, message, severity, which is not field order. All three are
     * Strings, so swapped arguments compile without error.
     */
    public Msg (final String name, final String message, final String severity)
    {
        this();
        this.name = name;
        this.message = message;
        this.severity = severity;
    }

    public String getMessage ()
    {
        return this.message;
    }

    public String getName ()
    {
        return this.name;
    }

    public String getSeverity ()
    {
        return this.severity;
    }

    public void setMessage (final String message)
    {
        this.message = message;
    }

    public void setName (final String name)
    {
        this.name = name;
    }

    public void setSeverity (final String severity)
    {
        this.severity = severity;
    }
}
