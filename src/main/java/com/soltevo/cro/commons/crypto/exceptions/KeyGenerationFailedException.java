/*
 * Checked exception for a failure to produce a key. It can wrap an underlying cause, or carry only
 * a message when there is no cause.
 */
package com.soltevo.cro.commons.crypto.exceptions;

public class KeyGenerationFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public KeyGenerationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public KeyGenerationFailedException(String message) {
		super(message);
	}
}
