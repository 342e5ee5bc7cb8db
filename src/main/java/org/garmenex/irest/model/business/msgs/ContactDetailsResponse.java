/*
 * Empty serializable response type; serialVersionUID is declared explicitly as 1.
 */
package org.garmenex.irest.model.business.msgs;

import java.io.Serializable;

/**
 * The answer to a contact details update.
 */
public class ContactDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
