/*
 * Empty serializable type whose serialVersionUID is set to 1.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;

/**
 * A fund held in an asset class.
 */
public class Fund implements Serializable {

	private static final long serialVersionUID = 1L;
}
