/*
 * Carries no fields yet; serializable with a fixed serialVersionUID of 1.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * One e-delivery option of an e-delivery category.
 */
public class EDeliveryItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
