/*
 * No fields; implements Serializable with a declared serialVersionUID of 1.
 */
package org.garmenex.irest.model.business.bank;

import java.io.Serializable;

/**
 * A deposit account at the bank.
 */
public class BankAccount implements Serializable {

	private static final long serialVersionUID = 1L;
}
