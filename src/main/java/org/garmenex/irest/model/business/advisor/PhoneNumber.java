/*
 * Has no fields of its own; serializable with an explicit serialVersionUID.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;

/**
 * A phone number a callback can go to.
 */
public class PhoneNumber implements Serializable {

	private static final long serialVersionUID = 1L;
}
