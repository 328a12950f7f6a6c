/*
 * Checked exception for a failed decryption. Its only constructor takes both a message and the
 * cause being wrapped.
 */
package com.soltevo.cro.commons.crypto.exceptions;

public class DecryptionFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecryptionFailedException(String message, Throwable cause) {
		super(message, cause);
	}

}
