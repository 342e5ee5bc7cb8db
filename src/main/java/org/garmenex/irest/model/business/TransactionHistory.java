/*
 * Holds no fields; declares a fixed serialVersionUID so serialization does not compute one.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * The participant's transaction history.
 */
public class TransactionHistory implements Serializable {

	private static final long serialVersionUID = 1L;
}
