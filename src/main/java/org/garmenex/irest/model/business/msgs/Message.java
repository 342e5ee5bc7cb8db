/*
 * Serializable type with no fields and a constant serialVersionUID.
 */
package org.garmenex.irest.model.business.msgs;

import java.io.Serializable;

/**
 * A message for the participant.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;
}
