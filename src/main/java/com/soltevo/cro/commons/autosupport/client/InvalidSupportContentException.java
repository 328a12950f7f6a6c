/*
 * Checked exception that ASUPClient throws when content has a null field or an oversized value.
 */
package com.soltevo.cro.commons.autosupport.client;

public class InvalidSupportContentException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidSupportContentException(String message) {
		super(message);
	}
}
