/*
 * Inherits all state from Address and only fixes its own serialVersionUID for serialization.
 */
package org.garmenex.irest.model.business;

import org.garmenex.irest.model.business.user.Address;

/**
 * A participant's mailing or residence address.
 */
public class ParticipantAddress extends Address {

	private static final long serialVersionUID = 1L;
}
