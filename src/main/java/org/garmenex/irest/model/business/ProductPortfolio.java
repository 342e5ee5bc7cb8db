/*
 * Empty serializable holder whose serialVersionUID is fixed rather than computed by the runtime.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;

/**
 * The participant's portfolio of products.
 */
public class ProductPortfolio implements Serializable {

	private static final long serialVersionUID = 1L;
}
