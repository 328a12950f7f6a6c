/*
 * Checked exception for a failed queue creation, built with or without an underlying cause.
 */
package com.soltevo.cro.commons.messagequeue;

public class CreateQueueException extends Exception {

  private static final long serialVersionUID = 1L;

  public CreateQueueException(String message, Throwable cause) {
    super(message, cause);
  }

  public CreateQueueException(String message) {
    super(message);
  }

}
