/*
 * Serializable type without fields; the explicit serialVersionUID keeps its stream class identity
 * fixed.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;

/**
 * The accumulations of an after-tax annuity plan.
 */
public class PlanAccumulations implements Serializable {

	private static final long serialVersionUID = 1L;
}
