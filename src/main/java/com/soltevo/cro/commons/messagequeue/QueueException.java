package com.soltevo.cro.commons.messagequeue;

/**
 * Checked exception for failed queue operations, declared throughout QueueProvider.
 */
public class QueueException extends Exception {

  private static final long serialVersionUID = 1L;

  public QueueException(String message, Throwable cause) {
    super(message, cause);
  }

  public QueueException(String message) {
    super(message);
  }

}
