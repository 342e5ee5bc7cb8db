/*
 * No fields; serializable with serialVersionUID set explicitly so the runtime does not derive one.
 */
package org.garmenex.irest.model.business.user;

import java.io.Serializable;

/**
 * An email address the participant chose for e-delivery.
 */
public class EmailPreference implements Serializable {

	private static final long serialVersionUID = 1L;
}
