/*
 * Serializable type holding nothing yet, with serialVersionUID fixed at 1.
 */
package org.garmenex.irest.model.business.mf;

import java.io.Serializable;

/**
 * The participant's mutual fund holdings.
 */
public class MutualFunds implements Serializable {

	private static final long serialVersionUID = 1L;
}
