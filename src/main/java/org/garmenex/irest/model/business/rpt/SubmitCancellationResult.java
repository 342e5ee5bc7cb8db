/*
 * Holds no state; serializable with an explicitly declared serialVersionUID of 1.
 */
package org.garmenex.irest.model.business.rpt;

import java.io.Serializable;

/**
 * The result of cancelling a pending transaction.
 */
public class SubmitCancellationResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
