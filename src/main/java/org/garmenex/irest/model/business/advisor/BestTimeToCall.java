/*
 * Serializable type without fields, keeping a constant serialVersionUID of 1.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;

/**
 * A time of day at which a callback is wanted.
 */
public class BestTimeToCall implements Serializable {

	private static final long serialVersionUID = 1L;
}
