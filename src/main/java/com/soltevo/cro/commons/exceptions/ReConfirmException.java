/*
 * A checked exception, so callers must declare or catch it; it carries a message and, optionally,
 * an underlying cause with its stack trace.
 */
package com.soltevo.cro.commons.exceptions;

public class ReConfirmException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReConfirmException() {
		super();
	}

	public ReConfirmException(String message) {
		super(message);
	}
	
	public ReConfirmException(String errcode, String message) {
		super(message);
	}

	public ReConfirmException(String message, Throwable cause) {
		super(message, cause);
	}

}
