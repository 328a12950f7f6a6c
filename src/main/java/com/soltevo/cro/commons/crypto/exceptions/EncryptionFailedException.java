/*
 * Checked exception built from a message and the cause it wraps, so callers must catch or declare
 * it.
 */
package com.soltevo.cro.commons.crypto.exceptions;

public class EncryptionFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncryptionFailedException(String message, Throwable cause) {
		super(message, cause);
	}

}
