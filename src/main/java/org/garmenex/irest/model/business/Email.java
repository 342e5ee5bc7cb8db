/*
 * Plain serializable carrier for one e-mail's sender, recipient, reply-to address, carbon-copy
 * list, subject, body and content type. The @XmlRootElement annotation lets JAXB marshal an
 * instance as an element named email, with the public getter and setter pairs mapped to child
 * elements by default.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Describes a generic email.
 */
@XmlRootElement(name = "email")
public class Email implements Serializable {
    /**
     * Fixed at 1 so the serialized form keeps the same version id across recompiles; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Held by reference and null until set; JAXB writes a list property as one repeated element
     * per entry.
     */
    private List<String> ccEmailList;
    /**
     * A free string; nothing here checks it against known MIME types.
     */
    private String contentType;
    private String emailReplyTo;
    private String fromAddress;
    private String message;
    private String subject;
    private String toAddress;

    public List<String> getCcEmailList() {
        return ccEmailList;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEmailReplyTo() {
        return emailReplyTo;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setCcEmailList(final List<String> ccEmailList) {
        this.ccEmailList = ccEmailList;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setEmailReplyTo(final String emailReplyTo) {
        this.emailReplyTo = emailReplyTo;
    }

    public void setFromAddress(final String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setToAddress(final String toAddress) {
        this.toAddress = toAddress;
    }
}
