/*
 * Serializable result type without fields and with a fixed serialVersionUID of 1.
 */
package org.garmenex.irest.model.business.li;

import java.io.Serializable;

/**
 * The summary of one life insurance policy.
 */
public class PolicySummaryResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
