/*
 * Serializable type without state, declaring its serialVersionUID rather than leaving it to be
 * computed.
 */
package org.garmenex.irest.model.business.communications;

import java.io.Serializable;

/**
 * A file attached to a secure message.
 */
public class Attachment implements Serializable {

	private static final long serialVersionUID = 1L;
}
