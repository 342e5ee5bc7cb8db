/*
 * Serializable type with no state, declaring serialVersionUID 1 explicitly.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * A statement listed in an iRest response.
 */
public class Statement implements Serializable {

	private static final long serialVersionUID = 1L;
}
