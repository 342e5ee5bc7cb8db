/*
 * Serializable result type without fields, declaring a fixed serialVersionUID.
 */
package org.garmenex.irest.model.business.rpt;

import java.io.Serializable;

/**
 * The result of submitting a realignment.
 */
public class SubmitRealignmentResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
