/*
 * Checked exception built with or without a message.
 */
package com.mobile.tiaa.cref.exceptions;

public class GlobalConfigsException extends Exception {
	public GlobalConfigsException() {
	}

    public GlobalConfigsException(String message) {
		super(message);
	}
}
