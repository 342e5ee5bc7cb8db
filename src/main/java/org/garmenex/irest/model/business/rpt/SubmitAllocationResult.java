/*
 * Serializable result type without fields, whose serialVersionUID is pinned to 1.
 */
package org.garmenex.irest.model.business.rpt;

import java.io.Serializable;

/**
 * The result of submitting an allocation change.
 */
public class SubmitAllocationResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
