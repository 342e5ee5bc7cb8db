/*
 * Empty serializable type with no fields or methods, carrying no state.
 */
package org.garmenex.irest.model.business.other;

import java.io.Serializable;

public class Other implements Serializable
{

}
