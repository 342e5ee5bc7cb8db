/*
 * Serializable value type with no fields; the fixed serialVersionUID pins its stream identity.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * A document listed in an iRest response.
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;
}
